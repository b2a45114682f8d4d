package com.calnerix.vegetablemarket.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A ListView with pull down to refresh and pull up (or a tap on its foot) to load more. It adds one
 * header view (so item positions given to its item listeners are one more than the adapter's) and
 * one footer view, both built here. The caller hears {@link IXListViewListener#onRefresh()} and
 * {@link IXListViewListener#onLoadMore()} and ends them with {@link #stopRefresh()} and
 * {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** Foot pulled up by more than this many dp loads more when let go. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** Finger movement is divided by this, so the head follows the finger with some drag. */
	private static final float OFFSET_RADIO = 1.8f;

	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private Header mHeaderView;
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private Footer mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private int mTotalItemCount;
	private float density;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		mScroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		mHeaderView = new Header(context);
		addHeaderView(mHeaderView);
		mFooterView = new Footer(context);
		mFooterView.hide();
		mHeaderViewHeight = (int) (60 * density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The foot is added once, before the first adapter, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Turns pull down to refresh on or off.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.content.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Turns load more on or off; when off the foot is hidden.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(Footer.STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Ends a refresh and closes the head.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a load more and puts the foot back to its normal text.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(Footer.STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderViewHeight ? Header.STATE_READY
					: Header.STATE_NORMAL);
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, the head stays open at its own height.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		removeCallbacks(scrollBackStep);
		post(scrollBackStep);
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			mFooterView.setState(height > PULL_LOAD_MORE_DELTA * density ? Footer.STATE_READY : Footer.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			removeCallbacks(scrollBackStep);
			post(scrollBackStep);
		}
	}

	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(Footer.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// At the top: the head opens with the finger.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// At the bottom: the foot rises with the finger.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(Header.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA * density) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Moves the head or foot back one step of the scroller, until it is done. */
	private final Runnable scrollBackStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				if (mScrollBack == SCROLLBACK_HEADER) {
					mHeaderView.setVisiableHeight(mScroller.getCurrY());
				} else {
					mFooterView.setBottomMargin(mScroller.getCurrY());
				}
				postDelayed(this, 10);
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Hears the pulls: onRefresh when the head is let go open, onLoadMore when the foot is.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The refresh head: a row whose shown height follows the pull, its text at the bottom. */
	private static class Header extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		final TextView content;
		private final LinearLayout container;

		Header(Context context) {
			super(context);
			int height = (int) (60 * context.getResources().getDisplayMetrics().density);
			setOrientation(VERTICAL);
			container = new LinearLayout(context);
			container.setGravity(Gravity.BOTTOM);
			content = new TextView(context);
			content.setGravity(Gravity.CENTER);
			content.setTextColor(Color.GRAY);
			content.setText("下拉刷新");
			container.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
			addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}

		void setState(int state) {
			if (state == STATE_READY) {
				content.setText("松开刷新数据");
			} else if (state == STATE_REFRESHING) {
				content.setText("正在加载...");
			} else {
				content.setText("下拉刷新");
			}
		}

		void setVisiableHeight(int height) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
			lp.height = Math.max(0, height);
			container.setLayoutParams(lp);
		}

		int getVisiableHeight() {
			return container.getLayoutParams().height;
		}
	}

	/** The load-more foot: a row of text that rises with an upward pull. */
	private static class Footer extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private final TextView content;

		Footer(Context context) {
			super(context);
			int height = (int) (50 * context.getResources().getDisplayMetrics().density);
			content = new TextView(context);
			content.setGravity(Gravity.CENTER);
			content.setTextColor(Color.GRAY);
			content.setText("查看更多");
			addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		}

		void setState(int state) {
			if (state == STATE_READY) {
				content.setText("松开载入更多");
			} else if (state == STATE_LOADING) {
				content.setText("正在加载...");
			} else {
				content.setText("查看更多");
			}
		}

		void setBottomMargin(int height) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			lp.bottomMargin = Math.max(0, height);
			content.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LinearLayout.LayoutParams) content.getLayoutParams()).bottomMargin;
		}

		void hide() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			lp.height = 0;
			content.setLayoutParams(lp);
		}

		void show() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			lp.height = (int) (50 * getResources().getDisplayMetrics().density);
			content.setLayoutParams(lp);
		}
	}
}
