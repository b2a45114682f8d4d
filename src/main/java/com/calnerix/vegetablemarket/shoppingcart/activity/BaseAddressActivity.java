/*
 * Base activity giving screens shared helpers: a title bar whose back button closes the activity,
 * starting other activities by class, and toasts, a plain dialog and a progress dialog. showMsg
 * reuses one Toast, showProgressDialog reuses one non-cancelable ProgressDialog, and showDialog
 * and removeDialog share the dialog field. initTitle looks views up by id, so the layout must be
 * set first.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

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

public class BaseAddressActivity extends Activity implements View.OnClickListener {
	public Button action_left;
	public ImageView action_right;
	public ImageView avatar_right;
	public SlidingMenu mSlidingMenu;
	private Dialog dialog;
	private TextView tvTitle;
	protected ImageView btBack;
	// 显示进度条对话框
	protected ProgressDialog mProgressDialog;

	// Toast
	private Toast mToast;

	private TextView nickname_right;

	protected DisplayImageOptions imageOptions;
	protected DisplayImageOptions avatarOptions;

	private int flag;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Needs a content view holding the title text and back image ids; otherwise findViewById
	 * returns null and setText fails.
	 */
	public void initTitle(String text) {
		tvTitle = (TextView) findViewById(R.id.iv_public_new_title_text);
		tvTitle.setText(text);
		btBack = (ImageView) findViewById(R.id.iv_public_new_title_back);
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void intent2Activity(Class c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	
	/**
	 * The result comes back to onActivityResult with the same requestCode.
	 */
	public void startActivity4Result(Class c, int requestCode) {
		Intent intent = new Intent(this, c);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View arg0) {
		
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each call makes a new Dialog and keeps only the latest in the field.
	 */
	public void showDialog(View view, String str) {
		dialog = new Dialog(this);
		dialog.setContentView(view);
		dialog.setTitle(str);
		dialog.show();
	}

	/**
	 * showDialog must have run first, since dialog is only assigned there.
	 */
	public void removeDialog() {
		dialog.dismiss();
	}

	/**
	 * 显示进度对话框
	 * 
	 * @param title
	 *            对话宽标题
	 * @param msg
	 *            对话框内容
	 */
	public void showProgressDialog(String title, String msg) {
		// Built once and kept; later calls only change title and message and show it again.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);
		if (!mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		mProgressDialog.show();
	}

	/**
	 * 关闭进度对话框
	 */
	public void dismissProgressDialog() {
		DialogTool.dismissDialog(mProgressDialog);
	}

	/**
	 * One Toast is kept and its text replaced, so quick repeated calls update the visible toast
	 * instead of queueing several.
	 */
	public void showMsg(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}

		mToast.show();
	}

	protected void showMsg(int resId) {
		if (mToast == null) {
			mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(resId);
		}

		mToast.show();
	}
}
