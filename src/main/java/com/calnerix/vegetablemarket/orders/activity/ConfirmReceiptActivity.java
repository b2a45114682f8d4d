/*
 * Shows a two-page screen for an order awaiting receipt. Page 0 holds an OrderStateFragment and
 * page 1 a ConfirmReceiptFragment, both built from the launching intent's string extras. An
 * underline bar sits under the two radio tabs and is sized and moved in half-screen-width steps.
 * Tab clicks and swipes both end in ViewPager page changes, whose listener slides the bar and
 * recolours the tabs, while currIndex tracks the page the bar is under. showDialog builds one
 * full-screen confirmation dialog on first use, and its confirm button opens JudgeActivity for the
 * same order.
 */
package com.calnerix.vegetablemarket.orders.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.orders.adapter.MFragmentPagerAdapter;
import com.calnerix.vegetablemarket.orders.fragment.ConfirmReceiptFragment;
import com.calnerix.vegetablemarket.orders.fragment.OrderStateFragment;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.ArrayList;

public class ConfirmReceiptActivity extends FragmentActivity
{
	private ImageButton ib_btn_back;

	private ArrayList<Fragment> fragmentList;
	private ViewPager mPager;
	private RadioButton rb_order_state;
	private RadioButton rb_order_detail;
	private TextView public_title_text;
	private View buttomView;

	/**
	 * Page the underline bar currently sits under. slideView reads it as the animation start, so
	 * it is updated only after each slide.
	 */
	private int currIndex;
	private Dialog dialog;
	private int ActivityWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 获得当前actvivity的width

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, stored before setContentView because initLineView divides it by
		// two for the bar width.
		int width = wm.getDefaultDisplay().getWidth();
		ActivityWidth = width;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_pay);
		// Order matters. InitViewPager creates confirmReceiptFragment, which the detail tab's
		// listener calls, and initLineView needs ActivityWidth already set.
		this.InitViewPager();
		this.initLineView();
		this.InitButtonView();
		mPager = (ViewPager) findViewById(R.id.vPager);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 按钮初始化
	 */
	public void InitButtonView()
	{
		mPager = (ViewPager) findViewById(R.id.vPager);

		rb_order_state = (RadioButton) findViewById(R.id.rb_order_state);
		rb_order_detail = (RadioButton) findViewById(R.id.rb_order_detail);
		ib_btn_back = (ImageButton) findViewById(R.id.ib_btn_back);
		public_title_text = (TextView) findViewById(R.id.public_title_text);
		public_title_text.setText("待收货");
		rb_order_detail.setChecked(true);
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
				// If page 1 is already showing, setCurrentItem(1) fires no onPageSelected, so the
				// reset is also called here directly.
				confirmReceiptFragment.resetFoucus();
				SystemUtils.print("onclick 1");
			}
		});
		ib_btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				finish();
			}
		});
	}

	/* 初始化线 */
	private void initLineView()
	{
		buttomView = findViewById(R.id.v_buttom);
		// One half-width bar per tab, 5 pixels tall; for example, a 1080-pixel screen gives a
		// 540-pixel bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActivityWidth / 2, 5);
		buttomView.setLayoutParams(params);
		// currIndex is still 0 here, so the bar animates from x=0 to the second half before
		// currIndex becomes 1.
		slideView(1);
		currIndex = 1;

	}

	private OrderStateFragment orderStateFragment;
	private ConfirmReceiptFragment confirmReceiptFragment;

	public void InitViewPager()
	{
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentList = new ArrayList<Fragment>();
		Intent i = getIntent();
		orderStateFragment = new OrderStateFragment(this, i.getStringExtra("orderId"));

		// Each extra is forwarded as a string; getStringExtra yields null for any key the caller
		// left out.
		confirmReceiptFragment = new ConfirmReceiptFragment(this, i.getStringExtra("orderId"), i.getStringExtra("allMoney"), i.getStringExtra("disId"),
				i.getStringExtra("disName"), i.getStringExtra("takePhone"), i.getStringExtra("discount_money"),i.getStringExtra("dispash_fee"),
				getIntent().getStringExtra("orderState"));

		fragmentList.add(orderStateFragment);
		fragmentList.add(confirmReceiptFragment);
		MFragmentPagerAdapter mf = new MFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		mPager.setAdapter(mf);
		// Selecting page 1 before the listener exists fires no onPageSelected, so the starting bar
		// position comes from initLineView.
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
				// Slide before updating currIndex, because slideView uses the old index as its
				// start.
				slideView(position);
				currIndex = position;
				if (position == 0)
				{
					rb_order_state.setTextColor(getResources().getColor(R.color.green));
					rb_order_detail.setTextColor(getResources().getColor(R.color.text_black));
				}
				else if (position == 1)
				{
					confirmReceiptFragment.resetFoucus();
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

		// setFillAfter keeps the bar at the end offset, because the animation does not move the
		// view's layout position.
		TranslateAnimation tran = new TranslateAnimation(calcPosition(currIndex), calcPosition(positionIndex), 0, 0);
		tran.setDuration(300L);
		tran.setFillAfter(true);
		buttomView.startAnimation(tran);
	}

	private int calcPosition(int positionIndex)
	{
		// Returns positionIndex times half the width: with width 1080, index 0 gives 0 and index 1
		// gives 540.
		int position = ActivityWidth / 2;
		int currentPosition = 0;
		for (int i = 0; i < positionIndex; i++)
		{
			currentPosition += position;
		}
		return currentPosition;
	}

	void showDialog()
	{
		// The dialog and its listeners are built once and reused on later calls.
		if (dialog == null)
		{
			dialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_receipt, null);
			Button sure = (Button) view.findViewById(R.id.sure);
			sure.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Toast.makeText(ConfirmReceiptActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					// JudgeActivity reads "orderId", "disptuid" and "orderState" from this intent.
					Intent judgeIntent = new Intent(ConfirmReceiptActivity.this, JudgeActivity.class);
					judgeIntent.putExtra("orderId", getIntent().getStringExtra("orderId"));
					// The value comes from this activity's disId extra, stored under a different
					// key for the next screen.
					judgeIntent.putExtra("disptuid", getIntent().getStringExtra("disId"));
					judgeIntent.putExtra("orderState", getIntent().getStringExtra("orderState"));
					startActivity(judgeIntent);
				}
			});
			view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
			});
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			Window win = dialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			// -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
			lp.width = -1;
			lp.height = -1;
			win.setAttributes(lp);
		}
		dialog.show();
	}
}
