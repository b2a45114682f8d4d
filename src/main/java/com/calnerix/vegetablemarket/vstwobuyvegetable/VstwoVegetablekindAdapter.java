package com.calnerix.vegetablemarket.vstwobuyvegetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

import java.util.List;

/**
 * Left-hand list of vegetable kinds. The kind at clickItemIndex is drawn as chosen: white
 * background and green text.
 */
public class VstwoVegetablekindAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list, refilled in place, so the caller can read the chosen kind from it at
	 * clickItemIndex.
	 */
	private List<VstwoVegetablekindBean> list;
	private LayoutInflater mInflater;
	/** 当前选中的分类位置 */
	public int clickItemIndex = 0;

	public VstwoVegetablekindAdapter(Context mContext, List<VstwoVegetablekindBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setClickItemIndex(int clickItemIndex) {
		this.clickItemIndex = clickItemIndex;
	}

	/**
	 * Replaces the kinds when isClear is true, otherwise appends them. A null list only clears (if
	 * asked) and refreshes.
	 */
	public void refreshUI(List<VstwoVegetablekindBean> mList, boolean isClear) {
		if (isClear) {
			list.clear();
		}
		if (mList != null && mList.size() > 0) {
			list.addAll(mList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_vstwo_vegetablekind, null);
			holder.rl_vegetablekind = (RelativeLayout) convertView.findViewById(R.id.rl_vegetablekind);
			holder.tv_vegetablekind = (TextView) convertView.findViewById(R.id.tv_vegetablekind);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_vegetablekind.setText(list.get(position).getName());
		// Both branches set background and colour, because rows are recycled.
		if (position == clickItemIndex) {
			holder.rl_vegetablekind.setBackgroundResource(R.color.white);
			holder.tv_vegetablekind.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			holder.rl_vegetablekind.setBackgroundResource(R.color.bg);
			holder.tv_vegetablekind.setTextColor(mContext.getResources().getColor(R.color.cai_text));
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_vegetablekind;
		TextView tv_vegetablekind;
	}
}
