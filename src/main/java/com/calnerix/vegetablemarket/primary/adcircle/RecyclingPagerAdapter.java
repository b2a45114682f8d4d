package com.calnerix.vegetablemarket.primary.adcircle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A PagerAdapter that asks for plain views, like a list adapter: pages removed from the pager are
 * kept and handed back to {@link #getView} as convertView for new pages.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final LinkedList<View> scrapViews = new LinkedList<View>();

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position, scrapViews.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrapViews.add(view);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Gives the view of one page.
	 *
	 * @param convertView a page view no longer shown, to reuse, or null
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);
}
