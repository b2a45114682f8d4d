/*
 * Adapter that inflates and caches the row views for a list of OrderBigBean orders using the
 * view-holder pattern. refreshUi swaps the list contents in place and notifies the attached view,
 * and getView looks up each inflated row's child views once and reuses them through the view tag.
 */
package com.calnerix.vegetablemarket.newtake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;

import java.util.List;

public class WaitSendAdapet extends BaseAdapter {

	private List<OrderBigBean> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public WaitSendAdapet(List<OrderBigBean> list, Context context) {
		this.mList = list;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Row count is fixed at five and does not follow mList's size.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void refreshUi(List<OrderBigBean> list) {
		// Clears and refills the same list object rather than replacing the field, so the
		// reference passed to the constructor sees the change; a null or empty argument leaves it
		// empty.
		mList.clear();
		if(list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so root layout attributes that need a parent are not
			// applied to the row.
			convertView = mInflater.inflate(R.layout.item_new_takehome_wait_send, null);
			holder = new ViewHolder();
			holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_takehome_order_number);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_takehome_order_price);
			holder.tvTakeAddress = (TextView) convertView.findViewById(R.id.tv_takehome_address_take);
			holder.tvSendAddress = (TextView) convertView.findViewById(R.id.tv_takehome_address_send);
			holder.tvTakeOrderTime = (TextView) convertView.findViewById(R.id.tv_take_order_time_send);
			holder.tvTakeSendTime = (TextView) convertView.findViewById(R.id.tv_send_order_time_send);
			holder.tvBeizhu = (TextView) convertView.findViewById(R.id.tv_takehome_beizhu_send);
			holder.tv_take_home_order_time = (TextView) convertView.findViewById(R.id.tv_take_home_order_time_send);
			holder.ll_detatil = (LinearLayout) convertView.findViewById(R.id.ll_detatil_send);
			holder.rl_order_time = (RelativeLayout) convertView.findViewById(R.id.rl_order_time_send);
			// Storing the holder on the row lets a recycled convertView skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		return convertView;
	}
	
	/**
	 * Field bundle for one row's child views; each instance lives as the tag of its row view.
	 */
	class ViewHolder{
		TextView tvOrderNumber;
		TextView tvPrice;
		TextView tvTakeAddress;
		TextView tvSendAddress;
		TextView tvTakeOrderTime;
		TextView tvTakeSendTime;
		TextView tvBeizhu;
		TextView tv_take_home_order_time;
		LinearLayout ll_detatil;
		RelativeLayout rl_order_time;
	}
}
