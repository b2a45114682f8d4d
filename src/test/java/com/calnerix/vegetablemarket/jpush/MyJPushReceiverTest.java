/*
 * Sends the JPush notification-opened broadcast with a payload and checks where it leads. With no
 * login it starts ReceiveShowDialog, which shows a dialog. With a login it shows a toast. With the
 * app's process marked cached it starts LoadingAcitvity. No login is set in the third test, so the
 * background check wins over the login-prompt path.
 */
package com.calnerix.vegetablemarket.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.activity.LoadingAcitvity;
import com.calnerix.vegetablemarket.activity.ReceiveShowDialog;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A push notification opened by the user: the broadcast the push service sends to the app's
 * receiver, with the payload of the push.
 */
public class MyJPushReceiverTest extends MarketTestCase {

	@Test
	public void withNoUserShowsTheLoginPrompt() {
		opened("{\"pushtype\":0,\"msgid\":7001}");

		// The receiver only starts ReceiveShowDialog; building it from that same intent is what
		// makes its dialog show.
		Intent started = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(ReceiveShowDialog.class.getName(), started.getComponent().getClassName());
		Host.build(ReceiveShowDialog.class, started);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withAUserShowsItsToast() {
		Host.logIn("13800000001");

		opened("{\"pushtype\":0,\"msgid\":7001}");
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inTheBackgroundStartsTheApp() {
		// The only running process listed is the app's own, at cached importance, so the app
		// counts as being in the background.
		RunningAppProcessInfo app = new RunningAppProcessInfo(Host.app().getPackageName(), 1, null);
		app.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(app));

		opened("{\"pushtype\":0,\"msgid\":7001}");

		assertEquals(LoadingAcitvity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The push service's broadcast: the user opened the notification of a push with this payload. */
	private static void opened(String payload) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The category is the package name, so a receiver that filters on the app's package
		// category gets the broadcast.
		intent.addCategory(Host.app().getPackageName());
		intent.putExtra(JPushInterface.EXTRA_ALERT, "您有一条新消息");
		// The payload travels as JSON in EXTRA_EXTRA; each test sends pushtype 0 with the same
		// message id.
		intent.putExtra(JPushInterface.EXTRA_EXTRA, payload);
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
		Host.app().sendBroadcast(intent);
		Host.settle();
	}
}
