/*
 * Shows a paged list of stall owners for the market id held by App, fetching pages of 10 through
 * GetTanzhuListTask. Pull-to-refresh resets to page 1 and sets isClear before calling refreshUi,
 * while load-more advances page_no with isClear false. When a load-more page fails, page_no steps
 * back, so the next load-more asks for the same page again. Two receivers, registered in onCreate
 * and unregistered in onDestroy, finish the screen on a close or go-to-homepage broadcast, and any
 * RESULT_OK from a started activity does the same.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.StallOwnerAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.TanzhuBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StallOwnerActivity extends BaseActivity {

	private XListView owner_lv;
	private StallOwnerAdapter adapter;
	private List<TanzhuBean> mList=new ArrayList<>();
	/**
	 * Page last requested, starting at 1; load-more raises it before the request and a failed
	 * load-more lowers it again.
	 */
	private int page_no =1;
	/**
	 * Page size, sent as a string.
	 */
	private String page_count="10";
	private String market_id;
	/**
	 * True after a refresh: refreshUi receives it, and failures then leave page_no alone.
	 */
	private boolean isClear;
	private String code;
	private SharedPreferences pref;
	private String upc_code;
	private String product_id;
	/**
	 * The action string is matched verbatim, spaces included.
	 */
	private String ACTION_NAME_HOME="go to homepage";
	
	//关闭此页面的广播
	public static final String ACTION_CLOSE = "action_finish";
	 public void registerBoradcastReceiver() {
			//创建广播接受者对象
			IntentFilter myIntentFilter = new IntentFilter();
			//指定BroadcastReceiver监听的Action
			myIntentFilter.addAction(ACTION_CLOSE);
			//注册BroadcastReceiver
			registerReceiver(mHomeBroadcastReceiver, myIntentFilter);
	
		
			
			
			//创建广播接受者对象
			IntentFilter myIntentFilter_home = new IntentFilter();
			//指定BroadcastReceiver监听的Action
			myIntentFilter_home.addAction(ACTION_NAME_HOME);
			//注册BroadcastReceiver
			registerReceiver(mHomeBroadcastReceiver_finish, myIntentFilter_home);
			
		}
	 //收到关闭广播时结束此页面
		 public BroadcastReceiver mHomeBroadcastReceiver = new BroadcastReceiver() {
		    	
		    	@Override
				public void onReceive(Context context, Intent intent) {
		    		finish();
				}
				
			};
			
			//收到进入首页的广播时结束此页面
			 public BroadcastReceiver mHomeBroadcastReceiver_finish = new BroadcastReceiver() {
			    	
			    	@Override
					public void onReceive(Context context, Intent intent) {
			    		finish();
					}
					
				};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_owner);
		registerBoradcastReceiver();
		pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
		market_id = App.getInstance().getMarketId();
		initView();
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPause(this);
	}
	
	private void initView() {
		initTitle("摊主列表");
		owner_lv = (XListView) findViewById(R.id.owner_list);
		adapter = new StallOwnerAdapter(this, mList);
		owner_lv.setAdapter(adapter);
		
		// The first load uses page 1 with isClear still false.
		new GetTanzhuListTask().execute(market_id,page_no+"",page_count);
		
		owner_lv.setPullRefreshEnable(true);
		owner_lv.setPullLoadEnable(true);
		
		owner_lv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page_no =1;
				isClear = true;
				new GetTanzhuListTask().execute(market_id,page_no+"",page_count);
			}
			
			@Override
			public void onLoadMore() {
				// Raised before the request; onPostExecute lowers it again on any failure, so page
				// 3 failing leaves page_no at 2.
				page_no++;
				isClear = false;
				new GetTanzhuListTask().execute(market_id,page_no+"",page_count);
			}
		});
	}

	
	
	@Override
	protected void onResume(){
		super.onResume();
		StatService.onResume(this);
	}
	/**
	 * 获取摊主列表
	 *
	 */
	private class GetTanzhuListTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "加载摊主列表");
		}
		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			String no = params[1];
			String count = params[2];
			Log.e("TAG", id+"  "+no+"  "+count);
			return HttpData.getTanzhuList(id, no, count);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// Both stop calls run before any check, so the list leaves its loading state on every
			// outcome.
			owner_lv.stopLoadMore();
			owner_lv.stopRefresh();
			if(result==null || result.isEmpty()){
				if(!isClear) page_no--;
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
					List<TanzhuBean> bean = new ArrayList<TanzhuBean>();
					TanzhuBean goodsBean = new TanzhuBean();
					// parse builds the rows from the whole response object.
					bean = goodsBean.parse(jsonObject);
					adapter.refreshUi(bean, isClear);
				}else{
					String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					if(!isClear) page_no--;
					isClear = false;
					if(!TextUtils.isEmpty(errorMsg)){
					}
				}
			} catch (JSONException e) {
				if(!isClear) page_no--;
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from a started activity closes this list, whatever the request code.
		if(resultCode == RESULT_OK){
			finish();			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mHomeBroadcastReceiver);
		unregisterReceiver(mHomeBroadcastReceiver_finish);
	}
}
