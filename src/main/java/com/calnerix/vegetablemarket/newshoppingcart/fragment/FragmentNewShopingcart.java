/*
 * Shows the user's shopping cart. It first settles on a delivery address, then loads the cart for
 * that address's coordinates and city. It also lets the user select items, switch edit mode and go
 * to checkout. Address values reach the fragment's fields either from the shared App object or
 * from a lookup of the user's default address, which writes the result back into App. refrash then
 * passes user id, lat, lng and the stored city to getShoppingCartListTask. Its result replaces the
 * item list, the adapter rows and the footer. Select-all goes through ChangeCheckAsyncTask, which
 * refetches the cart afterwards; the "refreshCartFragment" broadcast and the adapter's static
 * delete callback start the same refresh from outside.
 */
package com.calnerix.vegetablemarket.newshoppingcart.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.activity.MessageListActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.newshoppingcart.adapter.ShoppingCartAdapter;
import com.calnerix.vegetablemarket.newshoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.newshoppingcart.bean.ShoppingCartModel;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.primary.activity.ChooseXiaoQuOrMarketActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.OrderClosingActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks and receives the adapter's delete notification through
 * DeleteAllCallBack.delete, which reloads the cart.
 */
public class FragmentNewShopingcart extends BaseFragment implements View.OnClickListener, ShoppingCartAdapter.DeleteAllCallBack {
    private static final String TAG = "FragmentNewShopingcart";
    /**
     * The object getInstance hands out; onDestroy clears it only when the destroyed fragment is
     * this same object.
     */
    private static FragmentNewShopingcart instance;
    private View view;
    private Context mContext;
    private RelativeLayout rlMessage;
    private InnerListView lvNewShopCart;
    private RelativeLayout fragment_newcart;
    private ScrollView sv_newCart;
    private SharedPreferences pref = App.getInstance().getSharedPreferences("edit", Context.MODE_PRIVATE);
    private View view_loading;
    private ShoppingCartAdapter shopcartAdapter;
    /**
     * Current cart rows. Each cart fetch replaces this reference with the parsed list and passes
     * it to the adapter through refreshUi. The id helpers below always read whichever list was
     * stored last.
     */
    private List<ShoppingCartModel> list = new ArrayList<ShoppingCartModel>();
    private TextView tv_newCart_address_name;
    private TextView tv_newCart_address_phone;
    private TextView tv_newCart_address_detail;
    private LinearLayout ll_newCart_totalAddress;
    private RelativeLayout rl_goAcount;
    /**
     * Last parsed cart response. It is null until the first fetch succeeds, which is why the edit
     * and checkout handlers test it before reading check_count.
     */
    private NewShoppingCartBean bean;
    private TextView tv_newcart_totalMoney;
    private TextView tv_newcart_containYunfei;
    private TextView tv_newcart_heji;
    private CheckBox cbAllCheck;
    private TextView tv_newcart_noAddress;
    private LinearLayout ll_newcart_hasAddress;
    /**
     * Paging arguments for the address query: first page, 20 entries. Only addresses inside that
     * page are searched for the default flag.
     */
    private int page_no = 1;
    private int page_count = 20;
    /**
     * Action string the receiver is registered for; a sender must broadcast exactly this action to
     * trigger a refresh.
     */
    private String ACTION_REFRESHCART = "refreshCartFragment";
    /**
     * Address fields filled by initAddress or by ConginessAddressTask; the third initAddress
     * branch also displays whatever tel and address still hold.
     */
    private String conginess;
    private String tel;
    private String address;
    private String poiid;
    private String daddress;
    private SharedPreferences sharedPreferences;
    private String house_number;
    private String addressid, cityname, poi_project;
    private RelativeLayout rlOutOfService;
    private LinearLayout ll_newcart_empty, ll_newcart_unLoading;

    private TextView tv_newcart_emptyText;
    private Button btn_newcart_emptyBtn, btn_newcart_loginBtn;
    private String useid;
    /**
     * First and second comma-separated parts of a location string. They stay null until one is
     * parsed, and they are sent unchanged as the cart request's coordinates.
     */
    private String lat;
    private String lng;
    private LinearLayout ll_lindang_edit;
    private Button btnEdit;
    private Button btn_newcart_goAccount;
    private View lvFooterView;
    private View lvHeaderView;

    public FragmentNewShopingcart() {
    }

    /**
     * Hands out one shared instance, created on the first call after the last one was destroyed.
     * The constructor is public so the system can recreate the fragment.
     */
    public static FragmentNewShopingcart getInstance() {
        if (instance == null) {
            instance = new FragmentNewShopingcart();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment machinery attaches the returned
        // view.
        view = inflater.inflate(R.layout.fragment_new_shopingchat, null);
        mContext = getActivity();
        // Separate loading overlay that the tasks add to fragment_newcart and hide again; the
        // adapter gets the same view.
        view_loading = inflater.inflate(R.layout.loading, null);

        // Arguments are optional. initAddress overwrites these three fields whenever App holds an
        // address id or poi id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            conginess = bundle.getString("conginess");
            tel = bundle.getString("tel");
            address = bundle.getString("address");
        }

        // findViewById must run before initView, because initView hands fragment_newcart and
        // rlOutOfService to the adapter. Each registration here is paired with the unregister in
        // onDestroyView.
        findViewById();
        initView();
        registerBoradcastReceiver();// 注册广播
        return view;
    }

    private void findViewById() {
        // The adapter keeps one static callback, so whichever fragment set it last receives delete
        // calls.
        ShoppingCartAdapter.deleteAllCallBack = this;
        lvNewShopCart = (InnerListView) view.findViewById(R.id.lv_inner_newcart_market);
        tv_newcart_emptyText = (TextView) view.findViewById(R.id.tv_newcart_emptyText);
        btn_newcart_emptyBtn = (Button) view.findViewById(R.id.btn_newcart_emptyBtn);
        btn_newcart_loginBtn = (Button) view.findViewById(R.id.btn_newcart_loginBtn);
        ll_newcart_empty = (LinearLayout) view.findViewById(R.id.ll_newcart_empty);
        ll_newcart_unLoading = (LinearLayout) view.findViewById(R.id.ll_newcart_unLoading);
        ll_lindang_edit = (LinearLayout) view.findViewById(R.id.ll_lindang_edit);
        sv_newCart = (ScrollView) view.findViewById(R.id.sv_newCart);
        ll_newCart_totalAddress = (LinearLayout) view.findViewById(R.id.ll_newCart_totalAddress);
        tv_newCart_address_name = (TextView) view.findViewById(R.id.tv_newCart_address_name);
        tv_newCart_address_phone = (TextView) view.findViewById(R.id.tv_newCart_address_phone);
        tv_newCart_address_detail = (TextView) view.findViewById(R.id.tv_newCart_address_detail);
        tv_newcart_noAddress = (TextView) view.findViewById(R.id.tv_newcart_noAddress);
        ll_newcart_hasAddress = (LinearLayout) view.findViewById(R.id.ll_newcart_hasAddress);
        rlOutOfService = (RelativeLayout) view.findViewById(R.id.rl_outof_service);
        fragment_newcart = (RelativeLayout) view.findViewById(R.id.fragment_newcart);
        btnEdit = (Button) view.findViewById(R.id.btn_newcart_edit);
        tv_newcart_totalMoney = (TextView) view.findViewById(R.id.tv_newcart_totalMoney);
        tv_newcart_containYunfei = (TextView) view.findViewById(R.id.tv_newcart_containYunfei);
        tv_newcart_heji = (TextView) view.findViewById(R.id.tv_newcart_heji);
        cbAllCheck = (CheckBox) view.findViewById(R.id.cb_all);
        btn_newcart_goAccount = (Button) view.findViewById(R.id.btn_newcart_goAccount);
        rl_goAcount = (RelativeLayout) view.findViewById(R.id.rl_goAcount);
        // ----点击操作
        boolean isEdited = App.getInstance().isEdit();
        // The label is restored from App's saved edit flag, so a rebuilt view keeps the mode the
        // user left it in.
        if (isEdited) {
            btnEdit.setText("完成");
        } else {
            btnEdit.setText("编辑");
        }
        // --点击地址所在的大布局
        ll_newCart_totalAddress.setOnClickListener(this);
        // --编辑完成切换
        btnEdit.setOnClickListener(this);
        // --点击登录按钮
        btn_newcart_loginBtn.setOnClickListener(this);
        // --空布局
        btn_newcart_emptyBtn.setOnClickListener(this);
        // --去结算
        btn_newcart_goAccount.setOnClickListener(this);
        // --全选
        cbAllCheck.setOnClickListener(this);
    }

    private void initView() {
        ImageButton public_titile_back = (ImageButton) view.findViewById(R.id.ib_sp_back);
        TextView public_title_text = (TextView) view.findViewById(R.id.tv_sp_text);
        rlMessage = (RelativeLayout) view.findViewById(R.id.rl_shopping_homepage);
        rlMessage.setVisibility(View.VISIBLE);
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user id the message icon opens login instead of the message list.
                if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MessageListActivity.class));
                }
            }
        });
        public_titile_back.setVisibility(View.GONE);
        public_title_text.setTextColor(getActivity().getResources().getColor(R.color.newcart_txt_address));
        public_title_text.setText("购物车");
        // The adapter receives the same list object plus the root, loading and out-of-service
        // views; the first refreshUi shows the still-empty list.
        shopcartAdapter = new ShoppingCartAdapter(getActivity(), list, fragment_newcart, view_loading, rlOutOfService);
        lvNewShopCart.setAdapter(shopcartAdapter);
        shopcartAdapter.refreshUi(list);

        lvNewShopCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ----选择收货地址
            case R.id.ll_newCart_totalAddress:
                // Opens the address picker marked as coming from "shop". onResume reads App's
                // address again when the fragment is shown, so any choice stored there appears
                // then.
                Intent data = new Intent(getActivity(), ChooseXiaoQuOrMarketActivity.class);
                data.putExtra("homeorshop", "shop");// 从哪儿
                startActivity(data);
                break;
            // ----切换编辑/完成
            case R.id.btn_newcart_edit:
                // The mode is decided by comparing the button's current text. The labels set here
                // and in findViewById must therefore stay identical strings.
                boolean isEdited = false;

                if (btnEdit.getText().equals("编辑")) {
                    btnEdit.setText("完成");
                    btnEdit.setTextColor(getActivity().getResources().getColor(R.color.newcart_title_bg_green));
                    // Entering edit mode turns the green "完成" label on and enables the checkout
                    // button.
                    btn_newcart_goAccount.setEnabled(true);
                    isEdited = true;
                } else {
                    btnEdit.setText("编辑");
                    btnEdit.setTextColor(getActivity().getResources().getColor(R.color.newcart_txt_edit));
                    // On leaving edit mode, the counted checkout label is restored only if a cart
                    // was loaded and its check_count is not "0". Otherwise the button keeps the
                    // text the last fetch gave it.
                    if (bean != null && !"0".equals(bean.getCheck_count())) {
                        btn_newcart_goAccount.setBackgroundColor(getActivity().getResources().getColor(R.color.newcart_bg_jiesuan));
                        btn_newcart_goAccount.setText("去结算(" + bean.getCheck_count() + ")");
                    }
                    isEdited = false;
                }
                // Rows are redrawn and the mode is saved in App, so findViewById can pick the
                // matching label when the view is rebuilt.
                shopcartAdapter.notifyDataSetChanged();
                App.getInstance().setEdit(isEdited);
                break;
            // -----去结算
            case R.id.btn_newcart_goAccount:
                StringBuffer stringBuffer = new StringBuffer("");
                Log.i("22", "===StringBuffer=" + stringBuffer);
                // Checkout needs three things: a loaded cart, a server check_count other than "0",
                // and a button text containing "去结算". If any is missing the tap does nothing.
                if (bean != null && !"0".equals(bean.getCheck_count()) && btn_newcart_goAccount.getText().toString().contains("去结算")) {
                    App app = App.getInstance();
                    // Fills the buffer with the ids of rows whose is_check is "1". For example,
                    // rows 5 (checked), 8 (unchecked) and 9 (checked) give "5,9".
                    getChooseProductIds(stringBuffer);
                    // 没有选中的商品时提示选择商品
                    if (stringBuffer.length() > 0) {
                        Intent intent = new Intent(getActivity(), OrderClosingActivity.class);
                        intent.putExtra("product_ids", stringBuffer.toString());

                        intent.putExtra("dispatch_mode", "1");// 配送方式--
                        // --poiid或addressid不为空就跳转
                        if (!TextUtils.isEmpty(app.getPoiid()) || !TextUtils.isEmpty(app.getAddressid())) {
                            intent.putExtra("conginess", App.getInstance().getConginess());
                            intent.putExtra("tel", App.getInstance().getTel());
                            intent.putExtra("address", App.getInstance().getAddress());
                            intent.putExtra("location", App.getInstance().getLocation());
                            intent.putExtra("poiid", App.getInstance().getPoiid());
                            intent.putExtra("addressid", App.getInstance().getAddressid());
                            intent.putExtra("daddress", App.getInstance().getDaddress());
                            intent.putExtra("house_number", App.getInstance().getHouse_number());
                            Log.i("FragmentNewShopingcart", App.getInstance().getConginess() + "==App.getInstance().getConginess()==");
                            Log.i("FragmentNewShopingcart", App.getInstance().getTel() + "==App.getInstance().getTel()==");
                            Log.i("FragmentNewShopingcart", App.getInstance().getAddress() + "==App.getInstance().getAddress()==");
                            Log.i("FragmentNewShopingcart", App.getInstance().getDaddress() + "==App.getInstance().getDaddress()==");
                            Log.i("FragmentNewShopingcart", App.getInstance().getHouse_number() + "==App.getInstance().getHouse_number()==");
                            getActivity().startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "请完善地址", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // A click listener runs after the box has toggled, so isChecked is already the new
            // state. Both branches send every row's id, with "1" to select all or "0" to clear
            // all. The box is later set from the server's is_all when the cart reloads.
            case R.id.cb_all:
                StringBuffer buff = new StringBuffer("");

                if (((CheckBox) v).isChecked()) {
                    getAllProductIds(buff);
                    new ChangeCheckAsyncTask().execute(buff.toString(), "1");
                } else {
                    getAllProductIds(buff);
                    new ChangeCheckAsyncTask().execute(buff.toString(), "0");
                }
                break;
            // ----空布局
            case R.id.btn_newcart_emptyBtn:
                // 跳转首页
                ((NewPrimaryActivity) getActivity()).setNowIndex(0);
                break;
            case R.id.btn_newcart_loginBtn:
                // 跳转到登录界面
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Restores the cart view each time the fragment resumes, and reclaims the adapter's delete
     * callback from any other screen that took it.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The cart screen takes the adapter's callback over; the tab takes it back when shown again.
        ShoppingCartAdapter.deleteAllCallBack = this;
        App app = App.getInstance();
        Log.i("fragment", "--onResume,send,app.getSwitchFrgment()=" + app.getSwitchFrgment());
        Log.i("cart", "---app,resume,poiId=" + app.getPoiid());
        // Only switch index 2 triggers any update; any other value leaves the view exactly as it
        // was.
        if (app.getSwitchFrgment() == 2) {
            sv_newCart.smoothScrollTo(0, 0);
            //--判断是否登陆
            if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                // For a logged-in user, attaching the empty view lets the list show
                // ll_newcart_empty whenever the adapter has no rows.
                lvNewShopCart.setEmptyView(ll_newcart_empty);
                ll_newcart_unLoading.setVisibility(View.GONE);
                if (ll_newCart_totalAddress.getVisibility() != View.VISIBLE) {
                    ll_newCart_totalAddress.setVisibility(View.VISIBLE);
                }
                Log.i("FragmentNewShopingcart", list.size() + "+===resume=");
                // Cached rows are shown again only when some exist and the list was hidden, for
                // example by an earlier logged-out pass. The fresh fetch then replaces them.
                if (list.size() > 0 && lvNewShopCart.getVisibility() == View.GONE) {
                    lvNewShopCart.setVisibility(View.VISIBLE);
                    rl_goAcount.setVisibility(View.VISIBLE);

                    if (ll_lindang_edit.getVisibility() == View.GONE) {
                        ll_lindang_edit.setVisibility(View.VISIBLE);
                    }
                    shopcartAdapter.refreshUi(list);
                }
                // Every initAddress branch starts a network task: either a cart fetch or the
                // default-address lookup.
                initAddress(app);
            } else {
                // Logged out: hides the list, footer, edit bar, address and empty views, leaving
                // only the login prompt visible.
                rl_goAcount.setVisibility(View.GONE);
                rlOutOfService.setVisibility(View.GONE);
                ll_lindang_edit.setVisibility(View.GONE);
                ll_newcart_empty.setVisibility(View.GONE);
                ll_newCart_totalAddress.setVisibility(View.GONE);
                lvNewShopCart.setVisibility(View.GONE);
                ll_newcart_unLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the address source in a fixed priority: App's address id first, then App's poi id,
     * then the server's default address. It copies the values into fields and views before
     * fetching.
     */
    private void initAddress(App app) {
        Log.e(TAG, "app.getPoiid()===" + app.getPoiid());
        Log.i("address", "--send,app.getPoiid()=" + app.getPoiid() + ",app.getAddressid()=" + app.getAddressid());
        // 说明用户完善了地址，需要把地址带过来
        if (!TextUtils.isEmpty(app.getAddressid())) {
            // Address-id branch: all address fields come from App, and the detail line shows App's
            // stored detail text.
            Log.i(TAG, "===init--f-1--" + app.getAddressid());
            tv_newcart_noAddress.setVisibility(View.GONE);
            ll_newcart_hasAddress.setVisibility(View.VISIBLE);
            Log.i("333", "===sp,address=");
            conginess = app.getConginess();
            tel = app.getTel();
            address = app.getAddress();
            String addressDeatil = app.getAddrsssDetial();
            addressid = app.getAddressid();
            poiid = app.getPoiid();
            daddress = app.getDaddress();
            house_number = app.getHouse_number();
            Log.i("99", "----222,addressid=" + addressid + ",=poiid=" + poiid + ",=daddress=" + daddress);
            // 对手机号中间四位打码
            if (!TextUtils.isEmpty(tel)) {
                // Masks the middle of the phone number by keeping characters 0–2 and 7–10, so
                // "13812345678" becomes "138****5678". It assumes tel has at least 11 characters.
                String telString = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                tv_newCart_address_phone.setText(telString);
            }
            if (!TextUtils.isEmpty(addressDeatil)) {
                tv_newCart_address_detail.setText(addressDeatil);
            }
            if (!TextUtils.isEmpty(conginess)) {
                tv_newCart_address_name.setVisibility(View.VISIBLE);
                tv_newCart_address_name.setText(conginess);
            }
            String location = app.getLocation();
            // --切割经纬度
            if (!TextUtils.isEmpty(location)) {
                // Splits the location at the comma: "30.5,114.3" gives lat "30.5" and lng "114.3".
                // An empty location leaves lat and lng at their previous values.
                String[] arrayStrings = location.split(",");
                lat = arrayStrings[0];
                lng = arrayStrings[1];
            }

            // Loads the cart with the coordinates just parsed, or the earlier ones if none were.
            refrash();
        } else if (!TextUtils.isEmpty(app.getPoiid())) {
            // 没有地址id时使用已保存的poiid相关信息
            Log.i(TAG, "===init--f-2poiid===" + app.getPoiid() + "tel===" + app.getTel());
            // Poi branch: like the first branch, except the phone comes from the logged-in user
            // and the short address is shown as the detail. poi_project is also copied from App.
            tv_newcart_noAddress.setVisibility(View.GONE);
            ll_newcart_hasAddress.setVisibility(View.VISIBLE);
            conginess = app.getConginess();
            tel = UserInfo.getInstance().getPhone();
            address = app.getAddress();
            addressid = app.getAddressid();
            poiid = app.getPoiid();
            daddress = app.getDaddress();
            house_number = app.getHouse_number();
            poi_project = app.getPoi_project();
            Log.i(TAG, "===init--f-2" + address + tel);
            Log.i("99", "----333,addressid=" + addressid + ",=poiid=" + poiid + ",=daddress=" + daddress);
            if (!TextUtils.isEmpty(tel)) {
                String telString = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                tv_newCart_address_phone.setText(telString);
            }
            if (!TextUtils.isEmpty(address)) {
                tv_newCart_address_detail.setText(address);
            }
            Log.i(TAG, conginess + "---shh1");
            // This branch hides the name when it is empty. The first branch instead leaves the
            // name view's visibility as it was.
            if (TextUtils.isEmpty(conginess)) {
                tv_newCart_address_name.setVisibility(View.GONE);
            } else {
                tv_newCart_address_name.setText(conginess);
            }
            // --切割经纬度
            String location = app.getLocation();
            if (!TextUtils.isEmpty(location)) {
                String[] arrayStrings = location.split(",");
                lat = arrayStrings[0];
                lng = arrayStrings[1];
            }
            refrash();
        } else {
            Log.i(TAG, "===init--f-3--" + app.getPoiid());
            // 没有地址时查询用户的默认收货地址
            new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(), page_no + "", page_count + "");
            Log.i("==tag", "---------kkk==init=3=");
            if (TextUtils.isEmpty(app.getConginess())) {
                tv_newCart_address_name.setVisibility(View.GONE);
            } else {
                tv_newCart_address_name.setVisibility(View.VISIBLE);
                tv_newCart_address_name.setText(app.getConginess());
            }
            if (TextUtils.isEmpty(tel)) {
                tv_newCart_address_phone.setVisibility(View.GONE);
            } else {
                tv_newCart_address_phone.setVisibility(View.VISIBLE);
                String telString = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                tv_newCart_address_phone.setText(telString);
            }
            if (TextUtils.isEmpty(address)) {
                tv_newCart_address_detail.setVisibility(View.GONE);
            } else {
                tv_newCart_address_detail.setVisibility(View.VISIBLE);
                tv_newCart_address_detail.setText(address);
            }

        }
    }

    // ---注册刷新购物车的广播
    public void registerBoradcastReceiver() {
        // Registers on the hosting activity. onDestroyView unregisters through mContext, the same
        // activity captured in onCreateView, so each register has exactly one matching unregister.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_REFRESHCART);
        getActivity().registerReceiver(refreshBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the activity would keep the receiver after the view is gone, and later
        // broadcasts would touch destroyed views.
        mContext.unregisterReceiver(refreshBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check ensures that destroying an older fragment does not clear a newer
        // instance that getInstance already handed out.
        if (instance == this) {
            instance = null;
        }
    }

    // ---接收刷新购物车的广播
    public BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
        // On the refresh action it repeats onResume's logged-in/logged-out handling without
        // checking App's switch index. This means a refresh happens even while another page is
        // showing.
        @Override
        public void onReceive(Context context, Intent intent) {
            sv_newCart.smoothScrollTo(0, 0);
            App app = App.getInstance();
            Log.i("===tag", lat + "===lat==" + lng + "=lng===");
            //--判断是否登陆
            if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                // Setting the adapter again rebinds the list view before the empty view and the
                // address are set up.
                lvNewShopCart.setAdapter(shopcartAdapter);
                lvNewShopCart.setEmptyView(ll_newcart_empty);
                ll_newcart_unLoading.setVisibility(View.GONE);
                if (ll_newCart_totalAddress.getVisibility() != View.VISIBLE) {
                    ll_newCart_totalAddress.setVisibility(View.VISIBLE);
                }
                initAddress(app);
            } else {
                rl_goAcount.setVisibility(View.GONE);
                ll_lindang_edit.setVisibility(View.GONE);
                rlOutOfService.setVisibility(View.GONE);
                ll_newcart_empty.setVisibility(View.GONE);
                ll_newCart_totalAddress.setVisibility(View.GONE);
                lvNewShopCart.setVisibility(View.GONE);
                ll_newcart_unLoading.setVisibility(View.VISIBLE);
            }
            Log.i("99", "----777,addressid=" + addressid + ",poiid=" + app.getPoiid() + ",userid=" + UserInfo.getInstance().getUserId());
        }
    };

    // 根据经纬度和城市刷新购物车列表
    private void refrash() {
        // The city comes from the "lonandlatitude" preferences, or "" if not stored. lat and lng
        // can still be null if no location was ever parsed.
        sharedPreferences = mContext.getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
        cityname = sharedPreferences.getString("city", "");
        Log.i("==tag", "====11===");
        // Parameter order is user id, lat, lng, city, which must match the indexes read in
        // getShoppingCartListTask.doInBackground.
        new getShoppingCartListTask().execute(UserInfo.getInstance().getUserId(), lat, lng, cityname);
    }

    // ----获取购物车中商品的id
    private void getAllProductIds(StringBuffer stringBuffer) {
        // Appends every row's id to the caller's buffer, with commas between ids: ids 5 and 8 give
        // "5,8". An empty cart leaves the buffer empty, so select-all then sends "".
        for (int i = 0; i < list.size(); i++) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("," + list.get(i).getId());
            } else {
                stringBuffer.append(this.list.get(i).getId());
            }
        }
    }

    // ----获取购物车中选中商品的id
    private void getChooseProductIds(StringBuffer stringBuffer) {
        // Same joining as getAllProductIds, but only rows whose is_check equals exactly "1" are
        // included.
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getIs_check())) {

                if (stringBuffer.length() > 0) {
                    stringBuffer.append("," + list.get(i).getId());
                } else {
                    stringBuffer.append(this.list.get(i).getId());
                }
            }
        }
    }

    @Override
    public void delete() {
        // Called by the adapter through its static callback after it removes items. It reloads the
        // cart with the current lat, lng and stored city, exactly as refrash does.
        sharedPreferences = mContext.getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
        cityname = sharedPreferences.getString("city", "");
        new getShoppingCartListTask().execute(UserInfo.getInstance().getUserId(), lat, lng, cityname);
        Log.i("==tag", "==我刷新了===");
    }

    // 修改购物车商品的选中状态
    private class ChangeCheckAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Covers the cart with the loading overlay while the server changes the selection.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
        }

        // product_ids为商品id字符串，is_check为0或1 0表示不选择 1表示选择
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the comma-joined id string and params[1] is "1" or "0"; the user id is
            // read at request time.
            String product_ids = params[0];
            String is_check = params[1];
            Log.i("22", "===afre,product_ids=" + product_ids + ",is_check=" + is_check + ",user_id=" + UserInfo.getInstance().getUserId());
            return HttpData.changeCheck(product_ids, is_check, UserInfo.getInstance().getUserId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ChrisLeeUtils.hideloadingView(view_loading);
            // An empty response is treated as a network failure. The overlay is already hidden,
            // and nothing is reloaded.
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    // Both outcomes reload the cart, so the checkboxes, totals and checkout count
                    // match the server. A failure also shows error_msg. A JSON parse error reloads
                    // nothing.
                    if (error_code.equals("SUCCESS")) {
                        refrash();
                    } else {
                        refrash();
                        showMsg(error_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // ----获取用户的默认收货地址信息
    public class ConginessAddressTask extends AsyncTask<String, String, String> {
        /**
         * The response string is also kept on the task object besides being passed to
         * onPostExecute.
         */
        String result = null;

        @Override
        protected String doInBackground(String... params) {
            String user_id = params[0];
            String page_no = params[1];
            String page_count = params[2];
            result = HttpData.queryAddressList(user_id, page_no, page_count);

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the fragment is detached when the response arrives, it returns before touching
            // views or mContext.
            if (!isAdded()) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                showMsg(mContext.getResources().getString(R.string.net_exception));
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    String tempCode = JSONUtils.getString(obj, "error_code", "");
                    Log.i("333", "====error_code," + tempCode);
                    Log.i("99", "----555,addressid=" + addressid + ",=poiid=" + poiid + ",=daddress=" + daddress + ",result=" + result);
                    // A non-SUCCESS code, an empty list or a list without a default entry leaves
                    // the address views as initAddress set them, and no cart fetch starts.
                    if (tempCode.equals("SUCCESS")) {
                        Log.i("tag11", result);
                        List<QueryAddressBean> listQueryAddress = new QueryAddressBean().parse(result);
                        Log.i("333", "====alistQueryAddress.size()," + listQueryAddress.size());
                        if (listQueryAddress.size() > 0) {
                            for (int i = 0; i < listQueryAddress.size(); i++) {

                                // The first entry whose default_flag is "1" wins. Its values
                                // replace the fragment's address fields, and the return below ends
                                // the loop.
                                if (listQueryAddress.get(i).getDefault_flag().equals("1")) {
                                    conginess = listQueryAddress.get(i).getConsignee();
                                    tel = listQueryAddress.get(i).getMobile();
                                    address = listQueryAddress.get(i).getSalPoiEntity().getName();
                                    // The detailed address joins city name, area name and place
                                    // name with no separators, so "A", "B", "C" give "ABC".
                                    daddress = listQueryAddress.get(i).getSalPoiEntity().getCityname() + listQueryAddress.get(i).getSalPoiEntity().getAdname()
                                            + listQueryAddress.get(i).getSalPoiEntity().getName();// 详细地址
                                    house_number = listQueryAddress.get(i).getHouse_number();
                                    poiid = listQueryAddress.get(i).getPoi_id();
                                    addressid = listQueryAddress.get(i).getId();
                                    Log.i("99", "----444,addressid=" + addressid + ",=poiid=" + poiid + ",=daddress=" + daddress);
                                    tv_newcart_noAddress.setVisibility(View.GONE);
                                    ll_newcart_hasAddress.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(conginess)) {
                                        tv_newCart_address_name.setVisibility(View.VISIBLE);
                                        tv_newCart_address_name.setText(conginess);
                                    }

                                    if (!TextUtils.isEmpty(tel)) {
                                        tv_newCart_address_phone.setVisibility(View.VISIBLE);
                                        String telString = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                                        tv_newCart_address_phone.setText(telString);

                                    }
                                    if (!TextUtils.isEmpty(address)) {
                                        tv_newCart_address_detail.setVisibility(View.VISIBLE);
                                        // The detail line shows the detailed address followed
                                        // directly by the house number.
                                        tv_newCart_address_detail.setText(daddress + house_number);
                                    }
                                    // Writing the default address into App makes later initAddress
                                    // calls take the address-id branch, and lets checkout pass the
                                    // address on. poi_project is the fragment's field, which only
                                    // the poi branch sets.
                                    App app = App.getInstance();
                                    app.setConginess(conginess);
                                    app.setAddress(address);
                                    app.setAddressid(addressid);
                                    app.setDaddress(daddress);// 详细地址
                                    app.setHouse_number(house_number);// 户号
                                    app.setPoiid(poiid);
                                    app.setTel(tel);// 电话号码
                                    app.setPoi_project(poi_project);
                                    // The stored detail text is the short place name. A later
                                    // address-id pass therefore shows that name, not the detailed
                                    // address plus house number shown here.
                                    app.setAddrsssDetial(address);
                                    app.setLocation(listQueryAddress.get(i).getSalPoiEntity().getLocation());
                                    Log.i("FragmentHome", app.getPoiid() + "===shoppni");
                                    // --切割经纬度
                                    String location = app.getLocation();
                                    if (!TextUtils.isEmpty(location)) {
                                        String[] arrayStrings = location.split(",");
                                        lat = arrayStrings[0];
                                        lng = arrayStrings[1];
                                    }

                                    // Loads the cart with the default address's coordinates, then
                                    // returns so that no later entry is considered.
                                    refrash();
                                    return;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    // 获取购物车商品列表及金额信息
    public class getShoppingCartListTask extends AsyncTask<String, String, String> {
        /**
         * Like ConginessAddressTask, it keeps the response on the task as well as returning it.
         */
        String result = null;

        @Override
        protected String doInBackground(String... params) {
            String user_id = params[0];
            String lat = params[1];
            String lng = params[2];
            String cityname = params[3];
            // Reads the four parameters in the order refrash and delete pass them; lat and lng may
            // be null strings.
            result = HttpData.getShopCartProducts(user_id, lat, lng, cityname);
            Log.i("debuginfo", result);
            Log.i(TAG, "===city==" + cityname + result);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay goes up before the request and is hidden first thing in onPostExecute.
            ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The overlay is hidden before the isAdded check, so it is removed even when the
            // fragment has been detached.
            ChrisLeeUtils.hideloadingView(view_loading);
            if (!isAdded()) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                showMsg(mContext.getResources().getString(R.string.net_exception));
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    // Each successful parse replaces bean, and with it the check_count, is_all and
                    // money values that the click handlers read later.
                    bean = new NewShoppingCartBean().parser(object);

                    // The fragment's list now points at the parsed rows. The id helpers and
                    // onResume use this object from here on.
                    list = bean.getList();
                    Log.e(TAG, "00000000000" + bean.getIs_fanwei());
                    shopcartAdapter.refreshUi(list);
                    if ("1".equals(bean.getIs_fanwei())) {
                        rlOutOfService.setVisibility(View.GONE);
                        btn_newcart_emptyBtn.setVisibility(View.GONE);
                    } else {
                        rlOutOfService.setVisibility(View.GONE);
                        btn_newcart_emptyBtn.setVisibility(View.GONE);
                    }
                    if (list.size() == 0 || list == null) {
                        // With no rows, the edit bar and the checkout footer are hidden.
                        ll_lindang_edit.setVisibility(View.GONE);
                        rl_goAcount.setVisibility(View.GONE);
                    } else {
                        ll_lindang_edit.setVisibility(View.VISIBLE);
                        rl_goAcount.setVisibility(View.VISIBLE);
                    }
                    // Counts rows whose is_can_buy is "0". If every row is unbuyable, select-all
                    // is greyed out and made unclickable: with 3 rows and 3 unbuyable it is
                    // disabled, with 2 unbuyable it stays active. An empty list also disables it,
                    // since 0 equals 0.
                    int tempEmpty = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if ("0".equals(list.get(i).getIs_can_buy())) {
                            tempEmpty += 1;
                        }
                    }
                    if (tempEmpty == list.size()) {
                        cbAllCheck.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.unchoose));
                        cbAllCheck.setClickable(false);
                    } else {

                        cbAllCheck.setClickable(true);
                        cbAllCheck.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.bg_newcart_cb));
                        // The box shows the server's is_all value rather than the local row flags.
                        if ("1".equals(bean.getIs_all())) {
                            cbAllCheck.setChecked(true);
                            Log.i("==tag", "==cbAllCheck.setChecked(true)==" + bean.getCheck_count());
                        } else {
                            cbAllCheck.setChecked(false);
                            Log.i("==tag", "==cbAllCheck.setChecked(false)==" + bean.getCheck_count());
                        }
                    }
                    // A check_count of "0" shows the label without a count, in grey.
                    if (!"0".equals(bean.getCheck_count())) {
                        btn_newcart_goAccount.setBackgroundColor(mContext.getResources().getColor(R.color.newcart_bg_jiesuan));
                        btn_newcart_goAccount.setText("去结算(" + bean.getCheck_count() + ")");
                    } else {
                        btn_newcart_goAccount.setBackgroundColor(mContext.getResources().getColor(R.color.newcart_bg_jiesuan_gray));
                        btn_newcart_goAccount.setText("去结算");
                    }
                    Log.i("==tag", bean.getProduct_money() + "===bean.getProduct_money()==");
                    // The total is parsed as a float, formatted by ChrisLeeUtils.formatMoney and
                    // prefixed with the money tag string. An empty value leaves the previous total
                    // on screen.
                    if (!TextUtils.isEmpty(bean.getProduct_money())) {
                        tv_newcart_totalMoney.setText(mContext.getResources().getString(R.string.str_money_tag) + ChrisLeeUtils.formatMoney(Float.valueOf(bean.getProduct_money())));
                    }
                    // The server's message is shown after the list and footer have been updated,
                    // so the rows of an error response are displayed too.
                    if (!"SUCCESS".equals(bean.getError_code())) {
                        showMsg(bean.getError_msg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
