/*
 * Lists the orders waiting to be delivered for the current user in a pull-to-refresh XListView.
 * Creation, each resume, a pull refresh and the adapter's waitSendOk callback all start the same
 * GetOrderListTask with the user id and the same fixed status arguments. Its result replaces the
 * adapter's rows because isClear is never changed from true. On first launch, both initView and
 * onResume start a fetch. Loading more is turned off, so onLoadMore does nothing.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.take.adapter.WaitSendAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待送订单列表
 */

public class WaitSendActivity extends BaseTakeActivity implements
		WaitSendAdapter.WaitSendCallBackInterface, XListView.IXListViewListener {
	private static final String TAG = "WaitSendActivity";
	private XListView send_list;
	private WaitSendAdapter adapter;
	/**
	 * Passed to adapter.setData on every load; it stays true, so each response replaces the rows
	 * rather than appending.
	 */
	private boolean isClear = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_send);
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		//待送订单
		StatService.onPause(this);
	}
	private void initView() {
		initTitle("待送");
		send_list = (XListView) findViewById(R.id.send_list);
		send_list.setPullRefreshEnable(true);
		// With load-more off, only the pull-refresh gesture triggers onRefresh.
		send_list.setPullLoadEnable(false);
		send_list.setXListViewListener(this);
		// The activity serves as both context and callback, so the adapter can call waitSendOk
		// after an order is handled.
		adapter = new WaitSendAdapter(this, this);
		send_list.setAdapter(adapter);
		new GetOrderListTask().execute(UserInfo.getInstance().getUserId(), "02", "", "01");
	}

	@Override
	protected void onResume() {
		super.onResume();
		//待送订单
		StatService.onResume(this);
		new GetOrderListTask().execute(UserInfo.getInstance().getUserId(), "02", "", "01");
	}
	@Override
	public void waitSendOk() {
		new GetOrderListTask().execute(UserInfo.getInstance().getUserId(), "02", "", "01");
	}
	
	//刷新控件
	@Override
	public void onRefresh() {
		new GetOrderListTask().execute(UserInfo.getInstance().getUserId(), "02", "", "01");
	}
	//加载控件
	@Override
	public void onLoadMore() {
	}

	/** 获取送货订单列表 */
	private class GetOrderListTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String disId = params[0];
			String disSta = params[1];
			String disRule = params[2];
			String sta = params[3];
			Log.e(TAG, "disId==" + disId + " disSta==" + disSta + " disRule=="
					+ disRule + " sta==" + sta);
			return HttpData.getOrderDaisong(disId, disSta, disRule, sta);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在获取...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// Both indicators are stopped before any early return, so an empty or failed response
			// still ends the refresh gesture.
			send_list.stopLoadMore();
			send_list.stopRefresh();
			JSONObject jsonObject;
			String daisong = "";
			// An empty response leaves the current rows and visibility as they were.
			if (result == null || result.isEmpty()) {
				return;
			}
			try {
				jsonObject = new JSONObject(result);
				String error_code = JSONUtils.getString(jsonObject,
						"error_code", "");
				// 第二层json
				if (error_code.equals("SUCCESS")) {
					// modelList is read as a raw string and handed to OrderBigBean.parse to build
					// the row objects.
					daisong = JSONUtils.getString(jsonObject,
							"modelList", "");
					Log.i(TAG, "-modelList,daisong=" + daisong);
					ArrayList<OrderBigBean> list = new OrderBigBean()
							.parse(daisong);
					// A null or empty list clears the previous rows and keeps the list visible.
					// Only a non-SUCCESS code hides the list.
					send_list.setVisibility(View.VISIBLE);
					adapter.setData(list, isClear);
				} else {
					// Hides the whole list whenever error_code is not SUCCESS, including when the
					// key is missing.
					send_list.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// Unparseable JSON leaves the list unchanged, and no message is shown.
				e.printStackTrace();
			}
		}

	}
}
