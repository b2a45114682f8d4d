/*
 * Shows a loading dialog that ignores the back key, with a frame animation and a tip line laid out
 * from dialog_js_loading. The animation resource and tip come from the three-argument constructor
 * or the setters and are applied in onCreate, so they must be set before the dialog is first
 * shown.
 */
package com.calnerix.vegetablemarket.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

/**
 * 自定义圈圈加载
 *
 */
public class JSLoadingDialog extends Dialog {

	/**
	 * Animation-list drawable id. It stays 0 with the first two constructors, which makes onCreate
	 * skip initData and leaves the image and text as the layout defines them.
	 */
	private int mResid;
	private ImageView mImageView;
	private TextView mLoadingTv;
	private String mLoadingTip;
	private AnimationDrawable mAnimation;

	public String getmLoadingTip() {
		return mLoadingTip;
	}

	public void setmLoadingTip(String mLoadingTip) {
		this.mLoadingTip = mLoadingTip;
	}

	public int getmResid() {
		return mResid;
	}

	public void setmResid(int mResid) {
		this.mResid = mResid;
	}

	public JSLoadingDialog(Context context) {
		super(context);
	}

	public JSLoadingDialog(Context context, int theme) {
		super(context, theme);
		// Touching outside the dialog does not close it; the one-argument constructor leaves this
		// setting at its default.
		this.setCanceledOnTouchOutside(false);
	}

	public JSLoadingDialog(Context context, String content,int id) {
		super(context);
		this.mLoadingTip = content;
		this.mResid=id;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_js_loading);
		initView();
		if (mResid != 0) {
			initData();
		}
	}

	// 当按下返回键时,loading_dialog不消失
	@Override
	public void onBackPressed() {
		return;
	}

	private void initData() {
		// The resource must be an animation-list, because the background is cast to
		// AnimationDrawable below.
		mImageView.setBackgroundResource(mResid);
		// 通过ImageView对象拿到背景显示的AnimationDrawable
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// 在视图消息队列中启动动画
		mImageView.post(new Runnable() {

			@Override
			public void run() {
				// Runs after the post, once the view is attached; calling start directly in
				// onCreate can leave the animation on its first frame.
				mAnimation.start();
			}
		});
		mLoadingTv.setText(mLoadingTip);
	}

	private void initView() {
		mLoadingTv = (TextView) findViewById(R.id.tv_dialog_text);
		mImageView = (ImageView) findViewById(R.id.iv_dialog_image);
	}

}
