package com.calnerix.vegetablemarket.widget.stickygridheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calnerix.vegetablemarket.view.GridCellAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that splits its items into sections, each opened by a header row at the full width
 * of the grid; the header of the section at the top stays pinned there while the section scrolls.
 * Sections come from a {@link StickyGridHeadersSimpleAdapter} (runs of items with the same header
 * id) or a {@link StickyGridHeadersBaseAdapter} (header count and items per header). Positions seen
 * by the grid's listeners are grid cells, headers included: {@link #getHeaderIdByPosition} and
 * {@link #getHeaderPosition} convert between them and section indexes.
 */
public class StickyGridHeadersGridView extends GridView {

	/**
	 * Told the header id of the section that becomes pinned at the top. Static, so the most
	 * recently set screen hears it.
	 */
	public static HeaderIdByPositionCallBack callBack;

	private SectionAdapter mSectionAdapter;
	private View mStickyHeader;
	private int mStickySection = -1;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mSectionAdapter != null) {
			mSectionAdapter.release();
		}
		mStickyHeader = null;
		mStickySection = -1;
		mSectionAdapter = adapter == null ? null : new SectionAdapter(adapter);
		super.setAdapter(mSectionAdapter);
	}

	/**
	 * @param position a grid cell position, e.g. the first visible one
	 * @return the index of the section holding that cell, or 0 if there is none
	 */
	public int getHeaderIdByPosition(int position) {
		if (mSectionAdapter == null) {
			return 0;
		}
		int section = mSectionAdapter.sectionOf(position);
		return section < 0 ? 0 : section;
	}

	/**
	 * @param section a section index
	 * @return the grid cell position of that section's header, or -1 if there is no such section
	 */
	public int getHeaderPosition(int section) {
		if (mSectionAdapter == null || section < 0 || section >= mSectionAdapter.sectionCount()) {
			return -1;
		}
		return mSectionAdapter.headerCell(section);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known once the grid has measured; the sections are laid out again with it.
		if (mSectionAdapter != null) {
			mSectionAdapter.setColumns(getNumColumns());
		}
	}

	private int innerWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mSectionAdapter == null || getChildCount() == 0) {
			return;
		}
		int section = mSectionAdapter.sectionOf(getFirstVisiblePosition());
		if (section < 0) {
			return;
		}
		if (section != mStickySection) {
			mStickyHeader = mSectionAdapter.headerView(section, mStickyHeader, this);
			mStickySection = section;
			if (callBack != null) {
				callBack.chooseHeaderId(mSectionAdapter.headerId(section));
			}
		}
		if (mStickyHeader.getLayoutParams() == null) {
			mStickyHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mStickyHeader.measure(MeasureSpec.makeMeasureSpec(innerWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = mStickyHeader.getMeasuredHeight();
		mStickyHeader.layout(0, 0, innerWidth(), headerHeight);
		// The next section's header pushes the pinned one up as it arrives.
		int top = getPaddingTop();
		int nextHeaderCell = section + 1 < mSectionAdapter.sectionCount() ? mSectionAdapter.headerCell(section + 1) : -1;
		int nextIndex = nextHeaderCell - getFirstVisiblePosition();
		if (nextHeaderCell >= 0 && nextIndex < getChildCount()) {
			int nextTop = getChildAt(nextIndex).getTop();
			if (nextTop < top + headerHeight) {
				top = nextTop - headerHeight;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		canvas.clipRect(0, 0, innerWidth(), headerHeight);
		mStickyHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * Hears the header id of the section pinned at the top.
	 */
	public interface HeaderIdByPositionCallBack {
		void chooseHeaderId(long headerId);
	}

	/** Holds a header and measures it at the grid's inner width. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(innerWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Lays the sections out as grid cells: for each, a header row (header cell plus empty cells),
	 * then its items, the last row filled up with empty cells.
	 */
	private class SectionAdapter extends GridCellAdapter {
		/** First item of each section, in the caller's positions. */
		private final List<Integer> mFirstItems = new ArrayList<Integer>();
		/** Item count of each section. */
		private final List<Integer> mCounts = new ArrayList<Integer>();
		/** Grid cell of each section's header. */
		private final List<Integer> mHeaderCells = new ArrayList<Integer>();
		private int mCellCount;
		private final List<FullWidthLayout> mHeaders = new ArrayList<FullWidthLayout>();
		/** The cell made last, whose height the empty cells after it take. */
		private View mLastCell;

		SectionAdapter(ListAdapter adapter) {
			super(adapter, getNumColumns());
			computeSections();
		}

		@Override
		public void notifyDataSetChanged() {
			computeSections();
			mStickySection = -1;
			super.notifyDataSetChanged();
		}

		private void computeSections() {
			mFirstItems.clear();
			mCounts.clear();
			if (mAdapter instanceof StickyGridHeadersBaseAdapter) {
				StickyGridHeadersBaseAdapter base = (StickyGridHeadersBaseAdapter) mAdapter;
				int first = 0;
				for (int i = 0; i < base.getNumHeaders(); i++) {
					mFirstItems.add(first);
					mCounts.add(base.getCountForHeader(i));
					first += base.getCountForHeader(i);
				}
			} else if (mAdapter instanceof StickyGridHeadersSimpleAdapter) {
				StickyGridHeadersSimpleAdapter simple = (StickyGridHeadersSimpleAdapter) mAdapter;
				long lastId = 0;
				for (int i = 0; i < mAdapter.getCount(); i++) {
					long id = simple.getHeaderId(i);
					if (i == 0 || id != lastId) {
						mFirstItems.add(i);
						mCounts.add(0);
						lastId = id;
					}
					mCounts.set(mCounts.size() - 1, mCounts.get(mCounts.size() - 1) + 1);
				}
			} else if (mAdapter.getCount() > 0) {
				mFirstItems.add(0);
				mCounts.add(mAdapter.getCount());
			}
			mHeaderCells.clear();
			int cell = 0;
			for (int i = 0; i < mCounts.size(); i++) {
				mHeaderCells.add(cell);
				cell += columns + (mCounts.get(i) + columns - 1) / columns * columns;
			}
			mCellCount = cell;
			while (mHeaders.size() > mCounts.size()) {
				mHeaders.remove(mHeaders.size() - 1);
			}
		}

		int sectionCount() {
			return mCounts.size();
		}

		int headerCell(int section) {
			return mHeaderCells.get(section);
		}

		/** The section holding a grid cell, or -1. */
		int sectionOf(int cell) {
			if (cell < 0 || cell >= mCellCount) {
				return -1;
			}
			int section = mHeaderCells.size() - 1;
			while (section > 0 && mHeaderCells.get(section) > cell) {
				section--;
			}
			return section;
		}

		long headerId(int section) {
			if (mAdapter instanceof StickyGridHeadersSimpleAdapter) {
				return ((StickyGridHeadersSimpleAdapter) mAdapter).getHeaderId(mFirstItems.get(section));
			}
			return section;
		}

		/** The caller's header view of a section. */
		View headerView(int section, View convertView, ViewGroup parent) {
			if (mAdapter instanceof StickyGridHeadersBaseAdapter) {
				return ((StickyGridHeadersBaseAdapter) mAdapter).getHeaderView(section, convertView, parent);
			}
			if (mAdapter instanceof StickyGridHeadersSimpleAdapter) {
				return ((StickyGridHeadersSimpleAdapter) mAdapter).getHeaderView(mFirstItems.get(section), convertView, parent);
			}
			return convertView != null ? convertView : new View(parent.getContext());
		}

		/** The caller's position of a grid cell, or -1 for a header or empty cell. */
		@Override
		protected int itemPosition(int cell) {
			int section = sectionOf(cell);
			if (section < 0) {
				return -1;
			}
			int index = cell - mHeaderCells.get(section) - columns;
			return index >= 0 && index < mCounts.get(section) ? mFirstItems.get(section) + index : -1;
		}

		@Override
		public int getCount() {
			return mCellCount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int section = sectionOf(position);
			int offset = position - mHeaderCells.get(section);
			if (offset == 0) {
				while (mHeaders.size() <= section) {
					mHeaders.add(new FullWidthLayout(parent.getContext()));
				}
				FullWidthLayout holder = mHeaders.get(section);
				View old = holder.getChildCount() > 0 ? holder.getChildAt(0) : null;
				View header = headerView(section, old, holder);
				if (header != old) {
					holder.removeAllViews();
					holder.addView(header);
				}
				mLastCell = holder;
				return holder;
			}
			int index = itemPosition(position);
			if (index >= 0) {
				View view = mAdapter.getView(index, convertView, parent);
				mLastCell = view;
				return view;
			}
			// Empty cells take the height of the cell made before them in the row.
			return new FillerView(parent.getContext(), mLastCell);
		}
	}
}
