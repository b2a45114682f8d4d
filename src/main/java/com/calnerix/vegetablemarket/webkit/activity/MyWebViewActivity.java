/*
 * Shows a URL passed in the launching Intent in a bridge web view under the default title bar.
 * onCreate sets the layout, reads the extras, builds and places the default title views, adjusts
 * them in initViews, and then gives the URL, loading dialog, close button and title to the shared
 * JSWebViewController to load the page. Going back, refreshing and reloading after a returning
 * activity also go through that controller.
 */
package com.calnerix.vegetablemarket.webkit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.webkit.controller.JSWebViewController;
import com.calnerix.vegetablemarket.webkit.view.MyBridgeWebView;

public class MyWebViewActivity extends BaseWebKitActivity{
    private static final String TAG = "MyWebViewActivity";
    private MyBridgeWebView webView;
    private JSWebViewController wvController;
    private String loadurl;
    private String typeTitle;
    private String choose_mobile_num, choose_market_id, choose_city_id;
    private int votetype;
    private String center_title = null;
    private JSLoadingDialog loadingDialog;
    private boolean isTitleSelf = true;
    private PopupWindow popupWindow;
    private LinearLayout llContentView;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before setDefaultLayout(true) so that initBaseView finds the
        // title bar containers in this layout.
        setContentView(R.layout.activity_ui_webview);
        webView = (MyBridgeWebView) findViewById(R.id.jsbridge_webview);

        wvController = JSWebViewController.getInstance();
        loadurl = getIntent().getStringExtra("loadurl");
        typeTitle = getIntent().getStringExtra("titleType");
        // votetype is 0 when the extra is absent, while the string extras are null when absent.
        votetype = getIntent().getIntExtra("votetype", 0);
        choose_market_id = getIntent().getStringExtra("choose_market_id");
        center_title = getIntent().getStringExtra("center_title");
        Log.e(TAG, "center_title==" + center_title);
        llContentView = (LinearLayout) findViewById(R.id.ll_jsbridge_webview);
        loadingDialog = new JSLoadingDialog(this, R.style.loadingdialog);//加载框
        // These three calls must stay in this order: find the containers first, then build the
        // views, then place them.
        setDefaultLayout(true);//使用默认框架
        setDefaultViews(true);//使用带有关闭的框架
        setDefaultPosition(true);//使用默认位置设置
        initViews();
        // center_title may be null when the Intent had no such extra.
        wvController.loadUrl(this,webView,loadurl,loadingDialog,getJstvLeftSecond(),center_title);
    }

    /**
     * 初始化标题栏按钮
     */
    private void initViews() {
        // The more button is hidden, so the popup listener below only fires if something makes
        // this view visible again.
        getJstvRightFirst().setVisibility(View.GONE);
        getJstvLeftFirst().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left-first button steps back through the controller, which is also given the
                // close button.
                wvController.goBackWeb(MyWebViewActivity.this, webView, getJstvLeftSecond());
            }
        });
        // The text is cleared so only the refresh image shows.
        getJstvRightSecond().setText("");
        getJstvRightSecond().setBackgroundResource(R.drawable.shuaxin);
        getJstvRightSecond().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wvController.reloadWeb(webView);
            }
        });
        //popwindow

        contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_bottom_jswebview, null);
        // The width fills the parent, the height is 800 pixels, and the final true makes the popup
        // focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 800, true);
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.WHITE));

        getJstvRightFirst().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAtLocation(llContentView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request code 120 comes back with result code 121; any other result
        // leaves the page as it is.
        if (requestCode == 120) {
            if (resultCode == 121) {
                wvController.reloadWeb(webView);
            }
        }
    }
}
