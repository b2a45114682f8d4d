/*
 * Shows promotional-activity messages (type "1") as a grouped list, paged from the server with
 * pull-to-refresh and load-more, and puts a centred loading view up while a request runs. onCreate
 * binds MyExpandableAdapter to the shared key list and map and requests page 0. onRefresh and
 * onLoadMore set page_no and isClear and launch another getMessagesByPageAsyncTask. The task's
 * onPostExecute rebuilds the groups only when "error_code" is "SUCCESS"; it then refreshes the
 * adapter, expands every group and installs the click listeners. A non-SUCCESS code or an empty
 * body steps page_no back, so the next load-more retries that page.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.adapter.MyExpandableAdapter;
import com.calnerix.vegetablemarket.activity.messagecenter.bean.MessActivityAndHotBean;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullableExpandableListView;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalespromotionActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{
	private final static String TAG = "SalespromotionActivity";
	private PullableExpandableListView lvSalespromotion;//活动促销的控件
	private PullToRefreshLayout layout;
	private MyExpandableAdapter adapter;
	/**
	 * Group key to its activity beans; each successful response clears and refills it, and it is
	 * shared with the adapter.
	 */
	private Map<String, List<MessActivityAndHotBean>> map = new HashMap<String, List<MessActivityAndHotBean>>();
	/**
	 * Group keys in display order, filled from the keys of the parsed "modellist".
	 */
	private List<String> list = new ArrayList<String>();
	private RelativeLayout rLayout;
	/**
	 * Inflated once in onCreate and reused by every request: it is added to rLayout before a
	 * request and hidden after it.
	 */
	private View view_loading;//加载数据时的view 
	private String ACTIVITYTYPE = "1";//活动促销1：优惠活动、2：订单助手、3：员工审批
	private int page_no = 0;//分页，为0是第一页
	private String page_count = "2";//每页记录数
	private RelativeLayout rlNothingLayout;//暂时没有此消息的布局
	private TextView tvNothingTextView;//暂时没有此消息的布局的文字
	/**
	 * Handed to adapter.refreshUi; onPostExecute forces it to true whenever page_no is 0.
	 */
	private boolean isClear;//是否清空map和Key
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecenter_public_view);
		initTitle("活动促销");
		tvNothingTextView = (TextView) findViewById(R.id.tv_nothing_tishimessage);
		rlNothingLayout = (RelativeLayout) findViewById(R.id.rl_nothing_hot);
		lvSalespromotion = (PullableExpandableListView) findViewById(R.id.lv_public_centermessage_expandablelistview);
		rLayout = (RelativeLayout) findViewById(R.id.rl_message);
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(this);
		getData();
		// Uses the no-argument task, so no pull gesture is finished when this first page arrives.
		new getMessagesByPageAsyncTask().execute(UserInfo.getInstance().getUserId(),ACTIVITYTYPE,page_no+"",page_count);
		
	}
	
	/**
	 * 为ExpandableListView设置适配器
	 */
	private void getData() {
	        adapter = new MyExpandableAdapter(this, list, map,lvSalespromotion);
	        lvSalespromotion.setAdapter(adapter);  
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		//下拉刷新时，清空map和list，并且从第一页开始
		page_no = 0;
		// Back to page 0, with isClear true for the adapter's refreshUi.
		isClear = true;
		new getMessagesByPageAsyncTask(layout, 1).execute(UserInfo.getInstance().getUserId(),ACTIVITYTYPE,page_no+"",page_count);

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isClear = false;
		// Example: after pages 0 and 1 have loaded, this asks for "2"; a failed response puts it
		// back to 1.
		page_no = page_no + 1;//这里等于之前的值+1
		new getMessagesByPageAsyncTask(layout,2).execute(UserInfo.getInstance().getUserId(),ACTIVITYTYPE,page_no+"",page_count);
		lvSalespromotion.scrollTo(0, 0);
	}
	
	
	class getMessagesByPageAsyncTask extends AsyncTask<String, String,String>{
		private PullToRefreshLayout pullToRefreshLayout = null;
		/**
		 * 1 finishes a refresh, 2 finishes a load-more, and 0 (the first load) finishes neither.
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
			
			// Runs off the main thread; onPostExecute handles a null or empty result.
			return HttpData.getMessagesByPage(useId, type, pageno, pagecount);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//在网络开始请求前将，暂无记录的view隐藏
			if (rlNothingLayout!=null) {
				rlNothingLayout.setVisibility(View.GONE);
			}
			// Shown for every request, including pull gestures, and hidden at the start of
			// onPostExecute.
			ChrisLeeUtils.addLoadingViewInCenter(rLayout,view_loading);
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			String tag = "debuginfo";
			Log.i(tag, String.valueOf(result));
			
			if (pullToRefreshLayout != null) {
				if (pullOrLoadTag == 1) {
					// Gestures are reported as succeeded before the body is even checked.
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
					int page_no2 = JSONUtils.getInt(mJsonObject, "page_no", 0);
					String modellist = JSONUtils.getString(mJsonObject, "modellist", "");
					
					// Only a "SUCCESS" code rebuilds the groups; any other code leaves map, list
					// and the adapter unchanged.
					if ("SUCCESS".equals(error_code)) {
							// The text is parsed twice: as a JSONObject to read each group's
							// array, and by Gson only to collect the keys into list.
							JSONObject obj = new JSONObject(modellist);
							ArrayList<MessActivityAndHotBean> listsss = new ArrayList<MessActivityAndHotBean>();
							map.clear();
							list.clear();
							//解析出key值
							Gson gson=new Gson(); 
						       // 把json字符串转为map
						        Map<String, Object> map2 = gson.fromJson(modellist,
						        new TypeToken<Map<String, Object>>() {}.getType());  
						   //把map的key存放到list里面
						       list.addAll(new ArrayList<String>(map2.keySet())); 
						      
							for(int j = 0 ;j < list.size();j++){
								//根据key值取出value值，把key-values分别存进list和map中
								Log.e(TAG, "sss  Key ======="+list.get(j));
								// Each key's value must be a JSON array; any other value throws
								// and jumps to the catch.
								String keyChild = obj.get(list.get(j)).toString();
								JSONArray jsonArray = new JSONArray(keyChild);
								
							       List<MessActivityAndHotBean> listss = new MessActivityAndHotBean().parser(jsonArray);
							       map.put(list.get(j), listss);
							}
							// The first load from onCreate starts with isClear false, so this
							// makes page 0 always pass true.
							if (page_no == 0) {
								//加载第一页时，将数据清空
								isClear = true;
							}
							adapter.refreshUi(map, list,isClear);
						if (page_no == 0) {
							if (map.size() == 0 || map == null) {
								rlNothingLayout.setVisibility(View.VISIBLE);
								tvNothingTextView.setText("暂时没有活动促销哦");
							}else {
								rlNothingLayout.setVisibility(View.GONE);
							}
						}
						   // Expands every group after each refresh; since group clicks are
						   // consumed below, the groups stay open.
						   for(int i =0;i<list.size();i++){
							 lvSalespromotion.expandGroup(i);
					        }
					      // The listeners are installed again on every successful response; child
					      // clicks are left unconsumed.
					      lvSalespromotion.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
							
							@Override
							public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
									int childPosition, long id) {
								return false;
							}
						});
						   lvSalespromotion.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
								
								@Override
								public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
										long id) {
									// Returning true stops the list view from collapsing a group
									// on tap.
									return true;
								}
							});
					}else {
						//error_code不为SUCCESS时，页码退回上一页
						if (page_no == 0) {
							// On page 0, a non-SUCCESS answer with no "modellist" shows the empty
							// hint.
							if (TextUtils.isEmpty(modellist)) {
								rlNothingLayout.setVisibility(View.VISIBLE);
								tvNothingTextView.setText("暂时没有活动促销哦");
							}else {
								rlNothingLayout.setVisibility(View.GONE);
							}
						}
						page_no = page_no - 1;
					}
				} catch (JSONException e) {
					// Parse errors only print the stack trace; page_no and the empty view keep
					// their current state.
					e.printStackTrace();
				}
				
				
				
				
			}else {
				// A null or empty body steps page_no back, so a failed load-more is retried at the
				// same page.
				page_no = page_no - 1;
			}
			
			
		}
		
		
	}

}
