/*
 * Shows hot-search entries as text rows, one per SearchHotBean, drawn from the list passed to the
 * constructor. The adapter keeps a reference to that list rather than a copy, so changes the
 * caller makes show up after notifyDataSetChanged. The list must not be null, because getCount
 * reads its size directly. Rows are recycled through a ViewHolder tag.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.SearchHotBean;

import java.util.List;

/**
 * 搜索选项
 */
public class SearchHotAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SearchHotBean> mHotBeans;

	public SearchHotAdapter(Context context,List<SearchHotBean> hotbeans) {
		mContext = context;
		mHotBeans = hotbeans;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mHotBeans.size();
	}

	@Override
	public SearchHotBean getItem(int position) {
		return mHotBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem and getView index the same list, so position must stay below getCount.
		SearchHotBean bean = getItem(position);
		ViewHolder view = null ;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_search_hot , null);
			view.hot = (TextView) convertView.findViewById(R.id.item_search_hot);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		} 
		view.hot.setText(bean.getHot());
		return convertView;
	}
	
	class ViewHolder {
		TextView hot;
	}
}
