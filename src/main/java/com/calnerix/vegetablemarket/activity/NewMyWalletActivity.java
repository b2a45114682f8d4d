/*
 * Hub screen that shows the wallet balance and the number of usable coupons, with rows that open
 * MyWalletActivity and NewCouponActivity. Every onResume starts two independent tasks.
 * GetMyWalletInfoTask uses only the balance from the wallet reply, and GetCanUseTicketAsyncTask
 * counts the entries of one coupon page. Each task writes only its own label, so the order in
 * which they finish does not matter, and a failed or unparsable reply leaves that label as it was.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewCouponActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 我的钱包跟优惠券对接页面
 * </p>
 */
public class NewMyWalletActivity extends BaseActivity
{
    private ImageButton mibBack;
    private TextView mtvBalance, mtvCouponNum;
    private RelativeLayout mrlBalance, mrlCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_and_coupon);
        initViews();
    }

    private void initViews() {
        mibBack = (ImageButton) findViewById(R.id.ib_back);
        mtvBalance = (TextView) findViewById(R.id.tv_balance);
        mtvCouponNum = (TextView) findViewById(R.id.tv_coupon_num);

        mrlBalance = (RelativeLayout) findViewById(R.id.rl_balance);
        mrlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);

        mibBack.setOnClickListener(this);
        mrlBalance.setOnClickListener(this);
        mrlCoupon.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the figures update after the user comes back
        // from the wallet or coupon screens. Only the balance from page 0 is used.
        new GetMyWalletInfoTask().execute(UserInfo.getInstance().getUserId(),"0", "10");
        // Requests page 0 with a page size of 500; the label shows how many entries that one page
        // holds.
        new GetCanUseTicketAsyncTask().execute("0", "500");

    }
    @Override
    public void onClick(View v) {
        // One Intent is created for every click, and only the two row cases give it a target
        // class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_balance:
                intent.setClass(this,MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_coupon:
                intent.setClass(this,NewCouponActivity.class);
                startActivity(intent);
                break;
        }
    }

    class GetCanUseTicketAsyncTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            String page_no = params[0];
            String page_count = params[1];
            return HttpData.getCanUseTicket(UserInfo.getInstance().getUserId(), page_no, page_count);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("coupon", "--result=" + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    String error_msg = JSONUtils.getString(jsonObject,
                            "error_msg", "");
                    // The list is parsed before error_code is checked, so a missing or non-array
                    // "modellist" throws JSONException, which is caught, and the label stays
                    // unchanged.
                    String canUseList = JSONUtils.getString(jsonObject, "modellist", "");
                    JSONArray canUseListModel = new JSONArray(canUseList);
                    if (error_code.equals("SUCCESS")) {
                        // For a reply holding 3 entries the label reads "3张". Without a user id it
                        // reads "0张" whatever the list holds.
                        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
                            mtvCouponNum.setText(String.valueOf(canUseListModel.length())+"张");
                        }else{
                            mtvCouponNum.setText("0张");
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /** 获取我的钱包信息 */
    private class GetMyWalletInfoTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String id = params[0];
            String no = params[1];
            String count = params[2];

            return HttpData.getBalances(id, no, count);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.isEmpty()) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    if (error_code.equals("SUCCESS")) {
                        String balance = JSONUtils.getString(jsonObject,
                                "balance", "");
                        // The balance is formatted and "元" is appended. An empty or non-numeric
                        // balance throws NumberFormatException, which is caught below, and the
                        // label keeps its previous text.
                        mtvBalance.setText(ChrisLeeUtils.formatMoney(Float.parseFloat(balance))+"元");
                    } else {
                        // On a server error the message is read but not shown, so the label keeps
                        // its previous text.
                        String msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
