package com.calnerix.vegetablemarket.vstwobuyvegetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.Arrays;

import org.junit.Test;

/** The buy screen the home tab opens: the categories, and plus putting a product in the cart with the title's count following. */
public class VstwoBuyvegetableActivityTest extends MarketTestCase {

	@Test
	public void plusPutsTheProductInTheCartAndTheTitleCountsIt() throws Exception {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.iv_buy));
		Activity buy = Host.next().get();
		Host.screenshot(buy, "buy-screen");
		assertTrue(Host.texts(buy.findViewById(R.id.lv_buyvegetable_kind)).containsAll(Arrays.asList("蔬菜", "水果")));

		Host.click(VstwobuyVegetableFragmentTest.row((ViewGroup) buy.findViewById(R.id.elv_buyvegetable_vegetable), "菠菜 500g/份")
				.findViewById(R.id.iv_buyvegetable_add));

		assertEquals(1, Host.server().cartCount("1", "1001"));
		assertEquals("3", ((TextView) buy.findViewById(R.id.tv_buy_vegetable_num)).getText().toString());
	}
}
