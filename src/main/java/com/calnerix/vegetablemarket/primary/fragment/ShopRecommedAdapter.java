/*
 * Feeds a RecyclerView of recommended shops. Each row shows the shop icon and name over a
 * background image and color picked by position, plus a "full X, minus Y" discount strip. The
 * constructor copies the given list and reads two resource arrays into id arrays once.
 * refreshShopRecommed replaces the list. onBindViewHolder sizes each row, fills it, gives a null
 * last slot a placeholder look and picks which discount to show.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.primary.bean.RecommedShopBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ShopRecommedAdapter extends RecyclerView.Adapter<ShopRecommedAdapter.ViewHolder> {


    int height;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The adapter owns this list and copies entries in, so later edits to a caller's list appear
     * only after refreshShopRecommed.
     */
    private List<RecommedShopBean> shopRecommendList = new ArrayList<>();

    /**
     * Resource ids copied from the two typed arrays, with their lengths in len_images and
     * len_colors; a length of 0 turns off the matching rotation when binding.
     */
    private int[] arrayImagesId = null;
    private int[] arrayColorsId = null;
    int len_images = 0;
    int len_colors = 0;

    public ShopRecommedAdapter(Context context, List<RecommedShopBean> shopRecommendList) {
        this.context = context;
        this.shopRecommendList.clear();
        this.shopRecommendList.addAll(shopRecommendList);
        inflater = LayoutInflater.from(context);
        // Both arrays are read once here, and getResourceId falls back to 0 for an entry that is
        // not a resource reference.
        TypedArray arrayImages = context.getResources().obtainTypedArray(R.array.shop_recombg_images);
        TypedArray arrayColors = context.getResources().obtainTypedArray(R.array.shop_recombg_colors);

        len_images = arrayImages.length();
        len_colors = arrayColors.length();

        arrayImagesId = new int[len_images];
        arrayColorsId = new int[len_colors];

        for (int i = 0; i < len_images; i++) {
            arrayImagesId[i] = arrayImages.getResourceId(i, 0);
        }
        for (int i = 0; i < len_colors; i++) {
            arrayColorsId[i] = arrayColors.getResourceId(i, 0);
        }
        // The ids were already copied into plain int arrays, so the TypedArrays can be released
        // here and must not be read afterwards.
        arrayImages.recycle();
        arrayColors.recycle();
    }


    /**
     * Null or empty input leaves the adapter empty, and notifyDataSetChanged rebinds every visible
     * row.
     */
    public void refreshShopRecommed(List<RecommedShopBean> shopRecommendList) {
        this.shopRecommendList.clear();
        if (shopRecommendList != null && shopRecommendList.size() > 0) {
            this.shopRecommendList.addAll(shopRecommendList);
        }
        notifyDataSetChanged();
    }

    /**
     * Rows get a click handler only when bound while a listener is set, so rows bound earlier get
     * none until they are rebound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 获取内容的总条数
     */

    @Override
    public int getItemCount() {
        return shopRecommendList.size();
    }


    /*替代了getView()
    * 用来创建每个要滚动的Item布局，并且创建相应的ViewHolder来保存Item里各控件的信息
    * */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = inflater.inflate(R.layout.item_new_home_shop_gallery, viewGroup, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.iv_shop_recombg_random = (ImageView) convertView.findViewById(R.id.iv_shop_recombg_random);
        holder.iv_shop_avatar = (ImageView) convertView.findViewById(R.id.iv_shop_avatar);
        holder.tv_shop_recommend_name = (TextView) convertView.findViewById(R.id.tv_shop_recommend_name);
        holder.item_shop_gallery = (RelativeLayout) convertView.findViewById(R.id.item_shop_gallery);
        holder.ll_homeShop_manjian = (LinearLayout) convertView.findViewById(R.id.ll_homeShop_manjian);
        holder.tv_homeShop_man = (TextView) convertView.findViewById(R.id.tv_homeShop_man);
        holder.tv_homeShop_jian = (TextView) convertView.findViewById(R.id.tv_homeShop_jian);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, not one looked up at click time.
                    mOnItemClickListener.onItemCLick(holder.itemView, position);
                }
            });
        }

        // Two cards per screen width after a 20dp margin, with a 328:128 aspect; e.g. 1080px wide
        // and a 60px margin give width (1080-60)/2 = 510 and height 510*128/328 = 199.
        int width = (Util.getScreenWidthInt(context) - Util.dip2px(context, 20f)) / 2;
        height = width * 128 / 328;
        holder.item_shop_gallery.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        // Null entries render as an empty slot; clearing the image and text keeps a recycled
        // holder from showing a previous shop.
        if (shopRecommendList.get(position) != null) {
            AsyncController.setImageView(holder.iv_shop_avatar, HttpData.server("http://www.market-host.example/V2.2") + shopRecommendList.get(position).getImageIcon(), AsyncController.getImageCircle());
            holder.tv_shop_recommend_name.setText(shopRecommendList.get(position).getShopName());
        } else {
            holder.iv_shop_avatar.setImageDrawable(null);
            holder.tv_shop_recommend_name.setText("");
        }

        //按位置轮换背景图片
        if (len_images != 0) {
            // Cycles through the images by position; with 3 images, position 4 uses index 1.
            holder.iv_shop_recombg_random.setImageResource(arrayImagesId[position % len_images]);
        }

        if (len_colors != 0) {
            holder.item_shop_gallery.setBackgroundResource(arrayColorsId[position % len_colors]);

        }

        if (len_colors != 0) {
            // The discount text takes the same rotated color as the card background.
            holder.tv_homeShop_jian.setTextColor(context.getResources().getColor(arrayColorsId[position%len_colors]));
        }

        // Runs after the rotation so it overrides it: with one or two entries and a null last
        // entry, that slot gets the please_expect image, a white card and white discount text.
        if (shopRecommendList.size() <= 2) {
            if (position == shopRecommendList.size() - 1) {
                if (shopRecommendList.get(shopRecommendList.size() - 1) == null) {
                    holder.iv_shop_recombg_random.setImageResource(R.drawable.please_expect);
                    holder.item_shop_gallery.setBackgroundResource(R.color.white);
                    holder.tv_homeShop_jian.setTextColor(context.getResources().getColor(android.R.color.white));
                }
            }
        }

        // Stays null for a null shop or an empty cut list, which hides the discount strip.
        List<SpecialOfferBean> cuts_list = null;

        if(shopRecommendList.get(position) != null){
            if(shopRecommendList.get(position).getCuts_list().size() > 0){
                cuts_list = shopRecommendList.get(position).getCuts_list();
            }
        }

        String fullAmount = "";

        String amount ="";

        if(cuts_list != null && cuts_list.size() > 0){
            holder.ll_homeShop_manjian.setVisibility(View.VISIBLE);

            // A single offer is shown as is, without the emptiness and numeric checks the loop
            // applies.
            if(cuts_list.size() == 1){
                amount = cuts_list.get(0).getAmount();

                fullAmount = cuts_list.get(0).getFull_amount();

            }else if(cuts_list.size() > 1){
                // When there are several offers, entries missing either amount are skipped and the
                // lowest full amount is kept. Full amounts are parsed as integers, so a non-numeric value makes
                // Integer.valueOf throw.
                for (int i = 0; i < cuts_list.size(); i++) {

                    if(!TextUtils.isEmpty(cuts_list.get(i).getAmount()) && !TextUtils.isEmpty(cuts_list.get(i).getFull_amount())){

                        int full1 = Integer.valueOf(cuts_list.get(i).getFull_amount());

                        // E.g. offers (full 100, minus 10) and (full 50, minus 5) end with
                        // fullAmount 50 and amount 5, shown as 满50元 and 减5元.
                        if(TextUtils.isEmpty(fullAmount) || full1 < Integer.valueOf(fullAmount)){
                            amount = cuts_list.get(i).getAmount();

                            fullAmount = cuts_list.get(i).getFull_amount();

                        }

                        Log.i("678", "---tui,cuts_list,.then,fullAmount=" + fullAmount + ",amount=" + amount);
                    }

                }
            }

            // If the loop skipped every entry, both strings stay empty and the labels read 满元 and
            // 减元.
            holder.tv_homeShop_man.setText("满"+fullAmount+"元");
            holder.tv_homeShop_jian.setText("减"+amount+"元");
        }else{
            holder.ll_homeShop_manjian.setVisibility(View.GONE);
        }




    }

    /**
     * Receives the tapped row's root view and its bind-time position.
     */
    public interface OnItemClickListener {
        public void onItemCLick(View view, int position);
    }

    /**
     * Its views are looked up in onCreateViewHolder, not in this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_shop_recombg_random;
        LinearLayout ll_homeShop_manjian;
        ImageView iv_shop_avatar;
        TextView tv_shop_recommend_name;
        TextView tv_shop_recommend_info;
        RelativeLayout item_shop_gallery;
        TextView tv_homeShop_man;
        TextView tv_homeShop_jian;




        public ViewHolder(View itemView) {
            super(itemView);


        }
    }
}
