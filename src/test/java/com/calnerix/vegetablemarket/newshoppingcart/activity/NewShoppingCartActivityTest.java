/*
 * Opens the cart screen from the buy tab's cart button. The first test checks the cart's item and
 * total, what the settle button sends to OrderClosingActivity, and that unchecking the item leaves
 * the button's plain label. The second test moves each activity through its lifecycle by hand with
 * ActivityController. The cart is stopped while a product detail and a second cart screen open and
 * close over it, then restarted. Its plus must still update both the server and the shown count.
 */
package com.calnerix.vegetablemarket.newshoppingcart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.OrderClosingActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The cart as a screen, from the buy tab's cart button: the buyer's cart with its total, and its settle button's count. */
public class NewShoppingCartActivityTest extends MarketTestCase {

	@Test
	public void showsTheCartSettlesItAndUncheckingLeavesNothingToSettle() throws Exception {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_buy_vegetables));
		Host.click(main.findViewById(R.id.iv_buy_shopping_cart));
		NewShoppingCartActivity cart = (NewShoppingCartActivity) Host.next().get();
		Host.screenshot(cart, "cart-screen");

		assertTrue(Host.texts(cart.findViewById(R.id.lv_inner_newcart_market)).contains("土豆"));
		// endsWith ignores the currency sign before the amount.
		assertTrue(((TextView) cart.findViewById(R.id.tv_newcart_totalMoney)).getText().toString().endsWith("8.40"));

		Host.click(cart.findViewById(R.id.btn_newcart_goAccount));
		Intent settle = org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(OrderClosingActivity.class.getName(), settle.getComponent().getClassName());
		// Only product 1003 is checked, so it alone is passed, together with address id 1.
		assertEquals("1003", settle.getStringExtra("product_ids"));
		assertEquals("1", settle.getStringExtra("addressid"));

		// findViewById returns the first matching checkbox in the list. Unchecking it leaves
		// nothing to settle, so the button shows its label with no count.
		Host.click(cart.findViewById(R.id.lv_inner_newcart_market).findViewById(R.id.cb_newcart_product_choose));
		assertEquals("去结算", ((TextView) cart.findViewById(R.id.btn_newcart_goAccount)).getText().toString());
	}

	@Test
	public void theCartKeepsItsSteppersAfterACartScreenOpenedOverIt() {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_buy_vegetables));
		Host.click(main.findViewById(R.id.iv_buy_shopping_cart));
		ActivityController<? extends Activity> cart = Host.next();
		Host.click(cart.get().findViewById(R.id.lv_inner_newcart_market).findViewById(R.id.ll_newcart_product));
		// The test pauses and stops each screen once another opens over it, as the system would,
		// because the controllers are driven by hand.
		cart.pause().stop();
		ActivityController<? extends Activity> detail = Host.next();
		Host.click(detail.get().findViewById(R.id.iv_shopping_cart));
		detail.pause().stop();
		Host.next().pause().stop().destroy(); // the cart screen over the product, left with back
		detail.destroy();
		// restart, start and then resume is the order in which a stopped activity comes back.
		cart.restart().start().resume();
		Host.settle();

		Host.click(cart.get().findViewById(R.id.lv_inner_newcart_market).findViewById(R.id.ib_newcart_productAdd));
		// The seeded count is 2, so one plus reaches 3 on the server and in the row.
		assertEquals(3, Host.server().cartCount("1", "1003"));
		View market = cart.get().findViewById(R.id.lv_inner_newcart_market);
		assertEquals("3", ((TextView) market.findViewById(R.id.tv_newcart_productCount)).getText().toString());
	}
}
