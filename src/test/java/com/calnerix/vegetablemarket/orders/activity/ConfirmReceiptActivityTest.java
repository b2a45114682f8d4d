/*
 * Opens the orders screen at the awaiting-receipt tab, finds an order by its long code and taps
 * its pay-area button to reach the receipt screen, then confirms through a dialog. The first test
 * also checks the evaluation screen that confirming opens and the to-evaluate tab's list. The
 * second test checks that a recreated receipt screen still confirms. Rows are found by the long
 * code, while the server and the intents use the short id it ends with.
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
import com.calnerix.vegetablemarket.activity.EvaluateActivity;
import com.calnerix.vegetablemarket.primary.activity.MyOrders;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A delivered order: confirming receipt moves it to the "to evaluate" list and opens the evaluation. */
public class ConfirmReceiptActivityTest extends MarketTestCase {

	@Test
	public void confirmingReceiptMovesTheOrderToBeEvaluated() throws Exception {
		NewMyOrderActivity orders = MyOrders.open(R.id.rl_person_waitShou);
		Activity receipt = MyOrders.tap(orders, "2024030509305004", R.id.my_order_item_pay);
		Host.screenshot(receipt, "confirm-receipt");
		assertTrue(Host.texts(receipt.findViewById(R.id.vPager)).containsAll(
				Arrays.asList("2个摊位    2种菜品", "上海青    500g/份", "五花肉    500g/份", "带菜员：周大勇", "¥27.40")));

		Host.click(receipt.findViewById(R.id.confirm_receipt));
		// The confirm button only opens a dialog; the order changes on the server only after the
		// dialog's sure button.
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));

		assertEquals("02", Host.server().order("5004").status);
		Intent evaluate = shadowOf(receipt).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		// The evaluation intent carries the short order id, and the value 2 under disptuid.
		assertEquals("5004", evaluate.getStringExtra("orderId"));
		assertEquals("2", evaluate.getStringExtra("disptuid"));
		Host.click(orders.findViewById(R.id.rb_allOrder_waitPing));
		// The confirmed order now heads the to-evaluate list, above the order already there.
		assertEquals(Arrays.asList("2024030509305004", "2024030409305006"), MyOrders.codes(MyOrders.list(orders)));
	}

	@Test
	public void aRecreatedReceiptScreenStillConfirmsItsOrder() {
		NewMyOrderActivity orders = MyOrders.open(R.id.rl_person_waitShou);
		Host.click(MyOrders.row(MyOrders.list(orders), "2024030509305004").findViewById(R.id.my_order_item_pay));
		ActivityController<? extends Activity> receipt = Host.next();
		// recreate destroys and rebuilds the activity, so the confirm button must work from the
		// rebuilt screen.
		receipt.recreate();
		Host.settle();
		Host.click(receipt.get().findViewById(R.id.confirm_receipt));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));

		assertEquals("02", Host.server().order("5004").status);
	}
}
