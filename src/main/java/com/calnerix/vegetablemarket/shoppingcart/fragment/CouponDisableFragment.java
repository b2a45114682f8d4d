/*
 * Lists the coupons that can't be used for the current order, or a hint when there are none. The
 * first list comes from the fragment arguments, and initMainView then stores this fragment in a
 * static listener field on OrderClosingActivity, so the activity can push newer lists through
 * getCouponDisableList. Baidu StatService tracks the page in onResume and onPause.
 */
package com.calnerix.vegetablemarket.shoppingcart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.shoppingcart.activity.OrderClosingActivity;
import com.calnerix.vegetablemarket.shoppingcart.adapter.CouponDisableAdapter;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;

import java.util.ArrayList;

public class CouponDisableFragment extends Fragment implements OrderClosingActivity.OnUpdateCouponDisableListener{

	private static final String TAG = "CouponDisableFragment";
	private View couponView;
	private RelativeLayout rlNoCoupon;
	private ArrayList<CouponBean> couponDisableList = new ArrayList<CouponBean>();
	private ListView lvCoupon;
	private CouponDisableAdapter adapter;
	private TextView tvCouponHint;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		couponView = inflater.inflate(R.layout.fragment_coupon_list, null);
		Bundle bundle = getArguments();// 获取传过来的参数
		if (bundle != null) {
			// If the key is absent this can yield null, which initMainView treats the same as an
			// empty list.
			couponDisableList = bundle.getParcelableArrayList("couponDisableList");
		}
		initMainView();
		return couponView;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	private void initMainView() {
		// The field is static, so the most recently created view of this fragment is the one that
		// gets updates.
		OrderClosingActivity.updateCouponDisableListener = this;
		rlNoCoupon = (RelativeLayout) couponView.findViewById(R.id.rl_no_coupon_line);
		lvCoupon = (ListView) couponView.findViewById(R.id.lv_coupon_listview);
		// A non-empty list hides the no-coupon row and fills the list view; otherwise the row is
		// shown with its hint.
		if (couponDisableList != null && couponDisableList.size() != 0) {
			rlNoCoupon.setVisibility(View.GONE);
			adapter = new CouponDisableAdapter(getContext(), couponDisableList);
			lvCoupon.setAdapter(adapter);
		} else {
			rlNoCoupon.setVisibility(View.VISIBLE);
			tvCouponHint = (TextView) couponView.findViewById(R.id.tv_coupon_hint);
			tvCouponHint.setText("亲，你没有不可用优惠券哦");
		}
	}

	@Override
	public void getCouponDisableList(ArrayList<CouponBean> couponBeans) {
		// Null or empty updates are ignored, leaving the current list or hint in place. The first
		// non-empty update builds the adapter and hides the hint, and later ones go to refreshUI
		// on the existing adapter.
		if (couponBeans!=null&&couponBeans.size()!=0) {
			if (adapter == null) {
				rlNoCoupon.setVisibility(View.GONE);
				adapter = new CouponDisableAdapter(getContext(), couponBeans);
				lvCoupon.setAdapter(adapter);
			} else {
				adapter.refreshUI(couponBeans);
			}
		}
		
	}
	

}
