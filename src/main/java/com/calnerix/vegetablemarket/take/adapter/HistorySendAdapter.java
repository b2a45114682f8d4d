/*
 * Backs the list of past delivery orders. setData appends OrderBigBean rows or replaces them, and
 * getView binds each reused row through Holder to the order time, a masked consignee with mobile,
 * and the address. Tapping a row that has an address opens HistorySendDetailActivity, passing the
 * order id and the same shown values as extras.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.take.activity.HistorySendDetailActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 历史订单页面ListView的Adapter
 * */
public class HistorySendAdapter extends BaseAdapter {
    private ArrayList<OrderBigBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set to the current position at the top of getView and compared against that same position,
     * so the binding block there always runs.
     */
    private int passIndex;


    public HistorySendAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.list = new ArrayList<OrderBigBean>();

    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public OrderBigBean getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setData(List<OrderBigBean> list, boolean isClear) {
        // A null or empty list returns before clearing, so a refresh that asks to clear but brings
        // no rows keeps the old ones on screen.
        if (list == null || list.size() <= 0)
            return;
        if (isClear)
            this.list.clear();

        this.list.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        passIndex = position;
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.item_history, null);
            holder.time = (TextView) convertView.findViewById(R.id.time_send);
            holder.name_and_phone_send = (TextView) convertView.findViewById(R.id.name_and_phone_send);
            holder.address_send = (TextView) convertView.findViewById(R.id.address_send);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final OrderBigBean bean = getItem(position);

        if (passIndex == position) {
            // substring(0, 19) keeps the first 19 characters, so any non-empty date must be at
            // least 19 characters long or substring throws.
            if (!TextUtils.isEmpty(bean.getOrder_date())) holder.time.setText(bean.getOrder_date().substring(0, 19));
            else holder.time.setText("");
            if (bean.getAddressBean() != null) {
                // The consignee is masked to its first character plus "*". Like the click
                // handler, an empty consignee shows no name.
                String consignee = bean.getAddressBean().getConsignee();
                holder.name_and_phone_send.setText((TextUtils.isEmpty(consignee) ? "" : consignee.substring(0, 1) + "*") + "    " + bean.getAddressBean().getMobile());
                holder.address_send.setText(bean.getAddressBean().getPcc());
                Log.i("666", "===id,history,adapter1=" + bean.getId());

                // The listener is set on every bind because rows are recycled; the captured bean
                // decides which order a given row opens.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HistorySendDetailActivity.class);
                        if (bean.getAddressBean() != null) {
                            intent.putExtra("id", bean.getId());
                            Log.i("666", "===id,history,adapter2=" + bean.getId());
                            if (!TextUtils.isEmpty(bean.getAddressBean().getConsignee()))
                                intent.putExtra("name", bean.getAddressBean().getConsignee().substring(0, 1) + "*");
                            intent.putExtra("phone", bean.getAddressBean().getMobile());
                            if (!TextUtils.isEmpty(bean.getOrder_date()))
                                intent.putExtra("time", bean.getOrder_date().substring(0, 19));
                            intent.putExtra("address", bean.getAddressBean().getPcc());
                        }
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.name_and_phone_send.setText("");
                holder.address_send.setText("");
                // Clearing the listener keeps a recycled row without an address from opening the
                // order it last showed.
                convertView.setOnClickListener(null);
            }

        }
        return convertView;
    }

    class Holder {
        TextView time;
        TextView name_and_phone_send;
        TextView address_send;

    }
}
