/*
 * Taps each personal-tab entry with nobody logged in and checks that it starts LoginActivity
 * carrying the entry's flag extra. The entries and flags arrays pair by index, so they must change
 * together.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import org.junit.Test;

/** The personal tab: a logged-out user's entries lead to LoginActivity with their flags. */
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
		// The flags do not follow the entry order: the market entry carries 12, and 9 appears in
		// no pair.
		int[] flags = { 0, 1, 2, 3, 4, 5, 6, 12, 7, 8, 10, 11 };

		for (int i = 0; i < entries.length; i++) {
			Host.click(main.findViewById(entries[i]));
			// getNextStartedActivity takes the intent off the queue, so each pass reads the intent
			// its own tap started.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
			// -1 is the default, so an intent without the flag extra fails.
			assertEquals(flags[i], started.getIntExtra("flag", -1));
		}
	}
}
