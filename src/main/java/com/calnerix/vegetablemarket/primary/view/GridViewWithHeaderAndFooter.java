package com.calnerix.vegetablemarket.primary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calnerix.vegetablemarket.view.GridCellAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer views that each take a whole row at the full width of the
 * grid, above and below the adapter's items.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private ArrayList<View> mHeaderViews = new ArrayList<View>();
	private ArrayList<View> mFooterViews = new ArrayList<View>();
	private RowAdapter mRowAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds a view shown as a full row above the items; headers show in the order they are added.
	 */
	public void addHeaderView(View v) {
		mHeaderViews.add(new FullWidthLayout(v));
		if (mRowAdapter != null) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds a view shown as a full row below the items; footers show in the order they are added.
	 */
	public void addFooterView(View v) {
		mFooterViews.add(new FullWidthLayout(v));
		if (mRowAdapter != null) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mRowAdapter != null) {
			mRowAdapter.release();
		}
		mRowAdapter = adapter == null ? null : new RowAdapter(adapter);
		super.setAdapter(mRowAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known once the grid has measured; the rows are laid out again with it.
		if (mRowAdapter != null) {
			mRowAdapter.setColumns(getNumColumns());
		}
	}

	/** Holds a header or footer and measures it at the grid's inner width. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(View view) {
			super(view.getContext());
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					lp != null ? lp.height : FrameLayout.LayoutParams.WRAP_CONTENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Lays out the header rows, the caller's items (the last row filled up with empty cells) and
	 * the footer rows as one list of cells; an empty cell fills the rest of a header or footer row.
	 */
	private class RowAdapter extends GridCellAdapter {

		RowAdapter(ListAdapter adapter) {
			super(adapter, getNumColumns());
		}

		private int headerCells() {
			return mHeaderViews.size() * columns;
		}

		private int itemCells() {
			int count = mAdapter.getCount();
			return (count + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			return headerCells() + itemCells() + mFooterViews.size() * columns;
		}

		/** The caller's position of a cell, or -1 for a header, footer or empty cell. */
		@Override
		protected int itemPosition(int position) {
			int index = position - headerCells();
			return index >= 0 && index < mAdapter.getCount() ? index : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = headerCells();
			if (position < headerCells) {
				View header = mHeaderViews.get(position / columns);
				return position % columns == 0 ? header : new FillerView(parent.getContext(), header);
			}
			int index = position - headerCells;
			int count = mAdapter.getCount();
			if (index < count) {
				return mAdapter.getView(index, convertView, parent);
			}
			if (index < itemCells()) {
				// An empty cell after the last item: a hidden copy of that item keeps the row's height.
				View view = mAdapter.getView(count - 1, null, parent);
				view.setVisibility(INVISIBLE);
				return view;
			}
			int footerCell = index - itemCells();
			View footer = mFooterViews.get(footerCell / columns);
			return footerCell % columns == 0 ? footer : new FillerView(parent.getContext(), footer);
		}
	}
}
