/*
 * Shows the signed-in user's unfinished orders in a pull-to-refresh, load-more list, ten per page.
 * Fetches start from initView, from every onResume and from the two pull gestures; all but
 * initView's set isClear and currentPage first, and each runs GetUnfinishedOrdersTask. The task
 * requests the page off the main thread, then on the main thread stops both spinners, turns each
 * element of the reply's modelList array into a NotFinishedOrderBean and gives the batch to the
 * adapter. Any failed reply takes back a page that load more added.
 */
package com.calnerix.vegetablemarket.orders.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.NotFinishedOrderBean;
import com.calnerix.vegetablemarket.orders.adapter.MyOrderUnfinishedAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未完成订单
 */

public class UnfinishedOrderFragment extends BaseFragment {

    private static final String TAG = "UnfinishedOrderFragment";
    private XListView unfinishedListview;
    /**
     * Given to the adapter at construction; the empty-refresh branch clears it and notifies the
     * adapter directly.
     */
    private List<NotFinishedOrderBean> mList = new ArrayList<NotFinishedOrderBean>();
    /**
     * Rebuilt from each non-empty successful reply and passed to refreshUi.
     */
    private List<NotFinishedOrderBean> list;
    /**
     * Zero-based page asked for next. Refresh and onResume reset it to 0, load more adds one, and
     * a failed reply to a page after 0 takes one back.
     */
    private int currentPage = 0;
    /**
     * True when the next reply replaces the rows, false to append. It is read when the reply
     * arrives, so a trigger fired between a request and its reply decides how that reply is
     * applied.
     */
    private boolean isClear;
    private MyOrderUnfinishedAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_unfinished_order, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        unfinishedListview = (XListView) v.findViewById(R.id.unfinished_order_fragment_listview);

        adapter = new MyOrderUnfinishedAdapter(getActivity(), mList,unfinishedListview);
        unfinishedListview.setAdapter(adapter);
        // Starts the first fetch with currentPage 0 and isClear still at its default false;
        // onResume then starts another page 0 fetch, so a first showing requests page 0 twice.
        new GetUnfinishedOrdersTask().execute();
        unfinishedListview.setPullLoadEnable(true);
        unfinishedListview.setPullRefreshEnable(true);

        unfinishedListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isClear = true;
                currentPage = 0;
                new GetUnfinishedOrdersTask().execute();
            }

            @Override
            public void onLoadMore() {
                isClear = false;
                currentPage++;
                new GetUnfinishedOrdersTask().execute();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0 with isClear set, so the list restarts from the first page
        // each time the fragment comes back.
        isClear = true;
        currentPage = 0;
        new GetUnfinishedOrdersTask().execute();
        StatService.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private class GetUnfinishedOrdersTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // Reads currentPage when the task runs, not when it was created, and asks for ten
            // orders.
            String result = HttpData.getNotFinishedOrders(UserInfo.getInstance().getUserId(),"" + currentPage, "10");

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both spinners are stopped first so neither is left running after the early returns
            // below.
            unfinishedListview.stopLoadMore();
            unfinishedListview.stopRefresh();
            if (result == null ||result.isEmpty()) {
                // An empty or null reply takes back a page load more added: a failed page 2
                // becomes 1, so the next pull asks for 2 again; page 0 stays 0.
                if (currentPage > 0) currentPage--;
                return;
            }


            try {

                JSONObject jsonObject = new JSONObject(result);


                String errorCode = JSONUtils.getString(jsonObject, "error_code", "");

                jsonObject.optString("error_msg");
                if (errorCode.equals("SUCCESS")) {

                    String orderList = JSONUtils.getString(jsonObject, "modelList", "");
                    // If modelList is absent, the "" fallback is not a JSON array. That throws
                    // here and ends in the catch below, which takes back a page after 0.
                    JSONArray orderArray = new JSONArray(orderList);
                    // An empty array for an appended page returns without touching the adapter,
                    // and currentPage is kept; an empty page 0 on refresh or resume empties the list.
                    if (orderArray.length() > 0) {
                        list = new ArrayList<>();
                        // getJSONObject throws if an element is not an object; the catch then
                        // drops the whole batch, since refreshUi is only reached after the loop.
                        for (int i = 0; i < orderArray.length(); i++) {
                            NotFinishedOrderBean bean = new NotFinishedOrderBean();

                            JSONObject object = orderArray.getJSONObject(i);

                            // Each field is copied as a string, with "" passed as the fallback for
                            // a missing key.
                            bean.setAllMoney(JSONUtils.getString(object, "all_money", ""));//总额
                            bean.setId(JSONUtils.getString(object, "id", ""));//订单编号
                            bean.setDispatchFee(JSONUtils.getString(object, "dispatch_fee", ""));//配送费
                            bean.setDiscountMoney(JSONUtils.getString(object, "discount_money", ""));//优惠金额
                            Log.e(TAG, "dispatch_fee=" + JSONUtils.getString(object, "dispatch_fee", ""));
                            Log.e(TAG, "discount_money=" + JSONUtils.getString(object, "discount_money", ""));

                            bean.setCode(JSONUtils.getString(object, "code", ""));
                            bean.setCreateDate(JSONUtils.getString(object, "order_date", ""));//日期
                            Log.i("tag", "UnfinishedOrderFragmentbean.getPayStatus()==" + JSONUtils.getString(object, "pay_status", ""));
                            bean.setPayStatus(JSONUtils.getString(object, "pay_status", ""));//支付状态
                            bean.setMarketName(JSONUtils.getString(object, "market_name", ""));//市场名称
                            bean.setDispatchId(JSONUtils.getString(object, "dispatch_id", ""));
                            bean.setDispatchName(JSONUtils.getString(object, "dispatch_name", ""));
                            bean.setDispatchStatus(JSONUtils.getString(object, "dispatch_status", ""));
                            bean.setDispatchMode(JSONUtils.getString(object, "dispatch_mode", ""));
                            bean.setStatus(JSONUtils.getString(object, "status", ""));
                            bean.setProductTypeCount(JSONUtils.getString(object, "product_type_count", ""));
                            bean.setProductCount(JSONUtils.getString(object, "product_count", ""));
                            bean.setId(JSONUtils.getString(object, "id", ""));//订单id
                            bean.setOfflinePassword(JSONUtils.getString(object, "offline_password", ""));
                            bean.setParentId(JSONUtils.getString(object, "parent_id", ""));
                            bean.setDispatchRule(JSONUtils.getString(object, "dispatch_rule", ""));
                            bean.setPictures(JSONUtils.getString(object, "pictures", ""));
                            bean.setDaojishi(JSONUtils.getString(object, "daojishi", ""));//倒计时
                            bean.setSellerId(JSONUtils.getString(object, "seller_id", ""));
                            bean.setDispatchNo(JSONUtils.getString(object, "dispatch_no", ""));

                            list.add(bean);

                        }
                        // Hands the batch and isClear to the adapter; the triggers set isClear to
                        // true for refresh and resume and to false for load more.
                        adapter.refreshUi(list, isClear);
                    } else {
                        if (isClear) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }

                } else {    //错误信息
                    // Every trigger sets isClear again before its request, so this only changes
                    // how a reply already in flight is applied.
                    isClear = false;

                    // A reply whose error_code is not SUCCESS takes back the page too.
                    if (currentPage > 0) currentPage--;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON, a missing modelList or a bad element all land here and take back
                // any page after 0.
                if (currentPage > 0) currentPage--;
            }


        }
    }
}
