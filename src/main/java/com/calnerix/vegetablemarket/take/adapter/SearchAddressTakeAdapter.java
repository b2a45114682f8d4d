/*
 * Shows address search results as rows of county, village and street text. refreshUi replaces the
 * whole list and redraws, and getView fills each row from getItem through a ViewHolder kept in the
 * view's tag.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.SearchAddressBean;

import java.util.List;

public class SearchAddressTakeAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SearchAddressBean> mAddressTakeBeans;

	public SearchAddressTakeAdapter(Context context,List<SearchAddressBean> addresstakebean) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mAddressTakeBeans = addresstakebean;
	}

	@Override
	public int getCount() {
		return mAddressTakeBeans.size();
	}

	@Override
	public SearchAddressBean getItem(int position) {
		return mAddressTakeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Always clears first, so a null or empty result leaves the list empty and the redraw shows no
	 * rows.
	 */
	public void refreshUi(List<SearchAddressBean> list){
		mAddressTakeBeans.clear();
		if(list!=null&&list.size()>0){
			mAddressTakeBeans.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchAddressBean bean = getItem(position);
		ViewHolder view;
		// Inflate and look up the three TextViews only for a new row; recycled rows reuse the
		// holder stored in their tag.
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
		view.city.setText(bean.getCountyName());
		view.home.setText(bean.getVillageName());
		view.road.setText(bean.getAddress());

		return convertView;
	}

	class ViewHolder {
		/**
		 * market is never looked up, so it stays null.
		 */
		TextView city, home, road, market;

	}

}
