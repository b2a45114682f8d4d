/*
 * Shows the frequently asked questions page in a WebView loaded from a fixed address when the
 * screen is created, with a title-bar back control that closes the screen.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnerix.vegetablemarket.R;

/**
 * 常见问题
 * 
 */
public class OftenProblemActivity extends Activity implements View.OnClickListener {
	private String URL = "http://docs.example/help/faq";
	private WebView wv_oftenProblem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_often_problem);
		initView();
	}

	private void initView() {
		findViewById(R.id.mywallet_titile_back).setOnClickListener(this);
		wv_oftenProblem = (WebView) findViewById(R.id.wv_oftenProblem);
		wv_oftenProblem.getSettings().setDomStorageEnabled(true); // 开启本地DOM存储
		wv_oftenProblem.loadUrl(URL);
		// The client is attached after loadUrl is called. The default shouldOverrideUrlLoading
		// returns false, so links opened from the page load inside this WebView rather than in
		// another app.
		wv_oftenProblem.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back control is handled. Any other view id reaches default and does
		// nothing.
		switch (v.getId()) {
		case R.id.mywallet_titile_back:
			finish();
			break;

		default:
			break;
		}
	}
}
