/*
 * Adds swipe-to-reveal menus to an XListView by wrapping the caller's adapter so that each row
 * becomes a MenuLayout, which holds the caller's view and a strip of buttons. A touch-down picks
 * the row under the finger and closes any other open row. The first move past a small threshold
 * then decides the gesture. A vertical scroll is left to the list, while a horizontal swipe is
 * intercepted, slides the row with the finger and settles it open or closed on release. The touch
 * fields are shared across these calls and reset on every touch-down.
 */
package com.calnerix.vegetablemarket.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.calnerix.vegetablemarket.view.xlistview.XListView;

/**
 * An XListView whose rows slide left under the finger to show the buttons of a SwipeMenu, built
 * for each row by the SwipeMenuCreator. A tap on a button reports the row's adapter position, the
 * row's menu and the button's index to the OnMenuItemClickListener, then closes the row.
 */
public class SwipeMenuListView extends XListView {

	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	/**
	 * Movement thresholds in pixels, 3 dp and 5 dp; at density 2 they are 6 and 10.
	 */
	private int maxX;
	private int maxY;
	private float mDownX;
	private float mDownY;
	private int mTouchState;
	/**
	 * Set on every touch-down, and null when that touch missed every swipeable row; the move and
	 * up handlers use it only once decideDirection has returned horizontal, which requires it
	 * non-null.
	 */
	private MenuLayout mTouchView;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		maxX = (int) (3 * density);
		maxY = (int) (5 * density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_STATE_NONE;
			// A touch below the last row gives an invalid position, for which getChildAt returns
			// null, so mTouchView ends up null and no swipe can start.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			View view = getChildAt(position - getFirstVisiblePosition());
			// A touch on another row closes the row that is open.
			if (mTouchView != null && mTouchView.isOpen() && view != mTouchView) {
				mTouchView.close();
			}
			mTouchView = view instanceof MenuLayout ? (MenuLayout) view : null;
			if (mTouchView != null) {
				// Saves the row's current offset, so an open row dragged again moves on from open.
				mTouchView.startSwipe();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Claiming the gesture once it turns horizontal takes it away from the row's own
			// views, so a drag that starts on a button still swipes.
			if (decideDirection(ev) == TOUCH_STATE_X) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private int decideDirection(MotionEvent ev) {
		// The direction is fixed only once per gesture and only over a swipeable row; vertical is
		// tested first, so at density 2 a move of dx 20 and dy 12 counts as a scroll.
		if (mTouchState == TOUCH_STATE_NONE && mTouchView != null) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dy > maxY) {
				mTouchState = TOUCH_STATE_Y;
			} else if (dx > maxX) {
				mTouchState = TOUCH_STATE_X;
			}
		}
		return mTouchState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (decideDirection(ev) == TOUCH_STATE_X) {
				mTouchView.swipe((int) (ev.getX() - mDownX));
				// The list is sent a cancel so that its own press and scroll handling ends and the
				// release does not also count as a row click.
				cancelSuper(ev);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a horizontal gesture is settled here; any other keeps its state until the next
			// touch-down resets it.
			if (mTouchState == TOUCH_STATE_X) {
				mTouchState = TOUCH_STATE_NONE;
				mTouchView.settle();
				cancelSuper(ev);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void cancelSuper(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * Hears a tap on a menu button.
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position the row's position in the caller's adapter
		 * @param menu the row's menu
		 * @param index the button's index in the menu
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** Wraps each row of the caller's adapter in a MenuLayout with its menu. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuLayout layout;
			// A recycled row keeps its menu and buttons, is closed so it does not show open for
			// another item, and hands its old content to the caller's adapter to reuse.
			if (convertView instanceof MenuLayout) {
				layout = (MenuLayout) convertView;
				layout.close();
				View content = mAdapter.getView(position, layout.content, parent);
				layout.setContent(content);
			} else {
				View content = mAdapter.getView(position, null, parent);
				// A menu is built for each new row, not for each position, so the creator cannot
				// vary the buttons by item.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new MenuLayout(getContext(), content, menu);
			}
			// Rebound on every call, so a button tap reports the item the row shows now.
			layout.position = position;
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/** One row: the caller's view, with the menu's buttons laid out just past its right edge. */
	private class MenuLayout extends ViewGroup {
		View content;
		final LinearLayout menuView;
		int position;
		/**
		 * How far the content is shifted left, from 0 when closed to menuWidth() when fully open;
		 * startOffset holds its value at the last touch-down.
		 */
		private int offset;
		private int startOffset;

		MenuLayout(Context context, View content, final SwipeMenu menu) {
			super(context);
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				ImageView button = new ImageView(context);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setBackgroundDrawable(item.getBackground());
				button.setImageDrawable(item.getIcon());
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
						close();
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			menuView.setGravity(Gravity.CENTER_VERTICAL);
			addView(menuView);
			setContent(content);
		}

		void setContent(View view) {
			if (view == content) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			content = view;
			addView(content, 0);
		}

		private int menuWidth() {
			return menuView.getMeasuredWidth();
		}

		boolean isOpen() {
			return offset > 0;
		}

		void startSwipe() {
			startOffset = offset;
		}

		/** Follows the finger: dx below zero moves the row left and shows the menu. */
		void swipe(int dx) {
			// Clamped to the menu: with a 200 px menu, a closed row dragged 80 px left gets 0 -
			// (-80) = 80; an open row dragged 50 px right gets 200 - 50 = 150; drags past either
			// end stop at 0 or 200.
			offset = Math.max(0, Math.min(menuWidth(), startOffset - dx));
			requestLayout();
		}

		/** Opens fully when more than half of the menu shows, else closes. */
		void settle() {
			// With a 200 px menu the cut is 100: an offset of 101 opens to 200, while exactly 100
			// closes to 0.
			offset = offset > menuWidth() / 2 ? menuWidth() : 0;
			requestLayout();
		}

		void close() {
			if (offset != 0) {
				offset = 0;
				requestLayout();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			int childHeightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			content.measure(widthMeasureSpec, childHeightSpec);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				width = content.getMeasuredWidth();
			}
			int height = content.getMeasuredHeight();
			// The menu takes its natural width, the sum of its buttons' widths, and exactly the
			// row's height, so each button fills the row from top to bottom.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			// With a 720 px row and offset 200, the content spans -200 to 520 and the menu 520 to
			// 720; at offset 0 the menu lies past the row's edge.
			content.layout(-offset, 0, width - offset, height);
			menuView.layout(width - offset, 0, width - offset + menuWidth(), height);
		}
	}
}
