/*
 * Lists the coupons usable for the current order and passes the already chosen coupon id to the
 * adapter. Arguments supply that id and the first list, and initMainView stores this fragment in
 * OrderClosingActivity's static listener field, so the activity can push newer lists through
 * getCouponUsableList. Baidu StatService tracks the page in onResume and onPause.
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
import com.calnerix.vegetablemarket.shoppingcart.adapter.CouponUsableAdapter;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;

import java.util.ArrayList;

public class CouponUsableFragment extends Fragment implements OrderClosingActivity.OnUpdateCouponUsableListener{

	private static final String TAG = "CouponUsableFragment";
	private View couponView;
	private ListView lvCoupon;
	private RelativeLayout rlNoCoupon;
	private ArrayList<CouponBean> couponUsableList = new ArrayList<CouponBean>();
	private CouponUsableAdapter adapter;
	private TextView tvCouponHint;
	private String chooseCouponId;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		couponView = inflater.inflate(R.layout.fragment_coupon_list, null);
		Bundle bundle = getArguments();//获取传过来的参数
		if(bundle != null){
			// Defaults to "" when no coupon id was passed, so the adapter always gets a non-null
			// id when arguments exist.
			chooseCouponId = bundle.getString("chooseCouponId","");
			couponUsableList = bundle.getParcelableArrayList("couponUsableList");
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
		// The static field holds whichever view of this fragment was created last.
		OrderClosingActivity.updateCouponUsableListener = this;
		rlNoCoupon = (RelativeLayout) couponView.findViewById(R.id.rl_no_coupon_line);
		lvCoupon = (ListView) couponView.findViewById(R.id.lv_coupon_listview);
		if (couponUsableList != null && couponUsableList.size() != 0) {
			rlNoCoupon.setVisibility(View.GONE);
			adapter = new CouponUsableAdapter(getContext(), couponUsableList,chooseCouponId);
			lvCoupon.setAdapter(adapter);
		} else {
			tvCouponHint = (TextView) couponView.findViewById(R.id.tv_coupon_hint);
			// Only the hint text is set here; the no-coupon row keeps the visibility it has in the
			// layout.
			tvCouponHint.setText("暂无可用的优惠券");
		}
	}


	@Override
	public void getCouponUsableList(ArrayList<CouponBean> couponBeans) {
		// Null or empty updates change nothing. The first non-empty one builds the adapter and
		// hides the hint, and later ones go to refreshUI.
		if (couponBeans!=null&&couponBeans.size()!=0) {
			if (adapter == null) {
				rlNoCoupon.setVisibility(View.GONE);
				// The chosen id still comes from the arguments, so a pushed list is shown with the
				// same selection as the first one.
				adapter = new CouponUsableAdapter(getContext(), couponBeans,chooseCouponId);
				lvCoupon.setAdapter(adapter);
			} else {
				adapter.refreshUI(couponBeans);
			}
		}
		
	}

}
