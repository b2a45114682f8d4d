/*
 * Shows orders awaiting pickup for the next day in a pull-to-refresh list, using
 * TakeExplistTomorrowAdapter for callbacks and TomorrowTakeAdapter for display. initView registers
 * the fragment as the static listener, binds the adapter, computes tomorrow's date as now plus 24
 * hours and starts GetOrederAllListTask. A pull refresh and daiQuTomorrowOk recompute that date
 * and start a new task. The task fetches on a worker thread, then on the UI thread parses orders
 * and child orders into beans for refreshUi. It hides the list on an error code or an empty order
 * list. onDestroy clears the static listener only while it still refers to this fragment.
 */
package com.calnerix.vegetablemarket.take.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.AddressBean;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.take.adapter.TakeExplistTomorrowAdapter;
import com.calnerix.vegetablemarket.take.adapter.TomorrowTakeAdapter;
import com.calnerix.vegetablemarket.take.bean.DaiquChildBean;
import com.calnerix.vegetablemarket.take.bean.DaiquParentBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明日待取订单
 */
public class TomorrowTakenFragment extends BaseFragment implements TakeExplistTomorrowAdapter.DaiquOkTomorrowCallBackListener, XListView.IXListViewListener {
    private static final String TAG = "TomorrowTakenFragment";

    /**
     * The view is found under today_take_listview because this fragment inflates the
     * fragment_today_take layout.
     */
    private XListView todayListView;

    /**
     * This is only the adapter's starting data. Each response builds its own list and passes it to
     * refreshUi.
     */
    private List<DaiquParentBean> mList = new ArrayList<>();

    private TomorrowTakeAdapter tomorrowTakeAdapter;

    /**
     * Holds the yyyy-MM-dd date that is passed as the request's third argument.
     */
    private String tomorrowStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.fragment_today_take, null );
        initView(v);
        return v;
    }


    private void initView(View v) {
        // The listener is a static field, so the fragment that last ran initView gets the
        // pickup-done callbacks. onDestroy's identity check protects a newer registration.
        TakeExplistTomorrowAdapter.daiquOkTomorrowCallBackListener = this;
        todayListView = (XListView) v.findViewById( R.id.today_take_listview );

        todayListView.setPullRefreshEnable(true);
        // Paging is off, so every request reloads the full list.
        todayListView.setPullLoadEnable( false );
        todayListView.setXListViewListener(this);

        tomorrowTakeAdapter = new TomorrowTakeAdapter( getActivity(), mList );
        todayListView.setAdapter( tomorrowTakeAdapter );

        // 获取明天的日期  yyyy-MM-dd 格式
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // 24 * 60 * 60 * 1000 is 86,400,000 ms. It is computed in int arithmetic, well below the
        // int limit of 2,147,483,647, then added to the long timestamp. For example, 21:15 today
        // becomes 21:15 tomorrow, and that date is formatted below.
        c.setTime(new Date(c.getTime().getTime() + 24 * 60 * 60 * 1000));   //当前时间加一天
        // Computed here and again before every refresh and callback request, so the queried day
        // follows the current date.
        tomorrowStr = df.format(c.getTime());

        Log.i( "111", "====tomorrowStr"+tomorrowStr );
        // Position matters: user id, "01", the date and "01" become id, disSta, disRule and sta in
        // doInBackground.
        new GetOrederAllListTask().execute(UserInfo.getInstance().getUserId(), "01", tomorrowStr, "01" );
        Log.i("tag", tomorrowStr+"====tomorrowStr========");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (TakeExplistTomorrowAdapter.daiquOkTomorrowCallBackListener == this) {
            TakeExplistTomorrowAdapter.daiquOkTomorrowCallBackListener = null;
        }
    }

    /**
     * 代取完成回调
     */
    @Override
    public void daiQuTomorrowOk() {
        Log.i( "111", "==test-torrow" );
        // This uses the same one-day offset as initView, taken from System.currentTimeMillis()
        // without a Calendar. Each call needs a new task because an AsyncTask runs only once.
        tomorrowStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
        new GetOrederAllListTask().execute( UserInfo.getInstance().getUserId(), "01", tomorrowStr, "01" );
    }

    @Override
    public void onResume() {
        // Statistics start here and end in onPause.
        super.onResume();
        //统计
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计
        StatService.onPause(this);
    }

    @Override
    public void onRefresh() {
        // The date is recomputed on every pull, so a screen left open past midnight asks for the
        // following day.
        tomorrowStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
        new GetOrederAllListTask().execute( UserInfo.getInstance().getUserId(), "01", tomorrowStr, "01" );
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取所有待取订单
     */
    private class GetOrederAllListTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String id = params[0];
            String disSta = params[1];
            String disRule = params[2];
            String sta = params[3];
            // The network call runs on the worker thread. A null or empty result is ignored in
            // onPostExecute without any log.
            String result = HttpData.getOrderAllList( id, disSta, disRule, sta );
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute( result );
            // The indicators stop first so they end whatever the response holds.
            dismissDaiQuProgressDialog();
            todayListView.stopLoadMore();
            todayListView.stopRefresh();
            if (result != null && !result.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing error_code defaults to "" and hides the list.
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    if (errorCode.equals( "SUCCESS" )){
                        String jsonStr = JSONUtils.getString( jsonObject, "modelList", "" );
                        // A missing modelList gives "", which new JSONArray rejects. That lands in
                        // the catch and leaves the screen unchanged.
                        JSONArray jsonArray = new JSONArray( jsonStr );
                        // An empty modelList hides the list.
                        if (jsonArray.length()>0){
                            int length = jsonArray.length();
                            // The list is built only for a non-empty array and gets one bean per
                            // element.
                            List<DaiquParentBean> list = new ArrayList<DaiquParentBean>();
                            for (int i=0;i<length;i++){
                                JSONObject object = jsonArray.getJSONObject( i );
                                DaiquParentBean bean = new DaiquParentBean();
                                bean.setMarketName( JSONUtils.getString( object, "market_name", "" ) );
                                bean.setDispatchRule( JSONUtils.getString( object, "dispatch_rule", "" ) );
                                bean.setRemark( JSONUtils.getString( object, "remark", "" ) );

                                // A missing or null entity gives empty phone and name. Other text
                                // must be JSON object text, otherwise the JSONException
                                // discards every order in the response.
                                String orderAddressStr = JSONUtils.getString( object, "orderAddressEntity", "" );
                                JSONObject orderAddress = (TextUtils.isEmpty( orderAddressStr ) || "null".equals( orderAddressStr )) ? new JSONObject() : new JSONObject( orderAddressStr );
                                Log.i("111","===list.size()88");
                                bean.setOrderPhone( JSONUtils.getString( orderAddress, "mobile", "" ) );
                                bean.setOrderName( JSONUtils.getString( orderAddress, "consignee", "" ) );
                                // Time repeats dispatch_rule, which dispatchRule also holds.
                                bean.setTime( JSONUtils.getString( object, "dispatch_rule", "" ) );
                                // A missing key gives "" and a JSON null gives the text null;
                                // either one skips AddressBean.parse.
                                if (!TextUtils.isEmpty( object.optString( "orderAddressEntity" ) )
                                        ){
                                    Log.i("33","===orderAddressEntity="+object.optString( "orderAddressEntity" ));
                                    if (!object.optString( "orderAddressEntity" ).equals( "null" )) {
                                        bean.setAddressBean( new AddressBean().parse( object.optString( "orderAddressEntity" ) ) );
                                    }
                                }

                                // Every order must carry childList. Without it the exception drops
                                // all orders in the response.
                                JSONArray jsArray = new JSONArray( JSONUtils.getString( object, "childList", "" ) );
                                List<DaiquChildBean> childList = new ArrayList<>();
                                if (jsArray.length()>0){
                                    int childlength = jsArray.length();
                                    for (int j=0;j<childlength;j++){
                                        JSONObject childObject = jsArray.getJSONObject( j );
                                        DaiquChildBean childBean = new DaiquChildBean();
                                        childBean.setCount( JSONUtils.getString( childObject, "product_type_count", "" ) );
                                        childBean.setSellerNum(JSONUtils.getString(childObject, "seller_no", ""));
                                        childBean.setSellerName( JSONUtils.getString( childObject, "seller_name", "" ) );
                                        childBean.setDispatchState( JSONUtils.getString( childObject, "dispatch_status", ""));
                                        childBean.setChildOrderId( JSONUtils.getString(childObject, "id", "" ) );

                                        //领取密码
                                        childBean.setOffline_password(childObject.optString("offline_password"));

                                        //配送摊位号
                                        childBean.setDispatch_name(childObject.optString("dispatch_name"));
                                        //配送人id
                                        childBean.setDispatch_id(childObject.optString("dispatch_id"));
                                        //订单状态
                                        childBean.setStatus(childObject.optString("status"));
                                        //设置摊位名字
                                        childBean.setTanweiName(childObject.optString("tanweiName"));
                                        childList.add( childBean );
                                    }
                                }
                                bean.setList(childList);
                                list.add( bean );
                            }
                            // Since each element either adds a bean or throws, the size here is at
                            // least one.
                            if (list.size()>0) {
                                // The list is made visible again in case an earlier error or empty
                                // response hid it.
                                todayListView.setVisibility( View.VISIBLE );
                                tomorrowTakeAdapter.refreshUi( list );
                            }else {
                                todayListView.setVisibility(View.GONE);
                            }
                        }else {
                            // The adapter is not refreshed, so its old items stay until a later
                            // non-empty response replaces them through refreshUi.
                            todayListView.setVisibility(View.GONE);
                        }
                    }else{
                        // For an error code other than SUCCESS, only visibility changes.
                        todayListView.setVisibility( View.GONE );
                    }
                } catch (JSONException e) {
                    // Beans built before the failure are discarded, and the adapter keeps its
                    // earlier items.
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This is called on the UI thread before each fetch, including refreshes and pickup
            // callbacks. onPostExecute dismisses the dialog.
            showDaiquProgressDialog("", "正在获取待取订单信息...");
        }
    }
}
