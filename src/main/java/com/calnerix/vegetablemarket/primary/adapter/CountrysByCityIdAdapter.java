/*
 * Feeds a list view with area names for a city, one row per CountryItemByCity, and highlights the
 * row whose position equals itemIndex. The screen supplies the list through the constructor or
 * refresh, and moves the highlight with setItemIndex. getView paints every row in the default
 * colours first and then repaints only the matching row.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.bean.CountryItemByCity;

import java.util.List;

/**
 * 根据城市id获取地区列表
 *
 */
public class CountrysByCityIdAdapter extends BaseAdapter {

	private List<CountryItemByCity> alistAdNames;// 地区列表
	private Context context;
	/**
	 * Position of the highlighted row; it starts at 0, so the first row is highlighted until
	 * setItemIndex is called.
	 */
	private int itemIndex;

	public CountrysByCityIdAdapter(List<CountryItemByCity> listAdNames,
			Context context) {
		this.alistAdNames = listAdNames;
		this.context = context;
	}

	@Override
	public int getCount() {
		return alistAdNames.size();
	}

	@Override
	public Object getItem(int position) {
		return alistAdNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference instead of copying it, then redraws; the list must not be null
	 * because getCount calls size on it.
	 */
	public void refresh(List<CountryItemByCity> listAdNames) {
		this.alistAdNames = listAdNames;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_adname, null);
			holder = new ViewHolder();
			holder.tvAdName = (TextView) convertView
					.findViewById(R.id.tv_adname);

			holder.llAdNames = (LinearLayout) convertView
					.findViewById(R.id.ll_ad);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvAdName.setText(alistAdNames.get(position).getName());

		// Default black text on the default background is applied first, because a recycled row
		// may still carry the green-on-white look of an earlier highlighted position.
		holder.tvAdName.setTextColor(context.getResources().getColor(
				R.color.black));

		holder.llAdNames.setBackgroundColor(context.getResources().getColor(
				R.color.choose_xq_m_bg));


		if (position == itemIndex) {
			holder.tvAdName.setTextColor(context.getResources().getColor(
					R.color.green));


			holder.llAdNames.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			
		} 


		return convertView;

	}

	static class ViewHolder {

		TextView tvAdName;

		LinearLayout llAdNames;

	}

	/**
	 * Only stores the index; the highlight appears on the next getView pass, such as the one that
	 * follows refresh.
	 */
	public void setItemIndex(int index) {
		this.itemIndex = index;
	}

}
