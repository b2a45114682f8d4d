/*
 * Stand-in for the WeChat (Tencent mm) SDK's WXWebpageObject: the share SDK is not available here;
 * it is the web page content of a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page shared by its address.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
