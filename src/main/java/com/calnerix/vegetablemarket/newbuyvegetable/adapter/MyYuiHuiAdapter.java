/*
 * Shows a list of discount entries, each a map whose "catalog" value decides how its row looks.
 * The adapter keeps the caller's list, and refreshUi clears and refills that same list and then
 * redraws. getView inflates or reuses a row and styles its badge from markers in the catalog text.
 * It marks the row whose position equals the discount position stored in the shared App
 * vegetable-choice bean.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.VegetableChooseBean;

import java.util.List;
import java.util.Map;

public class MyYuiHuiAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's own list, not a copy, so refreshUi changes the caller's list as well.
	 */
	private List<Map<String, String>> list;
	private LayoutInflater mInflater;

	public MyYuiHuiAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void refreshUi(List<Map<String, String>> list_dis) {
		list.clear();
		// A null or empty argument leaves the adapter empty, and the list is still redrawn.
		if (list_dis != null && list_dis.size() > 0) {
			list.addAll(list_dis);
		}
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_youhui_message, null);
			viewHolder.tvType = (TextView) convertView
					.findViewById(R.id.tv_youhui_tishi_jian);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_yuihui_content);
			// The original padding is saved once for each inflated row, so later binds can restore
			// it after the "全部" branch sets it to zero.
			viewHolder.padLeft = viewHolder.tvContent.getPaddingLeft();
			viewHolder.padTop = viewHolder.tvContent.getPaddingTop();
			viewHolder.padRight = viewHolder.tvContent.getPaddingRight();
			viewHolder.padBottom = viewHolder.tvContent.getPaddingBottom();
			viewHolder.ivTag = (ImageView) convertView
					.findViewById(R.id.iv_yuihui_choose_tag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String catalog = list.get(position).get("catalog");
		// The padding is restored first because a reused row that last showed a "全部" entry would
		// otherwise keep zero padding.
		viewHolder.tvContent.setPadding(viewHolder.padLeft, viewHolder.padTop, viewHolder.padRight, viewHolder.padBottom);
		// The checks run in order, so text that contains both "全部" and "减" takes the first branch.
		// Text that matches none keeps the badge and text the reused row already had.
		if (catalog.contains("全部")) {
			viewHolder.tvType.setVisibility(View.GONE);
			viewHolder.tvContent.setPadding(0,0,0,0);
			viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.green_clearhistory));
			viewHolder.tvContent.setText(catalog);
		} else if (catalog.contains("减")) {
			viewHolder.tvType.setVisibility(View.VISIBLE);
			viewHolder.tvType.setBackground(context.getResources().getDrawable(R.drawable.bg_txt_jian_red));
			viewHolder.tvType.setText("减");
			viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.orderclosing_text_gray));
			viewHolder.tvContent.setText(catalog);
		} else if (catalog.contains("单")) {
			viewHolder.tvType.setVisibility(View.VISIBLE);
			viewHolder.tvType.setBackground(context.getResources().getDrawable(R.drawable.bg_txt_jian_green));
			viewHolder.tvType.setText("单");
			viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.orderclosing_text_gray));
			viewHolder.tvContent.setText(catalog);
		}
		// The colours set in the branches are overwritten here, so the final text colour and tag
		// come only from the selection check below.
		viewHolder.ivTag.setVisibility(View.GONE);
		viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.new_cai_text));
		VegetableChooseBean bean = new VegetableChooseBean();
		// Only the row at the stored discount position shows the tag and green text. Every other
		// row is reset, because rows are reused.
		if (App.getInstance().getVegetableChooseBean().getYuihui_position() == position) {
			viewHolder.ivTag.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.green));
			
		} else {
			viewHolder.ivTag.setVisibility(View.GONE);
			viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.new_cai_text));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvType;
		TextView tvContent;
		ImageView ivTag;
		int padLeft, padTop, padRight, padBottom;
	}

	private int index;

	public void setIndex(int index) {
		this.index = index;
	}

}
