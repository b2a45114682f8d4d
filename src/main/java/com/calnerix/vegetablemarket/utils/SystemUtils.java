package com.calnerix.vegetablemarket.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Device helpers: screen size and density conversion, the id this install gives the device, and
 * the debug log lines the app writes.
 */
public class SystemUtils {

	private static final String TAG = "SystemUtils";
	private static final String TAG_CZ = "CZ";

	private static final String PREF_DEVICE = "device";
	private static final String KEY_UUID = "uuid";

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp转像素, rounded to the nearest pixel
	 */
	public static int dipToPixel(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * The device id sent to the server as mobile_sn: a random UUID made on the first call and kept
	 * in this app's preferences, so it stays the same until the app's data is cleared.
	 */
	public static String getDeviceUUID(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_DEVICE, Context.MODE_PRIVATE);
		String uuid = pref.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			pref.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	/**
	 * 调试日志
	 */
	public static void print(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * 调试日志, under its own tag
	 */
	public static void printCZ(String msg) {
		Log.i(TAG_CZ, msg);
	}
}
