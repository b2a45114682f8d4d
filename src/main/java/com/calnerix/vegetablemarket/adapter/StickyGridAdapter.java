/*
 * Binds a list of CaipinListBean items into a sectioned grid of vegetable cards, each with a
 * picture, a hot-sale label, the seller, likes, sales, a price per spec and a quantity stepper.
 * getHeaderId and getHeaderView turn each item's section number and kind name into sticky group
 * headers. Tapping add or reduce either opens the spec picker popup, for items with options, or
 * starts PlusMinusCatGoodAsyncTask with the new absolute count. On success that task writes the
 * server's count back into the list and rebinds; when the count dropped to zero it also chains
 * DelCatGoodAsyncTask. Both tasks show the shared loading dialog while they run and broadcast
 * NewPrimaryActivity.ACTION_ADDCART after a successful change.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.VegetableDetailesActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.CaipinListBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.primary.view.NewBuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.ImageUtils;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list reference is shared with the caller. refreshUi swaps it, and the async tasks write into
 * whichever list is current when their response arrives, indexed by the position captured at tap
 * time.
 */
public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private int index;
    private int kind;
    private List<CaipinListBean> list;
    private int addline = 0;
    /**
     * Both async tasks reuse this one dialog, showing it in onPreExecute and dismissing it in
     * onPostExecute. A chained delete therefore shows it again right after the update task has
     * hidden it.
     */
    private JSLoadingDialog loadingDialog;
    private CommonDialog dialog;
    private TextView shopCartTip;
    private String type = "0";
    private SharedPreferences pref;
    private SharedPreferences add_line;
    private String ACTION_ADDCART = "AddShopPingObject";
    private AllSelectCallBackInterface callBackInterface;
    private GridView mGridView;
    private static int[] mFoodsNum;
    protected DisplayImageOptions imageOptions;
    private Drawable drawable;

    /**
     * The placeholder drawable and the loading dialog are built once here and reused for every row
     * and every request.
     */
    public StickyGridAdapter(Context context, List<CaipinListBean> list, GridView mGridView, String type,
            AllSelectCallBackInterface callBackInterface, TextView shopCartTip) {
        this.list = list;
        this.mContext = context;
        pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
        mInflater = LayoutInflater.from(context);
        this.callBackInterface = callBackInterface;
        this.shopCartTip = shopCartTip;
        this.mGridView = mGridView;
        this.type = type;

        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.caipindefault) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.caipindefault) // 设置图片加载或解码过程中发生错误显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
        .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
        .build();

        // This drawable is loaded only once, but getView converts it to a bitmap on every bind so
        // that a recycled card shows the default picture until its own image arrives.
        drawable = mContext.getResources().getDrawable(R.drawable.caipindefault);

        loadingDialog = new JSLoadingDialog(context, R.style.loadingdialog);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position); // return a object of a spesific item
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference rather than copying into it, so later edits the caller makes to
     * the passed list show up on the next rebind.
     */
    public void refreshUi(List<CaipinListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @SuppressWarnings("null")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because index is set to position here, the index == position check below holds on every
        // call, so the label, stepper visibility and image load run for each row.
        index = position;
        final CaipinListBean bean = list.get(position);
        final ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_main_vegetable, null);

            holder = new ViewHolder();

            holder.image = ((ImageView) convertView.findViewById(R.id.item_main_vegetable_pic));
            holder.all_rl = ((RelativeLayout) convertView.findViewById(R.id.all_rl));

            holder.little_line = convertView.findViewById(R.id.little_line);
            holder.lableImg = ((ImageView) convertView.findViewById(R.id.item_lable));
            holder.brandName = ((TextView) convertView.findViewById(R.id.owner_name));
            holder.goodCount = (TextView) convertView.findViewById(R.id.praise_num);
            holder.mCount = (TextView) convertView.findViewById(R.id.sales_volume);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = ((TextView) convertView.findViewById(R.id.unit_price));
            holder.weight = ((TextView) convertView.findViewById(R.id.unit_weight));
            holder.add = ((ImageButton) convertView.findViewById(R.id.item_main_vegetable_add));
            holder.reduce = ((ImageButton) convertView.findViewById(R.id.item_main_vegetable_subtract));
            holder.count = ((TextView) convertView.findViewById(R.id.item_main_vegetable_num));
            holder.tanweiming = ((TextView) convertView.findViewById(R.id.tanweiname));
            holder.right_line = convertView.findViewById(R.id.right_line);
            // The holder is stored as a keyed tag under the picture's view id and must be read
            // back with that same key in the else branch.
            convertView.setTag(R.id.item_main_vegetable_pic, holder);
        } else {

            holder = (ViewHolder) convertView.getTag(R.id.item_main_vegetable_pic);
        }

        int currentCount = 0;
        holder.image.setImageBitmap(ImageUtils.drawableToBitmap(drawable));
        // An empty buyCount means the item is not in the cart and shows 0. Any other value must
        // parse as an int, or Integer.parseInt throws NumberFormatException.
        if (TextUtils.isEmpty(bean.getBuyCount())) {
            currentCount = 0;
        } else {
            currentCount = Integer.parseInt(bean.getBuyCount());
        }
        holder.count.setText(String.valueOf(currentCount));

        holder.brandName.setText(bean.getSellerName() + "的菜摊");
        // The label is cleared first because the view may have been recycled from a hot-sale row.
        // It is set to the hot-sale badge only when the label text contains 热.
        holder.lableImg.setImageBitmap(null);
        if (index == position) {
            if (bean.getProductLable().isEmpty()) {
                holder.lableImg.setImageBitmap(null);

            }
            if (bean.getProductLable().contains("热")) {
                holder.lableImg.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.hotsale));

            }

            // With a zero count the number and the minus button are hidden, leaving only the add
            // button; any positive count shows both.
            if (currentCount == 0) {
                holder.count.setVisibility(View.GONE);
                holder.reduce.setVisibility(View.GONE);
            } else {

                holder.count.setVisibility(View.VISIBLE);

                holder.reduce.setVisibility(View.VISIBLE);
            }

            // Cover pictures may be a comma-separated list, and only the first URL is loaded:
            // a.jpg,b.jpg loads a.jpg. An empty value leaves the placeholder in place.
            if (!TextUtils.isEmpty(bean.getCoverPictures())) {
                if (bean.getCoverPictures().contains(",")) {
                    String imgeUrls[] = bean.getCoverPictures().split(",");
                    ImageLoader.getInstance().displayImage(imgeUrls[0], holder.image, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(bean.getCoverPictures(), holder.image, imageOptions);
                }
            }

        }
        // temp freezes the count at bind time. The click handlers send temp plus or minus one as
        // the absolute new count, not as a delta. Each successful response rebinds the row, so
        // temp then picks up the server's count.
        final int temp = currentCount;
        holder.reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 有多个规格的蔬菜，减的时候也弹出规格选择框
                if (!bean.getOptoption().equals("")) {
                    // Items with options go through the spec picker. It receives the current
                    // count, the whole list and this position so it can act on the same row.
                    NewBuyVegetableByOptionPopUpWindow pop = new NewBuyVegetableByOptionPopUpWindow(
                            mContext, bean.getCoverPictures(), bean.getName(), bean.getSpecSalePrice(),
                            bean.getSpecName(), list.get(position).getId(), temp, bean.getOptoption(),
                            bean.getSellerId(), bean.getSellerName(), bean.getSellerPhone(), bean.getSellerNo(),
                            list, position);
                    pop.showAsDropDown(v);
                    pop.backgroundAlpha(0.8f);
                } else {
                    // For a plain item, a count above 1 sends count minus 1. Exactly 1 sends 0
                    // with isNull true, which after a successful update also deletes the cart
                    // entry. A count of 0 sends nothing, and the minus button is hidden in that
                    // state.
                    if (temp > 1) {
                        new PlusMinusCatGoodAsyncTask(position, false).execute(
                                bean.getId(), String.valueOf(temp - 1),
                                UserInfo.getInstance().getUserId());
                    }
                    if (temp == 1) {
                        new PlusMinusCatGoodAsyncTask(position, true).execute(
                                bean.getId(), "0",
                                UserInfo.getInstance().getUserId());
                    }

                }

            }
        });

        holder.add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no stored user id, the tap only opens the login screen and changes nothing
                // in the cart.
                if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // 有多个规格的蔬菜，加入购物车时弹出规格选择框
                    StatService.onEvent(mContext, "AllvegeProducts_add_sp", "菜品分类加入购物车", 1);
                    // Same branching as reduce: items with options open the picker, otherwise temp
                    // + 1 is sent, so a count of 2 becomes a request for 3.
                    if (!bean.getOptoption().equals("")) {
                        NewBuyVegetableByOptionPopUpWindow pop = new NewBuyVegetableByOptionPopUpWindow(
                                mContext, bean.getCoverPictures(), bean.getName(), bean.getSpecSalePrice(),
                                bean.getSpecName(), list.get(position).getId(), temp, bean.getOptoption(),
                                bean.getSellerId(), bean.getSellerName(), bean.getSellerPhone(), bean.getSellerNo(),
                                list, position);
                        pop.showAsDropDown(v);
                        pop.backgroundAlpha(0.8f);

                    } else {
                        // 单一规格的蔬菜直接在原数量上＋1
                        new PlusMinusCatGoodAsyncTask(position, false)
                                .execute(bean.getId(), String.valueOf(temp + 1),
                                        UserInfo.getInstance().getUserId());

                    }

                }
            }
        });

        holder.goodCount.setText(bean.getGoodCnt());
        // An empty sales count is shown as zero sold.
        if (TextUtils.isEmpty(bean.getSaleMCnt())) {
            holder.mCount.setText("已售0份");
        } else {
            holder.mCount.setText("已售" + bean.getSaleMCnt() + "份");
        }

        holder.name.setText(bean.getName());
        holder.tanweiming.setText(bean.getSellername());
        // The .00 pattern keeps two decimals but drops a zero integer part, so 0.5 formats as .50.
        // The leading-dot check below adds the 0 to give ¥0.50, while 12.3 becomes ¥12.30.
        // getSpecSalePrice must hold a parseable number, or Float.valueOf throws.
        DecimalFormat df = new DecimalFormat(".00");
        String saleprice = df.format(Float.valueOf(bean.getSpecSalePrice()));
        if (saleprice.substring(0, 1).equals(".")) {
            holder.price.setText("¥" + "0" + df.format(Float.valueOf(bean.getSpecSalePrice())));
        } else {
            holder.price.setText("¥" + df.format(Float.valueOf(bean.getSpecSalePrice())));
        }

        holder.weight.setText("/" + bean.getSpecName());
        // Tapping the picture opens the detail screen, passing seller, id, price, spec name, likes
        // and sales from this row's bean as string extras.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService.onEvent(mContext, "AllvegeProducts_detail", "菜品分类进入商品详情页", 1);
                Intent intent = new Intent(mContext, VegetableDetailesActivity.class);
                String sellerId = bean.getSellerId();
                intent.putExtra("sellerId", sellerId);
                intent.putExtra("id", bean.getId());
                intent.putExtra("sellername", bean.getSellerName());
                intent.putExtra("unit_price", bean.getSpecSalePrice());
                intent.putExtra("unit_weight", bean.getSpecName()); // 此处是规格名称
                intent.putExtra("praicenum", bean.getGoodCnt());
                intent.putExtra("mcount", bean.getSaleMCnt());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled with their holder in the plain (unkeyed) tag. The text is the
        // kind name of the item at the given position.
        HeaderViewHolder mHeaderHolder = null;
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }
        mHeaderHolder.mTextView.setText(list.get(position).getKindName());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // An empty list maps to header id 0. Otherwise the item's section number is the header id,
        // so items with equal sections share a header. kind also records the last section looked
        // up.
        if (list.size() == 0) {
            return 0;
        } else {
            kind = list.get(position).getSection();
            return list.get(position).getSection();
        }
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }

    public static class ViewHolder {
        private ImageView image;
        private RelativeLayout all_rl;
        private View little_line;
        View right_line;
        TextView brandName;
        TextView goodCount; //点赞数。
        TextView mCount; //菜品销量。
        ImageView lableImg; //标签图标。
        TextView name;
        TextView price;
        TextView tanweiming;
        TextView weight;
        ImageButton add;
        ImageButton reduce;
        TextView count;
    }

    public interface AllSelectCallBackInterface {
        public void allSelectCaipin(CaipinListBean item, int flag);
    }

    /**
     * 修改购物车内蔬菜数量的异步任务。
     *
     */
    public class PlusMinusCatGoodAsyncTask extends AsyncTask<String, String, String> {

        /**
         * The row index captured at tap time. The response is written to list.get(position) of
         * whatever list the adapter holds when it arrives.
         */
        private int position;
        /**
         * True only when the requested count is 0. In that case a successful update is followed by
         * a delete of the cart entry.
         */
        private boolean isNull;

        /**
         * Leaves position at 0 and isNull false, so a task built this way writes any returned
         * count into the first item.
         */
        public PlusMinusCatGoodAsyncTask() {
            super();
        }

        public PlusMinusCatGoodAsyncTask(int position, boolean isNull) {
            this.position = position;
            this.isNull = isNull;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String product_id = params[0];
            String count = params[1];
            Log.i("22", "===add,reduce,product_id=" + product_id + ",count=" + count + ",user_id="
                    + UserInfo.getInstance().getUserId());
            SharedPreferences mPref = mContext.getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
            String res = HttpData.plusMinusCatGood(product_id, count, UserInfo.getInstance().getUserId(),
                    mPref.getString("lat", ""), mPref.getString("lon", ""));
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // Back on the UI thread the dialog is dismissed before any check, so every outcome
            // hides it, and an empty body is treated as a network failure.
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    Log.i("22", "===add,reduce,jsonObject=" + jsonObject);
                    // Only error_code SUCCESS counts. Any other code, including a missing one read
                    // as empty, shows error_msg as a toast and leaves the list unchanged.
                    if (error_code.equals("SUCCESS")) {
                        // The stored count is the one the server returns, not the one requested,
                        // so the card shows what the cart holds.
                        String newCount = JSONUtils.getString(jsonObject, "count", "");
                        list.get(position).setBuyCount(newCount);
                        notifyDataSetChanged();
                        // The delete is chained only after the zero-count update succeeds, and it
                        // is sent with type 1.
                        if (isNull) {

                            new DelCatGoodAsyncTask(position).execute(
                                    list.get(position).getId(), "1",
                                        UserInfo.getInstance().getUserId());
                        }
                        // The broadcast goes out after every successful update, including one that
                        // chains a delete; the delete broadcasts again when it finishes.
                        Intent intent = new Intent();
                        intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
                        mContext.sendBroadcast(intent);// 发广播出去
                    } else {
                        Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed response is logged and reported like a network failure; the dialog
                    // has already been dismissed.
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception),
                            Toast.LENGTH_SHORT).show();

                }
            }
        }

    }

    /**
     * 删除购物车蔬菜数量为0的异类步任务。
     *
     */
    private class DelCatGoodAsyncTask extends AsyncTask<String, String, String> {
        private int position;

        public DelCatGoodAsyncTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String product_ids = params[0];
            String type = params[1];
            // As in the update task, the user id is read from UserInfo, and the response body is
            // returned for onPostExecute to check.
            String res = HttpData.delCatGood(product_ids, type, UserInfo.getInstance().getUserId());
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    Log.i("22", "===del,jsonObject=" + jsonObject);
                    // On success the list is not edited here, because the update response already
                    // set buyCount. The rebind and the broadcast only refresh views and listeners.
                    if (error_code.equals("SUCCESS")) {
                        notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
                        mContext.sendBroadcast(intent);// 发广播出去
                    } else {
                        Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Unlike the update task, a malformed response here is only logged, with no
                    // toast.
                    e.printStackTrace();

                }
            }
        }

    }

}
