/*
 * Drives the followed-stalls screen from a logged-in buyer's personal tab and checks the result
 * against the test server's state. The first test reveals a row's hidden action with a synthetic
 * left swipe, taps it and confirms the dialog, then expects user "1" to lose that follow. The
 * second test taps a closed stall and expects a toast and no started activity. openFollows and row
 * are public static, and VegetableDetailesActivityTest reuses row.
 */
package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stalls the buyer follows, from the personal tab: unfollowing one, and a closed stall that opens nothing. */
public class MyFollowsActivityTest extends MarketTestCase {

	@Test
	public void swipingARowAndConfirmingUnfollowsTheStall() throws Exception {
		Activity follows = openFollows();
		ViewGroup list = (ViewGroup) follows.findViewById(R.id.follow_list);
		Host.screenshot(follows, "follows");
		assertTrue(Host.texts(list).containsAll(Arrays.asList("老王蔬菜", "周记鲜果")));

		ViewGroup row = (ViewGroup) row(list, "老王蔬菜");
		swipeLeft(list, row);
		// After the swipe, the row's second child holds the revealed action. Tapping its first
		// child brings up the dialog whose confirm button is tapped next.
		Host.click(((ViewGroup) row.getChildAt(1)).getChildAt(0));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dlg_confirm));

		// Only stall 3001 remains in user "1"'s follows, so the unfollow reached the server and
		// did not just leave the list.
		assertEquals(Arrays.asList("3001"), Host.server().follows("1"));
		assertFalse(Host.texts(list).contains("老王蔬菜"));
	}

	@Test
	public void aClosedStallSaysSoAndOpensNothing() throws Exception {
		Activity follows = openFollows();

		Host.click(row((ViewGroup) follows.findViewById(R.id.follow_list), "周记鲜果").findViewById(R.id.rl_owner));

		assertEquals("该商家暂未营业!", ShadowToast.getTextOfLatestToast());
		// Nothing was queued for launch, so the tap on the closed stall ended at the toast.
		assertNull(shadowOf(follows).getNextStartedActivity());
	}

	/** Logs the seeded buyer in and opens the stalls he follows from the personal tab. */
	public static Activity openFollows() {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(R.id.rl_person_follow));
		return Host.next().get();
	}

	/** The row of the list that shows the text. */
	public static View row(ViewGroup list, String text) {
		// Only the children the list currently holds are scanned, so the row must already be laid
		// out. The first match wins.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The failure names the missing text, so a wrong seed or a stale list shows in the
		// message.
		throw new AssertionError(text + " is not listed");
	}

	private static void swipeLeft(ViewGroup list, View row) {
		// Every event shares one down time and event time. The gesture presses at x 600 on the
		// row's vertical centre, makes ten moves left in 40-pixel steps from 560 to 200, and
		// releases at 200: a 400-pixel drag.
		long t = SystemClock.uptimeMillis();
		int y = row.getTop() + row.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
		for (int x = 560; x >= 200; x -= 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, y, 0));
		// Settling lets the swipe's effects land before the caller taps the revealed action.
		Host.settle();
	}
}
