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
 * 一级分类的横向gallery，循环滑动：位置对分类个数取余得到对应的分类，选中的分类显示为绿色
 */
public class VegetableKindsGalleryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<VegetableKindsBean> kindsBeans = new ArrayList<VegetableKindsBean>();
	private int selectItem;

	public VegetableKindsGalleryAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Once there are kinds the count is unbounded, so the gallery can scroll either way without an
	 * end.
	 */
	@Override
	public int getCount() {
		return kindsBeans.size() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public VegetableKindsBean getItem(int position) {
		return kindsBeans.get(position % kindsBeans.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<VegetableKindsBean> list) {
		kindsBeans.clear();
		if (list != null && list.size() > 0) {
			kindsBeans.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * The gallery position of the chosen kind, in the same unbounded range as getView.
	 */
	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_vegetable_kinds_gallery, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_vegetable_kind_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getName());
		if (position == selectItem) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.new_cai_text));
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
