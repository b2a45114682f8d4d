/*
 * Draws a pinned copy of the top group's row over the list and keeps it in step with scrolling,
 * layout and touches. onMeasure measures the header view with the list's own specs, onLayout
 * places it at the top, and configureHeaderView, called from onLayout and from each onScroll, asks
 * the adapter for a state and moves, fills and shows or hides the header. dispatchDraw paints it
 * after the rows, and onTouchEvent consumes taps inside it. setHeaderView must be called before
 * layout, and the adapter must implement HeaderAdapter. The adapter stores each group's open
 * status (1 open, 0 closed), which both onGroupClick and headerViewClick read and write.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps a copy of the current group's row (the header view given to
 * {@link #setHeaderView}) pinned at its top while the group's children scroll under it; the next
 * group's row pushes it up. The adapter says when the pinned row shows and fills it. A tap on the
 * pinned row opens or closes its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView
		implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Full opacity, passed to configureHeader whenever the header is not being pushed up.
	 */
	private static final int MAX_ALPHA = 255;

	private HeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set only by configureHeaderView; it decides both whether the header is drawn and whether
	 * touches on its area are consumed.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	/**
	 * Where the last down event fell, compared with the up event to decide whether the gesture was
	 * a tap on the header.
	 */
	private float mDownX;
	private float mDownY;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		registerListener();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerListener();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerListener();
	}

	/**
	 * The list is its own scroll and group click listener, because AbsListView and
	 * ExpandableListView hold one listener each; a caller's later set call would replace it, and
	 * onScroll would stop updating the header.
	 */
	private void registerListener() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	/**
	 * Sets the view pinned at the top; the adapter fills it in configureHeader.
	 */
	public void setHeaderView(View view) {
		mHeaderView = view;
		// measureChild reads the child's layout params, so a view without any gets full width and
		// its own height.
		if (mHeaderView.getLayoutParams() == null) {
			mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for an adapter that does not implement HeaderAdapter;
		// super.setAdapter has already run by then.
		mAdapter = (HeaderAdapter) adapter;
	}

	private void headerViewClick() {
		// The group of the top row is the group the pinned header shows, so a tap toggles that
		// group.
		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		if (mAdapter.getGroupClickStatus(groupPosition) == 1) {
			collapseGroup(groupPosition);
			mAdapter.setGroupClickStatus(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			mAdapter.setGroupClickStatus(groupPosition, 1);
		}
		setSelectedGroup(groupPosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderViewVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				// A down inside the header rectangle, from (0,0) to its measured size, is consumed
				// so the row under the header does not start its own press.
				if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				float offsetX = Math.abs(x - mDownX);
				float offsetY = Math.abs(y - mDownY);
				// The up event must also fall inside the header and move less than its size from
				// the down point to count as a tap.
				if (x <= mHeaderViewWidth && y <= mHeaderViewHeight && offsetX <= mHeaderViewWidth
						&& offsetY <= mHeaderViewHeight) {
					if (mHeaderView != null && mAdapter != null) {
						headerViewClick();
					}
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (mAdapter.getGroupClickStatus(groupPosition) == 0) {
			mAdapter.setGroupClickStatus(groupPosition, 1);
			parent.expandGroup(groupPosition);
			parent.setSelectedGroup(groupPosition);
		} else {
			mAdapter.setGroupClickStatus(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}
		// Returning true skips the list's own expand or collapse, so the group state changes only
		// here, together with the adapter's status.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null && mAdapter != null) {
			// Reset to the top edge on each layout; configureHeaderView may then shift it up.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView();
		}
	}

	private void configureHeaderView() {
		if (mHeaderView == null || mAdapter == null || getChildCount() == 0
				|| ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		// For a group's own row the child index is -1, which tells the adapter that row is the
		// group row itself.
		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
		int state = mAdapter.getHeaderState(groupPosition, childPosition);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// The bottom of the first visible row is where the next group's row begins, so the
			// header slides up by however far that edge has passed into it.
			int bottom = getChildAt(0).getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y;
			int alpha;
			// Example: header 100 px high, first row's bottom at 40 px, so y = -60 and alpha = 255
			// * 40 / 100 = 102 in integer arithmetic.
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
			// Layout is called only when the position changes, which saves a layout pass on each
			// scroll.
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it sits on top of them, using the list's drawing time.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Implemented by the list's adapter: says how the pinned row shows for the top row of the list
	 * and fills it.
	 */
	public interface HeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * @param childPosition -1 when the top row is the group's own row
		 * @return PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE or PINNED_HEADER_PUSHED_UP
		 */
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		/**
		 * Status values are 1 for an open group and 0 for a closed one, as the list's click
		 * handling uses them.
		 */
		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}
}
