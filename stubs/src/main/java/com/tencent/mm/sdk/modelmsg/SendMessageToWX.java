/*
 * Stand-in for the WeChat (Tencent mm) SDK's SendMessageToWX: the share SDK is not available here;
 * it holds the share request the app hands to IWXAPI.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Sending a message to WeChat.
 */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** A request to share a message to a chat or to the Moments timeline. */
	public static class Req extends BaseReq {

		/** Share to a chat. */
		public static final int WXSceneSession = 0;
		/** Share to the Moments timeline. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
