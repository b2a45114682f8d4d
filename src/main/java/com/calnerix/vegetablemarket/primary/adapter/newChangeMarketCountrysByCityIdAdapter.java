/*
 * Shows a list of country items for a chosen city as rows that display each item's name, with
 * exactly one row styled as selected. The caller passes in the list and a Context, can later swap
 * the list with refresh, and chooses the selected row with setItemIndex. getView first gives every
 * row the default look and then restyles only the row whose position equals itemIndex.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.bean.CountryItemByCity;

import java.util.List;

public class newChangeMarketCountrysByCityIdAdapter extends BaseAdapter {
	private List<CountryItemByCity> alistAdNames;
	/**
	 * Position of the highlighted row. It starts at 0, so the first row is highlighted until
	 * setItemIndex is called.
	 */
	private int itemIndex;
	private Context context;

	public newChangeMarketCountrysByCityIdAdapter(
			List<CountryItemByCity> listAdNames,Context context) {
		// The caller's list is kept as is, so changes the caller makes to it show up on the next
		// redraw.
		this.alistAdNames = listAdNames;
		this.context=context;
	}
	@Override
	public int getCount() {
		// The list must be non-null, since its size is the row count.
		return alistAdNames.size();
	}

	@Override
	public Object getItem(int position) {
		return alistAdNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it refers to a different item after refresh reorders or
		// replaces the list.
		return position;
	}
	public void refresh(List<CountryItemByCity> listAdNames){
		this.alistAdNames=listAdNames;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated only when there is none to reuse, and their child lookups are cached
		// in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(  
					context).inflate(
							R.layout.item_new_changemarket_qu, null);
			holder = new ViewHolder();
			holder.tvBiankuang = (TextView) convertView.findViewById(R.id.tv_bianxian);
			holder.tvAdName = (TextView) convertView.findViewById(R.id.tv_qu);
			holder.rl=(RelativeLayout) convertView.findViewById(R.id.rl_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row is reset to black text on the new_bg_change colour before the highlight check,
		// because a recycled view may still carry the highlight from the position it showed
		// before.
		holder.tvAdName.setText(alistAdNames.get(position).getName());
		  holder.tvAdName.setTextColor(context.getResources().getColor(R.color.black));
		  holder.tvBiankuang.setBackgroundColor(context.getResources().getColor(R.color.new_bg_change));
		  holder.rl.setBackgroundColor(context.getResources().getColor(R.color.new_bg_change));
		// With itemIndex set to 2, only row 2 gets green text, a green border and a white
		// background.
		if(position==itemIndex){
			holder.tvAdName.setTextColor(context.getResources().getColor(R.color.new_text_green));
			holder.tvBiankuang.setBackgroundColor(context.getResources().getColor(R.color.new_text_green));
			holder.rl.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvAdName;
		RelativeLayout rl;
		TextView tvBiankuang;
	}
	/**
	 * This does not redraw the list, so call refresh or notifyDataSetChanged afterwards for the
	 * highlight to move.
	 */
	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

}
