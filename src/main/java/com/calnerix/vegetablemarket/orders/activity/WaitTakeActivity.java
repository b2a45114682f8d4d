/*
 * Shows an order as two ViewPager pages in the shared activity_wait_pay layout: an
 * OrderStateFragment for the Intent's order id and a WaitTakeFragment. Page 1 opens first. Two
 * radio-button tabs jump between pages. A half-screen-wide indicator animates under the chosen
 * tab, and currIndex records where it last stopped. onCreate reads the screen width first, then
 * builds the pager, sizes the indicator and wires the tabs. Title, sliding menu and user info come
 * from inherited helpers.
 */
package com.calnerix.vegetablemarket.orders.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.orders.adapter.MFragmentPagerAdapter;
import com.calnerix.vegetablemarket.orders.fragment.OrderStateFragment;
import com.calnerix.vegetablemarket.orders.fragment.WaitTakeFragment;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.ArrayList;

/**
 * 订单状态等待支付
 *
 */
public class WaitTakeActivity extends BaseFragmentActivity {

	private ViewPager mPager ;// viewpager
	private ArrayList<Fragment> fragmentList ; //fragment 的集合
	/**
	 * Page index the indicator was last moved to. It starts at 0, initLineView sets it to 1, and
	 * slideView uses it as the animation's start.
	 */
	private int currIndex;
	private RadioButton rb_order_state;
	private RadioButton rb_order_detail;
	private OrderStateFragment orderStateFragment;
	private WaitTakeFragment waitTakeFragment;
	//边界
	private View buttomView;
	/**
	 * Display width in pixels. Half of it is the tab width and the distance between indicator
	 * positions.
	 */
	private  int ActivityWidth;//屏幕的宽



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//得到屏幕的宽
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Must be read before initLineView, which sizes the indicator from it.
		ActivityWidth = wm.getDefaultDisplay().getWidth();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_pay);
        InitViewPager();
        initLineView();
		InitButtonView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// setUserInfo runs on every resume, not just once at creation.
		setUserInfo();
	}
	//init widgets
	public void InitButtonView()
	{
		// The title is fixed text here rather than taken from an Intent extra.
		initTitle("待付款");
		initSlidingMenu();
		mPager = (ViewPager) findViewById(R.id.vPager);
		rb_order_state = (RadioButton) findViewById(R.id.rb_order_state);
		rb_order_detail = (RadioButton) findViewById(R.id.rb_order_detail);
		
		
		// Matches the pager's opening page 1.
		rb_order_detail.setChecked(true);
		rb_order_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
				SystemUtils.print("onclick 0");
			}
		});
		rb_order_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
				SystemUtils.print("onclick 1");
			}
		});
	}
	
	
	
	/**
	 * 滑动指示条
	 */
	private void initLineView()
	{
		buttomView = findViewById(R.id.v_buttom);

		// Half the screen wide, the width of one tab, and 5 pixels tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ActivityWidth / 2, 5);
		buttomView.setLayoutParams(params);
        // With currIndex still 0, this slides the indicator from 0 to half the width, e.g. 540 on
        // a 1080-pixel screen, under the default tab.
        slideView(1);
        currIndex = 1;
	}
	
	/**
	 * init viewpager
	 */
    public void InitViewPager()
     {
         mPager = (ViewPager) findViewById(R.id.vPager);
         fragmentList = new ArrayList<Fragment>();
         // Only page 0 gets the order id; WaitTakeFragment is given just this activity.
         orderStateFragment = new OrderStateFragment(this,this.getIntent().getStringExtra("orderId"));
         waitTakeFragment = new WaitTakeFragment(this);
         fragmentList.add(orderStateFragment);
         fragmentList.add(waitTakeFragment);
         // List order fixes adapter positions: 0 is the state page and 1 is the WaitTakeFragment,
         // matching the tab indices.
         MFragmentPagerAdapter adapter = new MFragmentPagerAdapter(this.getSupportFragmentManager(), fragmentList);
         mPager.setAdapter(adapter);
         // default Viewpager is show the last fragment page
         mPager.setCurrentItem(1);
         // Attached after setCurrentItem(1); the callback reads radio-button fields that
         // InitButtonView fills in later.
         mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

             @Override
             public void onPageSelected(int position) {
                 // slideView must run before currIndex is updated, since it animates from the old
                 // index.
                 slideView(position);
                 currIndex = position;
                 if (position == 0) {
                     rb_order_state
                             .setTextColor(WaitTakeActivity.this.getResources()
                                     .getColor(R.color.green));
                     rb_order_detail
                             .setTextColor(WaitTakeActivity.this.getResources()
                                     .getColor(R.color.text_black));
                 } else if (position == 1) {
                     rb_order_state
                             .setTextColor(WaitTakeActivity.this.getResources()
                                     .getColor(R.color.text_black));
                     rb_order_detail
                             .setTextColor(WaitTakeActivity.this.getResources()
                                     .getColor(R.color.green));
                 }
             }
             @Override
             public void onPageScrolled(int arg0, float arg1, int arg2) {
             }
             @Override
             public void onPageScrollStateChanged(int arg0) {
             }
         });
     }

	private void slideView(int positionIndex)
	{

		// Moves along x from the current page's offset to the target's, e.g. 0 to 540 when
		// switching to page 1 on a 1080-pixel screen.
		TranslateAnimation tran = new TranslateAnimation(
				calcPosition(currIndex), calcPosition(positionIndex), 0, 0);
		tran.setDuration(300);
		// The view stays drawn at the end offset while its layout position does not move, so
		// offsets are always measured from 0.
		tran.setFillAfter(true);
		buttomView.startAnimation(tran);
	}
	
	/**
	 * Gives positionIndex times half the width by repeated addition. Index 0 or a negative index
	 * gives 0.
	 */
	private int calcPosition(int positionIndex)
	{
		int position = ActivityWidth / 2;
		
		int currentPosition = 0;
		for (int i = 0; i < positionIndex; i++)
		{
			currentPosition += position ;
		}
		
		return currentPosition;
	}


}
