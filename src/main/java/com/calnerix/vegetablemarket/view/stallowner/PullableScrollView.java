package com.calnerix.vegetablemarket.view.stallowner;

import android.content.Context;
import android.util.AttributeSet;

import com.calnerix.vegetablemarket.activity.messagecenter.view.Pullable;
import com.calnerix.vegetablemarket.view.MyScrollView;

/**
 * The ScrollView used as the content of a PullToRefreshLayout: it can be pulled down at its top
 * and pulled up at its bottom, and, as MyScrollView, it reports each change of its vertical scroll
 * position.
 */
public class PullableScrollView extends MyScrollView implements Pullable {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
	 * Receives the new vertical scroll position, in pixels from the top; the name the callers of
	 * this view import.
	 */
	public interface OnScrollListener extends MyScrollView.OnScrollListener {
	}
}
