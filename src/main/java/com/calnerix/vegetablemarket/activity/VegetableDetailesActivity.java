/*
 * Shows one product's detail screen and lets the user share it, add it to the server-side cart or
 * jump to the cart, seller and picture screens. reloadData reads "sellerId" and "id" from an
 * intent and starts three AsyncTasks: seller detail, seller discounts and product detail. Their
 * onPostExecute methods fill the views, the option list and the picture carousel on the main
 * thread. The product detail result is kept in the field bean, and its pictures go into
 * mlistImageStrs for the carousel and the share thumbnail. The cart badge is updated only through
 * the ACTION_ADDCART broadcast, which both cart tasks send and mCartBroadcastReceiver receives.
 * The local quantity count is worked out from the shared App.instance.shopCartList, both on reload
 * and on each resume.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.adapter.CircleImageAdapter;
import com.calnerix.vegetablemarket.adapter.VegetailDetailOptionAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.bean.VegetableDetailsBean;
import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.primary.adcircle.AutoScrollViewPager;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.utils.ShareUtil;
import com.calnerix.vegetablemarket.utils.Util;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.HorizontalListView;
import com.calnerix.vegetablemarket.view.cycleviewpaper.VegetableCyclePager;
import com.calnerix.vegetablemarket.view.cycleviewpaper.ViewFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蔬菜详情页
 */
public class VegetableDetailesActivity extends BaseActivity{
    private static final String TAG = "VegetableDetailesActivity";
    /**
     * Refers to this activity instance. It inflates the indicator dots and is the Context given to
     * the cycle pager and the carousel adapter.
     */
    public Context mContext = VegetableDetailesActivity.this;

    private ImageView detailImg;
    /**
     * Broadcast action that makes a running detail screen reload. mRefreshBroadcastReceiver passes
     * the broadcast intent straight to reloadData, so a sender must include the same "sellerId"
     * and "id" extras as the launching intent.
     */
    public static final String mRefreshAction = "com.calnerix.vegetablemarket.refresh.vegetabledetails.action";
    private TextView unit_price;
    private TextView sales_volume,unit_weight,praise_num,product_name;

    private ImageButton addTextView;
    private ImageButton reduceTextView;
    private TextView buyCountTextView;
    private VegetableDetailsBean bean;
    /**
     * Quantity of this product in App.instance.shopCartList. reloadData and resumeData reset it to
     * zero and recompute it. It decides whether the sales line is hidden after the detail loads,
     * and updateShopCartList writes it into the cart entry.
     */
    private int count = 0;
    /**
     * Set when updateShopCartList finds an existing cart entry for product_id. It is a field
     * rather than a local, so it keeps its value from one call to the next.
     */
    private boolean isInclud = false;
    private String product_label;
    private String sellerId,goodcount;
    private SharedPreferences pref;
    private TextView other_owner;
    String sellername;
    private TextView owner_name;
    private ImageView shopping_cart;
    private VegetableCyclePager vegetableCyclePager;
    private String product_id;
    private CommonDialog commondialog;
    private ImageView iv_product_label;
    private String code;
    private String upcCode;
    private String sellerName;
    private String marketId;
    private TextView tv_product_manjian;
    private LinearLayout option_ly,ll_product_manjian;
    private HorizontalListView optListView;
    private VegetailDetailOptionAdapter optionAdapter;
    /**
     * Option text picked in the horizontal list. A successful detail load sets it to the first
     * option, and updateShopCartList copies it into any new cart entry.
     */
    private String choosedOption;
    private List<String> optList = new ArrayList<String>();
    /**
     * Image views for VegetableCyclePager. initialize builds them with one wrap-around copy at
     * each end of the real pictures.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * Picture URLs from the detail response, filled by GetVegetableDetailTask. initCircleViews
     * appends one more copy of the first URL to it, and the same list object is handed to
     * VegetablePicsActivity on an image click.
     */
    private List<String> mlistImageStrs = new ArrayList<String>();
    private int currentPosition;
    protected DisplayImageOptions imageOptions;
    private VegetableCyclePager.ImageCycleViewListener mAdCycleViewListener = new VegetableCyclePager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int postion, View imageView) {
            Log.e(TAG, "postion=================" + postion);
            // Opens the full-screen picture viewer only while the pager is in cycle mode. One is
            // subtracted from the position because the data built in initialize starts with an
            // extra copy of the last picture, so pager position 1 is picture 0 and position 3
            // opens index 2.
            if (vegetableCyclePager.isCycle()) {
                Intent intent = new Intent();
                intent.putExtra("currentPosition", postion-1);
                // The cast to ArrayList holds because mlistImageStrs is created as an ArrayList in
                // its declaration and is never reassigned.
                intent.putStringArrayListExtra("pics", (ArrayList<String>) mlistImageStrs);
                intent.setClass(VegetableDetailesActivity.this, VegetablePicsActivity.class);
                startActivityForResult(intent, 114);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vegetable_detailes);
        LogUtils.e("debug",TAG,"vegetableCyclePager.setContext(this);");
        // The WeChat API object is created and registered with app_ID here, once. The
        // share-confirm branch of onClick later calls api.sendReq on it.
        api = WXAPIFactory.createWXAPI(this, app_ID);
        api.registerApp(app_ID);
        pref = App.getContext().getSharedPreferences("market",
                MODE_PRIVATE);

        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888. IN_SAMPLE_INT decodes
        // large images with whole-number downsampling, and both the empty-URI and failure cases
        // fall back to the default dish picture.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The refresh receiver is registered here and the other two in registerBoradcastReceiver.
        // onDestroy unregisters all three, and unregisterReceiver throws IllegalArgumentException
        // for a receiver that was never registered, so both registration steps must run in
        // onCreate.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mRefreshAction);
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        // Initialises the global ImageLoader before initView starts the requests.
        // GetTanzhuDetailTask later calls ImageLoader.getInstance().displayImage, which needs that
        // configuration in place.
        configImageLoader();
        initView();

        registerBoradcastReceiver();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and the transition override must follow it
        // directly. It gives no enter animation (0) and the slide-right exit animation.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume in onResume, so the statistics service sees this page's
        // visible time.
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters in the same set that onCreate registered. Any receiver left registered when
        // the activity is destroyed would leak it.
        unregisterReceiver(mRefreshBroadcastReceiver);
        unregisterReceiver(mCartBroadcastReceiver);
        unregisterReceiver(goHomereceiver);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Carousel parts used by initCircleViews: an auto-scrolling pager, a RadioGroup of indicator
     * dots, and the container whose height initView sets from the screen width.
     */
    private AutoScrollViewPager vpADs;
    private RadioGroup rgADPoints;
    private RelativeLayout rlADView;
    /**
     * Last pager position reported by MyPageChangeListener. It is compared with dot indices and
     * with the last index of mlistImageStrs.
     */
    private int currentItem = 0;

    /**
     * 初始化轮播图片
     */
    private void initCircleViews() {

        // Clears both the dots and the pager children first, so a second detail load does not
        // stack a new set of dots on top of the old ones. With no pictures the carousel stays
        // empty.
        rgADPoints.removeAllViews();
        vpADs.removeAllViews();
        if (mlistImageStrs == null || mlistImageStrs.size() == 0 || mlistImageStrs == null) {
            return;
        }
        // One radio dot is inflated per picture URL. This runs before the duplicate is appended
        // below, so the number of dots equals the number of real pictures.
        for (int i = 0; i < mlistImageStrs.size(); i++) {
            Log.i(TAG, mlistImageStrs.get(i) + "===mlistImageStrs=");
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.layout_new_home_ad_point, null);
            rgADPoints.addView(radioButton);
        }
        // Appends a copy of the first URL, so the last pager page shows the same image as the
        // first. For example, [A, B] becomes [A, B, A] with two dots. onPageSelected jumps back to
        // item 0 when that last entry is reached.
        mlistImageStrs.add(mlistImageStrs.get(0));
        ((RadioButton) rgADPoints.getChildAt(0)).setChecked(true);

        vpADs.setAdapter(new CircleImageAdapter(mContext, mlistImageStrs));
        vpADs.setInterval(5000);
        vpADs.startAutoScroll();
        // Starts the pager far from both ends, at a multiple of the list size. With four entries,
        // Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 4 = 3, so the start item is
        // 1073741820.
        vpADs.setCurrentItem((Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % mlistImageStrs.size()));
        vpADs.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * The Handler is built while the activity is constructed on the main thread, so its messages
     * run there. Any message moves the carousel back to item 0, and the message content is
     * ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            vpADs.setCurrentItem(0);
        }
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Checks only the dot whose index equals the new position. A position at or beyond the
            // dot count leaves the current dot checked, and the RadioGroup unchecks the previous
            // dot by itself.
            currentItem = pos;
            for (int i = 0; i < rgADPoints.getChildCount(); i++) {
                if (i == currentItem) {
                    ((RadioButton) rgADPoints.getChildAt(i)).setChecked(true);
                }
            }
            // The last entry is the appended copy of the first picture. An empty message is sent
            // so the handler moves the pager to item 0.
            if (currentItem == mlistImageStrs.size() - 1) {
                handler.sendEmptyMessage(0);
            }

        }

    }

    private ImageView iv_share;

    /**
     * 刷新广播接收器
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate holds only mRefreshAction. Any delivered intent
            // reloads the screen with that intent's own extras.
            String action = intent.getAction();
            if (action.equals(mRefreshAction)) {
                reloadData(intent);
            }
        }
    };

    /**
     * Builds the wrap-around list for VegetableCyclePager. Pictures [A, B, C] become views [C, A,
     * B, C, A], so the pager can scroll past either end onto a copy. Views are only added when
     * there is at least one picture.
     */
    private void initialize(){

        if (mlistImageStrs != null && mlistImageStrs.size() > 0){

            views.add(ViewFactory.getImageView(VegetableDetailesActivity.this, mlistImageStrs.get(mlistImageStrs.size() -1)));
            for(int i = 0; i < mlistImageStrs.size(); i++){
                views.add(ViewFactory.getImageCycleView(VegetableDetailesActivity.this, mlistImageStrs.get(i)));
            }
            views.add(ViewFactory.getImageCycleView(VegetableDetailesActivity.this, mlistImageStrs.get(0)));
        }
        // Cycle mode is what lets onImageClick open the picture viewer. Wheel mode and the 5000 ms
        // interval set automatic advancing, the same interval vpADs uses.
        vegetableCyclePager.setCycle(true);
        LogUtils.e("debug",TAG,"mContext1=" + mContext);
        vegetableCyclePager.setContext(mContext);
        vegetableCyclePager.setData(views, mAdCycleViewListener);
        vegetableCyclePager.setWheel(true);
        vegetableCyclePager.setTime(5000);
        vegetableCyclePager.setIndicatorCenter();
    }

    /**
     * Broadcast action that carries the cart count in the "cartCount" extra.
     * AddShopPingObjectAsyncTask and GetShopPingCountAsyncTask send it, and
     * mCartBroadcastReceiver, registered for it, updates the badge.
     */
    private String ACTION_ADDCART = "AddShopPingObject";
    private IWXAPI api;
    /**
     * Application id passed to both WXAPIFactory.createWXAPI and registerApp in onCreate.
     */
    private static String app_ID = "YOUR_WX_APP_ID";
    /**
     * Finds every view and wires the add, subtract, share, cart, praise and seller clicks to this
     * activity's onClick. It ends by loading data, so every view must be found before reloadData
     * runs.
     */
    private void initView() {
        initTitle("菜品详情");
        iv_product_label = (ImageView) findViewById(R.id.iv_product_label);
        findViewById(R.id.praise).setOnClickListener(this);
        detailImg = (ImageView) findViewById(R.id.item_main_vegetable_pic);
        addTextView = (ImageButton) findViewById(R.id.item_main_vegetable_add);
        addTextView.setOnClickListener(this);
        reduceTextView = (ImageButton) findViewById(R.id.item_main_vegetable_subtract);
        reduceTextView.setOnClickListener(this);
        buyCountTextView = (TextView) findViewById(R.id.item_main_vegetable_num);
        other_owner = (TextView) findViewById(R.id.other_owner);
        shopping_cart = (ImageView) findViewById(R.id.shopping_cart);
        owner_name = (TextView) findViewById(R.id.owner_name);
        product_name = (TextView) findViewById(R.id.product_name);
        praise_num = (TextView) findViewById(R.id.praise_num);
        sales_volume = (TextView) findViewById(R.id.sales_volume);
        unit_weight = (TextView) findViewById(R.id.unit_weight);
        unit_price = (TextView) findViewById(R.id.unit_price);
        tv_product_manjian = (TextView) findViewById(R.id.tv_product_manjian);
        option_ly = (LinearLayout) findViewById(R.id.option_ly);
        ll_product_manjian = (LinearLayout) findViewById(R.id.ll_product_manjian);
        optListView = (HorizontalListView) findViewById(R.id.detail_opt_listview);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        // The option adapter is built around optList. Clicks below read the chosen text from
        // optList by position.
        optionAdapter = new VegetailDetailOptionAdapter(optList,VegetableDetailesActivity.this);
        optListView.setAdapter(optionAdapter);

        optListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the clicked option's text and tells the adapter which index to highlight.
                // notifyDataSetChanged redraws the list, so the highlight moves to the new item.
                choosedOption = optList.get(position);
                optionAdapter.setSelectIndex(position);
                optionAdapter.notifyDataSetChanged();
            }
        });
        avatar = (ImageView) findViewById(R.id.owner_avatar);

        shopCartTip = (TextView) findViewById(R.id.shopping_cart_tip);
        shopping_cart.setOnClickListener(this);

        other_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the other-sellers screen for this product. code and upcCode are set only
                // after a successful detail load, so before that they are sent as null.
                Intent intent = new Intent(VegetableDetailesActivity.this,OtherStallOwnerActivity.class);
                intent.putExtra("productid",product_id);
                intent.putExtra("code",code);
                intent.putExtra("upccode",upcCode);
                startActivity(intent);

            }
        });

        findViewById(R.id.onwer_ly).setOnClickListener(this);

        rlADView = (RelativeLayout) findViewById(R.id.rl_ads_view);
        int screenWidth = Util.getScreenWidthInt(mContext);
        // The ad area is ten elevenths of the screen width, using integer division. A 1080 px wide
        // screen gives 10800 / 11 = 981 px of height.
        int viewHeight = screenWidth * 10 / 11;
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, viewHeight);
        rlADView.setLayoutParams(adLayoutParams);

        vpADs = (AutoScrollViewPager) findViewById(R.id.vp_new_home_ads_circle);
        rgADPoints = (RadioGroup) findViewById(R.id.ll_ads_points);
        // Runs last because the tasks it starts write into the views found above.
        reloadData(getIntent());
    }

    public void reloadData(Intent intent) {

        // The seller id from the intent drives both seller tasks. The detail task later overwrites
        // sellerId with the id from the product response.
        sellerId = intent.getStringExtra("sellerId");

        // With plain execute, AsyncTasks share one serial background thread on current Android
        // versions. So the seller detail, the discount request and the product detail run one
        // after another in this order.
        new GetTanzhuDetailTask().execute(sellerId);
        new SpecialOffersGetTask().execute(sellerId);
        // product_id is set before the detail task starts, because that task's doInBackground
        // reads the field rather than its arguments.
        product_id = intent.getStringExtra("id");
        final GetVegetableDetailTask detailTask = new GetVegetableDetailTask();
        detailTask.execute();
        // A plain thread waits at most 100 ms for that detail request. A timeout is swallowed
        // and does not cancel the task, so that task's onPostExecute still updates the screen.
        new Thread() {
            public void run() {
                try {
                    detailTask.get(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                }
            }

            ;
        }.start();
        // Takes the local cart quantity of this product. Cart entries "5" with count 2 and "7"
        // with count 1, with product_id "7", give count 1. If several entries match, the last one
        // wins, and no match leaves 0.
        count = 0;
        if (App.instance.shopCartList.size() == 0) {
            count = 0;
            // An empty local cart also resets the app-wide buyNum to zero.
            App.getInstance().buyNum = 0;
        } else {
            int length = App.instance.shopCartList.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {

                    ShopCartBean bean = App.getInstance().shopCartList.get(i);
                    Log.e("TAG", "product_id===" + product_id);
                    Log.e("TAG", "bean.getId()===" + bean.getId());
                    if (bean.getId().equals(product_id)) {
                        count = bean.getShopCount();
                        Log.e("TAG", "8888888888===" + count);
                    }
                }
            }

            int buyNum = App.getInstance().buyNum;

        }

    }

    /**
     * URL of the first product picture, set by GetVegetableDetailTask. An empty value makes
     * sharing use the app icon as its thumbnail instead of downloading a picture.
     */
    private String ImageUrl = "";
    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first. The switch then reacts only to the ids wired in
        // initView and in the share dialog.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shopping_cart:
                StatService.onEvent(VegetableDetailesActivity.this, "shoppcart_VegetableDetailes", "购物车_菜品详情",
                        1);
                // An empty user id means no one is logged in, so the login screen opens instead of
                // the cart.
                if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent shopCartIntent = new Intent(this, NewShoppingCartActivity.class);
                    if (App.getInstance().shopCartList.size() > 0) {
                        // Entries with count 0 are removed before the cart opens. The loop walks a
                        // copy, so removals from shopCartList do not shift the indices being
                        // walked. For example, [A(0), B(2), C(0)] leaves [B].
                        List<ShopCartBean> scb = new ArrayList<>();
                        for (int i = 0; i < App.getInstance().shopCartList.size(); i++) {
                            ShopCartBean sc = App.getInstance().shopCartList
                                    .get(i);
                            scb.add(sc);
                        }
                        int length = scb.size();
                        for (int j = 0; j < length; j++) {
                            ShopCartBean sCartBean = scb.get(j);
                            if (sCartBean.getShopCount() == 0) {
                                App.instance.shopCartList.remove(sCartBean);
                            }
                        }
                    }
                    // The list is passed as an extra through a Serializable cast, which succeeds
                    // only if the list implementation held by App is serializable.
                    shopCartIntent.putExtra("list", (Serializable) App.instance.shopCartList);
                    startActivity(shopCartIntent);

                }
                break;

            case R.id.iv_share:
                // Sharing needs a logged-in user. The login prompt dialog is built once and kept
                // in commondialog, which showLoginDialog also uses.
                if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                    if (commondialog == null) {
                        commondialog = new CommonDialog(VegetableDetailesActivity.this, R.style.common_ios_dialog);
                        commondialog.setTitleUnEnable();
                        commondialog.setConfirmBtnText("去登录");
                        commondialog.setCancelBtnText("取消");
                        View.OnClickListener mlListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(VegetableDetailesActivity.this, LoginActivity.class));
                                commondialog.dismiss();
                            }
                        };
                        View.OnClickListener mlListener_nogo = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commondialog.dismiss();
                            }
                        };
                        commondialog.setConfirmBtnListener(mlListener);
                        commondialog.setCancelBtnListener(mlListener_nogo);
                        commondialog.setTitle("未登录，是否登录?");
                    }
                    commondialog.show();
                } else {
                    setWXShare();

                }
                break;
            case R.id.item_main_vegetable_add:

                StatService.onEvent(VegetableDetailesActivity.this, "VegetableDetailes_spcart", "商品详情页加入购物车", 1);
                // Adding also needs a login. The add is done on the server, and the local count is
                // not changed here. The badge is updated through the broadcast that the task
                // sends.
                if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {

                    startActivity(new Intent(VegetableDetailesActivity.this,
                            LoginActivity.class));
                } else {
                    new AddShopPingObjectAsyncTask().execute(product_id);
                }
                break;
            case R.id.onwer_ly:
                // avatarUrl is filled by GetTanzhuDetailTask, so it is null if the seller detail
                // has not arrived yet. The extra "type" is always "1" from this screen.
                Intent tanzhuDetailIntent = new Intent(this, StallDetailActivity.class);
                tanzhuDetailIntent.putExtra("sellerid", sellerId);
                tanzhuDetailIntent.putExtra("sellername", sellername);
                tanzhuDetailIntent.putExtra("avatarVegetable", avatarUrl);
                tanzhuDetailIntent.putExtra("type", "1");
                startActivity(tanzhuDetailIntent);
                break;
            case R.id.tv_share_confirm:
                // One of the two share-target radio buttons must be checked. Otherwise a toast
                // asks for a choice and the dialog stays open.
                if (!rb_share_friends.isChecked()&&!rb_share_goodfrirend.isChecked()) {
                    Toast.makeText(this,"请选择分享类型",Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i("333", "===ImageUrl=" + ImageUrl);
                // With no picture URL the message is built at once on the main thread, with the
                // bundled app icon as its thumbnail, because no download is needed.
                if (TextUtils.isEmpty(ImageUrl)){
                     WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://shop.example/home";
                     msg = new WXMediaMessage(webpage);
                    msg.title = product_name.getText().toString();
                    msg.description = "邻当产品提供一个友好的使用过程，为消费者，商户、社区服务者搭建一个互动平台，" +
                    "消费者可以选上需要的菜品，带菜服务，由社区服务者提供周到的取菜、带菜服务，由商户提供菜品";


                    thumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appicon_inner);
                    msg.thumbData = ShareUtil.bmpToByteArray(thumBitmap, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTraction("webpage");
                    req.message = msg;
                    // The first radio button selects the Moments timeline scene, and anything else
                    // selects a one-to-one chat session.
                    req.scene = rb_share_friends.isChecked() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }else {
                    // A product picture must be downloaded for the thumbnail. Network access on
                    // the main thread throws NetworkOnMainThreadException, so the whole message is
                    // built and sent on this thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = "http://shop.example/home";
                                msg = new WXMediaMessage(webpage);
                                msg.title = product_name.getText().toString();
                                msg.description = "邻当产品提供一个友好的使用过程，为消费者，商户、社区服务者搭建一个互动平台，" +
                                        "消费者可以选上需要的菜品，带菜服务，由社区服务者提供周到的取菜、带菜服务，由商户提供菜品";

                                // ImageUrl must be an absolute URL. A malformed one or a failed
                                // download lands in the catch blocks below, and nothing is shared.
                                URL url = new URL(ImageUrl);
                                InputStream in = url.openStream();
                                Bitmap bitmap;
                                try {
                                    bitmap = BitmapFactory.decodeStream(in);
                                } finally {
                                    in.close();
                                }
                                // If the stream is not a decodable image, the thread returns
                                // without sending anything.
                                if (bitmap == null) {
                                    return;
                                }
                                // Scales the picture to a fixed 110 by 100 thumbnail before it is
                                // turned into bytes for thumbData.
                                thumBitmap = Bitmap.createScaledBitmap(bitmap, 110, 100, true); //设置 缩略图的宽和高
                                Log.i(TAG, "====ImageUrl=" + ImageUrl+"==thumBitmap="+thumBitmap
                                        +"====bitmap="+ thumBitmap);
                                msg.thumbData = ShareUtil.bmpToByteArray(thumBitmap, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTraction("webpage");
                                req.message = msg;
                                req.scene = rb_share_friends.isChecked() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                                api.sendReq(req);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }


                // The dialog closes at once in both branches. The download thread keeps running
                // after it closes.
                dialogShare.dismiss();
                break;
            case R.id.tv_share_cancel:
                dialogShare.dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Makes a transaction tag from the type followed by the current millisecond clock value. If
     * the clock reads 12345, "webpage" gives "webpage12345", and a null type gives just "12345".
     */
    private String buildTraction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                (new StringBuilder(type+String.valueOf(System.currentTimeMillis())).toString());
    }

    /**
     * thumBitmap and msg are fields written by whichever share branch runs last, including the
     * background download thread.
     */
    private Bitmap thumBitmap;
    private WXMediaMessage msg;
    private SendMessageToWX.Req req;

    private Dialog dialogShare,dialogText;
    private RadioButton rb_share_friends,rb_share_goodfrirend;
    private EditText et_shareText;
    /**
     * Shows the share-target dialog. The Dialog object is reused, but its content is inflated
     * again on every call, so the radio buttons start from the layout's default state. The
     * rb_share fields then point to the newest view, and onClick reads them.
     */
    public void setWXShare() {
        if (dialogShare == null) {
            dialogShare = new Dialog(this, R.style.dialog_forget);
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_wx_share, null);
        rb_share_goodfrirend = (RadioButton) view.findViewById(R.id.rb_share_goodfrirend);
        rb_share_friends = (RadioButton) view.findViewById(R.id.rb_share_friends);
        view.findViewById(R.id.tv_share_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);

        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.setContentView(view);
        // Dismisses a dialog that is already showing before showing it again, so a repeated tap
        // ends with exactly one visible dialog.
        if (dialogShare.isShowing()) {
            dialogShare.dismiss();
        }
        dialogShare.show();
    }

    /**
     * Fetches and shows the product detail. It shows the loading dialog before the request and
     * dismisses it when the result arrives. Only an error_code of "SUCCESS" fills the views. An
     * empty response, a missing code or other codes show "请求失败" or leave the screen unchanged.
     */
    private class GetVegetableDetailTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {
            // Ignores its arguments. reloadData calls execute with none and sets product_id
            // beforehand.
            return HttpData.getVegetableDetails(product_id);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dismissProgressDialog();
            if (TextUtils.isEmpty(result)) {
                showMsg("请求失败！");
            } else {
                try {
                    JSONObject o = new JSONObject(result);
                    String resultCode = o.optString("error_code");
                    // optString returns an empty string when error_code is missing, so a response
                    // without it is reported as a failure.
                    if (TextUtils.isEmpty(resultCode)) {
                        showMsg("请求失败");
                    } else {
                        if (resultCode.equals("SUCCESS")) {
                            String model = o.optString("model");
                            bean = new VegetableDetailsBean().parse(model);

                            product_name.setText(bean.getName());
                            if (!TextUtils.isEmpty(bean.getGood_cnt())) {
                                praise_num.setText(bean.getGood_cnt());
                            }
                            // Float.parseFloat needs the price to be a numeric string such as
                            // "3.5". The number is formatted by ChrisLeeUtils.formatMoney and
                            // shown after the yuan sign.
                            unit_price.setText("¥" + ChrisLeeUtils.formatMoney(Float.parseFloat(bean.getSpec_sale_price())));
                            unit_weight.setText("/"+bean.getSpec_name());

                            code = bean.getCode();
                            upcCode = bean.getUpc_code();
                            sellerId = bean.getSeller_id();
                            goodcount = bean.getGood_cnt();
                            if (TextUtils.isEmpty(bean.getSale_m_cnt())) {
                                sales_volume.setText("已销0份");
                            } else {
                                sales_volume.setText("已销" + bean.getSale_m_cnt()
                                        + "份");
                            }
                            // If the product is already in the local cart (count above zero), the
                            // sales line is hidden. Otherwise it stays visible.
                            if (count > 0) {
                                sales_volume.setVisibility(View.GONE);
                            } else {
                                sales_volume.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(bean.getOpt_option())) {
                                option_ly.setVisibility(View.GONE);
                            } else {
                                // split takes a regular expression, and a bare "|" means
                                // alternation, so it is escaped. "大份|小份" gives two options, and
                                // the first is preselected in the adapter and in choosedOption.
                                String[] options = bean.getOpt_option().split("\\|");
                                option_ly.setVisibility(View.VISIBLE);
                                if (options != null && options.length > 0) {
                                    List<String> listStr = new ArrayList<String>();
                                    for (int i = 0; i < options.length; i++) {
                                        listStr.add(options[i]);
                                    }
                                    Log.e("123", "listStr.size()==" + listStr.size());
                                    optionAdapter.refreshUi(listStr);
                                    optionAdapter.setSelectIndex(0);
                                    choosedOption = optList.get(0);
                                }
                            }
                            Log.i("99", "===cover_pics="
                                    + bean.getCover_pictures());
                            // Pictures come as one comma-separated string. "a.jpg,b.jpg" gives two
                            // carousel entries, and "a.jpg" becomes the share thumbnail source.
                            // The list is cleared first, so a reload replaces the old pictures,
                            // and an empty string leaves the carousel as it was.
                            String pictureUrl = bean.getPictures();
                            if (!TextUtils.isEmpty(pictureUrl)) {
                                mlistImageStrs.clear();
                                if (pictureUrl.contains(",")) {

                                    String[] pics = pictureUrl.split(",");
                                    ImageUrl = pics[0];
                                    for (int i = 0; i < pics.length; i++) {
                                        mlistImageStrs.add(pics[i]);
                                    }
                                } else {
                                    mlistImageStrs.add(pictureUrl);
                                    ImageUrl = pictureUrl;
                                }
                                Log.e(TAG, "pictureUrl===" + pictureUrl);
                                initCircleViews();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(null, "正在加载...");
        }
    }
    /**
     * Writes count into the local cart. It updates the count on an existing entry with this
     * product id. If there is no such entry and the detail bean has loaded, it appends a new
     * ShopCartBean built from the bean, the chosen option and marketId. Nothing is added while
     * bean is still null.
     */
    private void updateShopCartList() {

        if (count >= 0) {

            int length = App.getInstance().shopCartList.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {

                    ShopCartBean sCartBean = App.getInstance().shopCartList
                            .get(i);
                    // Stops at the first matching id, so only one entry is updated even if the
                    // list holds more than one.
                    if (sCartBean.getId().equals(product_id)) {
                        sCartBean.setShopCount(count);

                        isInclud = true;
                        break;
                    }
                }
                if (!isInclud) {
                    if (bean != null) {
                        ShopCartBean scBean = new ShopCartBean();
                        scBean.setShopName(bean.getName());
                        scBean.setId(bean.getId());
                        scBean.setShopCount(count);
                        scBean.setPrice(bean.getSpec_sale_price());
                        scBean.setSpecName(bean.getSpec_name());
                        scBean.setSellerId(bean.getSeller_id());
                        scBean.setSellerName(bean.getSellerName());
                        scBean.setSellerNo(bean.getSellerNo());
                        scBean.setSellerPhone(bean.getSellerPhone());
                        scBean.setOptoption(choosedOption);
                        scBean.setCoverPictures(bean.getCover_pictures());
                        scBean.setMarketId(marketId);
                        App.getInstance().shopCartList.add(scBean);
                    }
                }
            } else {
                // With an empty cart, the new entry is built the same way as in the no-match case
                // above.
                if (bean != null) {
                    ShopCartBean scBean = new ShopCartBean();
                    scBean.setShopName(bean.getName());
                    scBean.setId(bean.getId());
                    scBean.setShopCount(count);
                    scBean.setPrice(bean.getSpec_sale_price());
                    scBean.setSpecName(bean.getSpec_name());
                    scBean.setSellerId(bean.getSeller_id());
                    scBean.setSellerName(bean.getSellerName());
                    scBean.setSellerNo(bean.getSellerNo());
                    scBean.setSellerPhone(bean.getSellerPhone());
                    scBean.setOptoption(choosedOption);
                    scBean.setCoverPictures(bean.getCover_pictures());
                    scBean.setMarketId(marketId);
                    App.getInstance().shopCartList.add(scBean);
                }
            }

        }
    }

    /**
     * Shows the cart badge only when the broadcast count is positive and a user is logged in.
     * "cartCount" = 3 shows "3", while 0 or a missing extra (default 0) hides the badge.
     */
    public BroadcastReceiver mCartBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int cartCount = intent.getIntExtra("cartCount", 0);
            Log.i("cart", "--cartCount,vege=" + cartCount);
            if (cartCount > 0
                    && !TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                shopCartTip.setVisibility(View.VISIBLE);
                shopCartTip.setText(cartCount + "");
            } else {
                shopCartTip.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Closes this screen when the home broadcast arrives, so going home does not leave detail
     * pages on the back stack.
     */
    public BroadcastReceiver goHomereceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            finish();

        }
    };

    /**
     * Plain string action that the home broadcast must use exactly for goHomereceiver to match.
     */
    private String ACTION_NAME_HOME = "go to homepage";

    /**
     * Registers the cart and home receivers. onDestroy unregisters both, so this must run once in
     * onCreate.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter_cart = new IntentFilter();
        myIntentFilter_cart.addAction(ACTION_ADDCART);
        // 注册广播
        registerReceiver(mCartBroadcastReceiver, myIntentFilter_cart);

        IntentFilter myIntentFilter_home = new IntentFilter();
        myIntentFilter_home.addAction(ACTION_NAME_HOME);
        // 注册广播
        registerReceiver(goHomereceiver, myIntentFilter_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Asks the server for the cart count on every resume, so the badge reflects changes made
        // on other screens.
        new GetShopPingCountAsyncTask().execute();

         resumeData();
    }

    /**
     * Recomputes count from the local cart the same way reloadData does. It returns early when the
     * cart has entries, so the sales text below is set only when the cart is empty.
     */
    private void resumeData() {
        count = 0;
        if (App.instance.shopCartList.size() == 0) {
            count = 0;
        } else {
            int length = App.instance.shopCartList.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {

                    ShopCartBean bean = App.getInstance().shopCartList.get(i);

                    if (bean.getId().equals(product_id)) {
                        count = bean.getShopCount();

                    }
                }
            }
            int buyNum = App.getInstance().buyNum;
            return;
        }
        // Because onResume follows onCreate, bean is usually still null on first show, which gives
        // "销量0份". The detail task later replaces that with "已销…份".
        sales_volume.setVisibility(View.VISIBLE);
        if (bean == null) {
            sales_volume.setText("销量" + 0 + "份");
        } else {
            sales_volume.setText("销量" + bean.getSale_cnt() + "份");
        }

    }

    /**
     * Adds one product to the server cart for the logged-in user. On success it broadcasts the new
     * total under ACTION_ADDCART. Otherwise it shows the server's error_msg or a network message.
     */
    class AddShopPingObjectAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String product_id = params[0];
            Log.i("cart", "--allvage-user_id=" + UserInfo.getInstance().getUserId() + ",=product_id="+product_id);
            String result = HttpData.addShopPingObject(UserInfo.getInstance()
                    .getUserId(), product_id);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("cart", "--allvage-result=" + result);
            if (TextUtils.isEmpty(result)) {
                showMsg(getResources().getString(R.string.net_exception));
            } else {
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(result);
                    String error_msg = JSONUtils.getString(jsonObject,
                            "error_msg", "");
                    String resultCode = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    if (resultCode.equals("SUCCESS")) {
                        // The count in the response is the cart total, with 0 when it is missing.
                        // It is broadcast so that mCartBroadcastReceiver updates the badge.
                        int count = JSONUtils.getInt(jsonObject, "count", 0);
                        Intent intent_addcartIntent = new Intent(ACTION_ADDCART);
                        intent_addcartIntent.putExtra("cartCount", count);
                        sendBroadcast(intent_addcartIntent);
                    } else {
                        showMsg(error_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the server cart count for the user and the stored location, and broadcasts it under
     * ACTION_ADDCART. A non-"SUCCESS" code is ignored, and only an empty response shows a message.
     */
    class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Longitude and latitude come from the "lonandlatitude" preferences. A missing value
            // is sent as an empty string.
            SharedPreferences sp = getSharedPreferences("lonandlatitude",
                    MODE_PRIVATE);
            String result = HttpData.getShopPingCount(
                    UserInfo.getInstance().getUserId(),
                    sp.getString("lon", ""), sp.getString("lat", ""));

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("cart", "--11allvage-result=" + result);
            if (TextUtils.isEmpty(result)) {
                showMsg(getResources().getString(R.string.net_exception));
            } else {
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(result);
                    String error_msg = JSONUtils.getString(jsonObject,
                            "error_msg", "");
                    String resultCode = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    if (resultCode.equals("SUCCESS")) {
                        int count = JSONUtils.getInt(jsonObject, "count", 0);
                        Log.i("cart", "--pp=" + count);
                        Intent intent_addcartIntent = new Intent(ACTION_ADDCART);
                        intent_addcartIntent.putExtra("cartCount", count);
                        sendBroadcast(intent_addcartIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showLoginDialog() {
        // The dialog is built only when commondialog is null. Because the share branch of onClick
        // fills the same field, its title is set by whichever of the two runs first.
        if (commondialog == null) {
            commondialog = new CommonDialog(VegetableDetailesActivity.this,
                    R.style.common_ios_dialog);
            commondialog.setTitleUnEnable();
            commondialog.setConfirmBtnText("去登录");
            commondialog.setCancelBtnText("取消");
            View.OnClickListener mlListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(VegetableDetailesActivity.this, LoginActivity.class));
                    commondialog.dismiss();
                }
            };
            View.OnClickListener mlListener_nogo = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commondialog.dismiss();
                }
            };
            commondialog.setConfirmBtnListener(mlListener);
            commondialog.setCancelBtnListener(mlListener_nogo);
            commondialog.setTitle("点赞需要登录，是否登录?");
        }
        commondialog.show();
    }


    /**
     * 点赞
     */
    private class SetGoodTask extends AsyncTask<String, String, String> {
        /**
         * The arguments must be the product id first and the user id second.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String pid = arg0[0];
            String uid = arg0[1];
            String result = HttpData.setGood(pid, uid);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("", "点赞操作中...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // A null or empty response only closes the progress dialog, with no message. A
            // non-"SUCCESS" code shows the server's error_msg.
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String resultCode = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    if (resultCode.equals("SUCCESS")) {
                        showMsg("点赞成功");

                    } else {
                        String msg = JSONUtils.getString(jsonObject,
                                "error_msg", "");
                        showMsg(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 摊主信息
     */
    private class GetTanzhuDetailTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {
            // Takes the seller id passed by reloadData. It may be null when the intent had no
            // "sellerId" extra.
            String id = arg0[0];

            String result = HttpData.getSellerDetail(id);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("", "正在加载摊主详情");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String resultCode = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    // On "SUCCESS" the seller name and avatar come from the "model" object. Other
                    // codes leave the seller views unchanged, and an empty response shows the
                    // unstable-network message.
                    if (resultCode.equals("SUCCESS")) {
                        JSONObject model = JSONUtils.getJSONObject(jsonObject,
                                "model");
                        String selleridstr = JSONUtils.getString(model,
                                "seller_name", "");
                        String name = JSONUtils.getString(model, "name",
                                "");
                        String productnum = JSONUtils.getString(model,
                                "seller_product_number", "");
                        String sellerno = JSONUtils.getString(model,
                                "seller_no", "");
                        String sellertype = JSONUtils.getString(model,
                                "seller_management_type", "");
                        // The avatar URL is what HttpData.server returns for the given base,
                        // followed by the seller_photo path. It is also kept in avatarUrl for the
                        // seller screen.
                        String icon = HttpData.server("http://www.shop.example/V2.2") + JSONUtils.getString(model, "seller_photo", "");
                        avatarUrl = icon;

                        if (TextUtils.isEmpty(name)) {
                            owner_name.setText("未知商家");
                        } else {
                            owner_name.setText(name);
                        }
                        // With no photo path, the default stall picture is set as the background.
                        // displayImage is still called with the base-only URL.
                        if (TextUtils.isEmpty(JSONUtils.getString(model, "seller_photo", ""))) {
                            avatar.setBackgroundResource(R.drawable.stall_default);
                        }
                        ImageLoader.getInstance().displayImage(icon, avatar, avatarOptions);
                    }
                    else {
                        String errorMsg = JSONUtils.getString(jsonObject,
                                "error_msg", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showMsg(R.string.unstabitily_network);
            }

        }

    }

    private ImageView avatar;
    private TextView shopCartTip;
    /**
     * Filled by GetTanzhuDetailTask and passed to StallDetailActivity when the seller row is
     * tapped.
     */
    private String avatarUrl;

    /**
     * Sets the app-wide ImageLoader defaults: placeholder and error images, memory and disk
     * caching.
     */
    private void configImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.caipindefault)
                .showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Loader threads run at priority 3 (normal 5 minus 2). Only one decoded size per image is
        // kept in memory, disk cache files are named by the MD5 of the URI, and the most recently
        // requested image loads first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // init configures the shared singleton, so the settings above apply to every later
        // getInstance call.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 商家满减优惠
     */
    private class SpecialOffersGetTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {
            // Uses the seller id from the launching intent, not the one the product detail returns
            // later.
            String sellerId = arg0[0];
            String result = HttpData.getSpecialOffers(sellerId);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "SpecialOffersGetTask result==" + result);
            // A null or empty response returns early and leaves the discount row's visibility as
            // it was.
            if (result == null || result.isEmpty()) {
                return;
            }
            try {
                List<SpecialOfferBean> specialOfferList = SpecialOfferBean
                        .parse(result);

                // Builds one line from all discount tiers. Tiers (50, 5) and (100, 15) give
                // "在线支付满50减5,满100减15,", and the trailing comma is cut below.
                if (specialOfferList != null && specialOfferList.size() > 0) {
                    ll_product_manjian.setVisibility(View.VISIBLE);
                    StringBuffer sbAmount = new StringBuffer();

                    sbAmount.append("在线支付");
                    for (int i = 0; i < specialOfferList.size(); i++) {
                        SpecialOfferBean offerBean = specialOfferList.get(i);
                        sbAmount.append("满" + offerBean.getFull_amount()
                                + "减" + offerBean.getAmount() + ",");
                    }
                    String special_offer = sbAmount.toString();
                    // Drops the last character, which is always the comma after the final tier,
                    // because this branch runs only with at least one tier.
                    special_offer = special_offer.substring(0,
                            special_offer.length() - 1);
                    tv_product_manjian.setText(special_offer);
                } else {
                    // An empty or null parsed list hides the discount row entirely.
                    ll_product_manjian.setVisibility(View.GONE);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }



}
