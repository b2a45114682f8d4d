/*
 * Shows the current day's orders awaiting pickup in a pull-to-refresh list. initView registers the
 * fragment as the static pickup-done listener on TakeExplistAdapter, binds TodayTakeAdapter over
 * an initially empty list, formats the local date and starts GetOrederAllListTask. A pull refresh
 * and the daiQuOk callback recompute the date and start a fresh task the same way. The task
 * fetches the order list off the main thread. On the UI thread it then parses each order and its
 * child orders into beans and passes them to the adapter's refreshUi. onDestroy clears the static
 * listener only while it still points at this fragment.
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
import com.calnerix.vegetablemarket.take.adapter.TakeExplistAdapter;
import com.calnerix.vegetablemarket.take.adapter.TodayTakeAdapter;
import com.calnerix.vegetablemarket.take.bean.DaiquChildBean;
import com.calnerix.vegetablemarket.take.bean.DaiquParentBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今天待取订单
 *
 */
public class TodayTakenFragment extends BaseFragment implements TakeExplistAdapter.DaiquOkCallBackListener, XListView.IXListViewListener {
    private static final String TAG = "TodayTakenFragment";

    private XListView todayListView;

    /**
     * This is only the adapter's starting data. The task never adds to it; each response builds a
     * new list and hands that to refreshUi.
     */
    private List<DaiquParentBean> mList = new ArrayList<>();
    private TodayTakeAdapter todayTakeAdapter;


    /**
     * Set as yyyy-MM-dd in initView and again before every refresh and callback request, so the
     * queried day follows the current date.
     */
    private String todayStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before the view is returned, so the listener, adapter and first
        // request are in place by the time the fragment is shown.
        View v = inflater.inflate( R.layout.fragment_today_take, null );
        initView(v);
        return v;
    }


    private void initView(View v) {
        // The listener is a static field, so only one fragment at a time receives pickup-done
        // callbacks: whichever ran initView last. onDestroy checks that identity so it does not
        // clear a newer registration.
        TakeExplistAdapter.daiquOkCallBackListener = this ;
        todayListView = (XListView) v.findViewById( R.id.today_take_listview );
        todayListView.setPullRefreshEnable(true);
        // Load-more is off and onLoadMore is empty, so each request reloads the whole list instead
        // of paging.
        todayListView.setPullLoadEnable( false );
        todayListView.setXListViewListener(this);
        todayTakeAdapter = new TodayTakeAdapter( getActivity(), mList );
        todayListView.setAdapter( todayTakeAdapter );
        // 获取当前的日期  yyyy-MM-dd 格式
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        // SimpleDateFormat uses the device's default time zone, so the text is the local calendar
        // day: a four-digit year, two-digit month and two-digit day joined by hyphens.
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        todayStr = formatter.format(curDate);

        Log.i( "111", "====todayStr"+todayStr );
        // The arguments map by position to doInBackground's id, disSta, disRule and sta, so the
        // date travels as disRule. The order must stay in step with HttpData.getOrderAllList.
        new GetOrederAllListTask().execute( UserInfo.getInstance().getUserId(), "01", todayStr, "01" );
        Log.i("tag", todayStr+"-----------todayStr====");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (TakeExplistAdapter.daiquOkCallBackListener == this) {
            TakeExplistAdapter.daiquOkCallBackListener = null;
        }
    }

    /**
     * 代取完成回调
     */
    @Override
    public void daiQuOk() {
        Log.i( "111", "==test-today" );
        // Refetches today's list after a pickup completes, so the finished order's new
        // state is loaded from the server.
        todayStr = new SimpleDateFormat ("yyyy-MM-dd").format(new Date());
        // A new task instance is needed each time because an AsyncTask can execute only once.
        new GetOrederAllListTask().execute( UserInfo.getInstance().getUserId(), "01", todayStr, "01" );
    }

    @Override
    public void onResume() {
        // Statistics start here and end in onPause, so each visible period is recorded as a pair.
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
        // Rebuilding the date here means a list left open past midnight loads the new day on the
        // next pull.
        todayStr = new SimpleDateFormat ("yyyy-MM-dd").format(new Date());
        new GetOrederAllListTask().execute( UserInfo.getInstance().getUserId(), "01", todayStr, "01" );
    }


    @Override
    public void onLoadMore() {

    }

    /**
     * 获取所有待取订单
     */
    private class GetOrederAllListTask extends AsyncTask<String,String,String> {
        @Override
        protected String doInBackground(String... params) {
            String id = params[0];
            String disSta = params[1];
            String disRule = params[2];
            String sta = params[3];
            // The returned text may be null or empty; in that case onPostExecute leaves the list
            // as it was.
            String result = HttpData.getOrderAllList( id, disSta, disRule, sta );
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute( result );
            // The dialog and the pull indicators are stopped before any parsing, so they end even
            // when the response is empty, carries an error code or holds malformed JSON.
            dismissDaiQuProgressDialog();
            todayListView.stopLoadMore();
            todayListView.stopRefresh();

            // With a null or empty result nothing on screen changes; the result is only logged.
            if (result != null && !result.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The default "" makes a missing error_code count as failure, which hides the
                    // list below.
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    List<DaiquParentBean> list = new ArrayList<DaiquParentBean>();
                    if (errorCode.equals( "SUCCESS" )){
                        String jsonStr = JSONUtils.getString( jsonObject, "modelList", "" );
                        Log.i("111","===today-->modelList="+ jsonStr);
                        // A missing modelList yields "", and new JSONArray("") throws. The catch
                        // then keeps the items that were already shown.
                        JSONArray jsonArray = new JSONArray( jsonStr );
                        Log.i("111","===today-->object"+ jsonArray.length());
                        // An empty modelList hands an empty list to refreshUi, so the previous
                        // items no longer stay on screen.
                        if (jsonArray.length()>0){
                            int length = jsonArray.length();
                            for (int i=0;i<length;i++){
                                JSONObject object = jsonArray.getJSONObject( i );
                                Log.i("111","===today-->object"+ object);
                                DaiquParentBean bean = new DaiquParentBean();
                                bean.setRemark( JSONUtils.getString( object, "remark", "" ) );
                                bean.setMarketName( JSONUtils.getString( object, "market_name", "" ) );
                                Log.i("111","===list.size()66");
                                bean.setDispatchRule( JSONUtils.getString( object, "dispatch_rule", "" ) );
                                Log.i("111","===list.size()77");

                                // A missing or null field gives an empty address object. Other text
                                // must be JSON object text, or the constructor throws and the catch
                                // drops the whole response, not just this order.
                                String orderAddressStr = JSONUtils.getString( object, "orderAddressEntity", "" );
                                JSONObject orderAddress = (TextUtils.isEmpty( orderAddressStr ) || "null".equals( orderAddressStr ))
                                        ? new JSONObject() : new JSONObject( orderAddressStr );
                                Log.i("111","===list.size()88");
                                bean.setOrderPhone( JSONUtils.getString( orderAddress, "mobile", "" ) );
                                bean.setOrderName( JSONUtils.getString( orderAddress, "consignee", "" ) );
                                // Time is filled from dispatch_rule, the same field that
                                // dispatchRule holds.
                                bean.setTime( JSONUtils.getString( object, "dispatch_rule", "" ) );

                                // A missing key gives empty text and a JSON null shows up as the
                                // text null. Both skip AddressBean.parse, so setAddressBean is not
                                // called for orders without an address entity.
                                if (!TextUtils.isEmpty( object.optString( "orderAddressEntity" ) )
                                        ){
                                    Log.i("33","===orderAddressEntity="+object.optString( "orderAddressEntity" ));
                                    if (!object.optString( "orderAddressEntity" ).equals( "null" )) {
                                        bean.setAddressBean( new AddressBean().parse( object.optString( "orderAddressEntity" ) ) );
                                    }
                                }

                                // childList is required for every order. If it is absent, the ""
                                // default throws and the whole response is dropped; an empty array
                                // simply gives the order no children.
                                JSONArray jsArray = new JSONArray( JSONUtils.getString( object, "childList", "" ) );
                                List<DaiquChildBean> childList = new ArrayList<>();
                                Log.i("111","===list.size()55"+ jsArray.length());
                                if (jsArray.length()>0){
                                    int childlength = jsArray.length();
                                    for (int j=0;j<childlength;j++){
                                        JSONObject childObject = jsArray.getJSONObject( j );
                                        DaiquChildBean childBean = new DaiquChildBean();
                                        childBean.setCount( JSONUtils.getString( childObject, "product_type_count", "" ) );
                                        childBean.setSellerNum(JSONUtils.getString(childObject, "seller_no", ""));
                                        childBean.setSellerName( JSONUtils.getString( childObject, "seller_name", "" ) );
                                        Log.i("555","===seller_name"+childBean.getSellerName());
                                        childBean.setDispatchState( JSONUtils.getString( childObject, "dispatch_status", "" ) );
                                        childBean.setChildOrderId( JSONUtils.getString( childObject, "id", "" ) );

                                        //领取密码
                                        childBean.setOffline_password(childObject.optString("offline_password"));
                                        //配送摊位号
                                        childBean.setDispatch_name(childObject.optString("dispatch_name"));
                                        //配送人id
                                        childBean.setDispatch_id(childObject.optString("dispatch_id"));
                                        //订单状态
                                        childBean.setStatus(childObject.optString("status"));

                                        //设置配送时间
                                        childBean.setDispatch_rule(childObject.optString("dispatch_rule"));
                                        //设置摊位名字
                                        childBean.setTanweiName(childObject.optString("tanweiName"));
                                        Log.i("555","===tanweiName"+childBean.getTanweiName());
                                        childList.add( childBean );
                                        Log.i("111","===list.size()44"+ childList.size());
                                    }
                                }
                                Log.i("111","===list.size()11"+ list.size());
                                bean.setList(childList);
                                list.add( bean );
                                Log.i("111","===list.size()22"+ list.size());
                            }
                            Log.i("111","===list.size()33"+ list.size());
                            // Each modelList element either adds exactly one bean or throws, so at
                            // this point list.size() equals jsonArray.length(), which is at least
                            // one.
                            if (list.size()>0){
                                Log.i("tag",list.size()+"========list.size()");
                                // Visibility is restored here because an earlier failed response
                                // may have hidden the list in the error branch.
                                todayListView.setVisibility( View.VISIBLE );
                                todayTakeAdapter.refreshUi( list );
                            }else{
                                todayListView.setVisibility( View.GONE );
                            }
                        }else{
                            // Visibility is left unchanged here, so if an earlier failure hid the
                            // list it stays hidden even though the adapter is now empty.
                            todayTakeAdapter.refreshUi( list );
                        }
                    }else{
                        // Only visibility changes; the adapter's items are left in place.
                        todayListView.setVisibility( View.GONE );
                    }
                } catch (JSONException e) {
                    Log.i("111","===list.size()99");
                    e.printStackTrace();
                }
            }else{
                Log.i("111","====result="+result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before the request, so every fetch shows the dialog until
            // onPostExecute dismisses it. That includes a pull refresh and a pickup callback.
            showDaiquProgressDialog("", "正在获取待取订单信息...");
        }
    }
}
