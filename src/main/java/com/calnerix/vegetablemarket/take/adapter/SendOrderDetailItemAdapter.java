/*
 * Lists the products of one small order, each row with name and spec, a quantity and a picture
 * loaded by Universal Image Loader. The adapter owns its own list, filled by setData, which
 * replaces the contents and redraws.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SendOrderDetailItemAdapter extends BaseAdapter {
	private int passIndex;
	private ArrayList<OrderSmallBean> bean;
	private Context mContext;
	private LayoutInflater mInflater;
	protected DisplayImageOptions imageOptions;

	public SendOrderDetailItemAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		bean = new ArrayList<OrderSmallBean>();

		// Rows without a URL, or whose load fails, show caipindefault; images are cached in memory
		// and on disk, downsampled by a whole-number factor and decoded as RGB_565 at two bytes
		// per pixel.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.caipindefault).showImageOnFail(R.drawable.caipindefault).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return bean.size();
	}

	@Override
	public OrderSmallBean getItem(int position) {
		return bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies beans into the adapter's own list after clearing it, so later changes to the caller's
	 * list do not affect the rows.
	 */
	public void setData(ArrayList<OrderSmallBean> beans) {
		bean.clear();
		bean.addAll(beans);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		this.passIndex = position;
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.item_send_small_order_item, null);
			holder.nameAndWeight = (TextView) view.findViewById(R.id.nameAndWeight);
			holder.num = (TextView) view.findViewById(R.id.item_send_small_order_item_num);
			holder.pic = (ImageView)view.findViewById(R.id.item_send_small_order_item_pic);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		OrderSmallBean bean = getItem(position);
		// An amount of 3 shows as "×3".
		holder.num.setText("×"+bean.getAmount());
		// Name and spec are separated by four spaces.
		holder.nameAndWeight.setText(bean.getProduct_name()+"    "+bean.getGuigeming());
		Log.i("00", "===bean.getPictureUrl()="+bean.getPictureUrl());
		if (!TextUtils.isEmpty(bean.getPictureUrl())) {
		    
			ImageLoader.getInstance().displayImage(bean.getPictureUrl(), holder.pic, imageOptions);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.pic, imageOptions);
		}
		return view;
	}

	class Holder {
		TextView  nameAndWeight, num;
		ImageView pic;
	}
}
