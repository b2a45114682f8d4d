/*
 * Shows the right-hand child categories of the market filter. The adapter copies its list on
 * creation and on each refrashUi call, so the caller may reuse its own list. Each row's mark and
 * text colour come from that item's childFlag, so the caller changes the selection by setting the
 * flags and passing the list again.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.SxcsRightBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选菜市的右侧子分类列表。childFlag为true的子分类显示选中标记和绿色文字
 */
public class MySxCsRightAdapter extends BaseAdapter {
	/**
	 * Own copy: the caller keeps refilling its list and passing it to refrashUi.
	 */
	private List<SxcsRightBean> mList = new ArrayList<SxcsRightBean>();
	private Context mContext;

	public MySxCsRightAdapter(Context context, List<SxcsRightBean> list) {
		super();
		this.mContext = context;
		mList.clear();
		// A null list here throws, unlike refrashUi, which treats null as empty.
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returned as Object, so callers must cast the result to SxcsRightBean.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refrashUi(List<SxcsRightBean> list) {
		mList.clear();
		// A null or empty list leaves no rows, and the notify below still redraws the list as
		// empty.
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// No inflater is kept, so one is taken from mContext each time a new row is built.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sxcs_right, null);
			holder.tvRightName = (TextView) convertView.findViewById(R.id.tv_sxcs_right);
			holder.ivTag = (ImageView) convertView.findViewById(R.id.iv_sx_sotr_choose_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the tag and the colour, because recycled rows keep the previous state.
		if (mList.get(position).isChildFlag()) {
			holder.ivTag.setVisibility(View.VISIBLE);
			holder.tvRightName.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			holder.ivTag.setVisibility(View.GONE);
			holder.tvRightName.setTextColor(mContext.getResources().getColor(R.color.new_cai_text));
		}
		// The name is set on every call, so a recycled row never shows the name of its earlier
		// item.
		holder.tvRightName.setText(mList.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvRightName;
		ImageView ivTag;
	}
}
