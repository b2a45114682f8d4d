/*
 * Shows a fixed web page for the service terms in a WebView and decides where the back button
 * goes. intView first reads the "about" extra. It then sets up the WebView, tries through
 * reflection to register http and https as local schemes on the WebView's internal core object,
 * and loads st_url. The back button opens LoginActivity unless the extra was "about", and in both
 * cases it closes this screen. onPause and onResume report to StatService and pause or resume the
 * WebView's timers.
 */
package com.calnerix.vegetablemarket.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

/**
 * 用户服务条款、关于我们，使用Webview展现页面内容
 * 
 */
public class ServiceTermsActivity extends BaseActivity {

	/**
	 * Loaded once, at the end of intView.
	 */
	private String st_url = "https://terms.example/doc/service-terms";
	private WebView wv_serviceters;
	/**
	 * Stays null when there is no "about" extra, and then back leads to the login screen.
	 */
	private String flag =  null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceterms);
		initTitle("用户服务条款");
		action_right.setVisibility(View.GONE);
		intView();
	}

	private void intView() {
		if(getIntent()!=null){
		    flag = getIntent().getStringExtra("about");
		}
		wv_serviceters = (WebView) findViewById(R.id.wv_serviceters);
		WebSettings webSettings = wv_serviceters.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// Form data typed into the page is not saved by the WebView.
		webSettings.setSaveFormData(false);

		webSettings.setJavaScriptEnabled(true);
		btBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 非"关于我们"入口时返回登录页
				if(!"about".equals(flag)){
					startActivity(new Intent(ServiceTermsActivity.this,LoginActivity.class));
				}
				finish();
			}
		});


		webSettings.setLoadsImagesAutomatically(true);
		// 通过反射将 http/https 注册为本地 scheme
		try {

			Field field;

			// getField finds public fields only. If none is found, NoSuchFieldException is caught
			// and the whole registration step is skipped.
			field = WebView.class.getField("mWebViewCore");
			field.setAccessible(true);
			try {
				Object webviewcore = field.get(wv_serviceters);
				Method nativeRegisterURLSchemeAsLocal = null;
				try {
					nativeRegisterURLSchemeAsLocal = webviewcore.getClass()
							.getDeclaredMethod(
									"nativeRegisterURLSchemeAsLocal",
									String.class);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				nativeRegisterURLSchemeAsLocal.setAccessible(true);
				try {
					// Each scheme is invoked in its own try, so an InvocationTargetException for
					// "http" is logged and "https" is still attempted.
					nativeRegisterURLSchemeAsLocal.invoke(webviewcore, "http");
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				try {
					nativeRegisterURLSchemeAsLocal.invoke(webviewcore, "https");
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// Applied after the reflection step and before the page loads, like the other settings.
		setWebViewAccess(webSettings);
		// Every request from this WebView sends this fixed iPad user agent string.
		wv_serviceters
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X;en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334bSafari/531.21.10");
		webSettings.setSupportZoom(false);

		// Loading each clicked link in the same view and returning true keeps navigation inside
		// this WebView rather than handing the link to another app.
		wv_serviceters.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		wv_serviceters.loadUrl(st_url);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void setWebViewAccess(WebSettings webSettings) {
		// The call is made only on JELLY_BEAN_MR1 and later. Older devices keep the WebView's
		// default for this setting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// pauseTimers acts on every WebView in the process, not only this one, so it is paired
		// with resumeTimers in onResume.
		wv_serviceters.pauseTimers();
		if (isFinishing()) {
			// When the activity is finishing, its content is replaced with an empty FrameLayout,
			// which takes the WebView out of the window's view tree.
			setContentView(new FrameLayout(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		wv_serviceters.resumeTimers();
	}

}
