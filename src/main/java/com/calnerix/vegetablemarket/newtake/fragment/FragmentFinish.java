/*
 * Shows the courier's finished deliveries in a pull-to-refresh XListView through a
 * HistorySendAdapter. initView fetches once when the view is made, and each pull calls onRefresh,
 * which starts a fresh GetFinishedOrdersTask. The task shows a progress dialog, loads the list for
 * the current user in the background, and then replaces the adapter rows on a SUCCESS reply. A
 * "nothing" view is shown in place of the list when no rows are left.
 */
package com.calnerix.vegetablemarket.newtake.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.take.adapter.HistorySendAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the courier's finished deliveries (dispatch status "03"). They are fetched from the
 * server when the view is created and again on every pull-to-refresh.
 */
public class FragmentFinish extends BaseFragment implements XListView.IXListViewListener {

	public static final String TAG = "FragmentFinish";
	private XListView finishListView;
	private View rlNothingFinish;
	private HistorySendAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With a null parent, the container's layout parameters are not applied to the root.
		View v = inflater.inflate(R.layout.fragment_finish, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		finishListView = (XListView) v.findViewById(R.id.xlv_takehome_finish);
		rlNothingFinish = v.findViewById(R.id.rl_nothing_finish);
		finishListView.setPullRefreshEnable(true);
		// Only pull-to-refresh is turned on, and onLoadMore is left empty.
		finishListView.setPullLoadEnable(false);
		finishListView.setXListViewListener(this);
		adapter = new HistorySendAdapter(getActivity());
		finishListView.setAdapter(adapter);
		// The first load happens as soon as the list and adapter are set up.
		new GetFinishedOrdersTask().execute();
	}

	@Override
	public void onRefresh() {
		new GetFinishedOrdersTask().execute();
	}

	@Override
	public void onLoadMore() {

	}

	private class GetFinishedOrdersTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDaiquProgressDialog("", "正在获取已完成订单信息...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread. "03" selects finished orders, and the two other filters
			// are passed empty.
			return HttpData.getOrderParentAllList(UserInfo.getInstance().getUserId(), "03", "", "");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog and both list indicators are stopped before the reply is checked, so an
			// empty or failed reply does not leave a spinner running.
			dismissDaiQuProgressDialog();
			finishListView.stopLoadMore();
			finishListView.stopRefresh();
			LogUtils.i("result", TAG, "--result" + result);
			// On no reply, the rows and the empty view stay as they were.
			if (result == null || result.isEmpty()) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Any other error_code leaves the current rows untouched.
				if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
					// modelList is read back as text and then parsed by OrderBigBean into order
					// rows.
					ArrayList<OrderBigBean> list = new OrderBigBean().parse(JSONUtils.getString(
							jsonObject, "modelList", ""));
					// a refresh replaces the rows shown
					adapter.setData(list, true);
					// Checked after setData, so a SUCCESS reply with zero orders shows the nothing
					// view.
					rlNothingFinish.setVisibility(adapter.getCount() == 0 ? View.VISIBLE
							: View.GONE);
				}
			} catch (JSONException e) {
				// Text that is not valid JSON is only printed to the log, and the rows stay
				// unchanged.
				e.printStackTrace();
			}
		}
	}
}
