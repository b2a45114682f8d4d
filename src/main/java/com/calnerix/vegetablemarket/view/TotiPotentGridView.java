package com.calnerix.vegetablemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.List;

/**
 * A GridView for paged content; {@link ICommViewListener} is the contract of the screen that feeds
 * it pages.
 */
public class TotiPotentGridView extends GridView {

	public TotiPotentGridView(Context context) {
		super(context);
	}

	public TotiPotentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TotiPotentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Implemented by a screen that feeds the grid.
	 */
	public interface ICommViewListener {
		/** Loads one page off the main thread. */
		List<Object> doInBackGround(int currentPage);

		/** Receives a loaded page on the main thread. */
		void callBackListData(List<Object> listdata);

		/** Starts the pages again from the first. */
		void onHeadRefresh();
	}
}
