/*
 * Declares a broadcast receiver whose onReceive ignores every intent.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PrimaryActivityFreshReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	
	}
}
