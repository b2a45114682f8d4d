/*
 * Works the buy tab of the buyer's main screen, reached with buyTab, against the server's cart for
 * user 1. The plus and minus buttons of a product row, found with row, change the cart. A change
 * is broadcast as NewPrimaryActivity.ACTION_ADDCART and counted in the tab's badge, and the
 * category list switches which products are shown.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.Arrays;

import org.junit.Test;

/** The buy tab: categories and their products, and the plus button putting one in the cart; no message badge that nothing fills. */
public class VstwobuyVegetableFragmentTest extends MarketTestCase {

	@Test
	public void plusPutsTheProductInTheBuyersCartAndTheBadgeCountsIt() throws Exception {
		NewPrimaryActivity main = buyTab();
		Host.screenshot(main, "buy-tab");
		assertEquals(View.GONE, main.findViewById(R.id.tv_msg_num).getVisibility());
		ViewGroup products = (ViewGroup) main.findViewById(R.id.elv_buyvegetable_vegetable);
		assertTrue(Host.texts(main.findViewById(R.id.lv_buyvegetable_kind)).containsAll(Arrays.asList("蔬菜", "水果")));

		// Broadcasts sent while the tab opened are cleared, so the count below sees only those
		// from this tap.
		shadowOf(Host.app()).clearBroadcastIntents();
		Host.click(row(products, "菠菜 500g/份").findViewById(R.id.iv_buyvegetable_add));
		Host.screenshot(main, "buy-tab-added");

		assertEquals(1, Host.server().cartCount("1", "1001"));
		// one change of the cart is told once, though the list holds several groups
		assertEquals(1, shadowOf(Host.app()).getBroadcastIntents().stream()
				.filter(i -> NewPrimaryActivity.ACTION_ADDCART.equals(i.getAction())).count());
		// The badge reads 3: the seeded cart's two potatoes plus this one.
		assertEquals("3", ((TextView) main.findViewById(R.id.tv_circle_num_one)).getText().toString());
	}

	@Test
	public void minusTakesOneOffAndTheLastOneLeavesTheCart() throws Exception {
		NewPrimaryActivity main = buyTab();
		ViewGroup products = (ViewGroup) main.findViewById(R.id.elv_buyvegetable_vegetable);

		Host.click(row(products, "土豆 1kg/份").findViewById(R.id.iv_buyvegetable_sub));
		// The seeded two potatoes drop to one.
		assertEquals(1, Host.server().cartCount("1", "1003"));

		Host.click(row(products, "土豆 1kg/份").findViewById(R.id.iv_buyvegetable_sub));
		assertEquals(0, Host.server().cartCount("1", "1003"));
		// The potatoes are the only product in the seeded cart, so removing them empties it.
		assertTrue(Host.server().cart("1").isEmpty());
	}

	@Test
	public void aCategoryTappedAgainAfterTheTabCameBackShowsItsProducts() throws Exception {
		NewPrimaryActivity main = buyTab();
		ListView kinds = (ListView) main.findViewById(R.id.lv_buyvegetable_kind);
		// Rows are taken from the laid-out children, so index 1 is the second category on screen.
		kinds.performItemClick(kinds.getChildAt(1), 1, 1);
		Host.settle();
		Host.click(main.findViewById(R.id.ll_home_page));
		Host.click(main.findViewById(R.id.ll_buy_vegetables));
		// After leaving the tab and coming back, that category's products are not shown until it
		// is tapped again.
		assertFalse(Host.texts(main.findViewById(R.id.elv_buyvegetable_vegetable)).toString().contains("草莓"));

		kinds.performItemClick(kinds.getChildAt(1), 1, 1);
		Host.settle();
		assertTrue(Host.texts(main.findViewById(R.id.elv_buyvegetable_vegetable)).toString().contains("草莓"));
	}

	/** The buyer's main screen on the buy tab. */
	private static NewPrimaryActivity buyTab() {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_buy_vegetables));
		return main;
	}

	/**
	 * Looks only at rows currently laid out and matches the name exactly; it fails the test with
	 * an AssertionError when none matches, so a product scrolled out of view counts as not listed.
	 */
	static View row(ViewGroup products, String product) {
		for (int i = 0; i < products.getChildCount(); i++) {
			TextView name = (TextView) products.getChildAt(i).findViewById(R.id.tv_buyvegetable_name);
			if (name != null && name.getText().toString().equals(product)) {
				return products.getChildAt(i);
			}
		}
		throw new AssertionError(product + " is not listed");
	}
}
