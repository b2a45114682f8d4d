/*
 * Shows the signed-in user's finished orders in a pull-to-refresh, load-more list, ten per page.
 * The first load from initView, a pull to refresh and a pull for more each set isClear and pageNo,
 * then start GetFinishedeOdrdersTask. The task sends the request off the main thread, then on the
 * main thread stops both spinners, parses the reply and hands the orders to the adapter with
 * isClear.
 */
package com.calnerix.vegetablemarket.orders.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.orders.adapter.MyOrderHistoryAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史订单
 */

public class HistoryOrderFragment extends Fragment {
    private XListView historyListview;
    private MyOrderHistoryAdapter historyAdapter;
    private ArrayList<OrderBigBean> list;
    /**
     * True when the next reply should replace the adapter's rows, false to append; it is read in
     * onPostExecute when the reply arrives, not when the request starts.
     */
    private boolean isClear;
    /**
     * Page sent with the next request; initData sets it to 0 before the first fetch, so the
     * starting 1 is never sent from the paths shown here.
     */
    private int pageNo = 1;
    private int count;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history_order, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        historyListview = (XListView) v.findViewById(R.id.history_order_fragment_listview);
        historyAdapter = new MyOrderHistoryAdapter(getActivity());
        historyListview.setAdapter(historyAdapter);
        historyListview.setPullLoadEnable(true);
        historyListview.setPullRefreshEnable(true);
        historyListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isClear = true;
                pageNo = 0;
                new GetFinishedeOdrdersTask().execute();
            }

            @Override
            public void onLoadMore() {
                isClear = false;
                pageNo++;
                new GetFinishedeOdrdersTask().execute();
            }
        });
        initData();
    }


    public void initData() {

        isClear = true;
        pageNo = 0;
        new GetFinishedeOdrdersTask().execute();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this fragment's resume to Baidu mobile statistics; onPause reports the matching
        // pause.
        StatService.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private class GetFinishedeOdrdersTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and reads pageNo when it runs, asking for ten orders for
            // the UserInfo user id.
            return HttpData.getFinishedOrders(UserInfo.getInstance().getUserId(), String.valueOf(pageNo), "10");

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Both spinners are stopped before any check so neither stays on after an empty or
            // failed reply.
            historyListview.stopLoadMore();
            historyListview.stopRefresh();
            Log.i("tag", "result" + result);
            // A null or empty reply returns with pageNo as advanced and the rows unchanged.
            if (result == null || result.isEmpty()) {

                return;
            }



            try {

                JSONObject jsonObject = new JSONObject(result);
                String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                count = JSONUtils.getInt(jsonObject, "count", 0);
                if (errorCode.equals("SUCCESS")) {
                    String jsonStr = JSONUtils.getString(jsonObject, "modelList", "");
                    list = new OrderBigBean().parse(jsonStr);

                    // A null or empty parsed list leaves the adapter untouched, so a refresh that
                    // gets no orders keeps the old rows.
                    if (list != null && list.size() > 0) {
                        historyAdapter.setData(list, isClear);

                    }

                } else {
                    JSONUtils.getString(jsonObject, "error_msg", "");
                    isClear = false;

                    // Takes back the page a failed load more added: a failed pageNo 3 becomes 2,
                    // so the next pull asks for 3 again; page 0 stays 0.
                    if (pageNo > 0) {
                        pageNo--;
                    }

                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged, and pageNo keeps its advanced
                // value.
                e.printStackTrace();
            }
        }
    }
}
