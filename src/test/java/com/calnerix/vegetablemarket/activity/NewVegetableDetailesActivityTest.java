/*
 * Opens the newer product detail from the home tab's featured list and checks it against seeded
 * product 1001 and the test server. The first test logs in, reads the name, price, spec and cart
 * badge, adds the product to the cart, and follows a picture tap into the viewer. The second test
 * runs without logging in and switches the same screen between products through its bought-also
 * list. It checks that the evaluation count, the all-evaluations page and the empty state follow
 * the product now shown. VegetableDetailesActivityTest imports text.
 */
package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.List;

import org.junit.Test;

/**
 * The product detail from the home tab: its data, adding it to the cart with the badge following, its pictures, and a
 * 大家还买了 product with its own evaluations, or none.
 */
public class NewVegetableDetailesActivityTest extends MarketTestCase {

	@Test
	public void showsTheProductAddsItToTheCartAndOpensItsPictures() throws Exception {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Activity detail = openFromHome(main, "菠菜 500g/份");
		Host.screenshot(detail, "product-detail");

		assertEquals("菠菜", text(detail, R.id.tv_vegetable_name));
		assertEquals("¥3.50", text(detail, R.id.tv_price_current));
		assertEquals("500g/份", text(detail, R.id.tv_vegetable_spec));
		// The badge reads 2 before adding, while the server counts only 1 of product 1001
		// afterwards. The badge therefore counts the whole cart and rises by one to 3.
		assertEquals("2", text(detail, R.id.tv_vegetable_num));

		Host.click(detail.findViewById(R.id.tv_add_shopping_cart));

		assertEquals(1, Host.server().cartCount("1", "1001"));
		assertEquals("3", text(detail, R.id.tv_vegetable_num));

		ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.vp_ads_circle);
		// This is the first page of the picture pager. Its URLs arrive in the "pics" extra in
		// order, a then b.
		Host.click(pictures.getChildAt(0).findViewById(R.id.iv_ad_image));
		Activity pics = Host.next().get();
		assertEquals(VegetablePicsActivity.class, pics.getClass());
		List<String> urls = pics.getIntent().getStringArrayListExtra("pics");
		assertTrue(urls.get(0).endsWith("/upload/product/1001a.png"));
		assertTrue(urls.get(1).endsWith("/upload/product/1001b.png"));
		// The index text is one-based, so the first picture reads "1/…".
		assertTrue(text(pics, R.id.tv_pics_index).startsWith("1/"));
	}

	@Test
	public void aBoughtAlsoProductBringsItsOwnEvaluationsOrNone() throws Exception {
		Activity detail = openFromHome(Host.launch(), "菠菜 500g/份");
		// 菠菜 has 3 evaluations. After switching in place to 草莓 the count becomes 1, and the
		// all-evaluations page must list only 草莓's review.
		assertEquals("(3)", text(detail, R.id.tv_evaluate_num));
		boughtAlso(detail, "草莓");
		assertEquals("草莓", text(detail, R.id.tv_vegetable_name));
		assertEquals("(1)", text(detail, R.id.tv_evaluate_num));

		Host.click(detail.findViewById(R.id.rl_check_all_evaluate));
		List<String> all = Host.texts(Host.next().get().getWindow().getDecorView());
		assertTrue(all.toString(), all.contains("甜，个头不大") && !all.contains("很新鲜，叶子很嫩"));

		boughtAlso(detail, "胡萝卜");
		// 胡萝卜 has no evaluations, so the placeholder is visible and the list is gone rather than
		// empty.
		assertEquals("(0)", text(detail, R.id.tv_evaluate_num));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_no_evaluate).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.lv_evaluate).getVisibility());
	}

	/** Taps the product in the detail's 大家还买了 list. */
	private static void boughtAlso(Activity detail, String product) {
		ListView others = (ListView) detail.findViewById(R.id.lv_other_vegetable_buy);
		// Only laid-out children are searched, so the product must be visible in the list.
		for (int i = 0; i < others.getChildCount(); i++) {
			if (Host.texts(others.getChildAt(i)).contains(product)) {
				// The child index stands in for the position and id. That matches the adapter
				// position only while the list is scrolled to its top.
				others.performItemClick(others.getChildAt(i), i, i);
				Host.settle();
				return;
			}
		}
		// The failure lists every text the bought-also list shows.
		throw new AssertionError(product + " is not bought also: " + Host.texts(others));
	}

	/** Taps the product in the home tab's featured list and builds the detail it opens. */
	public static Activity openFromHome(NewPrimaryActivity main, String product) {
		ViewGroup featured = (ViewGroup) main.findViewById(R.id.align_lindangjingxuan);
		for (int i = 0; i < featured.getChildCount(); i++) {
			View item = featured.getChildAt(i);
			// The match is on one whole text of the item, such as "菠菜 500g/份", not on the name
			// alone.
			if (Host.texts(item).contains(product)) {
				Host.click(item.findViewById(R.id.rl_homepage));
				return Host.next().get();
			}
		}
		throw new AssertionError(product + " is not featured");
	}

	/**
	 * Reads a TextView's current text by id; a missing view or another type fails with an
	 * exception.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
