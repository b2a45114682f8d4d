/*
 * Static helpers shared across screens: money and sales-count formatting, layout inflation, a
 * login check that redirects to LoginActivity, one reusable toast, loading-view placement, a
 * parabolic fly-to animation, "HH:mm" comparison and date formatting. Most methods stand alone.
 * showToast and cancelToast share one static Toast. setAnim builds on createAnimLayout and
 * addViewToAnimLayout to place the moving view in a full-window overlay before animating it. Login
 * is judged only by whether the UserInfo singleton holds a non-empty user id.
 */
package com.calnerix.vegetablemarket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.user.UserInfo;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 工具类
 */
public class ChrisLeeUtils {

	public static String ACTION_WXFINISH = "com.calnerix.vegetablemarket.utils.wxfinish";
	public static String TAG = "ChrisLeeUtils";

	/**
	 * One shared Toast, so a new showToast message replaces the visible one instead of queuing
	 * behind it.
	 */
	private static Toast mToast;
	private static View loading = null;

	/**
	 * 格式化 xx.00 金额
	 * 
	 * @param money
	 * @return String
	 */
	public static String formatMoney(Float money) {
		// Null input yields "". DecimalFormat(".00") drops a zero integer part, so 0.5f formats as
		// ".50" and gets a leading "0" to become "0.50", while 12.3f stays "12.30".
		String formatMoney = "";
		if (money != null) {
			DecimalFormat decimalFormat = new DecimalFormat(".00");
			if (decimalFormat.format(money).substring(0, 1).equals(".")) {
				formatMoney = "0" + decimalFormat.format(money);
			} else
				formatMoney = "" + decimalFormat.format(money);
		}
		return formatMoney;
	}

	/**
	 * 格式化 xx.00 金额，0.00 时返回空字符串
	 * 
	 * @param money
	 * @return String
	 */
	public static String formatMoneyWithoutZero(Float money) {
		String formatMoney = "";
		if (money != null) {
			DecimalFormat decimalFormat = new DecimalFormat(".00");
			if (decimalFormat.format(money).substring(0, 1).equals(".")) {
				formatMoney = "0" + decimalFormat.format(money);
			} else
				formatMoney = "" + decimalFormat.format(money);
		}
		// The check runs after formatting, so a value that rounds to zero, such as 0.004f, is also
		// returned as "".
		if ("0.00".equals(formatMoney)) {
			formatMoney = "";
		}
		return formatMoney;
	}

	/**
	 * 加载loading，居中 ，自定义layout文件
	 * 
	 * @param rl_loading
	 *            父容器
	 * @param loading
	 *            子布局View
	 */
	public static void addLoadingViewInCenter(RelativeLayout rl_loading,
			View loading) {
		Log.i("loadingView", "loading" + loading + "rl_loading" + rl_loading);
		if (null != loading && null != rl_loading) {
			loading.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which switches the centring rule on.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			// Detaching first lets a view already in this container be re-added with new params on
			// repeated calls.
			rl_loading.removeView(loading);
			rl_loading.addView(loading, layoutParams);
		}
	}

	/**
	 * 隐藏loading菜单
	 * 
	 * @param loading
	 */
	public static void hideloadingView(View loading) {
		if (null != loading) {
			loading.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 销量计数单元转换 0 到 9999 原样输出 例如 123 10000 到 9999999 x.x万 例如 1234567 转换 123.4万
	 * 10000000 及其以上 xxx万 例如 15000000 转换 1500万
	 * 
	 * @param saleNum
	 * @return
	 */
	public static String saleNumChange(int saleNum) {
		String num = "";
		// Negative counts match no branch and return "".
		if (saleNum >= 0 && saleNum < 10000) {
			num = String.valueOf(saleNum);
		} else if (saleNum >= 10000 && saleNum < 10000000) {

			// Integer division truncates rather than rounds: 1234567 / 1000 = 1234, and 1234 / 10
			// = 123.4, giving "123.4万". 10000 gives "1.0万" because the float always prints a
			// decimal part.
			int sale = saleNum / 1000;
			float mediant = (float) sale / 10;
			num = mediant + "万";
		} else if (saleNum >= 10000000) {
			// Truncated to whole units: 19999999 gives "1999万".
			int wan = saleNum / 10000;
			num = wan + "万";
		}

		return num;
	}



	/**
	 * Inflates with no parent and returns a detached view for the caller to add. The three
	 * overloads differ only in how the LayoutInflater is obtained.
	 */
	public static View layoutToView(Context context, int resource,
			ViewGroup root) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(resource, null);
		return view;
	}

	public static View layoutToView(Activity activity, int resource,
			ViewGroup root) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resource, null);
		return view;
	}

	public static View layoutToView(LayoutInflater inflater, int resource,
			ViewGroup root) {
		View view = inflater.inflate(resource, null);
		return view;
	}

	/**
	 * Without a user id, LoginActivity is started instead, with an empty "flag" extra and the
	 * current time under "newtime". cls is not passed on to it.
	 */
	public static void jumpToActivityCheckLogin(Context context,
			Class<?> cls) {
		Intent intent = new Intent();

		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			intent.setClass(context, cls);
		} else {
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("flag", "");
			intent.putExtra("newtime", System.currentTimeMillis());
			Log.i("tag", System.currentTimeMillis() + "--curren--");
		}

		context.startActivity(intent);

	}
	
	
	/**
	 * Has a side effect: on false it has already launched LoginActivity, so callers only need to
	 * stop.
	 */
	public static boolean isLogin(Context context){
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				return true;
				
		} else {

			// 跳转到登陆页面
			    Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("flag", "");
				intent.putExtra("newtime", System.currentTimeMillis());
				Log.i("tag", System.currentTimeMillis() + "--curren--");

				context.startActivity(intent);

		}
		return false;
		
	}

	/**
	 * The context matters only on the first call, when the shared toast is created.
	 */
	public static void showToast(String text, Context context) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	// 创建动画层
	private static ViewGroup createAnimLayout(Activity context) {
		// A transparent full-window layer on the decor view lets the flying view draw above all
		// content. Each setAnim call adds a new layer.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// 将动画层设置给动画view
	private static View addViewToAnimLayout(final ViewGroup parent,
			final View view, int[] location, int width, int height) {
		// Window coordinates become left and top margins, which places the view over the start
		// point inside the full-window overlay.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 设置动画层和动画效果
	 * 
	 * @param activity
	 *            activity
	 * @param viewAnimation
	 *            动画view
	 * @param startView
	 *            起始点view
	 * @param endView
	 *            结束点view
	 * @param parabolaAnimitionListener
	 *            动画结束后 监听
	 * @param width
	 *            动画view宽
	 * @param height
	 *            动画view高
	 */
	public static void setAnim(Activity activity, final View viewAnimation,
			View startView, View endView,
			final ParabolaAnimitionListener parabolaAnimitionListener,
			int width, int height) {
		// viewAnimation must not already have a parent, or addView throws.
		final ViewGroup anim_mask_layout = createAnimLayout(activity);
		anim_mask_layout.addView(viewAnimation);

		int[] startLocation = new int[2];
		// 获取起始view在窗口中的X、Y坐标
		startView.getLocationInWindow(startLocation);
		final View view = addViewToAnimLayout(anim_mask_layout, viewAnimation,
				startLocation, width, height);
		int[] endLocation = new int[2];
		// 获取结束view在窗口中的X、Y坐标
		endView.getLocationInWindow(endLocation);

		// 计算位移
		int endX = 0 - startLocation[0] + endLocation[0];// 动画位移的X坐标
		// Displacement in window pixels: start (100, 800) and end (600, 200) give endX 500 and
		// endY -600, so the view moves right and up.
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		// X moves at constant speed while Y accelerates, so together they trace a curve rather
		// than a straight line.
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false keeps each child's own interpolator, which the curve depends on. The 300 ms
		// duration set on the set applies to both children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(300);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				viewAnimation.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束，隐藏动画view
			@Override
			public void onAnimationEnd(Animation animation) {
				// The listener argument must be non-null, or this callback throws.
				viewAnimation.setVisibility(View.GONE);
				parabolaAnimitionListener.parabolaAnimFinish();
			}
		});
	}

	public static void initAnimition(Context mContext, View view, int animId) {
		Animation animation = AnimationUtils.loadAnimation(mContext, animId);
		view.startAnimation(animation);
	}

	public static ImageView createImageView(Context mContext, int widthPx,
			int heightPx, int imageViewId) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(imageViewId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = widthPx;
		params.height = heightPx;
		imageView.setLayoutParams(params);
		return imageView;
	}

	/**
	 * 
	 * @param startTime
	 *            HH:mm
	 * @param hour
	 *            间隔小时数
	 * @param endTime
	 *            HH:mm
	 * @return 间隔是否大于 hour
	 */
	public static boolean compareMoreThanhour(String startTime, int hour,
			String endTime) {
		LogUtils.i("entity", TAG, "startTime=" + startTime + ",endTime="
				+ endTime + ",hour=" + hour);
		DecimalFormat decimalFormat = new DecimalFormat(".00");
		// Both times need an "H:mm" form, or the split and parse throw. Minutes become an hour
		// fraction rounded to two places. For "08:30", 2 and "10:45" that gives 8.5 and 10.75, a
		// gap of 2.25 > 2, so true. Exactly two hours gives false, and an end earlier than the
		// start gives a negative gap and false.
		String[] startTimesArray = startTime.split(":");
		String[] endTimesArray = endTime.split(":");
		int startHour = Integer.parseInt(startTimesArray[0]);
		int startMin = Integer.parseInt(startTimesArray[1]);
		int endHour = Integer.parseInt(endTimesArray[0]);
		int endtMin = Integer.parseInt(endTimesArray[1]);
		double startT = startHour
				+ Double.parseDouble(decimalFormat.format(startMin / 60.0));
		double endT = endHour
				+ Double.parseDouble(decimalFormat.format(endtMin / 60.0));
		return endT - startT > hour;
	}

	/**
	 * Formats epoch milliseconds in the device's default time zone, for example as "2020-01-31
	 * 09:05".
	 */
	public static String getDateToString(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(d);
	}

}
