package com.calnerix.vegetablemarket.activity.messagecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * The ExpandableListView used as the content of a PullToRefreshLayout: it can be pulled down when
 * its first row is fully shown and pulled up when its last row is.
 */
public class PullableExpandableListView extends ExpandableListView implements Pullable {

	public PullableExpandableListView(Context context) {
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
