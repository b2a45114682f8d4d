/*
 * Receives each message the web page sends over the bridge, reads its type field and dispatches on
 * it. config and getUserInfo reply through the CallBackFunction. The other types change the
 * screen, open native activities, or show a toast or the coupon dialog. The dialog is built once
 * per handler in the constructor from the given Context. The static DataHandlerController is only
 * set in getInstance, so handlers should be created through it.
 */
package com.calnerix.vegetablemarket.webkit.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.VegetableDetailesActivity;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.jsbridge.BridgeHandler;
import com.calnerix.vegetablemarket.view.jsbridge.CallBackFunction;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc:自定义Handler处理器
 */
@SuppressLint("ShowToast")
public class MyWebViewHandler implements BridgeHandler {

	private static final String TAG = "MyWebViewHandler";
	private Context context;
	/**
	 * Overwritten by each getInstance call.
	 */
	private static MyWebViewHandler myWebViewHandler;
	private static DataHandlerController controller;
	private Dialog msgDialog;
	private TextView tvMsgDialog;
	private Button btnMsgDialog;

	public MyWebViewHandler(Context context){
		this.context = context;
		initMsgDialog();
	}

	/**
	 * Builds a new handler on every call rather than reusing one, and sets the shared controller
	 * that handler() depends on.
	 */
	public static MyWebViewHandler getInstance(Context context){
		myWebViewHandler = new MyWebViewHandler(context);
		controller = DataHandlerController.getInstance();

		return myWebViewHandler;
	}

	private void initMsgDialog(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_html_get_coupon_success,null);
		msgDialog = new Dialog(context,R.style.dialog_forget);
		msgDialog.setCanceledOnTouchOutside(false);/*设置点击外框不消失*/
		msgDialog.setContentView(view);
		tvMsgDialog = (TextView) view.findViewById(R.id.tv_get_coupon_from_web_msg);
		btnMsgDialog = (Button)view.findViewById(R.id.btn_dialog_ok);

		// The OK button only dismisses the dialog; touches outside it are ignored.
		btnMsgDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				msgDialog.dismiss();
			}
		});
	}

	@Override
	public void handler(String data, CallBackFunction function) {

		Intent intent = new Intent();

		//------------------------------------处理web传递过来的字符串
		Log.e(TAG,"date=="+data);
		JSONObject json = null;
		String type = "";
		// If data is not valid JSON, type stays empty and the message reaches the default case, so
		// json is null only where it is never read.
		try {
			json = new JSONObject(data);
			type = JSONUtils.getString(json,"type","");//web传递过来的指令
		} catch (JSONException e) {
			e.printStackTrace();
		}

		switch (type){
			case "ready"://在web准备就绪之后就会调用
				break;
			case "error"://对于一个JS API的错误
				break;
			case "checkJsApi":
				break;
			case "getUserInfo"://获取userid与access_token等信息
				// getUserInfo ignores the data passed along; the reply is the same as for config.
				function.onCallBack(controller.getUserInfo(data));
				break;
			case "showOptionMenu"://显示右上角菜单接口
				controller.showOptionMenu(context);
				break;
			case "closeWindows"://关闭网页
				controller.closeWindows(context);
				break;
			case "hideOptionMenu"://隐藏右上角菜单接口
				controller.hideOptionMenu(context);
				break;
			case "config"://js初始化配置，向Web传递Native信息
				function.onCallBack(controller.config(data));
				break;

			case "jumpURI"://进入指定页面
				String jumpURI = JSONUtils.getString(json,"URI","");
				// Opens the login screen for a result with request code 120, so the answer comes
				// back to MyWebViewActivity's onActivityResult.
				if("register_login".equals(jumpURI)){
					intent.setClass(context,LoginActivity.class);
					intent.putExtra("flag",15);
					((MyWebViewActivity)context).startActivityForResult(intent,120);
				}
				if("stall_detail".equals(jumpURI)){
					String sellerid = JSONUtils.getString(json,"seller_id","");
					intent.setClass(context,StallDetailActivity.class);
					intent.putExtra("sellerid", sellerid);
					intent.putExtra("type", "3");
					((MyWebViewActivity)context).startActivity(intent);
				}
				if("vegetable_detail".equals(jumpURI)){
					String sellerid = JSONUtils.getString(json,"seller_id","");
					String product_id = JSONUtils.getString(json,"product_id","");

					intent.setClass(context, VegetableDetailesActivity.class);
					intent.putExtra("sellerId", sellerid);
					intent.putExtra("id", product_id);
					((MyWebViewActivity)context).startActivity(intent);
				}

				// Runs for every URI after the checks above. The three keys handled here match no
				// case in DataHandlerController, so nothing opens twice.
				controller.jumpURI(context,jumpURI);
				break;
			case "getCouponMsg"://领券提示
				String couponmsg = JSONUtils.getString(json,"value","");
				// The dialog is shown before its text is set, so the text changes while it is
				// already visible.
				msgDialog.show();
				tvMsgDialog.setText(couponmsg);
				break;
			case "sendMsg":
				String msg = JSONUtils.getString(json,"value","");
				Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
}
