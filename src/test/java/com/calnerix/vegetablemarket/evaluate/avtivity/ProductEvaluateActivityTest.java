/*
 * Opens a product's detail from the home tab, then its full evaluation screen. It checks the count
 * for each kind, and checks that the bad tab's page shows only bad evaluations, including after
 * the activity is recreated. The second test looks the fragment up by the tag FragmentPagerAdapter
 * gives its pages, "android:switcher:" plus the pager id plus the position. It therefore gets the
 * instance the recreated activity restored rather than calling getItem.
 */
package com.calnerix.vegetablemarket.evaluate.avtivity;

import static com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivityTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** A product's evaluations from its detail: counted and listed by kind (good, normal, bad). */
public class ProductEvaluateActivityTest extends MarketTestCase {

	@Test
	public void showsTheProductsEvaluationsByKind() throws Exception {
		Activity detail = NewVegetableDetailesActivityTest.openFromHome(Host.launch(), "菠菜 500g/份");
		// The count in parentheses on the detail must agree with the three evaluations counted on
		// the next screen.
		assertEquals("(3)", text(detail, R.id.tv_evaluate_num));

		Host.click(detail.findViewById(R.id.rl_check_all_evaluate));
		Activity evaluations = Host.next().get();
		Host.screenshot(evaluations, "product-evaluations");

		assertEquals("3", text(evaluations, R.id.tv_all_num));
		assertEquals("1", text(evaluations, R.id.tv_good_num));
		assertEquals("1", text(evaluations, R.id.tv_nomal_num));
		assertEquals("1", text(evaluations, R.id.tv_bad_num));
		Host.click(evaluations.findViewById(R.id.ll_bad));
		ViewPager pager = (ViewPager) evaluations.findViewById(R.id.vp_evaluate_pagers);
		// After the bad tab is tapped, the fragment for the pager's current position is taken
		// through the adapter's getItem.
		List<String> shown = Host.texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
		assertTrue(shown.contains("送到时已经蔫了"));
		// A good evaluation's text must not appear on the bad page.
		assertFalse(shown.contains("很新鲜，叶子很嫩"));
	}

	@Test
	public void aRecreatedScreenStillListsTheEvaluations() {
		Activity detail = NewVegetableDetailesActivityTest.openFromHome(Host.launch(), "菠菜 500g/份");
		Host.click(detail.findViewById(R.id.rl_check_all_evaluate));
		ActivityController<? extends Activity> evaluations = Host.next();
		evaluations.recreate();
		Host.settle();
		Host.click(evaluations.get().findViewById(R.id.ll_bad));

		Fragment bad = ((FragmentActivity) evaluations.get()).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_evaluate_pagers + ":3");
		assertTrue(Host.texts(bad.getView()).contains("送到时已经蔫了"));
	}
}
