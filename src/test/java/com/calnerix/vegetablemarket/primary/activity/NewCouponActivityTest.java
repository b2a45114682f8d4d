/*
 * Opens the coupon screen from the personal tab, then checks which seeded coupons each page lists
 * and how the rules page is shown. The first test reads both pages through the activity's
 * fragments, telling them apart by fragment class. The second follows the rules row to the web
 * screen and compares the title's text colour with the background of its bar.
 */
package com.calnerix.vegetablemarket.primary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.fragment.FragmentUseNotTicket;
import com.calnerix.vegetablemarket.primary.fragment.FragmentUseTicket;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivityTest;

import java.util.List;

import org.junit.Test;

/** The coupons from the personal tab: the usable ones on the first page, the used or expired on the second; the rules under a title that reads on its bar. */
public class NewCouponActivityTest extends MarketTestCase {

	@Test
	public void theTabsListTheSeededCouponsByState() {
		NewPrimaryActivity main = Host.personalTab("13800000001");
		Host.click(main.findViewById(R.id.rl_person_newCoupon));
		NewCouponActivity coupons = (NewCouponActivity) Host.next().get();

		List<String> usable = null;
		List<String> disabled = null;
		// Every attached fragment is visited, so both pages' lists are read without switching
		// tabs.
		for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
			List<String> shown = Host.texts(f.getView().findViewById(R.id.lv_coupon_listview));
			if (f instanceof FragmentUseTicket) {
				usable = shown;
			} else if (f instanceof FragmentUseNotTicket) {
				disabled = shown;
			}
		}
		// The listed texts go in as the failure message, so a failure shows what the page did
		// list.
		assertTrue(usable.toString(), usable.contains("满30减5元") && usable.contains("满88减15元"));
		// Neither the used 满20减2元 nor the expired coupon may appear among the usable ones.
		assertFalse(usable.toString(), usable.contains("满20减2元") || usable.contains("满50减10元(已过期)"));
		assertTrue(disabled.toString(), disabled.contains("满50减10元(已过期)") && disabled.contains("满20减2元"));
		assertFalse(disabled.toString(), disabled.contains("满30减5元"));
	}

	@Test
	public void theRulesRowOpensTheRulesPageUnderATitleThatReads() {
		NewPrimaryActivity main = Host.personalTab("13800000001");
		Host.click(main.findViewById(R.id.rl_person_newCoupon));
		Host.click(Host.next().get().findViewById(R.id.ll_coupon_rule));
		Activity web = Host.next().get();
		WebView page = (WebView) web.findViewById(R.id.jsbridge_webview);

		// The rules page comes from the test server's /V2.2/html/ticket_rule.html.
		assertEquals(Host.server().url() + "/V2.2/html/ticket_rule.html", shadowOf(page).getLastLoadedUrl());
		// MyWebViewActivityTest.loaded completes the page load, so the title shown afterwards is
		// the one the page sets.
		MyWebViewActivityTest.loaded(page, shadowOf(page).getLastLoadedUrl());
		// The title is the first child of the bar's centre container.
		TextView title = (TextView) ((ViewGroup) web.findViewById(R.id.rl_center_position)).getChildAt(0);
		assertEquals("优惠券使用规则", title.getText().toString());
		// Title text in the same colour as the bar's background would not read, so the two colours
		// must differ.
		assertNotEquals(((ColorDrawable) web.findViewById(R.id.rl_head_line_webview).getBackground()).getColor(),
				title.getCurrentTextColor());
	}
}
