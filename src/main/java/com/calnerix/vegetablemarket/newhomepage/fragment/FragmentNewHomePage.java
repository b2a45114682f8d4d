/*
 * Builds the home tab: a pull-to-refresh scroll page whose sections (banner, welcome text, a
 * floating buy shortcut, a curated row, an upcoming row, a recently viewed row and a paged list)
 * are each filled by their own HTTP POST. initView wires listeners and adapters and fires the
 * requests; onCreateView calls it with the coordinates last saved in "lonandlatitude", and a
 * location fix started by refrushHomePage saves new ones and calls it again. On success each
 * request writes into its own list and adapter, and its callbacks hide the shared loading view.
 * Pull-down resets paging and re-fetches the sections, while pull-up asks only for the next page
 * of the list. A scroll listener moves the search bar between two containers and shows or hides a
 * back-to-top button, and a broadcast received while the view exists re-fetches the welcome text.
 */
package com.calnerix.vegetablemarket.newhomepage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.activity.MessageListActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newhomepage.adapter.MyHomPageListViewAdapter;
import com.calnerix.vegetablemarket.newhomepage.adapter.MyhomepageAdapter;
import com.calnerix.vegetablemarket.newhomepage.bean.HomePageShoppingCartModel;
import com.calnerix.vegetablemarket.newhomepage.bean.TaShoppingCart;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.primary.view.AlignLeftGallery;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.view.InnerListView;
import com.calnerix.vegetablemarket.view.XCRoundImageView;
import com.calnerix.vegetablemarket.view.stallowner.PullableScrollView;
import com.calnerix.vegetablemarket.vstwobuyvegetable.VstwoBuyvegetableActivity;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新首页
 */
public class FragmentNewHomePage extends BaseFragment implements PullableScrollView.OnScrollListener, View.OnClickListener, AMapLocationListener {
    private static String TAG = "FragmentNewHomePage";
    private View view;
    /**
     * Zero-based page index sent to the paged list request. It is raised before a load-more and
     * stepped back when that page fails or comes back empty, so the next pull-up asks for the same
     * page again.
     */
    private int page_no = 0;
    /**
     * Page size sent with each paged list request.
     */
    private int page_count = 20;
    /**
     * Bottom edge of the ad header, measured once in a pre-draw pass. onScroll compares the scroll
     * offset with it to decide where the search bar is placed.
     */
    private int searchLayoutTop;
    /**
     * Filled by getIconShow and read by onClick: the mode string picks what the buy shortcut
     * opens, and the path is the page loaded in mode "1".
     */
    private String indexIsok, indexPath, indexPhoto;
    /**
     * Passed to the list adapter with each page. It is true after a pull-down refresh and false
     * after a load-more, so the adapter can tell a fresh first page from an appended one.
     */
    private boolean isClear;
    @ViewInject(R.id.rl_homepage_all)
    private RelativeLayout rl_homepage_all;
    /*第一部分*/

    @ViewInject(R.id.tv_buy_haixian)
    private TextView tv_buy_haixian;//悬浮随手买产品
    @ViewInject(R.id.rl_ads_homepage)
    private RelativeLayout rl_ads_homepage;
    @ViewInject(R.id.rl_msg)
    private RelativeLayout rl_msg;
    @ViewInject(R.id.iv_pic_banner)
    private ImageView iv_pic_banner;
    @ViewInject(R.id.search01)
    private LinearLayout search01;
    @ViewInject(R.id.search02)
    private LinearLayout search02;
    @ViewInject(R.id.rl_mess_homepage)
    private RelativeLayout rl_mess_homepage;//消息图标


    /*第二部分*/
    @ViewInject(R.id.ll_tashopping_all)
    private LinearLayout ll_tashopping_all;//所有总的布局

    //欢迎语
    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_user_content)
    private TextView tv_user_content;

    //最下
    @ViewInject(R.id.lv_hompepage)
    private InnerListView lv_hompepage;

    /*第三部分*/
    @ViewInject(R.id.ll_jingxuan_all)
    private LinearLayout ll_jingxuan_all;//精选
    @ViewInject(R.id.align_lindangjingxuan)
    private AlignLeftGallery align_lindangjingxuan;

    /*第四部分*/
    @ViewInject(R.id.ll_on_sale_all)
    private LinearLayout ll_on_sale_all;//即将上架
    @ViewInject(R.id.align_on_sale)
    private AlignLeftGallery align_on_sale;

    /*第五部分*/
    @ViewInject(R.id.ll_recently_viewed)
    private LinearLayout ll_recently_viewed;//最近浏览
    @ViewInject(R.id.align_recently_viewed)
    private AlignLeftGallery align_recently_viewed;


    @ViewInject(R.id.tv_service_homepage)
    private TextView tv_service_homepage;//我们的服务
    @ViewInject(R.id.rl_top)
    private RelativeLayout rl_top;
    @ViewInject(R.id.iv_buy)
    private XCRoundImageView iv_buy;//随手买
    @ViewInject(R.id.fl_top_content)
    private FrameLayout fl_top_content;
    @ViewInject(R.id.tv_msg_count)
    private TextView tv_msg_count;//消息数量

    @ViewInject(R.id.sc_homepage)
    private PullableScrollView sc_homepage;
    @ViewInject(R.id.top_btn)
    private Button top_btn;
    /**
     * Found by id in initView rather than injected. The paged list callbacks null-check it before
     * ending the refresh or load-more animation.
     */
    private PullToRefreshLayout pullToRefreshLayout;

    /*三个适配器*/
    private MyhomepageAdapter jingxuanadapter, onSaleadapter, historyAdapter;
    /**
     * Backs the paged list at the bottom of the page. It is given each parsed page together with
     * isClear.
     */
    private MyHomPageListViewAdapter listAdapter;

    /*四个集合*/
    private List<HomePageShoppingCartModel> listHistoryShoppingCarts = new ArrayList<>();
    private List<HomePageShoppingCartModel> listOnSaleShoppingCarts = new ArrayList<>();
    private List<HomePageShoppingCartModel> listJingXuanShoppingCarts = new ArrayList<>();
    /**
     * Paged list data. The parser is handed the current list and its result replaces this field,
     * so pages build on what was already loaded.
     */
    private List<TaShoppingCart> listTaShoppingCarts = new ArrayList<>();


    /**
     * Shared instance handed out by getInstance. onDestroy clears it only when the destroyed
     * fragment is that same instance.
     */
    private static FragmentNewHomePage instance;
    private SharedPreferences sharedPreferences;
    private Handler handler = new Handler();

    /**
     * Coordinates kept as the strings stored in preferences, not as numbers. They stay empty until
     * a location fix has been saved at least once.
     */
    private String lat;
    private String lng;
    /**
     * Comma-joined history ids read from preferences by detaislEx. They are sent as one request
     * parameter.
     */
    private String pids;//最近历史用的id
    /**
     * One loading view shared by every request. Each request adds it before posting and hides it
     * again in its callbacks.
     */
    private View view_Loading;


    /**
     * getInstance keeps one shared instance, so the lists, page_no and the coordinates outlive
     * each onCreateView. The constructor is public so the system can recreate the fragment.
     */
    public FragmentNewHomePage() {
    }

    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards
     * until onDestroy clears it.
     */
    public static FragmentNewHomePage getInstance() {
        if (instance == null) {
            instance = new FragmentNewHomePage();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "lat===lng=1=" + lat + "===" + lng);
        // Inflated without a parent, so layout params from a container are not applied to the
        // root.
        view = inflater.inflate(R.layout.fragment_new_homepage, null);
        // Fills the @ViewInject fields from the inflated view. Every later use of those fields
        // depends on this running first.
        x.view().inject(this, view);
        //加载布局
        view_Loading = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null);

        // Loads the coordinates saved by the last location fix before initView fires its requests,
        // so the first requests use them. Before any fix they are empty strings.
        sharedPreferences = getActivity().getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
        lat = sharedPreferences.getString("lat", "");
        lng = sharedPreferences.getString("lon", "");
        Log.e(TAG, "this.lat==" + lat);

        Log.e(TAG, "this.lng==" + lng);

        if (view != null) {
            // Underlines the service link text. onLocationChanged repeats this after it re-runs
            // initView.
            tv_service_homepage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_service_homepage.getPaint().setAntiAlias(true);
            tv_service_homepage.setOnClickListener(this);
        }
        initView();
        // The receiver is registered on the host activity each time a view is created and
        // unregistered in onDestroyView.
        registerBoradcastReceiver();
        return view;
    }


    /**
     * 方法：注册 首页 广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_FRAGMENTNEWHOMEPAGE_REFRUSH);
        //注册广播
        getActivity().registerReceiver(mrefrushBroadcastReceiver, myIntentFilter);
    }

    /*刷新首页数据广播*/
    public static final String ACTION_FRAGMENTNEWHOMEPAGE_REFRUSH = "action_fragmentnewhomepage_refrush";


    /**
     * Public entry for an outside refresh. It only starts a location request; the reload itself
     * happens in onLocationChanged once a fix arrives.
     */
    public void refrushHomePage() {
        location();
    }

    /**
     * 接受刷新fragment首页广播
     */
    public BroadcastReceiver mrefrushBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //处理广播事件
            getuserDetail();
        }
    };


    private LocationManagerProxy mLocationManagerProxy;

    /**
     * 方法：定位
     */
    private void location() {
        //定位管理类
        mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
        mLocationManagerProxy.setGpsEnable(false);
        // Passes -1 as the time argument and 15 as the distance argument, with this fragment as
        // the listener.
        mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
        Log.i(TAG, "=====init-HONE--wdwe1");
    }

    @Override
    public void onResume() {
        // Statistics onResume here pairs with onPause below.
        super.onResume();
        StatService.onResume(getActivity());

        // Each time the fragment resumes, it returns to the top of the page and hides the
        // back-to-top button.
        sc_homepage.smoothScrollTo(0, 0);
        search01.removeView(rl_top);
        top_btn.setVisibility(View.GONE);
    }

    /**
     * 方法：第一部分初始化
     */
    private void initView() {
        if (sc_homepage != null) {
            sc_homepage.setOnScrollListener(this);
        }
        /*第一高度*/
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        Log.e(TAG, "AsyncController.isNetConnected(getActivity())");
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down starts paging over from 0 and marks the next page as a replacement,
                // then re-fetches every section. Tag 1 tells the list callbacks to end the refresh
                // animation.
                page_no = 0;
                isClear = true;
                getBanner();
                getIconShow();
                getuserDetail();
                getfindProductEssence();
                findProductSoon();
                detaislEx();
                getTaShopping(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up moves to the next page and marks it as an append. For example, page_no 2
                // becomes 3 here and falls back to 2 if that page errors or returns no model.
                page_no++;
                isClear = false;
                getTaShopping(2);

            }
        });
        getBanner();
        getIconShow();
        getuserDetail();

        // The header height is only known after layout, so it is read in the first pre-draw pass
        // and the listener then removes itself to run just once.
        ViewTreeObserver vto = rl_ads_homepage.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rl_ads_homepage.getViewTreeObserver().removeOnPreDrawListener(this);
                // Bottom of the ad header in its parent. onScroll treats a scroll offset at or
                // beyond this as the search bar having reached the top.
                searchLayoutTop = rl_ads_homepage.getBottom();//此处是搜索框距离顶部的总高度
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
        /*第三高度----精选-----rl_jingxuan*/
        jingxuanadapter = new MyhomepageAdapter(getActivity(), listJingXuanShoppingCarts, 0);
        align_lindangjingxuan.setAdapter(jingxuanadapter);
        // Starts the gallery at its middle item. With the list still empty at this point,
        // getCount() / 2 is 0.
        align_lindangjingxuan.setSelection(align_lindangjingxuan.getCount() / 2);

        /*第四高度----即将上架--rl_on_sale*/
        onSaleadapter = new MyhomepageAdapter(getActivity(), listOnSaleShoppingCarts, 1);
        align_on_sale.setAdapter(onSaleadapter);

        /*第五高度----最近浏览--rl_recently_viewed*/
        historyAdapter = new MyhomepageAdapter(getActivity(), listHistoryShoppingCarts, 0);
        align_recently_viewed.setAdapter(historyAdapter);

        /*第6高°----热门推荐*/
        listAdapter = new MyHomPageListViewAdapter(getActivity(), listTaShoppingCarts);
        lv_hompepage.setAdapter(listAdapter);


        iv_buy.setOnClickListener(this);
        tv_buy_haixian.setOnClickListener(this);
        top_btn.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        rl_mess_homepage.setOnClickListener(this);
        // These requests use the lat and lng fields, so their results depend on whether a fix has
        // been saved yet.
        getfindProductEssence();
        findProductSoon();
        detaislEx();
        getTaShopping(1);
    }

    /**
     * 方法：请求接口轮播图
     */
    private void getBanner() {
        //加载布局
        ChrisLeeUtils.addLoadingViewInCenter(rl_homepage_all, view_Loading);
        x.http().post(AsyncController.getBanner(), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onFinished() {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "====home==" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = JSONUtils.getString(object, "error_code", "");//请求成功与否
                    // Anything other than the "SUCCESS" code leaves the current banner in place.
                    if ("SUCCESS".equals(error_code)) {
                        JSONObject obj = JSONUtils.getJSONObject(object, "modellist");
                        String c_pic = JSONUtils.getString(obj, "c_pic", "");
                        String id = JSONUtils.getString(obj, "id", "");
                        String jumpUrl = JSONUtils.getString(obj, "jump_url", "");
                        ImageLoader.getInstance().displayImage(c_pic, iv_pic_banner, AsyncController.getDisplayImageOptions());
                        iv_pic_banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 方法：请求个人信息
     */
    private void getuserDetail() {
        //加载布局
        ChrisLeeUtils.addLoadingViewInCenter(rl_homepage_all, view_Loading);
        x.http().post(AsyncController.detail(UserInfo.getInstance().getUserId()), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onFinished() {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "====home=1=" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = JSONUtils.getString(object, "error_code", "");//请求成功与否
                    if ("SUCCESS".equals(error_code)) {
                        JSONArray obList = JSONUtils.getJSONArray(object, "model");
                        // Only the first entry of "model" is read. If the array is empty, org.json
                        // throws JSONException, the catch below logs it and the texts stay as they
                        // were.
                        JSONObject obj = obList.getJSONObject(0);
                        String welcomeString = JSONUtils.getString(obj, "why", "");
                        String content = JSONUtils.getString(obj, "whyRemark", "");
                        // Logged-in users see their nickname unless it equals their phone number,
                        // in which case they get the same generic greeting as logged-out users.
                        // For example, nickname "Lee" and greeting "hello" give "Lee，hello".
                        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                            if (UserInfo.getInstance().getPhone().equals(JSONUtils.getString(obj, "nick_name", ""))) {
                                tv_username.setText("邻当用户，" + welcomeString);
                            } else {
                                tv_username.setText(JSONUtils.getString(obj, "nick_name", "") + "，" + welcomeString);
                            }
                        } else {
                            tv_username.setText("邻当用户，" + welcomeString);
                        }
                        tv_user_content.setText(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 方法:Ta的购物车
     */
    private void getTaShopping(final int pullOrLoadTag) {
        //加载布局
        ChrisLeeUtils.addLoadingViewInCenter(rl_homepage_all, view_Loading);
        x.http().post(AsyncController.getShopCar(lat, lng, page_no + "", page_count + ""), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
                //隐藏刷新
                if (pullToRefreshLayout != null) {
                    if (pullOrLoadTag == 1) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if (pullOrLoadTag == 2) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more steps the page back so that the next pull-up retries it. Page
                // 0 is never pushed below zero here.
                if (page_no != 0) {
                    page_no--;
                }
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
                //隐藏刷新
                if (pullToRefreshLayout != null) {
                    if (pullOrLoadTag == 1) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if (pullOrLoadTag == 2) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            }

            @Override
            public void onFinished() {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
                //隐藏刷新
                if (pullToRefreshLayout != null) {
                    // The animation is ended here as well as in the other callbacks, so it stops
                    // however the request ends.
                    if (pullOrLoadTag == 1) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if (pullOrLoadTag == 2) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
                // Rebuilds the request URL only to log it, using the page_no value as it stands
                // after any step-back.
                Log.e(TAG, "====home=2=AsyncController.getShopC=" + AsyncController.getShopCar(lat, lng, page_no + "", page_count + ""));
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "====home=2=" + result);
                //隐藏刷新
                if (pullToRefreshLayout != null) {
                    if (pullOrLoadTag == 1) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if (pullOrLoadTag == 2) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = JSONUtils.getString(object, "error_code", "");//请求成功与否
                    if (result != null && !result.isEmpty()) {
                        // Only a "SUCCESS" response shows the section. Other codes leave the list
                        // and page_no unchanged.
                        if ("SUCCESS".equals(error_code)) {
                            ll_tashopping_all.setVisibility(View.VISIBLE);
                            // A missing or empty "model" means there is no data for this page, so
                            // the page is stepped back as on failure.
                            if (TextUtils.isEmpty(JSONUtils.getString(object, "model", ""))) {
                                if (page_no != 0) {
                                    page_no--;
                                }
                            } else {
                                listTaShoppingCarts = TaShoppingCart.parser(object, listTaShoppingCarts);
                                if (listTaShoppingCarts.size() > 0) {
                                    ll_tashopping_all.setVisibility(View.VISIBLE);
                                    // Hands the whole list to the adapter with isClear, so the
                                    // adapter decides whether to redraw from the first page or
                                    // append.
                                    listAdapter.refreshUi(listTaShoppingCarts, isClear);
                                    // Only the first page returns the view to the top and hides
                                    // the back-to-top button; later pages keep the scroll
                                    // position.
                                    if (page_no == 0) {
                                        sc_homepage.smoothScrollTo(0, 0);
                                        search01.removeView(rl_top);
                                        top_btn.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    } else {
                        // Unlike the other step-backs, this branch has no zero check.
                        page_no--;
                    }

                } catch (JSONException e) {
                    // Malformed JSON is treated like an error, so the page number is stepped back.
                    if (page_no != 0) {
                        page_no--;
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView, so each created view registers the
        // receiver once and unregisters it once.
        getActivity().unregisterReceiver(mrefrushBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is this fragment, so a newer instance created by
        // getInstance is kept.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 方法：精选
     */
    private void getfindProductEssence() {
        String aaString = null;
        try {
            // The decoded value is only logged. Decoding UTF-8 cannot raise the encoding exception
            // on Android, so the catch is not reached in practice.
            aaString = URLDecoder.decode("南京市",
                    "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.i(TAG, "===getfindProductEssence+===" + aaString);

        //加载布局
        ChrisLeeUtils.addLoadingViewInCenter(rl_homepage_all, view_Loading);
        sharedPreferences = getActivity().getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
        // Passes longitude before latitude, unlike getShopCar, which passes latitude first.
        x.http().post(AsyncController.findProductEssence(lng, lat, sharedPreferences.getString("city", "")), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onFinished() {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "====home=3=" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = JSONUtils.getString(object, "error_code", "");//请求成功与否
                    if ("SUCCESS".equals(error_code)) {
                        // Replaces the list field with a freshly parsed list and does not merge
                        // into the old one. The adapter receives the new list through refrashUi.
                        listJingXuanShoppingCarts = HomePageShoppingCartModel.newParser(object, "modelList");
                        if (listJingXuanShoppingCarts.size() > 0) {
                            ll_jingxuan_all.setVisibility(View.VISIBLE);
                            jingxuanadapter.refrashUi(listJingXuanShoppingCarts);
                        } else {
                            // An empty result hides the whole curated section. A response without
                            // the "SUCCESS" code leaves it as it was.
                            ll_jingxuan_all.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 方法：即将上架
     */
    private void findProductSoon() {

        Log.i(TAG, "===findProductSoon+===");

        //加载布局
        ChrisLeeUtils.addLoadingViewInCenter(rl_homepage_all, view_Loading);
        sharedPreferences = getActivity().getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
        x.http().post(AsyncController.findProductSoon(lng, lat, sharedPreferences.getString("city", "")), new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onFinished() {
                //隐藏loading布局
                ChrisLeeUtils.hideloadingView(view_Loading);
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "====home=4=" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = JSONUtils.getString(object, "error_code", "");//请求成功与否
                    if ("SUCCESS".equals(error_code)) {
                        // Like the curated row, this replaces the list field rather than adding to
                        // it.
                        listOnSaleShoppingCarts = HomePageShoppingCartModel.newParser(object, "modelList");

                        onSaleadapter.refrashUi(listOnSaleShoppingCarts);
                        if (listOnSaleShoppingCarts.size() > 0) {
                            ll_on_sale_all.setVisibility(View.VISIBLE);
                            onSaleadapter.refrashUi(listOnSaleShoppingCarts);
                        } else {
                            ll_on_sale_all.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 方法：最近浏览
     */
    private void detaislEx() {
        Log.i(TAG, "===detaislEx+===");

        //加载布局
        ChrisLeeUtils.addLoadingViewInCenter(rl_homepage_all, view_Loading);
        // The ids come from the "hids" key of the "historyids" preferences. An empty string means
        // nothing has been viewed yet.
        pids = getActivity().getSharedPreferences("historyids",
                Context.MODE_APPEND).getString("hids", "");

        Log.i(TAG, "===pids===" + pids);
        if (!TextUtils.isEmpty(pids)) {
            sharedPreferences = getActivity().getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
            x.http().post(AsyncController.detaislEx(pids, lng, lat, sharedPreferences.getString("city", "")), new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                    //隐藏loading布局
                    ChrisLeeUtils.hideloadingView(view_Loading);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //隐藏loading布局
                    ChrisLeeUtils.hideloadingView(view_Loading);
                }

                @Override
                public void onFinished() {
                    //隐藏loading布局
                    ChrisLeeUtils.hideloadingView(view_Loading);
                }

                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, "====home=5=" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        String error_code = JSONUtils.getString(object, "error_code", "");//请求成功与否
                        if ("SUCCESS".equals(error_code)) {

                            // History products are read from "catProductBases", not "modelList" as
                            // the other two rows are.
                            listHistoryShoppingCarts = HomePageShoppingCartModel.newParser(object, "catProductBases");
                            if (listHistoryShoppingCarts != null) {
                                // A SUCCESS response with no products leaves the section's
                                // visibility as it was; only a code other than "SUCCESS" hides it.
                                if (listHistoryShoppingCarts.size() > 0) {
                                    ll_recently_viewed.setVisibility(View.VISIBLE);
                                    historyAdapter.refrashUi(listHistoryShoppingCarts);
                                }
                            }


                        } else {
                            ll_recently_viewed.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * Fetches the settings for the floating buy shortcut and stores the mode and path that onClick
     * reads later. No loading view is shown for this request.
     */
    private void getIconShow() {
        x.http().post(AsyncController.indexMaiCaiBa(), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("result", TAG, "--result" + result);
                try {
                    JSONObject object = new JSONObject(result);


                    indexIsok = JSONUtils.getString(object, "indexIsok", "");
                    indexPath = JSONUtils.getString(object, "indexPath", "");
                    indexPhoto = JSONUtils.getString(object, "indexPhoto", "");
                    String indexText = JSONUtils.getString(object, "indexText", "");


                    // Modes "0" and "1" both show the shortcut with the server's text and image;
                    // they differ only in what onClick opens. Mode "2" hides it, and any other
                    // value leaves the current visibility unchanged.
                    if ("0".equals(indexIsok)) {
                        iv_buy.setVisibility(View.VISIBLE);
                        tv_buy_haixian.setVisibility(View.VISIBLE);
                        tv_buy_haixian.setText(indexText);
                        // The photo URL is trimmed before loading, since stray whitespace around
                        // it would break the image request.
                        ImageLoader.getInstance().displayImage(indexPhoto.trim(), iv_buy, AsyncController.getDisplayImageOptions());
                    } else if ("1".equals(indexIsok)) {
                        iv_buy.setVisibility(View.VISIBLE);
                        tv_buy_haixian.setVisibility(View.VISIBLE);
                        tv_buy_haixian.setText(indexText);
                        ImageLoader.getInstance().displayImage(indexPhoto.trim(), iv_buy, AsyncController.getDisplayImageOptions());
                    } else if ("2".equals(indexIsok)) {
                        iv_buy.setVisibility(View.GONE);
                        tv_buy_haixian.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= searchLayoutTop) {

            // The parent check makes the move happen only on crossing the threshold, not on every
            // scroll event. A view can only be added to a container after it has been removed from
            // its current parent.
            if (rl_top.getParent() != search01) {
                search02.removeView(rl_top);
                search01.addView(rl_top);
            }

        } else {
            if (rl_top.getParent() != search02) {
                search01.removeView(rl_top);
                search02.addView(rl_top);
            }
        }

        // Shows the back-to-top button once the page has scrolled more than 30 pixels. For
        // example, an offset of 31 shows it and an offset of 30 hides it.
        if (scrollY > 30) {
            top_btn.setVisibility(View.VISIBLE);

        } else {
            top_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared intent used by the buy cases that open the native screen. The web view cases
        // build their own intent instead.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Both message entry points open the login screen when there is no user id, and the
            // message list otherwise.
            case R.id.rl_mess_homepage:
                if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MessageListActivity.class));
                }
                break;

            case R.id.iv_buy:
                // Mode "0" opens the native buying screen and mode "1" opens the web view at
                // indexPath. Other modes open nothing, but the statistics event is still recorded.
                if ("0".equals(indexIsok)) {
                    intent.setClass(getActivity(), VstwoBuyvegetableActivity.class);
                    startActivity(intent);
                } else if ("1".equals(indexIsok)) {

                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), MyWebViewActivity.class);
                    intent1.putExtra("loadurl", indexPath);
                    getActivity().startActivity(intent1);

                }
                StatService.onEvent(getActivity(), "iv_buy", "首页悬浮买生鲜按钮", 1);//随手买
                break;
            case R.id.tv_buy_haixian:
                if ("0".equals(indexIsok)) {
                    intent.setClass(getActivity(), VstwoBuyvegetableActivity.class);
                    startActivity(intent);

                } else if ("1".equals(indexIsok)) {

                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), MyWebViewActivity.class);
                    intent1.putExtra("loadurl", indexPath);
                    getActivity().startActivity(intent1);

                }
                StatService.onEvent(getActivity(), "tv_buy_haixian", "首页顶部买生鲜按钮", 1);
                break;
            case R.id.rl_msg:


                if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MessageListActivity.class));
                }

                break;
            case R.id.tv_service_homepage://我们的服务

                // The service page address is passed through HttpData.server before it is loaded
                // in the web view.
                String  jumpUrl = HttpData.server("http://203.0.113.10:8080/S1.04.012/html/gk/html/fanwei.htm");
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), MyWebViewActivity.class);
                intent1.putExtra("loadurl", jumpUrl);
                getActivity().startActivity(intent1);

                break;

            case R.id.top_btn:
                // Does the same reset as onResume: back to the top, search bar removed from
                // search01 and back-to-top button hidden.
                sc_homepage.smoothScrollTo(0, 0);
                search01.removeView(rl_top);
                top_btn.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * The interface also requires the platform location callbacks. Only the AMapLocation overload
     * below acts on a fix.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Ignores a null fix and any fix whose error code is not 0, so the saved coordinates and
        // the page stay as they were.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            // These locals shadow the string fields, so the fields are assigned through this
            // below.
            double lat = amapLocation.getLatitude();
            double lng = amapLocation.getLongitude();


            String latlon = String.valueOf(lng) + "," + String.valueOf(lat);
            App.getInstance().setPoiid(amapLocation.getPoiId());
            Log.e(TAG, "lat==" + lat + "hhhj" + amapLocation.getPoiId());
            Log.e(TAG, "lon==" + lng);
            sharedPreferences = getActivity().getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
            String gprsCityName = amapLocation.getCity();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stores the coordinates as decimal strings under "lat" and "lon", the same keys
            // onCreateView and the section requests read.
            editor.putString("lat", lat + "");
            editor.putString("lon", lng + "");
            editor.putString("city", gprsCityName);
            // Stored address made by joining city, district and street address with no separator.
            editor.putString("dingweiaddre", gprsCityName + amapLocation.getDistrict()
                    + amapLocation.getAddress());
            // commit writes synchronously, so the reads just below and the requests fired by
            // initView see the new values.
            editor.commit();
            // The fields are re-read from preferences so they hold exactly the strings that were
            // stored.
            this.lat = sharedPreferences.getString("lat", "");
            this.lng = sharedPreferences.getString("lon", "");
            Log.e(TAG, "lat==" + lat);

            Log.e(TAG, "lng==" + lng);
            Log.e(TAG, "this.lat==" + this.lat);

            Log.e(TAG, "this.lng==" + this.lng);

            Log.i("NewPrimaryActivity", "lat===lng==" + lat + "===" + lng + "==gprsCityName==" + gprsCityName);

            // Re-runs the whole set-up with the new coordinates, which resets listeners and
            // adapters and refetches every section.
            initView();
            if (view != null) {
                // Looks the link up again and repeats the underline and click set-up done in
                // onCreateView.
                tv_service_homepage = (TextView) view.findViewById(R.id.tv_service_homepage);
                tv_service_homepage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_service_homepage.getPaint().setAntiAlias(true);
                tv_service_homepage.setOnClickListener(this);
            }
        }
    }
}
