package com.calnerix.vegetablemarket.activity.messagecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新 上拉加载 布局: holds one content view (best a {@link Pullable}) and puts a refresh head
 * above it and a load-more foot below it, both built here. Pulling the content down past the head's
 * height and letting go calls {@link OnRefreshListener#onRefresh}; pulling it up past the foot's
 * height calls {@link OnRefreshListener#onLoadMore}. The caller ends each with
 * {@link #refreshFinish(int)} or {@link #loadmoreFinish(int)}.
 */
public class PullToRefreshLayout extends FrameLayout {

	/** Result passed to refreshFinish/loadmoreFinish: the request succeeded. */
	public static final int SUCCEED = 0;
	/** Result passed to refreshFinish/loadmoreFinish: the request failed. */
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** Finger movement is divided by this, so the content follows the finger with some drag. */
	private static final float RADIO = 2f;

	private int state = INIT;
	private OnRefreshListener mListener;

	private TextView refreshStateTextView;
	private TextView loadStateTextView;
	private View contentView;
	private Pullable pullable;

	private float pullDownY = 0;
	private float pullUpY = 0;
	private float lastY;
	private boolean isTouch = false;
	private float refreshDist;
	private float loadmoreDist;

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		refreshDist = 60 * density;
		loadmoreDist = 60 * density;
		refreshStateTextView = makeStateView(context, "下拉刷新");
		loadStateTextView = makeStateView(context, "上拉加载更多");
		addView(refreshStateTextView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) refreshDist));
		addView(loadStateTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) loadmoreDist));
	}

	private TextView makeStateView(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(14);
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated content sits between the head (first) and the foot, which is moved last.
		removeView(loadStateTextView);
		addView(loadStateTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) loadmoreDist));
		findContent();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child != refreshStateTextView && child != loadStateTextView) {
			findContent();
		}
	}

	private void findContent() {
		contentView = null;
		pullable = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != refreshStateTextView && child != loadStateTextView) {
				contentView = child;
				pullable = findPullable(child);
				return;
			}
		}
	}

	private Pullable findPullable(View view) {
		if (view instanceof Pullable) {
			return (Pullable) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Pullable p = findPullable(group.getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Ends a refresh: shows the result in the head for a second, then closes it.
	 *
	 * @param refreshResult {@link #SUCCEED} or {@link #FAIL}
	 */
	public void refreshFinish(int refreshResult) {
		refreshStateTextView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * Ends a load-more: shows the result in the foot for a second, then closes it.
	 *
	 * @param refreshResult {@link #SUCCEED} or {@link #FAIL}
	 */
	public void loadmoreFinish(int refreshResult) {
		loadStateTextView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		if (pullDownY > 0 || pullUpY < 0) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					changeState(DONE);
					hide();
				}
			}, 1000);
		} else {
			changeState(DONE);
			hide();
		}
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateTextView.setText("下拉刷新");
			loadStateTextView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText("释放立即刷新");
			break;
		case REFRESHING:
			refreshStateTextView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText("释放立即加载");
			break;
		case LOADING:
			loadStateTextView.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	/** Moves the content back step by step: to the head's or foot's height while busy, else to 0. */
	private void hide() {
		removeCallbacks(hideStep);
		post(hideStep);
	}

	private final Runnable hideStep = new Runnable() {
		@Override
		public void run() {
			if (isTouch) {
				return;
			}
			float downTarget = state == REFRESHING ? refreshDist : 0;
			float upTarget = state == LOADING ? -loadmoreDist : 0;
			pullDownY = approach(pullDownY, downTarget);
			pullUpY = approach(pullUpY, upTarget);
			requestLayout();
			if (pullDownY == downTarget && pullUpY == upTarget) {
				if (state == DONE || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
					changeState(INIT);
				}
			} else {
				postDelayed(this, 10);
			}
		}
	};

	private float approach(float value, float target) {
		float step = Math.max(8, Math.abs(value - target) / 4);
		if (Math.abs(value - target) <= step) {
			return target;
		}
		return value > target ? value - step : value + step;
	}

	private boolean canPullDown() {
		if (pullable != null) {
			return pullable.canPullDown();
		}
		return contentView == null || !contentView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (pullable != null) {
			return pullable.canPullUp();
		}
		return contentView == null || !contentView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			isTouch = true;
			removeCallbacks(hideStep);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && canPullDown() && state != LOADING)) {
				pullDownY = Math.max(0, pullDownY + dy);
				if (state != REFRESHING) {
					if (pullDownY >= refreshDist && state == INIT) {
						changeState(RELEASE_TO_REFRESH);
					} else if (pullDownY < refreshDist && state == RELEASE_TO_REFRESH) {
						changeState(INIT);
					}
				}
			} else if (pullUpY < 0 || (dy < 0 && canPullUp() && state != REFRESHING)) {
				pullUpY = Math.min(0, pullUpY + dy);
				if (state != LOADING) {
					if (-pullUpY >= loadmoreDist && state == INIT) {
						changeState(RELEASE_TO_LOAD);
					} else if (-pullUpY < loadmoreDist && state == RELEASE_TO_LOAD) {
						changeState(INIT);
					}
				}
			}
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
				// While the content is pulled, its own views must not act on the gesture.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			if (pullDownY > 0 || pullUpY < 0) {
				hide();
			}
			break;
		default:
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int offset = (int) (pullDownY + pullUpY);
		int contentBottom = offset;
		if (contentView != null) {
			contentBottom = offset + contentView.getMeasuredHeight();
			contentView.layout(0, offset, width, contentBottom);
		}
		refreshStateTextView.layout(0, offset - refreshStateTextView.getMeasuredHeight(), width, offset);
		loadStateTextView.layout(0, contentBottom, width, contentBottom + loadStateTextView.getMeasuredHeight());
	}

	/**
	 * 刷新加载回调接口
	 */
	public interface OnRefreshListener {
		/** 刷新操作 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 加载操作 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
