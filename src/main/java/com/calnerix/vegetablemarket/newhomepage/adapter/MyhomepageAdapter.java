/*
 * Shows up to 20 product cards, each with name and spec, a formatted price and the first cover
 * picture, and opens the product detail screen when a card is tapped. The integer passed to the
 * constructor selects a mode: the value 1 makes taps also pass an on-sale flag and the display
 * price. refrashUi swaps in a new data set. getScreenHeightInt is a standalone static helper that
 * returns the display height.
 */
package com.calnerix.vegetablemarket.newhomepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newhomepage.bean.HomePageShoppingCartModel;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyhomepageAdapter extends BaseAdapter {

    private static final String TAG = "MyhomepageAdapter";

    private Context context;
    /**
     * Owned list filled with addAll, separate from the caller's.
     */
    private List<HomePageShoppingCartModel> lists = new ArrayList<HomePageShoppingCartModel>();
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    /**
     * Mode set by the constructor and checked in the click handler, where 1 adds the on-sale
     * extras.
     */
    private int index;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    private int height;
    private int width;

    private RelativeLayout.LayoutParams params;

    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout.LayoutParams layoutParamsOne;

    public MyhomepageAdapter(Context context, List<HomePageShoppingCartModel> lists, int i) {
        this.context = context;
        this.lists.clear();
        this.lists.addAll(lists);
        this.index = i;
        inflater = LayoutInflater.from(context);
        options = AsyncController.getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        // Caps the rows at 20, so entries past the twentieth are never shown; for example, 25
        // entries still give 20 rows.
        return lists.size() <= 20 ? lists.size() : 20;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces all rows; a null or empty list leaves the adapter empty.
     */
    public void refrashUi(List<HomePageShoppingCartModel> datalist) {
        Log.i("==tag", "======" + (datalist == null ? 0 : datalist.size()) + "=refrashUi==");
        Log.i("==tag", lists.size() + "===MyVegtablePicAdapter=refrashUi==");
        lists.clear();
        if (datalist != null && datalist.size() > 0) {
            lists.addAll(datalist);
        }
        notifyDataSetChanged();

    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_home_page_look_spcart, null);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_img_pic);
            holder.tvVegName = (TextView) convertView.findViewById(R.id.tv_veg_name);
            holder.tvVegPic = (TextView) convertView.findViewById(R.id.tv_veg_price);
            holder.rl_homepage = (RelativeLayout) convertView.findViewById(R.id.rl_homepage);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tvVegName.setText(lists.get(position).getName() + " " + lists.get(position).getSpec_name());
        // Jprice wins when it is non-empty; otherwise spec_sale_price is used. Either string goes
        // through Float.parseFloat, so a non-numeric value throws. The parsed value is formatted
        // with the currency-tag string in front.
        if (!TextUtils.isEmpty(lists.get(position).getJprice())) {
            holder.tvVegPic.setText(context.getResources().getString(R.string.str_money_tag)
                    + ChrisLeeUtils.formatMoney(Float.valueOf(Float.parseFloat(lists.get(position).getJprice()))));
        } else {
            holder.tvVegPic
                    .setText(context.getResources().getString(R.string.str_money_tag) + ChrisLeeUtils.formatMoney(Float.valueOf(Float.parseFloat(lists.get(position).getSpec_sale_price()))));
        }
        String picOnr = lists.get(position).getCover_pictures();
        Log.i("==tag", picOnr + "=00===");
        // Cover_pictures may list several comma-separated URLs; the card shows the first.
        if(picOnr.contains(",")){
            picOnr = picOnr.split(",")[0];
            Log.i("==tag", picOnr + "==111==");
        }
        ImageLoader.getInstance().displayImage(picOnr, holder.ivPic, options);
        holder.rl_homepage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_one = new Intent(context, NewVegetableDetailesActivity.class);
                intent_one.putExtra("id", lists.get(position).getId());
                // Only mode 1 attaches "flag" = "onsale" and the Jprice as "price"; other modes
                // pass just the id.
                if (index == 1) {// 浏览
                    intent_one.putExtra("flag", "onsale");// 标识
                    intent_one.putExtra("price", lists.get(position).getJprice());
                    Log.e("MyhomepageAdapter", "product_money************" + lists.get(position).getJprice());
                }
                context.startActivity(intent_one);
            }
        });
        return convertView;
    }

    /**
     * The context must be an Activity because it is cast to one; returns the default display's
     * height in pixels.
     */
    public static int getScreenHeightInt(Context context) {
       WindowManager wm = (WindowManager) ((Activity)context).getSystemService(Context.WINDOW_SERVICE);
       DisplayMetrics dm = new DisplayMetrics() ;
       wm.getDefaultDisplay().getMetrics(dm) ;
       int screenHeight = dm.heightPixels ;
       return screenHeight ;
    }

    /**
     * Views are found once per inflated row and kept in the view's tag for reuse.
     */
    class Holder {
        ImageView ivPic;
        TextView tvVegName;
        TextView tvVegPic;
        RelativeLayout rl_homepage;
    }

}
