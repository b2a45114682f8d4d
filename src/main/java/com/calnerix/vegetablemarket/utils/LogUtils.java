/*
 * Thin wrappers over android.util.Log that do nothing unless the static DEBUG flag is set; it is
 * true by default and switched by setDebug. The five level methods log under the caller's tag,
 * with the message prefixed by the second argument and "--". info and error log under the fixed
 * tag "debuginfo" in the form TAG--msgType==msg.
 */
package com.calnerix.vegetablemarket.utils;

import android.util.Log;

public class LogUtils {
	public static final String tag = "debuginfo";
	public static boolean DEBUG = true;
	
	public static void setDebug(boolean isDebug) {
		DEBUG = isDebug;
	}

	public static void d(String tag, String TAG, String msg) {
		if (DEBUG) {
			Log.d(tag, TAG + "--" + msg);
		}
	}

	public static void i(String tag, String TAG, String msg) {
		if (DEBUG) {
			Log.i(tag, TAG + "--" + msg);
		}
	}

	public static void w(String tag, String TAG, String msg) {
		if (DEBUG) {
			Log.w(tag, TAG + "--" + msg);
		}
	}

	public static void e(String tag, String TAG, String msg) {
		if (DEBUG) {
			Log.e(tag, TAG + "--" + msg);
		}
	}

	public static void v(String tag, String TAG, String msg) {
		if (DEBUG) {
			Log.v(tag, TAG + "--" + msg);
		}
	}
	/**
	 * Example: info("Cart", "count", "3") logs "Cart--count==3" at info level under "debuginfo".
	 */
	public static void info(String TAG, String msgType,String msg) {
		if (DEBUG) {
			Log.i(tag, TAG + "--" + msgType +"=="+ msg);
		}
	}
	
	public static void error(String TAG, String msgType,String msg) {
		if (DEBUG) {
			Log.e(tag, TAG + "--" + msgType +"=="+ msg);
		}
	}
}
