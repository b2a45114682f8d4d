package com.calnerix.vegetablemarket.primary.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps in a horizontal RecyclerView: the given space before the first item and after every
 * item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private final int space;

	/**
	 * @param space the gap in pixels
	 */
	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.right = space;
		if (parent.getChildAdapterPosition(view) == 0) {
			outRect.left = space;
		}
	}
}
