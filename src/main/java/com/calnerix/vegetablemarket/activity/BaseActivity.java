/*
 * Shared base for the app's screens: it builds two image-loading option sets, wires the common
 * title bar, offers dialog, progress and toast helpers, and can attach a right-side sliding menu.
 * Subclasses call initTitle after setContentView. Touches flow from onTouchEvent into the
 * GestureDetector made by initSlidingMenu, which calls back onFling; a rightward fling there opens
 * mSlidingMenu, so the menu must be set up before flings are handled.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 所有Activity的父类，每个Activity都继承自此类
 */
public class BaseActivity extends Activity implements View.OnClickListener,
		GestureDetector.OnGestureListener {
	public ImageView action_left;
	/** header */
	public ImageView avatar_right;

	/** 标题 */
	private TextView tvTitle;
	public ImageView action_right;
	/** 返回键 */

	protected ImageButton btBack;

	private Dialog dialog;
	protected ProgressDialog mProgressDialog;
	private Toast mToast;
	public SlidingMenu mSlidingMenu;
	private GestureDetector mGestureDetector;
	private int flag;
	/**
	 * Minimum horizontal travel in pixels for a fling to count; minVelocity of 0 accepts any
	 * nonzero speed.
	 */
	private final int verticalMinDistance = 20;
	private final int minVelocity = 0;
	protected DisplayImageOptions avatarOptions;
	 private TextView nickname_right;
	protected DisplayImageOptions  imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Avatar options round corners with a 1000 px radius and show the stall placeholder while
		// loading or for an empty URI; the normal image options decode with in-sample scaling and
		// RGB_565 to cut memory per bitmap, falling back to the dish placeholder on an empty URI
		// or failure.
		super.onCreate(savedInstanceState);

		/***  初始化圆形或圆角图片选项*/
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.stall_default)
                .showImageForEmptyUri(R.drawable.stall_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        
        /** 普通图片选项 */
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

	}

	/**
	 * 头部布局活动标题等初始化
	 * 
	 * @param title
	 */
	public void initTitle(String title) {
		// Must run after setContentView, since every view is found in the current layout; the back
		// button simply finishes the activity, and the two action icons are only looked up for
		// subclasses to configure.
		tvTitle = (TextView) findViewById(R.id.public_title_text);
		tvTitle.setText(title);
		btBack = (ImageButton) findViewById(R.id.public_titile_back);
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		action_left = (ImageView) findViewById(R.id.public_title_action_left);
		action_right = (ImageView) findViewById(R.id.public_title_action_right);
	}

	/**
	 * 右滑拉出菜单初始化
	 */
	public void initSlidingMenu() {
		// Touch mode above is NONE so the library never opens the menu by dragging; opening
		// happens only through onFling via this detector.
		mGestureDetector = new GestureDetector(this, this);
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.RIGHT);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// The menu takes 66 percent of the screen width, truncated; for a 1080 px screen that is
		// 712 px.
		mSlidingMenu.setBehindWidth((int) (0.66 * SystemUtils.getScreenWidth(this)));
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mSlidingMenu.setMenu(R.layout.right_menu);
		// These views live in right_menu, so they are found only after setMenu has attached it;
		// setUserInfo relies on nickname_right being set here.
		avatar_right = (ImageView) findViewById(R.id.avatar_right);
		nickname_right = (TextView) findViewById(R.id.nickname_right);
	}

	/**
	 * 检查登录状态: a logged-in user goes to c, others to the login screen
	 */
	void checkLogin(Class c) {
		startActivity(new Intent(this, TextUtils.isEmpty(UserInfo.getInstance().getUserId()) ? LoginActivity.class : c));
	}

	/**
	 * 显示右滑菜单个人资料
	 */
	public void setUserInfo() {
		if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			nickname_right.setText("您还没有登录");
			return;
		}
		nickname_right.setText(UserInfo.getInstance().getNickename());
	}

	 @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // setIntent makes later getIntent calls return the new intent rather than the one that
	        // first created the activity.
	        setIntent(intent);
	        String login = getIntent().getStringExtra("login");
	        if (TextUtils.isEmpty(login)) {
	        }
	    }
	 
	 @Override
	 public void onClick(View v) {
	    }
	    public void intent2Activity(Class c) {
	        Intent intent = new Intent(this, c);
	        startActivity(intent);
	    }
	    public void startActivity4Result(Class c, int requestCode) {
	        Intent intent = new Intent(this, c);
	        startActivityForResult(intent, requestCode);
	    }
	    
	 public void showToast(String s) {
	        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	    }

	/**
	 * 显示Dialog
	 * 
	 * @param view
	 * @param titleString
	 */
	public void showDialog(View view, String titleString) {
		dialog = new Dialog(this);
		dialog.setContentView(view);
		dialog.setTitle(titleString);
		dialog.show();
	}

	/**
	 * Dismisses only the dialog from the most recent showDialog call, since each call replaces the
	 * field; it needs a prior showDialog.
	 */
	public void removeDialog() {
		dialog.dismiss();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 判断手势。坐标数字
		try {
			if (e1 == null || e2 == null)
				return false;
			// Example: a fling from x=100 to x=150 travels 50 px rightward, beyond 20, so the menu
			// opens; the same distance leftward only logs.
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				SystemUtils.printCZ("向左手势");
			} else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				mSlidingMenu.showMenu();
				SystemUtils.print("向右手势");
			}
		} catch (Exception e) {
			// Any exception is printed and the fling is reported as unconsumed.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 滑动的监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// If initSlidingMenu has not run the detector is null and the exception is swallowed,
			// so touches still fall through to the default handler.
			this.mGestureDetector.onTouchEvent(event);
		} catch (Exception e) {

		}
		return super.onTouchEvent(event);
	}

	/**
	 * 显示提示dialog
	 */
	public void showProgressDialog(String strTitle, String strMessage) {
		// One progress dialog is created lazily and reused; it cannot be cancelled by back, so
		// callers close it with dismissProgressDialog.
		if (this.mProgressDialog == null) {
			this.mProgressDialog = new ProgressDialog(this);
			this.mProgressDialog.setCancelable(false);
		}
		this.mProgressDialog.setTitle(strTitle);
		this.mProgressDialog.setMessage(strMessage);
		if (!this.mProgressDialog.isShowing()) {
			this.mProgressDialog.dismiss();
		}
		this.mProgressDialog.show();
	}

	/**
	 * 取消提示dialog
	 */
	public void dismissProgressDialog() {
		DialogTool.dismissDialog(this.mProgressDialog);
	}

	/**
	 * 显示短Toast
	 * 
	 * @param msg
	 */
	public void showMsg(String msg) {
		// A single Toast is reused so a new message replaces the visible text instead of queuing
		// behind earlier ones.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	protected void showMsg(int resId) {
		if (this.mToast == null) {
			this.mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);

		} else {
			this.mToast.setText(resId);
		}

		this.mToast.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
