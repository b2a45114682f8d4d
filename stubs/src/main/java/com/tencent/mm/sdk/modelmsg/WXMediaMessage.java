/*
 * Stand-in for the WeChat (Tencent mm) SDK's WXMediaMessage: the share SDK is not available here;
 * it holds the message the app builds for a share request.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A message to share: its title, description, thumbnail and content object.
 */
public final class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** The content of a message, such as a web page. */
	public interface IMediaObject {
	}
}
