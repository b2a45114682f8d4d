/*
 * Supplies list rows from a list of PoiBean entries, each row showing the entry's name and
 * address. getCount and getItem treat a null list as empty, so getView is only asked for positions
 * below the list size. A new row is inflated once and its text views are kept in a CityPoiHolder
 * stored as the view's tag. Recycled rows reuse that holder instead of looking the views up again.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.PoiBean;

import java.util.List;

public class SearchHistoryRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<PoiBean> cityPoiList;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private CityPoiHolder holder;
	public SearchHistoryRecordAdapter(Context context, List<PoiBean> cityPoiList) {
		this.mContext = context;
		this.cityPoiList = cityPoiList;
	}
	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<PoiBean> cityPoiList){
		this.cityPoiList = cityPoiList;
	}
	
	@Override
	public int getCount() {
		return cityPoiList != null ? cityPoiList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cityPoiList != null ? cityPoiList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id stops matching its entry once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView ==null){
			holder= new CityPoiHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listviewitem_historyrecord, null);
			holder.tvMLIPoiName=(TextView) convertView.findViewById(R.id.tv_xioaqu);
			holder.tvMLIPoiAddress=(TextView) convertView.findViewById(R.id.tv_address);
			holder.tvTuiJian = (TextView) convertView.findViewById(R.id.tv_tuijian);
			convertView.setTag(holder);
		}else{
			holder=(CityPoiHolder) convertView.getTag();
		}
		PoiBean data = cityPoiList.get(position);
		holder.tvMLIPoiName.setText(data.getName());
		holder.tvMLIPoiAddress.setText(data.getAddress());
		return convertView;
	}
	
	public class CityPoiHolder {
		public TextView tvMLIPoiName;
		public TextView tvMLIPoiAddress;
		TextView tvTuiJian;
		
	}

}
