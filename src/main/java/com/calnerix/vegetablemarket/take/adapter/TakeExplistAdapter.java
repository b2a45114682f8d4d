/*
 * Lists the seller orders a courier can pick up, and runs the pickup from a confirmation dialog.
 * Tapping a row's get button starts getOrderListByIdTask to fetch that order's items and at once
 * opens the dialog, whose ListView uses the shared SendOrderDetailItemAdapter; the items appear
 * when the task's result arrives and setData refreshes it. The dialog is built once and reused,
 * with currentBean telling its confirm button which order to send. Confirming runs
 * UpdateOrderTask, which shows a progress dialog, posts the update and, on SUCCESS, closes the
 * dialog, calls daiquOkCallBackListener and shows a toast.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.take.bean.DaiquChildBean;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代取的adapter
 */
public class TakeExplistAdapter extends BaseAdapter {

    private List<DaiquChildBean> mList;
    private Context mcContext;
    private LayoutInflater mInflater;
    /**
     * Static, so one listener is shared by every instance; it is set by assigning the field and
     * called after a pickup succeeds.
     */
    public static DaiquOkCallBackListener daiquOkCallBackListener;
    /**
     * Built on the first showDialog call and reused afterwards.
     */
    private Dialog dialog;
    private ProgressDialog mProgressDialog;
    /**
     * Kept from the first build so later showDialog calls can put in another order's code and
     * stall name.
     */
    private TextView code, sellerNameTextView;
    // 对话框当前显示的订单
    private DaiquChildBean currentBean;

    /**
     * The detail adapter is made here, before any dialog, so the fetch task has a target for
     * setData.
     */
    public TakeExplistAdapter(Context context, List<DaiquChildBean> list) {
        mcContext = context;
        this.mInflater = LayoutInflater.from(mcContext);
        this.mList = list;
        adapter = new SendOrderDetailItemAdapter(mcContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DaiquChildBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_take_order_today_exp, null);
            viewHolder.sellerName = (TextView) convertView.findViewById(R.id.item_take_exp_seller_name);
            viewHolder.sellerNo = (TextView) convertView.findViewById(R.id.item_take_exp_seller_no);
            viewHolder.productType = (TextView) convertView.findViewById(R.id.item_take_exp_product_type);
            viewHolder.takeGet = (TextView) convertView.findViewById(R.id.item_take_exp_get);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DaiquChildBean bean = mList.get(position);
        viewHolder.sellerName.setText(bean.getTanweiName());
        // A seller number of 12 shows as "12摊位号".
        viewHolder.sellerNo.setText(bean.getSellerNum() + "摊位号");
        viewHolder.productType.setText(bean.getCount());

        viewHolder.takeGet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fetch and the dialog start together, so the dialog opens before the items
                // are loaded.
                String id = bean.getChildOrderId();
                new getOrderListByIdTask().execute(id);
                showDialog(bean);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView sellerName, sellerNo, productType, takeGet;
    }
    
    /**
     * Shared by the dialog's list and getOrderListByIdTask; one instance serves every order shown.
     */
    SendOrderDetailItemAdapter  adapter;
    //获取小订单详情
    private class getOrderListByIdTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // doInBackground runs off the main thread, so the network call is made here;
            // onPostExecute then runs on the main thread and may update the adapter.
            String id = params[0];
            return HttpData.getOrderListByChildId(id);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject o = new JSONObject(result);
                    // Only the error_code "SUCCESS" loads the items from modelList; any other
                    // code, an empty result or bad JSON leaves the list as it was.
                    if (o.optString("error_code").equals("SUCCESS")) {
                        ArrayList<OrderSmallBean> beans = new OrderSmallBean().parse(o.optString("modelList"));
                        adapter.setData(beans);  
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the non-cancelable progress dialog on first use and reuses it, setting title and
     * message each time.
     */
    protected void showProgressDialog(String strTitle, String strMessage) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mcContext);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setTitle(strTitle);
        mProgressDialog.setMessage(strMessage);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        DialogTool.dismissDialog(mProgressDialog);
    }

    void showDialog(final DaiquChildBean bean) {
        currentBean = bean;
        // The first call inflates the layout, wires the list and both buttons and stretches the
        // window to fill its parent; later calls only refresh the two text fields.
        if (dialog == null) {
            dialog = new Dialog(mcContext, R.style.dialog);
            View view = LayoutInflater.from(mcContext).inflate(R.layout.dialog_confirm_receipt_detail, null);
            ListView coupon_list = (ListView) view.findViewById(R.id.confirm_list_dialog);
            coupon_list.setAdapter(adapter);
            sellerNameTextView = (TextView) view.findViewById(R.id.dialog_confirm_name);
            sellerNameTextView.setText(bean.getTanweiName());
            code = (TextView) view.findViewById(R.id.dialog_confirm_code);
            code.setText(bean.getOffline_password());

            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads currentBean at click time rather than the bean this listener was made
                    // with, because the listener is set once and the dialog is reused for other
                    // orders.
                    new UpdateOrderTask().execute(currentBean.getChildOrderId(), currentBean.getDispatch_id(), currentBean.getDispatch_name());
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });

            // Touching outside closes the dialog, the same as cancel.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            win.setAttributes(lp);
        } else {
            code.setText(bean.getOffline_password());
            sellerNameTextView.setText(bean.getTanweiName());
        }
        dialog.show();
    }

    private class UpdateOrderTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Parameters arrive in the order the confirm button passes them: child order id,
            // dispatch id, dispatch name.
            String id = params[0];
            String dispatch_id = params[1];
            String dispatch_name = params[2];
            return HttpData.userExpUpdateOrder(id, "02", "01", dispatch_id, dispatch_name);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("change", "=====result,da" + result);
            // The progress dialog is dismissed before the result is checked, so it closes even
            // when the response is empty or fails to parse.
            dismissProgressDialog();
            if (result != null && !result.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = JSONUtils.getString(jsonObject, "error_code", "");
                    if (code.equals("SUCCESS")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (daiquOkCallBackListener != null) {
                            daiquOkCallBackListener.daiQuOk();
                        }
                        Toast.makeText(mcContext, "取货成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        // On any other code the response's error_msg is shown and the confirmation
                        // dialog stays open.
                        Toast.makeText(mcContext, jsonObject.optString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the progress dialog is up while
            // the request is out.
            showProgressDialog("", "正在取货...");
        }
    }

    /**
     * Called once for each successful pickup, after the dialog is closed.
     */
    public interface DaiquOkCallBackListener {

        public abstract void daiQuOk();
    }
}
