package com.calnerix.vegetablemarket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager placed inside a scrolling parent: while a finger moves sideways on it, the parents are
 * kept from taking the gesture, so it pages; an upright move is left to the parents.
 */
public class InnerViewPager extends ViewPager {

	private float downX;
	private float downY;

	public InnerViewPager(Context context) {
		super(context);
	}

	public InnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			boolean sideways = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
			getParent().requestDisallowInterceptTouchEvent(sideways);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
