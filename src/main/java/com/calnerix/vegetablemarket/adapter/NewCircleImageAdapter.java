/*
 * Feeds an image pager on a detail screen from a list of URL strings plus a product label,
 * optionally looping without end. Instead of recycling views, getView keeps one inflated page per
 * pager position in lmap and returns that same page on later calls, ignoring convertView.
 * getPosition maps positions onto the URL list. A tap is routed by WebURIFilter either to a native
 * target or to the picture screen with the full list.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.VegetablePicsActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.primary.adcircle.RecyclingPagerAdapter;
import com.calnerix.vegetablemarket.webkit.controller.WebURIFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCircleImageAdapter extends RecyclingPagerAdapter {
	private Context context;
	private int size;
	private boolean isInfiniteLoop;
	private LayoutInflater inflater;
	private List<String> mlistImageStrs = new ArrayList<String>();
	private String product_label;

	/**
	 * The page cache is keyed by pager position, not by URL index. In loop mode, positions 0 and
	 * size show the same URL but each gets its own view. Entries stay after refreshADS, and the
	 * next getView rebinds the cached page with the new URL.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private static final String TAG = "CircleImageAdapter";
	private WebURIFilter uriFilter;

	public NewCircleImageAdapter(Context context, List<String> listImageUrls,
			String product_label) {
		this.context = context;
		mlistImageStrs.clear();
		mlistImageStrs.addAll(listImageUrls);
		this.size = listImageUrls.size();
		inflater = LayoutInflater.from(context);
		this.product_label = product_label;
		isInfiniteLoop = false;
		uriFilter = WebURIFilter.getInstance(context);
	}

	/**
	 * Replaces the URLs and the label together. A null or empty list leaves the adapter's copy
	 * empty, and the pager is redrawn either way.
	 */
	public void refreshADS(List<String> listImageUrls, String product_label) {
		mlistImageStrs.clear();
		if (listImageUrls != null && listImageUrls.size() > 0) {
			mlistImageStrs.addAll(listImageUrls);

		}
		this.size = mlistImageStrs.size();
		this.product_label = product_label;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Example: with four URLs and looping on, position 10 maps to 10 % 4 = 2, the third URL.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup container) {
		ViewHolder holder;
		View view = null;
		// On a miss, a new page is inflated and cached; on a hit, the cached page and its holder
		// are reused. Both paths then rebind the image below, so refreshed URLs appear on cached
		// pages.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.item_new_vegetable_detail_circle_page, null);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_ad_image);
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		if (mlistImageStrs != null && mlistImageStrs.size() > 0) {
			AsyncController.setImageView(holder.imageView,
					mlistImageStrs.get(getPosition(position)),
					AsyncController.getImageOptions());
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = mlistImageStrs.get(getPosition(position));
					if ("local".equals(uriFilter.distinguishWebOrNative(url))) {
						uriFilter.goByTarget(uriFilter.getNativeTarget(url),
								url);
					} else if ("web".equals(uriFilter
							.distinguishWebOrNative(url))) {
						Intent intent = new Intent();
						intent.setClass(context, VegetablePicsActivity.class);
						// The cast holds because the field is always the ArrayList created at
						// construction. The picture screen receives every URL, not only the tapped
						// one.
						intent.putStringArrayListExtra("pics",
								(ArrayList<String>) mlistImageStrs);
						context.startActivity(intent);
					}
				}
			});
		} else {
			holder.imageView.setImageBitmap(null);
		}
		return view;
	}

	class ViewHolder {
		ImageView imageView;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public NewCircleImageAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
