/*
 * Shows coupons that cannot be used, read-only. Each row gets the amount, a type label, the name,
 * the validity dates and, when positive, the spending threshold, with the radio button always
 * hidden and no selection state kept. The adapter holds the caller's list object itself rather
 * than a copy, so refreshUI clears and refills that same list.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;

import java.util.ArrayList;

public class CouponDisableAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;// 动态布局映射
    private ArrayList<CouponBean> couponDisableList = new ArrayList<CouponBean>();

    public CouponDisableAdapter(Context context,
            ArrayList<CouponBean> couponDisableList) {
        this.context = context;
        // No copy is made: rows follow the caller's list, and refreshUI changes the caller's list
        // too.
        this.couponDisableList = couponDisableList;

        inflater = LayoutInflater.from(context);
    }

    // 更新数据
    public void refreshUI(ArrayList<CouponBean> couponDisableList) {
        this.couponDisableList.clear();
        // Null or empty input leaves no rows.
        if (couponDisableList != null && couponDisableList.size() > 0) {
            this.couponDisableList.addAll(couponDisableList);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponDisableList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponDisableList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * holder优化
     */
    class Holder {
        // 金额
        TextView couponAmount;
        // 优惠券类型
        TextView couponType;
        // 类型描述
        TextView couponRange;
        // 满x送
        LinearLayout llCouponLimit;
        // 数字
        TextView couponLimit;
        // 有效期
        TextView couponTime;
        // 选项
        RadioButton checkBtn;
    }

    /**
     * Sets text and visibility only; no colours are set here, so they come from the inflated
     * layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_coupon_list, null);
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
            // Only the views this adapter fills are looked up; the rest of the shared coupon
            // layout keeps its inflated state.
            holder.couponTime = (TextView) convertView
                    .findViewById(R.id.tv_coupon_time);
            holder.checkBtn = (RadioButton) convertView
                    .findViewById(R.id.rb_chech_coupon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Hidden on every bind, so these rows never offer a selection.
        holder.checkBtn.setVisibility(View.GONE);

        // 金额
        holder.couponAmount.setText(couponDisableList.get(position).getAmount());
        // 优惠券类型
        if ("0".equals(couponDisableList.get(position).getType())) {
            // 满减券
            holder.couponType.setText("满减券");
        } else {
            // Any type other than "0", null included, is labelled 立减券.
            holder.couponType.setText("立减券");
        }
        // 类型描述
        holder.couponRange.setText(couponDisableList.get(position).getName());
        // 有效期
        String beginTime = couponDisableList.get(position).getDate_begin()
                .substring(0, 10);
        // Both date strings must have at least 10 characters, or substring throws; only the first
        // 10 are shown, joined by 至.
        String endTime = couponDisableList.get(position).getDate_end()
                .substring(0, 10);
        holder.couponTime.setText(beginTime + "至" + endTime);
        // 满x享
        int limit = Integer.parseInt(couponDisableList.get(position)
                .getFull_amount());
        // The full amount must parse as an int or parseInt throws; only a positive value shows the
        // threshold, and INVISIBLE keeps the block's space in the layout.
        if (limit > 0) {
            holder.llCouponLimit.setVisibility(View.VISIBLE);
            // 满金额
            holder.couponLimit.setText(couponDisableList.get(position)
                    .getFull_amount());
        } else {
            holder.llCouponLimit.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
