/*
 * Shows the user's orders under four tabs: all, awaiting payment, awaiting receipt and awaiting
 * review. A tab is switched by replacing one fragment in a container, not by paging. The starting
 * tab comes from the "order_state" intent extra. Each tab click sets currIndex, swaps in that
 * tab's fragment (created lazily) and animates an underline that is a quarter of the screen wide.
 * A broadcast receiver, registered at the end of initView and unregistered in onDestroy, closes
 * the screen when the home action arrives.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.fragment.FragmentAllOrder;
import com.calnerix.vegetablemarket.primary.fragment.FragmentWaitMoney;
import com.calnerix.vegetablemarket.primary.fragment.FragmentWaitPing;
import com.calnerix.vegetablemarket.primary.fragment.FragmentWaitShou;
import com.calnerix.vegetablemarket.primary.view.NoScrollViewPager;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

// 我的订单界面
public class NewMyOrderActivity extends NewBaseActivity implements
		View.OnClickListener {

	private RadioGroup navigation;
	private RadioButton rb_allOrder_all;
	private RadioButton rb_allOrder_waitMoney;
	private RadioButton rb_allOrder_waitPing;
	private RadioButton rb_allOrder_waitShou;
	private FragmentManager fragmentManager;
	private List<Fragment> list_fragFragments = new ArrayList<Fragment>();
	private NoScrollViewPager pager;
	private FragmentAllOrder fragment_allOrder;
	private FragmentWaitMoney fragment_waitMoney;
	private FragmentWaitPing fragment_ping;
	private FragmentWaitShou fragment_waitShou;
	private TextView tv_allOrder_navi;
	/**
	 * The tab the indicator sits at. slideView reads it as the animation's start position.
	 */
	private int currIndex;
	private int width;
	private int order_state;
	/**
	 * Radio button ids indexed by tab number. Index 2 is waitShou and 3 is waitPing, matching the
	 * branches in initView and onClick.
	 */
	private int Tab_ids[] = new int[4];
	/**
	 * Any broadcast with exactly this action string finishes the activity.
	 */
	private String ACTION_NAME_HOME = "go to homepage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_my_order);
		initData();
		initView();

	}

	private void initData() {
		// Defaults to 0 (all orders) when the extra is absent. It must be 0 to 3: other values
		// match no branch below and are out of range for Tab_ids.
		order_state = getIntent().getIntExtra("order_state", 0);
		Log.i("123", "flag,order=" + order_state);
		Tab_ids[0] = R.id.rb_allOrder_all;
		Tab_ids[1] = R.id.rb_allOrder_waitMoney;
		Tab_ids[2] = R.id.rb_allOrder_waitShou;
		Tab_ids[3] = R.id.rb_allOrder_waitPing;

	}

	private void initView() {
		navigation = (RadioGroup) findViewById(R.id.rg_allOrder);
		rb_allOrder_all = (RadioButton) findViewById(R.id.rb_allOrder_all);
		rb_allOrder_waitMoney = (RadioButton) findViewById(R.id.rb_allOrder_waitMoney);
		rb_allOrder_waitShou = (RadioButton) findViewById(R.id.rb_allOrder_waitShou);
		rb_allOrder_waitPing = (RadioButton) findViewById(R.id.rb_allOrder_waitPing);

		findViewById(R.id.ib_allOrder_back).setOnClickListener(this);
		rb_allOrder_all.setOnClickListener(this);
		rb_allOrder_waitMoney.setOnClickListener(this);
		rb_allOrder_waitShou.setOnClickListener(this);
		rb_allOrder_waitPing.setOnClickListener(this);

		tv_allOrder_navi = (TextView) findViewById(R.id.tv_allOrder_navi);

		fragmentManager = getSupportFragmentManager();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_allOrder_navi.getLayoutParams();
		// The indicator is a quarter of the screen wide. For example, a 1080-pixel screen gives
		// 270, and calcPosition uses the same width, so tab 2 sits at 540.
		width = SystemUtils.getScreenWidth(this) / 4;
		params.width = width;
		tv_allOrder_navi.setLayoutParams(params);

		// Set before slideView so the animation starts and ends at the same offset. This places
		// the indicator on the starting tab without visible movement.
		currIndex = order_state;
		if (order_state == 0) {

			FragmentTransaction allOrder_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_allOrder == null) {

				// Created only while the field is null, so later clicks on this tab reuse the same
				// instance.
				fragment_allOrder = FragmentAllOrder.getInstance();
			}
			allOrder_Transaction.replace(R.id.ll_allOrder_fragment,
					fragment_allOrder);
			// Commits even if state has already been saved, accepting that this change may be lost
			// if the activity is restored.
			allOrder_Transaction.commitAllowingStateLoss();

		} else if (order_state == 1) {
			FragmentTransaction waitMoney_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_waitMoney == null) {
				fragment_waitMoney = FragmentWaitMoney.getInstance();
			}
			waitMoney_Transaction.replace(R.id.ll_allOrder_fragment,
					fragment_waitMoney);
			waitMoney_Transaction.commitAllowingStateLoss();

		} else if (order_state == 2) {
			FragmentTransaction waitShou_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_waitShou == null) {
				fragment_waitShou = FragmentWaitShou.getInstance();
			}
			waitShou_Transaction.replace(R.id.ll_allOrder_fragment,
					fragment_waitShou);
			waitShou_Transaction.commitAllowingStateLoss();

		} else if (order_state == 3) {
			FragmentTransaction waitPing_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_ping == null) {
				fragment_ping = FragmentWaitPing.getInstance();
			}

			waitPing_Transaction.replace(R.id.ll_allOrder_fragment,
					fragment_ping);
			waitPing_Transaction.commitAllowingStateLoss();

		}
		// check only sets the checked state and does not fire the click listeners, so the fragment
		// is not replaced a second time.
		navigation.check(Tab_ids[order_state]);
		slideView(currIndex);
		registerBoradcastReceiver();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ib_allOrder_back:
			finish();
			break;
		case R.id.rb_allOrder_all:

			// currIndex is set before slideView, so both ends of the animation equal the new tab's
			// offset, and the indicator is placed there directly.
			currIndex = 0;
			FragmentTransaction allOrder_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_allOrder == null) {

				fragment_allOrder = FragmentAllOrder.getInstance();
			}
			allOrder_Transaction.replace(R.id.ll_allOrder_fragment,
					fragment_allOrder);
			allOrder_Transaction.commitAllowingStateLoss();
			slideView(currIndex);
			break;

		case R.id.rb_allOrder_waitMoney:

			// Awaiting-payment tab. It follows the same pattern as the other tabs: set the index,
			// create the fragment if needed, replace it and move the indicator.
			currIndex = 1;
			FragmentTransaction waitMoney_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_waitMoney == null) {
				fragment_waitMoney = FragmentWaitMoney.getInstance();
			}
			waitMoney_Transaction.replace(R.id.ll_allOrder_fragment,
					fragment_waitMoney);
			waitMoney_Transaction.commitAllowingStateLoss();
			slideView(currIndex);
			break;

		case R.id.rb_allOrder_waitShou:

			// Tab index 2 uses the waitShou fragment, matching Tab_ids[2].
			currIndex = 2;
			FragmentTransaction waitShou_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_waitShou == null) {
				fragment_waitShou = FragmentWaitShou.getInstance();
			}
			waitShou_Transaction.replace(R.id.ll_allOrder_fragment,
					fragment_waitShou);
			waitShou_Transaction.commitAllowingStateLoss();
			slideView(currIndex);
			break;

		case R.id.rb_allOrder_waitPing:
			// Tab index 3 uses the waitPing fragment, matching Tab_ids[3].
			currIndex = 3;
			FragmentTransaction waitPing_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_ping == null) {
				fragment_ping = FragmentWaitPing.getInstance();
			}

			waitPing_Transaction.replace(R.id.ll_allOrder_fragment,
					fragment_ping);
			waitPing_Transaction.commitAllowingStateLoss();
			slideView(currIndex);
			break;

		default:
			break;
		}

	}

	// 切换标签之后，改变指示器的位置
	private void slideView(int positionIndex) {
		// 构造平移动画
		TranslateAnimation tran = new TranslateAnimation(
				calcPosition(currIndex), calcPosition(positionIndex), 0, 0);
		tran.setDuration(300);
		tran.setFillAfter(true);
		// Fill-after keeps the indicator at the end offset after the 300 ms animation ends.
		tv_allOrder_navi.startAnimation(tran); // 开始平移
	}

	// 计算右边应该偏移多少个单位
	private int calcPosition(int positionIndex) {
		// Returns positionIndex times width. For example, with width 270, index 3 gives 810.
		int position = width;
		int currentPosition = 0;
		int i = 0;
		while (i < positionIndex) {
			currentPosition = currentPosition + position;
			i += 1;
		}
		return currentPosition;
	}
	// 注意需要全局变量
	public BroadcastReceiver goHomereceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes on any broadcast that matches the filter, whatever its extras.
			finish();
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter_home = new IntentFilter();
		// The filter matches only this action.
		myIntentFilter_home.addAction(ACTION_NAME_HOME); // 只有持有相同的action的接受者才能接收此广播
		// 注册广播
		registerReceiver(goHomereceiver, myIntentFilter_home);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made in initView, which runs once per instance from
		// onCreate.
		unregisterReceiver(goHomereceiver);
	}
}
