/*
 * Stand-in for the WeChat (Tencent mm) SDK's BaseReq: the share SDK is not available here; it is
 * the common part of the requests handed to IWXAPI.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request to WeChat, tagged by its transaction string.
 */
public abstract class BaseReq {

	public String transaction;
}
