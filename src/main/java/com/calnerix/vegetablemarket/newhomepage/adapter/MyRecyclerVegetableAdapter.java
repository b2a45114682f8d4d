/*
 * Recycler adapter that inflates a product-card layout for each entry in a list of strings. Only
 * the count comes from the list, and every card's name view receives the same fixed text.
 */
package com.calnerix.vegetablemarket.newhomepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

import java.util.List;

public class MyRecyclerVegetableAdapter extends RecyclerView.Adapter<MyRecyclerVegetableAdapter.ViewHolder> {
    private List<String> list ;
    private Context mContext ;
    private LayoutInflater inflater ; 
    /**
     * Keeps the caller's list itself, so later changes to it appear once the caller notifies the
     * adapter.
     */
    public MyRecyclerVegetableAdapter(Context context,List<String> list){
        this.mContext = context ;
        this.list = list ;
        this.inflater = LayoutInflater.from(mContext) ;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name field is set; the picture, price and layout views are left as inflated.
        holder.tvVegName.setText("茄子");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflated against the parent without attaching, so the parent's layout params apply and
       // the RecyclerView attaches the view itself.
       View view = inflater.inflate(R.layout.item_home_page_look_spcart, parent,false) ;
       ViewHolder vh = new ViewHolder(view) ;
       vh.ivPic = (ImageView) view.findViewById(R.id.iv_img_pic) ;
       vh.tvVegName = (TextView) view.findViewById(R.id.tv_veg_name) ;
       vh.tvVegPic = (TextView) view.findViewById(R.id.tv_veg_price) ;
       vh.rl_homepage = (RelativeLayout) view.findViewById(R.id.rl_homepage) ;
        return vh;
    }

    /**
     * Views are looked up in onCreateViewHolder and assigned to these fields, not in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivPic ;
        TextView tvVegName ;
        TextView tvVegPic ;
        RelativeLayout rl_homepage ;
      public ViewHolder(View itemView) {
          super(itemView);
          
      }
      
    }
}
