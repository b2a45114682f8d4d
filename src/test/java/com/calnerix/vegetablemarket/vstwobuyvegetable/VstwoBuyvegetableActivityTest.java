/*
 * Opens the buy screen from the home tab's buy icon and checks its categories. It then takes the
 * seeded potatoes out of the cart one at a time while reading the title's count and total.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.Arrays;

import org.junit.Test;

/** The buy screen the home tab opens: the categories, and the title's count and total following the cart. */
public class VstwoBuyvegetableActivityTest extends MarketTestCase {

	@Test
	public void theTitleFollowsTheCartAndGoesWhenItIsEmpty() throws Exception {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.iv_buy));
		Activity buy = Host.next().get();
		Host.screenshot(buy, "buy-screen");
		// Both categories must be listed, and other entries may be listed too.
		assertTrue(Host.texts(buy.findViewById(R.id.lv_buyvegetable_kind)).containsAll(Arrays.asList("蔬菜", "水果")));
		ViewGroup products = (ViewGroup) buy.findViewById(R.id.elv_buyvegetable_vegetable);
		TextView count = (TextView) buy.findViewById(R.id.tv_buy_vegetable_num);
		TextView total = (TextView) buy.findViewById(R.id.tv_buy_vegetable_price_total);

		// The seeded cart holds two of this product, so one minus leaves a count of 1.
		Host.click(VstwobuyVegetableFragmentTest.row(products, "土豆 1kg/份").findViewById(R.id.iv_buyvegetable_sub));
		assertEquals("1", count.getText().toString());

		Host.click(VstwobuyVegetableFragmentTest.row(products, "土豆 1kg/份").findViewById(R.id.iv_buyvegetable_sub));
		// With the last one gone, the count hides and the total drops to ¥0.00.
		assertEquals(View.GONE, count.getVisibility());
		assertEquals("¥0.00", total.getText().toString());
	}
}
