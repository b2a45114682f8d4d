/*
 * Shows one parent order's details and lets the user pay it if it is still awaiting payment. Order
 * values arrive through a constructor or, after the system recreates the fragment, from the host
 * activity's intent in onCreate. onCreateView fills the money and delivery rows and starts
 * GetChildOrderListByParentIdTask, which fills the item list, remark, delivery time and stall and
 * dish counts. The pay button posts a can-pay check through xUtils; a "1" answer opens
 * PayDeskActivity, and any other answer greys the button out. A second path chains the
 * set-password dialog, SetPassWordTask, an optional wallet fetch, the pay-password dialog and
 * OrderPayTask, sharing balance, secPd and mOrderId.
 */
package com.calnerix.vegetablemarket.orders.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.dialog.PayPasswordDialog;
import com.calnerix.vegetablemarket.orders.adapter.WaitPaySmallOrderAdapter;
import com.calnerix.vegetablemarket.shoppingcart.activity.PayDeskActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WaitPayFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "WaitPayFragment";
    private LinearLayout pay_small_order_ly;
    private InnerListView pay_order_list;
    private WaitPaySmallOrderAdapter adapter;
    private TextView total;
    private ScrollView parentScrollView;
    private TextView timeTextView;
    private TextView ownerAndTypes;

    /**
     * Parent order id, used by the child-order fetch, the can-pay check and the password payment.
     */
    private String mOrderId;
    /**
     * Amount payable as text; it is parsed to a float both for display and for the PayDeskActivity
     * extra, so it must be numeric when the pay desk is opened.
     */
    private String totalMoney;
    private String orderState;

    /**
     * Replaced as a whole by each successful child-order parse rather than appended to.
     */
    private ArrayList<OrderBigBean> waitPayBeanList = new ArrayList<>();
    private String market_name;
    private String seller_name;
    private String daicai_name;
    private String daicai_price;
    /**
     * Rounded subtotal (amount times sale price) of the item being summed in the child-order loop.
     */
    private float daic_price;
    /**
     * Running sum of item subtotals; reset to zero in onCreateView before the fetch adds to it.
     */
    private float price;

    /**
     * Cached wallet balance; empty or null means it has not been fetched yet, which
     * SetPassWordTask checks before opening the pay dialog.
     */
    private String balance;
    private EditText firstPassword;
    private EditText secondPassword;
    /**
     * Confirmed new password, kept so SetPassWordTask can store it in UserInfo once the server
     * reports success.
     */
    private String secPd;
    private Dialog setDialog;
    private Context mContext = null;
    private SharedPreferences pref_coupon;

    /**
     * Sets only the order id, amount and state, so the delivery fields stay null and the delivery
     * rows keep their layout defaults.
     */
    public WaitPayFragment(Context context, String order_id, String aemount_payable, String orderState) {
        mOrderId = order_id;
        totalMoney = aemount_payable;
        this.orderState=orderState;
        this.mContext=context;
    }

    private TextView mtvDaicai_name;
    private TextView mtvDaicai_price;
    private String takerName;
    private String takerPhone;
    private String coupon_price;
    private TextView tv_coupon_price;
    private String peisongStatus;
    private RelativeLayout rl_sendName;
    private LinearLayout ll_sendTime;
    private ImageView ivPhone;
    private LinearLayout llRemark;
    private TextView tvRemark;
    private String remark;
    private View viewGrayRemark;
    private View viewGrayTime;

    /**
     * Sets the delivery, fee and coupon values used by onCreateView; the taker's phone is not an
     * argument and must come through setTakerPhone or the intent.
     */
    public WaitPayFragment(Context context, String order_id, String aemount_payable, String orderState,
                           String daicai_price, String takerName, String coupon_price, String peisongStatus,String remark) {
        mOrderId = order_id;
        totalMoney = aemount_payable;
        this.orderState=orderState;
        this.daicai_price=daicai_price;
        this.mContext=context;
        this.takerName=takerName;
        this.coupon_price=coupon_price;
        this.peisongStatus=peisongStatus;
    }
    public String getTakerPhone() {
        return takerPhone;
    }

    /**
     * Supplies the number dialled by the call icon; if it is never set, the call URI is built from
     * a null value.
     */
    public void setTakerPhone(String takerPhone) {
        this.takerPhone = takerPhone;
    }

    private PayPasswordDialog payPasswordDialog;
    private PayPasswordDialog.InputDialogListener inputDialogListener;


    /**
     * Used when the system recreates the fragment; mOrderId is then null, which makes onCreate
     * read every value from the activity intent.
     */
    public WaitPayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the values come from WaitPayActivity's intent, as it passes them.
        if (mOrderId == null) {
            Intent intent = getActivity().getIntent();
            mOrderId = intent.getStringExtra("orderId");
            totalMoney = intent.getStringExtra("allMoney");
            orderState = intent.getStringExtra("orderState");
            daicai_price = intent.getStringExtra("dispash_fee");
            takerName = intent.getStringExtra("takerName");
            coupon_price = intent.getStringExtra("discount_money");
            peisongStatus = intent.getStringExtra("peisongStatus");
            takerPhone = intent.getStringExtra("takePhone");
            mContext = getActivity();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_wait_pay, null);
        tv_coupon_price=(TextView)view.findViewById(R.id.tv_coupon_price);
        rl_sendName=(RelativeLayout)view.findViewById(R.id.rl_sendName);
        ll_sendTime=(LinearLayout)view.findViewById(R.id.ll_sendTime);
        llRemark=(LinearLayout)view.findViewById(R.id.ll_remark);
        tvRemark=(TextView)view.findViewById(R.id.tv_remark);
        viewGrayRemark=view.findViewById(R.id.view_line_remark);
        viewGrayTime=view.findViewById(R.id.view_line_time);

        Log.e(TAG, "orderState"+orderState);
        // A non-empty coupon value must be numeric, or parseFloat throws; it is shown as a
        // negative amount.
        if (!TextUtils.isEmpty(coupon_price)) {
            tv_coupon_price.setText("-¥" + ChrisLeeUtils.formatMoney(Float.parseFloat(coupon_price)));
        }
        pay_small_order_ly = (LinearLayout) view.findViewById(R.id.small_order_ly_pay);
        total = (TextView) view.findViewById(R.id.wait_pay_total_pay);
        // The total row keeps its layout text when no amount was passed.
        if(!TextUtils.isEmpty(totalMoney)){
            total.setText("¥" + ChrisLeeUtils.formatMoney(Float.valueOf(totalMoney)));
        }
        timeTextView = (TextView) view.findViewById(R.id.time);
        ownerAndTypes = (TextView) view.findViewById(R.id.item_small_vegetable_name_pay);
        pay_small_order_ly.setFocusable(true);
        pay_small_order_ly.setFocusableInTouchMode(true);
        pay_small_order_ly.requestFocus();
        pay_order_list = (InnerListView) view.findViewById(R.id.wait_pay_order_list);
        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        pay_order_list.setParentScrollView(parentScrollView);
        // The adapter starts empty; it receives rows only when the child-order task succeeds.
        adapter = new WaitPaySmallOrderAdapter(getActivity());
        pay_order_list.setAdapter(adapter);
        view.findViewById(R.id.pay_right_now).setClickable(true);

        // Each tap asks the server whether the order can still be bought before any pay screen
        // opens, and records a statistics event.
        view.findViewById(R.id.pay_right_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    RequestParams params = AsyncController.iscanfukuan(mOrderId);
                    // The button itself is passed so the callback can grey it out and disable it
                    // when the order has expired.
                    xUtilsNetRequest(params,true,view.findViewById(R.id.pay_right_now));
                StatService.onEvent(mContext, "pay_right_now_WaitPayFragment", "立即付款_订单中心订单详情", 1);
            }
        });
        // The pay button only stays visible when the state is exactly "待付款" (awaiting payment).
        if(!"待付款".equals(orderState)){
            view.findViewById(R.id.pay_right_now).setVisibility(View.GONE);
        }
        // Starts the fetch before the remaining views are looked up; onPostExecute runs on the
        // main thread after onCreateView returns, so all views it touches are bound by then.
        new GetChildOrderListByParentIdTask().execute();

        mtvDaicai_name = (TextView)view.findViewById(R.id.daicai_name);
        mtvDaicai_price=(TextView)view.findViewById(R.id.daicaifee_price);
        if (!TextUtils.isEmpty(daicai_price)) {
            mtvDaicai_price.setText("¥"+ChrisLeeUtils.formatMoney(Float.parseFloat(daicai_price)));
        }
        ivPhone = (ImageView) view.findViewById(R.id.iv_taker_call);
        // Default label, which the delivery branch below may overwrite; for any other delivery
        // mode, the layout's own visibility is kept.
        mtvDaicai_name.setText("带菜员："+takerName);
        // 根据配送方式和订单状态控制带菜员与送达时间的显示
        if ("自提".equals(peisongStatus)) {
            // Self-pickup ("自提") hides the courier row, the delivery time row and its divider.
            rl_sendName.setVisibility(View.GONE);
            ll_sendTime.setVisibility(View.GONE);
            viewGrayTime.setVisibility(View.GONE);

        }
        else if("配送".equals(peisongStatus)){
            rl_sendName.setVisibility(View.VISIBLE);
            ll_sendTime.setVisibility(View.VISIBLE);
            viewGrayTime.setVisibility(View.VISIBLE);
            // For delivery ("配送") not yet accepted, the name line shows the state and the phone
            // and time rows are hidden.
            if ("未接单".equals(orderState)) {
                mtvDaicai_name.setText("带菜员：" + orderState);
                ivPhone.setVisibility(View.GONE);
                ll_sendTime.setVisibility(View.GONE);
                viewGrayTime.setVisibility(View.GONE);
            }
            else if ("已接单".equals(orderState)) {
                mtvDaicai_name.setText("带菜员:"+takerName);
                ivPhone.setVisibility(View.VISIBLE);
            }else if("待付款".equals(orderState)){
                mtvDaicai_name.setText("订单状态："+orderState);
                ivPhone.setVisibility(View.GONE);
                ll_sendTime.setVisibility(View.GONE);
                viewGrayTime.setVisibility(View.GONE);
            }
        }
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials directly instead of opening the dialer, which on Android needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + takerPhone));
                mContext.startActivity(intent);
            }
        });
        // Resets the running item sum each time the view is rebuilt, since the new child-order
        // fetch adds to it.
        price=0.00f;
        return view;
    }

    /**
     * Creates the dialog and its listener only once; later calls reuse that dialog, so the balance
     * passed on the first call is the one it was built with.
     */
    private void showDialogPayPassword(String balance) {
        if (payPasswordDialog == null) {
            payPasswordDialog = new PayPasswordDialog(getActivity(), R.style.mystyle, R.layout.dialog_pay_password, balance,getActivity());
            inputDialogListener = new PayPasswordDialog.InputDialogListener() {

                @Override
                public void onOK(String password) {
                    // The entered password goes straight to OrderPayTask; the dialog stays open
                    // until that task dismisses it or the activity finishes.
                    new OrderPayTask().execute(password);
                }
            };
            payPasswordDialog.setListener(inputDialogListener);
        }
        payPasswordDialog.show();
    }
    /**
     * Builds the set-password dialog once and reuses it. Both buttons route to this fragment's
     * onClick, which reads the two EditText fields kept here.
     */
    void showDialogSet() {
        if (setDialog == null) {
            setDialog = new Dialog(getActivity(), R.style.dialog);

            View dialogView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_password_set, null);

            dialogView.findViewById(R.id.sure_set_pwd).setOnClickListener(this);
            dialogView.findViewById(R.id.cancle_set_pwd).setOnClickListener(this);

            setDialog.setCanceledOnTouchOutside(true);
            setDialog.setContentView(dialogView);

            firstPassword = (EditText) dialogView.findViewById(R.id.first_password);
            secondPassword = (EditText) dialogView.findViewById(R.id.sec_password);
            // 设置window属性

            Window win = setDialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Stretches the dialog window to fill the screen in both directions.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            win.setAttributes(lp);
        }
        setDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Validation runs in a fixed order, and each failure shows one toast and stops: empty
        // first entry, length other than 6, empty confirmation, mismatch, then an all-zero value,
        // which also clears both fields.
        switch (v.getId()) {
            case R.id.sure_set_pwd:
                String firstPd = firstPassword.getText().toString();
                secPd = secondPassword.getText().toString();
                if (firstPd.isEmpty()) {
                    Toast.makeText(getActivity(), "请输入密码!", Toast.LENGTH_SHORT).show();
                } else if (firstPd.length() != 6) {
                    Toast.makeText(getActivity(), "请输入6位支付密码!", Toast.LENGTH_SHORT).show();
                } else if (secPd.isEmpty()) {
                    Toast.makeText(getActivity(), "请输入确认密码!", Toast.LENGTH_SHORT).show();
                } else if (!firstPd.equals(secPd)) {
                    Toast.makeText(getActivity(), "两次输入的不一致，请核对后再输入!", Toast.LENGTH_SHORT).show();
                } else if (secPd.equals("000000")) {
                    Toast.makeText(getActivity(), "密码设置过于简单，请重新设置!", Toast.LENGTH_SHORT).show();
                    firstPassword.setText("");
                    secondPassword.setText("");
                } else {
                    // The dialog closes as soon as the request starts; success or failure is
                    // reported later by SetPassWordTask.
                    new SetPassWordTask().execute(UserInfo.getInstance().getUserId(), secPd);
                    setDialog.dismiss();
                }
                break;
            case R.id.cancle_set_pwd:
                // Cancel only dismisses an existing dialog and leaves the typed text in place for
                // the next show.
                if(setDialog!=null){
                    setDialog.dismiss();
                }
                break;

        }
    }

    /**
     * 获取订单商品详情
     */
    private class GetChildOrderListByParentIdTask extends AsyncTask<String, String, String> {
        /**
         * Network call on the background thread; the order id is read from the field, not from
         * execute arguments.
         */
        @Override
        protected String doInBackground(String... params) {
            return HttpData.getChildOrderListByParent(mOrderId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty or null response leaves the list and the labels unchanged.
            if (result == null || result.isEmpty()) {
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    if (errorCode.equals("SUCCESS")) {
                        // modelList holds one OrderBigBean per stall, each carrying its item rows
                        // in getSmallLists().
                        waitPayBeanList =new OrderBigBean().parse(jsonObject.optString("modelList"));
                        if(waitPayBeanList != null && waitPayBeanList.size()>0){
                            adapter.refreshUi(waitPayBeanList);
                            // Adds up each item's rounded subtotal. For example, amount "3" and
                            // sale price "2.5" give 7.5, which is formatted, parsed back and added
                            // to price.
                            for(int j = 0; j<waitPayBeanList.size();j++){
                                OrderBigBean bigBean = waitPayBeanList.get(j);
                                for(int i = 0;i<bigBean.getSmallLists().size();i++){
                                    Log.i("tag",bigBean.getSmallLists().size() + "-----size"+"----"+bigBean.getSmallLists().get(i).getSale_price()+"--"+bigBean.getSmallLists().get(i).getAmount());
                                    String saleprice=bigBean.getSmallLists().get(i).getSale_price();
                                    String amount=bigBean.getSmallLists().get(i).getAmount();
                                    if(!TextUtils.isEmpty(amount)&!TextUtils.isEmpty(saleprice)) {
                                        // The amount must be a whole number here, because
                                        // Integer.valueOf throws NumberFormatException on text
                                        // such as "1.5".
                                        float total = Integer.valueOf(amount) * Float.valueOf(saleprice);

                                        daic_price=Float.valueOf(ChrisLeeUtils.formatMoney(total));
                                    }
                                    price+=daic_price;
                                }
                            }
                            // The remark and the delivery rule are taken from the first stall
                            // only; with no remark, the row and its divider are hidden.
                            remark=waitPayBeanList.get(0).getRemark();
                            if (TextUtils.isEmpty(remark)) {
                                llRemark.setVisibility(View.GONE);
                                viewGrayRemark.setVisibility(View.GONE);
                            }
                            else {
                                llRemark.setVisibility(View.VISIBLE);
                                viewGrayRemark.setVisibility(View.VISIBLE);
                                tvRemark.setText(remark);
                            }

                            String orderTime=waitPayBeanList.get(0).getDispatch_rule();
                            if (!TextUtils.isEmpty(orderTime)){
                                // The rule is split on "|", and the second part's last token after
                                // a space becomes the end time. For example, "08:00 | today 10:00"
                                // shows "08:00-10:00", and a rule with no "|" shows only its first
                                // part.
                                String[] tmpTimes = orderTime.split("\\|");
                                if (tmpTimes.length > 1) {
                                    String[] subTimes = tmpTimes[1].trim().split(" ");
                                    if (subTimes.length > 1)
                                        timeTextView.setText("送达时间：" + tmpTimes[0].trim()+"-"+tmpTimes[1].trim().split(" ")[1]);
                                    else
                                        timeTextView.setText("送达时间：" + tmpTimes[0].trim()+"-"+ tmpTimes[1].trim());
                                }else
                                    timeTextView.setText("送达时间：" + tmpTimes[0].trim());

                                timeTextView.setVisibility(View.VISIBLE);
                            }
                            // Counts item rows across all stalls, skipping stalls with a null or
                            // empty list. For example, stalls with 3 and 1 items give "2个摊位
                            // 4种菜品" (2 stalls, 4 dishes).
                            int num = 0;
                            for (OrderBigBean bigBean:waitPayBeanList){
                                if(bigBean.getSmallLists() != null && bigBean.getSmallLists().size()>0 ){
                                    int size = bigBean.getSmallLists().size();
                                    num = num + size;
                                }
                            }
                            ownerAndTypes.setText(waitPayBeanList.size()+"个摊位"+"    "+num+"种菜品");
                            daicai_name=waitPayBeanList.get(0).getDispatch_name();
                        }
                    } else {
                        String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and whatever was set before the parse
                    // error stays on screen.
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Fetches the wallet so the pay-password dialog can show a balance. It is started only from
     * SetPassWordTask, when no balance has been cached yet.
     */
    private class GetMyWalletInfoTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return HttpData.getBalances(UserInfo.getInstance().getUserId(),"1","10");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null || result.isEmpty()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                if (errorCode.equals("SUCCESS")) {
                    // Caches the balance for later dialogs, then opens the pay-password dialog; a
                    // non-SUCCESS code opens nothing.
                    balance=JSONUtils.getString(jsonObject,"balance","");
                    showDialogPayPassword(balance);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 使用支付密码支付订单
     */

    private class OrderPayTask extends AsyncTask<String,String,String>{
        @Override
        protected String doInBackground(String... params) {
            String password=params[0];
            // Pays the order with the entered password, passing an empty string as the second
            // argument.
            return HttpData.dadaPay(mOrderId, "", password,UserInfo.getInstance().getUserId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply counts as a failure: a toast is shown and the password dialog is
            // closed so the user can try again.
            if (result==null||result.isEmpty()){
                Toast.makeText(getContext(),"支付失败！",Toast.LENGTH_SHORT).show();
                payPasswordDialog.dismiss();
            }else{
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String errorCode=JSONUtils.getString(jsonObject,"error_code","");
                    String errorMsg=JSONUtils.getString(jsonObject,"error_msg","");
                    if (errorCode.equals("SUCCESS")){
                        Toast.makeText(getContext(),"支付成功！",Toast.LENGTH_SHORT).show();
                        // On success, the host activity is closed, which also removes this
                        // fragment and its dialog.
                        getActivity().finish();
                    }else{
                        Log.i("tag", errorMsg +"---------");
                        Toast.makeText(getContext(),"支付失败！",Toast.LENGTH_SHORT).show();
                        payPasswordDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // When the reply is not valid JSON, no toast is shown and the password dialog
                    // stays open.
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sends the new password for the current user and, on success, continues straight into
     * payment.
     */
    private class SetPassWordTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String uidParam = params[0];
            String pwdParam = params[1];
            return HttpData.setPassword(uidParam, pwdParam);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null || result.isEmpty()) {
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    if (errorCode.equals("SUCCESS")) {
                        // UserInfo is updated only after the server accepts the password, which is
                        // why secPd is kept in a field.
                        UserInfo.getInstance().setPassword(secPd);
                        Toast.makeText(getContext(), "设置密码成功!", Toast.LENGTH_SHORT).show();
                        // With no cached balance, the wallet is fetched first and that task opens
                        // the dialog; otherwise the dialog opens at once.
                        if (TextUtils.isEmpty(balance))
                            new GetMyWalletInfoTask().execute();
                        else
                            showDialogPayPassword(balance);
                    }
                    else {
                        String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                        // Any non-SUCCESS code shows the same network message, regardless of
                        // error_msg.
                        Toast.makeText(getContext(), "当前网络不稳定", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with StatService.onPause so the statistics service can track time spent on this
        // page.
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Posts the can-pay request built by AsyncController. The answer's is_can_buy field decides
     * between opening the pay desk and disabling the button that was passed in.
     */
    private void xUtilsNetRequest(RequestParams params, boolean isLoading, final View view){
        LogUtils.i("result", TAG, "--params=" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            // setBackground needs API 16, and this annotation silences the lint check for it.
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(String result) {
                LogUtils.i("result", TAG, "--result--onSuccess="+result);

                try {
                    JSONObject jsonObj=new JSONObject(result);
                   String can= JSONUtils.optString(jsonObj,"is_can_buy","");
                    // Only the exact string "1" allows payment; a missing field defaults to "" and
                    // is treated as expired.
                    if("1".equals(can)){
                        Intent intent = new Intent();
                        intent.setClass(mContext, PayDeskActivity.class);
                        intent.putExtra("isWaitPay", true);
                        intent.putExtra("orderid_waitPay", mOrderId);
                        Log.e(TAG, "totalMoney==="+totalMoney );
                        // The pay desk receives the amount as a float, so totalMoney must parse
                        // here or the tap throws.
                        intent.putExtra("amount_payable", Float.parseFloat(totalMoney));
                        getActivity().startActivity(intent);
                    }else{
                        ChrisLeeUtils.showToast("该订单已超时，请重新下单",mContext);
                        // Greys the pay button and stops it from taking further clicks until the
                        // view is rebuilt.
                        view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_all_radiu));
                        view.setClickable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the button stays enabled, so the user can tap
                // again.
                LogUtils.i("result", TAG, "--result--onError="+ex+"::"+isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                LogUtils.i("result", TAG, "--result--onFinished");
            }
        });
    }
}
