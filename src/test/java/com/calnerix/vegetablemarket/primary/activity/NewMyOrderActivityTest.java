/*
 * Opens 我的订单 through MyOrders from the personal tab's entry, switches its tabs and compares the
 * order codes each list shows with the seeded orders. The one order on the 待付款 tab is then
 * cancelled through its row button and the confirm dialog. After that the server holds status 99
 * for the order and the tab shows its empty view.
 */
package com.calnerix.vegetablemarket.primary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的订单: the personal entry opens its tab, and each tab lists the buyer's seeded orders of its
 * state; cancelling the unpaid order empties its tab.
 */
public class NewMyOrderActivityTest extends MarketTestCase {

	@Test
	public void eachTabListsTheOrdersOfItsStateAndCancellingEmptiesTheUnpaidOne() throws Exception {
		// The entry decides which tab the screen opens on; this one lists four orders.
		NewMyOrderActivity orders = MyOrders.open(R.id.rl_person_waitShou);
		Host.screenshot(orders, "my-orders-waitShou");
		assertEquals(Arrays.asList("2024030509305002", "2024030509305003", "2024030509305004", "2024030509305005"),
				MyOrders.codes(MyOrders.list(orders)));
		Host.click(orders.findViewById(R.id.rb_allOrder_all));
		assertEquals(Arrays.asList("2024030509305001", "2024030509305002", "2024030509305003", "2024030509305004",
				"2024030509305005", "2024030409305006", "2024030209305007", "2024030109305008"),
				MyOrders.codes(MyOrders.list(orders)));
		Host.click(orders.findViewById(R.id.rb_allOrder_waitPing));
		assertEquals(Arrays.asList("2024030409305006"), MyOrders.codes(MyOrders.list(orders)));

		Host.click(orders.findViewById(R.id.rb_allOrder_waitMoney));
		// The list is kept across the cancel: the same view must drop the order.
		ListView list = MyOrders.list(orders);
		assertEquals(Arrays.asList("2024030509305001"), MyOrders.codes(list));
		View row = MyOrders.row(list, "2024030509305001");
		// Order 5001's row shows two stalls, two kinds of goods, 37.80 in all, and both of its
		// buttons.
		assertTrue(Host.texts(row).containsAll(Arrays.asList("待付款", "2位摊主   2种菜品", "合计：¥37.80", "取消订单", "付款")));
		Host.click(row.findViewById(R.id.my_order_item_cancel));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dlg_confirm));

		// The server keys the order by 5001, the last four digits of its code 2024030509305001.
		assertEquals("99", Host.server().order("5001").status);
		assertEquals(0, MyOrders.codes(list).size());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_allOrder_empty).getVisibility());
	}
}
