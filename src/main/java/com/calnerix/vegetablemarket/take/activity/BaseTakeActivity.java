/*
 * Base activity for the take screens that provides a title bar, navigation helpers, dialogs and
 * toasts. onCreate builds two image-loading option sets for subclasses to use. initTitle must be
 * called after the subclass's setContentView, because it looks the title views up in the inflated
 * layout. showDialog and removeDialog share one dialog field, while the progress dialog and the
 * message toast are created once and then reused.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.view.MarqueeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BaseTakeActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "BaseTakeActivity";
	private MarqueeTextView tvTitle;
	protected ImageButton btBack;
	public Button action_left;// 标题左边按钮
	public Button action_right;
	private Dialog dialog;
	private Toast mToast;
	protected ProgressDialog mProgressDialog;

	protected DisplayImageOptions avatarOptions;// 头像加载配置

	protected DisplayImageOptions imageOptions;// 图片加载配置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same placeholder shows while loading and for an empty URI. Resetting the view before
		// each load keeps a recycled view from showing its previous avatar.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tou)
				.showImageForEmptyUri(R.drawable.tou).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(1000))// 设置成圆角图片
				.build();

		// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, at the cost of
		// transparency. IN_SAMPLE_INT downsamples large images by an integer factor while
		// decoding.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)// 内存缓存
				.cacheOnDisk(true)// 本地缓存
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片缩放方式
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Throws NullPointerException if called before setContentView or on a layout without these
	 * ids. The back button finishes this activity. action_left is bound here, but action_right
	 * stays null.
	 */
	public void initTitle(String title) {
		tvTitle = (MarqueeTextView) findViewById(R.id.take_public_title_text);
		tvTitle.setText(title);
		btBack = (ImageButton) findViewById(R.id.take_public_titile_back);
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseTakeActivity.this.finish();
			}
		});
		action_left = (Button) findViewById(R.id.take_public_title_action_left);
	}

	public void intent2Activity(Class cls) {
		Intent intent = new Intent(BaseTakeActivity.this, cls);
		startActivity(intent);
	}

	/**
	 * 
	 * @param cls
	 *            要跳转到的目标activity
	 * @param requestCode
	 *            回调函数需要判断的结果码
	 */
	public void startActivity4Result(Class cls, int requestCode) {
		Intent mIntent = new Intent(BaseTakeActivity.this, cls);
		startActivityForResult(mIntent, requestCode);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each call replaces the field, so removeDialog dismisses only the most recent dialog.
	 */
	public void showDialog(View view, String title) {
		dialog = new Dialog(this);
		dialog.setContentView(view);
		dialog.setTitle(title);
		dialog.show();

	}

	/**
	 * Requires an earlier showDialog call, because until then the field is null.
	 */
	public void removeDialog() {
		dialog.dismiss();
	}

	/**
	 * Empty by default, so subclasses can override it and call super without side effects.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 显示ProgressDialog
	 */
	protected void showProgressDialog(String strTitle, String strMessage) {
		// The dialog is created lazily, kept, and made non-cancelable so the back key cannot close
		// it. Later calls only update its title and message.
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
	 * 关闭ProgressDialog
	 */
	protected void dismissProgressDialog() {
		// mProgressDialog is still null here if showProgressDialog has never run.
		DialogTool.dismissDialog(mProgressDialog);
	}

	/**
	 * 显示Toast
	 */
	protected void showMsg(String msg) {
		// Reusing one Toast lets a new message replace the current text instead of queueing
		// another toast behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * 显示Toast
	 */
	protected void showMsg(int resId) {
		// Follows the same reuse rule as the String overload, with the text taken from a string
		// resource.
		if (mToast == null) {
			mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(resId);
		}
		mToast.show();
	}

}
