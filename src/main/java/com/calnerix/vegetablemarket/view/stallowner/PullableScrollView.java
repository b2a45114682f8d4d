package com.calnerix.vegetablemarket.view.stallowner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calnerix.vegetablemarket.activity.messagecenter.view.Pullable;

/**
 * The ScrollView used as the content of a PullToRefreshLayout: it can be pulled down at its top
 * and pulled up at its bottom, and it reports each change of its vertical scroll position.
 */
public class PullableScrollView extends ScrollView implements Pullable {

	private OnScrollListener onScrollListener;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() <= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getChildCount() == 0) {
			return true;
		}
		return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}

	/**
	 * Receives the new vertical scroll position, in pixels from the top.
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
