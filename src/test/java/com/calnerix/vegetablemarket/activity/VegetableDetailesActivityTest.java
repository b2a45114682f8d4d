/*
 * Reaches the older product detail the way a message page does. It opens the first message's
 * activity page, finishes its load, and sends a jumpURI request naming a seller and a product from
 * the page side. The first test checks stall 101's product 1001, adds it to the cart, and follows
 * the stall and picture taps to their intents. The second test, for stall 103 and product 1008,
 * opens the other-stalls list and picks one, after which the same detail screen shows that stall
 * and its price. The helpers text, row, openList, loaded and fromPage come from the other test
 * classes.
 */
package com.calnerix.vegetablemarket.activity;

import static com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.messagecenter.activity.MessageListActivityTest;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivityTest;

import java.util.List;

import org.junit.Test;

/** The older product detail that a web page's jump opens: the product, its stall, the cart, pictures, other stalls. */
public class VegetableDetailesActivityTest extends MarketTestCase {

	@Test
	public void showsThePagesProductWithItsStallAndAddsItToTheCart() throws Exception {
		Activity detail = openFromPage("101", "1001");
		Host.screenshot(detail, "older-product-detail");

		assertEquals("菠菜", text(detail, R.id.product_name));
		assertEquals("¥3.50", text(detail, R.id.unit_price));
		// This screen prefixes the weight with a slash, unlike the newer detail's "500g/份".
		assertEquals("/500g/份", text(detail, R.id.unit_weight));
		assertEquals("已销126份", text(detail, R.id.sales_volume));
		assertEquals("老王蔬菜", text(detail, R.id.owner_name));
		assertEquals("在线支付满20减3,满50减8", text(detail, R.id.tv_product_manjian));
		// As on the newer detail, the badge counts the whole cart: 2 before adding and 3 after,
		// while product 1001 itself goes to 1.
		assertEquals("2", text(detail, R.id.shopping_cart_tip));

		Host.click(detail.findViewById(R.id.item_main_vegetable_add));
		assertEquals(1, Host.server().cartCount("1", "1001"));
		assertEquals("3", text(detail, R.id.shopping_cart_tip));

		Host.click(detail.findViewById(R.id.onwer_ly));
		// The stall tap is only queued, not built. Its intent must name StallDetailActivity and
		// carry the seller id as "sellerid".
		Intent stall = shadowOf(detail).getNextStartedActivity();
		assertEquals(StallDetailActivity.class.getName(), stall.getComponent().getClassName());
		assertEquals("101", stall.getStringExtra("sellerid"));

		ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.vp_new_home_ads_circle);
		Host.click(pictures.getChildAt(0).findViewById(R.id.iv_ad_image));
		// The picture tap's intent is inspected without starting the viewer.
		List<String> urls = shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("pics");
		assertTrue(urls.get(0).endsWith("/upload/product/1001a.png"));
		assertTrue(urls.get(1).endsWith("/upload/product/1001b.png"));
	}

	@Test
	public void otherStallsListTheMarketsStallsSellingTheProductAndOpenOne() throws Exception {
		Activity detail = openFromPage("103", "1008");

		Host.click(detail.findViewById(R.id.other_owner));
		Activity others = Host.next().get();
		ListView list = (ListView) others.findViewById(R.id.other_stall_listview);
		// The list shows the 13.50 price, and 李记肉铺 must be absent from it.
		assertTrue(Host.texts(list).contains("¥13.50"));
		assertFalse(Host.texts(list).contains("李记肉铺"));

		View row = MyFollowsActivityTest.row(list, "刘记禽蛋");
		// The position comes from the row's place in the adapter; the id passed is 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Host.settle();
		// The same detail activity now shows the chosen stall and its price instead of opening a
		// new screen.
		assertEquals("刘记禽蛋", text(detail, R.id.owner_name));
		assertEquals("¥13.50", text(detail, R.id.unit_price));
	}

	/** A message's page, opened from the running app, asks for the product: the detail it opens. */
	private static Activity openFromPage(String sellerId, String productId) throws Exception {
		// Opens the first message in the list and taps its activity entry, which opens the web
		// page.
		Host.click(MessageListActivityTest.openList(0).findViewById(R.id.rl_activity));
		WebView view = (WebView) Host.next().get().findViewById(R.id.jsbridge_webview);
		// The page must finish loading its last URL before it can send the jump request.
		MyWebViewActivityTest.loaded(view, shadowOf(view).getLastLoadedUrl());
		// The JSON is built by string concatenation, so the ids must contain no quotes or
		// backslashes.
		MyWebViewActivityTest.fromPage(view, "{\"type\":\"jumpURI\",\"URI\":\"vegetable_detail\",\"seller_id\":\""
				+ sellerId + "\",\"product_id\":\"" + productId + "\"}");
		// Returns the detail activity that the jump started.
		return Host.next().get();
	}
}
