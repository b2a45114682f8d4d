/*
 * Shows the current user's usable coupons, loaded in the background when the view is built and
 * again whenever NewCouponActivity calls getUpdate on its static listener, which this fragment
 * claims in initMainView. A successful response's modellist array is turned into CouponBean
 * objects with the flag "1" and passed to NewCouponUseableAdapter. With no entries, the list shows
 * rl_no_coupon_line. Empty responses, non-SUCCESS codes and JSON errors leave the current list
 * untouched and show nothing to the user.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewCouponActivity;
import com.calnerix.vegetablemarket.primary.adapter.NewCouponUseableAdapter;
import com.calnerix.vegetablemarket.shoppingcart.adapter.CouponUsableAdapter;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUseTicket extends Fragment implements NewCouponActivity.OnUpdateCouponListener, CouponUsableAdapter.OnCouponChoosenListener {

    private TextView tvCouponHint;
    private RelativeLayout rlNoCoupon;
    private ListView lvCoupon;
    private NewCouponUseableAdapter adapter;
    private View view;
    private String chooseCouponId;
    /**
     * Starts empty and is handed to the adapter at construction. A successful load swaps in a new
     * list object.
     */
    private ArrayList<CouponBean> couponUseableList = new ArrayList<CouponBean>();
    /**
     * Both the first load and every refresh send these same two strings, so the request always
     * asks for the same page.
     */
    private String page_no = "0";
    private String page_count = "500";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_coupon_list, container, false);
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
        // The static listener is shared with FragmentUseNotTicket. Whichever of the two built its
        // view last is the fragment that getUpdate is called on.
        NewCouponActivity.updateCouponListener = this;
        rlNoCoupon = (RelativeLayout) view.findViewById(R.id.rl_no_coupon_line);
        lvCoupon = (ListView) view.findViewById(R.id.lv_coupon_listview);
        tvCouponHint = (TextView) view.findViewById(R.id.tv_coupon_hint);
        tvCouponHint.setText("亲，你没有可用优惠券哦");
        adapter = new NewCouponUseableAdapter(getContext(), couponUseableList, chooseCouponId);
        lvCoupon.setAdapter(adapter);
        // While the adapter is empty, the ListView hides itself and shows rl_no_coupon_line.
        lvCoupon.setEmptyView(rlNoCoupon);
        new GetCanUseTicketAsyncTask().execute(page_no, page_count);
    }

    @Override
    public void getUpdate() {
        // Starts a fresh task on each call. Overlapping tasks each replace the list as they
        // finish, so the last to complete decides what is shown.
        new GetCanUseTicketAsyncTask().execute(page_no, page_count);
    }

    @Override
    public void getCouponChoosen(CouponBean coupon) {

    }

    class GetCanUseTicketAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // params must hold at least the page number and count, in that order. The user id is
            // taken from UserInfo inside the background call.
            String page_no = params[0];
            String page_count = params[1];
            return HttpData.getCanUseTicket(UserInfo.getInstance().getUserId(), page_no, page_count);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("coupon", "--result=" + result);
            // A null or empty result skips parsing entirely, leaving the previous list on screen.
            if (!TextUtils.isEmpty(result)) {
                Log.i("coupon", "---can,use,result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    JSONUtils.getString(jsonObject, "error_msg", "");
                    if (errorCode.equals("SUCCESS")) {
                        // When modellist is absent, the default "" makes new JSONArray throw
                        // JSONException. That exception is caught below, so the list stays as it
                        // was.
                        String canUseList = JSONUtils.getString(jsonObject, "modellist", "");
                        JSONArray canUseListModel = new JSONArray(canUseList);
                        couponUseableList = new CouponBean().parse(canUseListModel, "1");
                        // refreshUI receives the newly parsed list object, not the one the adapter
                        // was built with.
                        adapter.refreshUI(couponUseableList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
