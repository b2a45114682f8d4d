package com.calnerix.vegetablemarket.primary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/**
 * A Gallery whose selected item sits at its left edge instead of its middle, with the next items
 * to its right. Gallery always centres the selected item, so this one makes itself wider by the
 * room left of that item and shifts itself left by the same amount.
 */
public class AlignLeftGallery extends Gallery {

	/** Width of the selected item at the last layout. */
	private int itemWidth = 0;

	public AlignLeftGallery(Context context) {
		super(context);
	}

	public AlignLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlignLeftGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int shift = itemWidth > 0 && itemWidth < width ? width - itemWidth : 0;
		// The centre of the widened gallery is half an item from the shown left edge.
		setMeasuredDimension(width + shift, getMeasuredHeight());
		setTranslationX(-shift);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View selected = getSelectedView();
		if (selected != null && selected.getWidth() > 0 && selected.getWidth() != itemWidth) {
			itemWidth = selected.getWidth();
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}
}
