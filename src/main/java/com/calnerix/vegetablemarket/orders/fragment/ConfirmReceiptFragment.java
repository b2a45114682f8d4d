/*
 * Shows one order that is waiting for receipt confirmation and lets the buyer confirm it. The
 * order id, amounts, dispatcher id, name and phone come in through the argument constructor. They
 * are saved to and restored from the instance-state Bundle, and feed the header text set in
 * onCreateView. onCreateView then starts GetChildOrderListByParentIdTask, whose reply fills the
 * list adapter, the remark, the delivery-time line and the stall and dish counts. Tapping confirm
 * opens a dialog; its sure button posts message 1 to the handler, which dismisses the dialog and
 * runs SureOrderTask, and a SUCCESS reply opens EvaluateActivity and finishes the host activity.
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
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.EvaluateActivity;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.orders.adapter.ConfirmReceiptAdapter;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order data lives in plain instance fields. Only the seven fields written in onSaveInstanceState
 * survive when the framework re-creates the fragment through the no-argument constructor.
 */
public class ConfirmReceiptFragment extends Fragment{
    private String orderId;
    private String total;
    private String disId;
    private TextView onwerAndType;
    private TextView totalTextView;
    private TextView timeTextView;
    private TextView taker_name;
    private String dispatchName;
    private ImageView call;
    private String phone;
    private TextView mtvDaicai_price;
    private ConfirmReceiptAdapter adapter;
    private InnerListView receipt_order_list;
    private ScrollView parentScrollView;
    private String orderState;
    private Dialog dialog;
    private Dialog evaluationDialog;
    private LinearLayout order_ly_receipt;
    /**
     * Replaced as a whole by the parsed child-order list; element 0 supplies the remark, the
     * dispatch rule and the dispatcher name shown on screen.
     */
    private ArrayList<OrderBigBean> list = new ArrayList<OrderBigBean>();
    private float price;
    private LinearLayout llRemark;
    private TextView tvRemark;
    private String remark;
    private View viewGrayRemark;
    private View viewGrayTime;
    private String coupon_price;
    private TextView tv_coupon_price;
    private SharedPreferences pref_coupon;
    /**
     * Delivery fee as a float, always shown with a ¥ prefix; it stays 0 if the fragment is
     * re-created without a Bundle.
     */
    private float daic_price;
    private String daicai_name;
    /**
     * Needed so the framework can re-create the fragment; the fields are then refilled only from
     * the Bundle in onCreate.
     */
    public ConfirmReceiptFragment(){
    }
    /**
     * daic_price is parsed at once, so it must be a float string, e.g. "5.5" becomes 5.5f;
     * Float.parseFloat throws on null or non-numeric text. The other values stay strings and are
     * parsed later only when non-empty.
     */
    public ConfirmReceiptFragment(Context mContext,String orderId,String total,String disId,String disName,String phone,String coupon_price,String daic_price,String orderState){
        this.orderId=orderId;
        this.total=total;
        this.disId=disId;
        this.dispatchName=disName;
        this.phone=phone;
        this.coupon_price=coupon_price;
        this.daic_price=Float.parseFloat(daic_price);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null Bundle means the fragment is being re-created, so the values saved in
        // onSaveInstanceState refill the fields left empty by the no-argument constructor.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId");
            total = savedInstanceState.getString("total");
            disId = savedInstanceState.getString("disId");
            dispatchName = savedInstanceState.getString("dispatchName");
            phone = savedInstanceState.getString("phone");
            coupon_price = savedInstanceState.getString("coupon_price");
            daic_price = savedInstanceState.getFloat("daic_price");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or the restored fields come back
        // null or 0.
        outState.putString("orderId", orderId);
        outState.putString("total", total);
        outState.putString("disId", disId);
        outState.putString("dispatchName", dispatchName);
        outState.putString("phone", phone);
        outState.putString("coupon_price", coupon_price);
        outState.putFloat("daic_price", daic_price);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_confirm_receipt,null);
        order_ly_receipt = (LinearLayout) view.findViewById(R.id.order_ly_receipt);
        onwerAndType = (TextView) view.findViewById(R.id.type_total_receipt);
        llRemark = (LinearLayout) view.findViewById(R.id.ll_remark);
        tvRemark = (TextView) view.findViewById(R.id.tv_remark);
        viewGrayRemark = view.findViewById(R.id.view_line_remark);
        viewGrayTime = view.findViewById(R.id.view_line_time);
        tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
        // The coupon is shown as a deduction, e.g. "3" gives "-¥" followed by formatMoney(3.0f); a
        // null or empty coupon_price leaves the text as inflated.
        if(!TextUtils.isEmpty(coupon_price)){
            tv_coupon_price.setText("-¥"+ChrisLeeUtils.formatMoney(Float.parseFloat(coupon_price)));
        }
        totalTextView = (TextView) view.findViewById(R.id.total_receipt);
        mtvDaicai_price = (TextView) view.findViewById(R.id.daicaifee_price);
        // Unlike the coupon and total, the delivery fee is always set, since it is already a
        // float.
        mtvDaicai_price.setText("¥"+ChrisLeeUtils.formatMoney(daic_price));
        if(!TextUtils.isEmpty(total)){
            totalTextView.setText("¥"+ChrisLeeUtils.formatMoney(Float.parseFloat(total)));
        }
        timeTextView = (TextView) view.findViewById(R.id.take_time_receipt);
        taker_name = (TextView) view.findViewById(R.id.taker_name_receipt);
        call = (ImageView) view.findViewById(R.id.taker_call_receipt);
        // Gives the top layout focus when the view is built; resetFoucus repeats the same three
        // calls later.
        order_ly_receipt.setFocusable(true);
        order_ly_receipt.setFocusableInTouchMode(true);
        order_ly_receipt.requestFocus();
        receipt_order_list = (InnerListView) view.findViewById(R.id.receipt_order_list);
        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        receipt_order_list.setParentScrollView(parentScrollView);
        adapter = new ConfirmReceiptAdapter(getActivity());
        receipt_order_list.setAdapter(adapter);
        // The confirm button only opens the dialog; the request waits for the dialog's sure
        // button.
        view.findViewById(R.id.confirm_receipt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),phone,Toast.LENGTH_SHORT).show();
                Log.i("tag",phone+"-----------");
                // ACTION_CALL places the call directly rather than opening the dialer, which needs
                // the CALL_PHONE permission; a null or empty phone skips the call.
                if(!TextUtils.isEmpty(phone)){
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
                    getActivity().startActivity(intent);
                }
            }
        });
        // Loading starts only after every view is bound, because onPostExecute writes into these
        // views.
        new GetChildOrderListByParentIdTask().execute();
        return view;
    }

    /**
     * Lets the host move focus back to the top layout; the null check makes it do nothing before
     * onCreateView has run.
     */
    public void resetFoucus() {
        if (order_ly_receipt != null) {
            order_ly_receipt.setFocusable(true);
            order_ly_receipt.setFocusableInTouchMode(true);
            order_ly_receipt.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // StatService.onResume and onPause are paired so the page's visible time is recorded.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @SuppressLint("InflateParams")
    void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dialog);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_confirm_receipt, null);
            Button sure = (Button) view.findViewById(R.id.sure);
            sure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Sure goes through the handler with what = 1; any other what value falls to
                    // default and does nothing.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            });

            view.findViewById(R.id.cancle).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismisses only when the dialog is showing.
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                    });

            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            Window win = dialog.getWindow();
            LayoutParams lp = win.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the fragment and handles
     * messages there.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The dialog closes before the request starts, so the reply toast or the next
                    // screen appears without it.
                    dialog.dismiss();
                    new SureOrderTask().execute();

                    break;

                default:
                    break;
            }
            ;
            super.handleMessage(msg);
        }
    };

    /**
     * Same build-once pattern as showDialog; its sure button opens EvaluateActivity with the same
     * extras as SureOrderTask's success path and finishes the host activity.
     */
    private void evaluationImmediatelyDialog() {
        if (evaluationDialog == null) {
            evaluationDialog = new Dialog(getActivity(), R.style.dialog);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_judge, null);
            Button sure = (Button) view.findViewById(R.id.sure);
            sure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Toast.makeText(getActivity(), "操作成功！", Toast.LENGTH_SHORT).show();
                    evaluationDialog.dismiss();
                    Intent in = new Intent(getActivity(), EvaluateActivity.class);
                    in.putExtra("orderId", orderId);
                    in.putExtra("disptuid", disId);
                    startActivity(in);
                    getActivity().finish();
                }
            });

            view.findViewById(R.id.cancle).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.e("123", "cancle");
                            if (evaluationDialog.isShowing())
                                evaluationDialog.dismiss();
                        }
                    });

            evaluationDialog.setCanceledOnTouchOutside(true);
            evaluationDialog.setContentView(view);
            Window win = evaluationDialog.getWindow();
            LayoutParams lp = win.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
        evaluationDialog.show();
    }
    /**
     * Fetches the child orders for orderId on a background thread, then parses the reply and
     * updates the views on the UI thread.
     */
    private class GetChildOrderListByParentIdTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return HttpData.getChildOrderListByParent(orderId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty reply returns early, leaving every view as inflated.
            if (result == null || result.isEmpty()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String errorCode = JSONUtils.getString(jsonObject, "error_code",
                        "");
                Log.i("lee","=====================errorCode"+errorCode);
                // Only the exact string SUCCESS counts; a missing error_code reads as "" and goes
                // to the error branch.
                if (errorCode.equals("SUCCESS")) {
                    list = new OrderBigBean().parse(jsonObject
                            .optString("modelList"));
                    Log.i("lee","=====================list===="+list);
                    // An empty or null parsed list returns before the adapter is touched, so the
                    // remark, time and counts keep their layout defaults.
                    if (list == null || list.size() <= 0){
                        return;
                    }
                    adapter.refreshUi(list);
                    for(int j=0; j < list.size();j++){
                        OrderBigBean bean = list.get(j);
                        for (int k = 0; k < bean.getSmallLists().size(); k++){
                            Log.i("tag",bean.getSmallLists().size()+"-----size"+"----"+bean.getSmallLists().get(k).getSale_price()+"--"+bean.getSmallLists().get(k).getAmount());
                            String saleprice = bean.getSmallLists().get(k).getSale_price();
                            String amount = bean.getSmallLists().get(k).getAmount();
                            if(!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(saleprice)){
                                float itemPrice = (float)Integer.valueOf(amount)* Float.valueOf(saleprice);
                            }
                            price+=daic_price;
                        }
                    }
                    // The remark comes from the first child order only; an empty remark hides both
                    // the row and its divider line.
                    remark = list.get(0).getRemark();
                    if(TextUtils.isEmpty(remark)){
                        llRemark.setVisibility(View.GONE);
                        viewGrayRemark.setVisibility(View.GONE);
                    }else{
                        llRemark.setVisibility(View.VISIBLE);
                        viewGrayRemark.setVisibility(View.VISIBLE);
                        tvRemark.setText(remark);
                    }
                        OrderBigBean bean=list.get(0);
                        String orderTime=bean.getDispatch_rule();
                    Log.i("lee","==============orderTime="+orderTime);
                    if (!TextUtils.isEmpty(orderTime)){
                        // The dispatch rule is split on "|" and only the last space-separated word
                        // of the second part is kept. For example, "10:00 | day 12:00" gives
                        // "10:00-12:00", "10:00|12:00" gives "10:00-12:00", and "10:00" alone
                        // gives just "10:00".
                        String[] tmpTimes=orderTime.split("\\|");
                        if (tmpTimes.length>1){
                            String[ ]  subTimes= tmpTimes[1].trim().split(" ");
                            if (subTimes.length>1){
                                timeTextView.setText("送达时间："+tmpTimes[0].trim()+"-"+tmpTimes[1].trim().split(" ")[1]);
                            }else{
                                timeTextView.setText("送达时间："+tmpTimes[0].trim()+"-"+tmpTimes[1].trim());
                            }

                        }else{
                            timeTextView.setText("送达时间："+tmpTimes[0].trim());
                        }
                        timeTextView.setVisibility(View.VISIBLE);
                    }
                    // Totals the item rows across all child orders, skipping null or empty lists.
                    // For example, two stalls with 3 and 1 items give "2个摊位    4种菜品".
                    int num = 0;
                    for(OrderBigBean bigBean:list){
                        if(bigBean.getSmallLists()!=null){
                            if(bigBean.getSmallLists().size() > 0 ){
                                int size=bigBean.getSmallLists().size();
                                num+=size;
                            }
                        }
                    }
                        onwerAndType.setText(list.size() + "个摊位" + "    " + num +"种菜品");
                    // bean is still element 0, so the dispatcher name comes from the first child
                    // order.
                    taker_name.setText("带菜员：" + bean.getDispatch_name());

                } else {
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg",
                            "");
                    // The toast needs an attached activity; the isAdded check prevents a null
                    // getActivity() when the fragment is detached before the reply arrives.
                    if(ConfirmReceiptFragment.this!=null && ConfirmReceiptFragment.this.isAdded()) {
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the receipt confirmation for orderId with the two fixed codes "03" and "02", and moves
     * to evaluation on success.
     */
    private class SureOrderTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return HttpData.sureOrder(orderId, "03", "02");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null || result.isEmpty()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String errorCode = JSONUtils.getString(jsonObject, "error_code",
                        "");
                // Checked after parsing but before any use of getActivity(), since the fragment
                // may have been detached while the request ran.
                if (!isAdded()) {
                    return;
                }
                if (errorCode.equals("SUCCESS")) {
                    // On success the host activity is finished after EvaluateActivity starts, so
                    // going back does not return to this confirmation screen.
                    Toast.makeText(getActivity(), "已收货!", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(getActivity(), EvaluateActivity.class);
                    in.putExtra("orderId", orderId);
                    in.putExtra("disptuid", disId);
                    startActivity(in);
                    getActivity().finish();
                } else {
                    // A missing error_msg reads as "", which still shows an empty toast.
                    String error = JSONUtils.getString(jsonObject, "error_msg", "");
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
