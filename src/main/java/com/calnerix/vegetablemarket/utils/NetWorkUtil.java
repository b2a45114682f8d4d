/*
 * Both checks read the active network from ConnectivityManager and return false when there is
 * none. netWorkConnection only needs that network to be available, while isWifi also requires its
 * type to be TYPE_WIFI.
 */
package com.calnerix.vegetablemarket.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	/**
	 * 判断是否有网络连接
	 */
	public static boolean netWorkConnection(Context context) {

		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cManager.getActiveNetworkInfo();

		return info != null && info != null && info.isAvailable();

	}
	
	public static boolean isWifi(Context context) {
		boolean isWifi = false;
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cManager.getActiveNetworkInfo();
		
		// So an available mobile network gives false here but true from netWorkConnection.
		if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			isWifi = true;
		}
		
		return isWifi;
	}
}
