/*
 * Loads the pickup orders for the current user and shows them as parent rows, each carrying a list
 * of child orders, in a pull-to-refresh XListView. Both the first display and every
 * pull-to-refresh start the same background task with the same arguments, so a refresh repeats the
 * first request. The task's onPostExecute parses the JSON reply on the main thread into the shared
 * list that the adapter was built with, and then calls notifyDataSetChanged on the adapter.
 * Progress dialogs are shown and closed through helpers inherited from BaseFragment.
 */
package com.calnerix.vegetablemarket.newtake.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.AddressBean;
import com.calnerix.vegetablemarket.newtake.adapter.WaitTakeAdapet;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.take.bean.DaiquChildBean;
import com.calnerix.vegetablemarket.take.bean.DaiquParentBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTobeTaken extends BaseFragment implements XListView.IXListViewListener{
	
	public static final String TAG = "FragmentTobeTaken";
	private XListView WaitTakeListView;
	/**
	 * Built once and passed to WaitTakeAdapet; each successful load clears this same instance and
	 * refills it rather than replacing it.
	 */
	private List<DaiquParentBean> list = new ArrayList<DaiquParentBean>();
	private WaitTakeAdapet adapter;
	

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_newtake_wait_take, null);
        initView(v);
        return v;
    }


    private void initView(View v) {
    	WaitTakeListView = (XListView)v.findViewById(R.id.xlv_takehome_wait_take);
    	WaitTakeListView.setPullRefreshEnable(true);
		WaitTakeListView.setPullLoadEnable(false);
		WaitTakeListView.setXListViewListener(this);
		adapter = new WaitTakeAdapet(list,getActivity());
		WaitTakeListView.setAdapter(adapter);
		// The four strings map in order to the task's id, disSta, disRule and sta parameters.
		new GetOrederAllListTask().execute(UserInfo.getInstance().getUserId(),"01","","01");
	}

	
	@Override
    public void onRefresh() {
		new GetOrederAllListTask().execute(UserInfo.getInstance().getUserId(),"01","","01");
		
    }

	
    @Override
    public void onLoadMore() {

    }
	
	/**
	 * Runs the HTTP call in doInBackground and does all parsing and list updates in onPostExecute
	 * on the main thread.
	 */
	private class GetOrederAllListTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			String disSta = params[1];
			String disRule = params[2];
			String sta = params[3];
			return HttpData.getOrderAllList(id,disSta,disRule,sta);
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs before the empty-result check, so the refresh and load-more states are stopped
			// even when the request returns nothing.
			dismissDaiQuProgressDialog();
			WaitTakeListView.stopLoadMore();
			WaitTakeListView.stopRefresh();
			LogUtils.i("reslt", TAG, "--result" + result);
			// A null or empty reply leaves the current rows untouched.
			if ((result == null) || (result.isEmpty())) {
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
				// Any other error_code is ignored without a message, and the list keeps its old
				// rows.
				if (errorCode.equals("SUCCESS")) {
					String jsonStr = JSONUtils.getString(jsonObject,"modelList","");
					JSONArray jsonArray = new JSONArray(jsonStr);
					// The list is cleared only inside this branch, so a reply whose modelList is
					// an empty array leaves the previous rows on screen.
					if(jsonArray.length()>0){
						int length = jsonArray.length();
						list.clear();
						for(int i =0 ;i<length;i++){
							JSONObject object = jsonArray.getJSONObject(i);
							DaiquParentBean bean = new DaiquParentBean();
							bean.setMarketName(JSONUtils.getString(object, "market_name", ""));
							bean.setDispatchRule(JSONUtils.getString(object, "dispatch_rule", ""));
							// A missing or "null" entity gives an empty address; other text that is
							// not a JSON object throws and parsing stops in the catch below.
							String orderAddressStr = JSONUtils.getString(object,"orderAddressEntity","");
							JSONObject orderAddress=(TextUtils.isEmpty(orderAddressStr) || orderAddressStr.equals("null")) ? new JSONObject() : new JSONObject(orderAddressStr);
							Log.i("111","===list.size()88");
							bean.setOrderPhone(JSONUtils.getString(orderAddress, "mobile", ""));
							bean.setOrderName(JSONUtils.getString(orderAddress, "consignee", ""));
							// Time gets the same dispatch_rule value as DispatchRule.
							bean.setTime(JSONUtils.getString(object, "dispatch_rule", ""));
							// The address entity text is read a second time and handed to
							// AddressBean.parse only when it is present and not the text "null",
							// matching the guard used for orderAddress above.
							if(!TextUtils.isEmpty(object.optString("orderAddressEntity"))){
								Log.i("33","===orderAddressEntity="+object.optString("orderAddressEntity"));
								if(!object.optString("orderAddressEntity").equals("null")){
									bean.setAddressBean(new AddressBean().parse(object.optString("orderAddressEntity")));
								}
							}
							// 设置子List
							JSONArray jsArray = new JSONArray(JSONUtils.getString(object,"childList",""));
							List<DaiquChildBean> childList = new ArrayList<DaiquChildBean>();
							if(jsArray.length()>0){
								int childlength = jsArray.length();
								for(int j=0;j<childlength;j++){
									JSONObject childObject= jsArray.getJSONObject(j);
									DaiquChildBean childBean = new DaiquChildBean();
									childBean.setCount(JSONUtils.getString(childObject, "product_type_count", ""));
									childBean.setSellerNum(JSONUtils.getString(childObject, "seller_no", ""));
									childBean.setSellerName(JSONUtils.getString(childObject, "seller_name", ""));
									childBean.setDispatchState(JSONUtils.getString(childObject, "dispatch_status", ""));
									childBean.setChildOrderId(JSONUtils.getString(childObject,"id", ""));
									// These fields use optString, which gives an empty string for
									// a missing key, rather than JSONUtils.
									childBean.setOffline_password(childObject.optString("offline_password"));
									childBean.setDispatch_name(childObject.optString("dispatch_name"));
									childBean.setDispatch_id(childObject.optString("dispatch_id"));
									childBean.setStatus(childObject.optString("status"));
									childBean.setTanweiName(childObject.optString("tanweiName"));

									childList.add(childBean);
								}
							}
							bean.setList(childList);
							list.add(bean);
						}
						if(list.size()>0){
							// Only ever made visible here; nothing in this class hides the list
							// again.
							WaitTakeListView.setVisibility(View.VISIBLE);
				        }
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The matching dismiss call is the first step of onPostExecute.
			showDaiquProgressDialog("", "正在获取待取订单信息...");
		}

	}
}
