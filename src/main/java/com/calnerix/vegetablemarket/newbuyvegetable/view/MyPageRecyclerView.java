/*
 * RecyclerView that pages horizontally one page width at a time by taking over the finger-up step
 * of touch handling. ACTION_DOWN records where the touch started, ACTION_MOVE blocks dragging past
 * the last page, and ACTION_UP picks the new page, scrolls there with smoothScrollBy and returns
 * true without passing the event to RecyclerView. onScrolled keeps the running offset that scroll
 * is measured from.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calnerix.vegetablemarket.utils.Util;

/** 
 * 自定义横向左右滑动,并能根据用户滑动实现自动滚动特定距离
 * 鉴于要进行过度滑动的监听,所以要重写RecyclerView的onTouchEvent方法
 * 此重写代码的放回值,要注意:
 * 1.抬起时自己控制当前滑动页并返回true
 * 2.处于最后一页仍继续向左滑动时,直接返回true,不交给系统处理
 */  
@SuppressLint("ClickableViewAccessibility")
public class MyPageRecyclerView extends RecyclerView {
    // 上下文对象
    private Context mContext = null;
    //记录按下时坐标
    private float downX=0;
    //初始化滑动距离
    private float slideDistance=0;
    //滑动距离
    private float scrollX=0;
    //横向显示多少个
  	private int spanRow=1;
  	//纵向显示多少个
  	private int spanColumn=1;
  	//共有多少页
  	private int totalPage=4;
  	//当前页
  	private int currentPage=1;
  	//左右边距
  	private int pageMargin=0;
  	//滑动距离的最短距离
  	private int shortestDistance=0;
  	/**
  	 * Page width in pixels, set in every constructor from the screen width minus three margins.
  	 * With a screen width of 1000 and margin values 100 and 50, this gives 1000-100-2*50 = 800 and
  	 * a shortestDistance of 400.
  	 */
  	private int screenwidth=0;
  	
    //构造方法
    public MyPageRecyclerView(Context context) {
        super(context);
        mContext = context;
        //因为是左右滑动,每次滑动都占一屏,所以一行的列放下
        screenwidth=Util.getScreenWidthInt(mContext)-Util.dp2px(mContext, 36)-Util.dp2px(mContext, 26)*2;//左右边距
        shortestDistance=screenwidth/2;
    }

    public MyPageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        screenwidth=Util.getScreenWidthInt(mContext)-Util.dp2px(mContext, 36)-Util.dp2px(mContext, 26)*2;
        shortestDistance=screenwidth/2;
    }

    public MyPageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        screenwidth=Util.getScreenWidthInt(mContext)-Util.dp2px(mContext, 36)-Util.dp2px(mContext, 26)*2;
        shortestDistance=screenwidth/2;
    }

    /**
     * 重写触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
    	boolean flag=false;
        switch (e.getAction()){

            case MotionEvent.ACTION_DOWN:
            	downX=e.getX();
                break;

            case MotionEvent.ACTION_MOVE:
            	//不能再继续移动时
                if (currentPage==totalPage&&downX-e.getX()>0) {
    				return true;
    			}
                break;
                
            case MotionEvent.ACTION_UP:
            	slideDistance=e.getX()-downX;
        		//只能往左滑,不能往右
            	//滑动的距离大于最短距离
        		if(Math.abs(slideDistance)>shortestDistance){
        			if (slideDistance>0) {
        				//向左滑动
    					currentPage=(currentPage==1)?1:currentPage-1;
    				}else {
        				//向右滑动
    					currentPage=(currentPage==totalPage)?totalPage:currentPage+1;
    				}
        		}
        		//基于当前位置的滑动
                smoothScrollBy((int)((currentPage-1)*screenwidth-scrollX), 0);
                flag=true;
                break;
        }
        if(!flag){
        	//会先调用onTouch方法，在调用onTouchEvent方法
            flag = super.onTouchEvent(e);
        }
        return flag;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrollX+=dx;
    }
}
