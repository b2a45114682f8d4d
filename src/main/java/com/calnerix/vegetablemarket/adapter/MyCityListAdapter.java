/*
 * Shows city names in a grid or list from CityListItem entries. The adapter keeps its own copy of
 * the items, which the constructor fills and refreshUI replaces as a whole. Each cell displays
 * only the item's name.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.CityListItem;

import java.util.ArrayList;
import java.util.List;

public class MyCityListAdapter extends BaseAdapter{
	
	private Context context;
	private List<CityListItem> cityListItems=new ArrayList<CityListItem>();
	private LayoutInflater inflater;
	public MyCityListAdapter(Context context,List<CityListItem> cityListItems ) {
		this.context=context;
		inflater = LayoutInflater.from(context);
		this.cityListItems.clear();
		this.cityListItems.addAll(cityListItems);
	}
	/**
	 * The list is cleared before copying, so a null or empty argument empties the grid instead of
	 * keeping the previous cities. Later changes to the caller's list are not seen until the next
	 * refresh.
	 */
	public void refreshUI(List<CityListItem> cityListItems) {
		this.cityListItems.clear();
		if (cityListItems!=null&&cityListItems.size()>0) {
			this.cityListItems.addAll(cityListItems);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return cityListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return cityListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Holder reuse: the TextView is looked up once for each inflated cell.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.grideview_item_city_list, null);
			holder.tvKaiTongCity=(TextView) convertView.findViewById(R.id.tv_kaitong_city);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		
		holder.tvKaiTongCity.setText(cityListItems.get(position).getName());
		return convertView;
	}
	
	class Holder {
	TextView tvKaiTongCity;
}
}
