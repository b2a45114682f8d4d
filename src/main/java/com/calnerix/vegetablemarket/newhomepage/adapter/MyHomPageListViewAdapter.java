/*
 * Binds each shopping-cart entry to a list row showing the owner's name, a trimmed creation time,
 * a circular avatar and a horizontal strip of product thumbnails. Tapping the row's add control
 * sends a signed-out user to the login screen. For a signed-in user it posts an add-to-cart
 * request, and on a "SUCCESS" reply it flies a ball image to the cart icon of the hosting
 * NewPrimaryActivity and broadcasts ACTION_ADDCART. Tapping a thumbnail opens the product detail
 * screen by id. The adapter keeps its own list of entries, so callers change rows through
 * refreshUi rather than by editing the list they passed in.
 */
package com.calnerix.vegetablemarket.newhomepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newhomepage.bean.ChildShoppingBean;
import com.calnerix.vegetablemarket.newhomepage.bean.TaShoppingCart;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.primary.view.HorizontalScrollViewWithScrollListener;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.ParabolaAnimitionListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Also serves as its own ParabolaAnimitionListener, which it hands to the fly-to-cart animation.
 */
public class MyHomPageListViewAdapter extends BaseAdapter implements ParabolaAnimitionListener {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Owned list, separate from the caller's; the constructor and refreshUi fill it with addAll.
     */
    private List<TaShoppingCart> mList = new ArrayList<TaShoppingCart>();
    /**
     * Holds the holder of the row most recently bound; getView reassigns it on every call before
     * using it.
     */
    ViewHoler holer = null;
    /**
     * Created on the constructing thread, so it posts to that thread's Looper; it is passed to
     * each row's scroll view.
     */
    private Handler handler = new Handler();
    ParabolaAnimitionListener parabolaAnimitionListener;

    public MyHomPageListViewAdapter(Context context, List<TaShoppingCart> list) {
        this.mContext = context;
        mList.clear();
        mList.addAll(list);
        inflater = LayoutInflater.from(context);
        // Stored so the anonymous callbacks below can pass this adapter to setAnim.
        parabolaAnimitionListener = this;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With clearflag true the rows are replaced, and with false the new entries are appended after
     * the existing ones. A null or empty list adds nothing, but the view still refreshes, so
     * refreshUi(null, true) empties the list.
     */
    public void refreshUi(List<TaShoppingCart> list, boolean clearflag) {
        if (clearflag) {
            mList.clear();
        }
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated without a parent; the injected holder is stored in the tag so recycled rows
        // skip the view lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homepage_ta_shoppingcart, null);
            holer = new ViewHoler();
            x.view().inject(holer, convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();

        }

        holer.tv_homepage_username.setText(mList.get(position).getName());
        // A time containing a dot loses its last two characters, so "12:30:45.0" shows as
        // "12:30:45". A null, empty or dot-free value leaves the field blank.
        if (!TextUtils.isEmpty(mList.get(position).getCreate_time()) && mList.get(position).getCreate_time().contains(".")) {
            Log.i("==tag", mList.get(position).getCreate_time() + "==mList.get(position).getCreate_time()==");
            holer.tv_homepage_usertime.setText(mList.get(position).getCreate_time().subSequence(0, mList.get(position).getCreate_time().length() - 2));
        } else {
            holer.tv_homepage_usertime.setText("");
        }
        // The avatar URL is the server base joined with the entry's head_img path, drawn with the
        // circular image options.
        AsyncController.setImageView(holer.iv_homepage_user, HttpData.server("http://www.shop.example/V2.2") + mList.get(position).getHead_img(), AsyncController.getImageCircle());
        // 拿到数据源---封装成几页的数据
        List<List<ChildShoppingBean>> picBeanList = getPicAdapterList(position);
        TaShoppingCart homePageShoppingCartModel = mList.get(position);// 浏览购物车的数据
        new MyhomepagePicAdapter(mContext, picBeanList, homePageShoppingCartModel);
        
        // The listener is set anew on each bind, so it always uses the position of the data the
        // row currently shows.
        holer.ll_copy_sp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // An empty user id means nobody is signed in, so the login screen opens and no
                // request is sent.
                if(TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }else{
                    // 点击加号图标后 加入购物车
                    x.http().post(AsyncController.syn_cat_good(mList.get(position).getProduct_id(), UserInfo.getInstance().getUserId()), new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                Log.i("==tag", "=rrr==" + result);
                                if ("SUCCESS".equals(JSONUtils.optString(jsonObject, "error_code", ""))) {
                                    ImageView imageView = new ImageView(mContext);
                                    imageView.setImageResource(R.drawable.ball);
                                    // The cast requires the adapter's Context to be a
                                    // NewPrimaryActivity, whose cart icon is the animation's
                                    // target.
                                    NewPrimaryActivity parentActivity = (NewPrimaryActivity) mContext;
                                    // The ball starts at the first child of the tapped
                                    // LinearLayout and ends at the cart icon, sized 24 by 24.
                                    ChrisLeeUtils.setAnim(parentActivity, imageView, ((LinearLayout) v).getChildAt(0), parentActivity.findViewById(R.id.tv_image_shopping_cart), parabolaAnimitionListener, 24, 24);
                                    // The broadcast lets receivers registered for ACTION_ADDCART
                                    // react to the added item.
                                    Intent intent = new Intent(NewPrimaryActivity.ACTION_ADDCART);
                                    mContext.sendBroadcast(intent);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Error, cancellation and completion have empty handlers, so a failed
                        // request changes nothing on screen.
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }

                    });
                }
                
            }

        });

        holer.hsc_pic.setHandler(handler);

        // Recycled rows still hold thumbnails from their previous entry, so these are cleared
        // before this entry's thumbnails are added.
        holer.ll_pic_all.removeAllViews();
        for (int i = 0; i < mList.get(position).getList().size(); i++) {
            final int index = i;
            View item_pic = LayoutInflater.from(mContext).inflate(R.layout.item_new_pic, null);
            ImageView iv_pic = (ImageView) item_pic.findViewById(R.id.iv_homepage_pic_one);
            TextView tv_name = (TextView) item_pic.findViewById(R.id.tv_homepage_name_one);
            String str_pic = mList.get(position).getList().get(i).getPiccover();
            // Piccover may hold several comma-separated URLs; only the first is shown.
            if(str_pic.contains(",")){
                str_pic = str_pic.split(",")[0];
            }
            ImageLoader.getInstance().displayImage(str_pic, iv_pic, AsyncController.getDisplayImageOptions());
            tv_name.setText(mList.get(position).getList().get(i).getName());
            item_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent_one = new Intent(mContext, NewVegetableDetailesActivity.class);
                    // position and index are captured as finals, so each thumbnail opens its own
                    // product.
                    intent_one.putExtra("id", mList.get(position).getList().get(index).getId());
                    mContext.startActivity(intent_one);
                }
            });

            holer.ll_pic_all.addView(item_pic);
        }

        return convertView;
    }

    /**
     * 添加到购物车
     * 
     * @param index
     * @param iv
     */
    private void addshoppingcart(final int index, final ImageView iv) {
        x.http().post(AsyncController.syn_cat_good(mList.get(index).getProduct_id(), UserInfo.getInstance().getUserId()), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("==tag", "=rrr==" + result);
                    if ("SUCCESS".equals(JSONUtils.optString(jsonObject, "error_code", ""))) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setImageResource(R.drawable.ball);
                        NewPrimaryActivity parentActivity = (NewPrimaryActivity) mContext;
                        ChrisLeeUtils.setAnim(parentActivity, imageView, iv, parentActivity.findViewById(R.id.tv_image_shopping_cart), parabolaAnimitionListener, 24, 24);
                        Intent intent = new Intent(NewPrimaryActivity.ACTION_ADDCART);
                        mContext.sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Pages the entry's thumbnails in groups of three. Up to three items give one page that is the
     * entry's own list, not a copy. Otherwise the page count rounds up, so seven items give 3
     * pages holding indices 0–2, 3–5 and 6.
     */
    private List<List<ChildShoppingBean>> getPicAdapterList(int position) {// 分页拿到数据
        List<List<ChildShoppingBean>> picPageBeanList = new ArrayList<List<ChildShoppingBean>>();// 要返回的数据
        List<ChildShoppingBean> pic_totalList = mList.get(position).getList(); // 全部图片数据
        int dataLength = pic_totalList.size();
        if (dataLength <= 3) {
            picPageBeanList.clear();
            picPageBeanList.add(pic_totalList);
        } else { // 分页
            int num1 = 0;
            if (dataLength % 3 == 0) {
                num1 = dataLength / 3;
            } else {
                num1 = (dataLength / 3) + 1;
            }
            for (int i = 0; i < num1; i++) {// 分页
                List<ChildShoppingBean> pic_list = new ArrayList<ChildShoppingBean>();
                for (int j = 0; j < pic_totalList.size(); j++) {
                    if (i < num1 - 1) {
                        // Every page except the last takes indices i*3 through i*3+2.
                        if (j >= i * 3 && j <= ((i + 1) * 3) - 1) {
                            pic_list.add(pic_totalList.get(j));
                        }
                    }
                }
                // The last page takes everything from i*3 to the end, so it holds one to three
                // items.
                if (i == num1 - 1) {
                    // 最后一页
                    for (int m = i * 3; m < pic_totalList.size(); m++) {
                        pic_list.add(pic_totalList.get(m));
                    }
                }
                picPageBeanList.add(pic_list);
            }
        }
        return picPageBeanList;
    }

    /**
     * These fields are filled by xUtils injection from the matching view ids in the row layout.
     */
    public class ViewHoler {
        @ViewInject(R.id.iv_homepage_user)
        ImageView iv_homepage_user;
        @ViewInject(R.id.iv_sp)
        ImageView iv_sp;
        @ViewInject(R.id.tv_homepage_username)
        TextView tv_homepage_username;
        @ViewInject(R.id.tv_homepage_usertime)
        TextView tv_homepage_usertime;
        @ViewInject(R.id.hsc_pic)
        HorizontalScrollViewWithScrollListener hsc_pic;
        @ViewInject(R.id.ll_copy_sp)
        LinearLayout ll_copy_sp;
        @ViewInject(R.id.ll_pic_all)
        LinearLayout ll_pic_all;
    }

    /**
     * Callback for the end of the fly-to-cart animation; nothing is done here.
     */
    @Override
    public void parabolaAnimFinish() {

    }

}
