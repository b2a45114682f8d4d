/*
 * Shows the stall owners of the current market in a pull-to-refresh list, fetched in pages of ten.
 * The view build, pull refresh and refreshList restart at page 1, while pull-up asks for the next
 * page. Each request runs GetTanzhuListTask, which calls HttpData.getTanzhuList in the background.
 * Then, on the main thread, it passes the parsed TanzhuBean items to StallOwnerAdapter with the
 * flag it captured when it was created. The one shared instance keeps mList, market_id and page_no
 * across view rebuilds.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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

/**
 * [北菜市场----买菜首页(摊主销售蔬菜)]
 */

public class FragmentAllvegeStalls extends BaseFragment4Home {

	private List<TanzhuBean> mList = new ArrayList<>();
	private SharedPreferences pref;
	private XListView owner_lv;
	private LayoutInflater inflater;
	private View view;
	private View view_loading;
	private String code;
	// 暂无附近摊主的页面
	private RelativeLayout rl_allvege_stall;
	private String upc_code;
	private String product_id;
	/**
	 * Read from App in onCreateView and refreshList; pull refresh and load more reuse this stored
	 * value.
	 */
	private String market_id = "";
	private StallOwnerAdapter adapter;
	private boolean isClear;
	/**
	 * Page last requested. A failed load more moves it back by one: after page 2, load more asks
	 * for 3, fails, page_no returns to 2, and the next load more asks for 3 again.
	 */
	private int page_no = 1;
	/**
	 * Page size, kept as a string because it is passed to the task together with the other string
	 * parameters.
	 */
	private String page_count = "10";
	private App app = App.getInstance();

	/**
	 * Shared instance. Its fields survive view recreation; view references are released in
	 * onDestroyView.
	 */
	private static FragmentAllvegeStalls fragmentAllvegeStalls = null;

	public static FragmentAllvegeStalls getInstance() {
		if (fragmentAllvegeStalls == null) {
			fragmentAllvegeStalls = new FragmentAllvegeStalls();
		}
		return fragmentAllvegeStalls;
	}

	/**
	 * Re-reads the market id so a changed market is picked up, then restarts at page 1 with clear
	 * set; with no view, the task still runs and onPostExecute skips the null list and adapter.
	 */
	public void refreshList() {
		market_id = app.getMarketId();
		page_no = 1;
		isClear = true;
		new GetTanzhuListTask().execute(market_id, page_no + "", page_count);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allvege_stalls, container, false);
		pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
		market_id = app.getMarketId();
		Log.i("0429", "---owner_lv,onCreateView=");
		initView();

		return view;
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		owner_lv = (XListView) view.findViewById(R.id.xlv_owner_list);
		Log.i("0429", "---owner_lv3="+owner_lv);
		view_loading = inflater.inflate(R.layout.loading, null);

		rl_allvege_stall = (RelativeLayout) view
				.findViewById(R.id.rl_allvege_stall);
	
		// 集市摊主列表
		adapter = new StallOwnerAdapter(getActivity(), mList);
		owner_lv.setAdapter(adapter);
		owner_lv.setPullRefreshEnable(true);
		owner_lv.setPullLoadEnable(true);
		
		owner_lv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page_no = 1;
				isClear = true;
				new GetTanzhuListTask().execute(market_id, page_no + "",
						page_count);
			}

			@Override
			public void onLoadMore() {
				// isClear is set before the task is created because the task copies it at
				// construction, marking this request as a continuation.
				isClear = false;
				page_no++;
				new GetTanzhuListTask().execute(market_id, page_no + "",
						page_count);
			}
		});
		// Starts again from the first page and replaces the retained list.
		page_no = 1;
		isClear = true;
		new GetTanzhuListTask().execute(market_id, page_no + "", page_count);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The shared instance outlives its view, so these references are dropped; running tasks
		// check owner_lv and adapter for null before using them.
		view = null;
		owner_lv = null;
		adapter = null;
		inflater = null;
		view_loading = null;
		rl_allvege_stall = null;
	}


	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);  // (3)页面起始--百度统计
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with StatService.onResume so each page visit is opened and closed.
		StatService.onPause(this);
	}

	/**
	 * 摊主列表
	 */
	private class GetTanzhuListTask extends AsyncTask<String, String, String> {

		/**
		 * Copy of isClear taken when the task is created, so a later request changing isClear does
		 * not change how this response is applied.
		 */
		private final boolean clear = isClear;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings) {
			String id = strings[0];
			String no = strings[1];
			String count = strings[2];
			Log.e("TAG", id+"  "+no+"  "+count);
			// Runs off the main thread and returns only the raw response string; all parsing
			// happens in onPostExecute.
			String result = HttpData.getTanzhuList(id, no, count);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("0429", "---owner_lv1="+String.valueOf(owner_lv));
			// Stops both refresh indicators whatever the outcome, unless the view has been
			// destroyed meanwhile.
			if (owner_lv != null) {
				owner_lv.stopLoadMore();
				owner_lv.stopRefresh();
			}
			// A null or empty response skips the list update; a load-more moves the page back.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = JSONUtils.getString(jsonObject,"error_code", "");
					// Only error_code SUCCESS updates the list; a missing code reads as an empty
					// string and goes to the failure branch.
					if (error_code.equals("SUCCESS")) {
						List<TanzhuBean> list = new ArrayList<TanzhuBean>();
						list = new TanzhuBean().parse(jsonObject);
						// clear tells the adapter whether this page starts a new list (refresh)
						// or follows the previous one (load more).
						if (adapter != null) {
							adapter.refreshUi(list, clear);
						}
					} else {
						String error_msg = JSONUtils.getString(jsonObject,"error_msg", "");
						// Leaves isClear false and, for a load more, steps page_no back so the
						// same page is requested again.
						isClear = false;
						if (!clear) {
							page_no--;
						}
						if (!TextUtils.isEmpty(error_msg)) {
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (!clear) {
						page_no--;
					}
				}
			} else if (!clear) {
				page_no--;
			}
		}
	}

}
