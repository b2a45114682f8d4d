/*
 * Shows paged system messages in an expandable list, grouped by key, with pull-to-refresh and
 * load-more. onCreate requests page 0, onRefresh resets to page 0 with isClear set, and onLoadMore
 * moves to the next page. Each request runs in getMessagesByPageAsyncTask, which fetches through
 * HttpData in the background. It then parses the "modellist" object on the UI thread: each key
 * becomes a group and each key's array becomes that group's beans. The shared list and map are
 * refilled and passed to adapter.refreshUi together with isClear, and a failed or empty response
 * rolls the page counter back.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.adapter.MyExpandableOrderAdapter;
import com.calnerix.vegetablemarket.activity.messagecenter.bean.MessageOrderBean;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout;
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

public class SystemMessageActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener {

	/**
	 * Gets list and map when built, then again through refreshUi after each successful response.
	 */
	private MyExpandableOrderAdapter adapter;

	private ExpandableListView lvsysMsgExpandableListView;

	private RelativeLayout rlNothingLayout;

	private RelativeLayout rLayout;

	private View view_loading;

	/**
	 * Group key to the beans of that group; cleared and refilled on each parsed response.
	 */
	private Map<String, List<MessageOrderBean>> map = new HashMap<String, List<MessageOrderBean>>();

	/**
	 * Group keys, in the order Gson's keySet gives them.
	 */
	private List<String> list = new ArrayList<String>();

	private String SYSTEMMESSAGETYPE = "3";

	/**
	 * Page index sent to the server; 0 is the first page and forces the adapter to clear.
	 */
	private int page_no = 0;
	private String page_count = "2";

	private PullToRefreshLayout layoutPullToRefreshLayout;

	/**
	 * Passed to refreshUi: true for refresh, false for load more, and set to true whenever page_no
	 * is 0.
	 */
	private boolean isClear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expanded_listview);
		initTitle("系统消息");

		lvsysMsgExpandableListView = (ExpandableListView) findViewById(R.id.expanded_lv_new);

		rlNothingLayout = (RelativeLayout) findViewById(R.id.rl_nothing_system);
		rLayout = (RelativeLayout) findViewById(R.id.rl_system_message);
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		layoutPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layoutPullToRefreshLayout.setOnRefreshListener(this);

		initSystemMsg();
		// The first load uses the no-arg task, so it has no refresh layout to finish.
		new getMessagesByPageAsyncTask().execute(UserInfo.getInstance()
				.getUserId(), SYSTEMMESSAGETYPE, page_no + "", page_count);
	}

	private void initSystemMsg() {
		adapter = new MyExpandableOrderAdapter(this, list, map,
				lvsysMsgExpandableListView, SYSTEMMESSAGETYPE);
		lvsysMsgExpandableListView.setAdapter(adapter);
		// Consume group clicks so groups cannot be collapsed
		lvsysMsgExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Tag 1 makes the task call refreshFinish when it completes.
		page_no = 0;
		isClear = true;
		new getMessagesByPageAsyncTask(layoutPullToRefreshLayout, 1).execute(
				UserInfo.getInstance().getUserId(), SYSTEMMESSAGETYPE, page_no
						+ "", page_count);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Incremented before the request and decremented in onPostExecute if the response is null
		// or empty.
		page_no++;
		isClear = false;
		new getMessagesByPageAsyncTask(layoutPullToRefreshLayout, 2).execute(
				UserInfo.getInstance().getUserId(), SYSTEMMESSAGETYPE, page_no
						+ "", page_count);
	}

	/**
	 * Takes params in order: user id, message type, page number, page count; doInBackground runs
	 * off the UI thread, the other callbacks on it.
	 */
	class getMessagesByPageAsyncTask extends AsyncTask<String, String, String> {

		private PullToRefreshLayout pullToRefreshLayout;
		// 1 = pull to refresh, 2 = load more
		private int pullOrLoadTag = 0;

		public getMessagesByPageAsyncTask() {
			super();
		}

		public getMessagesByPageAsyncTask(
				PullToRefreshLayout pullToRefreshLayout, int tag) {
			this.pullToRefreshLayout = pullToRefreshLayout;
			this.pullOrLoadTag = tag;
		}

		@Override
		protected String doInBackground(String... params) {
			String useId = params[0];
			String type = params[1];
			String pageno = params[2];
			String pagecount = params[3];

			return HttpData.getMessagesByPage(useId, type, pageno, pagecount);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (rlNothingLayout != null) {
				rlNothingLayout.setVisibility(View.GONE);
			}
			ChrisLeeUtils.addLoadingViewInCenter(rLayout, view_loading);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// Only refresh and load-more tasks carry the layout; both report SUCCEED whatever the
			// response holds.
			if (pullToRefreshLayout != null) {

				if (pullOrLoadTag == 1) {

					pullToRefreshLayout
							.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else if (pullOrLoadTag == 2) {
					pullToRefreshLayout
							.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			if (result != null && !result.isEmpty()) {

				Log.i("debuginfo", result);

				JSONObject obj;
				try {

					obj = new JSONObject(result);

					String message = JSONUtils.getString(obj, "error_msg", "");
					String errorCode = JSONUtils
							.getString(obj, "error_code", "");
					String type = JSONUtils.getString(obj, "type", "");
					String modellist = JSONUtils
							.getString(obj, "modellist", "");

					// Used to read each key's raw JSON value; the Gson map below only supplies the
					// keys.
					JSONObject object = new JSONObject(modellist);
					map.clear();
					list.clear();

					Gson gson = new Gson();
					// This local map shadows the field, which is why the field is reached through
					// SystemMessageActivity.this below.
					Map<String, Object> map = gson.fromJson(modellist,
							new TypeToken<Map<String, Object>>() {
							}.getType());
					// For example, modellist {"a":[...],"b":[...]} gives list [a, b] and map
					// entries a and b, each holding its parsed beans.
					list.addAll(new ArrayList<String>(map.keySet()));

					List<MessageOrderBean> listOrder = new ArrayList<MessageOrderBean>();
					for (int i = 0; i < list.size(); i++) {
						String nes = object.get(list.get(i)).toString();
						JSONArray array = new JSONArray(nes);
						listOrder = new MessageOrderBean().parse(array);
						SystemMessageActivity.this.map.put(list.get(i),
								listOrder);
					}
					// Both the first load and a refresh use page 0, so those results replace the
					// list instead of extending it.
					if (page_no == 0) {
						isClear = true;
					}
					adapter.refreshUi(SystemMessageActivity.this.map, list,
							isClear);

					// The empty view is decided only on the first page; a later page that comes
					// back empty leaves it as it is.
					if (page_no == 0) {

						if (SystemMessageActivity.this.map.size() == 0
								|| SystemMessageActivity.this.map == null) {
							rlNothingLayout.setVisibility(View.VISIBLE);
						} else {
							rlNothingLayout.setVisibility(View.GONE);
						}
					}

				} catch (JSONException e) {
					// A parse error skips refreshUi and leaves page_no at the value it already
					// has.
					e.printStackTrace();
				}

			} else {

				// Request failed: roll back the page counter of a page after the first
				if (page_no > 0) {
					page_no--;
				}
			}

		}

	}
}
