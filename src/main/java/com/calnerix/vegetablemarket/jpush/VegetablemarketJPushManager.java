package com.calnerix.vegetablemarket.jpush;

import android.util.Log;

import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.user.UserInfo;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Starts JPush for the logged-in user: the push service is started and this device is given the
 * user id as its alias, so pushes addressed to the user reach it.
 */
public class VegetablemarketJPushManager {

	private static final String TAG = "JPush";

	private static VegetablemarketJPushManager instance;

	private VegetablemarketJPushManager() {
	}

	public static synchronized VegetablemarketJPushManager getInstance() {
		if (instance == null) {
			instance = new VegetablemarketJPushManager();
		}
		return instance;
	}

	/**
	 * Call after login, once UserInfo holds the user.
	 */
	public void startJPush() {
		JPushInterface.init(App.getContext());
		JPushInterface.setAlias(App.getContext(), UserInfo.getInstance().getUserId(),
				new TagAliasCallback() {

					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						Log.i(TAG, "setAlias " + alias + " result " + responseCode);
					}
				});
	}
}
