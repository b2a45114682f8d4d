/*
 * Shows a product's evaluations in four swipeable tabs: all, good (score 4 and up), middle (3 to
 * under 4) and bad (0 to under 3). onCreate copies the list passed in the intent's "bundle" extra,
 * injects the views and calls initViews. initViews sorts that list into the three score lists,
 * writes the counts, and hands each list to its own fragment in a ViewPager. The field currentPage
 * ties the pager, the tab colours and the sliding underline together: page indexes 0 to 3 match
 * the fragment order, the cases in changeByCurrentPage and the tab ids in onClick. A tab click
 * only moves the pager; the page-change listener then slides the underline and recolours the tabs.
 */
package com.calnerix.vegetablemarket.evaluate.avtivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.ProductDetailEvaluateBean;
import com.calnerix.vegetablemarket.evaluate.fragment.FragmentAllEvaluate;
import com.calnerix.vegetablemarket.evaluate.fragment.FragmentBadEvaluate;
import com.calnerix.vegetablemarket.evaluate.fragment.FragmentGoodEvaluate;
import com.calnerix.vegetablemarket.evaluate.fragment.FragmentNomalEvaluate;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.orders.adapter.MFragmentPagerAdapter;
import com.calnerix.vegetablemarket.primary.activity.XXBaseActivity;
import com.calnerix.vegetablemarket.utils.Util;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProductEvaluateActivity extends XXBaseActivity {

    /**
     * The view fields below are filled by x.view().inject(this) in onCreate and stay null until
     * then, so nothing may touch them before that call.
     */
    @ViewInject(R.id.ib_back)
    private ImageButton mibBack;
    @ViewInject(R.id.ll_all)
    private LinearLayout mllAll;
    @ViewInject(R.id.tv_all)
    private TextView mtvAll;
    @ViewInject(R.id.tv_all_num)
    private TextView mtvAllNum;
    @ViewInject(R.id.ll_good)
    private LinearLayout mllGood;
    @ViewInject(R.id.tv_good)
    private TextView mtvGood;
    @ViewInject(R.id.tv_good_num)
    private TextView mtvGoodNum;
    @ViewInject(R.id.ll_nomal)
    private LinearLayout mllNomal;
    @ViewInject(R.id.tv_nomal)
    private TextView mtvNomal;
    @ViewInject(R.id.tv_nomal_num)
    private TextView mtvNomalNum;
    @ViewInject(R.id.ll_bad)
    private LinearLayout mllBad;
    @ViewInject(R.id.tv_bad)
    private TextView mtvBad;
    @ViewInject(R.id.tv_bad_num)
    private TextView mtvBadNum;
    //滚动的view
    @ViewInject(R.id.tv_rl_scroll_line)
    private RelativeLayout mrlScrollLine;
    //滚动的线
    @ViewInject(R.id.view_scroll_line)
    private View mvScrollLine;
    //evaluate的viewpager
    @ViewInject(R.id.vp_evaluate_pagers)
    private ViewPager mvpEvaluatePages;
    /**
     * Index of the shown page: 0 all, 1 good, 2 middle, 3 bad; onPageSelected updates it only
     * after slideView has read the old value.
     */
    private int currentPage = 0;
    //适配器
    private MFragmentPagerAdapter pagerAdapter;
    //传递过来的id
    private String id;
    //内部有4个pager，装载的数据都是当前tab页面装载的list
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    //对应的4个pager的fragment
    private Fragment fragmentAllEvaluate;

    private Fragment fragmentGoodEvaluate;

    private Fragment fragmentNomalEvaluate;

    private Fragment fragmentBadEvaluate;
    //加载对话框
    private JSLoadingDialog loadingDialog;

    /**
     * Every evaluation received through the intent; it stays empty when the bundle or its list is
     * missing or empty, and then all four tabs show zero.
     */
    private ArrayList<ProductDetailEvaluateBean> allProductEvaluateBeans = new ArrayList<ProductDetailEvaluateBean>();

    /**
     * Filled only by initViews from allProductEvaluateBeans; the else-if chain puts each
     * evaluation into at most one of this and the next two lists.
     */
    private ArrayList<ProductDetailEvaluateBean> goodProductEvaluateBeans = new ArrayList<ProductDetailEvaluateBean>();

    private ArrayList<ProductDetailEvaluateBean> nomalProductEvaluateBeans = new ArrayList<ProductDetailEvaluateBean>();

    private ArrayList<ProductDetailEvaluateBean> badProductEvaluateBeans = new ArrayList<ProductDetailEvaluateBean>();

    private static final String TAG = ProductEvaluateActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_evaluate);
        loadingDialog = new JSLoadingDialog(this,R.style.loadingdialog);
        id = getIntent().getStringExtra("id");
        //接收传递过来的参数，封装好的数据。
        final Bundle data = getIntent().getBundleExtra("bundle");
        // Without the bundle, or with a null or empty list, allProductEvaluateBeans stays empty;
        // initViews still runs and builds four empty tabs.
        if (data != null){
            /**
             * 全部评论的数据
             */
            ArrayList<ProductDetailEvaluateBean> list = (ArrayList<ProductDetailEvaluateBean>) data.get("all_evaluate");
            if (list != null && list.size()>0){
                allProductEvaluateBeans.clear();
                allProductEvaluateBeans.addAll(list);
            }

        }
        // Injection has to follow setContentView, since the ids are looked up in the layout just
        // set, and precede initViews, which uses the injected views at once.
        x.view().inject(this);
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        //画的线条
        mvScrollLine.setLayoutParams(new RelativeLayout.LayoutParams(Util.getScreenWidthInt(this) / 4 - Util.dip2px(this,24), Util.dip2px(this, 2)));
        // Sorting rule: a blank score counts as 0, 4 and above is good, 3 up to under 4 is middle,
        // 0 up to under 3 is bad. For example "4.5" goes to good, "3" to middle and "" to bad,
        // while a negative score or NaN matches no branch and is counted only under all.
        if (allProductEvaluateBeans.size()>0){
            //全部列表不为空，按照评论分数分类
            for (int i=0;i<allProductEvaluateBeans.size();i++){
                //当前评论的分数
                float cpScore;
                // Scores arrive as strings; a non-blank one must parse as a float, or
                // Float.parseFloat throws NumberFormatException out of initViews.
                if (TextUtils.isEmpty(allProductEvaluateBeans.get(i).getCpScore())) {
                    cpScore = 0;
                }else {
                    cpScore = Float.parseFloat(allProductEvaluateBeans.get(i).getCpScore());
                }
                //根据评论分数分类
                if (cpScore >= 4){
                    //好评的
                    goodProductEvaluateBeans.add(allProductEvaluateBeans.get(i));
                }else if (cpScore >=3 && cpScore < 4){
                    //中评的
                    nomalProductEvaluateBeans.add(allProductEvaluateBeans.get(i));
                }else if (cpScore >=0 && cpScore < 3){
                    //差评的
                    badProductEvaluateBeans.add(allProductEvaluateBeans.get(i));
                }
            }
        }
        //给各评论状态的数量赋值
        mtvAllNum.setText(String.valueOf(allProductEvaluateBeans.size()));
        // The good, middle and bad counts can add up to less than the all count when some scores
        // fall below 0.
        mtvGoodNum.setText(String.valueOf(goodProductEvaluateBeans.size()));
        mtvNomalNum.setText(String.valueOf(nomalProductEvaluateBeans.size()));
        mtvBadNum.setText(String.valueOf(badProductEvaluateBeans.size()));
        //初始化fragment
        fragmentAllEvaluate = FragmentAllEvaluate.getInstance(allProductEvaluateBeans);
        fragmentGoodEvaluate = FragmentGoodEvaluate.getInstance(goodProductEvaluateBeans);
        fragmentNomalEvaluate = FragmentNomalEvaluate.getInstance(nomalProductEvaluateBeans);
        fragmentBadEvaluate = FragmentBadEvaluate.getInstance(badProductEvaluateBeans);
        // Page order all, good, middle, bad must match the cases in changeByCurrentPage and
        // onClick; clearing first keeps exactly four pages if initViews runs again.
        fragmentList.clear();
        fragmentList.add(fragmentAllEvaluate);
        fragmentList.add(fragmentGoodEvaluate);
        fragmentList.add(fragmentNomalEvaluate);
        fragmentList.add(fragmentBadEvaluate);
        //初始化适配器
        pagerAdapter = new MFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mvpEvaluatePages.setAdapter(pagerAdapter);
        // The listener is not attached yet, so selecting page 0 here does not reach
        // onPageSelected; changeByCurrentPage is called directly to colour the first tab.
        mvpEvaluatePages.setCurrentItem(currentPage);
        changeByCurrentPage();
        mvpEvaluatePages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // slideView must run before currentPage changes, because it animates from
                // calcPosition(currentPage), the old tab, to the new one; with the order swapped
                // the underline would animate from its target to itself.
                slideView(position);
                currentPage = position;
                changeByCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置监听
        mibBack.setOnClickListener(this);
        // Each tab only asks the pager to change page; colours and underline follow from
        // onPageSelected.
        mllAll.setOnClickListener(this);
        mllGood.setOnClickListener(this);
        mllNomal.setOnClickListener(this);
        mllBad.setOnClickListener(this);
    }

    /**
     * 根据当前页面调整评论样式
     */
    private void changeByCurrentPage() {
        // Colours the selected tab's label and count green and the other six texts gray; an index
        // outside 0 to 3 leaves every colour as it was.
        switch (currentPage) {
            case 0:
                mtvAll.setTextColor(getResources().getColor(R.color.vegetable_details_green));
                mtvAllNum.setTextColor(getResources().getColor(R.color.vegetable_details_green));
                mtvGood.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvGoodNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvNomal.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvNomalNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvBad.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvBadNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                break;
            case 1:
                mtvGood.setTextColor(getResources().getColor(R.color.vegetable_details_green));
                mtvGoodNum.setTextColor(getResources().getColor(R.color.vegetable_details_green));
                mtvAll.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvAllNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvNomal.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvNomalNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvBad.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvBadNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                break;

            case 2:
                mtvNomal.setTextColor(getResources().getColor(R.color.vegetable_details_green));
                mtvNomalNum.setTextColor(getResources().getColor(R.color.vegetable_details_green));
                mtvAll.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvAllNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvGood.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvGoodNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvBad.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvBadNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                break;
            case 3:
                mtvBad.setTextColor(getResources().getColor(R.color.vegetable_details_green));
                mtvBadNum.setTextColor(getResources().getColor(R.color.vegetable_details_green));
                mtvAll.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvAllNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvGood.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvGoodNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvNomal.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                mtvNomalNum.setTextColor(getResources().getColor(R.color.vegetable_details_gray));
                break;
            default:
                break;

        }
    }

    /**
     * 滑动下面view传入当前的selectViewPosition
     */
    private void slideView(int positionIndex) {
        // Animates the underline container from the old tab's offset to the new one's, e.g. from 0
        // to 540 px when moving from tab 0 to tab 2 on a 1080 px wide screen.
        TranslateAnimation tran = new TranslateAnimation(calcPosition
                (currentPage), calcPosition(positionIndex),0,0);
        tran.setDuration(300);
        // A TranslateAnimation does not move the view's layout position, so fill-after keeps it
        // drawn at the end offset after the 300 ms; the next slide starts from the same offset,
        // computed again from currentPage.
        tran.setFillAfter(true);
        mrlScrollLine.startAnimation(tran);
    }

    /**
     * 根据当前选中是第几项计算出其需要在屏幕中滚动到的位置
     */
    private int calcPosition(int positionIndex) {
        // Each tab is a quarter of the screen width, the same quarter that sizes the underline in
        // initViews (that quarter less 24 dp); integer division drops the remainder, so 1081 px
        // gives 270 per tab.
        int position = Util.getScreenWidthInt(this) / 4;
        int currentPosition = 0;
        // Adds the quarter once per tab to the left, so the result is positionIndex times the
        // quarter, and 0 for index 0.
        for (int i =0;i<positionIndex;i++){
            currentPosition += position;
        }
        return currentPosition;
    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the four tab containers registered in initViews, for which
        // the activity itself is the click listener.
        switch (v.getId()){
            case R.id.ib_back:
                //后退
                finish();
                break;
            // A tab click moves the pager only when another page is shown; the page-change
            // listener then slides the underline and updates currentPage and the colours.
            case R.id.ll_all:
                //全部评论
                if (currentPage != 0){
                    mvpEvaluatePages.setCurrentItem(0);
                }
                break;
            case R.id.ll_good:
                //好评
                if (currentPage != 1){
                    mvpEvaluatePages.setCurrentItem(1);
                }
                break;
            case R.id.ll_nomal:
                //中评
                if (currentPage != 2){
                    mvpEvaluatePages.setCurrentItem(2);
                }
                break;
            case R.id.ll_bad:
                //差评
                if (currentPage != 3){
                    mvpEvaluatePages.setCurrentItem(3);
                }
                break;
            default:
                break;
        }
    }
}
