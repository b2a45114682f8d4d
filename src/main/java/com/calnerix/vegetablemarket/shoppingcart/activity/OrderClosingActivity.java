/*
 * Drives the checkout screen: it loads the priced cart, collects a delivery address, a day and
 * time slot and a coupon choice, then starts the pay desk with the results. Each price refresh is
 * a chain: getCartShopGoods posts the cart request, its reply starts OrderClosingTask for the
 * balance, and that reply starts AllCouponGetTask, which binds the coupon drawer. Side panels
 * share one locked right-hand drawer whose content is swapped at each opening. Time and coupon
 * picks arrive through static hooks on TimeAdapter and AllCouponAdapter. Saving a new address runs
 * save, set-default and address-list tasks in turn.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.newshoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.newshoppingcart.bean.ShoppingCartModel;
import com.calnerix.vegetablemarket.orders.activity.BaseFragmentActivity;
import com.calnerix.vegetablemarket.shoppingcart.adapter.AllCouponAdapter;
import com.calnerix.vegetablemarket.shoppingcart.adapter.GoodsBuyAdapter;
import com.calnerix.vegetablemarket.shoppingcart.adapter.MyOrderGoodsAdapter;
import com.calnerix.vegetablemarket.shoppingcart.adapter.TimeAdapter;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;
import com.calnerix.vegetablemarket.shoppingcart.fragment.TodayTimeFragment;
import com.calnerix.vegetablemarket.shoppingcart.fragment.TomorrowTimeFragment;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.ParseUtil;
import com.calnerix.vegetablemarket.view.InnerListView;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * @ClassName: OrderClosingActivity
 * @Description: 结算中心
 */
public class OrderClosingActivity extends BaseFragmentActivity
        implements View.OnClickListener, TimeAdapter.TimeButtonClickListener,
        AllCouponAdapter.OnCouponChoosenListener, TimeAdapter.ICloseTimeChoose {

    /**
     * Broadcast action that announces the default address after it has been loaded here. The
     * extras are name, tel, address, addressid, poiid (always sent empty), daddress and
     * house_number.
     */
    public static final String ACTION_NAME = "com.calnerix.receiveaddress";
    private static final String TAG = "OrderClosingActivity";

    private DrawerLayout drawerLayout;
    private RelativeLayout rlRightDrawer;
    /**
     * Holds the content of whichever drawer was opened last. The goods, payment, time and coupon
     * drawers each inflate a new view into this one field, so lookups through it reach only the
     * latest drawer.
     */
    private View rightView;
    private View centerView;

    protected DisplayImageOptions imageOptions;
    private Context mContext = this;
    /**
     * Latitude and longitude taken from App's location string in onCreate. They stay null when
     * that string is empty, and they are sent with every cart request.
     */
    private String lat;
    private String lon;
    private FragmentManager fragmentManager;
    private Fragment fragmentTodayTime;
    private Fragment fragmentTomorrowTime;
    private RadioButton rbToday;
    private RadioButton rbTomorrow;
    private ImageButton ibBack;
    private TextView tvCloseCouponView;

    private TextView tvArriveAddress, tvModifyView, tvSendTime, tvSendDate, tvSendTimeHint, tvChooseCouponAmount,
            tvAmountPayable, tvCouponUsableNum;

    private LinearLayout llAddressZiti, llAddressTakeInfo, llAddressTakeWriteInfo;
    private TextView tvContactName, tvContactPhone, tvFullAddressInfo;
    private EditText etComment, etArriveAddressDetail, etContactName, etContactPhone;
    private Button btnSaveAddress;
    /**
     * Delivery mode forwarded to the balance request and the pay desk. The intent value read in
     * onCreate replaces the default "2", and getStringExtra gives null when the extra is absent.
     */
    private String dispatchMode = "2";    //配送方式
    private TextView tvAllMoney, tvFreight, tvDiscount, tvAmountPay, tvSubmitOrser;
    /**
     * Filled by arriveTimeConvert just before submit, as "start|end" with both parts prefixed by
     * the yyyy-MM-dd day.
     */
    private String arriveTime = "";    //到达时间
    private String addressDetailWrite, contactNameWrite, contactPhoneWrite, poiId;
    private MyOrderGoodsAdapter orderGoodsAdapter;
    private ListView elvGoodsList;
    private List<ShoppingCartModel> cartModels;
    private String marketAddress, marketAddressDetail, arriveAddress, arriveAddressDetail, contactName, contactPhone, address;
    private SharedPreferences sharedPreferences;
    private RelativeLayout rlGoodsOne, rlGoodsTwo, rlGoodsThree, rlGoodsFour;

    private NewShoppingCartBean cartBean;
    private List<com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean> newShoppingCartBeans;
    private GoodsBuyAdapter goodsBuyAdapter;
    private ListView lvAllCoupon;
    private AllCouponAdapter allCouponAdapter;
    private RelativeLayout rlNoCoupon, llGoodsOneDetil;
    private EditText etCouponText;
    private Button btnCouponTextUse;
    private RelativeLayout llCouponDisable;
    private CheckBox cbCouponDisableUse;
    private ImageView ivGoodsViewOne, ivGoodsViewTwo, ivGoodsViewThree, ivGoodsViewFour, ivGodsMore;
    private TextView tvMarketName, tvMarketAddress, tvMarketAddressDetail, tvAllGoodsNum;
    private InnerListView minlvGoodsBuy;

    /**
     * Comma-separated ids of the cart items. Each cart reply rebuilds it, and it is passed to the
     * balance request, the coupon requests and the pay desk.
     */
    private String productIds;
    /**
     * Amounts parsed from server strings. The cart reply sets them first and the balance reply
     * then overwrites them; amountPay is clamped to zero before it is displayed or submitted.
     */
    private float allMoney;
    private float freight;
    private float discount;
    private float amountPay;
    /**
     * Address list from ConginessAddressTask. It stays null until an address is saved on this
     * screen, so the two back paths send no broadcast before that.
     */
    private List<QueryAddressBean> listQueryAddress;
    private JSLoadingDialog loadingDialog;
    private String addressId;

    private TextView tvGoodsOneName, tvGoodsOneSpecification, tvGoodsOnePrice, tvGoodsOneNum, tvCircleNumOne,
            tvCircleNumTwo, tvCircleNumThree, tvCircleNumFour;
    /**
     * Id of the coupon in use, or null when none is. It is handed to the coupon adapter as the
     * entry to mark and is passed to the pay desk.
     */
    private String chooseCouponId;
    private CouponBean defaultCoupon;
    /**
     * The same list instance is given to AllCouponAdapter in initCouponView. Coupon replies clear
     * and refill it in place, usable coupons first and unusable ones after.
     */
    private ArrayList<CouponBean> allCouponList = new ArrayList<CouponBean>();
    /**
     * Set by the coupon-code button so that the next AllCouponGetTask reply pushes the fresh list
     * to updateCouponListener; that reply resets the flag.
     */
    private boolean useCouponBtnTag = false;
    /**
     * Static hook that receives the refreshed coupon list after a code redemption. onDestroy
     * clears it only while it still holds this screen's coupon adapter.
     */
    public static OnUpdateCouponListener updateCouponListener;
    /**
     * Coupon selector sent with the cart and balance requests. It is empty at start, a one-element
     * JSON array naming a TICKET id once a coupon is in use, and "1" once the user declines all
     * coupons.
     */
    private String chooseTicket = "";
    /**
     * While true, a default coupon found in a cart reply is adopted automatically. Any explicit
     * pick or decline sets it to false for the rest of this screen.
     */
    private boolean chooseDefaultTicketTag = true;
    private float couponAmount = 0;
    /**
     * Usable and unusable coupons from the last coupon reply; the coupon drawer lists their
     * concatenation.
     */
    private ArrayList<CouponBean> couponUsableList = new ArrayList<CouponBean>();
    private ArrayList<CouponBean> couponDisableList = new ArrayList<CouponBean>();
    /**
     * Fixed first page of ten coupons; no code here advances these values.
     */
    private String pageNo = "0";
    private String pageCount = "10";
    private String timeDay = "", timeHM = "";
    /**
     * Location string from the intent, stored into App when a new address becomes the default. The
     * local variable of the same name in onCreate reads App's location instead.
     */
    private String location;
    private String poi_project;
    /**
     * Coupon rule page address taken from ticket_url in the coupon reply and opened in a web view
     * from the coupon drawer; it is null until that reply has arrived.
     */
    private String rule_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 显示的部分

        centerView = getLayoutInflater().inflate(R.layout.activity_order_closing, null);
        setContentView(centerView);
        //获取定位信息
        App app = App.getInstance();
        // This local shadows the field of the same name and holds App's "lat,lon" pair. The part
        // before the comma becomes the latitude and the part after it the longitude, so a
        // non-empty value must contain a comma.
        String location = app.getLocation();
        if (!TextUtils.isEmpty(location)) {
            String[] arrayStrings = location.split(",");
            lat = arrayStrings[0];
            lon = arrayStrings[1];
        }

        // One dialog serves every request on this screen. Each request shows it when it starts and
        // dismisses it when it answers, so overlapping requests share the same dialog.
        loadingDialog = new JSLoadingDialog(this, R.style.loadingdialog);
        // Thumbnails fall back to the default picture for empty or failed URIs. They are cached in
        // memory and on disk and decoded as RGB_565, which needs two bytes per pixel instead of
        // four.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

        // The address extras decide which address layout initAddressLine shows, so they must be
        // read before initMainView runs. addressid is read through getExtras rather than
        // getStringExtra.
        Intent intent = getIntent();
        if (intent != null) {
            productIds = intent.getStringExtra("product_ids");    //商品id列表
            dispatchMode = intent.getStringExtra("dispatch_mode");    //送货方式
            marketAddress = intent.getStringExtra("market_address");    //商城地址
            marketAddressDetail = intent.getStringExtra("market_address_detail");
            poiId = intent.getStringExtra("poiid");
            arriveAddress = intent.getStringExtra("daddress");
            address = intent.getStringExtra("address");
            arriveAddressDetail = intent.getStringExtra("house_number");
            contactName = intent.getStringExtra("conginess");
            contactPhone = intent.getStringExtra("tel");
            addressId = intent.getExtras().getString("addressid");
            this.location = intent.getStringExtra("location");
            poi_project = intent.getStringExtra("poi_project");
            Log.e(TAG, "arriveAddress == " + arriveAddress);
            Log.e(TAG, "address == " + address);
            Log.e(TAG, "arriveAddressDetail == " + arriveAddressDetail);
            Log.e(TAG, "contactName == " + contactName);
            Log.e(TAG, "contactPhone == " + contactPhone);
            Log.e(TAG, "addressId == " + addressId);
        }
        // Order matters here. initMainView binds the views that initRightSendTime and the cart
        // reply write to. The first cart request then goes out with chooseTicket still empty,
        // which lets the server offer a default coupon.
        initMainView();
        initRightPaymentMethod();
        initRightSendTime();
        getCartShopGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Each static hook is cleared only if it still points at this instance. A newer checkout
        // screen that has already registered itself therefore keeps its listeners.
        if (TimeAdapter.timeButtonClickListener == this) {
            TimeAdapter.timeButtonClickListener = null;
        }
        if (TimeAdapter.closeTimeChoose == this) {
            TimeAdapter.closeTimeChoose = null;
        }
        if (AllCouponAdapter.onCouponChoosenListener == this) {
            AllCouponAdapter.onCouponChoosenListener = null;
        }
        if (updateCouponListener == allCouponAdapter) {
            updateCouponListener = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化中心视图
     */
    private void initMainView() {
        // TimeAdapter and AllCouponAdapter call back through these static fields, so this instance
        // must be registered before any drawer list is shown; onDestroy undoes the registration.
        TimeAdapter.timeButtonClickListener = this;
        TimeAdapter.closeTimeChoose = this;
        AllCouponAdapter.onCouponChoosenListener = this;

        // Locked closed, the drawer cannot be swiped open. It opens only through openDrawer in the
        // row click handlers and closes through closeDrawers.
        drawerLayout = (DrawerLayout) centerView.findViewById(R.id.dl_order_closing);
        //禁用侧滑功能
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rlRightDrawer = (RelativeLayout) findViewById(R.id.rl_order_closing_drawerlayout_right);
        fragmentManager = getSupportFragmentManager();

        tvSendTime = (TextView) findViewById(R.id.tv_send_time);
        tvSendDate = (TextView) findViewById(R.id.tv_send_date);
        tvSendTimeHint = (TextView) findViewById(R.id.tv_send_time_hint);
        tvChooseCouponAmount = (TextView) findViewById(R.id.tv_choose_coupon_amount);
        tvAmountPayable = (TextView) findViewById(R.id.tv_amount_payable);
        etComment = (EditText) findViewById(R.id.et_comment);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvSubmitOrser = (TextView) findViewById(R.id.tv_submit_order);
        ibBack.setOnClickListener(this);
        tvSubmitOrser.setOnClickListener(this);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        tvFreight = (TextView) findViewById(R.id.tv_freight);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvAmountPay = (TextView) findViewById(R.id.tv_amount_pay);
        tvCouponUsableNum = (TextView) findViewById(R.id.tv_coupon_usable_num);
        initAddressLine();
    }

    /**
     * @Description: 初始化收货地址
     */
    private void initAddressLine() {
        llAddressZiti = (LinearLayout) findViewById(R.id.ll_address_ziti);
        llAddressTakeInfo = (LinearLayout) findViewById(R.id.ll_address_take_has_detail_info);
        llAddressTakeWriteInfo = (LinearLayout) findViewById(R.id.ll_address_take_write_detail_info);

        tvContactName = (TextView) findViewById(R.id.tv_contact_name);
        tvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        tvFullAddressInfo = (TextView) findViewById(R.id.tv_full_address_info);

        // House number, contact name and phone must all be present for the filled-in layout;
        // otherwise the entry form is shown. The form fields and the save button are bound only in
        // that branch, so btn_save_address clicks can rely on them. The self-pickup block is
        // hidden in both cases.
        if (!TextUtils.isEmpty(arriveAddressDetail) && !TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(contactPhone)) {
            llAddressZiti.setVisibility(View.GONE);
            llAddressTakeInfo.setVisibility(View.VISIBLE);
            llAddressTakeWriteInfo.setVisibility(View.GONE);
            tvContactName.setText(contactName);
            tvContactPhone.setText(contactPhone);
            // Street address and house number are run together with no separator between them.
            tvFullAddressInfo.setText(arriveAddress + arriveAddressDetail);
        } else {
            llAddressZiti.setVisibility(View.GONE);
            llAddressTakeInfo.setVisibility(View.GONE);
            llAddressTakeWriteInfo.setVisibility(View.VISIBLE);
            tvArriveAddress = (TextView) findViewById(R.id.tv_arrive_address);
            tvArriveAddress.setText(address);
            etArriveAddressDetail = (EditText) findViewById(R.id.et_arrive_address_detail);
            etContactName = (EditText) findViewById(R.id.et_contact_name);
            etContactPhone = (EditText) findViewById(R.id.et_contact_phone);
            // The contact phone starts as the logged-in user's phone, while the name and house
            // number fields start empty.
            etContactPhone.setText(UserInfo.getInstance().getPhone());
            btnSaveAddress = (Button) findViewById(R.id.btn_save_address);
            btnSaveAddress.setOnClickListener(this);
        }
    }

    /**
     * 初始化商品信息
     */
    private void initGoodsLine() {
        // Needs cartModels and cartBean from a cart reply. Up to four thumbnails are shown; a
        // single product gets a detail row instead of count badges. Each sp_count goes through
        // Integer.parseInt, so it must be an integer string.
        Log.e(TAG, "cartModels.size()================" + cartModels.size());
        rlGoodsOne = (RelativeLayout) findViewById(R.id.rl_goods_one);
        rlGoodsTwo = (RelativeLayout) findViewById(R.id.rl_goods_two);
        rlGoodsThree = (RelativeLayout) findViewById(R.id.rl_goods_three);
        rlGoodsFour = (RelativeLayout) findViewById(R.id.rl_goods_four);
        llGoodsOneDetil = (RelativeLayout) findViewById(R.id.rl_detail_goods_only_one);
        ivGoodsViewOne = (ImageView) findViewById(R.id.iv_goods_one);
        ivGoodsViewTwo = (ImageView) findViewById(R.id.iv_goods_two);
        ivGoodsViewThree = (ImageView) findViewById(R.id.iv_goods_three);
        ivGoodsViewFour = (ImageView) findViewById(R.id.iv_goods_four);
        ivGodsMore = (ImageView) findViewById(R.id.iv_image_goods_more);
        tvCircleNumOne = (TextView) findViewById(R.id.tv_circle_num_one);
        tvCircleNumTwo = (TextView) findViewById(R.id.tv_circle_num_two);
        tvCircleNumThree = (TextView) findViewById(R.id.tv_circle_num_three);
        tvCircleNumFour = (TextView) findViewById(R.id.tv_circle_num_four);
        tvGoodsOneName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsOneSpecification = (TextView) findViewById(R.id.tv_goods_specification);
        tvGoodsOnePrice = (TextView) findViewById(R.id.tv_goods_price);
        tvGoodsOneNum = (TextView) findViewById(R.id.tv_goods_num);
        tvAllGoodsNum = (TextView) findViewById(R.id.tv_all_goods_num);
        // Counts distinct products, not units: three lines in the cart read 共3种, whatever their
        // quantities.
        tvAllGoodsNum.setText("共" + cartBean.getList().size() + "种");
        //最多显示四个商品，多于四个时显示更多图标

        if (cartModels.size() == 1) {
            rlGoodsOne.setVisibility(View.VISIBLE);
            rlGoodsTwo.setVisibility(View.GONE);
            rlGoodsThree.setVisibility(View.GONE);
            rlGoodsFour.setVisibility(View.GONE);
            ivGodsMore.setVisibility(View.GONE);
            tvCircleNumOne.setVisibility(View.GONE);
            tvCircleNumTwo.setVisibility(View.GONE);
            tvCircleNumThree.setVisibility(View.GONE);
            tvCircleNumFour.setVisibility(View.GONE);
            llGoodsOneDetil.setVisibility(View.VISIBLE);

            // With one product the quantity is shown as text, e.g. sp_count "3" gives x3, and all
            // badges stay hidden.
            String goodsName = cartModels.get(0).getName();
            String goodsSpecification = cartModels.get(0).getSpec_name();
            int goodsNum = Integer.parseInt(cartModels.get(0).getSp_count());
            String goodsPrice = cartModels.get(0).getQ();

            Log.e(TAG, "goodsName==" + goodsName);
            Log.e(TAG, "goodsSpecification==" + goodsSpecification);
            Log.e(TAG, "goodsNum==" + goodsNum);
            Log.e(TAG, "goodsPrice==" + goodsPrice);

            ImageLoader.getInstance().displayImage(cartModels.get(0).getCover_pictures(), ivGoodsViewOne, imageOptions);
            tvGoodsOneName.setText(goodsName);
            tvGoodsOneSpecification.setText(goodsSpecification);
            tvGoodsOnePrice.setText("¥" + goodsPrice);
            tvGoodsOneNum.setText("x" + goodsNum);
        } else if (cartModels.size() == 2) {
            rlGoodsOne.setVisibility(View.VISIBLE);
            rlGoodsTwo.setVisibility(View.VISIBLE);
            rlGoodsThree.setVisibility(View.GONE);
            rlGoodsFour.setVisibility(View.GONE);
            ivGodsMore.setVisibility(View.GONE);
            tvCircleNumThree.setVisibility(View.GONE);
            tvCircleNumFour.setVisibility(View.GONE);
            llGoodsOneDetil.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(cartModels.get(0).getCover_pictures(), ivGoodsViewOne, imageOptions);
            ImageLoader.getInstance().displayImage(cartModels.get(1).getCover_pictures(), ivGoodsViewTwo, imageOptions);
            int numOne = Integer.parseInt(cartModels.get(0).getSp_count());
            // A badge appears only for quantities above one: sp_count "1" hides it, and "5" shows
            // 5. Badges for slots that are not used are hidden above.
            if (numOne > 1) {
                tvCircleNumOne.setVisibility(View.VISIBLE);
                tvCircleNumOne.setText(String.valueOf(numOne));
            } else {
                tvCircleNumOne.setVisibility(View.GONE);
            }
            int numTwo = Integer.parseInt(cartModels.get(1).getSp_count());
            if (numTwo > 1) {
                tvCircleNumTwo.setVisibility(View.VISIBLE);
                tvCircleNumTwo.setText(String.valueOf(numTwo));
            } else {
                tvCircleNumTwo.setVisibility(View.GONE);
            }
        } else if (cartModels.size() == 3) {
            rlGoodsOne.setVisibility(View.VISIBLE);
            rlGoodsTwo.setVisibility(View.VISIBLE);
            rlGoodsThree.setVisibility(View.VISIBLE);
            rlGoodsFour.setVisibility(View.GONE);
            ivGodsMore.setVisibility(View.GONE);
            tvCircleNumFour.setVisibility(View.GONE);
            llGoodsOneDetil.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(cartModels.get(0).getCover_pictures(), ivGoodsViewOne, imageOptions);
            ImageLoader.getInstance().displayImage(cartModels.get(1).getCover_pictures(), ivGoodsViewTwo, imageOptions);
            ImageLoader.getInstance().displayImage(cartModels.get(2).getCover_pictures(), ivGoodsViewThree, imageOptions);
            int numOne = Integer.parseInt(cartModels.get(0).getSp_count());
            if (numOne > 1) {
                tvCircleNumOne.setVisibility(View.VISIBLE);
                tvCircleNumOne.setText(String.valueOf(numOne));
            } else {
                tvCircleNumOne.setVisibility(View.GONE);
            }
            int numTwo = Integer.parseInt(cartModels.get(1).getSp_count());
            if (numTwo > 1) {
                tvCircleNumTwo.setVisibility(View.VISIBLE);
                tvCircleNumTwo.setText(String.valueOf(numTwo));
            } else {
                tvCircleNumTwo.setVisibility(View.GONE);
            }
            int numThree = Integer.parseInt(cartModels.get(2).getSp_count());
            if (numThree > 1) {
                tvCircleNumThree.setVisibility(View.VISIBLE);
                tvCircleNumThree.setText(String.valueOf(numThree));
            } else {
                tvCircleNumThree.setVisibility(View.GONE);
            }
        } else if (cartModels.size() >= 4) {
            // Exactly four products fill every slot without the "more" icon. Five or more show
            // only the first four plus that icon.
            if (cartModels.size() == 4) {
                ivGodsMore.setVisibility(View.GONE);
            } else {
                ivGodsMore.setVisibility(View.VISIBLE);
            }
            rlGoodsOne.setVisibility(View.VISIBLE);
            rlGoodsTwo.setVisibility(View.VISIBLE);
            rlGoodsThree.setVisibility(View.VISIBLE);
            rlGoodsFour.setVisibility(View.VISIBLE);
            llGoodsOneDetil.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(cartModels.get(0).getCover_pictures(), ivGoodsViewOne, imageOptions);
            ImageLoader.getInstance().displayImage(cartModels.get(1).getCover_pictures(), ivGoodsViewTwo, imageOptions);
            ImageLoader.getInstance().displayImage(cartModels.get(2).getCover_pictures(), ivGoodsViewThree, imageOptions);
            ImageLoader.getInstance().displayImage(cartModels.get(3).getCover_pictures(), ivGoodsViewFour, imageOptions);
            int numOne = Integer.parseInt(cartModels.get(0).getSp_count());
            if (numOne > 1) {
                tvCircleNumOne.setVisibility(View.VISIBLE);
                tvCircleNumOne.setText(String.valueOf(numOne));
            } else {
                tvCircleNumOne.setVisibility(View.GONE);
            }
            int numTwo = Integer.parseInt(cartModels.get(1).getSp_count());
            if (numTwo > 1) {
                tvCircleNumTwo.setVisibility(View.VISIBLE);
                tvCircleNumTwo.setText(String.valueOf(numTwo));
            } else {
                tvCircleNumTwo.setVisibility(View.GONE);
            }
            int numThree = Integer.parseInt(cartModels.get(2).getSp_count());
            if (numThree > 1) {
                tvCircleNumThree.setVisibility(View.VISIBLE);
                tvCircleNumThree.setText(String.valueOf(numThree));
            } else {
                tvCircleNumThree.setVisibility(View.GONE);
            }
            int numFour = Integer.parseInt(cartModels.get(3).getSp_count());
            if (numFour > 1) {
                tvCircleNumFour.setVisibility(View.VISIBLE);
                tvCircleNumFour.setText(String.valueOf(numFour));
            } else {
                tvCircleNumFour.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Descritpion: 初始化 商品数量具体 抽屉菜单
     */
    private void initRightGoodsList() {
        // Called after each cart or balance reply, so the listener is set again each time. Each
        // click builds the list from whatever cartModels holds at that moment.
        centerView.findViewById(R.id.rl_goods_pics_and_num_line).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rightView = LayoutInflater.from(OrderClosingActivity.this)
                        .inflate(R.layout.drawerlayout_order_closing_goods_list, null);
                initGoodsListView();
                // removeAllViews before addView keeps a single content view, because the payment,
                // time, coupon and goods panels all use rlRightDrawer.
                rlRightDrawer.removeAllViews();
                rlRightDrawer.addView(rightView);
                drawerLayout.openDrawer(rlRightDrawer);
            }
        });
    }

    /**
     * @Description: 初始化 商品具体列表
     */
    private void initGoodsListView() {
        elvGoodsList = (ListView) rightView.findViewById(R.id.elv_goods_list);
        // A fresh adapter is built for each opening. The footer's modify link goes to
        // tv_modify_goods_list, which closes this screen. addFooterView comes before setAdapter
        // because ListView on older platforms rejects footers added afterwards.
        orderGoodsAdapter = new MyOrderGoodsAdapter(OrderClosingActivity.this, cartModels);
        View footerView = LayoutInflater.from(OrderClosingActivity.this).inflate(
                R.layout.footer_drawerlayout_order_closing_goods_list, null);
        tvModifyView = (TextView) footerView.findViewById(R.id.tv_modify_goods_list);
        tvModifyView.setOnClickListener(this);
        elvGoodsList.addFooterView(footerView);
        elvGoodsList.setAdapter(orderGoodsAdapter);
    }

    /**
     * 支付方式选择 抽屉菜单
     */
    private void initRightPaymentMethod() {
        // The payment drawer is only shown; nothing inside it is bound here.
        centerView.findViewById(R.id.rl_payment_method_line).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rightView = LayoutInflater.from(OrderClosingActivity.this)
                        .inflate(R.layout.drawerlayout_order_closing_payment_method, null);
                rlRightDrawer.removeAllViews();
                rlRightDrawer.addView(rightView);
                drawerLayout.openDrawer(rlRightDrawer);
            }
        });
    }

    /**
     * 送达时间选择 抽屉菜单
     */
    private void initRightSendTime() {
        // The hint starts visible because no day or slot has been chosen yet, and submit refuses
        // while it is shown.
        tvSendTimeHint.setVisibility(View.VISIBLE);
        centerView.findViewById(R.id.rl_send_time_line).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rightView = LayoutInflater.from(OrderClosingActivity.this)
                        .inflate(R.layout.drawerlayout_order_closing_send_time, null);
                initSendTimeView();
                rlRightDrawer.removeAllViews();
                rlRightDrawer.addView(rightView);
                drawerLayout.openDrawer(rlRightDrawer);
            }
        });
    }

    /**
     * @Description: 初始化送达时间抽屉菜单（今天明天）
     */
    private void initSendTimeView() {
        // New fragments are made at each opening. commit only schedules the replace, so the
        // transaction runs after the caller has attached rightView to the drawer.
        fragmentTodayTime = new TodayTimeFragment();
        fragmentTomorrowTime = new TomorrowTimeFragment();
        FragmentTransaction transactionToday = fragmentManager.beginTransaction();
        transactionToday.replace(R.id.ll_time_fragment, fragmentTodayTime).commit();
        rbToday = (RadioButton) rightView.findViewById(R.id.rb_today);
        rbTomorrow = (RadioButton) rightView.findViewById(R.id.rb_tomorrow);
        rbToday.setOnClickListener(this);
        rbTomorrow.setOnClickListener(this);
        // The day is restored from the main-screen label. 今天 or 明天 checks the matching radio and
        // swaps in that day's fragment; any other text leaves the today fragment committed above.
        String date = tvSendDate.getText().toString();
        if ("今天".equals(date)) {
            rbToday.setChecked(true);
            rbTomorrow.setChecked(false);
            FragmentTransaction todayTransaction = fragmentManager.beginTransaction();
            todayTransaction.replace(R.id.ll_time_fragment, fragmentTodayTime).commit();
        }
        if ("明天".equals(date)) {
            rbToday.setChecked(false);
            rbTomorrow.setChecked(true);
            FragmentTransaction tomorrowTransaction = fragmentManager.beginTransaction();
            tomorrowTransaction.replace(R.id.ll_time_fragment, fragmentTomorrowTime).commit();
        }

        // Writes the label back from the radios. An empty label becomes 今天 or 明天 if a radio is
        // already checked at this point, for example by the layout.
        if (rbToday.isChecked()) {
            tvSendDate.setText("今天");
        }
        if (rbTomorrow.isChecked()) {
            tvSendDate.setText("明天");
        }
        //选择送达时间
        String time = tvSendTime.getText().toString();
        // A slot picked earlier is handed to the fragment of the label's day under the "time" key.
        // When no slot has been picked, no arguments are set.
        if (!TextUtils.isEmpty(time)) {
            if ("今天".equals(date)) {
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                fragmentTodayTime.setArguments(bundle);
            }
            if ("明天".equals(date)) {
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                fragmentTomorrowTime.setArguments(bundle);
            }
        }
    }

    /**
     * 选择优惠券 抽屉菜单
     */
    private void initRightCoupon() {
        // Bound only after a coupon reply has been handled, so the coupon row does nothing until
        // AllCouponGetTask has answered. Each click rebuilds the drawer through initCouponView.
        centerView.findViewById(R.id.rl_coupon_choose_line).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initCouponView();
                rlRightDrawer.removeAllViews();
                rlRightDrawer.addView(rightView);
                drawerLayout.openDrawer(rlRightDrawer);
            }
        });
    }

    /**
     * @Description: 初始化优惠券具体抽屉菜单
     */
    private void initCouponView() {
        rightView = LayoutInflater.from(OrderClosingActivity.this)
                .inflate(R.layout.drawerlayout_order_closing_coupon_choose, null);
        rlNoCoupon = (RelativeLayout) rightView.findViewById(R.id.rl_no_coupon_line);
        lvAllCoupon = (ListView) rightView.findViewById(R.id.lv_all_coupon);
        // The adapter gets allCouponList itself and the current chooseCouponId to mark. The list
        // is then refilled in place, usable coupons before unusable ones, and refreshUI redraws
        // it.
        allCouponAdapter = new AllCouponAdapter(OrderClosingActivity.this, allCouponList, chooseCouponId);
        lvAllCoupon.setAdapter(allCouponAdapter);
        allCouponList.clear();
        allCouponList.addAll(couponUsableList);
        allCouponList.addAll(couponDisableList);
        allCouponAdapter.refreshUI(allCouponList);
        if (allCouponList == null || allCouponList.size() == 0) {
            rlNoCoupon.setVisibility(View.VISIBLE);
            lvAllCoupon.setVisibility(View.GONE);
        } else {
            rlNoCoupon.setVisibility(View.GONE);
            lvAllCoupon.setVisibility(View.VISIBLE);
        }

        // The code-entry button is hidden again whenever the text box becomes empty, so clearing
        // the box removes the way to submit a blank code.
        etCouponText = (EditText) rightView.findViewById(R.id.et_coupon_text);
        btnCouponTextUse = (Button) rightView.findViewById(R.id.btn_coupon_text_use);
        btnCouponTextUse.setOnClickListener(this);
        llCouponDisable = (RelativeLayout) rightView.findViewById(R.id.ll_coupon_all_disable);
        cbCouponDisableUse = (CheckBox) rightView.findViewById(R.id.cb_coupon_all_disable);
        tvCloseCouponView = (TextView) rightView.findViewById(R.id.tv_close_coupon);

        llCouponDisable.setOnClickListener(this);
        rightView.findViewById(R.id.ll_coupon_rule).setOnClickListener(this);
        cbCouponDisableUse.setOnClickListener(this);
        tvCloseCouponView.setOnClickListener(this);
        etCouponText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etCouponText.getText().toString())) {
                    btnCouponTextUse.setVisibility(View.GONE);
                } else {
                    btnCouponTextUse.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 送达时间 抽屉菜单 选中时间回调
     */
    @Override
    public void getCheckedTime(String time) {
        // Called by TimeAdapter through its static hook. The day label was already set by a radio
        // or by initSendTimeView, so only the slot is written before the hint is checked again.
        tvSendTime.setText(time);
        checkTimeChoose();
    }

    /**
     * 检测送达时间是否选择，显示提示
     */
    public void checkTimeChoose() {
        // The hint doubles as the submit check: tv_submit_order refuses while it is shown. It
        // hides only when both the day text and the slot text are non-empty.
        if (TextUtils.isEmpty(tvSendDate.getText().toString()) || TextUtils.isEmpty(tvSendTime.getText().toString())) {
            tvSendTimeHint.setVisibility(View.VISIBLE);
        } else {
            tvSendTimeHint.setVisibility(View.GONE);
        }
    }

    /**
     * Called by AllCouponAdapter with the tapped coupon, or with null for no coupon. Either way
     * the automatic default is switched off and the cart is fetched again with the new selector,
     * which in turn refreshes the balance and the coupon list.
     */
    @Override
    public void getCouponChoosen(CouponBean coupon) {
        if (coupon != null) {
            chooseDefaultTicketTag = false;
            cbCouponDisableUse.setChecked(false);    //‘全部不使用’置为未选中
            chooseCouponId = coupon.getId();
            // A coupon without an amount hides the label; an amount of "5" shows 5元优惠券.
            if (TextUtils.isEmpty(coupon.getAmount())) {
                tvChooseCouponAmount.setText(mContext.getString(R.string.text_coupon));
                tvChooseCouponAmount.setVisibility(View.INVISIBLE);
            } else {
                tvChooseCouponAmount.setVisibility(View.VISIBLE);
                tvChooseCouponAmount.setText(coupon.getAmount() + "元优惠券");
            }
            // Builds the selector as JSON: id 42 gives [{"type":"TICKET","id":"42"}].
            chooseTicket = "[{\"type\":\"TICKET\",\"id\":\"" + chooseCouponId + "\"}]";
            Log.e(TAG, "ticketParam==" + chooseTicket);
            getCartShopGoods();    //获取有优惠券的购物车商品信息
        } else {
            chooseCouponId = null;    //选中不使用，优惠券ID置为null
            tvChooseCouponAmount.setVisibility(View.INVISIBLE);
            tvChooseCouponAmount.setText("可选择优惠券");
            chooseDefaultTicketTag = false;
            chooseTicket = "1";    //无优惠券方式
            getCartShopGoods();    //获取无优惠券的购物车商品信息
        }
    }

    /**
     * 送达时间 时间 类型转换
     */
    public void arriveTimeConvert(String day, String time) {
        // Turns the day label and a slot such as 09:00-10:00 into the submit format. 今天 uses
        // today's date; any other label means tomorrow, taken as now plus 86,400,000 ms. For a day
        // D the result is "D 09:00|D 10:00". The slot must contain a dash, because the second part
        // is read without a check.
        Calendar c = Calendar.getInstance();
        String dayChoose;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        if (day.equals("今天")) {
            String today = df.format(c.getTime());
            dayChoose = today;
        } else {
            c.setTime(new Date(c.getTime().getTime() + 24 * 60 * 60 * 1000));
            String tomorrow = df.format(c.getTime());
            dayChoose = tomorrow;
        }
        String[] hour = time.split("-");
        String start = hour[0];
        String end = hour[1];
        arriveTime = dayChoose + " " + start + "|" + dayChoose + " " + end;
        Log.e(TAG, "arriveTime==" + arriveTime);
    }

    @Override
    public void onBackPressed() {
        // super is called first and finishes the screen; the broadcast below still goes out
        // afterwards. It is sent only when an address list was loaded after a save, and it carries
        // the entry flagged as default.
        super.onBackPressed();
        if (listQueryAddress == null || listQueryAddress.size() == 0) {
            return;
        } else {
            // Stops at the first entry whose default flag is "1"; a list without such an entry
            // sends nothing.
            for (int i = 0; i < listQueryAddress.size(); i++) {
                if (listQueryAddress.get(i).getDefault_flag().equals("1")) {
                    Intent intent = new Intent(ACTION_NAME);
                    intent.putExtra("name", listQueryAddress.get(i).getConsignee());
                    intent.putExtra("tel", listQueryAddress.get(i).getMobile());
                    intent.putExtra("address", listQueryAddress.get(i).getSalPoiEntity().getCityname()
                            + listQueryAddress.get(i).getSalPoiEntity().getAdname()
                            + listQueryAddress.get(i).getSalPoiEntity().getAddress()
                            + listQueryAddress.get(i).getHouse_number());
                    intent.putExtra("addressid", listQueryAddress.get(i).getId());
                    intent.putExtra("poiid", "");
                    intent.putExtra("daddress", listQueryAddress.get(i).getSalPoiEntity().getCityname()
                            + listQueryAddress.get(i).getSalPoiEntity().getAdname()
                            + listQueryAddress.get(i).getSalPoiEntity().getAddress());
                    intent.putExtra("house_number", listQueryAddress.get(i).getHouse_number());
                    Log.i(TAG, listQueryAddress.get(i).getConsignee() + "---" + listQueryAddress.get(i).getMobile()
                            + "===" + listQueryAddress.get(i).getSalPoiEntity().getCityname()
                            + listQueryAddress.get(i).getSalPoiEntity().getAdname()
                            + listQueryAddress.get(i).getSalPoiEntity().getAddress() + listQueryAddress.get(i)
                            .getHouse_number());
                    sendBroadcast(intent);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the same default-address broadcast as onBackPressed, but here the screen is
            // finished in every branch.
            case R.id.ib_back:
                if (listQueryAddress == null || listQueryAddress.size() == 0) {
                    finish();
                    return;
                } else {
                    for (int i = 0; i < listQueryAddress.size(); i++) {
                        if (listQueryAddress.get(i).getDefault_flag().equals("1")) {
                            Intent in = new Intent(ACTION_NAME);
                            in.putExtra("name", listQueryAddress.get(i).getConsignee());
                            in.putExtra("tel", listQueryAddress.get(i).getMobile());
                            in.putExtra("address", listQueryAddress.get(i).getSalPoiEntity().getCityname()
                                    + listQueryAddress.get(i).getSalPoiEntity().getAdname()
                                    + listQueryAddress.get(i).getSalPoiEntity().getAddress()
                                    + listQueryAddress.get(i).getHouse_number());
                            in.putExtra("addressid", listQueryAddress.get(i).getId());
                            in.putExtra("poiid", "");
                            in.putExtra("daddress", listQueryAddress.get(i).getSalPoiEntity().getCityname()
                                    + listQueryAddress.get(i).getSalPoiEntity().getAdname()
                                    + listQueryAddress.get(i).getSalPoiEntity().getAddress());
                            in.putExtra("house_number", listQueryAddress.get(i).getHouse_number());
                            sendBroadcast(in);
                            break;
                        }
                    }
                }
                finish();
                break;
            case R.id.ll_coupon_rule:
                // Opens the coupon rule page; rule_url is null until a coupon reply has set it.
                Intent intent_rule = new Intent(OrderClosingActivity.this, MyWebViewActivity.class);
                intent_rule.putExtra("loadurl", rule_url);
                OrderClosingActivity.this.startActivity(intent_rule);
                break;
            case R.id.btn_coupon_text_use:
                // The typed code is read into the task arguments before the box is cleared. The
                // flag makes the resulting coupon reload push the new list to
                // updateCouponListener.
                useCouponBtnTag = true;
                new CouponPasswordUseTask().execute(UserInfo.getInstance().getUserId(),
                        etCouponText.getText().toString());
                etCouponText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method reports itself active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(etCouponText.getWindowToken(), 0);
                }
                break;
            case R.id.tv_submit_order:
                // Submit depends on what is visible. If the address form is still showing, no
                // address has been saved. If the time hint is showing, no day or slot has been
                // chosen.
                if (llAddressTakeWriteInfo.isShown()) {
                    Toast.makeText(OrderClosingActivity.this, "请完善您的收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvSendTimeHint.isShown()) {
                    Toast.makeText(OrderClosingActivity.this, "请选择送达时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e(TAG, "chooseCouponId==" + chooseCouponId);
                //进入支付页面
                Intent intent = new Intent();
                // The amounts go as float extras holding the values from the latest reply.
                // chooseCouponId and chooseTicket carry the coupon choice.
                intent.setClass(OrderClosingActivity.this, PayDeskActivity.class);
                intent.putExtra("amount_payable", amountPay);
                intent.putExtra("chooseCouponId", chooseCouponId);
                intent.putExtra("chooseTicket", chooseTicket);
                intent.putExtra("discount", discount);
                intent.putExtra("dispatchMode", dispatchMode);
                intent.putExtra("freight", freight);
                // arriveTimeConvert must run before arriveTime is put, because that field is
                // filled only there.
                arriveTimeConvert(tvSendDate.getText().toString(), tvSendTime.getText().toString());
                intent.putExtra("arriveTime", arriveTime);
                intent.putExtra("product_ids", productIds);
                intent.putExtra("addressid", addressId);
                intent.putExtra("comment", etComment.getText().toString());
                startActivity(intent);
                // The checkout screen closes once the pay desk has been started.
                finish();
                break;
            case R.id.btn_save_address:
                // The checks run in order and stop at the first failure: house number, then
                // contact name, then whether a phone is present and exactly 11 characters long. A
                // 10-character number is refused, and the characters themselves are not checked.
                addressDetailWrite = etArriveAddressDetail.getText().toString();
                contactNameWrite = etContactName.getText().toString();
                contactPhoneWrite = etContactPhone.getText().toString();
                if (TextUtils.isEmpty(addressDetailWrite)) {
                    Toast.makeText(OrderClosingActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(contactNameWrite)) {
                    Toast.makeText(OrderClosingActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(contactPhoneWrite)) {
                    Toast.makeText(OrderClosingActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(contactPhoneWrite.length() == 11)) {
                    Toast.makeText(OrderClosingActivity.this, "您联系电话不为11位,请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(OrderClosingActivity.this, "保存为默认地址....", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "userid==" + UserInfo.getInstance().getUserId());
                Log.e(TAG, "addressDetailWrite==" + addressDetailWrite);
                Log.e(TAG, "contactNameWrite==" + contactNameWrite);
                Log.e(TAG, "contactPhoneWrite==" + contactPhoneWrite);
                Log.e(TAG, "poiId==" + poiId);
                // The argument order must match AddressSaveTask: user id, house number, consignee,
                // mobile, poi id. poiId comes from the intent.
                new AddressSaveTask().execute(UserInfo.getInstance().getUserId(), addressDetailWrite, contactNameWrite,
                        contactPhoneWrite, poiId);
                break;
            case R.id.ll_coupon_all_disable:
                // The row toggles the checkbox by hand. Turning it on drops the coupon and unmarks
                // every entry; turning it off changes nothing else. The cart is not reloaded here
                // but when the drawer is closed.
                if (cbCouponDisableUse.isChecked()) {
                    cbCouponDisableUse.setChecked(false);
                } else {
                    cbCouponDisableUse.setChecked(true);
                }

                if (cbCouponDisableUse.isChecked()) {
                    chooseCouponId = null;
                    tvChooseCouponAmount.setVisibility(View.INVISIBLE);
                    tvChooseCouponAmount.setText(mContext.getString(R.string.text_coupon));
                    chooseDefaultTicketTag = false;
                    chooseTicket = "1";    //无优惠券方式
                    allCouponAdapter.refreshAllUnUsed();
                }
                break;
            case R.id.cb_coupon_all_disable:
                // A tap on the box itself has already flipped its state. When it is checked the
                // coupon is dropped, and in both states the cart is reloaded.
                if (cbCouponDisableUse.isChecked()) {
                    chooseCouponId = null;
                    tvChooseCouponAmount.setVisibility(View.INVISIBLE);
                    chooseDefaultTicketTag = false;
                    chooseTicket = "1";    //无优惠券方式
                    allCouponAdapter.refreshAllUnUsed();
                }
                getCartShopGoods();
                break;
            case R.id.tv_close_coupon:
                Log.i(TAG, "wo");
                // Closing the drawer reloads the cart, so the totals reflect whatever coupon state
                // the drawer left behind.
                rlRightDrawer.removeAllViews();
                drawerLayout.closeDrawers();
                getCartShopGoods();
                break;
            case R.id.rb_today:
                // Switching day clears the chosen time. A new fragment gets an empty "time" (one
                // already shown takes no arguments), and checkTimeChoose shows the hint again.
                fragmentTodayTime = new TodayTimeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("time", "");
                fragmentTodayTime.setArguments(bundle);
                FragmentTransaction transactionToday = fragmentManager.beginTransaction();
                transactionToday.replace(R.id.ll_time_fragment, fragmentTodayTime).commit();
                // initSendTimeView and arriveTimeConvert compare this label with the literal 今天,
                // so str_today must read exactly that. For initSendTimeView, str_tomorrow must
                // likewise read 明天.
                tvSendDate.setText(R.string.str_today);
                tvSendTime.setText("");
                checkTimeChoose();
                break;
            case R.id.rb_tomorrow:
                fragmentTomorrowTime = new TomorrowTimeFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("time", "");
                fragmentTomorrowTime.setArguments(bundle1);
                FragmentTransaction transactionTomorrow = fragmentManager.beginTransaction();
                transactionTomorrow.replace(R.id.ll_time_fragment, fragmentTomorrowTime).commit();
                tvSendDate.setText(R.string.str_tomorrow);
                tvSendTime.setText("");
                checkTimeChoose();
                break;
            case R.id.tv_modify_goods_list:
                // The modify link only closes this screen; the cart itself is not changed here.
                finish();
                break;
        }
    }

    /**
     * @method 获取购物车中商品的接口
     */
    private void getCartShopGoods() {
        // Posts the cart request with the user id, lat, lon and the current chooseTicket. On
        // SUCCESS it may adopt the default coupon, rebuilds productIds, shows the prices, fills
        // the goods row and starts OrderClosingTask. Failures only dismiss the dialog and leave
        // the screen as it was.
        loadingDialog.show();
        x.http().post(AsyncController.getCartShoppGoods(UserInfo.getInstance().getUserId(), lat, lon, chooseTicket),
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        loadingDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(result);
                            String errorCode = JSONUtils.getString(object, "error_code", "");
                            if ("SUCCESS".equals(errorCode)) {
                                defaultCoupon = ParseUtil.getDefaultCoupon(result);    //获取默认优惠券
                                // The default is adopted only while chooseDefaultTicketTag is
                                // true. Setting chooseTicket here, before OrderClosingTask starts
                                // below, makes the balance request carry the default coupon even
                                // though this cart request went out without it.
                                if (defaultCoupon != null && chooseDefaultTicketTag) {
                                    Log.e(TAG, "88888888888888888888888");

                                    chooseCouponId = defaultCoupon.getId();
                                    if (TextUtils.isEmpty(defaultCoupon.getAmount())) {
                                        tvChooseCouponAmount.setVisibility(View.INVISIBLE);
                                        tvChooseCouponAmount.setText(mContext.getString(R.string.text_coupon));
                                    } else {
                                        tvChooseCouponAmount.setVisibility(View.VISIBLE);
                                        tvChooseCouponAmount.setText(defaultCoupon.getAmount() + "元优惠券");
                                    }
                                    chooseTicket = "[{\"type\":\"TICKET\",\"id\":\"" + chooseCouponId + "\"}]";
                                }
                                cartBean = ParseUtil.parser(object);
                                cartModels = cartBean.getList();
                                if (cartModels != null && cartModels.size() > 0) {
                                    // Joins the ids with commas and then drops the trailing comma,
                                    // so ids 7 and 9 give "7,9".
                                    StringBuffer buffer = new StringBuffer();
                                    for (ShoppingCartModel model : cartModels) {
                                        buffer.append(model.getId()).append(",");
                                    }
                                    productIds = buffer.toString();
                                    productIds = productIds.substring(0, productIds.length() - 1);
                                    Log.e(TAG, "productIds==" + productIds);
                                    // These totals are provisional, because the balance reply
                                    // started below overwrites them. Here freight comes from the
                                    // cart's fee field.
                                    allMoney = Float.parseFloat(cartBean.getProduct_money());
                                    freight = Float.parseFloat(cartBean.getFee());
                                    discount = Float.parseFloat(cartBean.getDiscount());
                                    amountPay = Float.parseFloat(cartBean.getAll_money());
                                    //填充数据
                                    tvAllMoney.setText("¥"
                                            + ChrisLeeUtils.formatMoney(Float.valueOf(allMoney)));
                                    tvFreight.setText("¥"
                                            + ChrisLeeUtils.formatMoney(Float.valueOf(freight)));
                                    tvDiscount.setText("-¥"
                                            + ChrisLeeUtils.formatMoney(Float.valueOf(discount)));
                                    // A negative total is shown as zero: an all_money of -3.5
                                    // becomes 0 both on screen and in the pay desk extra.
                                    if (amountPay < 0) {
                                        amountPay = 0;
                                    }
                                    tvAmountPayable.setText("¥"
                                            + ChrisLeeUtils.formatMoney(Float.valueOf(amountPay)));
                                    Log.i(TAG, cartBean.getCount() + "====");
                                    initGoodsLine();
                                    // The balance (to_balance) follows every cart refresh; its
                                    // reply fills in the money due and fetches the coupon list.
                                    new OrderClosingTask().execute(productIds, dispatchMode,
                                            UserInfo.getInstance().getUserId(), chooseTicket);
                                }
                                // Runs even when the cart is empty, so the goods row is bound in
                                // that case too.
                                initRightGoodsList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * @method 获取送达时间的接口
     */
    private void getTimes() {
        loadingDialog.show();
        x.http().post(AsyncController.getTimes(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    String errorCode = JSONUtils.getString(object, "error_code", "");
                    if ("SUCCESS".equals(errorCode)) {
                        String errorMsg = JSONUtils.getString(object, "error_code", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @ClassName: OrderClosingTask
     * @Description: 结算中心
     */
    private class OrderClosingTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            // Arguments in order: product ids, dispatch mode, user id and coupon selector. The
            // network call runs off the main thread, and onPostExecute handles the reply back on
            // the main thread.
            String product_ids = args[0];
            String dispatch_mode = args[1];
            String user_id = args[2];
            String discount_collection = args[3];
            return HttpData.goToBalance(product_ids, dispatch_mode, user_id, discount_collection);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // null means the request failed. Any other body is parsed, and a body that is not JSON
            // ends in the printed JSONException.
            if (result == null) {
                showMsg("网络异常");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    if (errorCode.equals("SUCCESS")) {
                        // model is a JSON array whose first entry carries the totals. They replace
                        // those from the cart reply, with freight taken from its freight field
                        // rather than fee. Both amount labels show the clamped total.
                        String object_market = JSONUtils.getString(jsonObject, "model", "");
                        JSONArray array = new JSONArray(object_market);
                        newShoppingCartBeans = com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean
                                .parse(array);
                        if (newShoppingCartBeans != null && newShoppingCartBeans.size() > 0) {

                            com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean bean =
                                    newShoppingCartBeans.get(0);
                            allMoney = Float.parseFloat(bean.getProduct_money());
                            freight = Float.parseFloat(bean.getFreight());
                            discount = Float.parseFloat(bean.getDiscount());
                            amountPay = Float.parseFloat(bean.getAll_money());

                            tvAllMoney.setText("¥"
                                    + ChrisLeeUtils.formatMoney(Float.valueOf(allMoney)));
                            tvFreight.setText("¥"
                                    + ChrisLeeUtils.formatMoney(Float.valueOf(freight)));
                            tvDiscount.setText("-¥"
                                    + ChrisLeeUtils.formatMoney(Float.valueOf(discount)));
                            if (amountPay < 0) {
                                amountPay = 0;
                            }
                            tvAmountPay.setText("¥"
                                    + ChrisLeeUtils.formatMoney(Float.valueOf(amountPay)));
                            tvAmountPayable.setText("¥"
                                    + ChrisLeeUtils.formatMoney(Float.valueOf(amountPay)));
                            initGoodsLine();
                            // Fetches coupons for these products against the product total, not
                            // the payable total. That reply then binds the coupon drawer.
                            new AllCouponGetTask().execute(UserInfo.getInstance().getUserId(), productIds, pageNo,
                                    pageCount, String.valueOf(allMoney));
                        }
                        initRightGoodsList();
                    } else {
                        showMsg(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 收货地址 保存地址，设置为默认地址
     */
    private class AddressSaveTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            // Arguments: user id, house number, consignee, mobile and poi id, in the order onClick
            // passes them.
            String user_id = args[0];
            String house_number = args[1];
            String consignee = args[2];
            String mobile = args[3];
            String poi_id = args[4];
            return HttpData.saveAddress(user_id, house_number, consignee, mobile, poi_id);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // An empty or null reply is reported as a network error.
            if (TextUtils.isEmpty(result)) {
                showMsg("网络异常");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    if (errorCode.equals("SUCCESS")) {
                        ((App) getApplication()).setFlag(false);
                        // On success the filled-in address layout replaces the form at once, but
                        // its labels are filled later by ConginessAddressTask. The new id from
                        // address_id is then made the default, which continues the chain.
                        llAddressTakeInfo.setVisibility(View.VISIBLE);
                        llAddressTakeWriteInfo.setVisibility(View.GONE);
                        addressId = JSONUtils.getString(jsonObject, "address_id", "");
                        new SetDefAddressTask().execute(addressId, "1", UserInfo.getInstance().getUserId());
                    } else {
                        showMsg(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设为默认地址
     */
    public class SetDefAddressTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String addressid = params[0];
            String defaultFlag = params[1];
            String userId = params[2];
            // Receives the new address id, the flag "1" and the user id, in the order
            // AddressSaveTask passes them.
            String result = HttpData.setDefaultAddress(addressid, defaultFlag, userId);

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (result == null || result.isEmpty()) {
                showMsg("网络异常");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    showMsg(errorMsg);
                    if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
                        // On success the App singleton takes the new address: name, house number
                        // and phone from the form; address and arriveAddress from the intent; an
                        // empty poi id; and the intent's location and poi_project. The list reload
                        // then fills the on-screen labels.
                        App app = App.getInstance();
                        app.setConginess(contactNameWrite);
                        app.setAddress(address);
                        app.setAddressid(addressId);
                        app.setDaddress(arriveAddress);
                        app.setHouse_number(addressDetailWrite);
                        app.setPoiid("");
                        app.setTel(contactPhoneWrite);
                        app.setLocation(location);
                        app.setPoi_project(poi_project);
                        app.setAddrsssDetial(arriveAddress+addressDetailWrite);
                        // Requests page 1 with 20 entries.
                        new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(), "1", "20");

                        showMsg(errorMsg);
                    } else {
                        showMsg(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 默认收货地址
     */
    public class ConginessAddressTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String user_id = params[0];
            String page_no = params[1];
            String page_count = params[2];

            return HttpData.queryAddressList(user_id, page_no, page_count);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (TextUtils.isEmpty(result)) {
                showMsg("网络异常");
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    String errorCode = JSONUtils.getString(object, "error_code", "");
                    if (errorCode.equals("SUCCESS")) {
                        // Only this first page of 20 is scanned, and the first entry flagged "1"
                        // wins. With no such entry, nothing on screen changes and no broadcast
                        // goes out.
                        listQueryAddress = new QueryAddressBean().parse(result);
                        for (int i = 0; i < listQueryAddress.size(); i++) {
                            if (listQueryAddress.get(i).getDefault_flag().equals("1")) {
                                contactName = listQueryAddress.get(i).getConsignee();
                                contactPhone = listQueryAddress.get(i).getMobile();
                                addressId = listQueryAddress.get(i).getId();
                                poiId = listQueryAddress.get(i).getPoi_id();
                                // The on-screen line joins city, district and POI name, while the
                                // broadcast below uses the POI address field instead of the name.
                                arriveAddress = listQueryAddress.get(i).getSalPoiEntity().getCityname() + listQueryAddress.get(i).getSalPoiEntity().getAdname() + listQueryAddress.get(i).getSalPoiEntity().getName();
                                arriveAddressDetail = listQueryAddress.get(i).getHouse_number();
                                tvContactName.setText(contactName);
                                tvContactPhone.setText(contactPhone);
                                tvFullAddressInfo.setText(arriveAddress + arriveAddressDetail);
                                Intent intent = new Intent(ACTION_NAME);
                                intent.putExtra("name", listQueryAddress.get(i).getConsignee());
                                intent.putExtra("tel", listQueryAddress.get(i).getMobile());
                                intent.putExtra("address", listQueryAddress.get(i).getSalPoiEntity().getCityname() + listQueryAddress.get(i).getSalPoiEntity().getAdname() + listQueryAddress.get(i).getSalPoiEntity().getAddress() + listQueryAddress.get(i).getHouse_number());
                                intent.putExtra("addressid", listQueryAddress.get(i).getId());
                                intent.putExtra("poiid", "");
                                intent.putExtra("daddress", listQueryAddress.get(i).getSalPoiEntity().getCityname() + listQueryAddress.get(i).getSalPoiEntity().getAdname() + listQueryAddress.get(i).getSalPoiEntity().getAddress());
                                intent.putExtra("house_number", listQueryAddress.get(i).getHouse_number());
                                Log.i(TAG, listQueryAddress.get(i).getConsignee() + "---" + listQueryAddress.get(i).getMobile() + "===" + listQueryAddress.get(i).getSalPoiEntity().getCityname() + listQueryAddress.get(i).getSalPoiEntity().getAdname() + listQueryAddress.get(i).getSalPoiEntity().getAddress() + listQueryAddress.get(i).getHouse_number());
                                // Broadcast at once as well, so the new default is announced
                                // before the user leaves.
                                OrderClosingActivity.this.sendBroadcast(intent);
                                break;
                            }
                        }
                    } else {
                        String error_msg = JSONUtils.getString(object, "error_msg", "");
                        showMsg(error_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @ClassName: AllCouponGetTask
     * @Description: 获得所有代金券
     */
    private class AllCouponGetTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            // Arguments: user id, product ids, page number, page size and the amount that coupons
            // are checked against.
            String user_id = args[0];
            String product_ids = args[1];
            String page_no = args[2];
            String page_count = args[3];
            String money = args[4];
            return HttpData.getAllCoupon(user_id, product_ids, page_no, page_count, money);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (TextUtils.isEmpty(result)) {
                showMsg("网络异常");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    if (errorCode.equals("SUCCESS")) {
                        Log.e(TAG, "result==" + result);
                        // The usable and unusable arrays are parsed with tags "1" and "2" and
                        // concatenated into allCouponList in place. An adapter already built on
                        // that list therefore sees the new entries after its next refresh.
                        String canUseList = JSONUtils.getString(jsonObject, "can_use_list_model", "");
                        JSONArray canUseListModel = new JSONArray(canUseList);
                        couponUsableList = new CouponBean().parse(canUseListModel, "1");
                        String notUseList = JSONUtils.getString(jsonObject, "not_use_list_model", "");
                        JSONArray notUseListModel = new JSONArray(notUseList);
                        couponDisableList = new CouponBean().parse(notUseListModel, "2");
                        rule_url = JSONUtils.getString(jsonObject, "ticket_url", "");
                        allCouponList.clear();
                        allCouponList.addAll(couponUsableList);
                        allCouponList.addAll(couponDisableList);
                        if (couponUsableList == null || couponUsableList.size() == 0) {
                            // Shows the usable count: three usable coupons read 3张可用.
                            tvCouponUsableNum.setText("0张可用");
                        } else {
                            tvCouponUsableNum.setText(couponUsableList.size() + "张可用");
                        }
                        // Only a reload started by the coupon-code button pushes the list to
                        // updateCouponListener.
                        if (useCouponBtnTag) {
                            useCouponBtnTag = false;
                            Log.e(TAG, "useCouponBtnTag==" + useCouponBtnTag);
                            updateCouponListener.getCouponList(allCouponList);
                        }
                    } else {
                        showMsg(errorMsg);
                    }
                    // The coupon row is bound after either a success or an error code; a malformed
                    // body skips this step.
                    initRightCoupon();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @ClassName: CouponPasswordUseTask
     * @Description: 代金券密码使用
     */
    private class CouponPasswordUseTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            // Arguments: user id and the typed code.
            String user_id = args[0];
            String password = args[1];
            return HttpData.getCouponByPassword(user_id, password);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (TextUtils.isEmpty(result)) {
                showMsg("网络异常");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    // A redeemed code triggers a coupon reload. The server message is shown
                    // whether or not the redemption succeeded.
                    if (errorCode.equals("SUCCESS")) {
                        new AllCouponGetTask().execute(UserInfo.getInstance().getUserId(), productIds, pageNo,
                                pageCount, String.valueOf(allMoney));
                    }
                    showMsg(errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static OnUpdateCouponUsableListener updateCouponUsableListener;
    public static OnUpdateCouponDisableListener updateCouponDisableListener;

    public interface OnUpdateCouponUsableListener {
        public void getCouponUsableList(ArrayList<CouponBean> couponBeans);
    }

    public interface OnUpdateCouponDisableListener {
        public void getCouponDisableList(ArrayList<CouponBean> couponBeans);
    }

    @Override
    public void closeTimeChoose() {
        // Called by TimeAdapter through its static hook. Clearing the drawer's views before
        // closing it leaves nothing stale behind for the next opening.
        rlRightDrawer.removeAllViews();
        drawerLayout.closeDrawers();
    }
}
