/*
 * Checks the cart tab inside the main activity. After the cart screen has been opened from the buy
 * tab and left, the tab must still show the server's cart and its total, and unchecking an item
 * must reach the server. When logged out, the tab hides the list and shows the login prompt, whose
 * button opens LoginActivity.
 */
package com.calnerix.vegetablemarket.newshoppingcart.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import org.junit.Test;

/** The cart tab: the buyer's cart from the server with its total, unchecking an item (also once the cart screen has been open), and the logged-out prompt. */
public class FragmentNewShopingcartTest extends MarketTestCase {

	@Test
	public void showsTheCartWithItsTotalAndUncheckingChangesItAfterTheCartScreen() throws Exception {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_buy_vegetables));
		// Opens the cart screen and comes back, so the tab is checked only after that screen has
		// run its lifecycle.
		Host.openAndComeBack(main, main.findViewById(R.id.iv_buy_shopping_cart));
		Host.click(main.findViewById(R.id.ll_shopping_cart));
		Host.screenshot(main, "cart-tab");
		View list = main.findViewById(R.id.lv_inner_newcart_market);
		TextView total = (TextView) main.findViewById(R.id.tv_newcart_totalMoney);

		assertTrue(Host.texts(list).contains("土豆"));
		assertTrue(total.getText().toString().endsWith("8.40"));

		Host.click(list.findViewById(R.id.cb_newcart_product_choose));
		Host.screenshot(main, "cart-tab-unchecked");

		// Unchecking writes is_check "0" to the first cart line on the server.
		assertEquals("0", Host.server().cart("1").get(0).is_check);
		// With nothing checked, the total drops to 0.00 and the settle button loses its count.
		assertTrue(total.getText().toString().endsWith("0.00"));
		assertEquals("去结算", ((TextView) main.findViewById(R.id.btn_newcart_goAccount)).getText().toString());
	}

	@Test
	public void loggedOutShowsTheLoginPromptThatOpensLogin() throws Exception {
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_shopping_cart));

		// The logged-out layout replaces the list rather than showing above an empty one.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_newcart_unLoading).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lv_inner_newcart_market).getVisibility());
		Host.click(main.findViewById(R.id.btn_newcart_loginBtn));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
