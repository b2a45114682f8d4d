/*
 * Lists the user's usable coupons page by page in a pull-to-refresh XListView and returns the one
 * the user picks. The order total and a backColor flag come from the launching Intent and go to
 * the adapter. GetCouponUseableTask fetches the page for the current mPage and mPerPage and merges
 * it into couponBeans. Refresh resets to page 1 and clears the list; load-more advances mPage
 * while the server count says rows remain. A tapped coupon is sent back with result code 113 and
 * the activity finishes, but only when the total reaches that coupon's full amount.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.CouponAdapter;
import com.calnerix.vegetablemarket.bean.CouponBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsActivity extends BaseActivity{
	
	private static final String TAG = "CouponsActivity";
	private XListView couponList;
	private CouponAdapter adapter;
	/**
	 * 1-based page number sent to the server; mPerPage is the page size.
	 */
	private int mPage = 1;
	private int mPerPage = 20;
	/**
	 * Total row count, as a string, from the last response. It is empty until a response carries
	 * one.
	 */
	private String count;
	/**
	 * When true, the next result replaces the list instead of appending to it.
	 */
	private boolean isClear = false;
	/**
	 * Set false when a page comes back empty, which stops further load-more requests. Any
	 * non-empty page sets it true again.
	 */
	private boolean isMore = true;
	private ArrayList<CouponBean> couponBeans = new ArrayList<CouponBean>();
	private float mTotalPrice;
	
	private boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		// Defaults to 0 when the caller passes no total, so only coupons with a full amount of 0
		// or less can be chosen.
		mTotalPrice = getIntent().getFloatExtra("mTotalPrice", 0);
		flag = getIntent().getBooleanExtra("backColor", false);
		initview();
		new GetCouponUseableTask().execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	private void initview() {
		initTitle("优惠券");
		action_right.setVisibility(View.GONE);
		
		couponList = (XListView) findViewById(R.id.coupon_list);
		
		Log.e(TAG, "mTotalPrice===" + mTotalPrice);
		adapter = new CouponAdapter(this, couponBeans,mTotalPrice,flag);
		couponList.setAdapter(adapter);
		
		couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e(TAG, "couponBeans.size()===" + couponBeans.size());
				Log.e(TAG, "position===" + position);
				Log.e(TAG, "mTotalPrice===" + mTotalPrice);
				Log.e(TAG, "couponBeans.get(position-1).getFull_amount()===" + Float.parseFloat(couponBeans.get(position-1).getFull_amount()));
				// List positions are offset by one from couponBeans, so position 3 reads index 2.
				// With a total of 50, a coupon whose full_amount is "30" is returned, while one
				// with "60" leaves the screen open and unchanged.
				if(mTotalPrice >= Float.parseFloat(couponBeans.get(position-1).getFull_amount())) {
					Intent intent = new Intent();
					intent.putExtra("couponBean", couponBeans.get(position-1));
					setResult(113, intent);
					finish();
				}
			}
		});
		
		couponList.setPullRefreshEnable(true);
		couponList.setPullLoadEnable(true);
		couponList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				isClear = true;
				mPage = 1;
				new GetCouponUseableTask().execute();
			}

			@Override
			public void onLoadMore() {
				// Example: count "45", page 2, 20 per page gives 45 > 40, so page 3 loads. With
				// count "40" the test fails and the "more" message shows instead.
				if (!TextUtils.isEmpty(count) && (Integer.valueOf(count) > mPage * Integer.valueOf(mPerPage))) {
					isClear = false;
					mPage++;
					if (isMore) {
						new GetCouponUseableTask().execute();
					}
				} else {
					showMsg(getResources().getString(R.string.more));
					couponList.stopLoadMore();
				}
			}
		});
		
		
	}
	
	
	private class GetCouponUseableTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread with the mPage and mPerPage in effect when it starts. The
			// raw response is returned, and onPostExecute treats an empty one as a network
			// failure.
			return HttpData.getCouponsUseable(UserInfo.getInstance().getUserId(), String.valueOf(mPage), String.valueOf(mPerPage));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// Both indicators are stopped whatever the outcome, so no spinner stays visible after
			// an error.
			couponList.stopLoadMore();
			couponList.stopRefresh();
			if (TextUtils.isEmpty(result)) {
				showMsg(R.string.unstabitily_network);
			} else {
				try {
					JSONObject o = new JSONObject(result);
					String resultCode = o.optString("error_code");
					// count is read before the error code is checked, so any parsable response
					// updates the load-more limit. A missing count becomes empty, which makes
					// load-more show the "more" message.
					count = o.optString("count");
					if(TextUtils.isEmpty(resultCode)) {
						showMsg(R.string.unstabitily_network);
					} else {
						if (resultCode.equals("SUCCESS")) {
							CouponBean bean = new CouponBean();
							ArrayList<CouponBean> beans = bean.parse(result);
							if(beans != null && beans.size() > 0) {
								isMore = true;
								// The merged list becomes couponBeans so click positions keep
								// matching the accumulated rows. The adapter receives only the new
								// page together with isClear.
								ArrayList<CouponBean> all = new ArrayList<CouponBean>();
								if (!isClear) {
									all.addAll(couponBeans);
								}
								all.addAll(beans);
								adapter.setData(beans, isClear);
								couponBeans = all;
							} else {
								isMore = false;
							}
						} 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(null, "正在加载...");
		}
	}
	
	
	/**
	 * Fetches the expired-coupon list for the same page and page size. It shows the network
	 * message when the response is empty or lacks error_code.
	 */
	class GetCouponExpiredTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpData.getCouponsExpired(UserInfo.getInstance().getUserId(), String.valueOf(mPage), String.valueOf(mPerPage));
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (TextUtils.isEmpty(result)) {
				showMsg(R.string.unstabitily_network);
			} else {
				try {
					String resultCode = new JSONObject(result).optString("error_code");
					if(TextUtils.isEmpty(resultCode)) {
						showMsg(R.string.unstabitily_network);
					} else {
						if (resultCode.equals("SUCCESS")) {
							
						} 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(null, "正在加载...");
		}
	}

}
