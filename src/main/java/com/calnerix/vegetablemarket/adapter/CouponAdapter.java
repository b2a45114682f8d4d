/*
 * Adapter that shows coupons: the amount with a ￥ prefix, the name, and a validity range cut down
 * to dates. Built with fromflag true, it also compares the order total given at construction with
 * each coupon's full amount. A coupon is shown gray when the total is below its full amount and
 * orange otherwise. The coupon list passed in is used directly as the backing list, and setData
 * adds to it or replaces its contents in place.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.CouponBean;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponAdapter extends BaseAdapter {

	private static final String TAG = "CouponAdapter";
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<CouponBean> coupons = new ArrayList<CouponBean>();
	/**
	 * Order total, used only when fromflag is true, as the value each coupon's full amount is
	 * checked against.
	 */
	private float mTotalPrice;
	private int passIndex;
	private boolean fromflag = false;

	public CouponAdapter(Context context, ArrayList<CouponBean> coupons,
			float mTotalPrice) {
		this.mTotalPrice = mTotalPrice;
		this.coupons = coupons;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public CouponAdapter(Context context, ArrayList<CouponBean> coupons,
			float mTotalPrice, boolean fromflag) {
		this.mTotalPrice = mTotalPrice;
		this.coupons = coupons;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.fromflag = fromflag;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public CouponBean getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null or empty data is ignored and the current coupons stay. Otherwise the data is appended,
	 * or replaces the rows when isClear is true.
	 */
	public void setData(ArrayList<CouponBean> datas, boolean isClear) {
		if (datas != null && datas.size() > 0) {
			if (isClear) {
				coupons.clear();
			}
			coupons.addAll(datas);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Set to the row being drawn, so the block below runs for every row.
		passIndex = position;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.item_coupon, null);
			holder.top_ly = (LinearLayout) convertView
					.findViewById(R.id.top_ly);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.discount_name = (TextView) convertView
					.findViewById(R.id.discount_name);
			holder.range_use = (TextView) convertView
					.findViewById(R.id.range_use);
			holder.time_efficacy = (TextView) convertView
					.findViewById(R.id.time_efficacy);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (passIndex == position) {
			holder.top_ly.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.coupon_bg_orange));
			// The row height is fixed at 120dp, turned into pixels for this device.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					SystemUtils.dipToPixel(mContext, 120));
			holder.top_ly.setLayoutParams(params);

			CouponBean bean = getItem(position);
			holder.amount.setText("￥" + bean.getAmount());
			holder.discount_name.setText(bean.getName());

			String beginTime = bean.getDate_begin();
			String endTime = bean.getDate_end();
			Date beginDate = null;
			Date endDate = null;

			// Times arrive as date plus time and only the date part is shown. A value that fails
			// to parse is shown as received, so a begin time that parses and an end time that does
			// not show the begin date, a dash, then the raw end text.
			SimpleDateFormat getDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat toDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				beginDate = getDateFormat.parse(beginTime);
				endDate = getDateFormat.parse(endTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.time_efficacy.setText((beginDate != null ? toDateFormat.format(beginDate) : beginTime) + "-"
					+ (endDate != null ? toDateFormat.format(endDate) : endTime));
		}
		// The full amount must parse as a float; a non-numeric value throws NumberFormatException
		// here while the row is bound.
		Log.e(TAG, "mTotalPrice===" + mTotalPrice);
		Log.e(TAG,
				"Full_amount==="
						+ Float.parseFloat(getItem(position).getFull_amount()));
		// Without fromflag every coupon keeps the orange background set above.
		if (fromflag) {
			Log.e(TAG, "mTotalPrice--------" + mTotalPrice);
			Log.e(TAG,
					"Full_amount----------"
							+ Float.parseFloat(getItem(position)
									.getFull_amount()));
			// Gray only when the total is strictly below the full amount: with a total of 30, a
			// coupon needing 50 is gray and one needing 30 or 20 is orange.
			if (mTotalPrice < Float.parseFloat(getItem(position)
					.getFull_amount())) {
				holder.top_ly.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.coupon_bg_gray));
			}else {
				holder.top_ly.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.coupon_bg_orange));
			}
		}
		return convertView;
	}



	class Holder {
		LinearLayout top_ly;
		TextView amount; // 金额
		TextView discount_name; // 名称
		TextView range_use; // 使用范围
		TextView time_efficacy; // 有效期
	}
}
