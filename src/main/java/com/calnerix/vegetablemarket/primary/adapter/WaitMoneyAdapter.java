/*
 * Binds a list of NewOrderBean orders to rows of an order list. For each row it picks which action
 * buttons show, and their labels, from the order's type code and status text. Tapping a row or its
 * pay button opens the order screen that matches that text. refreshUi replaces or extends the
 * shared list and then redraws. The cancel button starts RemoveOrderAsyncTask, which calls the
 * server off the main thread and, on a "SUCCESS" error_code, invokes the static
 * waitMOneyDeleteOrRemoveOrderOK callback, so that field must be assigned before any removal
 * finishes.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.EvaluateActivity;
import com.calnerix.vegetablemarket.orders.activity.ConfirmReceiptActivity;
import com.calnerix.vegetablemarket.orders.activity.PickupSelfAcitivity;
import com.calnerix.vegetablemarket.orders.activity.WaitPayActivity;
import com.calnerix.vegetablemarket.primary.bean.NewOrderBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单列表的布局适配器
 */
public class WaitMoneyAdapter extends BaseAdapter {
    /**
     * Built once in the constructor and reused for every row: a null or failed URL shows
     * caipindefault, and images are cached in memory and on disk and decoded as RGB_565 to use
     * less memory.
     */
    protected DisplayImageOptions imageOptions;
    private Context mContext;
    /**
     * Holds the caller's list object itself, so refreshUi's clear and addAll also change the list
     * the caller passed in.
     */
    private List<NewOrderBean> mList;
    private LayoutInflater inflater;
    public static final String TAG = "WaitMoneyAdapter";
    private int passIndex;//标记位置
    /**
     * Static, so one listener is shared by every adapter instance; both async tasks call it
     * without checking it for null.
     */
    public static WaitMOneyDeleteOrRemoveOrderOK waitMOneyDeleteOrRemoveOrderOK;
    /**
     * Takes the inflater from the given context, which is also used later to start activities and
     * show toasts.
     */
    public WaitMoneyAdapter(Context context, List<NewOrderBean> mlist) {
        mContext= context;
        mList= mlist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the ID, so IDs follow list order rather than order identity.
        return position;
    }

    /**
     * With isClear true the list is emptied first, so refreshUi(null, true) leaves an empty list;
     * with isClear false a page of 10 is appended after, say, 20 existing rows, giving 30; a null
     * or empty list adds nothing; the list always redraws at the end.
     */
    public void refreshUi(List<NewOrderBean> list, boolean isClear) {
        Log.i("allOrder","--all,waitMOney,888=");
        if (isClear) {
            Log.i("allOrder","--all,waitMOney,999=,isClear="+isClear);
            mList.clear();
        }
        if (list != null && list.size() > 0) {
            Log.i("allOrder","--all,waitMOney,1000=,isClear="+isClear);
            mList.addAll(list);
        }
        notifyDataSetChanged();
        Log.i("allOrder","--all,waitMOney,1110=,isClear="+isClear);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        passIndex=position;
        ViewHolder viewHolder = null;
        // Inflates and looks up child views only for a new row; the holder is stored as the view's
        // tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.unfinished_order_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.my_order_item_state = (TextView) convertView.findViewById(R.id.my_order_item_state);
            viewHolder.my_order_item_id = (TextView) convertView.findViewById(R.id.my_order_item_id);
            viewHolder.my_order_item_peisong = (TextView) convertView.findViewById(R.id.my_order_item_peisong);
            viewHolder.my_order_item_date = (TextView) convertView.findViewById(R.id.my_order_item_date);
            viewHolder.my_order_item_time = (TextView) convertView.findViewById(R.id.my_order_item_time);

            viewHolder.unfinished_order_detail_rl = (RelativeLayout) convertView.findViewById(R.id.unfinished_order_detail_rl);
            viewHolder.my_order_item_img = (ImageView) convertView.findViewById(R.id.my_order_item_img);
            viewHolder.my_order_item_market = (TextView) convertView.findViewById(R.id.my_order_item_market);
            viewHolder.my_order_item_count = (TextView) convertView.findViewById(R.id.my_order_item_count);
            viewHolder.my_order_item_phone = (TextView) convertView.findViewById(R.id.my_order_item_phone);
            viewHolder.my_order_item_send_time = (TextView) convertView.findViewById(R.id.my_order_item_send_time);
            viewHolder.my_order_item_money = (TextView) convertView.findViewById(R.id.my_order_item_money);
            viewHolder.my_order_item_cancel = (Button) convertView.findViewById(R.id.my_order_item_cancel);
            viewHolder.my_order_item_pay = (Button) convertView.findViewById(R.id.my_order_item_pay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewOrderBean newOrderBean = mList.get(position);
        Log.i("debuginfo", "entity--newOrderBean" + newOrderBean);
        // A final copy of the holder so the anonymous click listeners below can read the row's
        // current button and status text.
        final ViewHolder holder = viewHolder;
        if (passIndex == position) {
            viewHolder.my_order_item_id.setText(newOrderBean.getCode());
            viewHolder.my_order_item_money.setText("合计：¥" + ChrisLeeUtils.formatMoney((float) newOrderBean.getAll_money()));
            viewHolder.my_order_item_market.setText(newOrderBean.getMarket_name());
            viewHolder.my_order_item_peisong.setText(newOrderBean.getPeiSongStatus());
            // Self-pickup orders hide the phone and delivery-time fields; the count line reads as
            // "N stall owners, M dish kinds".
            if ("自提".equals(newOrderBean.getPeiSongStatus())) {
                viewHolder.my_order_item_count.setText(newOrderBean.getSeller_count() + "位摊主  " + newOrderBean.getProduct_type_count() + "种菜品");
                viewHolder.my_order_item_phone.setVisibility(View.GONE);
                viewHolder.my_order_item_send_time.setVisibility(View.GONE);
            } else if ("配送".equals(newOrderBean.getPeiSongStatus())) {
                viewHolder.my_order_item_count.setText(newOrderBean.getSeller_count() + "位摊主  " + newOrderBean.getProduct_type_count() + "种菜品");
                viewHolder.my_order_item_send_time.setVisibility(View.GONE);
                String orderTime = newOrderBean.getDispatch_rule();
                if (!TextUtils.isEmpty(orderTime)) {
                    // Splits on a literal '|': "08:00|Mon 10:00" trims to "Mon 10:00", which has
                    // two space-separated parts, so the text is "08:00-10:00"; "08:00|10:00" also
                    // gives "08:00-10:00"; "08:00" with no bar gives just "08:00".
                    String[] tmpTimes = orderTime.split("\\|");
                    if (tmpTimes.length > 1) {
                        String[] subTimes = tmpTimes[1].trim().split(" ");
                        if (subTimes.length > 1) {
                            viewHolder.my_order_item_send_time.setText(tmpTimes[0].trim() + "-" + tmpTimes[1].trim().split(" ")[1]);
                        } else {
                            viewHolder.my_order_item_send_time.setText(tmpTimes[0].trim() + "-" + tmpTimes[1].trim());
                        }
                    } else {
                        viewHolder.my_order_item_send_time.setText(tmpTimes[0].trim());
                    }
                    viewHolder.my_order_item_send_time.setVisibility(View.VISIBLE);
                }
            }
            // The type code picks the buttons: empty hides both, "1" shows cancel and pay, "2"
            // shows only pickup, "3" only confirm receipt, "4" only evaluate. The pay button's
            // label decides what its click listener does.
            String orderType = newOrderBean.getOrderType();
            if (TextUtils.isEmpty(orderType)) {
                viewHolder.my_order_item_cancel.setVisibility(View.GONE);
                viewHolder.my_order_item_pay.setVisibility(View.GONE);
            }
            if ("1".equals(orderType)) {
                viewHolder.my_order_item_cancel.setVisibility(View.VISIBLE);
                viewHolder.my_order_item_pay.setVisibility(View.VISIBLE);
                viewHolder.my_order_item_cancel.setText("取消订单");
                viewHolder.my_order_item_pay.setText("付款");
            } else if ("2".equals(orderType)) {
                viewHolder.my_order_item_pay.setVisibility(View.VISIBLE);
                viewHolder.my_order_item_pay.setText("取货");
                viewHolder.my_order_item_cancel.setVisibility(View.GONE);
            } else if ("3".equals(orderType)) {
                viewHolder.my_order_item_pay.setVisibility(View.VISIBLE);
                viewHolder.my_order_item_pay.setText("确认收货");
                viewHolder.my_order_item_cancel.setVisibility(View.GONE);
            } else if ("4".equals(orderType)) {
                viewHolder.my_order_item_pay.setVisibility(View.VISIBLE);
                viewHolder.my_order_item_pay.setText("评价");
                viewHolder.my_order_item_cancel.setVisibility(View.GONE);
            }
            viewHolder.my_order_item_state.setText(newOrderBean.getRightShow());
            // Checked after the type code, so a completed order always loses its cancel button and
            // its pay label becomes delete order, whatever the type code was.
            if("交易完成".equals(newOrderBean.getRightShow())){
                viewHolder.my_order_item_cancel.setVisibility(View.GONE);
                viewHolder.my_order_item_pay.setText("删除订单");
            }
            // The cover image loads only when pictures is empty; from "a.jpg,b.jpg" only "a.jpg"
            // is shown. A non-empty pictures value passes a null URI, which shows the empty-URI
            // default drawable.
            if(TextUtils.isEmpty(newOrderBean.getPictures())){
                if(newOrderBean.getCover_pictures().contains(",")){
                    ImageLoader.getInstance().displayImage(newOrderBean.getCover_pictures().split(",")[0], viewHolder.my_order_item_img, imageOptions);
                }else{
                    ImageLoader.getInstance().displayImage(newOrderBean.getCover_pictures(), viewHolder.my_order_item_img, imageOptions);
                }
            } else {
                ImageLoader.getInstance().displayImage(null, viewHolder.my_order_item_img, imageOptions);
            }
        }
        // Row taps route by the status text bound from getRightShow, not by the type code, so that
        // text must match these literals exactly. Any status not listed falls through to
        // WaitPayActivity with the real status passed along.
        viewHolder.unfinished_order_detail_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String btText = holder.my_order_item_pay.getText().toString();
                String orderState = holder.my_order_item_state.getText().toString();
                if (orderState.equals("待付款")) {
                    Intent in = new Intent();
                    // The dispatch number is passed under the key takePhone, and the receiving
                    // screens read it by that key.
                    in.putExtra("takePhone",newOrderBean.getDispatch_no());
                    in.putExtra("orderId", newOrderBean.getId());
                    in.putExtra("allMoney", newOrderBean.getAll_money() + "");
                    in.putExtra("discount_money", newOrderBean.getDiscount_money() + "");
                    in.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                    in.putExtra("orderState", "待付款");
                    in.setClass(mContext, WaitPayActivity.class);
                    mContext.startActivity(in);
                } else if (orderState.equals("待取货")) {
                    // Only the order's own ID is passed, under the key parentid; the parent ID
                    // read here is not put into the intent.
                    String parentOrderId = newOrderBean.getParent_id();
                    Intent quhuoIntent = new Intent(mContext, PickupSelfAcitivity.class);
                    quhuoIntent.putExtra("takePhone",newOrderBean.getDispatch_no());
                    quhuoIntent.putExtra("parentid", newOrderBean.getId());
                    mContext.startActivity(quhuoIntent);
                } else if (orderState.equals("已送达") || orderState.equals("已取货")) {
                    Intent in_confirm = new Intent();
                    in_confirm.putExtra("orderId", newOrderBean.getId());
                    in_confirm.putExtra("allMoney", newOrderBean.getAll_money() + "");
                    in_confirm.putExtra("disId", newOrderBean.getDispatch_id());
                    in_confirm.putExtra("disName", newOrderBean.getDispatch_name());
                    in_confirm.putExtra("discount_money", newOrderBean.getDiscount_money() + "");
                    in_confirm.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                    in_confirm.putExtra("takePhone",newOrderBean.getDispatch_no());
                    in_confirm.setClass(mContext, ConfirmReceiptActivity.class);
                    mContext.startActivity(in_confirm);
                } else if (orderState.equals("待评价")) {
                    Intent intent_judge = new Intent();
                    intent_judge.setClass(mContext, EvaluateActivity.class);
                    intent_judge.putExtra("orderId", newOrderBean.getId());
                    intent_judge.putExtra("disptuid", newOrderBean.getDispatch_id());
                    mContext.startActivity(intent_judge);
                } else {
                    // Here the dispatch fee is sent twice, under daicai_price and dispash_fee, and
                    // the status text is passed as it stands.
                    Intent in_wait = new Intent(mContext, WaitPayActivity.class);
                    in_wait.putExtra("orderId", newOrderBean.getId());
                    in_wait.putExtra("allMoney", newOrderBean.getAll_money() + "");
                    in_wait.putExtra("daicai_price", newOrderBean.getDispatch_fee());
                    in_wait.putExtra("orderState", orderState);
                    in_wait.putExtra("discount_money", newOrderBean.getDiscount_money() + "");
                    in_wait.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                    in_wait.putExtra("takePhone",newOrderBean.getDispatch_no());
                    mContext.startActivity(in_wait);
                }
            }
        });
        // The pay listener is attached only when the button is visible after binding; hidden
        // buttons cannot be clicked, so they need none.
        if (viewHolder.my_order_item_pay.getVisibility() == View.VISIBLE) {
            viewHolder.my_order_item_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The label is read at click time, so it reflects the last binding of this
                    // row, including the delete-order label for completed orders.
                    String btText = holder.my_order_item_pay.getText().toString();
                    if (btText.equals("付款")) {
                        Intent in_money = new Intent();
                        in_money.putExtra("takePhone",newOrderBean.getDispatch_no());
                        in_money.putExtra("orderId", newOrderBean.getId());
                        in_money.setClass(mContext, WaitPayActivity.class);
                        Log.i("pay","---adapter,All_money()-"+newOrderBean.getAll_money());
                        in_money.putExtra("allMoney", newOrderBean.getAll_money() + "");
                        in_money.putExtra("discount_money", newOrderBean.getDiscount_money() + "");
                        in_money.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                        in_money.putExtra("orderState", "待付款");
                        mContext.startActivity(in_money);
                    } else if (btText.equals("取货")) {
                        String parentOrderId = newOrderBean.getParent_id();
                        Intent quhuoIntent = new Intent(mContext, PickupSelfAcitivity.class);
                        quhuoIntent.putExtra("parentid", newOrderBean.getId());
                        mContext.startActivity(quhuoIntent);
                    } else if (btText.equals("确认收货")) {
                        Intent in_confirm = new Intent();
                        in_confirm.setClass(mContext, ConfirmReceiptActivity.class);
                        in_confirm.putExtra("takePhone",newOrderBean.getDispatch_no());
                        in_confirm.putExtra("orderId", newOrderBean.getId());
                        in_confirm.putExtra("allMoney", newOrderBean.getAll_money() + "");
                        in_confirm.putExtra("disId", newOrderBean.getDispatch_id());
                        in_confirm.putExtra("disName", newOrderBean.getDispatch_name());
                        in_confirm.putExtra("discount_money", newOrderBean.getDiscount_money() + "");
                        in_confirm.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                        mContext.startActivity(in_confirm);
                    } else if (btText.equals("评价")) {
                        Intent intent_judge = new Intent();
                        intent_judge.setClass(mContext, EvaluateActivity.class);
                        intent_judge.putExtra("orderId", newOrderBean.getId());
                        intent_judge.putExtra("disptuid", newOrderBean.getDispatch_id());
                        mContext.startActivity(intent_judge);
                    } else if (btText.equals("删除订单")) {

                    }
                }
            });
        }

        // The listener is set on every bind even when the cancel button is hidden; it sends this
        // row's order ID to the remove request.
        viewHolder.my_order_item_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("allOrder","--adapter,remove,newOrderBean.getId()="+newOrderBean.getId()+",user_id="+ UserInfo.getInstance().getUserId());
                new RemoveOrderAsyncTask().execute(newOrderBean.getId());
            }
        });
        return convertView;
    }
    /**
     * Same flow as RemoveOrderAsyncTask, but it calls HttpData.deleteOrder; the result is handled
     * identically.
     */
    class DeleteOrderAsyncTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            String order_id=params[0];
            return HttpData.deleteOrder(UserInfo.getInstance().getUserId(),order_id);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("allOrder","--all,delete,result="+result);
            if(TextUtils.isEmpty(result)){
                Toast.makeText(mContext,mContext.getResources().getString(R.string.net_exception),Toast.LENGTH_SHORT).show();
            }else{
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String errorCode= JSONUtils.getString(jsonObject,"error_code","");
                    String error_msg=JSONUtils.getString(jsonObject,"error_msg","");
                    if(errorCode.equals("SUCCESS")){
                        waitMOneyDeleteOrRemoveOrderOK.WaitMOneyDeleteOrRemoveOK();
                    }else{
                        Toast.makeText(mContext,error_msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Started by the cancel button; doInBackground's string result is passed unchanged to
     * onPostExecute.
     */
    class RemoveOrderAsyncTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            // The order ID given to execute arrives as params[0]; the server call runs off the
            // main thread, so the list stays responsive while the request is made.
            String order_id=params[0];
            return HttpData.removeOrder(UserInfo.getInstance().getUserId(),order_id);
        }

        @Override
        protected void onPostExecute(String result) {
            // Parses the JSON with default empty strings, so a missing error_code is never
            // "SUCCESS" and shows error_msg, or an empty toast when that is missing too.
            super.onPostExecute(result);
            Log.i("allOrder","--all,delete,result="+result);
            if(TextUtils.isEmpty(result)){
                Toast.makeText(mContext,mContext.getResources().getString(R.string.net_exception),Toast.LENGTH_SHORT).show();
            }else{
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String errorCode= JSONUtils.getString(jsonObject,"error_code","");
                    String error_msg=JSONUtils.getString(jsonObject,"error_msg","");
                    if(errorCode.equals("SUCCESS")){
                        waitMOneyDeleteOrRemoveOrderOK.WaitMOneyDeleteOrRemoveOK();
                    }else{
                        Toast.makeText(mContext,error_msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Caches the child views of one inflated row; it is stored as the row's tag and fetched again
     * whenever the row is recycled.
     */
    class ViewHolder {
        /**
         * Its text is what the row-tap listener matches against to decide which screen to open.
         */
        private TextView my_order_item_state;// 订单状态
        private TextView my_order_item_id;// 订单号
        private TextView my_order_item_peisong;//配送和自提;
        private TextView my_order_item_date;
        private TextView my_order_item_time;

        private ImageView my_order_item_img;
        private TextView my_order_item_market;
        private TextView my_order_item_count;
        private TextView my_order_item_phone, my_order_item_send_time, my_order_item_money;
        /**
         * The pay button's label, set during binding, is what its click listener switches on.
         */
        private Button my_order_item_cancel, my_order_item_pay;
        private RelativeLayout unfinished_order_detail_rl;

    }
    ;
    //定义删除或者取消订单的回调接口
    public interface WaitMOneyDeleteOrRemoveOrderOK{
        /**
         * Called on the main thread after the server reports SUCCESS for a remove or delete
         * request, so the listener can reload the order list.
         */
        void WaitMOneyDeleteOrRemoveOK();
    }
}
