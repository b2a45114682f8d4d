/*
 * Stand-in for the WeChat (Tencent mm) SDK's WXAPIFactory: the share SDK is not available here.
 * The IWXAPI it creates accepts every request and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Creates the {@link IWXAPI} for an app id.
 */
public class WXAPIFactory {

	private static final String TAG = "WXAPIFactory";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.i(TAG, "share request " + req.transaction + " accepted, not sent (no WeChat here)");
				return true;
			}
		};
	}
}
