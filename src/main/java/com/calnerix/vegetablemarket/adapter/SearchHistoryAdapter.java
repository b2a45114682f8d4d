/*
 * Feeds search-history strings into an AdapterView, one text row each. setData replaces the whole
 * list from a Set, so rows follow that Set's iteration order and hold no duplicates. Each setData
 * call ends with notifyDataSetChanged so the view redraws. getView inflates item_search_history
 * only for rows that are not being recycled and caches the TextView in a ViewHolder tag.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 搜索记录
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private static final String TAG = "SearchHistoryAdapter";
	
	private Context mContext;
	private LayoutInflater mInflater;

	private List<String> historyStrings = new ArrayList<String>();
	public SearchHistoryAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		historyStrings.clear();
	}
	@Override
	public int getCount() {
		return historyStrings != null && historyStrings.size() != 0 ?  historyStrings.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return historyStrings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null or empty set just clears the list, so the view shows no rows after the notify.
	 */
	public void setData(Set<String> historys) {
		historyStrings.clear();
		if (historys != null && historys.size() > 0) {
			historyStrings.addAll(new ArrayList<String>(historys));
		}
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_search_history , null);
			holder.history = (TextView) convertView.findViewById(R.id.item_search_history);
			convertView.setTag(holder);
		} else {
			// Recycled rows still carry the holder attached when they were first inflated.
			holder = (ViewHolder) convertView.getTag();
		} 
		holder.history.setText(historyStrings.get(position));
		return convertView;
	}
	 
	class ViewHolder {
		TextView history;
	}
}
