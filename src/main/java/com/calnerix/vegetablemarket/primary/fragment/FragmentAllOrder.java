/*
 * Shows the user's orders in a pull-to-refresh XListView and loads them page by page from the
 * server through GetAllOrdersAsyncTask. The fields currentPage and isClear hold the paging state.
 * Refresh, resume, the retry button and the delete callback reset them to page 0 with clearing,
 * while load-more advances a page and appends. Each task copies both values when it is created; on
 * return it passes the parsed orders to NewOrdersAdapter and moves currentPage back when a later
 * page comes back empty or fails. A static instance and the adapter's static callback both point
 * at this fragment until onDestroy clears them.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class FragmentAllOrder extends BaseFragment implements View.OnClickListener, NewOrdersAdapter.DeleteOrRemoveOrderOK {

	private XListView xlv_person_allOrder;
	private NewOrdersAdapter adapter;
	private List<NewOrderBean> mList = new ArrayList<NewOrderBean>();
	private LinearLayout ll_allOrder_empty, ll_allOrder_unNet;

	private static FragmentAllOrder fragmentAllOrder = null;
	private View view, view_loading;
	/**
	 * Sent as the page size of each request, with currentPage as the page number counted from 0.
	 */
	private String page_count = "10";
	private LayoutInflater inflater;
	private boolean checkNetworkAvailable;
	private int currentPage = 0;
	private boolean isClear;
	private RelativeLayout rl_allorder;
	private String ACTION_NAME_HOME = "go to homepage";

	/**
	 * Returns the cached instance until onDestroy clears it.
	 */
	public static FragmentAllOrder getInstance() {
		if (fragmentAllOrder == null) {
			fragmentAllOrder = new FragmentAllOrder();
		}
		return fragmentAllOrder;
	}

	@SuppressLint("WrongViewCast")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_all_order, container, false);
		Log.i("allOrder", "---order_onCreateView");
		initView();
		return view;

	}

	private void initView() {

		Log.i("allOrder", ",user_id=" + UserInfo.getInstance().getUserId());

		// Registers this fragment in the adapter's static field so the adapter can call
		// deleteOrRemoveOK, which reloads page 0.
		NewOrdersAdapter.deleteOrRemoveOrderOK = this;

		checkNetworkAvailable = checkNetworkAvailable(getActivity());
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view_loading = inflater.inflate(R.layout.loading, null);

		rl_allorder = (RelativeLayout) view.findViewById(R.id.rl_allorder);
		xlv_person_allOrder = (XListView) view.findViewById(R.id.xlv_person_allOrder);

		ll_allOrder_empty = (LinearLayout) view.findViewById(R.id.ll_allOrder_empty);
		ll_allOrder_unNet = (LinearLayout) view.findViewById(R.id.ll_allOrder_unNet);

		view.findViewById(R.id.btn_allOrder_emptyBtn).setOnClickListener(this);
		view.findViewById(R.id.btn_allOrder_netBtn).setOnClickListener(this);

		adapter = new NewOrdersAdapter(getActivity(), mList);
		xlv_person_allOrder.setAdapter(adapter);
		// The network check only chooses which layout serves as the list's empty view; the first
		// request is sent either way.
		if (checkNetworkAvailable) {
			showOrderEmpty();
		} else {
			showOrderUnNet();
		}
		// On first display, this request and the one from onResume both ask for page 0. This one
		// carries isClear false and appends, while onResume's request replaces the list.
		new GetAllOrdersAsyncTask().execute();

		xlv_person_allOrder.setPullLoadEnable(true);
		xlv_person_allOrder.setPullRefreshEnable(true);
		xlv_person_allOrder.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				isClear = true;
				currentPage = 0;
				new GetAllOrdersAsyncTask().execute();
			}

			@Override
			public void onLoadMore() {
				// Advances the page before creating the task, because the task reads currentPage
				// when it is constructed.
				isClear = false;
				currentPage++;
				new GetAllOrdersAsyncTask().execute();
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_allOrder_emptyBtn:
			Intent intent = new Intent(ACTION_NAME_HOME);
			intent.putExtra("count", "0");

			getActivity().sendBroadcast(intent);
			getActivity().finish();
			break;

		case R.id.btn_allOrder_netBtn:
			isClear = true;
			currentPage = 0;
			new GetAllOrdersAsyncTask().execute();
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("allOrder", "--onResume,all");
		isClear = true;
		currentPage = 0;
		new GetAllOrdersAsyncTask().execute();
	}

	private void showOrderUnNet() {

		showMsg(getActivity().getResources().getString(R.string.net_exception));
		ll_allOrder_empty.setVisibility(View.GONE);
		ll_allOrder_unNet.setVisibility(View.VISIBLE);
		xlv_person_allOrder.setEmptyView(ll_allOrder_unNet);

	}

	private void showOrderEmpty() {
		ll_allOrder_empty.setVisibility(View.VISIBLE);
		ll_allOrder_unNet.setVisibility(View.GONE);
		xlv_person_allOrder.setEmptyView(ll_allOrder_empty);
	}

	class GetAllOrdersAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Field initializers run when the task is instantiated, so these hold the values of
		 * isClear and currentPage at that moment.
		 */
		private final boolean clear = isClear;
		private final int page = currentPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The page is captured when the task is created, so a refresh issued meanwhile does
			// not change the page this request asks for.
			String str = HttpData.getAllOrders(UserInfo.getInstance().getUserId(), page + "", page_count);
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("allOrder", "--all,result=" + result);
			// Both loading indicators are stopped first, so the list leaves its loading state even
			// when the result is empty or the JSON fails to parse.
			xlv_person_allOrder.stopLoadMore();
			xlv_person_allOrder.stopRefresh();
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					JSONUtils.getString(jsonObject, "error_msg", "");
					int page_no_back = JSONUtils.getInt(jsonObject, "page_no", 0);
					List<NewOrderBean> list = new ArrayList<NewOrderBean>();

					String modelist = JSONUtils.getString(jsonObject, "modelist", "");
					// A missing "modelist" yields "", which is not a valid array, so a
					// JSONException lands in the catch below and the list is left unchanged.
					JSONArray jsonArray = new JSONArray(modelist);
					Log.i("allOrder", "--all,jsonArray,size=modelist" + jsonArray.length());
					if (errorCode.equals("SUCCESS")) {
						Log.i("allOrder", "--all,jsonArray,size=SUCCESS" + jsonArray.length());
						Log.i("allOrder", "--all,jsonArray0=" + jsonArray.optJSONObject(0));
						NewOrderBean newOrderBean = new NewOrderBean();
						list = newOrderBean.getNewOrderList(jsonArray);
						Log.i("allOrder", "--all,list.size()" + list.size());
						Log.i("allOrder", "--all,list=" + list.toString());

						// clear, captured when the task was created, decides whether the new page
						// replaces the list or is appended to it.
						adapter.refreshUi(list, clear);
						// An empty later page means there is no more data, so the page steps back.
						// For example, currentPage 3 after a load-more that returns 0 items drops
						// to 2, and the next load-more asks for page 3 again.
						if (jsonArray.length() == 0 && page > 0) {
							currentPage--;
						}
					} else if (page_no_back > 0) {
						isClear = false;
						currentPage--;
					} else {
						// Otherwise the paging state resets to page 0, and the empty list replaces
						// the orders shown.
						Log.i("allOrder", "--all,waitMOney,777=");
						isClear = true;
						currentPage = 0;
						Log.i("allOrder", "--all,waitMOney,111=");

						adapter.refreshUi(list, isClear);
						Log.i("allOrder", "--all,waitMOney,222=");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void deleteOrRemoveOK() {
		isClear = true;
		currentPage = 0;
		new GetAllOrdersAsyncTask().execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears only the static references that still point at this instance, so a newer fragment
		// registered in the meantime keeps its own.
		if (fragmentAllOrder == this) {
			fragmentAllOrder = null;
		}
		if (NewOrdersAdapter.deleteOrRemoveOrderOK == this) {
			NewOrdersAdapter.deleteOrRemoveOrderOK = null;
		}
	}

}
