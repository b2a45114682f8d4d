package com.calnerix.vegetablemarket.view.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of a {@link BridgeWebView}: when a page has loaded it puts the bridge script
 * into the page, then lets the messages that waited for it go. Subclasses that override
 * onPageFinished call super first.
 */
public class BridgeWebViewClient extends WebViewClient {

	/**
	 * window.WebViewJavascriptBridge for the page: send(data, callback) posts a message to the app
	 * (the app's reply comes to callback); init(handler) receives the app's messages, with a
	 * respond function when the app waits for a reply. Fires WebViewJavascriptBridgeReady on the
	 * document when set up.
	 */
	private static final String BRIDGE_SCRIPT = "(function() {"
			+ "if (window.WebViewJavascriptBridge) { return; }"
			+ "var callbacks = {}, uid = 1, messageHandler, receiveQueue = [];"
			+ "function post(message, callback) {"
			+ "  if (callback) { var id = 'cb_' + (uid++) + '_' + new Date().getTime(); callbacks[id] = callback; message.callbackId = id; }"
			+ "  window." + BridgeWebView.NATIVE_NAME + ".postMessage(JSON.stringify(message));"
			+ "}"
			+ "function dispatch(json) {"
			+ "  var message = JSON.parse(json);"
			+ "  if (message.responseId) {"
			+ "    var callback = callbacks[message.responseId];"
			+ "    if (callback) { delete callbacks[message.responseId]; callback(message.responseData); }"
			+ "    return;"
			+ "  }"
			+ "  var respond = function(data) {};"
			+ "  if (message.callbackId) {"
			+ "    var callbackId = message.callbackId;"
			+ "    respond = function(data) { post({ responseId: callbackId, responseData: data }); };"
			+ "  }"
			+ "  if (messageHandler) { messageHandler(message.data, respond); }"
			+ "}"
			+ "window.WebViewJavascriptBridge = {"
			+ "  init: function(handler) {"
			+ "    messageHandler = handler; var queue = receiveQueue; receiveQueue = null;"
			+ "    for (var i = 0; i < queue.length; i++) { dispatch(queue[i]); }"
			+ "  },"
			+ "  send: function(data, callback) { post({ data: data }, callback); },"
			+ "  _handleMessageFromNative: function(json) { if (receiveQueue) { receiveQueue.push(json); } else { dispatch(json); } }"
			+ "};"
			+ "var readyEvent = document.createEvent('Events');"
			+ "readyEvent.initEvent('WebViewJavascriptBridgeReady');"
			+ "document.dispatchEvent(readyEvent);"
			+ "})();";

	private BridgeWebView webView;

	public BridgeWebViewClient(BridgeWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.evaluateJavascript(BRIDGE_SCRIPT, null);
		webView.onBridgeLoaded();
	}
}
