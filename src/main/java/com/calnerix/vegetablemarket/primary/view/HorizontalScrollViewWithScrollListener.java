/*
 * A horizontal scroll view that reports whether it is being dragged, flinging or at rest. A touch
 * move sets TOUCH_SCROLL and cancels any pending check. Lifting the finger posts a runnable that
 * compares getScrollX() with the last stored position every 50 ms, reporting FLING while the
 * position changes and IDLE once two samples match. The handler is supplied through setHandler and
 * must be set before any touch, because onTouchEvent posts through it directly.
 */
package com.calnerix.vegetablemarket.primary.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 有滑动停止监听功能
 */
public class HorizontalScrollViewWithScrollListener extends HorizontalScrollView {

    public HorizontalScrollViewWithScrollListener(Context context) {
        super(context);
    }

    public HorizontalScrollViewWithScrollListener(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewWithScrollListener(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // scrollType状态改变监听接口
    private ScrollViewListener scrollViewListener;

    // 根据标识判断是否已经滑动停止的坐标值
    private int currentX = -9999999;

    // 滑动状态值，默认为静止状态
    private ScrollType scrollType = ScrollType.IDLE;

    // 间隔时间
    private int scrollDealy = 50;

    private Handler mHandler;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        // Touch抬起
            case MotionEvent.ACTION_UP:
                // 手指离开后一瞬间
                mHandler.post(scrollRunnable);
                break;

            case MotionEvent.ACTION_MOVE:
                // 拖动中
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                //将之前准备添加到message queue中的runnable移除，让它不要执行
                mHandler.removeCallbacks(scrollRunnable);
                break;
        }
        // The event still goes to HorizontalScrollView so normal dragging and flinging keep
        // working, and the parent's return value is passed on.
        return super.onTouchEvent(ev);
    }

    /**
     * 间隔delay时间判断ScrollView是否已经停止执行scroll
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            
            //如果当前位置，和上一次间隔时间前所在的位置相同，则表示中间没有滑动，view静止了
            if (getScrollX() == currentX) {
                Log.d("", "停止滚动");
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                // Returning without reposting is what ends the polling loop; the else branch keeps
                // the loop going.
                mHandler.removeCallbacks(this);
                return;

            } else {
                Log.d("", "Fling。。。。。");
                scrollType = ScrollType.FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }

                // 保存下当前位置
                currentX = getScrollX();

                //递归 并延时间隔时间后再执行一次
                mHandler.postDelayed(this, scrollDealy);
            }
        }
    };

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener l) {
        scrollViewListener = l;
    }

    /**
     * 自定义状态改变监听接口
     * 
     */
    public interface ScrollViewListener {
        /**
         * scrollType变化接口
         * 
         * @param scrollType
         */
        public void onScrollChanged(ScrollType scrollType);
    }

    /**
     * 自定义状态枚举类型 可根据源码 ScrollView的onOverScrolled进一步细化
     * 
     * 
     */
    public enum ScrollType {

        // 静止
        IDLE,

        // touch滑动
        TOUCH_SCROLL,

        // 惯性滑动
        FLING,

    }
}
