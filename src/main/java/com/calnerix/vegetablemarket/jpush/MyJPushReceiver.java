/*
 * Handles JPush broadcasts, acting only when the user opens a notification. When this app's own
 * process is the foreground one and a user id is stored, the notification's extra JSON is parsed
 * and routed by its pushtype field to one of three handlers. In the foreground with no user id, a
 * ReceiveShowDialog screen is started instead. When the app is not in the foreground, it is
 * brought up through its package launch intent. isAppInForeground is public and static, so it does
 * not depend on a receiver instance.
 */
package com.calnerix.vegetablemarket.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.calnerix.vegetablemarket.activity.ReceiveShowDialog;
import com.calnerix.vegetablemarket.activity.messagecenter.activity.MessageListActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Public extra keys whose values match the JSON field names read in onReceive.
	 */
	public static final String INTENT_EXTRA_MSGID = "msgid";
	public static final String INTENT_EXTRA_TICKETID = "ticketid";
	public static final String INTENT_EXTRA_TOUID = "touid";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("123", "接收消息");
		Bundle bundle = intent.getExtras();
		Log.d("TAG", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Any other action is only logged by the line above.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.i("tag",isAppInForeground(context) +"-isAppInForeground-");
			if (isAppInForeground(context)) {
				if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					Intent oIntent = new Intent(context, MessageListActivity.class);
					oIntent.putExtra("flag","JPush");
					// NEW_TASK is needed because a receiver's context is not an Activity, and
					// starting an activity from it requires a new task.
					oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Toast.makeText(context,"敬请期待",Toast.LENGTH_SHORT).show();
					// EXTRA_EXTRA carries the custom JSON payload; EXTRA_ALERT is the notification
					// text and is only logged.
					String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
					String str1 = bundle.getString(JPushInterface.EXTRA_ALERT);
					Log.e("123","str1==="+str1);
					if (!TextUtils.isEmpty(extra)) {
						try {
							JSONObject jsonObj = new JSONObject(extra);
							Log.i("tag",extra+"----extra-----");
							// pushtype 0 calls doNewsReceived when msgid is present, 1 calls
							// doDraftReceived when ticketid is non-empty, and 3 calls
							// doBidReceived when both ticketid and touid are present. A missing
							// pushtype reads as -1 and, like 2 or any other value, does nothing.
							int pushtype = JSONUtils.getInt(jsonObj, "pushtype", -1);
							switch (pushtype) {
								case 0:
									int msgid = JSONUtils.getInt(jsonObj, "msgid", -1);
									if (msgid != -1) {
										doNewsReceived(context, msgid);
									}
									break;
								case 1:
									String ticketid = JSONUtils.getString(jsonObj, "ticketid", "");
									if (!TextUtils.isEmpty(ticketid)) {
										doDraftReceived(context, ticketid);
									}
									break;
								case 3:
									String tt = JSONUtils.getString(jsonObj, "ticketid", "");
									int touid = JSONUtils.getInt(jsonObj, "touid", -1);
									if (!TextUtils.isEmpty(tt) && touid != -1) {
										doBidReceived(context, tt, touid);
									}
									break;
								default:
									break;
							}
						} catch (JSONException e) {
							// Malformed JSON only prints the stack trace, so that notification is
							// not routed.
							e.printStackTrace();
						}

					}
				}else {
					// Foreground but no stored user id: the push is not routed, and
					// ReceiveShowDialog is shown instead.
					Intent oIntent2 = new Intent(context, ReceiveShowDialog.class);
					oIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(oIntent2);
				}
			}else{
				try {
					Log.i("tag", "----tag-------");
					// The hard-coded name must equal the application id for the package manager to
					// find a launch intent.
					startAPP("com.calnerix.vegetablemarket",context);
				}catch (Exception e){
					e.printStackTrace();
				}
			}

		}
	}


	/**
	 * Starts the launcher activity of the given package and shows a short toast. Any exception
	 * from the lookup or the start is caught and ignored, so a package with no launch intent ends
	 * the call quietly.
	 */
	public void startAPP(String appPackageName,Context context){
		try{
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
			context.startActivity(intent);
			Log.i("yxh","JPush...");
			Toast.makeText(context,"敬请期待",Toast.LENGTH_SHORT).show();
		}catch(Exception e){

		}
	}

	/**
	 * Scans the running processes for the first one whose name equals this app's package name. It
	 * returns true only when that process has IMPORTANCE_FOREGROUND; a visible or background
	 * process, or no matching entry, gives false.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		boolean inForeground = false;
		for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					inForeground = true;
				}
				break;
			}
		}

		return inForeground;
	}

	/**
	 * Each of the three handlers only passes a label to SystemUtils.printCZ; the context and id
	 * arguments are not read.
	 */
	private void doNewsReceived(Context context, int msgid) {
		SystemUtils.printCZ("start news");
	}

	private void doDraftReceived(Context context, String ticketid) {
		SystemUtils.printCZ("start draft");
	}

	private void doBidReceived(Context context, String ticketid, int touid) {
		SystemUtils.printCZ("start bid");
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per extra key. The notification id is read as an int and the
		// connection-change flag as a boolean; every other key is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
