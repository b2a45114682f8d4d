/*
 * Feeds a pager of remote images from a list of URL strings, optionally as an endless loop. The
 * constructor and refreshADS copy the URLs into the adapter's own list and record its size, and
 * getCount and getPosition map pager positions onto that list. getView loads the image for the
 * mapped entry and attaches a tap handler. On a tap, the shared WebURIFilter decides whether the
 * URL is native or web: native targets are routed through the filter, and web URLs open the
 * picture screen with the whole list.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import java.util.List;

public class CircleImageAdapter extends RecyclingPagerAdapter {
	private Context context;

	private int size;
	private boolean isInfiniteLoop;
	private LayoutInflater inflater;
	/**
	 * The adapter keeps its own copy of the URLs, so later changes to the caller's list do not
	 * reach the pager. Because this field is an ArrayList, the tap handler can pass it as a
	 * string-array-list extra.
	 */
	private List<String> mlistImageStrs=new ArrayList<String>();

	private  static final  String TAG="CircleImageAdapter";
	private WebURIFilter uriFilter;

	public CircleImageAdapter(Context context, List<String> listImageUrls) {
		this.context = context;
		mlistImageStrs.clear();
		mlistImageStrs.addAll(listImageUrls);
		// size follows the copied list, so an empty list gives zero pages while looping is off.
		this.size = listImageUrls.size();
		inflater = LayoutInflater.from(context);
		isInfiniteLoop = false;
		uriFilter = WebURIFilter.getInstance(context);
	}
	/**
	 * A null or empty argument leaves the adapter empty instead of keeping the previous images,
	 * and the redraw still happens.
	 */
	public void refreshADS(List<String> listImageUrls) {
		mlistImageStrs.clear();
		if (listImageUrls!=null&&listImageUrls.size()>0) {
			mlistImageStrs.addAll(listImageUrls);

		}
		this.size = mlistImageStrs.size();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// In loop mode the pager sees Integer.MAX_VALUE pages, and getPosition folds each one back
		// into the list.
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Example: with three URLs and looping on, position 7 maps to 7 % 3 = 1, the second URL.
		// With looping off the position is used unchanged.
		return isInfiniteLoop ? position % size : position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup container) {
	ViewHolder holder;
	View view=null;
	// Holder reuse: a row is inflated only when no recycled view is given, and its ImageView is
	// kept in the tag for later binds.
	if (convertView == null) {
		 holder = new ViewHolder();
		view = inflater.inflate(R.layout.item_new_home_ads_circle_view_pager, null);
		holder.imageView = (ImageView) view.findViewById(R.id.iv_ad_image);
		view.setTag(holder);
	} else {
		view = convertView;
		holder = (ViewHolder) view.getTag();
	}
	if (mlistImageStrs!=null&&mlistImageStrs.size()>0) {
		Log.e(TAG, "url==http://api.market.example/V2.2"+mlistImageStrs.get(getPosition(position)));
		AsyncController.setImageView(holder.imageView, mlistImageStrs.get(getPosition(position)), AsyncController.getImageOptions());
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL is looked up again at tap time, so it reflects the list as it stands
				// when the page is tapped, not when it was bound.
				String url = mlistImageStrs.get(getPosition(position));
				if ("local".equals(uriFilter.distinguishWebOrNative(url))) {
					uriFilter.goByTarget(uriFilter.getNativeTarget(url), url);
				} else if ("web".equals(uriFilter.distinguishWebOrNative(url))) {
					Intent intent = new Intent();
					intent.setClass(context, VegetablePicsActivity.class);
					intent.putStringArrayListExtra("pics",(ArrayList<String>) mlistImageStrs);
					context.startActivity(intent);
				}
			}
		});
	}else {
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
	public CircleImageAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
