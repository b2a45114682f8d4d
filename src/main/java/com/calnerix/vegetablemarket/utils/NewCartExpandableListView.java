package com.calnerix.vegetablemarket.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that measures at the full height of its groups and children, for the
 * cart rows that hold one.
 */
public class NewCartExpandableListView extends ExpandableListView {

	public NewCartExpandableListView(Context context) {
		super(context);
	}

	public NewCartExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewCartExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
