/*
 * Binds a stall's full-reduction offers to list rows. The adapter holds the caller's list itself
 * rather than a copy, so rows change only when the caller edits that list and then calls
 * notifyDataSetChanged. getView recycles rows through a ViewHolder in the view tag, and no row is
 * ever marked as chosen.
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
import com.calnerix.vegetablemarket.newbuyvegetable.bean.FullCuts;

import java.util.List;

/**
 * 摊位的满减优惠列表，每行显示“满X减Y”
 */
public class FullCutsAdapter extends BaseAdapter {

	private Context context;
	private List<FullCuts> list;
	private LayoutInflater mInflater;

	public FullCutsAdapter(Context context, List<FullCuts> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, or the count throws.
		return list.size();
	}

	@Override
	public FullCuts getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_youhui_message, null);
			viewHolder.tvType = (TextView) convertView
					.findViewById(R.id.tv_youhui_tishi_jian);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_yuihui_content);
			viewHolder.ivTag = (ImageView) convertView
					.findViewById(R.id.iv_yuihui_choose_tag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FullCuts bean = list.get(position);
		viewHolder.tvType.setText("减");
		// The text is built by plain concatenation. With full_amount 50 and amount 10, it reads
		// "满50减10".
		viewHolder.tvContent.setText("满" + bean.getFull_amount() + "减" + bean.getAmount());
		// The choose mark is hidden on every row, including recycled ones, because this list has
		// no chosen state.
		viewHolder.ivTag.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tvType;
		TextView tvContent;
		ImageView ivTag;
	}
}
