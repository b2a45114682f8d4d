package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.take.activity.TakeHomeActivity;
import com.calnerix.vegetablemarket.user.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with the mobile and the code the server sends. */
public class LoginActivityTest extends MarketTestCase {

	@Test
	public void theSeededBuyerLogsInWithTheCodeTheServerSent() {
		LoginActivity login = Host.logIn("13800000001");

		assertEquals("1", UserInfo.getInstance().getUserId());
		assertEquals("李小满", UserInfo.getInstance().getNickename());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aMobileTheServerRefusesShowsItsMessage() {
		LoginActivity login = Host.build(LoginActivity.class, new Intent()).get();

		((EditText) login.findViewById(R.id.phone_et)).setText("23800000001");
		Host.settle();

		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggingInFromTheWalletEntryLandsOnTheWallet() {
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(R.id.rl_person_wallet));
		Host.logIn((LoginActivity) Host.next().get(), "13800000001");

		NewMyWalletActivity wallet = (NewMyWalletActivity) Host.next().get();
		assertEquals("200.00元", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
	}

	/** The entries' flags (FragmentPersonalTest): all orders is 0, the courier entry 11. */
	private static Intent logInWithFlag(int flag, String mobile) {
		LoginActivity login = Host.build(LoginActivity.class, new Intent().putExtra("flag", flag)).get();
		Host.logIn(login, mobile);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void loggingInFromAllOrdersLandsOnAllOrders() {
		Intent orders = logInWithFlag(0, "13800000001");

		assertEquals(NewMyOrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(0, orders.getIntExtra("order_state", -1));
	}

	@Test
	public void theCourierLoggingInFromTheCourierEntryLandsOnTheCourierHome() {
		Intent home = logInWithFlag(11, "13800000002");

		assertEquals(TakeHomeActivity.class.getName(), home.getComponent().getClassName());
	}
}
