/*
 * Shows the order-assistant messages (type "2") as a grouped list that pages through the server
 * with pull-to-refresh and load-more. onCreate binds the adapter to the shared list of group keys
 * and the map of key to MessageOrderBean lists, then starts the first page request. onRefresh and
 * onLoadMore set page_no and isClear before launching another getMessagesByPageAsyncTask. Each
 * task fetches one page off the main thread, ends the pull gesture, refills list and map from the
 * "modellist" JSON object and hands them to the adapter. page_no is stepped back when a response
 * is empty or fails to parse, so the next load-more asks for the same page again.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.adapter.MyExpandableOrderAdapter;
import com.calnerix.vegetablemarket.activity.messagecenter.bean.MessageOrderBean;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullableExpandableListView;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersAssistantActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{
	private PullableExpandableListView lvSalespromotion;//订单助手的控件
	private PullToRefreshLayout layout;
	private MyExpandableOrderAdapter adapter;//订单助手专用
	/**
	 * Group key to that group's orders; every parsed response rebuilds it from scratch, and the
	 * same instance is given to the adapter.
	 */
	private Map<String, List<MessageOrderBean>> map = new HashMap<String, List<MessageOrderBean>>();
	/**
	 * Group keys in display order; index j here is group j of the list view.
	 */
	private List<String> list = new ArrayList<String>();
	private List<MessageOrderBean> listchild = new ArrayList<MessageOrderBean>();
	
	private String ORDERTYPE ="2";//订单助手类型；1：优惠活动、2：订单助手、3：员工审批
	/**
	 * Zero-based, and sent as a string, so page 0 goes out as "0".
	 */
	private int page_no = 0;//分页，为0是第一页
	/**
	 * Page size, sent to the server as a string: two records per page.
	 */
	private String page_count = "2";//每页记录数
	private RelativeLayout rlNothingLayout;//暂时没有此消息的布局
	private TextView tvNothingTextView;//暂时没有此消息的布局的文字
	/**
	 * Passed to adapter.refreshUi; true after a pull-down refresh, false after a load-more, and
	 * still false for the first load from onCreate.
	 */
	private boolean isClear;//是否清空map和Key

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecenter_public_view);
		tvNothingTextView = (TextView) findViewById(R.id.tv_nothing_tishimessage);
		rlNothingLayout = (RelativeLayout) findViewById(R.id.rl_nothing_hot);
		initTitle("订单助手");
		lvSalespromotion = (PullableExpandableListView) findViewById(R.id.lv_public_centermessage_expandablelistview);
		layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(this);
		getTestData();
		// The no-argument task has no layout to finish, since no pull gesture started this load.
		new getMessagesByPageAsyncTask().execute(UserInfo.getInstance().getUserId(),ORDERTYPE,page_no+"",page_count);
	}

	/**
	 * 为ExpandableListView填充数据 
	 */
	private void getTestData() {
		adapter = new MyExpandableOrderAdapter(this, list, map,lvSalespromotion,ORDERTYPE);
		lvSalespromotion.setAdapter(adapter);
		// When called from onCreate, list is still empty, so no group is expanded here.
		for(int i =0;i<list.size();i++){
			lvSalespromotion.expandGroup(i);
		}
		lvSalespromotion.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				//跳转到我的订单
				Intent intent = new Intent(OrdersAssistantActivity.this, NewMyOrderActivity.class);
				startActivity(intent);
				// Returning false leaves the click unconsumed after the orders screen has been
				// opened.
				return false;
			}
		});
	    
	    lvSalespromotion.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Returning true consumes group clicks, so the list view never collapses or
				// expands a group on tap.
				return true;
			}
		});
	       
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		//下拉刷新
		page_no = 0;//全部信息第一页
		// Back to page 0, with isClear set true for the adapter's refreshUi.
		isClear = true;
		new getMessagesByPageAsyncTask(layout, 1).execute(UserInfo.getInstance().getUserId(),ORDERTYPE,page_no+"",page_count);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Example: from page 0 this requests "1"; if that response fails, onPostExecute steps it
		// back to 0.
		page_no = page_no + 1;
		isClear = false;
		new getMessagesByPageAsyncTask(layout,2).execute(UserInfo.getInstance().getUserId(),ORDERTYPE,page_no+"",page_count);
	}
	
	class getMessagesByPageAsyncTask extends AsyncTask<String, String,String>{
		private PullToRefreshLayout pullToRefreshLayout = null;
		/**
		 * Selects which gesture to finish in onPostExecute; 0 finishes none.
		 */
		private int pullOrLoadTag =0;//	默认为0，用于区别上拉和下拉 （1：下拉刷新；2：上拉加载）
		
		public getMessagesByPageAsyncTask() {
			super();
		}
		
		public getMessagesByPageAsyncTask(PullToRefreshLayout pullToRefreshLayout,
				int pullOrLoadTag) {
			super();
			this.pullToRefreshLayout = pullToRefreshLayout;
			this.pullOrLoadTag = pullOrLoadTag;
		}

		@Override
		protected String doInBackground(String... params) {
			String useId = params[0];//用户id
			String type = params[1];//消息类型 1：优惠活动、2：订单助手、3：员工审批
			String pageno = params[2];//分页 记录页数，为0时是第一页
			String pagecount = params[3];//每页记录数
			
			
			// Runs off the main thread; the string result, which may be null or empty, goes to
			// onPostExecute.
			return HttpData.getMessagesByPage(useId, type, pageno, pagecount);
		}
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//在网络开始请求前将，暂无记录的view隐藏
			if (rlNothingLayout!=null) {
				rlNothingLayout.setVisibility(View.GONE);
			}
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String tag = "debuginfo";
			Log.i(tag, String.valueOf(result));
			// Both gestures are reported as succeeded, whatever the response holds.
			if (pullToRefreshLayout != null) {
				if (pullOrLoadTag == 1) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else if (pullOrLoadTag == 2) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject mJsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(mJsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(mJsonObject, "error_code", "");
					String type = JSONUtils.getString(mJsonObject, "type", "");
					String modellist = JSONUtils.getString(mJsonObject, "modellist", "");
					
					// A missing or empty "modellist" makes this throw, which lands in the catch
					// below.
					JSONObject obj = new JSONObject(modellist);
					// Cleared before refilling so that groups from an earlier page don't linger in
					// the shared collections.
					map.clear();
					list.clear();
					//解析出key值
					Gson gson=new Gson(); 
			       // 把json字符串转为map
			        Map<String, Object> map2 = gson.fromJson(modellist,
			        new TypeToken<Map<String, Object>>() {}.getType());  
			   //把map的key存放到list里面
			       list.addAll(new ArrayList<String>(map2.keySet())); 
			       List<MessageOrderBean> listsss = new ArrayList<MessageOrderBean>();
					for(int j = 0 ;j < list.size();j++){
						//根据key值取出value值，把key-values分别存进list和map中
						String keyChild = obj.get(list.get(j)).toString();
						JSONArray jsonArray = new JSONArray(keyChild);
						
					       List<MessageOrderBean> listss = new MessageOrderBean().parse(jsonArray);
					       map.put(list.get(j), listss);
					}
					// An empty "modellist" object leaves the adapter untouched.
					if (map.size() > 0) {
						adapter.refreshUi(map, list, isClear);
					}
					
						Log.i("==tag", list.size()+"==list==order===="+map.size());
					
					
					// The empty view is only shown or hidden for page 0; later pages leave it as
					// it is.
					if (page_no == 0) {
						//当第一页
						if (map.size() == 0 || map == null) {
							rlNothingLayout.setVisibility(View.VISIBLE);
							tvNothingTextView.setText("暂时没有订单助手哦");
						}else {
							rlNothingLayout.setVisibility(View.GONE);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A first page that cannot be parsed shows the empty hint.
					if (page_no == 0) {
						rlNothingLayout.setVisibility(View.VISIBLE);
						tvNothingTextView.setText("暂时没有订单助手哦");
					}
					page_no = page_no - 1;
				}
			}else {
				// A null or empty body counts as no page, so the counter steps back.
				page_no = page_no - 1;
			}
		}
		
		
		
	}	
	
}
