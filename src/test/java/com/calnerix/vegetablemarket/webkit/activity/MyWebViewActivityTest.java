package com.calnerix.vegetablemarket.webkit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.MyWalletActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.activity.MessageListActivityTest;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web view: it loads the page it is handed from the server, and its JS bridge answers a
 * page's calls. The WebView runs no script here: a page's call is handed to the bridge the way the
 * WebView does, through the object the bridge adds for the page's script.
 */
public class MyWebViewActivityTest extends MarketTestCase {

	@Test
	public void aMessageOpensItsPageAndJumpURIOpensTheWallet() throws Exception {
		Host.click(MessageListActivityTest.openList(0).findViewById(R.id.rl_activity));
		Activity web = Host.next().get();
		WebView view = (WebView) web.findViewById(R.id.jsbridge_webview);
		String url = Host.server().url() + "/V2.2/html/message/7001.html";

		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertTrue(page(url).contains("<title>草莓第二盒半价</title>"));
		loaded(view, url);
		fromPage(view, "{\"type\":\"jumpURI\",\"URI\":\"user_purse\"}");
		assertEquals(MyWalletActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void getUserInfoAnswersTheUserAndCloseWindowsCloses() throws Exception {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.tv_service_homepage));
		Activity web = Host.next().get();
		WebView view = (WebView) web.findViewById(R.id.jsbridge_webview);
		String url = shadowOf(view).getLastLoadedUrl();
		assertTrue(page(url).contains("<title>我们的服务</title>"));
		loaded(view, url);

		fromPage(view, "{\"type\":\"getUserInfo\"}");
		JSONObject reply = toPage(view);
		assertEquals("cb_1", reply.getString("responseId"));
		JSONObject result = new JSONObject(reply.getString("responseData"));
		assertEquals("SUCCESS", result.getString("error_code"));
		assertEquals("1", new JSONObject(result.getString("json_info")).getString("userId"));

		fromPage(view, "{\"type\":\"closeWindows\"}");
		assertTrue(web.isFinishing());
	}

	/** The page as the server serves it. */
	private static String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What the WebView tells its client once the page has loaded. */
	public static void loaded(WebView view, String url) {
		ShadowWebView shadow = shadowOf(view);
		shadow.getWebViewClient().onPageFinished(view, url);
		Host.settle();
	}

	/** The page's call WebViewJavascriptBridge.send(data, callback), as its script hands it to the app. */
	public static void fromPage(WebView view, String data) throws Exception {
		Object bridge = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridgeNative");
		Method post = bridge.getClass().getMethod("postMessage", String.class);
		post.setAccessible(true);
		post.invoke(bridge, new JSONObject().put("data", data).put("callbackId", "cb_1").toString());
		Host.settle();
	}

	/** The last message the app handed the page's script. */
	private static JSONObject toPage(WebView view) throws Exception {
		String js = shadowOf(view).getLastEvaluatedJavascript();
		String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
		return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
	}
}
