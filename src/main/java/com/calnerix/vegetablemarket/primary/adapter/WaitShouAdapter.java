/*
 * Binds a list of NewOrderBean orders to rows of the unfinished-order layout. Each row's pay
 * button works as a state switch. getView fills the row from the bean and picks the button
 * captions from orderType and the status text. The row and pay-button click handlers then read the
 * pay button's current caption to decide which screen to open and with which extras. Delete and
 * cancel run HttpData calls in DeleteOrderAsyncTask and RemoveOrderAsyncTask. On a SUCCESS
 * error_code both report through the static waitMOneyDeleteOrRemoveOrderOK listener, which must be
 * assigned before either task finishes.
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
import com.calnerix.vegetablemarket.orders.activity.JudgeActivity;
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

public class WaitShouAdapter extends BaseAdapter {
    /**
     * One field is shared by every adapter instance and by both async tasks, and is set by
     * whatever needs to react to a successful delete or cancel. If it is left null, a successful
     * response throws NullPointerException in onPostExecute.
     */
    public static WaitMOneyDeleteOrRemoveOrderOK waitMOneyDeleteOrRemoveOrderOK;
    private Context mContext;
    /**
     * The adapter holds the caller's list by reference, not as a copy, so refreshUi's clear and
     * addAll also change the list the caller passed in.
     */
    private List<NewOrderBean> mList;
    private LayoutInflater inflater;
    /**
     * Built once and reused for every thumbnail load in getView; RGB_565 stores two bytes per
     * pixel, keeping decoded row images small.
     */
    protected DisplayImageOptions imageOptions;
    /**
     * Overwritten at the start of each getView call with that call's position.
     */
    private int passIndex;

    public WaitShouAdapter(Context context, List<NewOrderBean> mlist) {
        this.mContext = context;
        this.mList = mlist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //图片显示配置
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.caipindefault)//设置图片Uri为空时显示的图片
                .showImageOnFail(R.drawable.caipindefault)//设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//创建配置过的DisplayImageOption对象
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
        // The row position doubles as the id, so an item's id changes when items before it are
        // removed or the list is replaced.
        return position;
    }

    /**
     * 刷新显示的数据
     */
    public void refreshUi(List<NewOrderBean> list, boolean isClear) {
        // With isClear false the new items are appended after the existing ones; with true the old
        // items are dropped first.
        if (isClear) {
            mList.clear();
        }
        // A null or empty list adds nothing, but notifyDataSetChanged still runs, so a clear with
        // no new data shows an empty list.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        passIndex = position;
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and cached in a ViewHolder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.unfinished_order_item, parent, false);//此处不要绑定父控件的父布局
            viewHolder = new ViewHolder();
            viewHolder.my_order_item_state = (TextView) convertView.findViewById(R.id.my_order_item_state);
            viewHolder.my_order_item_id = (TextView) convertView.findViewById(R.id.my_order_item_id);
            viewHolder.my_order_item_peisong = (TextView) convertView.findViewById(R.id.my_order_item_peisong);
            viewHolder.my_order_item_date = (TextView) convertView.findViewById(R.id.my_order_item_date);//时间的显示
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
        // passIndex was set to position at the top of this method, so this block runs on every
        // call.
        if (passIndex == position) {

            //订单编号
            viewHolder.my_order_item_id.setText(newOrderBean.getCode());
            //合计金额
            viewHolder.my_order_item_money.setText("合计：¥" + ChrisLeeUtils.formatMoney(Float.valueOf((float) newOrderBean.getAll_money())));
            //市场名称
            viewHolder.my_order_item_market.setText(newOrderBean.getMarket_name());
            //配送或自提
            viewHolder.my_order_item_peisong.setText(newOrderBean.getPeiSongStatus());
            Log.i("allOrder", "--allOrder,adapter,PeiSongStatus=" + newOrderBean.getPeiSongStatus());
            // The delivery-mode text decides which extra lines show: pickup hides the phone and
            // send-time views, while delivery shows the send time built from dispatch_rule.
            if ("自提".equals(newOrderBean.getPeiSongStatus())) {
                //几位摊主，几种物品
                viewHolder.my_order_item_count.setText(newOrderBean.getSeller_count() + "位摊主  " + newOrderBean.getProduct_type_count() + "种菜品");
                viewHolder.my_order_item_phone.setVisibility(View.GONE);
                viewHolder.my_order_item_send_time.setVisibility(View.GONE);
            } else if ("配送".equals(newOrderBean.getPeiSongStatus())) {
                //几位摊主，几种物品
                viewHolder.my_order_item_count.setText(newOrderBean.getSeller_count() + "位摊主  " + newOrderBean.getProduct_type_count() + "种菜品");
                viewHolder.my_order_item_send_time.setVisibility(View.VISIBLE);
                // dispatch_rule is shown as a start-end range. For "Mon 09:00|Mon 11:00", the
                // second half splits on spaces into "Mon" and "11:00", so the row reads "Mon
                // 09:00-11:00". A second half without a space is appended whole, and a rule with
                // no "|" is shown trimmed as it is.
                String orderTime = newOrderBean.getDispatch_rule();//判断相邻两个时间之间是否含有 “|”
                if (!TextUtils.isEmpty(orderTime)) {
                    String[] tmpTimes = orderTime.split("\\|");
                    if (tmpTimes.length > 1) { //如果有两个值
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
            //根据不同的状态显示不同的内容
            String orderType = newOrderBean.getOrderType();
            // orderType picks the buttons: 1 shows cancel plus a payment caption, 2 the pickup
            // caption, 3 confirm receipt, 4 evaluate, and an empty type hides both buttons. The
            // click handlers below compare against these exact captions, so changing a text here
            // needs the matching change there.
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
            //交易状态
            viewHolder.my_order_item_state.setText(newOrderBean.getRightShow());
            // This check runs after the orderType branch, so for a completed order it overwrites
            // the pay caption with the delete caption, and the pay handler then issues a delete.
            if ("交易完成".equals(newOrderBean.getRightShow())) {
                viewHolder.my_order_item_cancel.setVisibility(View.GONE);
                viewHolder.my_order_item_pay.setText("删除订单");
            }
            //缩略图
            String thumb = TextUtils.isEmpty(newOrderBean.getPictures()) ? newOrderBean.getCover_pictures() : newOrderBean.getPictures();
            if (thumb != null && thumb.contains(",")) {
                ImageLoader.getInstance().displayImage(thumb.split(",")[0], viewHolder.my_order_item_img, imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(thumb, viewHolder.my_order_item_img, imageOptions);
            }
        }
        // Captured as final so the anonymous listeners can read the pay button's caption at click
        // time. The listeners are reset on every getView call, so a recycled row's handlers are
        // bound to the current bean.
        final ViewHolder holder = viewHolder;
        // Tapping the row body follows the pay button's caption for payment, pickup, confirm
        // receipt and evaluation. For evaluation it opens JudgeActivity, and it has no delete
        // branch.
        viewHolder.unfinished_order_detail_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payText = holder.my_order_item_pay.getText().toString();
                Intent in = new Intent();
                // Every path reads the dispatcher number as "takePhone"; the pickup path builds its
                // own intent and does not carry it.
                in.putExtra("takePhone",newOrderBean.getDispatch_no());
                if (payText.equals("付款")) {
                    in.putExtra("orderId", newOrderBean.getId());
                    // allMoney is passed as getAll_money returns it here, while the pay button
                    // handler converts it to a String first, so WaitPayActivity receives a
                    // different extra type depending on where the user tapped.
                    in.putExtra("allMoney", newOrderBean.getAll_money());
                    in.putExtra("discount_money", newOrderBean.getDiscount_money());
                    in.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                    in.setClass(mContext, WaitPayActivity.class);
                    in.putExtra("orderState", "待付款");
                    mContext.startActivity(in);
                } else if (payText.equals("取货")) {
                    newOrderBean.getParent_id();
                    // Pickup uses a fresh intent that carries only the order id, under the key
                    // parentid.
                    Intent quhuoIntent = new Intent(mContext, PickupSelfAcitivity.class);
                    quhuoIntent.putExtra("parentid", newOrderBean.getId());
                    mContext.startActivity(quhuoIntent);
                } else if (payText.equals("确认收货")) {
                    in.putExtra("orderId", newOrderBean.getId());
                    in.putExtra("allMoney", newOrderBean.getAll_money());
                    in.putExtra("disId", newOrderBean.getDispatch_id());
                    in.putExtra("disName", newOrderBean.getDispatch_name());
                    in.putExtra("discount_money", newOrderBean.getDiscount_money());
                    in.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                    in.putExtra("takePhone",newOrderBean.getDispatch_no());
                    in.setClass(mContext, ConfirmReceiptActivity.class);
                    mContext.startActivity(in);
                } else if (payText.equals("评价")) {
                    //评价页面
                    Intent intent1 = new Intent(mContext, JudgeActivity.class);
                    intent1.putExtra("orderId", newOrderBean.getId());
                    intent1.putExtra("takePhone", newOrderBean.getDispatch_no());
                    mContext.startActivity(intent1);
                }
            }
        });
        // Uses the same caption dispatch as the row click, plus the delete caption set for
        // completed orders. Evaluation here opens EvaluateActivity with the dispatch id under
        // disptuid.
        viewHolder.my_order_item_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payText = holder.my_order_item_pay.getText().toString();
                Intent in = new Intent();
                in.putExtra("takePhone",newOrderBean.getDispatch_no());
                if (payText.equals("付款")) {
                    in.putExtra("orderId", newOrderBean.getId());
                    // Appending an empty string sends the amount as a String extra.
                    in.putExtra("allMoney", newOrderBean.getAll_money() + "");
                    in.putExtra("discount_money", newOrderBean.getDiscount_money());
                    in.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                    in.setClass(mContext, WaitPayActivity.class);
                    in.putExtra("orderState", "待付款");
                    mContext.startActivity(in);
                } else if (payText.equals("取货")) {
                    newOrderBean.getParent_id();
                    Intent quhuoIntent = new Intent(mContext, PickupSelfAcitivity.class);
                    quhuoIntent.putExtra("parentid", newOrderBean.getId());
                    mContext.startActivity(quhuoIntent);
                } else if (payText.equals("确认收货")) {
                    in.putExtra("orderId", newOrderBean.getId());
                    in.putExtra("allMoney", newOrderBean.getAll_money());
                    in.putExtra("disId", newOrderBean.getDispatch_id());
                    in.putExtra("disName", newOrderBean.getDispatch_name());
                    in.putExtra("discount_money", newOrderBean.getDiscount_money());
                    in.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
                    in.putExtra("takePhone",newOrderBean.getDispatch_no());
                    in.setClass(mContext, ConfirmReceiptActivity.class);
                    mContext.startActivity(in);
                } else if (payText.equals("评价")) {
                    //评价
                    Intent intent_judge = new Intent();
                    intent_judge.setClass(mContext, EvaluateActivity.class);
                    intent_judge.putExtra("orderId", newOrderBean.getId());
                    intent_judge.putExtra("disptuid", newOrderBean.getDispatch_id());
                    mContext.startActivity(intent_judge);
                } else if (payText.equals("删除订单")) {
                    // The adapter does not remove the row itself; it only signals success through
                    // waitMOneyDeleteOrRemoveOrderOK after the server replies.
                    new DeleteOrderAsyncTask().execute(newOrderBean.getId());
                }
            }
        });
        // Cancel calls the remove endpoint for this order id straight away, with no confirmation
        // step. It reports success through the same listener as delete.
        viewHolder.my_order_item_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("allOrder", "--adapter,remove,newOrderBean.getId()=" + newOrderBean.getId() + ",user_id=" + UserInfo.getInstance().getUserId());
                Toast.makeText(mContext, "取消你吐下丝呗", Toast.LENGTH_SHORT).show();
                new RemoveOrderAsyncTask().execute(newOrderBean.getId());
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one inflated row, kept on the row's tag so each view is found once.
     */
    class ViewHolder {
        private TextView my_order_item_state;// 待确认，待取货，待收货
        private TextView my_order_item_id;//订单编号
        private TextView my_order_item_peisong;//配送或自提
        private TextView my_order_item_date;
        private TextView my_order_item_time;
        private RelativeLayout unfinished_order_detail_rl;
        private ImageView my_order_item_img;//缩略图
        private TextView my_order_item_market;//市场名称
        private TextView my_order_item_count;//摊主农户数量
        private TextView my_order_item_phone;//添加的联系方式
        private TextView my_order_item_send_time;//配送时间
        private TextView my_order_item_money;//合计金额
        private Button my_order_item_cancel;//取消订单
        private Button my_order_item_pay;//按钮，取货，付款，确认收货，评价
    }

    /**
     * Takes the order id as its single parameter. doInBackground runs the HttpData call off the UI
     * thread, and onPostExecute handles the reply on the UI thread, where Toast and the listener
     * can be used.
     */
    class DeleteOrderAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String order_id = strings[0];
            return HttpData.deleteOrder(UserInfo.getInstance().getUserId(), order_id);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("allOrder", "--all,delete,result=" + result);
            // An empty reply is treated as a network failure and shows the net_exception string.
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    // Only an error_code of exactly SUCCESS counts. A missing code reads as empty
                    // and falls through to the toast of error_msg, which is then also empty.
                    if (errorCode.equals("SUCCESS")) {
                        waitMOneyDeleteOrRemoveOrderOK.WaitMOneyDeleteOrRemoveOK();
                    } else {
                        Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same flow as DeleteOrderAsyncTask but calls HttpData.removeOrder for the cancel
     * button. Success goes to the same listener, so the listener cannot tell which action
     * finished.
     */
    class RemoveOrderAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String order_id = strings[0];
            return HttpData.removeOrder(UserInfo.getInstance().getUserId(), order_id);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("allOrder", "--all,delete,result=" + result);
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    if (errorCode.equals("SUCCESS")) {
                        waitMOneyDeleteOrRemoveOrderOK.WaitMOneyDeleteOrRemoveOK();
                    } else {
                        Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called once per successful delete or cancel, on the UI thread, through the static field.
     */
    public interface WaitMOneyDeleteOrRemoveOrderOK {
        public void WaitMOneyDeleteOrRemoveOK();
    }
}
