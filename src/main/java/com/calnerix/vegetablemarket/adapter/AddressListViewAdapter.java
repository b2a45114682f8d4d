/*
 * Adapter for a list of markets that shows each market's name and address. One row is highlighted
 * as selected with a white background and green name, and every other row gets gray with black
 * text. The selection is a row index that starts at 0, so the first row stays highlighted until
 * setItemIndex changes it.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.MarketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 地址List的适配器
 */
public class AddressListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MarketBean> mLists = new ArrayList<MarketBean>();
	private int itemIndex;
	private SharedPreferences pref;
	private String name;
	private String id;
	private String hot;

	public AddressListViewAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public MarketBean getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Always replaces the rows, and a null or empty list leaves the adapter empty. Items are
	 * copied into this adapter's own list, so later changes to the caller's list are not seen.
	 */
	public void refreshUi(List<MarketBean> list){
		mLists.clear();
		if(list != null && list.size() > 0){
			mLists.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			Log.i("tag", mLists.size()+"----mLists--");
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_main_marker, null);
			viewHolder.marker = (RelativeLayout) convertView
					.findViewById(R.id.caichang_marker);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.address_item_name);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address_item_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MarketBean bean = mLists.get(position);
		viewHolder.name.setText(bean.getMarket_name());
		viewHolder.address.setText(bean.getAddress());
		
		// Colors are reset on every bind because convertView may be a recycled row that was
		// highlighted.
		viewHolder.marker.setBackgroundColor(mContext.getResources().getColor(R.color.back_gray));
		viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.text_black));
		// 判断是否被选中
		if (position == itemIndex) {
			viewHolder.marker.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.green));
		}
		
		return convertView;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list for the highlight to
	 * move.
	 */
	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	class ViewHolder {
		RelativeLayout marker;
		TextView name;
		TextView address;
	}

}
