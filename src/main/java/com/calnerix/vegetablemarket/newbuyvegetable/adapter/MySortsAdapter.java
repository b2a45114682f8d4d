/*
 * Lists sort options, each a map whose catalog entry is the shown label. The row whose index
 * equals sort_position in the app-wide VegetableChooseBean is marked as selected. The adapter does
 * not store the selection, so after that bean changes, notifyDataSetChanged or refreshUi must run
 * for the highlight to move.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.VegetableChooseBean;

import java.util.List;
import java.util.Map;

public class MySortsAdapter extends BaseAdapter {
	/**
	 * The caller's list object itself; refreshUi clears and refills it.
	 */
	private List<Map<String, String>> list;
	private Context context;
	private int index;
	/**LayoutInflater ,加载布局用的*/
	private LayoutInflater mInflater;
	public MySortsAdapter(Context context,List<Map<String, String>> list){
		this.context=context;
		this.list=list;
		mInflater = LayoutInflater.from(context);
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

	/**
	 * Always clears first, so a null or empty argument leaves an empty list; the view is then
	 * notified.
	 */
	public void refreshUi(List<Map<String, String>> list_dis) {
		list.clear();
		if(list_dis!=null && list_dis.size()>0){
			list.addAll(list_dis);
		}
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sxcs_right, null);
			holder.tvLeftName=(TextView) convertView.findViewById(R.id.tv_sxcs_right);
			holder.ivTag=(ImageView) convertView.findViewById(R.id.iv_sx_sotr_choose_tag);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Read on every bind, so each row reflects the current global choice. The bean must
		// already exist, because it is dereferenced at once.
		VegetableChooseBean vegetableChooseBean = App.getInstance().getVegetableChooseBean();
		Log.i("==tag",vegetableChooseBean.getSort_position()+"+==sort==");
		// Both branches set visibility and colour, because a recycled row keeps the state of the
		// option it last showed.
		if(vegetableChooseBean.getSort_position()==position){
			holder.ivTag.setVisibility(View.VISIBLE);
			holder.tvLeftName.setTextColor(context.getResources().getColor(R.color.green));
		}else{
			holder.ivTag.setVisibility(View.GONE);
			holder.tvLeftName.setTextColor(context.getResources().getColor(R.color.new_cai_text));
		}
		holder.tvLeftName.setText(list.get(position).get("catalog"));
		return convertView;
	}

	class ViewHolder{
		TextView tvLeftName;
		RelativeLayout rlLeftbg;
		ImageView ivTag;
	}

}
