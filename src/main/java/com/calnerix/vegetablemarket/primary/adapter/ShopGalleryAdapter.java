/*
 * Binds recommended shops to a Gallery of half-screen-wide cards. Each card shows a rounded avatar
 * loaded through Universal Image Loader, the shop name, a background image and color cycled by
 * position from two resource arrays, and a "满X元 减Y元" discount label. The constructor reads both
 * arrays into id tables once and builds the image options that getView reuses. refreshShopRecommed
 * swaps the list contents in place and asks the Gallery to redraw. For lists of at most two
 * entries ending in null, getView turns the last card into a white placeholder.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.primary.bean.RecommedShopBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ShopGalleryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * The constructor replaces this with the caller's list, which must be non-null because
     * getCount reads its size; refreshShopRecommed then edits that same list.
     */
    private List<RecommedShopBean> shopRecommendList = new ArrayList<RecommedShopBean>();
    /**
     * Resource ids are read once from the arrays, and an item the array does not resolve is stored
     * as 0. len_images and len_colors hold the table sizes so getView can skip an empty table
     * instead of taking a modulo by zero.
     */
    private int[] arrayImagesId = null;
    private int[] arrayColorsId = null;
    int len_images = 0;
    int len_colors = 0;

    protected DisplayImageOptions avatarOptions;

    public ShopGalleryAdapter(Context context, List<RecommedShopBean> list) {
        this.context = context;
        this.shopRecommendList = list;
        inflater = LayoutInflater.from(context);

        // 随机 推荐商铺背景
        TypedArray arrayImages = context.getResources().obtainTypedArray(R.array.shop_recombg_images); // 商铺背景图片
        TypedArray arrayColors = context.getResources().obtainTypedArray(R.array.shop_recombg_colors); // 商铺背景颜色

        // Both TypedArrays are copied fully into int tables before they are recycled, so getView
        // never reads them.
        len_images = arrayImages.length();
        len_colors = arrayColors.length();
        arrayImagesId = new int[len_images];
        arrayColorsId = new int[len_colors];

        // 获取图片
        for (int i = 0; i < len_images; i++) {
            arrayImagesId[i] = arrayImages.getResourceId(i, 0);
        }

        // 获取颜色
        for (int i = 0; i < len_colors; i++) {
            arrayColorsId[i] = arrayColors.getResourceId(i, 0);
        }

        // 回收
        arrayImages.recycle();
        arrayColors.recycle();

        // Avatars show stall_default while loading and for an empty URL, and are cached in memory
        // and on disk. They are drawn with a 1000-pixel corner radius, which rounds the corners
        // off fully on avatar-sized bitmaps. resetViewBeforeLoading clears a recycled ImageView so
        // the previous shop's avatar is not shown while the new one loads.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.stall_default)
                .showImageForEmptyUri(R.drawable.stall_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(1000)).build();

    }

    public void refreshShopRecommed(List<RecommedShopBean> shopList) {
        // The list given to the constructor is kept by reference, so clearing it also clears the
        // caller's list. The new entries are copied first, so passing the same list back keeps them.
        List<RecommedShopBean> newList = new ArrayList<RecommedShopBean>();
        if (null != shopList && shopList.size() > 0) {
            newList.addAll(shopList);
        }
        shopRecommendList.clear();
        shopRecommendList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopRecommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopRecommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids do not stay with a shop across
        // refreshShopRecommed.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are inflated only when the Gallery has none to recycle. A recycled view carries
        // its Holder in the tag, so each field set below must be set on every call to overwrite
        // the previous shop's state.
        if (convertView == null) {
            holder = new Holder();
            // 首页
            convertView = inflater.inflate(
                    R.layout.item_new_home_shop_gallery, null);
            holder.iv_shop_recombg_random = (ImageView) convertView
                    .findViewById(R.id.iv_shop_recombg_random);// 商铺背景图（图片、颜色）
            holder.iv_shop_avatar = (ImageView) convertView
                    .findViewById(R.id.iv_shop_avatar); // 商铺头像

            holder.tv_shop_recommend_name = (TextView) convertView
                    .findViewById(R.id.tv_shop_recommend_name);

            holder.item_shop_gallery = (RelativeLayout) convertView
                    .findViewById(R.id.item_shop_gallery);

            // ll_homeShop_manjian tv_homeShop_man tv_homeShop_jian
            holder.ll_homeShop_manjian = (LinearLayout) convertView
                    .findViewById(R.id.ll_homeShop_manjian);
            holder.tv_homeShop_man = (TextView) convertView
                    .findViewById(R.id.tv_homeShop_man);
            holder.tv_homeShop_jian = (TextView) convertView
                    .findViewById(R.id.tv_homeShop_jian);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each card is half of the screen width less 34 dp, and its height is 128/328 of its
        // width. For example, on a 1080-pixel screen where dip2px gives 102, the width is (1080 -
        // 102) / 2 = 489 and the height is 489 * 128 / 328 = 190 after integer division.
        int itemWidth = (Util.getScreenWidthInt(context) - Util
                .dip2px(context, 34.0F)) / 2;
        // 高位宽= 64/164 = 128/328
        int itemHeight = itemWidth * 128 / 328;
        holder.item_shop_gallery.setLayoutParams(new Gallery.LayoutParams(
                itemWidth, itemHeight));

        // A null entry gets no avatar or name here, so whatever a recycled view last showed stays
        // in place.
        if (null != shopRecommendList.get(position)) {
            // imageView url
            ImageLoader.getInstance().displayImage(
                    HttpData.server("http://www.shop-images.example/V2.2")
                            + shopRecommendList.get(position).getImageIcon(),
                    holder.iv_shop_avatar, avatarOptions);
            // 商铺名称
            holder.tv_shop_recommend_name.setText(shopRecommendList.get(
                    position).getShopName());
        }

        // 商铺背景图片
        if (0 != len_images) {
            // The background cycles through the table by position: with 3 images, position 4 uses
            // index 4 % 3 = 1.
            holder.iv_shop_recombg_random
                    .setImageResource(arrayImagesId[position % len_images]);
        }
        // 商铺背景颜色
        if (0 != len_colors) {
            // The same color id sets both the card background and the minus-label text color.
            holder.item_shop_gallery
                    .setBackgroundResource(arrayColorsId[position % len_colors]);
            holder.tv_homeShop_jian.setTextColor(context.getResources()
                    .getColor(arrayColorsId[position % len_colors]));
        }
        // The placeholder applies only when the list has one or two entries and the last one is
        // null. That last card gets the please_expect image, a white background and white
        // minus-label text, overwriting the cycled values set just above.
        if (shopRecommendList.size() <= 2
                && position == shopRecommendList.size() - 1
                && shopRecommendList.get(shopRecommendList.size() - 1) == null) {

            holder.iv_shop_recombg_random
                    .setImageResource(R.drawable.please_expect);
            holder.item_shop_gallery.setBackgroundResource(R.color.white);
            holder.tv_homeShop_jian.setTextColor(context.getResources()
                    .getColor(android.R.color.white));
        }

        List<SpecialOfferBean> cuts_list = null;
        Log.i("==tag", "===fff=555=" + shopRecommendList.get(position));
        // getCuts_list is called on non-null entries and its size is read directly, so it must not
        // return null. A null entry, or one with no offers, leaves cuts_list null and hides the
        // label below.
        if ( null != shopRecommendList.get(position) && shopRecommendList.get(position).getCuts_list().size() >0) {
            cuts_list = shopRecommendList.get(position).getCuts_list();
            Log.i("==tag", "===fff=555=" + shopRecommendList.get(position).getCuts_list());
        }

        String amountStr="";
        String fullAmountrStr="";
        // Visibility is set on both paths because recycled views keep their last value.
        if (cuts_list != null && cuts_list.size() > 0) {
            holder.ll_homeShop_manjian.setVisibility(View.VISIBLE);
            // A single offer is shown as it is, with no emptiness check and no number parsing.
            if (cuts_list.size() == 1) {
                amountStr = cuts_list.get(0).getAmount();
                fullAmountrStr = cuts_list.get(0).getFull_amount();
            } else {
                // Take full amounts 50 then 30. At i = 0 the kept string is empty, so the inner
                // loop compares 50 with 30, keeps 30 and breaks. At i = 1, 30 <= 30 passes, but no
                // later offer exists, so nothing changes and 满30元 is shown. An entered offer sets
                // the strings only through the inner loop. So in a multi-offer list, a valid offer
                // with no valid offer after it, such as an invalid first offer followed by a valid
                // last one, leaves both strings empty.
                for (int i = 0; i < cuts_list.size(); i++) {
                    // Offers lacking either amount, and offers above the one kept so far, are
                    // skipped. If every offer is skipped, both strings stay "" and the labels read
                    // "满元" and "减元".
                    if (!TextUtils.isEmpty(cuts_list.get(i).getAmount())
                            && !TextUtils.isEmpty(cuts_list.get(i).getFull_amount())
                            && (TextUtils.isEmpty(fullAmountrStr) || Double.valueOf(cuts_list.get(i).getFull_amount()) <= Double.valueOf(fullAmountrStr))) {
                        for (int k = i+1; k <cuts_list.size(); k++) {
                            if (TextUtils.isEmpty(cuts_list.get(k).getAmount())
                                    || TextUtils.isEmpty(cuts_list.get(k).getFull_amount())) {
                                continue;
                            }
                            // Both full amounts go through Double.valueOf, so they must be
                            // numeric strings. The lower of the pair is kept; a lower later
                            // offer ends this pass, and the outer loop goes on from it, so the
                            // offer with the lowest full amount is shown.
                            if(Double.valueOf(cuts_list.get(i).getFull_amount()) < Double.valueOf(cuts_list.get(k).getFull_amount())){
								amountStr = cuts_list.get(i).getAmount();
								fullAmountrStr = cuts_list.get(i).getFull_amount();
                            }else {
                                amountStr = cuts_list.get(k).getAmount();
                                fullAmountrStr = cuts_list.get(k).getFull_amount();
                                break;
                            }
                        }
                        Log.i("678","---tui,cuts_list,.then,fullAmount="+fullAmountrStr+",amount="+amountStr);
                    }
                }
            }
            // Both labels are built from the strings chosen above, with 满 before the full amount
            // and 减 before the amount, each followed by 元.
            holder.tv_homeShop_man.setText("满" + fullAmountrStr + "元");
            holder.tv_homeShop_jian.setText("减" + amountStr + "元");
        } else {
            holder.ll_homeShop_manjian.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views found at inflation so that recycled views skip findViewById; getView
     * stores it in the view's tag.
     */
    class Holder {
        LinearLayout ll_homeShop_manjian;
        TextView tv_homeShop_man;
        TextView tv_homeShop_jian;

        ImageView iv_shop_recombg_random;
        ImageView iv_shop_avatar;
        TextView tv_shop_recommend_name;
        TextView tv_shop_recommend_info;

        RelativeLayout item_shop_gallery;
    }
}
