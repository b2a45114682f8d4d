package com.calnerix.vegetablemarket.primary.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.ApplyHandOuterActivity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.NewMyWalletActivity;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import org.junit.Test;

/** The personal tab: a logged-out user's entries lead to LoginActivity with their flags, a logged-in user's to their screens. */
public class FragmentPersonalTest extends MarketTestCase {

	@Test
	public void loggedOutEntriesOpenLoginWithTheirFlags() throws Exception {
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Host.screenshot(main, "personal-tab");
		int[] entries = { R.id.rl_allorder, R.id.rl_person_waitMoney, R.id.rl_person_waitShou,
				R.id.rl_person_waitPing, R.id.rl_person_wallet, R.id.rl_person_newCoupon,
				R.id.rl_person_address, R.id.rl_person_market, R.id.rl_person_follow,
				R.id.rl_person_setting, R.id.rl_person_scan, R.id.rl_person_apply };
		int[] flags = { 0, 1, 2, 3, 4, 5, 6, 12, 7, 8, 10, 11 };

		for (int i = 0; i < entries.length; i++) {
			Host.click(main.findViewById(entries[i]));
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(flags[i], started.getIntExtra("flag", -1));
		}
	}

	@Test
	public void loggedInEntriesOpenTheirScreens() throws Exception {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));

		Host.click(main.findViewById(R.id.rl_person_waitShou));
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(NewMyOrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(2, orders.getIntExtra("order_state", -1));

		Host.click(main.findViewById(R.id.rl_person_wallet));
		assertEquals(NewMyWalletActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the buyer has not applied to be a courier yet: the server's expressman_flag decides the screen
		Host.click(main.findViewById(R.id.rl_person_apply));
		Intent apply = shadowOf(main).getNextStartedActivity();
		assertEquals(ApplyHandOuterActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("0", apply.getStringExtra("apply"));
	}
}
