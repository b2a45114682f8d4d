/*
 * Shows the current user's unusable coupons in a list, fetching them in the background when the
 * view is built and again each time NewCouponActivity calls getUpdate. The fragment stores itself
 * in NewCouponActivity's static updateCouponListener field, so it receives updates only until
 * another listener replaces it. Each fetch turns a successful response's modellist array into
 * CouponBean objects and hands the new list to CouponDisableAdapter. While the list is empty, the
 * rl_no_coupon_line layout is shown instead.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewCouponActivity;
import com.calnerix.vegetablemarket.shoppingcart.adapter.CouponDisableAdapter;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUseNotTicket extends Fragment implements NewCouponActivity.OnUpdateCouponListener {

    private TextView tvCouponHint;
    private RelativeLayout rlNoCoupon;
    private ListView lvCoupon;
    private CouponDisableAdapter adapter;
    private View view;
    /**
     * Starts empty and is handed to the adapter at construction. Each successful load replaces it
     * with a new list object.
     */
    private ArrayList<CouponBean> couponDisableList = new ArrayList<CouponBean>();
    /**
     * Every load, first or refresh, sends these same two strings as the request's paging
     * arguments, so no other page is ever asked for.
     */
    private String page_no = "0";
    private String page_count = "500";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_coupon_list,container,false);
        initMainView();
        return view;


    }

    @Override
    public void onResume() {
        super.onResume();
        //统计用
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计用
        StatService.onPause(this);
    }

    private void initMainView() {
        // This static field is shared with FragmentUseTicket, which sets it the same way.
        // Whichever fragment built its view last is the one getUpdate reaches.
        NewCouponActivity.updateCouponListener = this;
        rlNoCoupon = (RelativeLayout) view.findViewById(R.id.rl_no_coupon_line);
        lvCoupon = (ListView) view.findViewById(R.id.lv_coupon_listview);
        tvCouponHint = (TextView)view.findViewById(R.id.tv_coupon_hint);
        tvCouponHint.setText("亲，你没有不可用优惠券哦");
        adapter = new CouponDisableAdapter(getContext(),couponDisableList);
        lvCoupon.setAdapter(adapter);
        // The ListView shows rl_no_coupon_line whenever the adapter reports no items, which covers
        // both the initial empty list and an empty response.
        lvCoupon.setEmptyView(rlNoCoupon);
        new GetCanNotTicketAsyncTask().execute(page_no,page_count);
    }

    @Override
    public void getUpdate() {
        // Each call starts a new task. If tasks overlap, each one replaces the list when it
        // finishes, so the last to finish decides what is shown.
        new GetCanNotTicketAsyncTask().execute(page_no,page_count);
    }

    class GetCanNotTicketAsyncTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            // params must hold at least the page number and count, in that order. The user id is
            // read from UserInfo at request time, not passed in.
            String page_no = params[0];
            String page_count = params[1];
        return HttpData.getCanNotUseTicket(UserInfo.getInstance().getUserId(),page_no,page_count);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty result is ignored and the list keeps its current contents. A
            // non-SUCCESS code is also ignored, with no message shown.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode =  JSONUtils.getString(jsonObject,"error_code","");
                    JSONUtils.getString(jsonObject,"error_msg","");
                    if (errorCode.equals("SUCCESS")) {
                        // modellist is read as a string and then parsed again. When the key is
                        // missing, the default "" makes new JSONArray throw JSONException, which
                        // is caught below and leaves the list unchanged.
                        String canUseList = JSONUtils.getString(jsonObject,"modellist","");
                        JSONArray canUseListModel = new JSONArray(canUseList);
                        // The parsed result replaces the field instead of filling the list the
                        // adapter was built with, so refreshUI receives the new list object.
                        couponDisableList = new CouponBean().parse(canUseListModel,"2");
                        adapter.refreshUI(couponDisableList);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
