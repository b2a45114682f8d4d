/*
 * Fills one list row per market from the caller's list, reusing row views through a ViewHolder;
 * refreshUi swaps the contents of that same list and redraws.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.take.bean.SurroundingOorderBean;

import java.util.List;

/**
 * Markets around the courier's village: name, address, distance and the number of orders that can
 * still be taken there.
 */
public class SurroundingMarketAdapter extends BaseAdapter {
	/**
	 * The caller's list, refilled in place by refreshUi, because the caller reads the tapped market
	 * from that same list.
	 */
	private List<SurroundingOorderBean> list;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The list is kept, not copied, and must be non-null, since getCount and getView read it
	 * directly.
	 */
	public SurroundingMarketAdapter(Context context, List<SurroundingOorderBean> list) {
		this.mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SurroundingOorderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 刷新显示的菜场
	 */
	public void refreshUi(List<SurroundingOorderBean> mlist) {
		// Clearing comes first, so a null or empty argument leaves the list empty and the screen
		// shows no markets.
		list.clear();
		if (mlist != null && mlist.size() > 0) {
			list.addAll(mlist);
		}
		// Called in every case, the empty one included, so stale rows never stay on screen.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row's holder comes
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_surrounding_market, null);
			holder.marketName = (TextView) convertView.findViewById(R.id.tv_surrounding_market_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_surrounding_market_address);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_surrounding_market_distance);
			holder.orderNum = (TextView) convertView.findViewById(R.id.tv_surrounding_market_order_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the same list that getItem does, so the position must be below getCount().
		SurroundingOorderBean bean = list.get(position);
		holder.marketName.setText(bean.getMarketName());
		holder.address.setText(bean.getAddress());
		// distance_num is in metres, e.g. 850 shows "距离850米".
		holder.distance.setText("距离" + bean.getDistanceNum() + "米");
		// orderNum is text and goes in as is: "3" shows "可接3单".
		holder.orderNum.setText("可接" + bean.getOrderNum() + "单");
		return convertView;
	}

	static class ViewHolder {
		TextView marketName;
		TextView address;
		TextView distance;
		TextView orderNum;
	}
}
