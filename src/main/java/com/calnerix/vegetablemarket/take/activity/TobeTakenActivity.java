/*
 * Shows the pickup orders as two swipeable pages, today's and tomorrow's fragments, inside a
 * ViewPager, with a radio group and a sliding underline bar acting as tabs. A tab click only moves
 * the pager. The pager's page-selected callback then checks the matching radio button and slides
 * the bar, so both swiping and clicking end in onPageSelected. The bar is sized to half the screen
 * width at setup, and currIndex records the page the bar sits under, which the slide animation
 * uses as its start point.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.take.fragment.TodayTakenFragment;
import com.calnerix.vegetablemarket.take.fragment.TomorrowTakenFragment;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待取————可取一天订单，明天订单
 */

public class TobeTakenActivity extends BaseTakeFragmentActivity implements ViewPager.OnPageChangeListener {

	private static final String TAG = "TobeTakenActivity";
	/**
	 * Holds the two fragments in page order and is served by position through the adapter, so
	 * index 0 is today and 1 is tomorrow, matching the cases in onClick and onPageSelected.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private ViewPager pager;
	private RadioGroup navigation;
	private TodayTakenFragment todayTakenFragment;
	private TomorrowTakenFragment tomorrowTakenFragment;
	private TextView naviLine;
	/**
	 * Starts at 0 and is updated only after slideView has read it, so during the animation setup
	 * it still holds the previous page.
	 */
	private int currIndex;			//当前页面的index
	private int width;				//导航条的长度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tobe_taken);
		initView();
	}

	private void initView() {
		initTitle("待取");
		todayTakenFragment = new TodayTakenFragment();
		tomorrowTakenFragment = new TomorrowTakenFragment();
		fragments.add(todayTakenFragment);
		fragments.add(tomorrowTakenFragment);
		pager = (ViewPager) findViewById(R.id.tobe_taken_order_viewpager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		});
		// Routes every page change, whether from a swipe or from setCurrentItem, into
		// onPageSelected.
		pager.setOnPageChangeListener(this);
		navigation = (RadioGroup) findViewById(R.id.tobe_taken_order_rg);
		navigation.check(R.id.tobe_taken_order_today_rb);
		findViewById(R.id.tobe_taken_order_today_rb).setOnClickListener(this);
		findViewById(R.id.tobe_taken_order_tomorrow_rb).setOnClickListener(this);

		// 指引线的长度是屏幕的一半
		naviLine = (TextView) findViewById(R.id.tobe_taken_order_navi_show);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) naviLine.getLayoutParams();
		// The bar spans one tab: on a 1080-pixel-wide screen, width is 540.
		width = SystemUtils.getScreenWidth(this) / 2;
		params.width = width;
		naviLine.setLayoutParams(params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//可取订单，明天订单
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//可取订单，明天订单
		StatService.onResume(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tobe_taken_order_today_rb:
			// setCurrentItem calls onPageSelected only when the page actually changes, and that
			// callback re-checks the radio button and slides the bar.
			pager.setCurrentItem(0);
			break;
		case R.id.tobe_taken_order_tomorrow_rb:
			pager.setCurrentItem(1);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Must run before currIndex is overwritten, because the animation starts from
		// calcPosition(currIndex).
		slideView(position);
		currIndex = position;
		switch (position) {
		case 0:
			navigation.check(R.id.tobe_taken_order_today_rb);
			break;
		case 1:
			navigation.check(R.id.tobe_taken_order_tomorrow_rb);
			break;
		}
	}

	/**
	 * 左右移动导航条
	 * 
	 * @param positionIndex
	 *            滑动页面的index
	 */
	private void slideView(int positionIndex) {
		//每次滑动会移动1/2屏幕
		TranslateAnimation tran = new TranslateAnimation(calcPosition(currIndex), calcPosition(positionIndex), 0, 0);
		tran.setDuration(300);
		// Keeps the bar drawn at its end offset after the 300 ms animation, so the next slide
		// starts where the bar is shown.
		tran.setFillAfter(true);
		naviLine.startAnimation(tran);
	}

	/**
	 * 计算到达index需要移动的距离
	 */
	private int calcPosition(int positionIndex) {
		// Adds width once per page index, giving positionIndex * width: with width 540, index 0
		// gives 0 and index 1 gives 540.
		int position = width;
		int currentPosition = 0;
		for (int i = 0; i < positionIndex; i++) {
			currentPosition += position;
		}
		return currentPosition;
	}
}
