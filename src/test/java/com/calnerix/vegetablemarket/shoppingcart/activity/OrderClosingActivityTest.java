/*
 * Goes from the cart tab's settle button to OrderClosingActivity for buyer 13800000001, then
 * checks its totals, the coupon, the delivery time drawer and the order that submitting stores.
 * settle, submit, text and newestOrder are shared with other tests in the package. submit always
 * picks tomorrow's window, so the stored order does not depend on the hour the test runs. The
 * seeded cart's goods come to 8.40, and the payable total before any coupon is 13.40, which is
 * 5.00 above them.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.server.MarketState.Order;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Order closing from the cart tab's settle button: the seeded cart's goods, address and totals (the
 * balance), the coupons' rules, a coupon redeemed and chosen, the market's one delivery window today
 * (while it is more than an hour away) and tomorrow in a drawer laid out at its width, a day tapped again clearing
 * the time, and submitting to the pay desk.
 */
public class OrderClosingActivityTest extends MarketTestCase {

	@Test
	public void aChosenCouponLowersTheTotalAndSubmittingBuildsTheOrder() throws Exception {
		OrderClosingActivity closing = settle();
		Host.screenshot(closing, "order-closing");
		assertEquals("南京市玄武区龙蟠里小区3栋502室", text(closing, R.id.tv_full_address_info));
		assertEquals("¥8.40", text(closing, R.id.tv_all_money));
		assertEquals("¥13.40", text(closing, R.id.tv_amount_pay));
		assertEquals("¥13.40", text(closing, R.id.tv_amount_payable));
		// No coupon is usable before one is redeemed.
		assertEquals("0张可用", text(closing, R.id.tv_coupon_usable_num));

		Host.click(closing.findViewById(R.id.rl_coupon_choose_line));
		Host.click(closing.findViewById(R.id.ll_coupon_rule));
		// The rules row only starts MyWebViewActivity with the page in its loadurl extra; the test
		// checks that intent, not the page itself.
		Intent rule = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), rule.getComponent().getClassName());
		assertEquals(Host.server().url() + "/V2.2/html/ticket_rule.html", rule.getStringExtra("loadurl"));
		((EditText) closing.findViewById(R.id.et_coupon_text)).setText("SPRING3");
		// Redeeming SPRING3 adds 无门槛3元券 to the list, where it is then tapped.
		Host.click(closing.findViewById(R.id.btn_coupon_text_use));
		Host.click(coupon(closing, "无门槛3元券").findViewById(R.id.ll_coupon));
		Host.screenshot(closing, "order-closing-coupon");
		Host.click(closing.findViewById(R.id.tv_close_coupon));
		assertEquals("-¥3.00", text(closing, R.id.tv_discount));
		// 13.40 - 3.00 = 10.40.
		assertEquals("¥10.40", text(closing, R.id.tv_amount_payable));

		Host.click(closing.findViewById(R.id.rl_send_time_line));
		// Today's 18:00-20:00 window is offered only while it is more than an hour away, which
		// means before 17:00. At 16:30 it is listed; at 17:10 the list is empty.
		boolean today = LocalTime.now().isBefore(LocalTime.of(17, 0));
		assertEquals(today ? Arrays.asList("18:00-20:00") : Arrays.asList(), Host.texts(closing.findViewById(R.id.gv_time_radios)));
		PayDeskActivity desk = submit(closing);
		Order order = newestOrder();
		// The order stores the total after the coupon.
		assertEquals(new BigDecimal("10.40"), order.all_money);
		assertEquals("1003", order.lines.get(0).product_id);
		assertEquals(2, order.lines.get(0).count);
		// Tomorrow is now plus 86,400,000 ms, one day, formatted as yyyy-MM-dd to match the start
		// of arrive_time.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86_400_000L));
		assertTrue(order.arrive_time, order.arrive_time.startsWith(tomorrow + " 18:00|"));
		// Submitting empties the buyer's cart on the server.
		assertTrue(Host.server().cart("1").isEmpty());
		assertEquals("¥10.40", text(desk, R.id.tv_amount_payable));
	}

	@Test
	public void theTimeDrawerIsLaidOutAtItsWidthAndTappingTheChosenDayClearsTheTime() {
		OrderClosingActivity closing = settle();
		Host.click(closing.findViewById(R.id.rl_send_time_line));
		ViewGroup drawer = (ViewGroup) closing.findViewById(R.id.rl_order_closing_drawerlayout_right);
		// The drawer's content must fill the drawer's full width.
		assertEquals(drawer.getWidth(), drawer.getChildAt(0).getWidth());

		Host.click(closing.findViewById(R.id.rb_today));
		assertEquals("今天", text(closing, R.id.tv_send_date));
		Host.click(closing.findViewById(R.id.rb_tomorrow));
		Host.click(closing.findViewById(R.id.rb_send_time));
		assertEquals("18:00-20:00", text(closing, R.id.tv_send_time));
		Host.click(closing.findViewById(R.id.rl_send_time_line));
		Host.click(closing.findViewById(R.id.rb_tomorrow));
		// Tapping the day that is already chosen clears the time and shows the hint again, while
		// the window stays listed.
		assertEquals("", text(closing, R.id.tv_send_time));
		assertEquals(View.VISIBLE, closing.findViewById(R.id.tv_send_time_hint).getVisibility());
		assertEquals(Arrays.asList("18:00-20:00"), Host.texts(closing.findViewById(R.id.gv_time_radios)));
	}

	/** Logs the seeded buyer in, starts the app and taps the cart tab's settle button. */
	static OrderClosingActivity settle() {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_shopping_cart));
		Host.click(main.findViewById(R.id.btn_newcart_goAccount));
		return (OrderClosingActivity) Host.next().get();
	}

	/** Chooses tomorrow's first delivery time and submits the order: the pay desk it opens. */
	static PayDeskActivity submit(OrderClosingActivity closing) {
		Host.click(closing.findViewById(R.id.rl_send_time_line));
		Host.click(closing.findViewById(R.id.rb_tomorrow));
		Host.click(closing.findViewById(R.id.rb_send_time));
		Host.click(closing.findViewById(R.id.tv_submit_order));
		return (PayDeskActivity) Host.next().get();
	}

	/**
	 * Reads a TextView's text as a String; an id that is not a TextView fails with
	 * ClassCastException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View coupon(Activity a, String name) {
		ViewGroup list = (ViewGroup) a.findViewById(R.id.lv_all_coupon);
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row matches if one of its texts equals the name exactly.
			if (Host.texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " is not listed: " + Host.texts(list));
	}

	/** The buyer's newest order: the one the checkout made. */
	static Order newestOrder() {
		List<Order> orders = Host.server().orders("1");
		// Relies on buyer 1's orders being listed oldest first, so the last entry is the one just
		// submitted.
		return orders.get(orders.size() - 1);
	}
}
