/*
 * Shows the user's orders on two swipeable pages, unfinished and history, with a RadioGroup of two
 * buttons and an indicator bar half the screen wide sliding beneath them. Tapping a button sets
 * the pager's page. Selecting a page, by tap or swipe, animates the bar from the old page's offset
 * to the new one, records the new index and checks the matching button, so pager, buttons and bar
 * stay in step. Baidu StatService is told of each resume and pause, and each resume also calls
 * setUserInfo.
 */
package com.calnerix.vegetablemarket.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.orders.activity.BaseFragmentActivity;
import com.calnerix.vegetablemarket.orders.fragment.HistoryOrderFragment;
import com.calnerix.vegetablemarket.orders.fragment.UnfinishedOrderFragment;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener {
    private RadioGroup navigation;// 导航栏
    private TextView naviLine;
    private ViewPager pager;

    private UnfinishedOrderFragment unfinishedOrderFragment;// 未完成订单页
    private HistoryOrderFragment historyOrderFragment;
    /**
     * List order fixes page indexes: 0 is unfinished and 1 is history, which onClick and
     * onPageSelected rely on.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();// 界面列表

    /**
     * Half the screen width, set in initView; it is both the bar's width and the offset step per
     * page.
     */
    private int width;// 滑动条的宽度
    /**
     * Starts at 0, matching the initially checked unfinished button; slideView reads it as the
     * animation's start.
     */
    private int currIndex;// 当前界面的index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        initView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        setUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initView() {
        initTitle("我的订单");

        initSlidingMenu();
        action_right.setVisibility(View.INVISIBLE);

        // 初始化view
        unfinishedOrderFragment = new UnfinishedOrderFragment();
        historyOrderFragment = new HistoryOrderFragment();
        fragmentList.add(unfinishedOrderFragment);
        fragmentList.add(historyOrderFragment);
        // 初始化滑动界面
        pager = (ViewPager) findViewById(R.id.my_order_viewpager);
        // The adapter hands back the same two prebuilt fragments by position rather than creating
        // new ones.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        });
        // 初始化导航栏
        navigation = (RadioGroup) findViewById(R.id.my_order_rg);
        navigation.check(R.id.my_order_unfinished_rb);
        // Clicks reach this activity's onClick, which runs the base class handling first.
        findViewById(R.id.my_order_unfinished_rb).setOnClickListener(this);
        findViewById(R.id.my_order_history_rb).setOnClickListener(this);

        // 绑定监听器
        pager.setOnPageChangeListener(this);

        // 初始化滑动条
        naviLine = (TextView) findViewById(R.id.my_order_navi_show);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) naviLine.getLayoutParams();
        // Chained assignment stores the value in both the field and the layout params; a
        // 1080-pixel-wide screen gives a 540-pixel bar.
        width = params.width = SystemUtils.getScreenWidth(this) / 2;
        naviLine.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.my_order_unfinished_rb:
                pager.setCurrentItem(0);
                break;
            case R.id.my_order_history_rb:
                pager.setCurrentItem(1);
                // 请求历史订单的数据
                historyOrderFragment.initData();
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
        // 显示滑动条滑动效果
        slideView(position);
        // Must follow slideView, which still needs the previous index as the animation's starting
        // offset.
        currIndex = position;
        // 设置当前页的选中哪个导航
        switch (position) {
            case 0:
                navigation.check(R.id.my_order_unfinished_rb);
                break;
            case 1:
                navigation.check(R.id.my_order_history_rb);
                break;
        }
    }

    private void slideView(int positionIndex) {
        TranslateAnimation tran = new TranslateAnimation(
                calcPosition(currIndex), calcPosition(positionIndex), 0, 0);
        tran.setDuration(300);
        // Without fillAfter the bar would jump back to its layout position at the left once the
        // animation ends.
        tran.setFillAfter(true);
        naviLine.startAnimation(tran);
    }

    /**
     * 根据index计算对应index的坐标
     */
    private int calcPosition(int positionIndex) {
        Log.e("11111", "width==" + width);
        int position = width;
        int currentPosition = 0;
        // Adds width positionIndex times, giving width * positionIndex: with width 540, index 1
        // yields 540 and index 0 yields 0.
        for (int i = 0; i < positionIndex; i++) {
            currentPosition += position;
        }
        return currentPosition;
    }

}
