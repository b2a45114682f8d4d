/*
 * Lists the current user's orders returned by HttpData.getWaitPayOrders in a pull-to-refresh,
 * pageable list, ten rows per request. initView wires the list, adapter and empty-state panels and
 * starts the first load. Refresh, load-more, retry, onResume and the adapter's delete/remove
 * callback each set currentPage and isClear, then start a GetWaitPayOrdersAsyncTask. The task
 * fetches one page off the main thread and, in onPostExecute, tells the adapter to replace or
 * append rows, or rolls the page counter back. The fragment keeps one instance in a static field
 * and registers itself as the adapter's static callback, and it clears both on teardown only if
 * they still point to itself.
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

public class FragmentWaitMoney extends BaseFragment implements View.OnClickListener, NewOrdersAdapter.DeleteOrRemoveOrderOK {

    /**
     * Shared instance returned by getInstance; onDestroy resets it so that a later call builds a
     * new fragment.
     */
    private static FragmentWaitMoney fragmentWaitMoney = null;
    private View view;
    /**
     * Row list handed to NewOrdersAdapter when initView builds it.
     */
    private List<NewOrderBean> mlist = new ArrayList<>();
    private View view_loading;
    private RelativeLayout rl_allorder_waitMoney;
    private XListView xlv_person_waitMoney;
    /**
     * Page size, sent as a string with every request.
     */
    private String page_count = "10";
    private NewOrdersAdapter adapter;
    private LayoutInflater inflater;
    private boolean checkNetworkAvailable;
    private LinearLayout ll_allOrder_empty;
    private LinearLayout ll_allOrder_unNet;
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

    public static FragmentWaitMoney getInstance() {
        if (fragmentWaitMoney == null) {
            fragmentWaitMoney = new FragmentWaitMoney();
        }
        return fragmentWaitMoney;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView must run after this inflate because it looks up children of view.
        view = inflater.inflate(R.layout.fragment_wait_money, container, false);
        initView();
        return view;
    }

    private void initView() {
        // Static slot: a later registration replaces this one, and onDestroyView empties it only
        // while it still holds this fragment.
        NewOrdersAdapter.deleteOrRemoveOrderOK = this;
        // Checked only once, so later reloads never switch between the two empty-state panels.
        checkNetworkAvailable = checkNetworkAvailable(getActivity());
        inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view_loading = inflater.inflate(R.layout.loading, null);
        rl_allorder_waitMoney = (RelativeLayout) view.findViewById(R.id.rl_allorder_waitMoney);
        xlv_person_waitMoney = (XListView) view.findViewById(R.id.xlv_person_waitMoney);
        ll_allOrder_empty = (LinearLayout) view.findViewById(R.id.ll_allOrder_empty);
        ll_allOrder_unNet = (LinearLayout) view.findViewById(R.id.ll_allOrder_unNet);

        view.findViewById(R.id.btn_allOrder_emptyBtn).setOnClickListener(this);
        view.findViewById(R.id.btn_allOrder_netBtn).setOnClickListener(this);

        adapter = new NewOrdersAdapter(getActivity(), mlist);
        xlv_person_waitMoney.setAdapter(adapter);

        // AdapterView shows the chosen panel in place of the list only while the adapter has no
        // rows.
        if (checkNetworkAvailable) {
            showOrderEmpty();
        } else {
            showOrderUnNet();
        }
        // onResume also starts a page-0 load right after this, so on first display two requests
        // run and the last one to finish sets the rows.
        new GetWaitPayOrdersAsyncTask().execute();

        xlv_person_waitMoney.setPullLoadEnable(true);
        xlv_person_waitMoney.setPullRefreshEnable(true);
        xlv_person_waitMoney.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isClear = true;
                currentPage = 0;
                new GetWaitPayOrdersAsyncTask().execute();
            }

            @Override
            public void onLoadMore() {
                isClear = false;
                // Incremented before the task is built because the task captures currentPage when
                // it is constructed.
                currentPage++;
                new GetWaitPayOrdersAsyncTask().execute();
            }
        });
    }

    private void showOrderUnNet() {
        // Shows the network-error message and makes the no-network panel the list's empty view.
        showMsg(getActivity().getResources().getString(R.string.net_exception));
        ll_allOrder_empty.setVisibility(View.GONE);
        ll_allOrder_unNet.setVisibility(View.VISIBLE);
        xlv_person_waitMoney.setEmptyView(ll_allOrder_unNet);
    }

    private void showOrderEmpty() {
        ll_allOrder_empty.setVisibility(View.VISIBLE);
        ll_allOrder_unNet.setVisibility(View.GONE);
        xlv_person_waitMoney.setEmptyView(ll_allOrder_empty);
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
                new GetWaitPayOrdersAsyncTask().execute();
                break;
        }
    }

    /**
     * Runs one page request: the HTTP call on a background thread, then parsing and list updates
     * on the main thread.
     */
    class GetWaitPayOrdersAsyncTask extends AsyncTask<String, String, String> {

        // isClear and currentPage as they stood when this request was started.
        private final boolean clear = isClear;
        private final int page = currentPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The page captured when the task was created. The page number and page size go out
            // as strings.
            return HttpData.getWaitPayOrders(UserInfo.getInstance().getUserId(), page + "", page_count);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The response can arrive after the fragment has lost its activity; the resource
            // lookups below need one, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            Log.i("allOrder", "--all,waitMOney,result=" + result);
            Log.i("allOrder", "--all,waitMOney,333=");
            // Both spinners stop whichever gesture started the request.
            xlv_person_waitMoney.stopLoadMore();
            xlv_person_waitMoney.stopRefresh();
            // An empty or null result leaves the rows and the page counter unchanged.
            if (TextUtils.isEmpty(result)) {
                Log.i("allOrder", "--all,waitMOney,444=");
                showMsg(getActivity().getResources().getString(R.string.net_exception));
            } else {
                try {
                    Log.i("allOrder", "--all,waitMOney,555=");
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    // Defaults to 0 when the field is absent, which sends a failed reply down the
                    // reset branch below.
                    int page_no_back = JSONUtils.getInt(jsonObject, "page_no", 0);

                    List<NewOrderBean> list = new ArrayList<>();
                    Log.i("allOrder", "--all,waitMOney,666=");
                    String modelist = JSONUtils.getString(jsonObject, "modelist", "");
                    // A missing modelist gives an empty string, which fails to parse, so the catch
                    // below ends processing with the rows unchanged.
                    JSONArray jsonArray = new JSONArray(modelist);
                    Log.i("allOrder", "--all,waitMOney,jsonArray.size()=" + jsonArray.length() + ",page,no=" + currentPage);

                    if (error_code.equals("SUCCESS")) {
                        // getJSONObject(0) throws on an empty array, and then the catch ends
                        // processing before refreshUi runs.
                        Log.i("allOrder", "--all,pay,jsonArray=" + jsonArray.getJSONObject(0));
                        list = NewOrderBean.getNewOrderList(jsonArray);
                        Log.i("allOrder", "--all,list=" + list.toString());

                        // clear true replaces the rows (refresh, retry, resume); false appends
                        // the next page.
                        adapter.refreshUi(list, clear);
                    } else {

                        // Example: load-more moved currentPage from 1 to 2, and a non-SUCCESS
                        // reply with page_no 2 sets it back to 1, so the next load-more asks for
                        // page 2 again.
                        if (page_no_back > 0) {
                            // no more data on a later page: step back to the previous one
                            isClear = false;
                            currentPage--;
                        } else {
                            // The first page failed or the reply had no page_no: the counter
                            // resets and an empty list replaces the rows, so the empty panel
                            // shows.
                            Log.i("allOrder", "--all,waitMOney,777=");
                            isClear = true;
                            currentPage = 0;
                            Log.i("allOrder", "--all,waitMOney,111=");
                            adapter.refreshUi(list, isClear);
                            Log.i("allOrder", "--all,waitMOney,222=");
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
        Log.i("allOrder", "--onResume,waitMoney");
        // Every return to the screen reloads from page 0 and replaces the rows.
        isClear = true;
        currentPage = 0;
        new GetWaitPayOrdersAsyncTask().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the slot alone if another fragment has registered since this one did.
        if (NewOrdersAdapter.deleteOrRemoveOrderOK == this) {
            NewOrdersAdapter.deleteOrRemoveOrderOK = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the singleton only if it still refers to this instance.
        if (fragmentWaitMoney == this) {
            fragmentWaitMoney = null;
        }
    }

    @Override
    public void deleteOrRemoveOK() {
        // Runs when the fragment is called through the static
        // NewOrdersAdapter.deleteOrRemoveOrderOK slot set in initView; it reloads from page 0.
        isClear = true;
        currentPage = 0;
        new GetWaitPayOrdersAsyncTask().execute();
    }
}
