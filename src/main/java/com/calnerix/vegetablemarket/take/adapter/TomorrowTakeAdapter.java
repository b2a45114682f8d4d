/*
 * Binds tomorrow's pickup orders with the same row layout and fields as TodayTakeAdapter. The
 * nested list uses TakeExplistTomorrowAdapter, whose rows only show a toast, instead of the today
 * child adapter. refreshUi clears the list passed to the constructor and refills it, so the
 * adapter and its caller share one list.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.take.bean.DaiquParentBean;
import com.calnerix.vegetablemarket.view.ExpandedListView;

import java.util.List;

/**
 * 取菜
 * 明天送菜主列表adapter
 */
public class TomorrowTakeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<DaiquParentBean> mList;
	private Context mContext;
	/**
	 * Shared scratch buffer for the delivery window; it is reset inside each row's parse before it
	 * is built up.
	 */
	private String time = "";

	public TomorrowTakeAdapter(Context pcContext, List<DaiquParentBean> plist) {
		mContext = pcContext;
		mInflater = LayoutInflater.from(mContext);
		mList = plist;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public DaiquParentBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null or empty data leaves the list empty and still notifies, so stale rows disappear.
	 */
	public void refreshUi(List<DaiquParentBean> data) {
		mList.clear();
		if (data != null && data.size() > 0) {
			mList.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_take_order_today,
					null);
			viewHolder.expandedListView = (ExpandedListView) convertView
					.findViewById(R.id.item_take_today_explist);
			viewHolder.marketName = (TextView) convertView
					.findViewById(R.id.daiqu_market_name);
			viewHolder.orderNum = (TextView) convertView
					.findViewById(R.id.daiqu_order_num);
			viewHolder.orderName = (TextView) convertView
					.findViewById(R.id.order_name);
			viewHolder.orderPhone = (ImageView) convertView
					.findViewById(R.id.item_take_today_tel);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.songcai_time);
			viewHolder.destination = (TextView) convertView
					.findViewById(R.id.destination);
			viewHolder.tv_liuyan_content = (TextView) convertView
					.findViewById(R.id.tv_liuyan_content);
			viewHolder.rl_remark = (RelativeLayout) convertView.findViewById(R.id.rl_remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DaiquParentBean bean = mList.get(position);
		// Masks the orderer to the first character followed by "*"; an empty name leaves the view
		// text as it was.
		if (!TextUtils.isEmpty(bean.getOrderName()))
			viewHolder.orderName.setText(bean.getOrderName().substring(0, 1)
					+ "*");
		if (TextUtils.isEmpty(bean.getRemark())) {
			// 为空不显示
			viewHolder.rl_remark.setVisibility(View.GONE);
		} else {
			viewHolder.rl_remark.setVisibility(View.VISIBLE);
			viewHolder.tv_liuyan_content.setText(bean.getRemark());
		}
		viewHolder.marketName.setText(bean.getMarketName());
		// A row without an address shows no destination.
		viewHolder.destination.setText(bean.getAddressBean() == null ? "" : bean.getAddressBean().getPcc());
		// Order labels count from 1 by row position.
		viewHolder.orderNum.setText("订单" + (position + 1));
		if (!TextUtils.isEmpty(bean.getTime())) {
			// Splits on "|" into start and end. For "d 08:00|d 10:30", the first half gives
			// "08:00" and the second appends "-10:30", so the row shows "08:00-10:30" with the
			// delivery suffix.
			String[] all = bean.getTime().trim().split("\\|");
			if (all.length > 1) {
				String[] time1 = new String[2];
				String[] time2 = new String[2];
				if (!TextUtils.isEmpty(all[0]))
					time1 = all[0].trim().split(" ");
				if (!TextUtils.isEmpty(all[1]))
					time2 = all[1].trim().split(" ");
				time = "";
				if (time1.length > 1) {
					viewHolder.time.setText(time1[1] + "送达");
					time = time1[1];
				}
				if (time2.length > 1) {
					time = time + "-" + time2[1] + "送达";
					viewHolder.time.setText(time);
				}
			}
		}
		// A fresh child adapter is built for each bind from the bean's own list. Its static
		// callback is shared, so any row's successful pickup notifies the same listener.
		viewHolder.expandedListView
				.setAdapter(new TakeExplistTomorrowAdapter(mContext, bean
						.getList()));
		viewHolder.orderPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a direct call to the order phone, which needs the CALL_PHONE permission.
				Intent callPhone = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + bean.getOrderPhone()));
				mContext.startActivity(callPhone);

			}
		});

		return convertView;
	}

	class ViewHolder {
		ExpandedListView expandedListView;
		TextView marketName;
		TextView orderNum;
		ImageView orderPhone;
		TextView time;
		TextView destination;
		TextView orderName;
		TextView tv_liuyan_content;
		RelativeLayout rl_remark;
	}
}
