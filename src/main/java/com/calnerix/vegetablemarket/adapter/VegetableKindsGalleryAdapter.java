package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.VegetableKindsBean;

/**
 * 一级分类的横向gallery，循环滑动：位置对分类个数取余得到对应的分类，选中的分类显示为绿色. The cells
 * are those of VegetableKindsGallerySecondAdapter.
 */
public class VegetableKindsGalleryAdapter extends VegetableKindsGallerySecondAdapter {

	private int selectItem;

	public VegetableKindsGalleryAdapter(Context context) {
		super(context);
	}

	/**
	 * Once there are kinds the count is unbounded, so the gallery can scroll either way without an
	 * end.
	 */
	@Override
	public int getCount() {
		return super.getCount() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public VegetableKindsBean getItem(int position) {
		return super.getItem(position % super.getCount());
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
		convertView = super.getView(position, convertView, parent);
		TextView name = ((ViewHolder) convertView.getTag()).name;
		if (position == selectItem) {
			name.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			name.setTextColor(mContext.getResources().getColor(R.color.new_cai_text));
		}
		return convertView;
	}
}
