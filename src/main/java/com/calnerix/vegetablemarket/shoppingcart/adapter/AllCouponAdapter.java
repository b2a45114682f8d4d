/*
 * Shows order coupons in a list and lets the user pick at most one usable coupon. Each pick, or
 * un-pick as null, is reported through the static onCouponChoosenListener. The constructor
 * registers the adapter as OrderClosingActivity's update listener, so coupon lists the activity
 * pushes arrive through getCouponList and refreshUI. Selection lives in states, keyed by row
 * position as a string: getView reads it to check each radio button, and the click handlers
 * rewrite it and redraw through refresh(null). A coupon id passed in as preselected is marked and
 * reported when its usable row is drawn.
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
import com.calnerix.vegetablemarket.shoppingcart.activity.OrderClosingActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.OnUpdateCouponListener;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
@SuppressWarnings("deprecation")
public class AllCouponAdapter extends BaseAdapter implements OnUpdateCouponListener {

    /**
     * Used here only to look up colours from resources.
     */
    private Context context;

    private LayoutInflater inflater;// 动态布局映射
    /**
     * The adapter's own list; the constructor and refreshUI copy elements into it rather than
     * keeping the caller's list object.
     */
    private ArrayList<CouponBean> allCouponList = new ArrayList<CouponBean>();
    /**
     * Id of the coupon to mark as chosen when its row is drawn; refresh(null) and refreshAllUnUsed
     * clear it so a later redraw does not select it again.
     */
    private String chooseCouponId;

    public static final String TAG = "AllCouponAdapter";

    // 用hashmap来记录选中的checkBox
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    /**
     * Receives every selection change, a coupon or null for none, and is shared by all instances;
     * getView calls it without a null check for usable rows, so it must be set before usable
     * coupons are shown.
     */
    public static OnCouponChoosenListener onCouponChoosenListener;

    public interface OnCouponChoosenListener {
        public void getCouponChoosen(CouponBean coupon);
    }

    public AllCouponAdapter(Context context,
            ArrayList<CouponBean> allCouponList, String choosenCouponId) {
        // Puts this adapter in the activity's static listener slot, so coupon lists the activity
        // sends end up in getCouponList.
        OrderClosingActivity.updateCouponListener = this; // 设置ui更新监听

        this.context = context;
        // addAll copies the elements into this adapter's list, so later adds or removals on the
        // caller's list do not change the rows.
        this.allCouponList.clear();
        this.allCouponList.addAll(allCouponList);
        this.chooseCouponId = choosenCouponId;
        inflater = LayoutInflater.from(context);
        Log.i("entity", TAG + "--allCouponList=" + allCouponList);
    }

    @Override
    public int getCount() {
        return allCouponList.size();
    }

    @Override
    public Object getItem(int position) {
        return allCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    /**
     * holder优化
     */
    class Holder {
        /**
         * Whole-row container; tapping it toggles the row the same way the radio button does.
         */
        LinearLayout couponView;
        // 背景
        ImageView couponImage;
        // ￥
        TextView moneyTag;
        // 金额
        TextView couponAmount;
        // 优惠券类型
        TextView couponType;
        // 类型描述
        TextView couponRange;
        // 满X句独享
        LinearLayout llCouponLimit;
        // 满
        TextView tvFull;
        // 数字
        TextView couponLimit;
        // 元
        TextView tvAmountUsable;
        // 有效期
        TextView couponTime;
        // 选项
        RadioButton checkBtn;
    }

    /**
     * Usable rows ("1") get colours, text and click handlers; rows marked "2" are greyed, made
     * unclickable and have the radio button hidden; any other value leaves the recycled views as
     * they were. Every row's radio button is then checked from states.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Child views are looked up only when a new row is inflated; recycled rows reuse the
        // Holder kept in the view's tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_coupon_list, null);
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

        // 设置对应item的选择状态的标志，用“position”来标志
        if ("1".equals(allCouponList.get(position).getUsable())) { // 1可用，2不可用
            // Shown again because this recycled view may have displayed a disabled coupon, which
            // hides the button.
            holder.checkBtn.setVisibility(View.VISIBLE);

            // 标记已选中的券
            if (chooseCouponId != null && !"".equals(chooseCouponId)) {
                // Marks this row checked in states and reports its coupon on each bind while
                // chooseCouponId is set; any click calls refresh(null), which ends this.
                if (allCouponList.get(position).getId().equals(chooseCouponId)) {
                    states.put(String.valueOf(position), true);
                    onCouponChoosenListener.getCouponChoosen(allCouponList.get(position));
                }
            }

            // 设置ui
            // 金额
            holder.couponAmount.setText(allCouponList.get(position).getAmount());
            // Colours are set on every bind because a recycled view may still carry the grey
            // styling of a disabled row.
            holder.couponType.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
            // Type "0" gets green styling and the 满减券 label; any other type, null included, gets
            // red styling and 立减券.
            if ("0".equals(allCouponList.get(position).getType())) {
                // 满减券
                holder.couponImage
                        .setBackgroundResource(R.drawable.bg_coupon_green);
                holder.moneyTag.setTextColor(context.getResources().getColor(R.color.orderclosing_bg_btn_green));
                holder.couponAmount
                        .setTextColor(context.getResources().getColor(R.color.orderclosing_bg_btn_green));
                // 满减券
                holder.couponType.setText("满减券");
            } else {
                // 立减券等非满减券
                holder.couponImage
                        .setBackgroundResource(R.drawable.bg_coupon_red);
                holder.moneyTag
                        .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_amount_red));
                holder.couponAmount
                        .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_amount_red));
                // 立减券
                holder.couponType.setText("立减券");
            }
            // 类型描述
            holder.couponRange.setText(allCouponList.get(position).getName());
            holder.couponRange.setTextColor(context.getResources().getColor(R.color.orderclosing_text_black));
            // 有效期
            String beginTime = allCouponList.get(position).getDate_begin()
                    .substring(0, 10);
            // Only the first 10 characters of each date string are shown, so both dates must be at
            // least that long or substring throws.
            String endTime = allCouponList.get(position).getDate_end()
                    .substring(0, 10);
            holder.couponTime.setText(beginTime + "至" + endTime);
            holder.couponTime.setTextColor(context.getResources().getColor(R.color.orderclosing_text_black));
            // 满x享
            int limit = Integer.parseInt(allCouponList.get(position)
                    .getFull_amount());
            // The full amount must parse as an int or parseInt throws; in this branch zero still
            // shows the threshold block, and only a negative value hides it, with INVISIBLE
            // keeping its space.
            if (limit >= 0) {
                holder.llCouponLimit.setVisibility(View.VISIBLE);
                // 满金额
                holder.couponLimit.setText(allCouponList.get(position)
                        .getFull_amount());
                holder.couponLimit.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
                holder.tvFull.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
                holder.tvAmountUsable.setTextColor(context.getResources().getColor(R.color.orderclosing_text_hint_gray));
            } else {
                holder.llCouponLimit.setVisibility(View.INVISIBLE);
            }

            // 没有选中项时通知未选券
            boolean se = false;
            Boolean ss = null;
            // Scans states for any row that is currently checked.
            for (String key : states.keySet()) {
                ss = states.get(key);
                if (ss.booleanValue()) {
                    // 在列表中有被选中的项
                    se = true;
                    break;
                }
            }
            // Reports "no coupon" only when nothing is checked and the preselected id does not
            // belong to a usable row; if it does, that row reports itself when bound. Example:
            // fresh list, nothing tapped and chooseCouponId null, so each usable row's bind
            // reports null.
            if (se == false && !hasChosenRow()) {
                onCouponChoosenListener.getCouponChoosen(null);
            }

            final Holder holder2 = holder;
            // 给整块item设置点击监听
            holder.couponView.setOnClickListener(new View.OnClickListener() {

                // Decides from the radio button's own checked state, reports the coupon or null,
                // then makes this row the only true entry in states and redraws. Example: row 0 is
                // checked and row 2 is tapped; row 2's button becomes checked, coupon 2 is
                // reported, "0" is set false and "2" true, and the redraw unchecks row 0.
                @Override
                public void onClick(View v) {
                    // 选中
                    if (holder2.checkBtn.isChecked()) {
                        // 取消选中，再次点击则不选
                        holder2.checkBtn.setChecked(false);
                        onCouponChoosenListener.getCouponChoosen(null);
                    } else {

                        holder2.checkBtn.setChecked(true);
                        // 把点击的这一项的信息传给选择券界面
                        onCouponChoosenListener.getCouponChoosen(allCouponList
                                .get(position));
                    }
                    // 确保最多只有一项被选中
                    for (String key : states.keySet()) {
                        // Putting a value for an existing key does not change the map's structure,
                        // so writing while iterating the key set is allowed here.
                        states.put(key, false);
                    }
                    states.put(String.valueOf(position),
                            holder2.checkBtn.isChecked());
                    // Redraws every row so the others pick up their cleared entries when their
                    // radio buttons are set at the end of getView; null also drops the preselected
                    // id.
                    refresh(null);
                    Log.d("debug", TAG + "--debug=holder.couponView.setOnClickListener");
                }
            });

            holder2.checkBtn.setOnClickListener(new View.OnClickListener() {

                // Decides from states rather than from the button, because a RadioButton click has
                // already switched the button to checked before onClick runs.
                @Override
                public void onClick(View v) {
                    // 选中
                    if (Boolean.TRUE.equals(states.get(String.valueOf(position)))) {
                        // 取消选中，再次点击则不选
                        holder2.checkBtn.setChecked(false);
                        onCouponChoosenListener.getCouponChoosen(null);
                    } else {
                        holder2.checkBtn.setChecked(true);
                        // 把点击的这一项的信息传给选择券界面
                        onCouponChoosenListener.getCouponChoosen(allCouponList
                                .get(position));
                    }
                    // 确保最多只有一项被选中
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    states.put(String.valueOf(position),
                            holder2.checkBtn.isChecked());
                    // Same redraw as the row click, so only this row's button stays checked.
                    refresh(null);
                }
            });

        } else if ("2".equals(allCouponList.get(position).getUsable())) { // 1可用，2不可用
            // UI样式灰色禁用
            holder.couponView.setClickable(false);
            holder.couponImage
                    .setBackgroundResource(R.drawable.bg_coupon_disable);
            holder.moneyTag
                    .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_disable));
            holder.couponAmount
                    .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_disable));
            holder.couponType
                    .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_disable));
            holder.couponRange
                    .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_disable));
            holder.tvFull
                    .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_disable));
            holder.couponLimit
                    .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_disable));
            holder.tvAmountUsable
                    .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_disable));
            holder.couponTime
                    .setTextColor(context.getResources().getColor(R.color.orderclosing_coupon_disable));
            // Hidden, so a disabled row cannot be selected, even though states still gets a false
            // entry for it below.
            holder.checkBtn.setVisibility(View.GONE);

            // 金额
            holder.couponAmount.setText(allCouponList.get(position).getAmount());
            // 优惠券类型
            if ("0".equals(allCouponList.get(position).getType())) {
                // 满减券
                holder.couponType.setText("满减券");
            } else {
                // 立减券
                holder.couponType.setText("立减券");
            }
            // 类型描述
            holder.couponRange.setText(allCouponList.get(position).getName());
            // 有效期
            String beginTime = allCouponList.get(position).getDate_begin()
                    .substring(0, 10);
            String endTime = allCouponList.get(position).getDate_end()
                    .substring(0, 10);
            holder.couponTime.setText(beginTime + "至" + endTime);
            // 满x享
            int limit = Integer.parseInt(allCouponList.get(position)
                    .getFull_amount());
            // Unlike the usable branch, only a positive full amount shows the threshold; zero or a
            // negative value hides it.
            if (limit > 0) {
                holder.llCouponLimit.setVisibility(View.VISIBLE);
                // 满金额
                holder.couponLimit.setText(allCouponList.get(position)
                        .getFull_amount());
            } else {
                holder.llCouponLimit.setVisibility(View.INVISIBLE);
            }
        }

        // 根据states来设置checkbox的状态(系统默认都是标志为未选中状态)
        boolean os = false;
        // Missing or false entries are stored as false so every drawn row has a key; the button is
        // set on every bind because recycled views keep their old checked state.
        if (states.get(String.valueOf(position)) != null
                && states.get(String.valueOf(position))) {
            // 在这个列表中查询到了
            os = true;
        } else {
            states.put(String.valueOf(position), false);
        }

        holder.checkBtn.setChecked(os);
        return convertView;
    }

    /** Whether the preselected coupon is one of the usable rows; its own row reports it. */
    private boolean hasChosenRow() {
        // A null chooseCouponId matches nothing, since equals(null) is false.
        for (CouponBean coupon : allCouponList) {
            if ("1".equals(coupon.getUsable()) && coupon.getId().equals(chooseCouponId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the preselected id and redraws every row; passing null, as the click handlers do,
     * stops the earlier preselection from re-marking its row.
     */
    public void refresh(String choosenCouponId) {
        this.chooseCouponId = choosenCouponId;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with a copy of the given list; null or empty input leaves no rows. states
     * is left as it is, so checked entries stay tied to positions, not to coupons.
     */
    public void refreshUI(ArrayList<CouponBean> allCouponList) {
        this.allCouponList.clear();
        if (allCouponList != null && allCouponList.size() > 0) {
            this.allCouponList.addAll(allCouponList);
        }
        notifyDataSetChanged();
    }

    /**
     * With nothing checked and no preselected id, the next bind of a usable row reports null to
     * the listener.
     */
    public void refreshAllUnUsed() {
        this.chooseCouponId = null;
        for (int i = 0; i < states.size(); i++) {
            // The key set is read by index on each turn; putting a value for an existing key does
            // not change it, so the indices stay valid.
            String key = (String) states.keySet().toArray()[i];
            boolean stat = states.get(key);
            if (stat == true) {
                states.put(key, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Called through OnUpdateCouponListener by the activity the constructor registered with; it
     * only hands the new list to refreshUI.
     */
    @Override
    public void getCouponList(ArrayList<CouponBean> coupons) {
        refreshUI(coupons);
    }
}
