/*
 * Shows one product's detail screen and keeps it in sync with the server. onCreate appends the
 * product id from the intent to a comma-separated browsing history in shared preferences and sets
 * the cart button from the "flag" extra. It then registers a receiver that closes the screen and
 * starts three asynchronous requests: cart count, evaluations and product detail. Their responses
 * fill the text views, the image carousel, an evaluation preview and a "bought also" list. The
 * `id` and `flag` fields drive every request and the cart button, and tapping a "bought also" row
 * replaces both and reloads the page in place.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.NewCircleImageAdapter;
import com.calnerix.vegetablemarket.adapter.OtherVegetableBuyAdapter;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.NewVegetableDetailBean;
import com.calnerix.vegetablemarket.bean.OtherBuyBean;
import com.calnerix.vegetablemarket.bean.ProductDetailEvaluateBean;
import com.calnerix.vegetablemarket.evaluate.adapter.VegetableEvaluateAdapter;
import com.calnerix.vegetablemarket.evaluate.avtivity.ProductEvaluateActivity;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.primary.adcircle.AutoScrollViewPager;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.ParseUtil;
import com.calnerix.vegetablemarket.utils.Util;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @describe 新的蔬菜详情
 */
public class NewVegetableDetailesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = NewVegetableDetailesActivity.class.getSimpleName();
    private ImageButton mibBack; //返回
    private ScrollView msvContentView; //内容
    private RelativeLayout mrlADView; //广告布局
    private AutoScrollViewPager mvpADs; //轮播
    private RadioGroup mrgADPoints; //轮播点
    private TextView mtvBuyOther; //买了又买
    private TextView mtvNoEvaluate; //没有评价的提示
    private View mvLineGray, mvLineGrayLeft, mvLineGrayRight; //灰色分隔线
    private TextView mtvVegetableType; //蔬菜分类
    private TextView mtvVegetableName; //蔬菜名称
    private TextView mtvVegetableSpec; //蔬菜规格
    private TextView mtvStallMsg; //档口信息
    private TextView mtvPriceCurrent; //当前价格
    private TextView mtvPriceBefore; //市场价格
    private TextView mtvSaleNum; //销量
    private TextView mtvEvaluateNum; //评价数量
    private InnerListView minlvEvaluate; //评价
    private RelativeLayout mrlAllEvaluate; //全部评价
    private InnerListView minlvOtherVegatebleBuy; //买了又买
    private ImageView mivShoppingCart; //购物车
    private TextView mtvVegetableNum; //蔬菜数量
    private TextView mtvAddShoppingCart; //加入购物车
    /**
     * Image URLs taken from the detail response. initCircleView appends the first URL again at the
     * end, so while the carousel runs this list holds one more entry than there are points. It is
     * cleared before each refill.
     */
    private List<String> mlistImageStrs = new ArrayList<>();
    /**
     * Index of the selected carousel page modulo the image list size, written by onPageSelected.
     */
    private int currentItem = 0;
    private NewCircleImageAdapter circleImageAdapter;
    /**
     * First cover picture URL from the latest detail response.
     */
    private String ImageUrl = "";
    /**
     * Created with the activity on the main thread, so handleMessage runs there. Any message
     * resets the carousel to item 0; onPageSelected sends one when the appended duplicate image is
     * reached.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            mvpADs.setCurrentItem(0);

        }

    };
    /**
     * Both fields open the same "lonandlatitude" preferences file.
     */
    private SharedPreferences sharedPreferences, spf;
    private String cityname, lon, lat; //城市  经度  纬度
    private JSLoadingDialog loadingDialog;
    private String id; //蔬菜id
    private String cata_log_id; //商品类id
    private NewVegetableDetailBean newVegetableDetailBean; //商品详情
    private List<OtherBuyBean> listOtherBuyBeans = new ArrayList<>();
    private OtherVegetableBuyAdapter otherVegetableBuyAdapter;
    private VegetableEvaluateAdapter vegetableEvaluateAdapter; //评论适配器
    /**
     * Declared as ArrayList so the whole list can go into a Bundle with putSerializable when the
     * all-evaluations screen is opened.
     */
    private ArrayList<ProductDetailEvaluateBean> allProductEvaluateBeans = new ArrayList<>(); //全部评价列表
    /**
     * Same list instance that is handed to the evaluation adapter. It is cleared and refilled in
     * place and holds at most three items.
     */
    private List<ProductDetailEvaluateBean> productEvaluateBeans = new ArrayList<>(); //页面展示的评价列表
    private SharedPreferences spidSharedPreferences;
    /**
     * Cart count string from getShopPingCountNew.
     */
    private String count;
    private String evaluateCount; //全部评价数目
    /**
     * Read from the detail response and passed to the carousel adapter. It must be set before
     * initCircleView runs.
     */
    private String product_label;
    /**
     * "onsale" marks a product not yet on sale: the button reads as coming soon, taps on it do
     * nothing, and the price comes from the intent's "price" extra.
     */
    private String flag;
    /**
     * Total cart amount string from getShopPingCountNew.
     */
    private String product_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vegetable_details);
        initViews();
        spidSharedPreferences = getSharedPreferences("historyids", MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        flag = getIntent().getStringExtra("flag");
        spf = getSharedPreferences("lonandlatitude", MODE_PRIVATE);
        cityname = spf.getString("city", "");
        Log.i("==tag", "flag==" + flag + "==id==" + id);
        // Only the exact value "onsale" disables the button. Any other value, including a missing
        // extra, gives the active green button.
        if ("onsale".equals(flag)) {
            mtvAddShoppingCart.setText("即将开售");
            mtvAddShoppingCart.setBackgroundColor(getResources().getColor(R.color.join_bg_unuse));
            mtvAddShoppingCart.setTextColor(getResources().getColor(R.color.join_text_unuse));
        } else {
            mtvAddShoppingCart.setText("加入购物车");
            mtvAddShoppingCart.setBackgroundColor(getResources().getColor(R.color.vegetable_details_green));
            mtvAddShoppingCart.setTextColor(getResources().getColor(R.color.white));
        }
        // Appends the id to "hids" only when it is not already present. With "12,34" and id "34",
        // one of two entries differs, so nothing changes. With id "56", both differ and the value
        // becomes "12,34,56". Entries are never removed, so the string keeps first-view order.
        SharedPreferences.Editor rEditor = spidSharedPreferences.edit();
        int count0 = 0;
        if (TextUtils.isEmpty(spidSharedPreferences.getString("hids", ""))) {
            rEditor.putString("hids", id);
        } else if (spidSharedPreferences.getString("hids", "").contains(",")) {

            // count0 counts history entries that differ from the current id. It equals the entry
            // count only when the id is absent.
            for (int i = 0; i < spidSharedPreferences.getString("hids", "").split(",").length; i++) {
                if (id.equals(spidSharedPreferences.getString("hids", "").split(",")[i])) {
                } else {
                    count0++;
                }
            }
            if (count0 == spidSharedPreferences.getString("hids", "").split(",").length) {
                rEditor.putString("hids", spidSharedPreferences.getString("hids", "") + "," + id);
            }
        } else {
            // A single stored entry has no comma, so it is compared whole. "12" with id "12" stays
            // unchanged, and with id "34" it becomes "12,34".
            if (!id.equals(spidSharedPreferences.getString("hids", ""))) {
                rEditor.putString("hids", spidSharedPreferences.getString("hids", "") + "," + id);
            }
        }
        // commit writes synchronously, so the updated history is on disk before the requests
        // start.
        rEditor.commit();

        // Paired with unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
        sharedPreferences = getSharedPreferences("lonandlatitude", MODE_PRIVATE);
        // Location and city are read once here and reused by getVegetableDetail and
        // getShopPingCountNew. The AsyncTask rereads them on every run.
        lat = sharedPreferences.getString("lat", "");
        lon = sharedPreferences.getString("lon", "");
        cityname = sharedPreferences.getString("city", "");
        // One dialog instance is shared by every request below. Each request shows it before
        // posting and dismisses it in its callbacks.
        loadingDialog = new JSLoadingDialog(this, R.style.loadingdialog);
        // All three calls only start requests, so their responses can arrive in any order.
        // onResume runs right after onCreate and requests the cart count and evaluations a second
        // time.
        new GetShopPingCountAsyncTask().execute();
        getProductEvaluateList();
        getVegetableDetail();
    }

    /**
     * Any broadcast carrying this action finishes this screen through mHomeBroadcastReceiver.
     */
    private String ACTION_NAME_HOME = "go to homepage";
    public BroadcastReceiver mHomeBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME_HOME);
        // 注册广播
        registerReceiver(mHomeBroadcastReceiver, myIntentFilter);
    }

    private void initViews() {
        mibBack = (ImageButton) findViewById(R.id.ib_back);
        msvContentView = (ScrollView) findViewById(R.id.sv_content_view);
        // Scrolls to the top before any content loads. The detail response scrolls to the top
        // again after filling the page.
        msvContentView.smoothScrollTo(0, 0);
        mrlADView = (RelativeLayout) findViewById(R.id.rl_ads_view);
        Util.getScreenWidthInt(this);
        // The carousel container is given full width and a fixed height of 200 dp.
        int height = Util.dp2px(this, 200);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mrlADView.setLayoutParams(layoutParams);
        mvpADs = (AutoScrollViewPager) findViewById(R.id.vp_ads_circle);
        mrgADPoints = (RadioGroup) findViewById(R.id.rg_ads_points);
        mtvBuyOther = (TextView) findViewById(R.id.tv_buy_other);
        mtvNoEvaluate = (TextView) findViewById(R.id.tv_no_evaluate);
        mvLineGray = findViewById(R.id.view_line_gray);
        mvLineGrayLeft = findViewById(R.id.view_line_gray_left);
        mvLineGrayRight = findViewById(R.id.view_line_gray_right);
        mtvVegetableType = (TextView) findViewById(R.id.tv_vegetable_type);
        mtvVegetableName = (TextView) findViewById(R.id.tv_vegetable_name);
        mtvVegetableSpec = (TextView) findViewById(R.id.tv_vegetable_spec);
        mtvStallMsg = (TextView) findViewById(R.id.tv_stall_msg);
        mtvPriceCurrent = (TextView) findViewById(R.id.tv_price_current);
        mtvPriceBefore = (TextView) findViewById(R.id.tv_price_before);
        mtvSaleNum = (TextView) findViewById(R.id.tv_sold_num);
        mtvEvaluateNum = (TextView) findViewById(R.id.tv_evaluate_num);
        minlvEvaluate = (InnerListView) findViewById(R.id.lv_evaluate);
        // The adapter keeps productEvaluateBeans, and getProductEvaluateList refills that same
        // list before calling refrushUI.
        vegetableEvaluateAdapter = new VegetableEvaluateAdapter(this, productEvaluateBeans);
        minlvEvaluate.setAdapter(vegetableEvaluateAdapter);
        vegetableEvaluateAdapter.refrushUI(productEvaluateBeans);
        mrlAllEvaluate = (RelativeLayout) findViewById(R.id.rl_check_all_evaluate);
        minlvOtherVegatebleBuy = (InnerListView) findViewById(R.id.lv_other_vegetable_buy);
        mivShoppingCart = (ImageView) findViewById(R.id.iv_shopping_cart);
        mtvVegetableNum = (TextView) findViewById(R.id.tv_vegetable_num);
        mtvAddShoppingCart = (TextView) findViewById(R.id.tv_add_shopping_cart);
        // The four clickable views are handled by onClick, which switches on the view id.
        mibBack.setOnClickListener(this);
        mrlAllEvaluate.setOnClickListener(this);
        mivShoppingCart.setOnClickListener(this);
        mtvAddShoppingCart.setOnClickListener(this);
        otherVegetableBuyAdapter = new OtherVegetableBuyAdapter(this, listOtherBuyBeans);
        minlvOtherVegatebleBuy.setAdapter(otherVegetableBuyAdapter);
        minlvOtherVegatebleBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's own id parameter hides the field, hence the qualified name.
                // Swapping the field makes later cart adds and the all-evaluations screen use the
                // new product. The detail and its evaluations reload in place.
                NewVegetableDetailesActivity.this.id = listOtherBuyBeans.get(position).getId();
                // Clearing flag makes the new product addable and takes its price from the detail
                // response instead of the intent extra.
                flag = null;
                mtvAddShoppingCart.setText("加入购物车");
                mtvAddShoppingCart.setBackgroundColor(getResources().getColor(R.color.vegetable_details_green));
                mtvAddShoppingCart.setTextColor(getResources().getColor(R.color.white));
                getVegetableDetail();
                getProductEvaluateList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Without it the receiver would stay registered
        // after the screen is gone.
        unregisterReceiver(mHomeBroadcastReceiver);

    }

    /**
     * 初始化轮播
     */
    private void initCircleView() {
        // Old points and pages are removed first so that repeated detail loads do not stack extra
        // points. If the list is empty, the method stops with an empty carousel.
        mrgADPoints.removeAllViews();
        mvpADs.removeAllViews();
        if (mlistImageStrs == null || mlistImageStrs.size() <= 0) {
            return;
        }
        for (int i = 0; i < mlistImageStrs.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_new_home_ad_point,
                    null);
            // One radio button is added per real picture, before the duplicate is appended, so the
            // points count excludes the duplicate.
            mrgADPoints.addView(radioButton);
        }
        /**
         * 循环滚动，末尾再添加第一张
         */
        mlistImageStrs.add(mlistImageStrs.get(0));
        ((RadioButton) mrgADPoints.getChildAt(0)).setChecked(true);
        // A new adapter is built on each call, with the duplicated list and the current
        // product_label.
        mvpADs.setAdapter(new NewCircleImageAdapter(NewVegetableDetailesActivity.this, mlistImageStrs, product_label));
        mvpADs.setInterval(5000);
        mvpADs.startAutoScroll();
        // Starts near the middle of the int range on a multiple of the list size, so the first
        // page shows image 0. With 3 pictures the list size is 4, Integer.MAX_VALUE / 2 is
        // 1073741823, the remainder mod 4 is 3, and the start is 1073741820, whose index mod 4 is
        // 0.
        mvpADs.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % mlistImageStrs.size());
        mvpADs.setOnPageChangeListener(this); // 轮播监听器。
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, for example after login or the cart screen, so the
        // badge and evaluations reflect changes made there.
        super.onResume();
        new GetShopPingCountAsyncTask().execute();
        getProductEvaluateList();
        msvContentView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        // A fresh intent is built on each click, and only the branches that need it give it a
        // target.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ib_back: //返回
                finish();
                break;
            case R.id.rl_check_all_evaluate:
                //全部评价
                intent.setClass(this, ProductEvaluateActivity.class);
                // The evaluation screen receives the current product id and the full evaluation
                // list. The list is the one last loaded by getProductEvaluateList, not just the
                // three shown here.
                intent.putExtra("id", id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("all_evaluate", allProductEvaluateBeans);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.iv_shopping_cart:
                //购物车
                intent.setClass(this, NewShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_add_shopping_cart:
                //添加购物车
                if (!"onsale".equals(flag)) {
                    if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        addCartShopping();
                    }
                }
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page index modulo the list size is used as an index into the points, and the point
        // at that index is checked. When it equals the last list index, the handler is told to
        // jump back to item 0.
        currentItem = position % mlistImageStrs.size();
        // Points exist only for the real pictures, so when the duplicate index is selected no
        // point matches and the previously checked one stays checked.
        for (int i = 0; i < mrgADPoints.getChildCount(); i++) {
            if (i == currentItem) {
                ((RadioButton) mrgADPoints.getChildAt(i)).setChecked(true);
            }
        }
        if (currentItem == mlistImageStrs.size() - 1) {
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 获得蔬菜详情
     */
    private void getVegetableDetail() {
        Log.e(TAG, "id==" + id);
        Log.e(TAG, "lat==" + lat);
        Log.e(TAG, "lon==" + lon);
        Log.e(TAG, "cityname==" + cityname + "");
        // Posts the product id with the stored latitude, longitude and city.
        RequestParams params = AsyncController.getVegetableDetail(id, lat, lon, cityname);
        loadingDialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
                Log.e(TAG, "===kk=onCancelled=");
            }

            @Override
            public void onError(Throwable throwable, boolean arg1) {
                loadingDialog.dismiss();
                Log.e(TAG, "===kk=onError=");
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
                Log.e(TAG, "===kk=onFinished=");
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===kk==" + result);
                loadingDialog.dismiss();
                try {
                    newVegetableDetailBean = ParseUtil.parse(result);
                    product_label = newVegetableDetailBean.getProduct_label();
                    mtvVegetableName.setText(newVegetableDetailBean.getName());
                    mtvVegetableSpec.setText(newVegetableDetailBean.getSpec_name());
                    // The sale price is always parsed, but it is shown only when flag is not
                    // "onsale". Otherwise the "price" intent extra is shown instead.
                    float vegetablePrice = Float.parseFloat(newVegetableDetailBean.getSpec_sale_price());
                    if ("onsale".equals(flag)) {
                        mtvPriceCurrent.setText("¥" + ChrisLeeUtils.formatMoney(Float.parseFloat(getIntent().getStringExtra("price"))));
                    } else {
                        mtvPriceCurrent.setText("¥" + ChrisLeeUtils.formatMoney(vegetablePrice));
                    }
                    // An empty subtitle hides the stall line, and a non-empty one makes it visible
                    // again if an earlier product hid it.
                    if (TextUtils.isEmpty(newVegetableDetailBean.getSubTitle())) {
                        mtvStallMsg.setVisibility(View.GONE);
                    } else {
                        if (mtvStallMsg.getVisibility() == View.GONE) {
                            mtvStallMsg.setVisibility(View.VISIBLE);
                        }
                        mtvStallMsg.setText(newVegetableDetailBean.getSubTitle());
                    }
                    // An empty sales count is shown as "0".
                    if (TextUtils.isEmpty(newVegetableDetailBean.getScount())) {
                        mtvSaleNum.setText("0");
                    } else
                        mtvSaleNum.setText(newVegetableDetailBean.getScount());
                    // cover_pictures is a comma-separated URL string. "a.jpg,b.jpg" gives the list
                    // [a.jpg, b.jpg] and ImageUrl a.jpg. An empty value leaves the existing
                    // carousel untouched.
                    String pictureUrl = newVegetableDetailBean.getCover_pictures();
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
                        initCircleView();
                    }
                    // The same response is parsed again as JSON for the "bought also" list, which
                    // replaces the field. onItemClick reads rows from that field.
                    JSONObject jsonObject = new JSONObject(result);
                    listOtherBuyBeans = ParseUtil.newParser(jsonObject);
                    // The "bought also" header is hidden when the list is null or empty.
                    if (listOtherBuyBeans == null || listOtherBuyBeans.size() <= 0) {
                        mtvBuyOther.setVisibility(View.GONE);
                    } else mtvBuyOther.setVisibility(View.VISIBLE);
                    otherVegetableBuyAdapter.refreshUi(listOtherBuyBeans);
                    msvContentView.smoothScrollTo(0, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //添加购物车
    private void addCartShopping() {
        loadingDialog.show();
        // Posts the logged-in user id with the current product id.
        RequestParams params = AsyncController.addCartShopping(UserInfo.getInstance().getUserId(), id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean arg1) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    // On success the cart badge is refetched, and an "action_refreshUI" broadcast
                    // tells listening screens to refresh.
                    if ("SUCCESS".equals(error_code)) {
                        new GetShopPingCountAsyncTask().execute();
                        Intent intent_refresh_buyvegetable = new Intent("action_refreshUI");
                        sendBroadcast(intent_refresh_buyvegetable);
                    }
                    // The server's error_msg is shown whether or not the add succeeded.
                    String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    showMsg(error_msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 获取商品和 数目
     */
    private void getShopPingCountNew() {
        loadingDialog.show();
        // Posts the user id with the stored longitude and latitude. A response without SUCCESS
        // leaves the badge and fields unchanged.
        RequestParams params = AsyncController.getShopPingCountNew(UserInfo.getInstance().getUserId(), lon, lat);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean arg1) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                Log.i("==tag", "+===product_money===" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if ("SUCCESS".equals(error_code)) {
                        product_money = JSONUtils.getString(jsonObject, "product_money", "");
                        Log.i("==tag", product_money + "+===product_money===" + result);
                        count = JSONUtils.getString(jsonObject, "count", "");
                        Log.e(TAG, "flag==" + flag);
                        // The badge is hidden for an empty or zero count and otherwise shows the
                        // count. For example, "3" shows "3" and "0" hides the badge.
                        if (TextUtils.isEmpty(count)) {
                            mtvVegetableNum.setVisibility(View.GONE);
                        } else {
                            int num = Integer.parseInt(count);
                            if (num == 0) {
                                mtvVegetableNum.setVisibility(View.GONE);
                            } else {
                                mtvVegetableNum.setVisibility(View.VISIBLE);
                                mtvVegetableNum.setText(count);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 得到蔬菜评价
     */
    private void getProductEvaluateList() {
        loadingDialog.show();
        // Requests evaluations for the current id. It is called again after a "bought also" tap
        // and on each resume.
        RequestParams params = AsyncController.getProductEvaluateList(id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean arg1) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                Log.e(TAG, "");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if ("SUCCESS".equals(error_code)) {
                        // The label shows the server's total, such as "(12)", which can differ
                        // from the number of items returned.
                        evaluateCount = JSONUtils.getString(jsonObject, "count", "");
                        mtvEvaluateNum.setText("(" + evaluateCount + ")");
                        List<ProductDetailEvaluateBean> list = ParseUtil.parseProductEvaluates(jsonObject);
                        // The full list is cleared first so that reloads replace entries instead
                        // of appending to them.
                        allProductEvaluateBeans.clear();
                        if (list != null) {
                            allProductEvaluateBeans.addAll(list);
                        }
                        if (list != null && list.size() > 0) {
                            mtvNoEvaluate.setVisibility(View.GONE);
                            mrlAllEvaluate.setVisibility(View.VISIBLE);
                            mvLineGray.setVisibility(View.VISIBLE);
                            mvLineGrayLeft.setVisibility(View.VISIBLE);
                            mvLineGrayRight.setVisibility(View.VISIBLE);
                            minlvEvaluate.setVisibility(View.VISIBLE);
                            productEvaluateBeans.clear();
                            // The preview keeps the first three items. With five evaluations,
                            // items 0 to 2 are shown and all five go to the evaluation screen.
                            if (list.size() > 3) {
                                productEvaluateBeans.add(list.get(0));
                                productEvaluateBeans.add(list.get(1));
                                productEvaluateBeans.add(list.get(2));
                            } else {
                                productEvaluateBeans.addAll(list);
                            }
                        } else {
                            // With no evaluations only the empty hint stays visible, and the list,
                            // its separators and the see-all row are hidden.
                            mtvNoEvaluate.setVisibility(View.VISIBLE);
                            mrlAllEvaluate.setVisibility(View.GONE);
                            mvLineGray.setVisibility(View.GONE);
                            mvLineGrayLeft.setVisibility(View.GONE);
                            mvLineGrayRight.setVisibility(View.GONE);
                            minlvEvaluate.setVisibility(View.GONE);
                        }
                        // Runs in both branches, after the preview list has been updated.
                        vegetableEvaluateAdapter.refrushUI(productEvaluateBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取购物车数量
     */
    class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // This local preferences handle and the lon and lat locals shadow the activity's
            // fields of the same names.
            SharedPreferences sharedPreferences = getSharedPreferences("lonandlatitude", MODE_PRIVATE);
            String userId = UserInfo.getInstance().getUserId();
            String lon = sharedPreferences.getString("lon", "");
            String lat = sharedPreferences.getString("lat", "");
            return HttpData.getShopPingCount(userId, lon, lat);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i(TAG, result + "===获取数量=====");
            // An empty result is treated as a network failure and produces a toast. The badge
            // keeps its previous state.
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(NewVegetableDetailesActivity.this,getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Log.e(TAG, "result ======== " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONUtils.getString(jsonObject, "error_msg", "");
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if (error_code.equals("SUCCESS")) {
                        // A missing "count" reads as 0, which hides the badge.
                        int count = JSONUtils.getInt(jsonObject, "count", 0);
                        Log.i("cart", "--pp="+count);
                        Log.e(TAG, "count == " + count);
                        Log.e(TAG, "mtvVegetableNum == " + mtvVegetableNum);
                        if (TextUtils.isEmpty(String.valueOf(count))) {
                            mtvVegetableNum.setVisibility(View.GONE);
                        } else {
                            // The badge is hidden at zero and otherwise shows the number, so 2 is
                            // shown as "2".
                            if (count == 0) {
                                mtvVegetableNum.setVisibility(View.GONE);
                            } else {
                                mtvVegetableNum.setVisibility(View.VISIBLE);
                                mtvVegetableNum.setText(String.valueOf(count));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }


}
