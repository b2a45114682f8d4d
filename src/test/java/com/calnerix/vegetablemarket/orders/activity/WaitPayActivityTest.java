/*
 * Opens an unpaid order from the awaiting-payment tab through its detail area and checks its
 * stalls, lines and amounts. Paying must open PayDeskActivity with the order's details in the
 * intent.
 */
package com.calnerix.vegetablemarket.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.MyOrders;
import com.calnerix.vegetablemarket.shoppingcart.activity.PayDeskActivity;

import java.util.Arrays;

import org.junit.Test;

/** An unpaid order: its lines and amounts, and paying it opens the pay desk with the order. */
public class WaitPayActivityTest extends MarketTestCase {

	@Test
	public void showsTheLinesAndAmountsAndPayingOpensThePayDesk() throws Exception {
		Activity pay = MyOrders.tap(MyOrders.open(R.id.rl_person_waitMoney), "2024030509305001",
				R.id.unfinished_order_detail_rl);
		Host.screenshot(pay, "wait-pay");

		assertTrue(Host.texts(pay.findViewById(R.id.vPager)).containsAll(Arrays.asList("2个摊位    2种菜品",
				"老王蔬菜", "菠菜    500g/份", "×2", "鲜果张", "草莓    500g/盒", "订单状态：待付款", "¥5.00", "¥37.80")));

		Host.click(pay.findViewById(R.id.pay_right_now));
		Intent desk = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayDeskActivity.class.getName(), desk.getComponent().getClassName());
		// The intent marks the wait-pay case and carries the short id 5001. It also carries the
		// payable 37.80 shown on the page, as a float compared within 0.001.
		assertTrue(desk.getBooleanExtra("isWaitPay", false));
		assertEquals("5001", desk.getStringExtra("orderid_waitPay"));
		assertEquals(37.80f, desk.getFloatExtra("amount_payable", 0), 0.001f);
	}
}
