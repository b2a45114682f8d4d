/*
 * Drives a stall's page, reached by opening the buyer's follows and tapping the named stall's
 * owner area. The tests cover listing, filtering and sorting, following, adding to the cart,
 * searching and the offers list. products reads the grid's adapter, so it sees every item whether
 * or not a cell has been laid out. choose taps an entry in the latest popup window, so the click
 * just before it must be the one that opened that popup.
 */
package com.calnerix.vegetablemarket.activity.stallower;

import static com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.MyFollowsActivityTest;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivity;
import com.calnerix.vegetablemarket.bean.stallower.StallVegetableBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A stall's page, opened from the buyer's follows: its products, categories and sorts, following, the cart, its search and offers */
public class StallDetailActivityTest extends MarketTestCase {

	@Test
	public void listsTheStallsProductsByCategoryAndSort() throws Exception {
		Activity stall = openStall("老王蔬菜");
		Host.screenshot(stall, "stall-page");
		assertEquals("老王蔬菜", text(stall, R.id.tv_stall_name));
		assertEquals("在线支付满20减3,满50减8", text(stall, R.id.tv_full_reduce));
		// With no category or sort chosen, all four of the stall's products are listed.
		assertEquals(Arrays.asList("菠菜", "上海青", "土豆", "胡萝卜"), products(stall));

		Host.click(stall.findViewById(R.id.ll_vegetables_kinds));
		// Choosing the category narrows the grid to two products, and that filter still holds when
		// the sort is applied next.
		choose("根茎类");
		assertEquals(Arrays.asList("土豆", "胡萝卜"), products(stall));

		Host.click(stall.findViewById(R.id.ll_sort_kinds));
		choose("价格最低");
		// The sort reverses the two products and still shows only those two, so sorting keeps the
		// category filter.
		assertEquals(Arrays.asList("胡萝卜", "土豆"), products(stall));
	}

	@Test
	public void followingTheStallPutsItInTheBuyersFollows() throws Exception {
		Activity stall = openStall("老王蔬菜");
		// The stall starts out followed, and a line count of 1 checks that the label fits on one
		// line.
		assertEquals("已收藏", text(stall, R.id.tv_shoucang));
		assertEquals(1, ((TextView) stall.findViewById(R.id.tv_shoucang)).getLineCount());

		// The collect button toggles: unfollowing removes stall 101 from user 1's follows on the
		// server.
		Host.click(stall.findViewById(R.id.ll_collect));
		assertEquals("收藏", text(stall, R.id.tv_shoucang));
		assertFalse(Host.server().follows("1").contains("101"));

		Host.click(stall.findViewById(R.id.ll_collect));
		assertEquals("已收藏", text(stall, R.id.tv_shoucang));
		// Following again appends 101 after the existing follow 3001, so the list's order shows it
		// was added last.
		assertEquals(Arrays.asList("3001", "101"), Host.server().follows("1"));
	}

	@Test
	public void plusPutsAProductInTheCartAndTheFooterCountsTheStallsGoods() throws Exception {
		Activity stall = openStall("老王蔬菜");
		ViewGroup cell = (ViewGroup) MyFollowsActivityTest.row((ViewGroup) stall.findViewById(R.id.gv_stall_vegetables), "菠菜");

		Host.click(cell.findViewById(R.id.iv_add_vegetable));

		// One plus adds product 1001 once on the server.
		assertEquals(1, Host.server().cartCount("1", "1001"));
		// The footer count 3 and the total also count goods already in the cart for this stall.
		assertEquals("3", text(stall, R.id.tv_vegetable_num));
		assertEquals("¥11.90", text(stall, R.id.tv_vegetable_price_total));
		// The offer line shows what is left to reach the first tier: 20 − 11.90 = 8.10, which
		// unlocks the 3 off.
		assertEquals("再买8.1元可减3元", text(stall, R.id.tv_special_offer));

		// Tapping the cell body, not its plus, opens the product detail with the product id in the
		// "id" extra.
		Host.click(cell.findViewById(R.id.ll_vagetable_item));
		Intent detail = shadowOf(stall).getNextStartedActivity();
		assertEquals(NewVegetableDetailesActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("id"));
	}

	@Test
	public void searchesInsideTheStallAndShowsItsOffers() throws Exception {
		Activity stall = openStall("老王蔬菜");

		Host.click(stall.findViewById(R.id.rl_stall_inside_search));
		// The search opens as its own activity; typing a single character fills the suggestion
		// list before any result is shown.
		Activity search = Host.next().get();
		((EditText) search.findViewById(R.id.et_search)).setText("土");
		Host.settle();
		ListView keys = (ListView) search.findViewById(R.id.lv_result_search);
		assertEquals(Arrays.asList("土豆"), Host.texts(keys));
		// Picking the only suggestion fills the result grid with the matching product, shown with
		// its unit.
		keys.performItemClick(keys.getChildAt(0), 0, 0);
		Host.settle();
		assertTrue(Host.texts(search.findViewById(R.id.gv_vegetables_search)).contains("土豆  1kg/份"));

		// The stall activity is still alive behind the search screen, so its offers button can be
		// clicked directly. The offers list puts each tier of the header's combined text on its
		// own line.
		Host.click(stall.findViewById(R.id.ll_all_special_offer));
		Activity offers = Host.next().get();
		assertEquals(Arrays.asList("在线支付满20减3", "在线支付满50减8"),
				Host.texts(offers.findViewById(R.id.lv_special_offer)));
	}

	public static Activity openStall(String name) {
		// The follows screen must list a row carrying the stall's name, whose owner area opens the
		// stall page fetched next.
		Activity follows = MyFollowsActivityTest.openFollows();
		Host.click(MyFollowsActivityTest.row((ViewGroup) follows.findViewById(R.id.follow_list), name)
				.findViewById(R.id.rl_owner));
		return Host.next().get();
	}

	/** The names of the products the stall page lists, in order. */
	private static List<String> products(Activity stall) {
		AdapterView<?> grid = (AdapterView<?>) stall.findViewById(R.id.gv_stall_vegetables);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each adapter item is cast to StallVegetableBean, so a grid holding any other item
			// type fails here with ClassCastException.
			names.add(((StallVegetableBean) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Taps the entry of the pop-up list the stall page shows. */
	private static void choose(String entry) {
		ListView list = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_vegetable_kinds);
		// The popup's list must have a row with the entry's text.
		ViewGroup row = (ViewGroup) MyFollowsActivityTest.row(list, entry);
		// The row's child index is passed as the position and 0 as the id, and settle runs before
		// the caller reads the grid.
		list.performItemClick(row, list.indexOfChild(row), 0);
		Host.settle();
	}
}
