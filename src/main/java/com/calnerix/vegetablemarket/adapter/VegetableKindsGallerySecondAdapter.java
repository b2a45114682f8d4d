/*
 * Shows vegetable kinds as a horizontal list of names. setData swaps the contents of the adapter's
 * own list and tells the list to redraw. getCount, getItem and getView then read that list, and
 * each row's TextView is cached in a ViewHolder stored as the recycled view's tag.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.VegetableKindsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类的横向gallery，一个位置对应菜品表格中的一个分组
 */
public class VegetableKindsGallerySecondAdapter extends BaseAdapter {

	protected Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The reference never changes, because setData only clears and refills it, so this list is
	 * never null.
	 */
	private List<VegetableKindsBean> kindsBeans = new ArrayList<VegetableKindsBean>();

	public VegetableKindsGallerySecondAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return kindsBeans.size();
	}

	@Override
	public VegetableKindsBean getItem(int position) {
		return kindsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id can point at a different kind after setData.
		return position;
	}

	/**
	 * Copies the kinds, so the caller may clear its list afterwards. A null or empty list empties
	 * the gallery.
	 */
	public void setData(List<VegetableKindsBean> list) {
		kindsBeans.clear();
		if (list != null && list.size() > 0) {
			kindsBeans.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is null when there is no recycled row. Otherwise its tag already holds the
		// ViewHolder set when it was inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout params on the item layout's root element are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_vegetable_kinds_gallery, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_vegetable_kind_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
