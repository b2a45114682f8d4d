/*
 * Lists the current user's orders returned by HttpData.getWaitEvaluateOrders in a pull-to-refresh,
 * pageable list, ten rows per request. The flow is the same as in the payment list: initView wires
 * the list, adapter and empty-state panels and starts a load. Refresh, load-more, retry and
 * onResume set currentPage and isClear, then start a GetWaitEvaluateOrdersAsyncTask. That task
 * captures both values when it is created, fetches in the background, and in onPostExecute
 * replaces or appends rows or rolls the page back. This fragment registers no adapter callback,
 * and its response handling accepts a reply that lacks modelist or page_no.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.app.Activity;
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

public class FragmentWaitPing extends BaseFragment implements View.OnClickListener {
    /**
     * Shared instance from getInstance; nothing in this class resets it, so every call returns the
     * same fragment.
     */
    private static FragmentWaitPing fragmentWaitPing = null;
    private View view;
    /**
     * Page size, sent as a string with every request.
     */
    private String page_count = "10";
    private List<NewOrderBean> mList = new ArrayList<>();
    private View view_loading;
    private NewOrdersAdapter adapter;
    private LayoutInflater inflater;
    private RelativeLayout rl_allorder_waitPing;
    private XListView xlv_person_waitPing;
    private LinearLayout ll_allOrder_empty;
    private LinearLayout ll_allOrder_unNet;
    private boolean checkNetworkAvailable;
    /**
     * Page of the most recent request, starting at 0: refresh paths reset it and load-more
     * increments it.
     */
    private int currentPage = 0;
    /**
     * True makes the next response replace the rows and false makes it append; each task reads it
     * when it is created.
     */
    private boolean isClear;
    private String ACTION_NAME_HOME = "go to homepage";

    public FragmentWaitPing() {
    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static FragmentWaitPing getInstance() {
        if (fragmentWaitPing == null)
            fragmentWaitPing = new FragmentWaitPing();
        return fragmentWaitPing;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView must run after this inflate because it looks up children of view.
        view = inflater.inflate(R.layout.fragment_wait_ping, container, false);
        initView();
        return view;
    }

    private void initView() {
        // Checked only once, so later reloads never switch between the two empty-state panels.
        checkNetworkAvailable = checkNetworkAvailable(getActivity());
        inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view_loading = inflater.inflate(R.layout.loading, null);
        rl_allorder_waitPing = (RelativeLayout) view.findViewById(R.id.rl_allorder_waitPing);
        xlv_person_waitPing = (XListView) view.findViewById(R.id.xlv_person_waitPing);
        adapter = new NewOrdersAdapter(getActivity(), mList);
        ll_allOrder_empty = (LinearLayout) view.findViewById(R.id.ll_allOrder_empty);
        ll_allOrder_unNet = (LinearLayout) view.findViewById(R.id.ll_allOrder_unNet);
        view.findViewById(R.id.btn_allOrder_emptyBtn).setOnClickListener(this);
        view.findViewById(R.id.btn_allOrder_netBtn).setOnClickListener(this);
        xlv_person_waitPing.setAdapter(adapter);

        // AdapterView shows the chosen panel in place of the list only while the adapter has no
        // rows.
        if (checkNetworkAvailable) {
            showOrderEmpty();
        } else {
            showOrderUnNet();
        }
        // onResume also starts a page-0 load right after this, so on first display two requests
        // run and the last one to finish sets the rows.
        new GetWaitEvaluateOrdersAsyncTask().execute();

        xlv_person_waitPing.setPullLoadEnable(true);
        xlv_person_waitPing.setPullRefreshEnable(true);
        xlv_person_waitPing.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isClear = true;
                currentPage = 0;
                new GetWaitEvaluateOrdersAsyncTask().execute();
            }

            @Override
            public void onLoadMore() {
                isClear = false;
                // Incremented before the task is built because the task captures currentPage when
                // it is constructed.
                currentPage++;
                new GetWaitEvaluateOrdersAsyncTask().execute();
            }
        });
    }

    private void showOrderUnNet() {
        // Shows the network-error message and makes the no-network panel the list's empty view.
        showMsg(getActivity().getResources().getString(R.string.net_exception));
        ll_allOrder_empty.setVisibility(View.GONE);
        ll_allOrder_unNet.setVisibility(View.VISIBLE);
        xlv_person_waitPing.setEmptyView(ll_allOrder_unNet);
    }

    private void showOrderEmpty() {
        ll_allOrder_empty.setVisibility(View.VISIBLE);
        ll_allOrder_unNet.setVisibility(View.GONE);
        xlv_person_waitPing.setEmptyView(ll_allOrder_empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_allOrder_emptyBtn:
                // Broadcasts the home action with count "0" and then closes the hosting activity.
                Intent intent = new Intent(ACTION_NAME_HOME);
                intent.putExtra("count", "0");
                getActivity().sendBroadcast(intent);
                getActivity().finish();
                break;
            case R.id.btn_allOrder_netBtn:
                isClear = true;
                currentPage = 0;
                new GetWaitEvaluateOrdersAsyncTask().execute();
                break;
        }
    }

    /**
     * Runs one page request: the HTTP call on a background thread, then parsing and list updates
     * on the main thread.
     */
    class GetWaitEvaluateOrdersAsyncTask extends AsyncTask<String, String, String> {
        // Page and clear flag as they stood when this request was created.
        private final int requestPage = currentPage;
        private final boolean requestClear = isClear;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the page captured when this task was created. The page number and page size go
            // out as strings.
            return HttpData.getWaitEvaluateOrders(UserInfo.getInstance().getUserId(), requestPage + "", page_count);
        }

        @Override
        protected void onPostExecute(String result) {
            // Processing continues even when the fragment has no activity; only the message below
            // checks for one.
            super.onPostExecute(result);
            Log.i("allOrder", "--all,ping,result=" + result);
            // Both spinners stop whichever gesture started the request.
            xlv_person_waitPing.stopLoadMore();
            xlv_person_waitPing.stopRefresh();
            // An empty or null result leaves the rows and the page counter unchanged.
            if (TextUtils.isEmpty(result)) {
                if (getActivity() != null) {
                    showMsg(getActivity().getResources().getString(R.string.net_exception));
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    // Falls back to the requested page when page_no is absent. Example: a failed
                    // load-more for page 3 without page_no gives 3, which is greater than 0, so
                    // currentPage steps back.
                    int page_no_back = JSONUtils.getInt(jsonObject, "page_no", requestPage);

                    List<NewOrderBean> list = new ArrayList<>();
                    String modelist = JSONUtils.getString(jsonObject, "modelist", "");
                    String dispatch_id = JSONUtils.getString(jsonObject, "dispatch_id", "");
                    // A missing modelist becomes an empty array, so a SUCCESS reply without it
                    // clears the rows on refresh and appends nothing on load-more.
                    JSONArray jsonArray = TextUtils.isEmpty(modelist) ? new JSONArray() : new JSONArray(modelist);
                    Log.i("allOrder", "--all,ping,jsonArray.size=" + jsonArray.length() + ",page,no=" + currentPage);
                    if (error_code.equals("SUCCESS")) {
                        // optJSONObject returns null instead of throwing on an empty array, so an
                        // empty page still reaches refreshUi.
                        Log.i("allOrder", "--all,ping,jsonArray=" + jsonArray.optJSONObject(0));
                        list = NewOrderBean.getNewOrderList(jsonArray);
                        Log.i("allOrder", "--all,ping,list=" + list.toString());

                        // requestClear true replaces the rows (refresh, retry, resume); false appends
                        // the next page.
                        adapter.refreshUi(list, requestClear);
                    } else {

                        // Example: load-more moved currentPage from 1 to 2, and a non-SUCCESS
                        // reply with page_no 2 sets it back to 1, so the next load-more asks for
                        // page 2 again.
                        if (page_no_back > 0) {
                            // no more data on a later page: step back to the previous one
                            isClear = false;
                            currentPage--;
                        } else {
                            // The first page failed: the counter resets and an empty list replaces
                            // the rows, so the empty panel shows.
                            Log.i("allOrder", "--all,ping,777=");
                            isClear = true;
                            currentPage = 0;
                            Log.i("allOrder", "--all,ping,111=");
                            adapter.refreshUi(list, isClear);
                            Log.i("allOrder", "--all,ping,222=");
                        }
                    }

                } catch (JSONException e) {
                    // The exception is only printed; the spinners have already stopped.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("allOrder", "--onResume,waitPing");
        // Every return to the screen reloads from page 0 and replaces the rows.
        isClear = true;
        currentPage = 0;
        new GetWaitEvaluateOrdersAsyncTask().execute();
    }
}
