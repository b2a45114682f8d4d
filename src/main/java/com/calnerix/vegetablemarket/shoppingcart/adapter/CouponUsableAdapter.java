/*
 * Turns a list of coupons into selectable list rows showing amount, coupon type, name, validity
 * dates, an optional minimum-spend line and a radio button. Which row shows as checked is decided
 * by the `states` map, keyed by position as a string, together with `chooseCouponId`, which marks
 * the row whose coupon id matches when that row is drawn. A tap on a row or its radio button
 * resets every map entry to false and sets the tapped row's entry. It then reports the coupon, or
 * null on deselect, to the static listener, and clears `chooseCouponId` through `refresh(null)` so
 * that only the map drives later redraws. `refreshUI` swaps the data, while
 * `refreshUIByChooseCouponId` and `refresh` change the chosen id and redraw.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class CouponUsableAdapter extends BaseAdapter {

	private final static String TAG = "CouponUsableAdapter";

	/**
	 * Shared by every instance of the adapter; both click handlers call it without a null check,
	 * so it has to be assigned before any row can be tapped.
	 */
	public static OnCouponChoosenListener onCouponChoosenListener;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Null or empty means no coupon is marked by id; otherwise getView marks the row whose coupon
	 * id is equal to it.
	 */
	private String chooseCouponId;// 记录选择的优惠券Id

	/** 记录选择的每个选项 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	/**
	 * The constructor replaces this with the caller's own list object, so `refreshUI` clears and
	 * refills the caller's list as well.
	 */
	private ArrayList<CouponBean> couponUsableList = new ArrayList<CouponBean>();

	public CouponUsableAdapter(Context context,
			ArrayList<CouponBean> couponUsableList, String chooseCouponId) {
		this.context = context;
		this.couponUsableList = couponUsableList;
		this.chooseCouponId = chooseCouponId;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null or empty input leaves the list empty; the list is cleared before copying, so nothing
	 * from the previous data remains.
	 */
	public void refreshUI(ArrayList<CouponBean> couponBeans) {

		couponUsableList.clear();
		if (couponBeans != null && couponBeans.size() > 0) {
			couponUsableList.addAll(couponBeans);
		}
		Log.e(TAG,
				"couponUsableList========"
						+ (couponUsableList == null ? 0 : couponUsableList
								.size()));
		notifyDataSetChanged();
	}

	/** 刷新Listview根据新选择的 优惠券号 */
	public void refreshUIByChooseCouponId(String couponId,
			ArrayList<CouponBean> couponBeans) {
		// Each stored state is reset to false so that the next draw checks only the row matching
		// the new id. Positions that have never been drawn have no entry and are unaffected.
		this.chooseCouponId = couponId;

		for (String key : states.keySet()) {
			Log.e(TAG, "key==" + key);
			states.put(key, false);
		}

		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return couponUsableList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponUsableList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.item_coupon_list, null);
			holder.couponView = (LinearLayout) convertView
					.findViewById(R.id.ll_coupon);
			holder.couponImage = (ImageView) convertView
					.findViewById(R.id.iv_coupon_image_bg);
			holder.moneyTag = (TextView) convertView
					.findViewById(R.id.tv_money_tag);
			holder.couponAmount = (TextView) convertView
					.findViewById(R.id.tv_coupon_amount);
			holder.couponType = (TextView) convertView
					.findViewById(R.id.tv_coupon_type);
			holder.couponRange = (TextView) convertView
					.findViewById(R.id.tv_coupon_range);
			holder.llCouponLimit = (LinearLayout) convertView
					.findViewById(R.id.ll_coupon_limit);
			holder.couponLimit = (TextView) convertView
					.findViewById(R.id.tv_coupon_limit);

			holder.couponTime = (TextView) convertView
					.findViewById(R.id.tv_coupon_time);

			holder.checkBtn = (RadioButton) convertView
					.findViewById(R.id.rb_chech_coupon);
			holder.tvFull = (TextView) convertView
					.findViewById(R.id.tv_text_full);
			holder.tvAmountUsable = (TextView) convertView
					.findViewById(R.id.tv_text_amount_usable);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.checkBtn.setVisibility(View.VISIBLE);

		// This only ever sets an entry to true. A row that no longer matches keeps a true entry
		// until a click or `refreshUIByChooseCouponId` resets it. Example: `chooseCouponId` "c7"
		// and row 2 with id "c7" give states {"2": true}, so row 2's radio button is checked
		// further down.
		if (chooseCouponId != null && !"".equals(chooseCouponId)
				&& couponUsableList.get(position).getId().equals(chooseCouponId)) {

			states.put(String.valueOf(position), true);
		}

		holder.couponAmount.setText(couponUsableList.get(position).getAmount());
		holder.couponType.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
		// Type "0" gets the green background and amount colour; every other type value, including
		// null, gets the red style.
		if ("0".equals(couponUsableList.get(position).getType())) {
			holder.couponImage
					.setBackgroundResource(R.drawable.bg_coupon_green);
			holder.moneyTag.setTextColor(context.getResources().getColor(R.color.orderclosing_bg_btn_green));
			holder.couponAmount
					.setTextColor(context.getResources().getColor(R.color.orderclosing_bg_btn_green));
			holder.couponType.setText("满减券");

		} else {
			holder.couponImage.setBackgroundResource(R.drawable.bg_coupon_red);
			holder.moneyTag
					.setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_amount_red));
			holder.couponAmount
					.setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_amount_red));

			holder.couponType.setText("立减券");
		}
		holder.couponRange.setText(couponUsableList.get(position).getName());
		holder.couponRange.setTextColor(context.getResources().getColor(R.color.orderclosing_text_black));

		// Keeps the first ten characters of each date; a date string shorter than ten characters
		// throws StringIndexOutOfBoundsException.
		String date_begin = couponUsableList.get(position).getDate_begin()
				.substring(0, 10);
		String date_end = couponUsableList.get(position).getDate_end()
				.substring(0, 10);

		holder.couponTime.setText(date_begin + "至" + date_end);

		holder.couponTime.setTextColor(context.getResources().getColor(R.color.orderclosing_text_black));
		// `parseInt` throws NumberFormatException for empty or non-integer text such as "10.5". A
		// limit of zero or less hides the limit row with INVISIBLE, which keeps its space in the
		// layout.
		int limit = Integer.parseInt(couponUsableList.get(position)
				.getFull_amount());
		if (limit > 0) {
			holder.llCouponLimit.setVisibility(View.VISIBLE);
			holder.couponLimit.setText(couponUsableList.get(position)
					.getFull_amount());
			holder.couponLimit
					.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));

			holder.tvFull.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
			holder.tvAmountUsable
					.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));

		} else {
			holder.llCouponLimit.setVisibility(View.INVISIBLE);
		}

		final Holder finalHolder = holder;

		// A whole-row tap decides the toggle from the radio button's current checked state.
		// Because views are recycled, the listener is set again on every bind so that it captures
		// this row's position.
		holder.couponView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (finalHolder.checkBtn.isChecked()) {
					finalHolder.checkBtn.setChecked(false);
					onCouponChoosenListener.getCouponChoosen(null);
				} else {
					finalHolder.checkBtn.setChecked(true);
					onCouponChoosenListener
							.getCouponChoosen(couponUsableList.get(position));

				}
				Log.e(TAG, "...........");
				// Resets all known rows and then records only the tapped row's new state. Example:
				// row 0 was checked and row 3 is tapped, giving {"0": false, "3": true}; the
				// listener receives coupon 3. `refresh(null)` then stops the old chosen id from
				// marking row 0 again.
				for (String key : states.keySet()) {
					Log.e(TAG, "key==" + key);
					states.put(key, false);
				}
				states.put(String.valueOf(position),
						finalHolder.checkBtn.isChecked());

				for (String key : states.keySet()) {
					Log.e(TAG, "点击后key==" + key + ", value=="
							+ String.valueOf(states.get(key)));
				}

				refresh(null);

			}
		});
		// A RadioButton has already checked itself by the time its click listener runs, so this
		// handler reads the stored map state instead of the button to decide whether the tap
		// selects or deselects.
		holder.checkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Boolean.TRUE.equals(states.get(String.valueOf(position)))) {
					finalHolder.checkBtn.setChecked(false);
					onCouponChoosenListener.getCouponChoosen(null);
				} else {
					finalHolder.checkBtn.setChecked(true);
					onCouponChoosenListener
							.getCouponChoosen(couponUsableList.get(position));

				}
				Log.e(TAG, "...........");
				for (String key : states.keySet()) {
					Log.e(TAG, "key==" + key);
					states.put(key, false);
				}
				states.put(String.valueOf(position),
						finalHolder.checkBtn.isChecked());

				for (String key : states.keySet()) {
					Log.e(TAG, "点击后key==" + key + ", value=="
							+ String.valueOf(states.get(key)));
				}

				refresh(null);
			}
		});
		// A recycled view still carries the previous row's check, so the state is applied on every
		// bind. A missing entry is recorded as false so that later reset loops include this
		// position.
		boolean res;
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else
			res = true;

		holder.checkBtn.setChecked(res);

		for (String key : states.keySet()) {
			Log.e(TAG, "最后输出key==" + key + ", value==" + String.valueOf(states.get(key)));
		}
		
		return convertView;
	}

	/**
	 * Caches a row's child views on the inflated view's tag so that recycled rows skip
	 * `findViewById`.
	 */
	class Holder {
		LinearLayout couponView;
		ImageView couponImage;
		TextView moneyTag;
		TextView couponAmount;
		TextView couponType;
		TextView couponRange;
		LinearLayout llCouponLimit;
		TextView couponLimit;
		TextView couponTime;
		RadioButton checkBtn;
		TextView tvFull;
		TextView tvAmountUsable;

	}

	/**
	 * Replaces the chosen id and redraws; with null, rows are checked only from the map.
	 */
	public void refresh(String couponId) {
		chooseCouponId = couponId;
		notifyDataSetChanged();

	}

	/**
	 * Receives the chosen coupon, or null when a tap deselects the current one.
	 */
	public interface OnCouponChoosenListener {
		public void getCouponChoosen(CouponBean couponBean);
	}
}
