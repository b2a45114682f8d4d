package com.calnerix.vegetablemarket.view.cycleviewpaper;

import android.view.View;
import android.widget.ImageView;

import com.calnerix.vegetablemarket.bean.ADBean;

import java.util.List;

/**
 * The ad pager of the home page: a CycleViewAdMainCyclePager whose tap also reports the ad shown
 * on the tapped page.
 */
public class CycleViewPager extends CycleViewAdMainCyclePager {

	/**
	 * @param views the pages, padded as for CycleViewAdMainCyclePager in cycle mode
	 * @param list the ads, one per real page
	 */
	public void setData(List<ImageView> views, final List<ADBean> list, final ImageCycleViewListener listener) {
		setData(views, new CycleViewAdMainCyclePager.ImageCycleViewListener() {
			@Override
			public void onImageClick(int postion, View imageView) {
				int index = isCycle() ? (postion - 1 + list.size()) % list.size() : postion;
				listener.onImageClick(list.get(index), postion, imageView);
			}
		});
	}

	/**
	 * Hears a tap on a page.
	 */
	public interface ImageCycleViewListener {
		/**
		 * @param info the ad of the tapped page
		 * @param postion the pager position; in cycle mode ad i of the list is at i + 1
		 * @param imageView the tapped view
		 */
		void onImageClick(ADBean info, int postion, View imageView);
	}
}
