/*
 * Shows address search results, one row per result with area, residential-community and road text.
 * refreshUi replaces the whole list and redraws. getView inflates or reuses a row and copies the
 * bean's fields into its three text views.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.SearchAddressBean;

import java.util.List;

/**
 * 搜索地址的Adapter
 */
public class SearchAddressAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater; // 视图容器
	private List<SearchAddressBean> mAddressBeans;

	public SearchAddressAdapter(Context context, List<SearchAddressBean> addressbeans) {
		mContext = context;
		// The caller's list is held by reference, so refreshUi's clear and addAll change that list
		// as well.
		mAddressBeans = addressbeans;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mAddressBeans.size();
	}

	@Override
	public SearchAddressBean getItem(int position) {
		return mAddressBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshUi(List<SearchAddressBean> list) {
		// The list is always cleared first, so null or empty input leaves the list empty instead
		// of keeping old results.
		mAddressBeans.clear();

		if (list != null && list.size() > 0) {
			mAddressBeans.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder view = new ViewHolder();
		if (convertView == null) {
			view = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_search_address, null);
			view.city = (TextView) convertView.findViewById(R.id.area_tv);
			view.home = (TextView) convertView.findViewById(R.id.home_tv);
			view.road = (TextView) convertView.findViewById(R.id.road_tv);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		SearchAddressBean bean = mAddressBeans.get(position);
		// The county name goes in the area view, the village name in the community view and the
		// address in the road view. The city name is only logged.
		view.city.setText(bean.getCountyName());
		view.home.setText(bean.getVillageName());
		view.road.setText(bean.getAddress());
		Log.e("SearchAddressAdapter", "adpter"+bean.getCityName());

		return convertView;
	}

	class ViewHolder {

		TextView city;//区

		TextView road;//商圈\路名

		TextView home;//小区名
	}
}
