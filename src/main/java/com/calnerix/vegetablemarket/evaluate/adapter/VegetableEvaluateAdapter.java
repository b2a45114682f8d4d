/*
 * Binds a list of ProductDetailEvaluateBean to list rows. Each row shows the user name, the time,
 * a star rating and the text. Data comes in through the constructor or refrushUI, and each one
 * copies it into the adapter's own list. getView reuses rows through a Holder kept in the view's
 * tag.
 */
package com.calnerix.vegetablemarket.evaluate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.ProductDetailEvaluateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表：评价人、评价时间、星级和评价内容
 */
public class VegetableEvaluateAdapter extends BaseAdapter {
    /**
     * The adapter keeps its own copy, so the caller may clear and refill its list and then pass it
     * to refrushUI.
     */
    private List<ProductDetailEvaluateBean> list = new ArrayList<ProductDetailEvaluateBean>();
    private Context context;
    private LayoutInflater inflater;

    public VegetableEvaluateAdapter(Context context, List<ProductDetailEvaluateBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list.clear();
        // The constructor needs a non-null list, because addAll on null throws, while refrushUI
        // accepts null.
        this.list.addAll(list);
    }

    public void refrushUI(List<ProductDetailEvaluateBean> list) {
        this.list.clear();
        // A null or empty list clears the rows.
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProductDetailEvaluateBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are only stable until the list is refreshed.
        return position;
    }

    class Holder {
        TextView userName;
        TextView evaTime;
        RatingBar score;
        TextView content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is built only when there is nothing to recycle. Otherwise the Holder stored in
        // the tag gives back the same child views without another findViewById.
        if (convertView == null) {
            holder = new Holder();
            // With a null parent, the row's own layout parameters from the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_product_evaluate, null);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_evaluate_user_name);
            holder.evaTime = (TextView) convertView.findViewById(R.id.tv_evaluate_time);
            holder.score = (RatingBar) convertView.findViewById(R.id.rbar_evaluate_score);
            holder.content = (TextView) convertView.findViewById(R.id.tv_evaluate_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ProductDetailEvaluateBean bean = list.get(position);
        holder.userName.setText(bean.getUserName());
        holder.evaTime.setText(bean.getEvaTime());
        // An empty score shows no stars, as ProductEvaluateActivity counts it as 0.
        if (TextUtils.isEmpty(bean.getCpScore())) {
            holder.score.setRating(0);
        } else {
            // The score text must parse as a float. For example, "4.5" gives four and a half
            // stars, while text such as "abc" throws NumberFormatException and stops the row from
            // being drawn.
            holder.score.setRating(Float.parseFloat(bean.getCpScore()));
        }
        // Whatever text getDataJson returns is shown as the review body, unchanged.
        holder.content.setText(bean.getDataJson());
        return convertView;
    }
}
