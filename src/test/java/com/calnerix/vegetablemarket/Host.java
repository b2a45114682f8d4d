package com.calnerix.vegetablemarket;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calnerix.vegetablemarket.server.MarketServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for the tests and the start: the stubs/ server the app is pointed at, the permissions a user
 * grants, waiting for the app's background work, following the activities it starts, and screenshots.
 */
public final class Host {

	private static MarketServer server;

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

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void grantPermissions() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
	}

	/** Lets background work (AsyncTask, xUtils) finish and the main looper run what it posted. */
	public static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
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
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
			settle();
			return controller;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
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
