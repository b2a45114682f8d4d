package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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

/** Logging in with the mobile and the code the server sends. */
public class LoginActivityTest extends MarketTestCase {

	@Test
	public void theSeededBuyerLogsInWithTheCodeTheServerSent() {
		LoginActivity login = Host.logIn("13800000001");

		assertEquals("1", UserInfo.getInstance().getUserId());
		assertEquals("李小满", UserInfo.getInstance().getNickename());
		assertTrue(login.isFinishing());
	}

	/** Taps the entry of the logged-out personal tab and logs in on the LoginActivity it opens: the screen it goes on to. */
	private static Activity logInFrom(NewPrimaryActivity main, int entry, String mobile) {
		Host.click(main.findViewById(entry));
		Host.logIn((LoginActivity) Host.next().get(), mobile);
		return Host.next().get();
	}

	@Test
	public void loggingInFromAnEntryLandsOnItsScreen() {
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Activity wallet = logInFrom(main, R.id.rl_person_wallet, "13800000001");
		assertEquals("200.00元", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());

		UserInfo.getInstance().clear(); // logged out again: all orders' flag is 0
		Activity orders = logInFrom(main, R.id.rl_allorder, "13800000001");
		assertEquals(NewMyOrderActivity.class, orders.getClass());
		assertEquals(0, orders.getIntent().getIntExtra("order_state", -1));

		UserInfo.getInstance().clear(); // the courier, from the courier entry
		assertEquals(TakeHomeActivity.class, logInFrom(main, R.id.rl_person_apply, "13800000002").getClass());
	}

	@Test
	public void aLoginOpenedWithoutTheTimeWorksAfterTheCodesCountdownRanOut() {
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(R.id.rl_allorder));
		LoginActivity first = (LoginActivity) Host.next().get();
		((EditText) first.findViewById(R.id.phone_et)).setText("13800000001");
		Host.settle();
		Host.click(first.findViewById(R.id.code_tv));
		Host.click(first.findViewById(R.id.iv_login_back)); // left while the code counts down
		Host.app().getSharedPreferences("code", Context.MODE_PRIVATE).edit() // two minutes later
				.putLong("oldtime", System.currentTimeMillis() - 120000).commit();

		Activity detail = NewVegetableDetailesActivityTest.openFromHome(main, "菠菜 500g/份");
		Host.click(detail.findViewById(R.id.tv_add_shopping_cart)); // logged out: the login, opened with no time
		Host.logIn((LoginActivity) Host.next().get(), "13800000001");
		assertEquals("1", UserInfo.getInstance().getUserId());
	}
}
