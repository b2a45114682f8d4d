/*
 * Shows a pull-to-refresh list of orders fetched page by page from HttpData.getWaitReceiptOrders
 * for the current user. onCreateView builds the views and starts a first fetch. onResume, the
 * retry button and pull-to-refresh start again from page 0, while load-more moves currentPage
 * forward. Each fetch runs in a GetWaitReceiptOrdersAsyncTask that records isClear and currentPage
 * when it is created. It then parses the JSON reply on the UI thread and hands the rows and that
 * clear flag to NewOrdersAdapter.refreshUi. isClear and currentPage are shared state, changed by
 * the list listener, onClick, onResume and the task's failure branch.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.primary.adapter.NewOrdersAdapter;
import com.calnerix.vegetablemarket.primary.bean.NewOrderBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWaitShou extends BaseFragment implements View.OnClickListener {
	/**
	 * Holds the single instance that getInstance creates on its first call and returns on every
	 * call after that; the public constructor still lets other instances be made.
	 */
	private static FragmentWaitShou fragmentWaitShou = null;
	private RelativeLayout rl_allorder_waitShou;
	private XListView xlv_person_waitShou;// 显示订单数据列表
	private NewOrdersAdapter adapter;// 数据适配器
	// --------------------- 数据返回相关 ----------------
	private LayoutInflater inflater;
	private View view_loading, view;
	/**
	 * Sent as a string with each request as the number of rows per page.
	 */
	private String page_count = "10";// 变量，若显示10条，则写10
	private List<NewOrderBean> mList = new ArrayList<NewOrderBean>();// 数据模型列表
	private boolean checkNetworkAvailable, isClear;// true为刷新，否则为加载更多
	/**
	 * Zero-based page index. onLoadMore increments it, refresh, retry and onResume reset it to 0,
	 * and a failed load-more steps it back by one.
	 */
	private int currentPage = 0;
	// 没有订单时界面
	private LinearLayout ll_allOrder_empty, ll_allOrder_unNet;

	private String ACTION_NAME_HOME = "go to homepage";

	/** 返回fragment首页实例 */
	public static FragmentWaitShou getInstance() {
		if (fragmentWaitShou == null) {
			fragmentWaitShou = new FragmentWaitShou();
		}
		return fragmentWaitShou;
	}

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public FragmentWaitShou() {
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wait_shou, container, false);
		initView();
		return view;
	}

	private void initView() {
		checkNetworkAvailable = checkNetworkAvailable(getActivity());
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view_loading = inflater.inflate(R.layout.loading, null);
		rl_allorder_waitShou = (RelativeLayout) view.findViewById(R.id.rl_allorder_waitShou);
		xlv_person_waitShou = (XListView) view.findViewById(R.id.xlv_person_waitShou);
		adapter = new NewOrdersAdapter(getActivity(), mList);
		ll_allOrder_empty = (LinearLayout) view.findViewById(R.id.ll_allOrder_empty);
		ll_allOrder_unNet = (LinearLayout) view.findViewById(R.id.ll_allOrder_unNet);
		view.findViewById(R.id.btn_allOrder_emptyBtn).setOnClickListener(this);
		view.findViewById(R.id.btn_allOrder_netBtn).setOnClickListener(this);
		xlv_person_waitShou.setAdapter(adapter);
		// Only picks which placeholder the list shows as its empty view; the fetch below starts in
		// either case.
		if (checkNetworkAvailable) {
			showOrderEmpty();
		} else {
			showOrderUnNet();
		}
		new GetWaitReceiptOrdersAsyncTask().execute();
		xlv_person_waitShou.setPullLoadEnable(true);
		xlv_person_waitShou.setPullRefreshEnable(true);
		xlv_person_waitShou.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新最新数据
				isClear = true;
				currentPage = 0;
				new GetWaitReceiptOrdersAsyncTask().execute();
			}

			@Override
			public void onLoadMore() {
				// 加载更多数据
				isClear = false;
				currentPage = currentPage + 1;
				new GetWaitReceiptOrdersAsyncTask().execute();
			}
		});
	}

	/**
	 * Field initializers run when the task is constructed, so callers must set isClear and
	 * currentPage before calling new.
	 */
	class GetWaitReceiptOrdersAsyncTask extends AsyncTask<String, String, String> {

		// isClear and currentPage as they stood when this request was started.
		private final boolean clear = isClear;
		private final int page = currentPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The page captured when the task was created. Page numbers start at 0, with
			// page_count rows per page.
			String result = HttpData.getWaitReceiptOrders(UserInfo.getInstance().getUserId(), page + "", page_count);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("allOrder", "--all,waitShou,result=" + result);
			// Both indicators are stopped for every reply, before the detached check, so the list
			// never stays in a loading state.
			xlv_person_waitShou.stopLoadMore();
			xlv_person_waitShou.stopRefresh();
			// getActivity() returns null once the fragment is detached; the reply is dropped
			// because the code below needs the activity for resources.
			if (getActivity() == null) {
				return;
			}
			if (TextUtils.isEmpty(result)) {
				showMsg(getActivity().getResources().getString(R.string.net_exception));
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					JSONUtils.getString(jsonObject, "error_msg", "");
					int page_no_back = JSONUtils.getInt(jsonObject, "page_no", 0);
					List<NewOrderBean> list = new ArrayList<NewOrderBean>();
					String modelist = JSONUtils.getString(jsonObject, "modelist", "");

					// If modelist is missing, the default "" makes the JSONArray constructor
					// throw, and the catch below leaves the list unchanged.
					JSONArray jsonArray = new JSONArray(modelist);
					Log.i("allOrder", "--all,shou,jsonArray,size=" + jsonArray.length() + ",page,no=" + currentPage);
					// The rows are shown only when error_code equals exactly "SUCCESS"; anything
					// else counts as no data.
					if (errorCode.equals("SUCCESS")) {
						Log.i("allOrder", "--all,shou,orderType=" + jsonArray.getJSONObject(0));
						list = NewOrderBean.getNewOrderList(jsonArray);
						Log.i("allOrder", "--all,list=" + list.toString());
						adapter.refreshUi(list, clear);
					} else {// 如果没有更多数据了，则判断是加载时，还是刷新时
						// Example: load-more moves currentPage from 2 to 3. The server answers
						// non-SUCCESS with page_no 3, so currentPage goes back to 2 and the next
						// load-more asks for page 3 again.
						if (page_no_back > 0) {// 加载更多时：回退页码
							isClear = false;
							currentPage = currentPage - 1;
						} else {// 刷新时的处理
							Log.i("allOrder", "--all,shou,777=");
							isClear = true;// 确保随后的加载为刷新时的加载
							currentPage = 0;
							Log.i("allOrder", "--all,shou,111=");
							// Passes an empty list with the clear flag set, so a refresh with no
							// data shows the list as empty.
							adapter.refreshUi(list, isClear);// 刷新时，刷新后为空列表，显示刷新至空
							Log.i("allOrder", "--all,shou,222=");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/** 无网络连接时的视图 */
	private void showOrderUnNet() {
		showMsg(getActivity().getResources().getString(R.string.net_exception));
		ll_allOrder_empty.setVisibility(View.GONE);
		ll_allOrder_unNet.setVisibility(View.VISIBLE);
		xlv_person_waitShou.setEmptyView(ll_allOrder_unNet);
	}

	/** 数据为空时的视图 */
	private void showOrderEmpty() {
		ll_allOrder_empty.setVisibility(View.VISIBLE);
		ll_allOrder_unNet.setVisibility(View.GONE);
		xlv_person_waitShou.setEmptyView(ll_allOrder_empty);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_allOrder_emptyBtn:
			// Broadcasts the "go to homepage" action with count "0", then closes the host
			// activity.
			Intent intent = new Intent(ACTION_NAME_HOME);
			intent.putExtra("count", "0");
			getActivity().sendBroadcast(intent);
			getActivity().finish();
			break;
		case R.id.btn_allOrder_netBtn:
			isClear = true;
			currentPage = 0;
			new GetWaitReceiptOrdersAsyncTask().execute();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("allOrder", "--onResume,waitShou");
		// Each time the fragment resumes it reloads from page 0 in clear mode, so the list matches
		// the server after returning from another screen.
		isClear = true;
		currentPage = 0;
		new GetWaitReceiptOrdersAsyncTask().execute();
	}
}
