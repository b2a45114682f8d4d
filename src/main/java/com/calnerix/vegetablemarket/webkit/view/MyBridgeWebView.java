/*
 * A bridge web view whose every constructor first applies fixed settings (DOM storage, windows
 * opened by script, zoom support with built-in zoom off, wide viewport with overview-mode loading)
 * and then installs MyWebViewHandler.getInstance(context) as the default handler. Both steps run
 * after the superclass constructor has finished.
 */
package com.calnerix.vegetablemarket.webkit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calnerix.vegetablemarket.view.jsbridge.BridgeWebView;
import com.calnerix.vegetablemarket.webkit.controller.MyWebViewHandler;

/**
 * @ClassName      : WebView的初始化和配置
 * @Package        : com.calnerix.vegetablemarket.webkit.view
 */
public class MyBridgeWebView extends BridgeWebView{

	public MyBridgeWebView(Context context) {
		super(context);
		setSetting();
		setHandler(context);
	}

	public MyBridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSetting();
		setHandler(context);

	}

	public MyBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSetting();
		setHandler(context);

	}
	
	/**
	 * 基本配置
	 */
	private void setSetting(){
		// These settings change only this view's own WebSettings, so other web views keep their
		// defaults.
		getSettings().setDomStorageEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(false);
		getSettings().setUseWideViewPort(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
	}
	
	/**
	 * 设置默认的MyWebViewHandler
	 * @param context
	 */
	private void setHandler(Context context){
		setDefaultHandler(MyWebViewHandler.getInstance(context));
	}

	
}
