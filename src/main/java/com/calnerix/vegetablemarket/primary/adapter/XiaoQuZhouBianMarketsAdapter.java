/*
 * Shows nearby markets as rows with a name, an address and two count sentences whose leading
 * numbers are styled through StringFormatUtil. refreshUi always empties the list given to the
 * constructor, which is held by reference, refills it and redraws; getView rebuilds both styled
 * strings for each row.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.bean.NewMarketBean;
import com.calnerix.vegetablemarket.primary.utils.StringFormatUtil;

import java.util.List;

public class XiaoQuZhouBianMarketsAdapter extends BaseAdapter {
    private List<NewMarketBean> list;
    private Context mContext;
    private LayoutInflater inflater = null;

    public XiaoQuZhouBianMarketsAdapter(Context mContext, List<NewMarketBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 刷新显示的数据
     */
    public void refreshUi(List<NewMarketBean> mlist) {
        //清除之前的数据
        list.clear();
        // A null or empty list leaves the adapter empty after the clear.
        if (mlist != null && mlist.size() > 0) {
            list.addAll(mlist);
        }
        Log.i("XiaoQuRoundMarketActivity",list.size()+"--hhh---");
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item_xiaoqu_suround_market, null);
            holder.tvMarketAddress = (TextView) convertView.findViewById(R.id.tv_markets_address);
            holder.tvMarketName = (TextView) convertView.findViewById(R.id.tv_market_name);
            holder.tvMarketMessage = (TextView) convertView.findViewById(R.id.tv_markets_message);
            holder.tvGoods = (TextView) convertView.findViewById(R.id.tv_tanwei);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //摊主数量、菜品数量中的数字以不同字号和颜色显示
        String tanzhu = list.get(position).getSeller_count() + "位摊主营业中";
        String caipin = "共" + list.get(position).getCat_product_count() + "个菜品在售";
        // The 32 and the colour resource are handed to StringFormatUtil as given, together with
        // the range computed from the count's length.
        holder.tvMarketMessage.setText(StringFormatUtil.getSizeSpanUsePx(mContext, tanzhu, 0, list.get(position).getSeller_count().length(), 32, mContext.getResources().getColor(R.color.around_market_tanzhu)));
        holder.tvMarketName.setText(list.get(position).getMarket_name());
        holder.tvMarketAddress.setText(list.get(position).getAddress());
        holder.tvGoods.setText(StringFormatUtil.getSizeSpanUsePx(mContext, caipin, 1, list.get(position).getCat_product_count().length() + 1, 32, mContext.getResources().getColor(R.color.around_market_goods)));
        return convertView;
    }

    /**
     * Caches one row's text views on its tag; the layout lookups run only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView tvMarketMessage;
        TextView tvMarketAddress;
        TextView tvMarketName;
        TextView tvTanWei;
        TextView tvGoods;
    }
}
