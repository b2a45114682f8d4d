package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

import java.util.List;

/**
 * Grid of the names of the cities the service is open in, one text cell per city.
 */
public class CityListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list, not a copy, so names it adds show after notifyDataSetChanged.
	 */
	private List<String> list;
	private LayoutInflater inflater;

	public CityListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.grideview_item_city_list, null);
			holder.tvCity = (TextView) convertView.findViewById(R.id.tv_kaitong_city);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvCity.setText(list.get(position));
		return convertView;
	}

	class Holder {
		TextView tvCity;
	}
}
