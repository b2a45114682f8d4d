/*
 * Builds the title bar for pages shown in a bridge web view. There are five JSTextView slots: two
 * on the left, a center title and two on the right. Their setters create each view with a default
 * look, and setPositionView places it into one of five RelativeLayout containers in the activity
 * layout according to the view's position value. The calls must come in order: initBaseView after
 * the content view is set (setDefaultLayout(true) does this), then the view setters or
 * setDefaultViews(true), then the position setters or setDefaultPosition(true). The activity is
 * also the default bridge handler and a click listener, both with empty bodies for subclasses to
 * override.
 */
package com.calnerix.vegetablemarket.webkit.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.utils.Util;
import com.calnerix.vegetablemarket.view.jsbridge.BridgeHandler;
import com.calnerix.vegetablemarket.view.jsbridge.BridgeWebView;
import com.calnerix.vegetablemarket.view.jsbridge.CallBackFunction;
import com.calnerix.vegetablemarket.webkit.view.JSTextView;

/**
* Class Name:BaseWebKitActivity
* Description: 所有继承关闭网页都必须继承此类，内包含网页标题栏各控件
 *
 * 1.完成标题栏默认集成
 * 2.完成标题栏自定义。可自定义标题栏上的任意控件的位置，默认为形状和大小，可以根据需要选择 默认 true 自定义(setDefaultViews false) 或(setDefaultLayout false)
*/
@TargetApi(Build.VERSION_CODES.KITKAT)
public class BaseWebKitActivity extends Activity implements View.OnClickListener,BridgeHandler {
    /**
     * 位置，从左向右依次递增
     */
    public static final int RIGHT_FIRST = 2;
    /**
     * Each value selects one container in setPositionView: LEFT_FIRST (-2) is the outermost slot
     * on the left and RIGHT_FIRST (2) the outermost on the right.
     */
    public static final int RIGHT_SECOND = 1;

    public static final int CENTER = 0;

    public static final int LEFT_FIRST = -2;
    public static final int LEFT_SECOND = -1;
    private boolean isDefaultLayout = false;//是否默认布局
    /**
     * While true, every view setter discards its argument and builds the default view, so a custom
     * view can only be installed while this flag is false.
     */
    private boolean isDefaultViews = false;//是否默认控件
    /**
     * While true, every position setter discards its argument and uses the matching constant
     * instead.
     */
    private boolean isDefaultPosition = false;//是否默认位置

    /**
     * Found by initBaseView and used as the anchor in showPopWindow.
     */
    private RelativeLayout headView;//公共大布局，即为标题栏最大的布局，布局写在这里但控件添加到其他默认位置布局里面去
    //通用标题栏
    private JSTextView  jstvLeftFirst;
    private JSTextView  jstvLeftSecond;
    private JSTextView  jstvCenter;
    private JSTextView  jstvRightFirst;
    private JSTextView  jstvRightSecond;

    //装各控件的默认位置
    private RelativeLayout rlLeftFirstPosition;
    /**
     * Filled by initBaseView. Each container holds at most one title bar view, because
     * setPositionView clears it before adding.
     */
    private RelativeLayout rlLeftSecondPosition;
    private RelativeLayout rlCenterPosition;
    private RelativeLayout rlRightFirstPosition;
    private RelativeLayout rlRightSecondPosition;


    /**
     * 是否使用默认的布局
     * @param isDefaultLayout
    */
    public void setDefaultLayout(boolean isDefaultLayout){
        this.isDefaultLayout=isDefaultLayout;
        // Only true re-runs the container lookups; passing false keeps whatever containers were
        // found earlier.
        if (isDefaultLayout){
            initBaseView();
        }
    }

    /**
     * 是否使用默认控件
     * @param isDefaultViews
     */
    public void setDefaultViews(boolean isDefaultViews){
        this.isDefaultViews=isDefaultViews;
        // Each setter gets null, and because the flag is now true a new default view is always
        // built. A view set earlier is replaced in its field but stays attached to its container
        // until positions are set again.
        if (isDefaultViews){
            setJstvLeftFirst(null);
            setJstvLeftSecond(null);
            setJstvCenter(null);
            setJstvRightFirst(null);
            setJstvRightSecond(null);
        }
    }


    /**
     * 是否使用默认的位置，默认位置请参照 LEFT... RIGHT... CENTER
     * @param isDefaultPosition
     */
    public void setDefaultPosition(boolean isDefaultPosition){
        this.isDefaultPosition=isDefaultPosition;
        // Order only matters when two views share a slot, since the later placement clears the
        // container. These five constants are distinct, so each view ends up in its own container,
        // provided initBaseView found them.
        if (isDefaultPosition){
            setJstvLeftFirstPosition(LEFT_FIRST);
            setJstvLeftSecondPosition(LEFT_SECOND);
            setJstvCenterPosition(CENTER);
            setJstvRightSecondPosition(RIGHT_SECOND);
            setJstvRightFirstPosition(RIGHT_FIRST);
        }
    }


    public JSTextView getJstvLeftFirst() {
        return jstvLeftFirst;
    }

    public void setJstvLeftFirst(JSTextView jstvLeftFirst) {
        // A null argument, or any argument while isDefaultViews is true, yields a freshly built
        // default view. A non-null argument with the flag false is kept as given, and no default
        // styling is applied to it.
        this.jstvLeftFirst = isDefaultViews ? null:jstvLeftFirst;
        //创建左边第一按钮布局
        if (this.jstvLeftFirst == null){
            RelativeLayout.LayoutParams leftFirstLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            this.jstvLeftFirst = new JSTextView(this);
            this.jstvLeftFirst.setTvStyle(R.style.jsTextViewStyle);
            this.jstvLeftFirst.setGravity(Gravity.CENTER);
            this.jstvLeftFirst.setBackgroundResource(R.drawable.back_white_1);
            this.jstvLeftFirst.setLayoutParams(leftFirstLayoutParam);
        }
    }

    public JSTextView getJstvLeftSecond() {
        return jstvLeftSecond;
    }

    public void setJstvLeftSecond(JSTextView jstvLeftSecond) {
        this.jstvLeftSecond = isDefaultViews ? null:jstvLeftSecond;
        //创建左边第二按钮布局
        if (this.jstvLeftSecond == null){
            //添加11布局
            RelativeLayout.LayoutParams leftSecondLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            this.jstvLeftSecond = new JSTextView(this);
            this.jstvLeftSecond.setTvStyle(R.style.jsTextViewStyle);
            // The left-second default is a close button: it starts hidden and finishes the
            // activity when clicked, whatever page the web view shows.
            this.jstvLeftSecond.setText("关闭");
            this.jstvLeftSecond.setGravity(Gravity.CENTER);
            this.jstvLeftSecond.setLayoutParams(leftSecondLayoutParam);
            this.jstvLeftSecond.setVisibility(View.GONE);
            this.jstvLeftSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
    }

    public JSTextView getJstvCenter() {
        return jstvCenter;
    }

    public void setJstvCenter(JSTextView jstvCenter) {
        this.jstvCenter = isDefaultViews ? null:jstvCenter;
        //创建中间文字布局
        if (this.jstvCenter == null){
            RelativeLayout.LayoutParams centerLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            this.jstvCenter = new JSTextView(this);
            this.jstvCenter.setTvStyle(R.style.jsTextViewStyle);
            this.jstvCenter.setTextSize(18);
            this.jstvCenter.setGravity(Gravity.CENTER);
            //设置成 单行滚动
            this.jstvCenter.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 keeps the marquee scrolling without end, so a long title keeps
            // cycling instead of stopping after a few passes.
            this.jstvCenter.setMarqueeRepeatLimit(-1);
            this.jstvCenter.setLayoutParams(centerLayoutParam);
        }
    }

    /**
     * 设置标题
     * @param centerTitle
    */
    public void setCenterTitle(String centerTitle){
        // Needs jstvCenter to exist, so setJstvCenter or setDefaultViews(true) must have run
        // first; the text goes to whichever center view is current.
        this.jstvCenter.setText(centerTitle);
    }

    public JSTextView getJstvRightFirst() {
        return jstvRightFirst;
    }

    public void setJstvRightFirst(JSTextView jstvRightFirst) {
        this.jstvRightFirst = isDefaultViews ? null:jstvRightFirst;
        //创建右边第一按钮布局
        if (this.jstvRightFirst == null){
            // Unlike the other defaults, this view has a fixed size of Util.dip2px(20) by
            // Util.dip2px(5), so its background image is drawn at that size rather than wrapped
            // around text.
            RelativeLayout.LayoutParams rightFirstLayoutParam = new RelativeLayout.LayoutParams(
                    Util.dip2px(this, 20), Util.dip2px(this, 5)
            );
            this.jstvRightFirst = new JSTextView(this);
            this.jstvRightFirst.setTvStyle(R.style.jsTextViewStyle);
            this.jstvRightFirst.setGravity(Gravity.CENTER);
            this.jstvRightFirst.setBackgroundResource(R.drawable.more_image);
            this.jstvRightFirst.setLayoutParams(rightFirstLayoutParam);
        }
    }

    public JSTextView getJstvRightSecond() {
        return jstvRightSecond;
    }

    public void setJstvRightSecond(JSTextView jstvRightSecond) {
        this.jstvRightSecond = isDefaultViews ? null:jstvRightSecond;
        //创建右边第二按钮布局
        if (this.jstvRightSecond == null){
            RelativeLayout.LayoutParams rightSecondLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            this.jstvRightSecond = new JSTextView(this);
            // Placeholder text; subclasses can replace both the text and the background.
            this.jstvRightSecond.setText("待定");
            this.jstvRightSecond.setGravity(Gravity.CENTER);
            this.jstvRightSecond.setTvStyle(R.style.jsTextViewStyle);
            this.jstvRightSecond.setLayoutParams(rightSecondLayoutParam);
        }
    }

    public void setJstvLeftFirstPosition(int jstvLeftFirstPosition) {
        // Does nothing while the view is null. Otherwise it stores the position on the view and
        // moves the view into the matching container. For example, setJstvLeftFirstPosition(2)
        // with the flag false puts the left-first view in the right-first container and drops
        // whatever was there.
        if (this.jstvLeftFirst != null ) {
            if (isDefaultPosition){
                this.jstvLeftFirst.setPosition(LEFT_FIRST);
            }else{
                this.jstvLeftFirst.setPosition(jstvLeftFirstPosition);
            }
            setPositionView(jstvLeftFirst);
        }
    }

    public void setJstvLeftSecondPosition(int jstvLeftSecondPosition) {
        if (this.jstvLeftSecond != null ){
            if (isDefaultPosition){
                this.jstvLeftSecond.setPosition(LEFT_SECOND);
            }else{
                this.jstvLeftSecond.setPosition(jstvLeftSecondPosition);
            }
            setPositionView(jstvLeftSecond);
        }
    }

    public void setJstvCenterPosition(int jstvCenterPosition) {
        if (this.jstvCenter != null ){
            if (isDefaultPosition){
                this.jstvCenter.setPosition(CENTER);
            }else{
                this.jstvCenter.setPosition(jstvCenterPosition);
            }
            setPositionView(jstvCenter);
        }
    }

    public void setJstvRightFirstPosition(int jstvRightFirstPosition) {
        if (this.jstvRightFirst != null){
            if (isDefaultPosition){
                this.jstvRightFirst.setPosition(RIGHT_FIRST);
            }else{
                this.jstvRightFirst.setPosition(jstvRightFirstPosition);
            }
            setPositionView(jstvRightFirst);
        }
    }

    public void setJstvRightSecondPosition(int jstvRightSecondPosition) {
        if (this.jstvRightSecond != null){
            if (isDefaultPosition){
                this.jstvRightSecond.setPosition(RIGHT_SECOND);
            }else{
                this.jstvRightSecond.setPosition(jstvRightSecondPosition);
            }
            setPositionView(jstvRightSecond);
        }
    }

    private PopupWindow popWindow;

    public void setPopWindow(PopupWindow popWindow) {
        this.popWindow = popWindow;
    }

    public void showPopWindow() {
        if (popWindow != null) {
            // The showAsDropDown overload that takes a gravity is available from API 19, matching
            // the KITKAT target on the class. Gravity.RIGHT aligns the popup with the right edge
            // of the title bar, and with no popup set nothing is shown.
            popWindow.showAsDropDown(headView, 0, 0, Gravity.RIGHT);
        }
    }

    /**
     * Does nothing here; subclasses override it to react to clicks routed to the activity.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before a subclass calls setContentView, so the lookups find no title bar
        // containers yet. A subclass must call setDefaultLayout(true) after setting its content
        // view.
        initBaseView();
    }

    /**
     * 设置默认的API拦截方法
     * @param webView 要拦截的WebView
     */
    protected void setDefaultHandler(BridgeWebView webView){
        // Registers this activity as the bridge's default handler, so messages without a specific
        // handler are passed to handler(data, jsCallBack) below.
        webView.setDefaultHandler(this);
    }

    /**
     * 初始化控件
     */
    protected void initBaseView(){
        // Each id must exist in the current content view. Otherwise its field is null, and
        // setPositionView fails with a NullPointerException when placing a view into that slot.
        headView = (RelativeLayout) findViewById(R.id.rl_head_line_webview);
        //设置各个控件的默认布局位置
        rlLeftFirstPosition = (RelativeLayout) findViewById(R.id.rl_left_first_position);//左边第一个图片的默认位置
        rlLeftSecondPosition = (RelativeLayout) findViewById(R.id.rl_left_second_position);//左边第二个文字的默认位置
        rlCenterPosition = (RelativeLayout) findViewById(R.id.rl_center_position);//中间标题的默认位置
        rlRightFirstPosition = (RelativeLayout) findViewById(R.id.rl_right_first_position);//右边第一个图片的默认位置
        rlRightSecondPosition = (RelativeLayout) findViewById(R.id.rl_right_second_position);//右边第二个文字的默认位置
    }

    /**
     * 根据控件的position放到rl...Position的布局里面
     * @param jsTextView
     */
    protected  void setPositionView(JSTextView jsTextView){
        // Detaching first is required because addView rejects a child that already has a parent;
        // it also lets a view move from one slot to another.
        if (jsTextView.getParent() instanceof ViewGroup) {
            ((ViewGroup) jsTextView.getParent()).removeView(jsTextView);
        }
        // Calling removeAllViews before addView keeps one view per slot, so a second view at the
        // same position drops the first. A position outside -2..2 falls to default, leaving the
        // view detached and not shown.
        switch (jsTextView.getPosition()){
            case LEFT_FIRST:{//左边第一个
                rlLeftFirstPosition.removeAllViews();
                rlLeftFirstPosition.addView(jsTextView);
                break;
            }
            case LEFT_SECOND:{
                rlLeftSecondPosition.removeAllViews();
                rlLeftSecondPosition.addView(jsTextView);
                break;
            }
            case CENTER:{
                rlCenterPosition.removeAllViews();
                rlCenterPosition.addView(jsTextView);
                break;
            }
            case RIGHT_FIRST:{
                rlRightFirstPosition.removeAllViews();
                rlRightFirstPosition.addView(jsTextView);
                break;
            }
            case RIGHT_SECOND:{
                rlRightSecondPosition.removeAllViews();
                rlRightSecondPosition.addView(jsTextView);
                break;
            }
            default:
                break;
        }
    }


    /**
     * The default bridge handler does nothing and never calls jsCallBack; subclasses override it
     * to answer page requests.
     */
    @Override
    public void handler(String data, CallBackFunction jsCallBack) {
    }

    /**
     * Returns the entries of the webkit_jsapi string-array resource in resource order.
     */
    protected String[] getAPIFromNative(){
        String[] jsapis =getResources().getStringArray(R.array.webkit_jsapi);
        return jsapis;
    }

}
