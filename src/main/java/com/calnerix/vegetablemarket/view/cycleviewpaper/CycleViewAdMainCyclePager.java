package com.calnerix.vegetablemarket.view.cycleviewpaper;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnerix.vegetablemarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a row of image views as pages, with a dot per image below them. In cycle
 * mode the list given to setData is padded as [last, images..., first]: the pager starts on the
 * first image and, on reaching a padding copy, jumps to the image it copies, so paging never ends.
 * With wheel on it turns to the next page every setTime milliseconds. A tap on a page reports the
 * pager position and the view.
 */
public class CycleViewAdMainCyclePager extends Fragment {

	/** Builds the pager's own views; the activity unless set otherwise. */
	protected Context context;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators = new ImageView[0];
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;

	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;
	private boolean isScrolling = false;
	private int indicatorGravity = Gravity.BOTTOM | Gravity.RIGHT;

	private final Runnable wheelTask = new Runnable() {
		@Override
		public void run() {
			if (viewPager != null && imageViews.size() > 1 && !isScrolling) {
				int next = viewPager.getCurrentItem() + 1;
				if (next >= imageViews.size()) {
					viewPager.setCurrentItem(0, false);
				} else {
					viewPager.setCurrentItem(next, true);
				}
			}
			if (isWheel) {
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		handler = new CycleViewPagerHandler(context);
		FrameLayout root = new FrameLayout(context);
		viewPager = new ViewPager(context);
		root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		indicatorLayout.setPadding(padding, padding, padding, padding);
		root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, indicatorGravity));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
				if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && imageViews.size() > 2) {
					// On a padding copy, move to the image it copies without an animation.
					int current = viewPager.getCurrentItem();
					if (current == 0) {
						viewPager.setCurrentItem(imageViews.size() - 2, false);
					} else if (current == imageViews.size() - 1) {
						viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		if (!imageViews.isEmpty()) {
			showData();
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		if (handler != null) {
			handler.removeCallbacks(wheelTask);
		}
		super.onDestroyView();
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Turns the automatic paging on or off.
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		if (handler != null) {
			handler.removeCallbacks(wheelTask);
			if (isWheel) {
				handler.postDelayed(wheelTask, time);
			}
		}
	}

	/**
	 * @param time milliseconds between two automatic pages
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Puts the dots in the middle under the pages instead of at the right.
	 */
	public void setIndicatorCenter() {
		indicatorGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		if (indicatorLayout != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
			params.gravity = indicatorGravity;
			indicatorLayout.setLayoutParams(params);
		}
	}

	/**
	 * Shows the views as pages; in cycle mode the list must already hold the two padding copies.
	 */
	public void setData(List<ImageView> views, ImageCycleViewListener listener) {
		imageViews = views;
		mImageCycleViewListener = listener;
		if (viewPager != null) {
			showData();
		}
	}

	private void showData() {
		int count = isCycle && imageViews.size() > 2 ? imageViews.size() - 2 : imageViews.size();
		indicatorLayout.removeAllViews();
		indicators = new ImageView[count];
		int margin = (int) (3 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			indicators[i] = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			indicatorLayout.addView(indicators[i], params);
		}
		for (final ImageView view : imageViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						mImageCycleViewListener.onImageClick(viewPager.getCurrentItem(), v);
					}
				}
			});
		}
		viewPager.setAdapter(new ViewPagerAdapter());
		int start = isCycle && imageViews.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(start, false);
		setIndicator(start);
		if (isWheel) {
			setWheel(true);
		}
	}

	private void setIndicator(int position) {
		if (indicators.length == 0) {
			return;
		}
		int index = position;
		if (isCycle && imageViews.size() > 2) {
			index = (position - 1 + indicators.length) % indicators.length;
		}
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == index ? R.drawable.icon_point_green : R.drawable.icon_point);
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = imageViews.get(position);
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Hears a tap on a page.
	 */
	public interface ImageCycleViewListener {
		/**
		 * @param postion the pager position; in cycle mode image i of the real list is at i + 1
		 * @param imageView the tapped view
		 */
		void onImageClick(int postion, View imageView);
	}
}
