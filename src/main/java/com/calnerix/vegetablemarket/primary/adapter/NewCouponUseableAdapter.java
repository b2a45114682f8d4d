/*
 * Lists coupons with their amount, type, name, validity dates and minimum spend. The coupon whose
 * id equals the chosen id given at construction is marked with a checked radio button. refreshUI
 * refills the list and redraws, and the private refresh changes the chosen id and redraws. The
 * listener interface passes a picked CouponBean through onCouponChoosenListener, a static field
 * shared by all instances.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * 优惠券列表适配器
 *
 */
public class NewCouponUseableAdapter extends BaseAdapter {
	private ArrayList<CouponBean> couponUsableList = new ArrayList<CouponBean>();
	private Context context;
	private LayoutInflater inflater;

	public static OnCouponChoosenListener onCouponChoosenListener;
	private static final String TAG = "CouponUsableAdapter";
	/**
	 * Checked flag per row, keyed by the position as a string and rewritten on each bind.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * Id of the selected coupon; a null or empty value means no row is checked.
	 */
	private String chooseCouponId;

	public NewCouponUseableAdapter(Context context,
			ArrayList<CouponBean> couponUsableList, String couponId) {
		this.context = context;
		// Keeps the caller's list object, and refreshUI later clears and refills that same object.
		this.couponUsableList = couponUsableList;
		this.chooseCouponId = couponId;
		inflater = LayoutInflater.from(context);

	}

	public void refreshUI(ArrayList<CouponBean> couponUsableList) {

		this.couponUsableList.clear();
		if (couponUsableList != null && couponUsableList.size() > 0) {
			this.couponUsableList.addAll(couponUsableList);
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
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.new_item_coupon_list, null);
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
			holder.tvAmountUsable = (TextView)convertView
					.findViewById(R.id.tv_text_amount_usable);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 判断是否已选
		boolean checked = chooseCouponId != null && !"".equals(chooseCouponId)
				&& couponUsableList.get(position).getId().equals(chooseCouponId);
		states.put(String.valueOf(position), checked);
		holder.checkBtn.setChecked(checked);
		

		holder.couponAmount.setText(couponUsableList.get(position).getAmount());
		holder.couponType.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
		
			// Type "0" gets the green background, green amount and the 满减券 label; any other type,
			// including null, gets red and 立减券.
			if ("0".equals(couponUsableList.get(position).getType())) {
				holder.couponImage
						.setBackgroundResource(R.drawable.bg_coupon_green);
				holder.moneyTag
						.setTextColor(context.getResources().getColor(R.color.orderclosing_bg_btn_green));
				holder.couponAmount
						.setTextColor(context.getResources().getColor(R.color.orderclosing_bg_btn_green));
				holder.couponType.setText("满减券");
			} else {
				holder.couponImage
						.setBackgroundResource(R.drawable.bg_coupon_red);
				holder.moneyTag
						.setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_amount_red));
				holder.couponAmount
						.setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_amount_red));
				holder.couponType.setText("立减券");

			}
		
			holder.couponRange.setText(couponUsableList.get(position)
					.getName());
			holder.couponRange
					.setTextColor(context.getResources().getColor(R.color.orderclosing_text_black));

			String beginTime = couponUsableList.get(position).getDate_begin();
			String endTime = couponUsableList.get(position).getDate_end();
			// Keeps the first ten characters of each date, so both strings must be at least ten
			// long; a shorter one throws StringIndexOutOfBoundsException.
			beginTime = beginTime.substring(0, 10);
			endTime = endTime.substring(0, 10);
			holder.couponTime.setText(beginTime + "至" + endTime);
			holder.couponTime.setTextColor(context.getResources().getColor(R.color.orderclosing_text_black));
			
			// The full amount must be an integer string. "0" or "100" shows the minimum-spend row,
			// while a negative value such as "-1" hides it with INVISIBLE, which keeps its space
			// in the layout.
			int limit = Integer.parseInt(couponUsableList
					.get(position).getFull_amount());
			if (limit >= 0) {
				holder.llCouponLimit.setVisibility(View.VISIBLE);
				holder.couponLimit.setText(couponUsableList.get(position)
						.getFull_amount());
				holder.couponLimit
						.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
				holder.tvFull
						.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
				holder.tvAmountUsable
						.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));

			} else {
				holder.llCouponLimit.setVisibility(View.INVISIBLE);
			}
		
		


		return convertView;
	}

	public interface OnCouponChoosenListener {
		public void getCouponChoosen(CouponBean couponBean);
	}

	/**
	 * Sets the chosen id and redraws, which moves the check mark to the row with that id.
	 */
	private void refresh(String chooseCouponId) {
		this.chooseCouponId = chooseCouponId;
		notifyDataSetChanged();

	}

}
