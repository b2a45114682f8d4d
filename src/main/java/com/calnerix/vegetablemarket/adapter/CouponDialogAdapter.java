/*
 * Shows coupons in a dialog list, each row with a check box, a name line and an expiry date.
 * setData fills the adapter's own list and resets every row to unchecked. A click on a row's check
 * box unchecks the previously clicked row, records the new state and redraws the list. getView
 * then applies the stored state to whichever recycled view shows that row.
 */
package com.calnerix.vegetablemarket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.CouponBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券对话框的Adapter
 */
public class CouponDialogAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater; // 视图容器

	/**
	 * The adapter's own list; setData copies entries into it instead of keeping the caller's list.
	 */
	private ArrayList<CouponBean> coupons = new ArrayList<CouponBean>();

	// 用于记录每个CheckBox的状态，并保证只可选一个
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> mCheckedStates;

	/**
	 * Position of the last clicked row, starting at 0. A click sets this row back to false before
	 * recording the new one.
	 */
	private int oldPosition = 0;

	public CouponDialogAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		mCheckedStates = new HashMap<Integer, Boolean>();
	}

	public int getCount() {
		return coupons.size();
	}

	public CouponBean getItem(int position) {
		return coupons.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * @param isClear
	 *            true 清空原数据 false 不清空
	 */
	public void setData(ArrayList<CouponBean> data, boolean isClear) {
		// Null or empty input returns at once, leaving both the rows and the checked states as
		// they were.
		if (data != null && data.size() > 0) {
			if (isClear) {
				coupons.clear();
			}
			coupons.addAll(data);
			notifyDataSetChanged();

			// States are rebuilt for every row, including rows kept from before. Appending 2
			// coupons to 3 gives 5 entries, all false, which also drops an earlier choice.
			mCheckedStates.clear();
			// 默认全部不选
			for (int i = 0; i < getCount(); i++) {
				mCheckedStates.put(i, false);
			}
		}

	}

	private int passIndex;

	@Override
	public View getView(final int position, View convertView, android.view.ViewGroup parent) {

		ViewHolder viewHolder = null;
		passIndex = position;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dialog_coupon, null);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_coupon_dialog);
			viewHolder.coupon_name = (TextView) convertView.findViewById(R.id.name_coupon_dialog);
			viewHolder.coupon_time = (TextView) convertView
					.findViewById(R.id.time_coupon_dialog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (passIndex == position) {
			// The map is only filled after a non-empty setData, so rows get no click handler
			// before that.
			if (mCheckedStates.size() > 0) {
				final int pos = position;
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// 先取消上一次的选中，再记录本次的状态
						mCheckedStates.put(oldPosition, false);
						mCheckedStates.put(pos, cb.isChecked());
						oldPosition = position;

						CouponDialogAdapter.this.notifyDataSetChanged();
					}

				});
			}
		}

		CouponBean bean = getItem(position);
		// Joins the currency sign, full amount, a space, the name and the amount with no separator
		// between the last two.
		viewHolder.coupon_name.setText("￥" + bean.getFull_amount() + " " + bean.getName() + bean.getAmount());

		// The end date arrives with a time part, which is dropped for display.
		SimpleDateFormat getDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat toDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// If parsing fails, the time view is cleared for this row.
			Date date = getDateFormat.parse(bean.getDate_end());
			viewHolder.coupon_time.setText("（" + toDateFormat.format(date) + "过期）");
		} catch (ParseException e) {
			e.printStackTrace();
			viewHolder.coupon_time.setText("");
		}

		if (!mCheckedStates.isEmpty()) {
			// Views are reused between rows, so each bind must reapply this row's stored state
			// over the previous row's.
			viewHolder.checkBox.setChecked(mCheckedStates.get(position));
		}

		return convertView;
	}

	class ViewHolder {
		CheckBox checkBox;
		TextView coupon_name;
		TextView coupon_time;
	}
}
