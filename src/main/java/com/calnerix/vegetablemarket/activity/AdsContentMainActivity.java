/*
 * Shows an ad's content page in a WebView: onCreate reads the jump_url and title extras, titles
 * the screen with the right-hand action hidden, then configures the WebView and loads the URL. All
 * settings are applied before loading. When a URL is present, goAhead replaces the first
 * WebViewClient with a second one that leaves navigation to the WebView. The lifecycle methods
 * pause and resume the WebView timers alongside Baidu statistics, and destroy the WebView when the
 * activity goes away.
 */
package com.calnerix.vegetablemarket.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 广告商品-- 内容详情
 *
 */
public class AdsContentMainActivity extends BaseActivity {

	private static final String TAG = "AdsContentMainActivity";
	private String title;
	private String jump_url;
	private WebView wv_ads_content;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_ads_content_main);
		intView();
	}

	/**
	 * 初始化控件
	 */
	private void intView() {
		// 获取intent传递的数据
		jump_url = getIntent().getStringExtra("jump_url");
		title = getIntent().getStringExtra("title");
		initTitle(title);
		action_right.setVisibility(View.GONE);
		Log.i(TAG, "---------jump_url" + jump_url);
		wv_ads_content = (WebView) findViewById(R.id.wv_ads_content);
		WebSettings webSettings = wv_ads_content.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);

		// Looks up a WebView field named mWebViewCore by reflection and, if its object declares
		// nativeRegisterURLSchemeAsLocal, calls it for http and then https. The caught reflection
		// failures are only printed, so setup continues with the settings below.
		try {
			Field mWebViewCore = WebView.class.getField("mWebViewCore");
			mWebViewCore.setAccessible(true);
			try {
				Object obj = mWebViewCore.get(wv_ads_content);
				Method method = null;
				Class<?> cls = obj.getClass();
				try {
					method = cls.getDeclaredMethod("nativeRegisterURLSchemeAsLocal", String.class);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				if (method != null) {
					method.setAccessible(true);
					try {
						method.invoke(obj, "http");
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					try {
						method.invoke(obj, "https");
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}

		setWebViewAccess(webSettings);

		// Replaces the default user agent with a fixed iPad Safari string, sent with every request
		// from this WebView.
		wv_ads_content.getSettings().setUserAgentString("Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X;en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334bSafari/531.21.10");
		webSettings.setSupportZoom(false);// 不支持放大缩小
		// This client reloads each clicked link in the same WebView. It stays in effect only when
		// jump_url is empty, because goAhead replaces it otherwise.
		wv_ads_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// With no jump_url nothing is loaded and the page stays blank.
		if (!TextUtils.isEmpty(jump_url)) {
			wv_ads_content.loadUrl(jump_url);
			goAhead();
		}

	}

	/**
	 * Installs a WebViewClient that logs each navigation URL and parses it with java.net.URL,
	 * printing a MalformedURLException instead of failing. Returning false lets the WebView load
	 * the URL itself.
	 */
	private void goAhead() {
		wv_ads_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e(TAG, "url========" + url);

				URL aheadurl;
				try {
					aheadurl = new URL(url);
					String paramStr = aheadurl.getQuery();
					if (!TextUtils.isEmpty(paramStr) && paramStr.contains("&")) {
						String[] params = paramStr.split("&");
						if (params != null && params.length > 0) {
							for (int i = 0; i < params.length; i++) {
								if (!TextUtils.isEmpty(params[i]) && params[i].contains("=")) {
									String[] beans = params[i].split("=");
									if (beans != null) {
										int length = beans.length;
									}
								}
							}
						}
					}
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
				return false;
			}
		});
	}

	/**
	 * WebSettings的setAllowUniversalAccessFromFileURLs方法
	 * 
	 * @param webSettings
	 *            the instance of of WebSettings
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setWebViewAccess(WebSettings webSettings) {
		// Both file-URL restrictions are applied only on API 17 and above; on older devices this
		// method changes nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// pauseTimers affects every WebView in the process, so onResume must call resumeTimers to
		// restart them.
		wv_ads_content.pauseTimers();
		// When the activity is finishing, its layout is swapped for an empty FrameLayout, so the
		// WebView is out of the view hierarchy before onDestroy destroys it.
		if (isFinishing()) {
			setContentView(new FrameLayout(this));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		wv_ads_content.resumeTimers();
	}

	@Override
	protected void onDestroy() {
		// The null check covers an activity destroyed before intView assigned the view. destroy
		// runs before super.onDestroy.
		if (wv_ads_content != null) {
			wv_ads_content.destroy();
		}
		super.onDestroy();
	}
}
