/*
 * Backs the fuzzy-search suggestion list. setData replaces or extends the list of name beans, and
 * getView shows each bean's name in one text row, reusing rows through a ViewHolder tag.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.SearchFuzzyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模糊搜索：输入关键字时联想出的菜品名称列表
 */
public class SearchFuzzyAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<SearchFuzzyBean> likeBeans = new ArrayList<SearchFuzzyBean>();

	public SearchFuzzyAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return likeBeans.size();
	}

	@Override
	public SearchFuzzyBean getItem(int position) {
		return likeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it does not follow an item when the list is replaced.
		return position;
	}

	/**
	 * With isClear the old names are replaced, otherwise the new ones are appended.
	 */
	public void setData(List<SearchFuzzyBean> beans, boolean isClear) {
		if (isClear) {
			likeBeans.clear();
		}
		// Null or empty input adds nothing, but the adapter still notifies. With isClear that
		// empties the list on screen.
		if (beans != null && beans.size() > 0) {
			likeBeans.addAll(beans);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Rows reuse the search-history item layout and are inflated without a parent.
			convertView = mInflater.inflate(R.layout.item_search_history, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_search_history);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(likeBeans.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
