/*
 * Stand-in for JPush's JPushInterface: the push SDK is not available here. It holds the intent
 * action and extra names the app's receiver reads (the SDK's own values) and accepts the calls the
 * app makes without contacting any push service.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * The push service's entry point.
 */
public class JPushInterface {

	private static final String TAG = "JPushInterface";

	/** Broadcast when the user opens a push notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** The custom JSON payload of a push. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** The text of a notification. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	/** The id of the notification (an int). */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	/** Whether the push connection is up (a boolean). */
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	public static void init(Context context) {
		Log.i(TAG, "init: no push service here, nothing is started");
	}

	/**
	 * Names this device for pushes. No push service is contacted; the callback is told at once
	 * that the alias was taken (code 0).
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(0, alias, null);
	}
}
