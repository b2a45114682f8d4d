/*
 * Base activity with shared helpers for payment screens. It binds a common title bar and a back
 * button, opens other activities with or without a request code, and shows a plain dialog, a
 * progress dialog and toasts. The progress dialog and the showMsg toast are created once and
 * reused through fields. Because of this, repeated calls update one instance instead of stacking
 * new ones.
 */
package com.calnerix.vegetablemarket.personpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Implements View.OnClickListener so that subclasses can pass this as the listener and override
 * onClick.
 */
public class BasePayActivity extends Activity implements View.OnClickListener {

	public SlidingMenu mSlidingMenu;
	public Button action_left;
	public ImageView action_right;
	public ImageView avatar_right;
	private TextView tvTitle;
	protected ImageView btBack;
	private TextView nickname_right;
	private Dialog dialog;
	protected DisplayImageOptions imageOptions;
	protected DisplayImageOptions avatarOptions;
	protected ProgressDialog mProgressDialog;
	private Toast mToast;
	private int flag;
	private GestureDetector mGestureDetector;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
	
	
	/**
	 * 初始化头标题
	 */
	public void initTitle(String text){
		tvTitle = (TextView) findViewById(com.calnerix.vegetablemarket.R.id.iv_public_new_title_text);
		tvTitle.setText(text);
		btBack = (ImageView) findViewById(com.calnerix.vegetablemarket.R.id.iv_public_new_title_back);
		btBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Activity的跳转和传值
	 * 
	 * @param cls
	 *            目标Activity的Class ；
	 */
	public void intent2Activity(Class cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * 带返回结果值的Activity跳转， 即startActivityForResult()
	 * 
	 * @param cls
	 *            目标Activity的Class ；
	 * @param requestCode
	 *            请求码，用户区分是哪个页面的返回结果；
	 */
	public void startActivity4Result(Class cls, int requestCode) {
		Intent intent = new Intent(this, cls);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Makes a new Toast on every call, unlike showMsg, which reuses one.
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Replaces the dialog field each time, so removeDialog only dismisses the dialog from the
	 * latest call.
	 */
	public void showDialog(View view, String title) {
		dialog = new Dialog(this);
		dialog.setContentView(view);
		dialog.setTitle(title);
		dialog.show();
	}

	/**
	 * Depends on showDialog having run first; before that the dialog field is still null.
	 */
	public void removeDialog() {
		dialog.dismiss();
	}
	
	/**
	 * 立即显示进度提示框
	 * 
	 * @param strTitle
	 *            标题
	 * @param strMessage
	 *            提示消息
	 */
	public void showProgressDialog(String strTitle, String strMessage) {
		// Creates the dialog lazily on first use and makes it non-cancelable, so the user cannot
		// close it with back. Later calls only change its title and message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setTitle(strTitle);
		mProgressDialog.setMessage(strMessage);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog.show();
	}
	
	
	
	
	/**
	 * 释放进度提示框
	 */
	public void dismissProgressDialog() {
		DialogTool.dismissDialog(mProgressDialog);
	}
	
	/**
	 * 显示Toast消息(文本)
	 * 
	 * @param msg
	 */
	public void showMsg(String msg) {
		// Keeps one Toast in mToast, so quick repeated messages replace the visible text instead
		// of queueing up.
		if (mToast == null) {
			mToast = Toast.makeText(BasePayActivity.this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * 显示Toast消息(资源ID)
	 * 
	 * @param resId
	 */
	protected void showMsg(int resId) {
		// Same reuse as the String overload, but takes a string resource id.
		if (mToast == null) {
			mToast = Toast.makeText(BasePayActivity.this, resId, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(resId);
		}
		mToast.show();
	}

	/**
	 * Empty default handler; subclasses put their own button handling here.
	 */
	@Override
	public void onClick(View v) {
	}
}
