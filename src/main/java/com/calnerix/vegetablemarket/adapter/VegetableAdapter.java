/*
 * Builds each row of a vegetable product list, showing name, seller, praise count, sales, unit
 * price with spec, a cover image and a quantity set with plus and minus buttons. Per-row
 * quantities live in mFoodsNum, which initFoodNum seeds from each item's buy count in the
 * constructor and again in refreshUi. The plus button sends users with no user id to
 * LoginActivity. For items with an option string it opens BuyVegetableByOptionPopUpWindow;
 * otherwise it raises the row count and the shared App buyNum, updates the cart badge and reports
 * the new count through SelectCallBackInterface. The minus button lowers both counts and reports
 * the same way, and tapping the image opens the detail screen.
 */
package com.calnerix.vegetablemarket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.VegetableDetailesActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.CaipinListBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.view.BuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.List;

public class VegetableAdapter extends BaseAdapter {
    /**
     * Built in the constructor: empty or failing image URIs fall back to caipindefault, images are
     * cached in memory and on disk, and bitmaps are decoded with in-sample scaling in RGB_565.
     */
    protected DisplayImageOptions imageOptions;

    /**
     * Called after a plus or minus tap in the non-option path, with the row's bean and its new
     * quantity, which may be 0 after a minus tap.
     */
    public interface SelectCallBackInterface {
        void selectShangpin(CaipinListBean goodsBean, int num);
    }

    private String type = "0";
    private List<CaipinListBean> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private static final String TAG = "VegetableAdapter";
    private SelectCallBackInterface mCallBackInterface;
    /**
     * Cart badge owned by the host screen; the adapter shows it and sets it to App buyNum on add,
     * and hides it once buyNum drops to 0 or below.
     */
    private TextView shopCartCount;
    /**
     * Each instance of this adapter has its own array. Its length matches mList
     * only after initFoodNum has run on a non-empty list.
     */
    private int[] mFoodsNum;

    private SharedPreferences pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
    private CommonDialog dialog;

    /**
     * mList keeps the caller's list object itself, so refreshUi clears and refills that same list;
     * mList must be assigned before initFoodNum runs.
     */
    public VegetableAdapter(Context context, String type, TextView shopCartCount, SelectCallBackInterface mCallBackInterface, List<CaipinListBean> mList) {
        this.mContext = context;
        this.mList = mList;
        this.mCallBackInterface = mCallBackInterface;
        this.shopCartCount = shopCartCount;
        inflater = LayoutInflater.from(mContext);
        this.type = type;
        initFoodNum();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Parses each bean's buy count with Integer.parseInt, so a null or non-numeric count throws
     * NumberFormatException; for example, counts "0" and "2" give {0, 2}. On an empty list the
     * array is left as it was.
     */
    private void initFoodNum() {
        if (mList.size() != 0) {
            mFoodsNum = new int[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                mFoodsNum[i] = Integer.parseInt(mList.get(i).getBuyCount());
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CaipinListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it refers to a different item after refreshUi reorders
        // or replaces the list.
        return position;
    }

    /**
     * A null or empty list leaves the adapter empty; quantities are reseeded from the new buy
     * counts, which drops any taps made on the old rows.
     */
    public void refreshUi(List<CaipinListBean> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        initFoodNum();
        notifyDataSetChanged();
    }

    /**
     * Set to the current position at the start of each getView call.
     */
    private int index;

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        index = position;
        final CaipinListBean bean = mList.get(position);
        final Holder holder;
        // The holder is stored as a keyed tag under the picture view's id and reused when a
        // recycled row comes back as convertView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_main_vegetable, null);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_main_vegetable_pic);
            holder.all_rl = (RelativeLayout) convertView.findViewById(R.id.all_rl);
            holder.little_line = convertView.findViewById(R.id.little_line);

            holder.addImg = (ImageButton) convertView.findViewById(R.id.item_main_vegetable_add);
            holder.reduceImg = (ImageButton) convertView.findViewById(R.id.item_main_vegetable_subtract);
            holder.countTextView = (TextView) convertView.findViewById(R.id.item_main_vegetable_num);
            holder.xiaoliangTextView = (TextView) convertView.findViewById(R.id.sales_volume);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.tanweiname = (TextView) convertView.findViewById(R.id.tanweiname);
            holder.label = (ImageView) convertView.findViewById(R.id.item_lable);
            holder.specSalePrice = (TextView) convertView.findViewById(R.id.unit_price);
            holder.specName = (TextView) convertView.findViewById(R.id.unit_weight);
            holder.sellerName = (TextView) convertView.findViewById(R.id.owner_name);
            holder.praiseNum = (TextView) convertView.findViewById(R.id.praise_num);
            convertView.setTag(R.id.item_main_vegetable_pic, holder);
        } else {
            holder = (Holder) convertView.getTag(R.id.item_main_vegetable_pic);
        }
        // Cleared first because a recycled row may still show the previous item's hot-sale icon.
        holder.label.setImageDrawable(null);
        if (index == position) {
            // A count of 0 shows the sales text and hides the minus button and count; any other
            // count shows the count instead of sales.
            if (mFoodsNum[position] == 0) {
                //显示销量，隐藏减少按钮
                holder.countTextView.setVisibility(View.GONE);
                holder.reduceImg.setVisibility(View.GONE);
                holder.xiaoliangTextView.setVisibility(View.VISIBLE);

            } else {
                holder.countTextView.setVisibility(View.VISIBLE);
                holder.reduceImg.setVisibility(View.VISIBLE);
                holder.xiaoliangTextView.setVisibility(View.GONE);
                //显示购买的数量
                holder.countTextView.setText(mFoodsNum[position] + "");

            }
            // A label containing 热 or equal to 推 shows the hotsale drawable; getProductLable must
            // not be null here.
            if (bean.getProductLable().contains("热")) {
                holder.label.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hotsale));
            }
            if (bean.getProductLable().equals("推")) {
                holder.label.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hotsale));
            }


        }
        holder.name.setText(bean.getName());
        holder.tanweiname.setText(bean.getSellerName());
        holder.sellerName.setText(bean.getSellerName());
        holder.praiseNum.setText(bean.getGoodCnt());
        holder.xiaoliangTextView.setText("销量" + bean.getSaleMCnt() + "份");
        // ".00" always gives two decimals but drops the leading zero below 1, so 0.5 formats as
        // ".50" and becomes "¥0.50" through the first branch, while 12.3 gives "¥12.30"; a null or
        // non-numeric price makes Float.valueOf throw.
        DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        if (decimalFormat.format(Float.valueOf(bean.getSpecSalePrice())).substring(0, 1).equals(".")) {
            holder.specSalePrice.setText("¥0" + decimalFormat.format(Float.valueOf(bean.getSpecSalePrice())));
        } else {
            holder.specSalePrice.setText("¥" + decimalFormat.format(Float.valueOf(bean.getSpecSalePrice())));
        }
        holder.specName.setText("/" + bean.getSpecName());

        Log.i("99", "===pics=" + bean.getCoverPictures());
        // Cover pictures may be a comma-separated list, and only the first URL is displayed; an
        // empty or null value still goes to ImageLoader, which then shows caipindefault.
        if (!TextUtils.isEmpty(bean.getCoverPictures())) {
            if (bean.getCoverPictures().contains(",")) {
                String[] pics = bean.getCoverPictures().split(",");
                ImageLoader.getInstance().displayImage(pics[0], holder.image, imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(bean.getCoverPictures(), holder.image, imageOptions);
            }
        } else {
            ImageLoader.getInstance().displayImage(bean.getCoverPictures(), holder.image, imageOptions);
        }
        //添加监听器
        final Holder clickHolder = holder;
        // Listeners are reset on every getView, so a recycled row's buttons act on its current
        // position and bean, not the item it showed before.
        holder.addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //首先判断是否登录，如果没有登录，则跳转到登录页面
                if (TextUtils.isEmpty(UserInfo.getInstance()
                        .getUserId())) {
                    Intent intent = new Intent(mContext,
                            LoginActivity.class);
                    mContext.startActivity(intent);
                } else if (App.getInstance().shopCartList == null
                        || App.getInstance().shopCartList.size() == 0
                        || App.getInstance().shopCartList.size() > 0
                        ) {
                    // A non-empty option string hands the item and its current count to the popup,
                    // and this branch leaves the counts, badge and callback untouched;
                    // getOptoption must not be null.
                    if (!bean.getOptoption().equals("")) {
                        //加号按钮
                        BuyVegetableByOptionPopUpWindow mPopUpWindow = new BuyVegetableByOptionPopUpWindow(
                                mContext,
                                bean.getCoverPictures(),
                                bean.getName(),
                                bean.getSpecSalePrice(),
                                bean.getSpecName(),
                                mList.get(position).getId(),
                                mFoodsNum[position],
                                bean.getOptoption(),
                                bean.getSellerId(),
                                bean.getSellerName(),
                                bean.getSellerPhone(),
                                bean.getSellerNo());
                        mPopUpWindow.showAsDropDown(v);
                        mPopUpWindow.backgroundAlpha(0.8f);
                    } else {
                        // buyNum is an app-wide total, raised before the check, so the first add
                        // (0 to 1) makes the hidden badge visible and shows "1".
                        App.getInstance().buyNum++;
                        if (App.getInstance().buyNum > 0) {
                            if (shopCartCount.getVisibility() == View.GONE) {
                                shopCartCount.setVisibility(View.VISIBLE);

                            }
                            shopCartCount.setText(App.getInstance().buyNum + "");
                            //放到购物车列表的数量徽章
                        }
                        // The row count goes up next; going from 0 to 1 reveals the minus button
                        // and count and hides the sales text, since they were hidden while the
                        // count was 0.
                        mFoodsNum[position]++;
                        int num = mFoodsNum[position];
                        if (num > 0 && clickHolder.reduceImg.getVisibility() == View.GONE) {
                            clickHolder.reduceImg.setVisibility(View.VISIBLE);
                            clickHolder.countTextView.setVisibility(View.VISIBLE);
                            clickHolder.xiaoliangTextView.setVisibility(View.GONE);
                        }
                        //num>0时,显示减号,显示数量
                        if (mCallBackInterface != null) {
                            mCallBackInterface.selectShangpin(bean, num);
                        }
                        clickHolder.countTextView.setText(num + "");
                    }
                }
            }
        });
        /**
         * 减号按钮
         */
        holder.reduceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //购物车数量
                App.getInstance().buyNum--;
                if (App.getInstance().buyNum > 0) {
                    shopCartCount.setText(App.getInstance().buyNum
                            + "");// 放到购物车列表的数量徽章
                } else {
                    shopCartCount.setVisibility(View.GONE);
                }

                // For example a row at 1 drops to 0, the callback gets 0, and the row switches
                // back to the sales text with the minus button hidden.
                mFoodsNum[position]--;
                int num = mFoodsNum[position];
                if (mCallBackInterface != null) {
                    mCallBackInterface.selectShangpin(bean, num);
                }

                if (num > 0) {
                    clickHolder.countTextView.setText(num + "");
                } else {
                    clickHolder.countTextView.setVisibility((View.GONE));
                    clickHolder.xiaoliangTextView.setVisibility(View.VISIBLE);

                    clickHolder.reduceImg.setVisibility(View.GONE);
                }
            }
        });
        /**
         * 点击图片，进入详情页面
         */
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VegetableDetailesActivity.class);
                // The detail screen receives the item id under "id" and the seller id under
                // "sellerId".
                intent.putExtra("id", bean.getId());
                intent.putExtra("sellerId", bean.getSellerId());

                mContext.startActivity(intent);
            }
        });
        // Rows at positions 0 and 1 hide little_line and later rows show it; both branches set
        // visibility because recycled rows keep the last value.
        if (position < 2) {
            holder.little_line.setVisibility(View.GONE);
        } else {
            holder.little_line.setVisibility(View.VISIBLE);


        }
        Log.e(TAG, "position=======" + position);

        return convertView;
    }

    /**
     * Caches the views looked up once at inflation, so later binds of a recycled row skip
     * findViewById.
     */
    class Holder {
        private ImageButton addImg;
        private ImageButton reduceImg;
        private TextView name, tanweiname;
        private TextView praiseNum;
        private TextView specName;
        private TextView sellerName;
        private TextView specSalePrice;
        private TextView countTextView;
        private TextView xiaoliangTextView;
        private ImageView label;
        private View little_line;
        private RelativeLayout all_rl;
        private ImageView image;

    }

}
