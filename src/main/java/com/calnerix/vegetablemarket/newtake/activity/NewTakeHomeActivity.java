/*
 * Hosts a three-tab screen whose radio buttons swap one of three fragments into a shared container
 * and slide a one-third-width indicator under the chosen tab. onCreate runs initData, which fills
 * the tab id table and sets the starting index to 0, then initView, which binds views, sizes the
 * indicator, shows the fragment for that index and checks its button. Tab clicks in onClick repeat
 * the same replace-then-slide step with a fixed index, and slideView keeps navIndex so each
 * animation starts where the last one ended. Fragment instances are created on first selection and
 * reused afterwards, while the title actions open other activities or finish this one.
 */
package com.calnerix.vegetablemarket.newtake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.MyWalletActivity;
import com.calnerix.vegetablemarket.newtake.fragment.FragemntWaitSend;
import com.calnerix.vegetablemarket.newtake.fragment.FragmentFinish;
import com.calnerix.vegetablemarket.newtake.fragment.FragmentTobeTaken;
import com.calnerix.vegetablemarket.primary.activity.NewBaseActivity;
import com.calnerix.vegetablemarket.take.activity.PersonalCenterActivity;
import com.calnerix.vegetablemarket.utils.SystemUtils;

public class NewTakeHomeActivity extends NewBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "TobeTakenActivity";
	private TextView tvTakeNavi;
	private FragmentManager fragmentManager;
	private RadioButton rbWaitTake;
	private RadioButton rbWaitSend;
	private RadioButton rbFinished;
	private RadioGroup navigationTakeHome;
	/**
	 * Holds the radio button ids by tab position so initView can check the button for index;
	 * initData fills only slots 0 to 2, and slot 3 stays 0.
	 */
	private int[] Tab_ids = new int[4];
	/**
	 * Each fragment field is created on first selection and kept, so switching back replaces the
	 * container with the same instance instead of a new one.
	 */
	private FragmentTobeTaken fragment_waitTake;
	private FragemntWaitSend fragment_waitSend;
	private FragmentFinish fragment_finish;
	/**
	 * Starting tab set in initData; initView branches on it for the values 0, 1 and 2 and uses it
	 * to index Tab_ids.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_take_home);
		// initData must run before initView, which reads index and Tab_ids.
		initData();
		initView();
	}

	private void initData() {
		index = 0;
		Tab_ids[0] = R.id.rb_wait_take;
		Tab_ids[1] = R.id.rb_wait_send;
		Tab_ids[2] = R.id.rb_finish;
	}
	
	private int currIndex;// 当前页卡编号
	/** tab index the indicator currently sits under. **/
	private int navIndex;
	/** the width of the navigation indicator, also is the distance to slide. **/
	private int width; 

	/**
	 * Both ends of the animation come from tab indices. The start is the tab the indicator last
	 * moved to, the end is positionIndex, and fillAfter keeps the indicator there.
	 */
	private void slideView(int positionIndex) {
		// 平移动画效果
		TranslateAnimation tran = new TranslateAnimation(calcPosition(navIndex), calcPosition( positionIndex), 0, 0);// 平移动画
		// Recorded after the start offset has been computed, so the next call animates from this
		// tab.
		navIndex = positionIndex;
		tran.setDuration(300);
		// true代表动画效果应用到视图上，false代表没有应用动画，
		// 但动画封装的数据还会被读取并处理
		tran.setFillAfter(true); 
		tvTakeNavi.startAnimation(tran);
	}

	private void initView() {
		navigationTakeHome = (RadioGroup) findViewById(R.id.rg_takehome);
		rbWaitTake = (RadioButton) findViewById(R.id.rb_wait_take);
		rbWaitSend = (RadioButton) findViewById(R.id.rb_wait_send);
		rbFinished = (RadioButton) findViewById(R.id.rb_finish);
		findViewById(R.id.ib_take_back).setOnClickListener(this);
		rbWaitTake.setOnClickListener(this);
		rbWaitSend.setOnClickListener(this);
		rbFinished.setOnClickListener(this);
		findViewById(R.id.public_title_action_left).setOnClickListener(this);
		findViewById(R.id.tv_take_setting).setOnClickListener(this);
		
		tvTakeNavi = (TextView) findViewById(R.id.tv_takehome_navi);
		fragmentManager = getSupportFragmentManager();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTakeNavi.getLayoutParams();
		// Each tab takes a third of the screen width; width is both the indicator's size and the
		// step used by calcPosition, e.g. a 1080 px wide screen gives 360 px per tab.
		width = params.width = SystemUtils.getScreenWidth(this) / 3;
		tvTakeNavi.setLayoutParams(params);
		// slideView is passed currIndex, so it has to match index before the call below.
		currIndex = index;
		if (index == 0) {
			FragmentTransaction waitTake_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_waitTake == null) {
				fragment_waitTake = new FragmentTobeTaken();
			}
			// replace removes whatever fragment is in the container before adding this one, and
			// commitAllowingStateLoss lets the commit proceed even after state has been saved.
			waitTake_Transaction.replace(R.id.ll_take_home_fragemnt,
					fragment_waitTake);
			waitTake_Transaction.commitAllowingStateLoss();
		} else if (index == 1) {
			FragmentTransaction waitSend_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_waitSend == null) {
				fragment_waitSend = new FragemntWaitSend();
			}
			waitSend_Transaction.replace(R.id.ll_take_home_fragemnt,
					fragment_waitSend);
			waitSend_Transaction.commitAllowingStateLoss();
		} else if (index == 2) {
			FragmentTransaction Finish_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_finish == null) {
				fragment_finish = new FragmentFinish();
			}
			Finish_Transaction
					.replace(R.id.ll_take_home_fragemnt, fragment_finish);
			Finish_Transaction.commitAllowingStateLoss();
		}
		// Checking the button this way does not go through onClick, so the fragment swap and slide
		// here are the only setup done for the starting tab.
		navigationTakeHome.check(Tab_ids[index]);// 选中对应的按钮
		// On first run navIndex is still 0 and index is 0, so the animation runs from 0 to 0 and
		// only places the indicator.
		slideView(currIndex);// 导航条滑动
	}

	/**
	 * 计算出每一页要滑动的距离
	 */
	private int calcPosition(int positionIndex) {
		// The offset is positionIndex times width, built by repeated addition: with width 360,
		// index 2 gives 0 + 360 + 360 = 720; index 0 or a negative index gives 0.
		int position = width;
		int currentPosition = 0;
		for (int i = 0; i < positionIndex; i++) {
			currentPosition += position;
		}
		return currentPosition;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; each tab case sets currIndex, swaps in its fragment
		// and then slides the indicator.
		switch (v.getId()) {
		case R.id.public_title_action_left:
			startActivity(new Intent(this, MyWalletActivity.class));
			break;
		case R.id.ib_take_back:
			finish();
			break;
		case R.id.tv_take_setting:
			startActivity(new Intent(this, PersonalCenterActivity.class));	
			break;
		case R.id.rb_wait_take:
			// Set before slideView, which slides to currIndex.
			currIndex = 0;
			FragmentTransaction waitTake_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_waitTake == null) {
				fragment_waitTake = new FragmentTobeTaken();
			}
			waitTake_Transaction.replace(R.id.ll_take_home_fragemnt,
					fragment_waitTake);
			waitTake_Transaction.commitAllowingStateLoss();
			slideView(currIndex);// 导航条滑动
		
			break;
		case R.id.rb_wait_send:
			// Second tab, so the indicator ends one width from the left edge.
			currIndex = 1;
			FragmentTransaction waitSend_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_waitSend == null) {
				fragment_waitSend = new FragemntWaitSend();
			}
			waitSend_Transaction.replace(R.id.ll_take_home_fragemnt,
					fragment_waitSend);
			waitSend_Transaction.commitAllowingStateLoss();
			slideView(currIndex);// 导航条滑动
			break;
		case R.id.rb_finish:
			currIndex = 2;
			FragmentTransaction Finish_Transaction = fragmentManager
					.beginTransaction();
			if (fragment_finish == null) {
				fragment_finish = new FragmentFinish();
			}
			Finish_Transaction
					.replace(R.id.ll_take_home_fragemnt, fragment_finish);
			Finish_Transaction.commitAllowingStateLoss();
			slideView(currIndex);// 导航条滑动
			break;
		}
	}
}
