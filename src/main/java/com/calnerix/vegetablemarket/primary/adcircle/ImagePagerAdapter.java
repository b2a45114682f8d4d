/*
 * Supplies the pages of an ad carousel. Each page loads its ad's picture from the server, and
 * tapping it records a stats event and opens the ad's jump URL, either as an in-app target or in a
 * web view activity. The ad list and the cached size field are shared by the constructor,
 * refreshADS, getCount and getView, and both writers keep them in step. When infinite looping is
 * on, getCount reports Integer.MAX_VALUE and getPosition folds page positions back onto the list,
 * so the carousel wraps around.
 */
package com.calnerix.vegetablemarket.primary.adcircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.ADBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;
import com.calnerix.vegetablemarket.webkit.controller.WebURIFilter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
	/**
	 * AD数据源
	 */
	private ArrayList<ADBean> adList = new ArrayList<ADBean>();
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 是否无限循环
	 */
	private boolean isInfiniteLoop;
	private LayoutInflater inflater;
	/**
	 * 图片类型等参数控制
	 */
	protected DisplayImageOptions imageOptions;
	/**
	 * Cached length of adList, read by getCount and getPosition.
	 */
	private int size;
	/**轮播图可根据用户的点击，实现页面区域的跳转*/
	private WebURIFilter uriFilter;

	public ImagePagerAdapter(Context context, ArrayList<ADBean> adList) {
		this.context = context;
		// The caller's list itself is kept, and refreshADS later clears and refills that same
		// object in place.
		this.adList = adList;
		this.size = adList.size();
		inflater=LayoutInflater.from(context);
		isInfiniteLoop = false;
		// Pictures are cached in memory and on disk and decoded at RGB_565 with in-sample scaling,
		// which keeps their bitmap memory low.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		uriFilter = WebURIFilter.getInstance(context);
	}

	/**
	 * The existing list is cleared and then filled from the argument. A null or empty argument
	 * leaves the carousel empty, with size 0.
	 */
	public void refreshADS(ArrayList<ADBean> adList) {
		this.adList.clear();
		if (adList != null && adList.size() > 0) {
			this.adList.addAll(adList);
		}
		this.size = this.adList.size();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// With 3 ads and looping on, page 7 maps to ad 7 % 3 = 1. With looping off, the position
		// is used unchanged.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup container) {
		ViewHolder holder;

		if(view==null){
			holder = new ViewHolder();
			view=inflater.inflate(R.layout.item_new_home_ads_circle_view_pager, null);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_ad_image);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}
		// When the list is empty, the image is cleared and no click listener is set.
		if (adList != null && adList.size() > 0) {
			ImageLoader.getInstance().displayImage(
					HttpData.server("http://www.shop.example/V2.2")
							+ adList.get(getPosition(position)).getC_pic()
							, holder.imageView, imageOptions);
			// A new listener is attached on every bind. It captures this page's position, so a tap
			// resolves to the ad shown on this page.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is checked again because refreshADS may have emptied it after this
					// page was bound.
					if (adList == null || adList.isEmpty()) {
						return;
					}
					StatService.onEvent(context, "FragmentHome_pictures_ADS", "广告1点击量、广告2点击量", 1);
					String url = adList.get(getPosition(position)).getJump_url();

				// A "local" result is sent to the native target handler, a "web" result opens
				// MyWebViewActivity with the URL under the "loadurl" extra, and any other result
				// does nothing.
				if ("local".equals(( uriFilter.distinguishWebOrNative(url)))) {
						uriFilter.goByTarget(uriFilter.getNativeTarget(url),url);
					} else if ("web".equals(uriFilter.distinguishWebOrNative(url))) {
						Intent intent = new Intent();
						intent.setClass(context, MyWebViewActivity.class);
						intent.putExtra("loadurl", url);
						context.startActivity(intent);
					}
				}
			});
		}
		else {
			// Clears the bitmap a recycled view may still show from an earlier ad.
			holder.imageView.setImageBitmap(null);
		}
		return view;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns the adapter so the call can be chained right after construction.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
