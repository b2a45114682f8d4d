/*
 * Shows the current user's history order list. initView sets up the pull-to-refresh list and
 * starts a background fetch, and each pull-to-refresh starts another. The task downloads the list
 * through HttpData, parses its modelList field into OrderBigBean items and hands them to
 * HistorySendAdapter together with the isClear flag set by the refresh listener.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.take.adapter.HistorySendAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorySendActivity extends BaseTakeActivity{
		private static final String TAG = "HistorySendActivity";
		HistorySendAdapter adapter;
		private XListView history_list;
		/**
		 * Passed to the adapter with each result. It is false for the initial load and after
		 * onLoadMore, and true after a pull-to-refresh.
		 */
		private boolean isClear;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_history_send);
			initView();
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
		private void initView() {
			initTitle("历史");
			history_list = (XListView) findViewById(R.id.history_list);
			
			adapter = new HistorySendAdapter(HistorySendActivity.this);
			history_list.setAdapter(adapter);
			// This first load starts before the listener is attached, so it runs with isClear
			// still false.
			new GetOrederAllListTask().execute();
			
			history_list.setPullRefreshEnable(true);
			// Load-more is disabled, so the list offers only pull-to-refresh.
			history_list.setPullLoadEnable(false);
			history_list.setXListViewListener(new XListView.IXListViewListener() {
				
				@Override
				public void onRefresh() {
					isClear = true;
					new GetOrederAllListTask().execute();
				}
				
				@Override
				public void onLoadMore() {
					// Only resets the flag and starts no request.
					isClear = false;
				}
			});
		}
		
		private class GetOrederAllListTask extends AsyncTask<String, String, String> {

			@Override
			protected String doInBackground(String... params) {
				return HttpData.getOrderParentAllList(
					UserInfo.getInstance().getUserId(), "03", "", "");
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.i(TAG, "------>result---" + result);
				// The dialog and both list indicators are stopped before any check. This way they
				// end even when the result is null, empty, an error reply or malformed JSON.
				dismissProgressDialog();
				
				history_list.stopLoadMore();
				history_list.stopRefresh();
				if (result != null && !result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (JSONUtils.getString(jsonObject, "error_code", "")
								.equals("SUCCESS")) {
							
							String strHistory = JSONUtils.getString(jsonObject,
									"modelList", ""); 
							Log.i(TAG, "-modelList,history="+ strHistory);
							
							ArrayList<OrderBigBean> list = new OrderBigBean().parse(strHistory);
							// A null or empty parsed list leaves the adapter untouched, so the
							// rows already on screen stay.
							if(list!=null&&list.size()>0){	
								adapter.setData(list,isClear);
							}
						} else {
							String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
							// Error text is shown only when the server sends a non-empty
							// error_msg.
							if (!errorMsg.isEmpty()) {
								Toast.makeText(HistorySendActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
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
				// Runs on the UI thread before doInBackground, so the dialog is visible before the
				// request starts.
				showProgressDialog("", "正在历史订单信息...");
			}

		}
	
}
