/*
 * Shows the same two-page layout for writing a review of an order. Page 0 is an OrderStateFragment
 * and page 1 a JudgeFragment, built from the orderId and disptuid extras, and the title comes from
 * the orderState extra. The underline bar under the tabs slides in half-width steps as page
 * changes arrive from tab clicks or swipes. currIndex holds the bar's current page. The activity
 * finishes itself whenever it stops.
 */
package com.calnerix.vegetablemarket.orders.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.orders.adapter.MFragmentPagerAdapter;
import com.calnerix.vegetablemarket.orders.fragment.JudgeFragment;
import com.calnerix.vegetablemarket.orders.fragment.OrderStateFragment;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.ArrayList;

/**
 * 填写 评论
 * 
 */
public class JudgeActivity extends FragmentActivity
{
	private ImageButton ib_btn_back;

	private ArrayList<Fragment> fragmentList;
	private ViewPager mPager;
	private RadioButton rb_order_state;
	private RadioButton rb_order_detail;
	private TextView public_title_text;
	private View buttomView;

	private int currIndex;
	private int ActivityWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 获得当前actvivity的width

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Width is read before any view setup because initLineView sizes the bar from it.
		int width = wm.getDefaultDisplay().getWidth();
		ActivityWidth = width;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wait_pay);
		this.InitViewPager();
		this.initLineView();
		this.InitButtonView();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public void InitButtonView()
	{
		mPager = (ViewPager) findViewById(R.id.vPager);
		ib_btn_back = (ImageButton) findViewById(R.id.ib_btn_back);
		public_title_text = (TextView) findViewById(R.id.public_title_text);
		rb_order_state = (RadioButton) findViewById(R.id.rb_order_state);
		rb_order_detail = (RadioButton) findViewById(R.id.rb_order_detail);
		// The title shows the caller's orderState text rather than a fixed label.
		public_title_text.setText(getIntent().getStringExtra("orderState"));

		rb_order_detail.setChecked(true);
		ib_btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		rb_order_state.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPager.setCurrentItem(0);
				SystemUtils.print("onclick 0");
			}
		});
		rb_order_detail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPager.setCurrentItem(1);
				SystemUtils.print("onclick 1");
			}
		});

	}

	/* 初始化线 */
	private void initLineView()
	{
		buttomView = findViewById(R.id.v_buttom);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActivityWidth / 2, 5);
		buttomView.setLayoutParams(params);
		// currIndex is still 0, so the bar animates from 0 to half the width, then currIndex is
		// set to 1.
		slideView(1);
		currIndex = 1;

	}

	private OrderStateFragment orderStateFragment;
	private JudgeFragment judgeFragment;

	public void InitViewPager()
	{
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentList = new ArrayList<Fragment>();

		orderStateFragment = new OrderStateFragment(this, getIntent().getStringExtra("orderId"));
		Log.i("==tag", "JudgeFragment===" + getIntent().getStringExtra("disptuid"));
		// disptuid is the key ConfirmReceiptActivity fills from its own disId extra.
		judgeFragment = new JudgeFragment(this, getIntent().getStringExtra("orderId"), getIntent().getStringExtra("disptuid"));
		fragmentList.add(orderStateFragment);
		fragmentList.add(judgeFragment);
		MFragmentPagerAdapter mf = new MFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		mPager.setAdapter(mf);
		// The page listener is registered after this call, so no onPageSelected fires for the
		// initial page.
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// slideView starts from the old currIndex, so the index is updated afterwards.
				slideView(position);
				currIndex = position;
				if (position == 0)
				{
					rb_order_state.setTextColor(getResources().getColor(R.color.green));
					rb_order_detail.setTextColor(getResources().getColor(R.color.text_black));
				}
				else if (position == 1)
				{
					rb_order_state.setTextColor(getResources().getColor(R.color.text_black));
					rb_order_detail.setTextColor(getResources().getColor(R.color.green));
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
	}

	/* 划线动画 */
	private void slideView(int positionIndex)
	{
		// setFillAfter leaves the bar at the target offset after the 300 ms slide.
		TranslateAnimation tran = new TranslateAnimation(calcPosition(currIndex), calcPosition(positionIndex), 0, 0);
		tran.setDuration(300L);
		tran.setFillAfter(true);
		buttomView.startAnimation(tran);
	}

	private int calcPosition(int positionIndex)
	{
		// Offset is positionIndex times half the width, for example 0 or 540 on a 1080-pixel
		// screen.
		int position = ActivityWidth / 2;
		int currentPosition = 0;
		for (int i = 0; i < positionIndex; i++)
		{
			currentPosition += position;
		}
		return currentPosition;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing here means that leaving the screen by any route, including going home,
		// destroys it instead of keeping it on the back stack.
		finish();
	}

}
