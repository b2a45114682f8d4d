/*
 * Base activity that supplies a shared title bar, a right-side sliding menu opened by a rightward
 * fling, login prompts, toasts, and dialog helpers for its subclasses. Subclasses call initTitle
 * and initSlidingMenu after setting a layout; initSlidingMenu creates the gesture detector that
 * onTouchEvent feeds and that triggers onFling, and it also wires the menu's rows to onClick. The
 * hand-out row either asks the user to log in through a CommonDialog that is shared with
 * checkLogin, or starts a background task that reads the user's expressman_flag and opens the
 * matching screen. A single ProgressDialog and a single Toast are reused across calls.
 */
package com.calnerix.vegetablemarket.orders.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.ApplyHandOuterActivity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.take.activity.TakeHomeActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.SystemUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.slidingmenu.lib.SlidingMenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener {
	public SlidingMenu mSlidingMenu;
	public ImageButton btBack;
	public ImageView action_left, avatar_right;
	private Toast mToast;

	private int flag;
	/**
	 * Minimum horizontal distance in pixels between the down and up points of a fling before it
	 * counts as a swipe.
	 */
	private final int verticalMinDistance = 20;
	/**
	 * With zero here, any fling whose horizontal speed is not exactly zero passes the velocity
	 * check.
	 */
	private final int minVelocity = 0;
	private GestureDetector mGestureDetector;
	public ImageView action_right;
	private TextView nickname_right;

	private TextView tvTitle;
	/**
	 * Created lazily by whichever of onClick or checkLogin needs it first, then reused by both.
	 */
	CommonDialog commondialog;
	protected DisplayImageOptions avatarOptions;
	protected ProgressDialog mProgressDialog;// 进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 初始化标题
	 * 
	 * @param title
	 */
	public void initTitle(String title) {
		// Must be called after a layout containing the public title views is set, or these lookups
		// return null and setText throws.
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
		mGestureDetector = new GestureDetector(this, this);
		mSlidingMenu = new SlidingMenu(BaseFragmentActivity.this);
		mSlidingMenu.setMode(SlidingMenu.RIGHT);
		// Touch on the content does not drag the menu open; opening is left to onFling, which
		// calls showMenu.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		int screenWidth = SystemUtils.getScreenWidth(this);
		// The menu takes two thirds of the screen width, truncated: for a 1080 pixel wide screen
		// 0.66 * 1080 = 712.8, so the menu is 712 pixels wide.
		mSlidingMenu.setBehindWidth((int) (0.66 * screenWidth));
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.attachToActivity(BaseFragmentActivity.this,
				SlidingMenu.SLIDING_WINDOW);
		mSlidingMenu.setMenu(R.layout.right_menu);
		// Runs after setMenu, because the row lookups below search the menu layout.
		getSlidingMenuView();
		

	}
	/**
	 * 获取右滑菜单里面的控件
	 * */
	private void getSlidingMenuView() {
		// The avatar and nickname are looked up through the activity, the remaining rows through
		// mSlidingMenu, and all rows send their clicks to this class's onClick.
		avatar_right = (ImageView) findViewById(R.id.avatar_right);
		avatar_right.setOnClickListener(this);
		nickname_right = (TextView) findViewById(R.id.nickname_right);
		mSlidingMenu.findViewById(R.id.my_wallet).setOnClickListener(this);
		mSlidingMenu.findViewById(R.id.order_center).setOnClickListener(this);
		mSlidingMenu.findViewById(R.id.message_center).setOnClickListener(this);
		mSlidingMenu.findViewById(R.id.message_tv).setOnClickListener(this);
		mSlidingMenu.findViewById(R.id.my_follow).setOnClickListener(this);
		mSlidingMenu.findViewById(R.id.setting_right).setOnClickListener(this);
		mSlidingMenu.findViewById(R.id.toggle_hand_out).setOnClickListener(this);
		// With no user id the nickname keeps its layout text; setUserInfo does its own check, so
		// it can be called again later, for example after a login.
		if (UserInfo.getInstance().getUserId() == null || UserInfo.getInstance().getUserId().isEmpty()) {
			return;
		}
		Log.e("ysz", "---setUserInfo----");
		setUserInfo();
	}


	/**
	 * Depends on getSlidingMenuView having run first, since nickname_right is only assigned there.
	 */
	public void setUserInfo() {
		// 显示右滑菜单个人资料
		if (UserInfo.getInstance().getUserId() == null || UserInfo.getInstance().getUserId().isEmpty()) {
			nickname_right.setText("您还没有登录");
			return;
		}
		nickname_right.setText(UserInfo.getInstance().getNickename());
		Log.i("99", "base,nickname_right="+nickname_right+",UserInfo.getInstance().getNickename()="+UserInfo.getInstance().getNickename());
	}


	public void onClick(View v) {
		// Only the hand-out row is handled here; the other ids registered in getSlidingMenuView
		// fall through with no action in this class.
		switch (v.getId()) {
			case R.id.toggle_hand_out:
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					// Because the dialog is built once and shared, its confirm action is that of
					// whichever method created it first; only the checkLogin version adds the flag
					// extra to the login intent.
					if (commondialog == null) {
						commondialog = new CommonDialog(this, R.style.common_ios_dialog);
						commondialog.setTitleUnEnable();
						commondialog.setConfirmBtnText("去登录");
						commondialog.setCancelBtnText("取消");

						android.view.View.OnClickListener confirmClickListener = new View.OnClickListener() {
							public void onClick(View v) {
								startActivity(new Intent(BaseFragmentActivity.this, LoginActivity.class));
								commondialog.dismiss();

							}
						};

						android.view.View.OnClickListener cancelListener = new View.OnClickListener() {

							public void onClick(View v) {
								commondialog.dismiss();
							}
						};

						commondialog.setConfirmBtnListener(confirmClickListener);
						commondialog.setCancelBtnListener(cancelListener);

						commondialog.setTitle("未登录，是否登录?");
					}
					commondialog.show();
				} else {
					// A logged-in user goes through ApplyExpmanFragmentTask, which picks the
					// screen from the server's expressman_flag.
					new ApplyExpmanFragmentTask().execute();
				}
				break;
		}
	}

	/**
	 * Opens the given activity directly when a user id is present, otherwise shows the shared
	 * login prompt.
	 */
	void checkLogin(Class c) {
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			startActivity(new Intent(this, c));
		} else {
			if (commondialog == null) {
				commondialog = new CommonDialog(this, R.style.common_ios_dialog);
				commondialog.setTitleUnEnable();
				commondialog.setConfirmBtnText("去登录");
				commondialog.setCancelBtnText("取消");

				android.view.View.OnClickListener confirmClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(BaseFragmentActivity.this, LoginActivity.class);
						in.putExtra("flag", flag);
						startActivity(in);
						commondialog.dismiss();

					}
				};

				android.view.View.OnClickListener cancelListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commondialog.dismiss();
					}
				};

				commondialog.setConfirmBtnListener(confirmClickListener);
				commondialog.setCancelBtnListener(cancelListener);

				commondialog.setTitle("未登录，是否登录?");
			}
			commondialog.show();
		}

	}

	/**
	 * 跳转activity
	 *
	 * @param c
	 *            Class
	 */
	public void intent2Activity(Class c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	protected void showMsg(String msg) {
		// One Toast is reused, so a new message replaces the text of the one on screen instead of
		// queuing behind it.
		if (mToast == null)
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		else
			mToast.setText(msg);
		mToast.show();
	}

	/**
	 * 带参数跳转
	 *
	 * @param c
	 *            Class
	 * @param requestCode
	 */
	public void startActivity4Result(Class c, int requestCode) {
		Intent intent = new Intent(this, c);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 弹出与消息
	 *
	 * @param message
	 */
	public void showToast(String message) {
		// Unlike showMsg, this builds a new Toast on every call.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private Dialog dialog;

	/**
	 * 弹出dialog
	 *
	 * @param view
	 * @param title
	 */
	public void showDialog(View view, String title) {
		// Each call builds a new Dialog and overwrites the field, so removeDialog only dismisses
		// the most recently shown one.
		dialog = new Dialog(this);
		dialog.setContentView(view);
		dialog.setTitle(title);
		dialog.show();
	}

	/**
	 * 取消dialog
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
		try {
			if (e1 == null || e2 == null) {
				return false;
			}
			// Example: a fling from x = 150 to x = 100 gives 150 - 100 = 50, which is more than
			// 20, so it counts as a left swipe and is only logged.
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {

				SystemUtils.printCZ("向左手势");

			} else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				// A fling from x = 100 to x = 150 gives 50 > 20 and opens the menu; mSlidingMenu
				// is set here because the detector that reaches this method is only created in
				// initSlidingMenu.
				mSlidingMenu.showMenu();
				SystemUtils.print("向右手势");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns false, so the fling is not marked as consumed.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The detector is null until initSlidingMenu runs, so activities without a sliding menu
		// skip gesture handling.
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(event);
		}
		// 返回
		return super.onTouchEvent(event);
	}

	protected void showProgressDialog(String strTitle, String strMessage) {
		// Created once and made non-cancelable, so the back key does not close it; later calls
		// only update its title and message.
		if (null == mProgressDialog) {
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

	protected void dismissProgressDialog() {
		DialogTool.dismissDialog(mProgressDialog);
	}

	private class ApplyExpmanFragmentTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; the user id is read at execution time rather than when the
			// task was created.
			String result = HttpData.getUserDetail(UserInfo.getInstance().getUserId());
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ((result == null) || (result.isEmpty())) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils.getString(jsonObject,
						"error_code", "");
				if (errorCode.equals("SUCCESS")) {
					JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject,
							"model");
					// Only the first element of the model array is read.
					if (jsonArray.length() > 0) {
						JSONObject json = jsonArray.getJSONObject(0);
						String flag = JSONUtils.getString(json,
								"expressman_flag", "");
						// A flag of "0" or "1" opens ApplyHandOuterActivity with that value as the
						// apply extra, "9" opens TakeHomeActivity, and any other value opens
						// nothing.
						if (flag.equals("0")) {
							Intent applyIntent = new Intent(
									BaseFragmentActivity.this,
									ApplyHandOuterActivity.class);
							applyIntent.putExtra("apply", "0");
							startActivity(applyIntent);
						}
						if(flag.equals("9")){
							startActivity(new Intent(BaseFragmentActivity.this, TakeHomeActivity.class));
						}
						if (flag.equals("1")) {
							Intent applyIntent = new Intent(
									BaseFragmentActivity.this,
									ApplyHandOuterActivity.class);
							applyIntent.putExtra("apply", "1");
							startActivity(applyIntent);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
