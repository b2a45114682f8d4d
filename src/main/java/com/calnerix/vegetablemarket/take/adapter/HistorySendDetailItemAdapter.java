/*
 * Lists the products of one past order. setData replaces the whole list and redraws. getView binds
 * each reused row through Holder to the product name, spec name, quantity as "x" plus amount, an
 * optional processing note, and a total weight in grams.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/*
 * 送货上门（即历史订单）ListView的Adapter
 * */
public class HistorySendDetailItemAdapter extends BaseAdapter {
    /**
     * Owned list, filled only by copying in setData, so later changes to a caller's list do not
     * reach the rows.
     */
    private ArrayList<OrderSmallBean> bean;
    private LayoutInflater mInflater;
    private Context mContext;
    private int passIndex;
    protected DisplayImageOptions imageOptions;


    public HistorySendDetailItemAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.bean = new ArrayList<OrderSmallBean>();

        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {

        return bean.size();
    }

    @Override
    public OrderSmallBean getItem(int position) {

        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setData(ArrayList<OrderSmallBean> beans) {

        // Clearing before adding makes each call a full replacement, unlike the append mode of the
        // order list adapter.
        bean.clear();
        bean.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        passIndex = position;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.item_history_detail_item,
                    null);

            holder.product_name_history = (TextView) convertView
                    .findViewById(R.id.product_name_history);
            holder.product_deal_history = (TextView) convertView
                    .findViewById(R.id.product_deal_history);
            holder.product_zhuige_history = (TextView) convertView
                    .findViewById(R.id.product_zhuige_history);
            holder.product_num_history = (TextView) convertView
                    .findViewById(R.id.product_num_history);
            holder.product_weight_history = (TextView) convertView
                    .findViewById(R.id.product_weight_history);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // This local shadows the list field of the same name, so below it means the single row's
        // item.
        OrderSmallBean bean = getItem(position);
        holder.product_name_history.setText(bean.getProduct_name());
        holder.product_zhuige_history.setText(bean.getGuigeming());
        holder.product_num_history.setText("x" + bean.getAmount());
        // The note row hides for an empty value and also for the literal text "null", so a null
        // sent as text never shows.
        if (TextUtils.isEmpty(bean.getOpt_option())
                || "null".equals(bean.getOpt_option()))
            holder.product_deal_history.setVisibility(View.GONE);
        else
            holder.product_deal_history.setVisibility(View.VISIBLE);
        // The text is set even when the row is hidden, so a recycled row always holds the current
        // product's note.
        holder.product_deal_history.setText(bean.getOpt_option());
        Log.i("111", "-deal:=" + bean.getOpt_option());
        // Weight is amount times guigezhi in grams: amount "3" and guigezhi "500" show "1500克".
        // Both must be integer strings or Integer.valueOf throws. An empty guigezhi blanks the
        // field so a recycled row loses the old weight.
        if (!TextUtils.isEmpty(bean.getGuigezhi()))
            holder.product_weight_history.setText(Integer.valueOf(bean
                    .getAmount())
                    * Integer.valueOf(bean.getGuigezhi())
                    + "克");
        else
            holder.product_weight_history.setText("");

        return convertView;
    }

    class Holder {
        TextView product_name_history;
        TextView product_deal_history;
        TextView product_zhuige_history;
        TextView product_num_history;
        TextView product_weight_history;

    }
}
