package com.calnerix.vegetablemarket;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnerix.vegetablemarket.activity.GuideWelcomeActivity;
import com.calnerix.vegetablemarket.activity.LoadingAcitvity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.server.MarketServer;
import com.calnerix.vegetablemarket.shoppingcart.view.KeyboardUtil;
import com.calnerix.vegetablemarket.user.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for the tests and the start: the stubs/ server the app is pointed at, the permissions a user
 * grants, waiting for the app's background work, following the activities it starts, and screenshots.
 */
public final class Host {

	private static MarketServer server;
	/** The activities built for the running test, destroyed by finish() */
	private static final List<ActivityController<? extends Activity>> built = new ArrayList<>();

	private Host() {
	}

	/** Starts the market server once and points the app at it (before HttpData is loaded). */
	public static MarketServer server() {
		if (server == null) {
			server = MarketServer.start();
			System.setProperty("market.server", server.url());
		}
		return server;
	}

	/** A test's start: the server back to its data file's state and no user logged in. */
	public static void reset() {
		nativeGraphics();
		server().reset();
		UserInfo.getInstance().clear();
	}

	/**
	 * Sets up native graphics on the main thread. The native runtime fills its table of NIO buffer
	 * classes (JniConstants) on first use without a lock: two background threads (the image loader's)
	 * using it first at once abort the JVM with "Class not found: java/nio/FloatBuffer".
	 */
	public static void nativeGraphics() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	/**
	 * A test's end: destroys the activities the test built, as leaving the app does (the tabs'
	 * shared fragments go with their main screen; the next one makes its own).
	 */
	public static void finish() {
		for (int i = built.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = built.get(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		built.clear();
	}

	/** The activities built in the running test, in order: the screens the user passed. */
	public static List<Class<?>> screens() {
		List<Class<?>> list = new ArrayList<>();
		for (ActivityController<? extends Activity> c : built) {
			list.add(c.get().getClass());
		}
		return list;
	}

	/** Builds an activity as Android would start it (created, started, resumed) and lets it settle. */
	public static <T extends Activity> ActivityController<T> build(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		built.add(controller);
		settle();
		return controller;
	}

	/**
	 * Starts the app from its launcher and follows it to the main screen, passing the guide of a
	 * first launch (swipes to its last page and taps its button).
	 */
	public static NewPrimaryActivity launch() {
		grantPermissions();
		build(LoadingAcitvity.class, null);
		advance(1000);
		for (ActivityController<? extends Activity> c = next(); c != null; c = next()) {
			Activity a = c.get();
			if (a instanceof NewPrimaryActivity) {
				return (NewPrimaryActivity) a;
			}
			if (a instanceof GuideWelcomeActivity) {
				ViewPager pager = (ViewPager) a.findViewById(R.id.vp_guide);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				settle();
				a.findViewById(R.id.btn_guide_start).performClick();
			}
		}
		throw new AssertionError("the app did not reach NewPrimaryActivity");
	}

	/** Logs the user in, starts the app and opens the personal tab (我的) of the main screen. */
	public static NewPrimaryActivity personalTab(String mobile) {
		logIn(mobile);
		NewPrimaryActivity main = launch();
		click(main.findViewById(R.id.ll_mine));
		return main;
	}

	/** Logs in on LoginActivity as a user does: the mobile, the code the server sent, then the button. */
	public static LoginActivity logIn(String mobile) {
		return logIn(build(LoginActivity.class, new Intent()).get(), mobile);
	}

	/** Logs in on the LoginActivity the app opened (e.g. from an entry, with its flag). */
	public static LoginActivity logIn(LoginActivity a, String mobile) {
		((EditText) a.findViewById(R.id.phone_et)).setText(mobile);
		settle();
		a.findViewById(R.id.code_tv).performClick();
		settle();
		((EditText) a.findViewById(R.id.code_et)).setText(server().lastCode(mobile));
		a.findViewById(R.id.next_bn).performClick();
		settle();
		return a;
	}

	/** Clicks the view and lets what it started settle. */
	public static void click(View v) {
		v.performClick();
		settle();
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View v) {
		List<String> list = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return list;
		}
		if (v instanceof TextView) {
			list.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return list;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Whether a receiver of the activity class (one of its inner classes) is still registered. */
	public static boolean receiving(Class<? extends Activity> c) {
		for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver().getClass().getName().startsWith(c.getName() + "$")) {
				return true;
			}
		}
		return false;
	}

	public static void grantPermissions() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
	}

	/**
	 * Lets background work (AsyncTask, xUtils, the server's replies) finish and the main looper run
	 * what it posted: returns once the looper has nothing due and no other thread is at work (each
	 * one waits, or idles where it always does) for four checks in a row, or after 3 s.
	 */
	public static void settle() {
		int quiet = 0;
		for (int i = 0; i < 60 && quiet < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			quiet = busy() ? 0 : quiet + 1;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where a running thread idles for good: surefire's input, the reference handler, selectors */
	private static final List<String> IDLING = Arrays.asList("java.io.FileInputStream.readBytes",
			"java.lang.ref.Reference.waitForReferencePendingList", "sun.nio.ch.EPoll.wait");

	private static boolean busy() {
		if (!shadowOf(Looper.getMainLooper()).isIdle()) {
			return true;
		}
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread.State state = e.getKey().getState();
			StackTraceElement[] stack = e.getValue();
			if (e.getKey() != Thread.currentThread() && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)
					&& stack.length > 0 && !IDLING.contains(stack[0].getClassName() + "." + stack[0].getMethodName())) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper's clock forward, e.g. past a splash delay. */
	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Builds the next activity the app started, as Android would, or returns null when none was started. */
	public static ActivityController<? extends Activity> next() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return build(c, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps the view, which opens a screen over the activity, and comes back from that screen (back). */
	public static void openAndComeBack(ActivityController<? extends Activity> below, View opener) {
		click(opener);
		below.pause().stop();
		next().get().onBackPressed();
		below.restart().start().resume();
		settle();
	}

	/** As above, below the activity the test reached (e.g. the main screen that launch() returns). */
	public static void openAndComeBack(Activity below, View opener) {
		for (ActivityController<? extends Activity> c : built) {
			if (c.get() == below) {
				openAndComeBack(c, opener);
				return;
			}
		}
	}

	/** Hands the result of a finished activity to the one that started it for a result, as Android does. */
	public static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle();
	}

	/** Types the digits on the number pad of the pay password screen (WalletPayPasswordActivity). */
	public static void typePayPassword(String digits) {
		for (char c : digits.toCharArray()) {
			KeyboardUtil.clickKeyListener.getKey(c);
		}
		settle();
	}

	/** Writes a PNG of the activity's window to target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
