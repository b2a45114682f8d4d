package com.calnerix.vegetablemarket.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * The cells of a GridView that holds more cells than its caller's adapter has items (rows at the
 * full width of the grid, empty cells filling up a row). It wraps the caller's ListAdapter and
 * hears its changes; items, ids, view types and the enabled state of a cell come from the caller's
 * position the subclass maps it to. Used by GridViewWithHeaderAndFooter and
 * StickyGridHeadersGridView.
 */
public abstract class GridCellAdapter extends BaseAdapter implements WrapperListAdapter {
	protected final ListAdapter mAdapter;
	protected int columns;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	/**
	 * @param requested the grid's column count; before the grid has measured it may be unknown
	 *            (0 or less), and one column is taken
	 */
	protected GridCellAdapter(ListAdapter adapter, int requested) {
		mAdapter = adapter;
		columns = requested > 0 ? requested : 1;
		mAdapter.registerDataSetObserver(mObserver);
	}

	/** Stops hearing the caller's adapter, once the grid is given another one. */
	public void release() {
		mAdapter.unregisterDataSetObserver(mObserver);
	}

	/** Lays the cells out again when the grid has measured another column count. */
	public void setColumns(int columns) {
		if (columns > 0 && columns != this.columns) {
			this.columns = columns;
			notifyDataSetChanged();
		}
	}

	/** The caller's position of a grid cell, or -1 for a cell of the grid's own. */
	protected abstract int itemPosition(int cell);

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public Object getItem(int position) {
		int index = itemPosition(position);
		return index >= 0 ? mAdapter.getItem(index) : null;
	}

	@Override
	public long getItemId(int position) {
		int index = itemPosition(position);
		return index >= 0 ? mAdapter.getItemId(index) : -1;
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int index = itemPosition(position);
		return index >= 0 && mAdapter.isEnabled(index);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		int index = itemPosition(position);
		return index >= 0 ? mAdapter.getItemViewType(index) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
	}

	/** An empty cell as high as the given cell of its row. */
	protected static class FillerView extends View {
		private final View mRowView;

		public FillerView(Context context, View rowView) {
			super(context);
			mRowView = rowView;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mRowView.getMeasuredHeight());
		}
	}
}
