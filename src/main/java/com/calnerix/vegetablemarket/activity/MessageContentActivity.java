/*
 * Shows a web page in a BridgeWebView, loading the URL from the "jump_url" intent extra under a
 * title bar that shows the "title" extra. onCreate reads both extras, finds the views, wires the
 * back and close buttons, then calls initView to set the title, install a WebViewClient and load
 * the page. Back steps through the WebView's history before leaving the activity.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.view.jsbridge.BridgeWebView;

public class MessageContentActivity extends Activity implements View.OnClickListener {
	private LinearLayout mllBack;//返回图标布局
	private TextView mtvClose;//关闭按钮
	private TextView mtvTitle;//标题栏标题
	private BridgeWebView mwebView;//加载网页的WebView
	
	private String title;
	private String jump_url;
	private static final String TAG = "MessageContentActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_content);
		
        //Intent
        jump_url = getIntent().getStringExtra("jump_url");
        title = getIntent().getStringExtra("title");
        Log.e(TAG, "title==" + title);

        mllBack = (LinearLayout) findViewById(R.id.ll_back);
        mtvClose = (TextView) findViewById(R.id.tv_close);
        mtvTitle = (TextView) findViewById(R.id.tv_title_text);
        mwebView = (BridgeWebView) findViewById(R.id.wv_message_content);
        
        mllBack.setOnClickListener(this);
        mtvClose.setOnClickListener(this);
        
        initView();
	}
	/**
	 * 加载web页面
	 */
	private void initView() {
		mtvTitle.setText(title);
		// The client must be installed before loadUrl so the first page's onPageFinished also
		// reaches it.
		mwebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// On the first page canGoBack is false, so close stays GONE; after following a
				// link it becomes VISIBLE.
				if (mwebView != null && mwebView.canGoBack()) {
					mtvClose.setVisibility(View.VISIBLE);
				} else {
					mtvClose.setVisibility(View.GONE);
				}
			}
		});
		mwebView.loadUrl(jump_url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back steps through web history and only leaves the activity when there is none left.
		case R.id.ll_back:
			
			// 当前WebView界面是否可以后退
			if (mwebView != null && mwebView.canGoBack()) {
				
				// 点击返回按钮时，WebView返回上一个界面，非关闭activity
                mwebView.goBack();
            } else { 
            	
            	// 点击返回按钮时，关闭activity
                onBackPressed();
            }
			
			break;
		// Close finishes the activity at once, whatever history the WebView holds.
		case R.id.tv_close:
			finish();
			break;
		default:
			break;
		}
	}

}
