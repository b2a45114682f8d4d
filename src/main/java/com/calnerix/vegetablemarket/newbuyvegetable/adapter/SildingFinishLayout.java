package com.calnerix.vegetablemarket.newbuyvegetable.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * A RelativeLayout that a finger can drag to the right: let go past a third of its width, it slides
 * out and tells the OnSildingFinishListener (which closes the screen); let go sooner, it slides back.
 */
public class SildingFinishLayout extends RelativeLayout {

	private final int mTouchSlop;
	private final Scroller mScroller;
	private int downX;
	private int downY;
	private int lastX;
	private boolean isSilding;
	private boolean isFinish;
	private OnSildingFinishListener onSildingFinishListener;

	public SildingFinishLayout(Context context) {
		this(context, null);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			isSilding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) ev.getRawX() - downX;
			int dy = Math.abs((int) ev.getRawY() - downY);
			// A move to the right, more sideways than upright, is taken as a slide.
			if (dx > mTouchSlop && dy < dx) {
				isSilding = true;
				lastX = (int) ev.getRawX();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = (int) event.getRawX();
			downY = (int) event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			int deltaX = lastX - moveX;
			lastX = moveX;
			if (moveX - downX > mTouchSlop) {
				isSilding = true;
			}
			if (isSilding) {
				// Never past the starting place to the left.
				scrollTo(Math.min(0, getScrollX() + deltaX), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isSilding = false;
			if (-getScrollX() >= getWidth() / 3) {
				isFinish = true;
				mScroller.startScroll(getScrollX(), 0, -(getWidth() + getScrollX()), 0, 300);
			} else {
				isFinish = false;
				mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
			}
			removeCallbacks(scrollStep);
			post(scrollStep);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Moves the layout one step of the scroller, until it is done. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				if (!mScroller.isFinished()) {
					postDelayed(this, 10);
				} else if (isFinish && onSildingFinishListener != null) {
					isFinish = false;
					onSildingFinishListener.onSildingFinish();
				}
			}
		}
	};

	/**
	 * Hears the layout slid out.
	 */
	public interface OnSildingFinishListener {
		void onSildingFinish();
	}
}
