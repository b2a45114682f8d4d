/*
 * Feeds PoiBean search results to a list, showing each entry's name and an address line joined
 * from several of its fields. refreshUi replaces the entries in place and triggers a redraw.
 * getView binds rows through a CityPoiHolder kept in each row's tag, using the same row layout as
 * the history list.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.PoiBean;

import java.util.List;

public class SearchPoiAdapter extends BaseAdapter {

	private Context mContext;
	private List<PoiBean> cityPoiList;
	private CityPoiHolder holder;

	public SearchPoiAdapter(Context context, List<PoiBean> cityPoiList) {
		this.mContext = context;
		this.cityPoiList = cityPoiList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row in that case.
		int size = 0;
		if (cityPoiList != null) {
			Log.i("tag", cityPoiList.size() + "----");
			size = cityPoiList.size();
		}else{
			Log.i("tag", "==55========");
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return cityPoiList != null ? cityPoiList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshUi(List<PoiBean> mAddressBeans) {
		// Empties and refills the list given to the constructor, so that list must be non-null and
		// modifiable, and whoever else holds it sees the new contents too.
		cityPoiList.clear();
		// A null or empty argument leaves the adapter with no rows.
		if (mAddressBeans != null && mAddressBeans.size() > 0)
			cityPoiList.addAll(mAddressBeans);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("111", "====view,position" + position);
		if (convertView == null) {
			holder = new CityPoiHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listviewitem_historyrecord, null);
			holder.tvMLIPoiName = (TextView) convertView
					.findViewById(R.id.tv_xioaqu);
			holder.tvMLIPoiAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tvTuijian = (TextView) convertView
					.findViewById(R.id.tv_tuijian);
			convertView.setTag(holder);
		} else {
			holder = (CityPoiHolder) convertView.getTag();
		}
		PoiBean data = cityPoiList.get(position);
		holder.tvMLIPoiName.setText(data.getName());
		// The literal text "[]" marks an entry with no street address, and only the three region
		// parts are joined. Otherwise the address is appended after them. No separator is
		// inserted: parts "A", "B", "C" with address "D" give "ABCD".
		if(data.getAddress().equals("[]")){
			// 无详细地址时只显示省市区
			holder.tvMLIPoiAddress.setText(new StringBuilder().append(data.getPname()).append(data.getCityname()).append(data.getAdname()).toString());
		}else{
			holder.tvMLIPoiAddress.setText(new StringBuilder().append(data.getPname()).append(data.getCityname()).append(data.getAdname()).append(data.getAddress()).toString());
		}
		
		Log.i("tag", data.getId() + "---" + data.getLocation() + "------44");
		return convertView;
	}

	public class CityPoiHolder {
		public TextView tvMLIPoiName;
		public TextView tvMLIPoiAddress;
		TextView tvTuijian;

	}
}
