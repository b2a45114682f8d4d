/*
 * Stand-in for the WeChat (Tencent mm) SDK's IWXAPI: the share SDK is not available here; the
 * instance from WXAPIFactory accepts requests and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
