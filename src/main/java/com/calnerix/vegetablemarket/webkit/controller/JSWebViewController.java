/*
 * Wraps a BridgeWebView with the loading, navigation and messaging steps the web screens use.
 * loadUrl installs a BridgeWebViewClient that shows the loading dialog when a page starts. When
 * the page finishes, the client hides the dialog, sets the title, toggles the back view, and sends
 * the page a native_ready message carrying the market id, user id and device id. The other methods
 * forward to the WebView or the Activity, and several skip a null WebView. The two beans for the
 * ready message are static, created once in getInstance and shared by every page.
 */
package com.calnerix.vegetablemarket.webkit.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.SystemUtils;
import com.calnerix.vegetablemarket.view.jsbridge.BridgeHandler;
import com.calnerix.vegetablemarket.view.jsbridge.BridgeWebView;
import com.calnerix.vegetablemarket.view.jsbridge.BridgeWebViewClient;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;
import com.calnerix.vegetablemarket.webkit.util.GsonUtil;
import com.calnerix.vegetablemarket.webkit.util.bean.NativeReadyInfo;
import com.calnerix.vegetablemarket.webkit.util.bean.WebNeedInfoBean;

/**
 * @Desc:WebView类控制器
 */
public class JSWebViewController {

	private static final String TAG = "JSWebViewController";
	private static JSWebViewController controller;
	/**
	 * Rewritten on every page finish and shared by all WebViews.
	 */
	private static WebNeedInfoBean webNeedInfoBean;
	private static NativeReadyInfo nativeReadyInfo;

	private JSWebViewController(){}

	public static JSWebViewController getInstance(){
		if(controller == null){
			controller = new JSWebViewController();

			webNeedInfoBean = new WebNeedInfoBean();
			nativeReadyInfo = new NativeReadyInfo();
		}

		return controller;
	}

	/**
	 * @Desc:设置Web通信的默认处理方法
	 */
	public void setDefaultHandler(BridgeWebView wv,BridgeHandler handler){
		wv.setDefaultHandler(handler);
	}

	/**
	 * @return 从网页获取title
	 */
	public String getWebTitle(BridgeWebView wv){
		return wv.getTitle();
	}

	/**
	 * @Desc:刷新Web,重新加载
	 */
	public void reloadWeb(BridgeWebView wv){
		if(wv != null){
			wv.reload();
		}
	}

	/**
	 * @Desc:回退web
	 */
	public void goBackWeb(Context context, BridgeWebView wv,TextView tv){
		// With no web history left, back is handed to the Activity, so context must be an
		// Activity.
		if(wv != null && wv.canGoBack()){
			wv.goBack();
			// After stepping back, the back view stays visible only while more history remains.
			if(wv != null && wv.canGoBack()){
				tv.setVisibility(View.VISIBLE);
			}else{
				tv.setVisibility(View.GONE);
			}
		}else{
			((Activity)context).onBackPressed();
		}
	}

	/**
	 * @Desc:关闭JSWebViewActivity
	 */
	public void closeWeb(Context context){
		((Activity)context).finish();
	}

	/**
	 * @Desc:加载网页
	 */
	public void loadUrl(final Context context, final BridgeWebView wv, String url, final JSLoadingDialog loadingDialog, final TextView tv, final String titleCenter){


		// Each call replaces any client set earlier, so only the latest dialog, title and back
		// view are updated.
		wv.setWebViewClient(new BridgeWebViewClient(wv){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view, url, favicon);
				if(loadingDialog != null){
					loadingDialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}

				// A titleCenter of "1" leaves the title untouched, an empty or null value uses the
				// page's own title, and any other text is shown as given. In the last two cases
				// context must be a MyWebViewActivity.
				if("1".equals(titleCenter)){//没有title

				}else{//带有标题
					if(TextUtils.isEmpty(titleCenter)){//为空则设置默认的标题
						((MyWebViewActivity)context).setCenterTitle(view.getTitle());
					}else{
						((MyWebViewActivity)context).setCenterTitle(titleCenter);
					}
				}

				// The back view shows only when the page has history, for example after following
				// a link inside it.
				if(view.canGoBack()){
					tv.setVisibility(View.VISIBLE);
				}else{
					tv.setVisibility(View.GONE);
				}

				//给web传递信息-准备ok
				webNeedInfoBean.setMarket_id(App.getInstance().getMarketId());
				webNeedInfoBean.setUser_id(UserInfo.getInstance().getUserId());
				webNeedInfoBean.setMobile_sn(SystemUtils.getDeviceUUID(context));

				Log.e(TAG, "App.getInstance().getMarketId()==" + App.getInstance().getMarketId());
				Log.e(TAG, "UserInfo.getInstance().getUserId()==" + App.getInstance().getMarketId());
				Log.e(TAG, "SystemUtils.getDeviceUUID(context)==" + App.getInstance().getMarketId());
				Log.e(TAG, GsonUtil.getJsonStringByEntity(webNeedInfoBean));

				nativeReadyInfo.setSuccess("SUCCESS");
				nativeReadyInfo.setMsg("准备OK");
				nativeReadyInfo.setMethod("native_ready");
				// The model holds the bean as a JSON string, so the page receives a string nested
				// inside the outer JSON.
				nativeReadyInfo.setModel(GsonUtil.getJsonStringByEntity(webNeedInfoBean));

				Log.e(TAG,GsonUtil.getJsonStringByEntity(nativeReadyInfo));
				// This is sent on every page finish, including reloads and back steps, so a page
				// can receive native_ready more than once.
				wv.send(GsonUtil.getJsonStringByEntity(nativeReadyInfo));
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				String data="网络连接异常！";
				// Replaces the page body with the fixed message text by running it as a
				// javascript: URL.
				view.loadUrl("javascript:document.body.innerHTML=\""+data+"\"");
			}

		});


		wv.loadUrl(url);
	}

	/**
	 * @Desc:native向web发送消息
	 */
	public void sendFromNative(BridgeWebView wv, String data){
		if(wv != null){
			wv.send(data);
		}
	}

	/**
	 * @Desc:加载网页js方法
	 */
	public void loadJSMethod(BridgeWebView wv, String method){
		if(wv != null){
			// Runs xxJS.<method>() with no arguments, so the page must define that object and
			// method.
			wv.loadUrl("javascript:xxJS."+method+"()");//注意方法名xxJS要与网页方法名前一致，后面的()不能省略，否则方法调不出，切记
		}
	}
}
