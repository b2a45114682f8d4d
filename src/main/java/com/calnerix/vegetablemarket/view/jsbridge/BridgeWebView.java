package com.calnerix.vegetablemarket.view.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a message bridge to its page. The page's script (put into each page by
 * {@link BridgeWebViewClient}) offers window.WebViewJavascriptBridge with send(data, callback) and
 * init(handler). A message the page sends reaches the default {@link BridgeHandler} with a
 * {@link CallBackFunction} whose reply goes to the page's callback; {@link #send} hands a message to
 * the page's init handler, and the handler's reply goes to the given callback. Messages sent
 * before the first page has the bridge wait for it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	/** Name under which the page's script reaches this view. */
	static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

	private BridgeHandler defaultHandler;
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
	private List<String> startupMessages = new ArrayList<String>();
	private long uniqueId = 0;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new NativeSide(), NATIVE_NAME);
		setWebViewClient(new BridgeWebViewClient(this));
	}

	/**
	 * Sets the handler of the messages the page sends.
	 */
	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		JSONObject message = new JSONObject();
		try {
			message.put("data", data);
			if (responseCallback != null) {
				String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
				responseCallbacks.put(callbackId, responseCallback);
				message.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		queueMessage(message.toString());
	}

	private void queueMessage(String messageJson) {
		if (startupMessages != null) {
			startupMessages.add(messageJson);
		} else {
			dispatchMessage(messageJson);
		}
	}

	private void dispatchMessage(String messageJson) {
		evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(messageJson) + ");",
				null);
	}

	/**
	 * Called by BridgeWebViewClient once the page has the bridge: the waiting messages go out.
	 */
	void onBridgeLoaded() {
		if (startupMessages != null) {
			List<String> messages = startupMessages;
			startupMessages = null;
			for (String message : messages) {
				dispatchMessage(message);
			}
		}
	}

	/** Handles one message from the page, on the main thread. */
	private void handleMessageFromPage(String messageJson) {
		try {
			JSONObject message = new JSONObject(messageJson);
			String responseId = message.optString("responseId", null);
			if (responseId != null) {
				// The page's reply to a message sent by send(data, callback).
				CallBackFunction function = responseCallbacks.remove(responseId);
				if (function != null) {
					function.onCallBack(message.optString("responseData", null));
				}
				return;
			}
			final String callbackId = message.optString("callbackId", null);
			CallBackFunction responseFunction = new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
					// Without a callback on the page the reply goes nowhere.
					if (callbackId != null) {
						JSONObject response = new JSONObject();
						try {
							response.put("responseId", callbackId);
							response.put("responseData", data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						queueMessage(response.toString());
					}
				}
			};
			if (defaultHandler != null) {
				defaultHandler.handler(message.optString("data", null), responseFunction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The object the page's script calls; its calls come on a binder thread. */
	private class NativeSide {
		@JavascriptInterface
		public void postMessage(final String messageJson) {
			post(new Runnable() {
				@Override
				public void run() {
					handleMessageFromPage(messageJson);
				}
			});
		}
	}
}
