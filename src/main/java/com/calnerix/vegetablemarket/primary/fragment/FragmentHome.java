/*
 * Builds the home screen of a market app: a product grid whose header holds an ad carousel, eight
 * category tiles, a horizontal shop-recommendation list and a strip of special banners. On resume
 * or refrushHomePage it first checks the network. It then either reloads every section for the
 * market already held in App, or resolves a market from the App address, the user's default
 * address or an AMap location fix. MarketGetByLocation takes the first market returned, stores it
 * in App and the "market" preferences, and starts the tasks that fill each section, all keyed by
 * the shared market_id field. Each network call is an AsyncTask inner class that updates views in
 * onPostExecute.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.ApplyHandOuterActivity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.SearchVegetableActivity;
import com.calnerix.vegetablemarket.activity.StallOwnerActivity;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.ADBean;
import com.calnerix.vegetablemarket.bean.CaipinListBean;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.primary.activity.ChooseXiaoQuOrMarketActivity;
import com.calnerix.vegetablemarket.primary.activity.XiaoQuRoundMarketActivity;
import com.calnerix.vegetablemarket.primary.adapter.MyGridAdapterWithHeadAndFooter;
import com.calnerix.vegetablemarket.primary.adcircle.AutoScrollViewPager;
import com.calnerix.vegetablemarket.primary.adcircle.ImagePagerAdapter;
import com.calnerix.vegetablemarket.primary.bean.NewMarketBean;
import com.calnerix.vegetablemarket.primary.bean.RecommedShopBean;
import com.calnerix.vegetablemarket.primary.bean.SpecialPerformanceBean;
import com.calnerix.vegetablemarket.primary.bean.VegetableCategoryBean;
import com.calnerix.vegetablemarket.primary.utils.SpacesItemDecoration;
import com.calnerix.vegetablemarket.primary.view.GridViewWithHeaderAndFooter;
import com.calnerix.vegetablemarket.primary.view.MarqueeText;
import com.calnerix.vegetablemarket.take.activity.TakeHomeActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.Util;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;
import com.calnerix.vegetablemarket.webkit.controller.WebURIFilter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles every clickable view registered with this listener. The AMap listener
 * role lets location() pass this fragment to the location proxy, so fixes arrive in
 * onLocationChanged(AMapLocation).
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener,
		AMapLocationListener {

	private static final String TAG = "FragmentHome";

	private Context mContext = null;
	private GridViewWithHeaderAndFooter contentGridView;
	private View contentView, headView, footerView;
	private LinearLayout llSearch, llPersonPay, llCoupon, llFindStallOwner,
			llHelpTakeVegetable, llRichScan,rlArriveAddress;
	private TextView tvPersonPay, tvCoupon, tvFindStallOwner,
			tvHelpTakeVegetable, tvMarketName;
	private RelativeLayout rlChangeMarket,rlNoMarketArround;
	private RelativeLayout rlShopeRcommend, rlADView;
	private RelativeLayout rlmainView;
	private RecyclerView rvShopeRcommend;
	private AutoScrollViewPager vpADs;
	private Button btnChangeMarket, btnContinue, btnTop,btnNoMarketChange,btnRichscan;
	private Dialog changeAddressDialog;
	private JSLoadingDialog loadingDialog;
	private RelativeLayout rlNewHomePage;
	private View view_loading;
	private int lastX;
	private LinearLayout llunNet;
	private Button btnConnectNet;
	/**
	 * Holds the shared instance. onDestroy clears it only while it still points to the instance
	 * being destroyed. Because the instance can be reused, fields such as market_id and
	 * arriveAddress can outlive a destroyed view.
	 */
	private static FragmentHome fragmentHome = null;
	/**
	 * Created in getVegetableHotSales with the current product list. GetHomeProdutsTask later
	 * hands it each new list through refrushHotSale.
	 */
	private MyGridAdapterWithHeadAndFooter adapterWithHeadAndFooter;

	/**
	 * Always returns the one shared instance stored in a static field. newInstance does the same,
	 * so no second fragment is made while one exists.
	 */
	public static FragmentHome getInstance() {
		if (fragmentHome == null) {
			fragmentHome = new FragmentHome();
		}
		return fragmentHome;
	}

	public static FragmentHome newInstance() {
		FragmentHome fragment = getInstance();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("fragment", "=====init--home,onCreate");
		Log.i("==tag", "===fragment--home===onCreate=");
		// mContext is refreshed on every onCreate, so a reused instance takes the current activity.
		mContext = getActivity();
	}
	
	/**
	 * Order matters here: contentView must be inflated before initNoMarketView and initUnNet look
	 * up their views. headView and footerView must be inflated before initHomePage, whose
	 * initViews and initHeadViews find their views inside headView. The grid adapter is set last,
	 * in getVegetableHotSales, after the header and footer are attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("fragment", "=====init--home,onCreateView");
		contentView = inflater.inflate(R.layout.fragment_new_home_page,
				container, false);

		// The "lonandlatitude" preferences are written only by onLocationChanged, which stores
		// lat, lon, city and a combined place string there.
		sharedPreferences=getActivity().getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
		contentGridView = (GridViewWithHeaderAndFooter) contentView
				.findViewById(R.id.gv_new_home_gridview_with_head_and_footer);
		headView = inflater.inflate(R.layout.layout_new_home_gridview_head,
				null);
		footerView = inflater.inflate(R.layout.layout_new_home_gridview_footer,
				null);

		initNoMarketView();
		initUnNet();
		contentGridView.addHeaderView(headView);
		contentGridView.addFooterView(footerView);
//		初始化上边导航广播动作监听
		registerBoradcastReceiver();
		loadingDialog = new JSLoadingDialog(getActivity(), R.style.loadingdialog);
		// The "market" preferences receive the chosen market id and name, from MarketGetByLocation
		// and from onActivityResult.
		marketIdPref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
		tvArriveAddress=(MarqueeText)contentView.findViewById(R.id.tv_public_address_arrive);
		initHomePage();
		// ImageLoader配置项
				imageOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片解码类型
				// uriFilter decides, for every category tile and special banner, whether a jump
				// URL opens a native screen or the web view.
				uriFilter=WebURIFilter.getInstance(mContext);
				// The grid starts with whatever caipinListBeans holds, which is empty on first
				// creation. Products arrive later from GetHomeProdutsTask.
				getVegetableHotSales();

		return contentView;
	}

	/**
	 * 无网络提示重新加载
	 * */
	private void initUnNet() {
		// Finds the offline panel and its retry button. onResume and refrushHomePage show this
		// panel instead of the grid when no network is available.
		llunNet = (LinearLayout) contentView.findViewById(R.id.ll_allOrder_unNet);
		btnConnectNet = (Button) contentView.findViewById(R.id.btn_allOrder_netBtn);
		btnConnectNet.setOnClickListener(this);
	}	
	/**
	 * 初始化换菜场提示
	 * */
	private void initNoMarketView() {
		// The no-market panel starts hidden. MarketGetByLocation shows it, and hides the grid,
		// when no market is found for the location.
		rlNoMarketArround=(RelativeLayout) contentView.findViewById(R.id.rl_no_market_arround);
		btnNoMarketChange=(Button)contentView.findViewById(R.id.btn_no_market_change_address);
		btnRichscan=(Button)contentView.findViewById(R.id.btn_no_market_change_richscan);
		btnNoMarketChange.setOnClickListener(this);
		btnRichscan.setOnClickListener(this);
		rlNoMarketArround.setVisibility(View.GONE);
	}

	/**
	 * Resets the panels, then picks where the market location comes from. For a guest: with no poi
	 * id in App it starts a location fix, otherwise it uses the App address and location. For a
	 * logged-in user: a poi id or an address id in App leads to a market lookup from App's
	 * location. With neither, the user's address list is fetched, first page of 20. Every lookup
	 * path ends in MarketGetByLocation, which reads the location field set here.
	 */
	private void initAddress(App instance) {
		rlNoMarketArround.setVisibility(View.GONE);
		contentGridView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			// An empty poi id means no place has been chosen or found yet, so a fresh location fix
			// is needed.
			if(TextUtils.isEmpty(instance.getPoiid()))
			{
				location();
			}else {
				tvArriveAddress.setText(instance.getAddress());
				location=instance.getLocation();
				Log.i("FragmentHome", location+"====获取经纬区1");
				new MarketGetByLocation().execute();
			}
		}else {
			if(!TextUtils.isEmpty(instance.getPoiid()))
			{
				location=instance.getLocation();
				Log.i("FragmentHome", location+"====获取经纬区2");
				arriveAddress = instance.getAddress();
				tvArriveAddress.setText(arriveAddress);
				new MarketGetByLocation().execute();
			}
			else {
				// An address id is set by ConginessAddressTask when it adopts the user's default
				// address. It clears the poi id at the same time, so a re-entry lands in this
				// branch.
				if (!TextUtils.isEmpty(instance.getAddressid())) {
					location=instance.getLocation();
					Log.i("FragmentHome", location+"====获取经纬区3");
					arriveAddress = instance.getAddress();
					tvArriveAddress.setText(arriveAddress);
					new MarketGetByLocation().execute();
				}else {
					Log.e("FragmentHome", "444444444444444444444444444");
					// The address task calls initAddress again after copying the default address
					// into App. If no address list comes back, it calls location() instead.
					new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(),"1","20");
				}
			}
		}
			

	}

	/**
	 * The "isFirstUse" preferences hold the first-use flag that MarketGetByLocation turns off
	 * after the first market is found.
	 */
	private void initHomePage() {
		pref = App.getContext().getSharedPreferences("isFirstUse",Context.MODE_PRIVATE);
		rlNewHomePage = (RelativeLayout) contentView.findViewById(R.id.rl_new_home_page);
		view_loading = LayoutInflater.from(mContext).inflate(R.layout.loading, null);
		initViews();
		
	}
	/**
	 * Asks for a network-based fix with GPS turned off, passing -1 as the time and 15 as the
	 * distance. Results arrive in onLocationChanged(AMapLocation). onPause removes the updates and
	 * destroys the proxy, so each call here fetches the proxy again.
	 */
	private void location() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs",
				-1, 15, this);
		Log.i("FragmentHome", "=====init-HONE--wdwe1");
	}
	/**
	 * Shows arriveAddress at once. On a fresh instance it is null and the text stays empty. On a
	 * reused instance it is the address from the last resolution.
	 */
	private void initViews() {
		btnTop = (Button) contentView.findViewById(R.id.btn_new_home_top);
		llRichScan = (LinearLayout) contentView
				.findViewById(R.id.ll_new_home_rich_scan);
		rlArriveAddress=(LinearLayout) contentView.findViewById(R.id.rl_public_address_arrive);
		tvArriveAddress=(MarqueeText)contentView.findViewById(R.id.tv_public_address_arrive);
		tvArriveAddress.setText(arriveAddress);
		llSearch = (LinearLayout) contentView.findViewById(R.id.ll_new_home_search);
		btnTop.setOnClickListener(this);
		llRichScan.setOnClickListener(this);
		rlArriveAddress.setOnClickListener(this);
		llSearch.setOnClickListener(this);

		initHeadViews();
		llSpecialPerformance=(LinearLayout)headView.findViewById(R.id.ll_special_performance);
		// 店铺推荐部分
		int itemWidth=(Util.getScreenWidthInt(mContext)-Util.dip2px(mContext, 20))/2;
		// Shop cards are half of the screen width minus 20dp. The list height is the card image
		// height (width*128/328) plus 14dp for the label row. Example with a 1080px screen where
		// 20dp is 60px and 14dp is 42px: itemWidth = (1080-60)/2 = 510, heightHot = 510*128/328 =
		// 199, height = 199+42 = 241.
		int heightHot=itemWidth*128/328;
		int heightGoodShop=Util.dip2px(mContext, 14);
		int height=heightHot+heightGoodShop;
		rvShopeRcommend=(RecyclerView)headView.findViewById(R.id.rv_shop_recommend);
		final LinearLayoutManager myLayoutManager = new LinearLayoutManager(
				mContext);
		myLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvShopeRcommend.setLayoutManager(myLayoutManager);
		rvShopeRcommend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		rvShopeRcommend.addItemDecoration(new SpacesItemDecoration(Util.dp2px(mContext, 5)));
		// The adapter starts with the current list. RecommendShopGet later replaces the field and
		// calls refreshShopRecommed, and the click handler below reads the field, so it always
		// indexes the latest list.
		shopRecommedAdapter = new ShopRecommedAdapter(mContext, recommedShopBeans);
		rvShopeRcommend.setAdapter(shopRecommedAdapter);
		shopRecommedAdapter.refreshShopRecommed(recommedShopBeans);
		// 店铺推荐点击item条目
		shopRecommedAdapter.setOnItemClickListener(new ShopRecommedAdapter.OnItemClickListener() {

			@Override
			public void onItemCLick(View view, int position) {
				// The null check on the item matters because RecommendShopGet pads short lists
				// with null placeholders. Tapping a placeholder does nothing.
				if (recommedShopBeans != null && recommedShopBeans.size() > 0
						&& recommedShopBeans.get(position) != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, StallDetailActivity.class);
					intent.putExtra("sellerid", recommedShopBeans.get(position)
							.getShopId());
					intent.putExtra("avatar", recommedShopBeans.get(position)
							.getImageIcon());
					intent.putExtra("type", "2");
					mContext.startActivity(intent);
				}
			}
		});

		rvShopeRcommend.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {

				// When a fling or drag ends, the list is asked to scroll to its first visible
				// item.
				if (newState == RecyclerView.SCROLL_STATE_IDLE)
					myLayoutManager.scrollToPosition(myLayoutManager
							.findFirstVisibleItemPosition());
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

			}
		});

	}

	/**
	 * 获取头部广告图片
	 */
	private void getADS() {
		// Type "A" returns the carousel images. Its onPostExecute parses them into adList and
		// rebuilds the pager through initADs.
		new CarouselAdvertisementGet("A").execute();// 获取图片地址等

	}

	/**
	 * 初始化8种蔬菜分类
	 */
	private void initVegetableKinds() {
		// 布局部分
		llVegetableKindsFirstline = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kinds_firstline);
		// Both tile rows get the same height: two fifths of the screen width, scaled by 176/262.
		// Example for a 1080px screen: 1080*2/5 = 432, then 432*176/262 = 290px.
		llVegetableKindsSecondline = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kinds_secondline);

		int screenWidth = Util.getScreenWidthInt(mContext) * 2 / 5;
		int height = screenWidth * 176 / 262;
		llVegetableKindsFirstline.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
		llVegetableKindsSecondline.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));

		llVegetableKindOne = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kind_one);
		llVegetableKindTwo = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kind_two);
		llVegetableKindThree = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kind_three);
		llVegetableKindFour = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kind_four);
		llVegetableKindFive = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kind_five);
		llVegetableKindSix = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kind_six);
		llVegetableKindSeven = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kind_seven);
		llVegetableKindEight = (LinearLayout) headView
				.findViewById(R.id.ll_vegetable_kind_eight);

		tvVegetableKindOne = (TextView) headView
				.findViewById(R.id.tv_vegetable_kind_one);
		tvVegetableKindTwo = (TextView) headView
				.findViewById(R.id.tv_vegetable_kind_two);
		tvVegetableKindThree = (TextView) headView
				.findViewById(R.id.tv_vegetable_kind_three);
		tvVegetableKindFour = (TextView) headView
				.findViewById(R.id.tv_vegetable_kind_four);
		tvVegetableKindFive = (TextView) headView
				.findViewById(R.id.tv_vegetable_kind_five);
		tvVegetableKindSix = (TextView) headView
				.findViewById(R.id.tv_vegetable_kind_six);
		tvVegetableKindSeven = (TextView) headView
				.findViewById(R.id.tv_vegetable_kind_seven);
		tvVegetableKindEight = (TextView) headView
				.findViewById(R.id.tv_vegetable_kind_eight);

		ivVegetableKindOne = (ImageView) headView
				.findViewById(R.id.iv_vegetable_kind_one);
		ivVegetableKindTwo = (ImageView) headView
				.findViewById(R.id.iv_vegetable_kind_two);
		ivVegetableKindThree = (ImageView) headView
				.findViewById(R.id.iv_vegetable_kind_three);
		ivVegetableKindFour = (ImageView) headView
				.findViewById(R.id.iv_vegetable_kind_four);
		ivVegetableKindFive = (ImageView) headView
				.findViewById(R.id.iv_vegetable_kind_five);
		ivVegetableKindSix = (ImageView) headView
				.findViewById(R.id.iv_vegetable_kind_six);
		ivVegetableKindSeven = (ImageView) headView
				.findViewById(R.id.iv_vegetable_kind_seven);
		ivVegetableKindEight = (ImageView) headView
				.findViewById(R.id.iv_vegetable_kind_eight);

		// All eight tiles go to onClick, where tile k opens the jump URL of category index k-1, if
		// the list is long enough.
		llVegetableKindOne.setOnClickListener(this);
		llVegetableKindTwo.setOnClickListener(this);
		llVegetableKindThree.setOnClickListener(this);
		llVegetableKindFour.setOnClickListener(this);
		llVegetableKindFive.setOnClickListener(this);
		llVegetableKindSix.setOnClickListener(this);
		llVegetableKindSeven.setOnClickListener(this);
		llVegetableKindEight.setOnClickListener(this);
	}

	private void getVegetableCategory() {
		// Type "B" returns the category list that fills the eight tiles.
		new CarouselAdvertisementGet("B").execute();// 获取图片地址等

	}

	private void initHeadViews() {
		// Besides the four shortcut entries, this sets up the change-market row, the more-shops
		// row and the ad area height, then the category tiles.
		llPersonPay = (LinearLayout) headView.findViewById(R.id.ll_personpay);
		llCoupon = (LinearLayout) headView.findViewById(R.id.ll_coupon);
		llFindStallOwner = (LinearLayout) headView
				.findViewById(R.id.ll_find_stall_owner);
		llHelpTakeVegetable = (LinearLayout) headView
				.findViewById(R.id.ll_help_take_vegetable);

		tvPersonPay = (TextView) headView.findViewById(R.id.tv_personpay);
		tvCoupon = (TextView) headView.findViewById(R.id.tv_coupon);
		tvFindStallOwner = (TextView) headView
				.findViewById(R.id.tv_find_stall_owner);
		tvHelpTakeVegetable = (TextView) headView
				.findViewById(R.id.tv_help_take_vegetable);

		llPersonPay.setOnClickListener(this);
		llCoupon.setOnClickListener(this);
		llFindStallOwner.setOnClickListener(this);
		llHelpTakeVegetable.setOnClickListener(this);

		rlChangeMarket = (RelativeLayout) headView
				.findViewById(R.id.rl_change_market);
		tvMarketName = (TextView) headView.findViewById(R.id.tv_market_name);
		rlChangeMarket.setOnClickListener(this);

		rlShopeRcommend = (RelativeLayout) headView.findViewById(R.id.rl_shop_recommend);
		rlShopeRcommend.setOnClickListener(this);
		rlADView = (RelativeLayout) headView.findViewById(R.id.rl_ads_view);
		int screenWidth = Util.getScreenWidthInt(mContext);
		// The ad area keeps a 750:220 aspect ratio. A 1080px-wide screen gives 1080*220/750 =
		// 316px.
		int height = screenWidth * 220 / 750;
		rlADView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
		initVegetableKinds();

	}

	/**
	 * 显示隐藏返回顶部按钮
	 */
	private void showOrHideTopBtn() {
		// The back-to-top button appears only after scrolling stops with the first visible grid
		// position above 1, and it hides otherwise. Positions reported while scrolling are
		// ignored.
		contentGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int position = contentGridView.getFirstVisiblePosition();
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (position > 1) {
						btnTop.setVisibility(View.VISIBLE);
					} else {
						btnTop.setVisibility(View.GONE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * Builds a dialog that a touch outside cannot dismiss. Its two buttons route through onClick:
	 * btn_continue only dismisses it, and btn_change_market dismisses it and opens a market
	 * picker.
	 */
	private void initChangeAddressDialog() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_new_home_change_address, null);
		changeAddressDialog = new Dialog(mContext, R.style.dialog_forget);
		changeAddressDialog.setCanceledOnTouchOutside(false);
		changeAddressDialog.setContentView(view);
		tvDialogMarketName = (TextView) view
				.findViewById(R.id.tv_dialog_market_name);
		btnContinue = (Button) view.findViewById(R.id.btn_continue);
		btnChangeMarket = (Button) view.findViewById(R.id.btn_change_market);
		btnContinue.setOnClickListener(this);
		btnChangeMarket.setOnClickListener(this);
	}

	/**
	 * Rebuilds the dots and pager from adList. With an empty list, both are cleared and no
	 * adapter, timer or listener is set.
	 */
	private void initADs() {
		vpADs = (AutoScrollViewPager) headView
				.findViewById(R.id.vp_new_home_ads_circle);
		rgADPoints = (RadioGroup) headView.findViewById(R.id.ll_ads_points);
		rgADPoints.removeAllViews();
		vpADs.removeAllViews();
		if (adList != null && adList.size() > 0) {
			// One dot is made per real ad, before the copy of the first ad is appended. So the dot
			// count is one less than adList.size() afterwards.
			for (int i = 0; i < adList.size(); i++) {
				RadioButton radioButton = (RadioButton) LayoutInflater.from(
						mContext).inflate(R.layout.layout_new_home_ad_point,
						null);
				rgADPoints.addView(radioButton);
			}
			// The copy of the first ad sits at the last index. When the pager selects it,
			// MyPageChangeListener sends the handler message that jumps back to item 0.
			adList.add(adList.get(0));
			((RadioButton) rgADPoints.getChildAt(0)).setChecked(true);
			vpADs.setAdapter(new ImagePagerAdapter(mContext, adList));
			// Auto-scroll advances every 5000 ms.
			vpADs.setInterval(5000);
			vpADs.startAutoScroll();
			// The start item is the largest multiple of adList.size() not above
			// Integer.MAX_VALUE/2, so position % size is 0 and the first ad shows. Example with
			// three ads plus the copy, size 4: 1073741823 % 4 = 3, so the start is 1073741820, and
			// 1073741820 % 4 = 0.
			vpADs.setCurrentItem(Integer.MAX_VALUE / 2
					- Integer.MAX_VALUE / 2 % adList.size());
			vpADs.setOnPageChangeListener(new MyPageChangeListener());
		}

	}

	private void getShopRecommends() {
		// Fetches the recommended shops for the current market_id. It fills the horizontal list in
		// the header.
		new RecommendShopGet().execute();
	}

	private void getVegetableHotSales() {
		// Attaches the product adapter and the back-to-top scroll listener. It is called once per
		// view creation.
		adapterWithHeadAndFooter=new MyGridAdapterWithHeadAndFooter(mContext, caipinListBeans);
		contentGridView.setAdapter(adapterWithHeadAndFooter);
		//显示隐藏返回顶部
		showOrHideTopBtn();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/**
	 * Offline: the retry panel replaces the grid and nothing loads. Online, there are three paths.
	 * If App's change-market flag is set, the address label is cleared and all five sections
	 * reload for the market held in App. If the broadcast flag is "change", the same reload runs
	 * but the label is kept. Otherwise the market is resolved again from the address or a location
	 * fix through initAddress.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.i("debuginfo", "==4444===init--home,onResume==="+App.getInstance().getSwitchFrgment());
		if (!checkNetworkAvailable(mContext)) {
			llunNet.setVisibility(View.VISIBLE);
			contentGridView.setVisibility(View.GONE);
		}else {
			llunNet.setVisibility(View.GONE);
			contentGridView.setVisibility(View.VISIBLE);
						Log.i("fragment", "=====init--home,onResume");
						App app = App.getInstance();
						Log.i("fragment", "=====init--home,onResume"+App.getInstance().getAddress()+"--"+App.getInstance().getAddressid()+"--"+App.getInstance().getPoiid()+App.getInstance().getLocation());
						
						if (App.getInstance().getChangemarket()) {
							tvArriveAddress.setText("");
							market_id = app.getMarketId();
							marketName = app.getMarketName();
							tvMarketName.setText(marketName);
							Log.e(TAG, "换菜场market_id=="+market_id);
							Log.e(TAG, "换菜场marketName=="+marketName);
							// These five calls load, in turn: the carousel (A), the category tiles
							// (B), shop recommendations, special banners (C) and the product grid.
							// All are keyed by market_id.
							getADS();
							getVegetableCategory();
							getShopRecommends();
							new CarouselAdvertisementGet("C").execute();// 获取特别的广告位信息（独家活动等一些）	
							new GetHomeProdutsTask().execute(market_id);
							Log.i("fragment", "=====init--home,onResume无地址"+tvArriveAddress);
						}else if ("change".equals(flagTag)) {
							market_id = app.getMarketId();
							marketName = app.getMarketName();
							tvMarketName.setText(marketName);
							Log.e(TAG, "marketName=="+marketName);
							getADS();
							getVegetableCategory();
							getShopRecommends();
							new CarouselAdvertisementGet("C").execute();// 获取特别的广告位信息（独家活动等一些）	
							new GetHomeProdutsTask().execute(market_id);
							Log.i("fragment", "=====init--home,onResume无地址"+tvArriveAddress);
						}  else {
							Log.e(TAG, "+++++++++++++location = "+location);
							Log.e(TAG, "+++++++++++++market_id = "+market_id);
							initAddress(App.getInstance());
							Log.e(TAG, "-------------location = "+location);
							Log.e(TAG, "-------------market_id = "+market_id);
						}
		}
	}
	
	//注册首页上边广播动作

	  public  void 	registerBoradcastReceiver(){

	                 // Listens for ACTION_CHANGEMARKET on the host activity. The receiver only
	                 // stores the intent's "flag" extra, which onResume and refrushHomePage
	                 // compare with "change". onDestroy unregisters it.
	                 IntentFilter myIntentFilter = new IntentFilter();

	                 myIntentFilter.addAction(ACTION_CHANGEMARKET);

	                 getActivity(). registerReceiver(changemarketreceiver, myIntentFilter);

	         }

	/**
	 * Public entry that repeats the onResume decision. If the fragment has no context yet, it
	 * takes it from the host activity. After the branch it checks the network again and, when
	 * online, reloads all five sections with the market_id held at that moment. In the initAddress
	 * path, that market_id can be changed later, when the lookup finishes.
	 */
	public void refrushHomePage() {
		if (mContext == null) {
			mContext = getActivity();
		}
		Log.e(TAG, "mContext====" + mContext);
		if (!checkNetworkAvailable(mContext)) {
			llunNet = (LinearLayout) contentView.findViewById(R.id.ll_allOrder_unNet);
			llunNet.setVisibility(View.VISIBLE);
			contentGridView.setVisibility(View.GONE);
		} else {
			llunNet = (LinearLayout) contentView.findViewById(R.id.ll_allOrder_unNet);
			llunNet.setVisibility(View.GONE);
			contentGridView.setVisibility(View.VISIBLE);
			Log.i("fragment", "=====init--home,onResume");
			App app = App.getInstance();
			Log.i("fragment", "=====init--home,onResume"+App.getInstance().getAddress()+"--"+App.getInstance().getAddressid()+"--"+App.getInstance().getPoiid()+App.getInstance().getLocation());
			if (App.getInstance().getChangemarket()) {
				tvArriveAddress.setText("");
				market_id = app.getMarketId();
				marketName = app.getMarketName();
				tvMarketName.setText(marketName);
				Log.e(TAG, "换菜场market_id=="+market_id);
				Log.e(TAG, "换菜场marketName=="+marketName);
				getADS();
				getVegetableCategory();
				getShopRecommends();
				new CarouselAdvertisementGet("C").execute();// 获取特别的广告位信息（独家活动等一些）
				new GetHomeProdutsTask().execute(market_id);
				Log.i("fragment", "=====init--home,onResume无地址"+tvArriveAddress);
			} else if ("change".equals(flagTag)) {
				market_id = app.getMarketId();
				marketName = app.getMarketName();
				tvMarketName.setText(marketName);
				Log.e(TAG, "marketName=="+marketName);
				getADS();
				getVegetableCategory();
				getShopRecommends();
				new CarouselAdvertisementGet("C").execute();// 获取特别的广告位信息（独家活动等一些）
				new GetHomeProdutsTask().execute(market_id);
				Log.i("fragment", "=====init--home,onResume无地址"+tvArriveAddress);
			} else {
				Log.e(TAG, "+++++++++++++location = "+location);
				Log.e(TAG, "+++++++++++++market_id = "+market_id);
				initAddress(App.getInstance());
				Log.e(TAG, "-------------location = "+location);
				Log.e(TAG, "-------------market_id = "+market_id);
			}
			// 再次检查网络后重新加载首页数据
			if (!checkNetworkAvailable(mContext)) {
				llunNet.setVisibility(View.VISIBLE);
				contentGridView.setVisibility(View.GONE);
			} else {
				llunNet.setVisibility(View.GONE);
				contentGridView.setVisibility(View.VISIBLE);
				getADS();
				getVegetableCategory();
				getShopRecommends();
				new CarouselAdvertisementGet("C").execute();
				new GetHomeProdutsTask().execute(market_id);
			}
		}
	}

	  public BroadcastReceiver changemarketreceiver=new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// flagTag becomes null when the broadcast carries no "flag" extra, which makes the
				// "change" comparison false.
				flagTag=intent.getStringExtra("flag");

			}

		};

	/**
	 * Unregisters the broadcast receiver on the host activity. The static instance is cleared only
	 * if it is still this one, so a newer instance is never dropped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (changemarketreceiver!=null) {
			getActivity().unregisterReceiver(changemarketreceiver);
		}
		if (fragmentHome == this) {
			fragmentHome = null;
		}
	}
	/**
	 * A logged-in user goes straight to the target screen. Flags 0 to 3 are passed as the
	 * "order_state" extra, and any other flag starts the screen with no extras. A guest sees a
	 * confirm dialog, built on first need and reused later. Its confirm button opens LoginActivity
	 * with the flag and the current time in milliseconds.
	 */
	private void checkLogin(final Class c, final int flag) {
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			if (flag != 0 && flag != 1 && flag != 2 && flag != 3) {
				startActivity(new Intent(getActivity(), c));
			} else {
				Intent intent_all = new Intent(getActivity(), c);
				intent_all.putExtra("order_state", flag);
				Log.i("123", "flag=" + flag);
				startActivity(intent_all);
			}
		} else {
			if (commondialog == null) {
				commondialog = new CommonDialog(getActivity(),
						R.style.common_ios_dialog);
				commondialog.setTitleUnEnable();
				commondialog.setConfirmBtnText("登录/注册");
				commondialog.setCancelBtnText("取消");
				View.OnClickListener confirmClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getActivity(), LoginActivity.class);
						in.putExtra("flag", flag);
						long newtime = System.currentTimeMillis();
						in.putExtra("newtime", newtime);
						Log.i("tag", newtime + "--curren--");
						startActivity(in);
						commondialog.dismiss();
					}
				};
				View.OnClickListener cancelListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commondialog.dismiss();
					}
				};
				commondialog.setConfirmBtnListener(confirmClickListener);
				commondialog.setCancelBtnListener(cancelListener);
				commondialog
						.setTitle("     账号尚未登录         请先登录或注册邻当账号");
			}
			commondialog.show();
		}

	}

	/**
	 * One Intent is created up front and reused by the branches that fill it. data and intent1 are
	 * separate Intents for their own branches.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Intent data;
		switch (v.getId()) {
		case R.id.btn_continue:
			changeAddressDialog.dismiss();
			break;
		case R.id.btn_change_market:
			changeAddressDialog.dismiss();
			// A non-empty address label means a location is known. The user then picks among
			// markets around it, with the "lng,lat" location string and the address title passed
			// along. With no address, a general market chooser opens in market mode for the home
			// screen.
			if (!TextUtils.isEmpty(tvArriveAddress.getText().toString())) {
				data = new Intent(mContext, XiaoQuRoundMarketActivity.class);
				Log.i("==tag", location + "---菜场");
				data.putExtra("loc", location);
				data.putExtra("titleaddress", arriveAddress);
				startActivity(data);
			} else {
				intent.setClass(mContext, ChooseXiaoQuOrMarketActivity.class);
				intent.putExtra("xiaoQuOrMarket", "market");
				// 从首页跳转去选取菜市场
				intent.putExtra("homeorshop", "home");

				startActivity(intent);
			}
			break;
		case R.id.btn_allOrder_netBtn:
			// The retry button reruns onResume directly, which repeats the network check and the
			// market resolution.
			onResume();
			break;
		case R.id.btn_no_market_change_address:
			Intent intent1=new Intent(mContext, ChooseXiaoQuOrMarketActivity.class);
			intent1.putExtra("homeorshop", "home");
			startActivity(intent1);
			rlNoMarketArround.setVisibility(View.GONE);
			contentGridView.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_new_home_rich_scan:
			// Records a StatService count event with an id, a label and the value 1, then shows
			// the lookingforwording string as a toast. The following shortcut entries use the same
			// pattern with their own event ids.
			StatService.onEvent(getActivity(), "FragmentHome_rich_scan", "“扫一扫”支付量", 1);
			ChrisLeeUtils.showToast(getActivity().getResources().getString(
					R.string.lookingforwording), getActivity());
			rlNoMarketArround.setVisibility(View.GONE);
			contentGridView.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_new_home_search:
			//有菜场时才进入搜索蔬菜页面
			if (!TextUtils.isEmpty(App.getInstance().getMarketId())) {
				startActivity(new Intent(mContext, SearchVegetableActivity.class));
				rlNoMarketArround.setVisibility(View.GONE);
				contentGridView.setVisibility(View.VISIBLE);
			}
			break;
			//加载有无地址界面
		case R.id.rl_public_address_arrive:
			rlNoMarketArround.setVisibility(View.GONE);
			contentGridView.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_no_market_change_richscan:
			// 10 is outside 0 to 3, so checkLogin starts the scan screen with no order_state
			// extra.
			checkLogin(CaptureActivity.class, 10);
			rlNoMarketArround.setVisibility(View.GONE);
			contentGridView.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_new_home_top:
			// Scrolls smoothly to the first grid position, placed headView's height below the top
			// of the grid.
			contentGridView
					.smoothScrollToPositionFromTop(0, headView.getHeight());
			break;
		case R.id.ll_coupon:
			StatService.onEvent(getActivity(), "FragmentHome_coupon", "首页“优惠券”点击量", 1);
			ChrisLeeUtils.showToast(getActivity().getResources().getString(
					R.string.lookingforwording), getActivity());
			rlNoMarketArround.setVisibility(View.GONE);
			contentGridView.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_personpay:
			StatService.onEvent(getActivity(), "FragmentHome_personpay", "“当面付”支付量", 1);
			ChrisLeeUtils.showToast(getActivity().getResources().getString(
					R.string.lookingforwording), getActivity());
			break;
		case R.id.ll_find_stall_owner:
			StatService.onEvent(getActivity(), "FragmentHome_find_stall_owner", "“找摊主”进入摊主列表", 1);
			ChrisLeeUtils.showToast(getActivity().getResources().getString(
					R.string.lookingforwording), getActivity());
			break;
		case R.id.ll_help_take_vegetable:
			StatService.onEvent(getActivity(), "help_take_vegetable", "“帮带菜”点击量", 1);
			ChrisLeeUtils.showToast(getActivity().getResources().getString(
					R.string.lookingforwording), getActivity());
			Log.i("change", "----->isFastDoubleClick,test"+System.currentTimeMillis());
			break;
		case R.id.rl_change_market:
			StatService.onEvent(getActivity(), "FragmentHome_change_market", "“更换菜场”点击量", 1);
			ChrisLeeUtils.showToast(getActivity().getResources().getString(
					R.string.lookingforwording), getActivity());
			break;
		// Tile k reads category index k-1, and only when the list is long enough. A LOCAL result
		// from uriFilter opens the native target for the URL. A "web" result opens
		// MyWebViewActivity with the URL as "loadurl". Any other result does nothing. Tiles two to
		// eight repeat this with indexes 1 to 7.
		case R.id.ll_vegetable_kind_one:
			if (vegetableCategoryBeans != null
					&& vegetableCategoryBeans.size() > 0) {
				Log.e(TAG, "url=="+vegetableCategoryBeans.get(0).getJumpUrl());
				if (WebURIFilter.LOCAL.equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(0)
								.getJumpUrl()))) {
					Log.e(TAG, "WebURIFilter.LOCAL=="+WebURIFilter.LOCAL);
					Log.e(TAG, "url.LOCAL=="+uriFilter.distinguishWebOrNative(vegetableCategoryBeans.get(0)
							.getJumpUrl()));
					uriFilter.goByTarget(
							uriFilter.getNativeTarget(vegetableCategoryBeans
									.get(0).getJumpUrl()),
							vegetableCategoryBeans.get(0).getJumpUrl());
				} else if ("web".equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(0)
								.getJumpUrl()))) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("loadurl", vegetableCategoryBeans.get(0)
							.getJumpUrl());
					mContext.startActivity(intent);
				}
			}

			break;
		case R.id.ll_vegetable_kind_two:
			if (vegetableCategoryBeans != null
					&& vegetableCategoryBeans.size() > 1) {
				if (WebURIFilter.LOCAL.equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(1)
								.getJumpUrl()))) {
					uriFilter.goByTarget(
							uriFilter.getNativeTarget(vegetableCategoryBeans
									.get(1).getJumpUrl()),
							vegetableCategoryBeans.get(1).getJumpUrl());
				} else if ("web".equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(1)
								.getJumpUrl()))) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("loadurl", vegetableCategoryBeans.get(1)
							.getJumpUrl());
					mContext.startActivity(intent);
				}
			}
			break;
		case R.id.ll_vegetable_kind_three:
			if (vegetableCategoryBeans != null
					&& vegetableCategoryBeans.size() > 2) {
				if (WebURIFilter.LOCAL.equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(2)
								.getJumpUrl()))) {
					uriFilter.goByTarget(
							uriFilter.getNativeTarget(vegetableCategoryBeans
									.get(2).getJumpUrl()),
							vegetableCategoryBeans.get(2).getJumpUrl());
				} else if ("web".equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(2)
								.getJumpUrl()))) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("loadurl", vegetableCategoryBeans.get(2)
							.getJumpUrl());
					mContext.startActivity(intent);
				}
			}
			break;
		case R.id.ll_vegetable_kind_four:
			if (vegetableCategoryBeans != null
					&& vegetableCategoryBeans.size() > 3) {
				if (WebURIFilter.LOCAL.equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(3)
								.getJumpUrl()))) {
					uriFilter.goByTarget(
							uriFilter.getNativeTarget(vegetableCategoryBeans
									.get(3).getJumpUrl()),
							vegetableCategoryBeans.get(3).getJumpUrl());
				} else if ("web".equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(3)
								.getJumpUrl()))) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("loadurl", vegetableCategoryBeans.get(3)
							.getJumpUrl());
					mContext.startActivity(intent);
				}
			}
			break;
		case R.id.ll_vegetable_kind_five:
			if (vegetableCategoryBeans != null
					&& vegetableCategoryBeans.size() > 4) {
				if (WebURIFilter.LOCAL.equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(4)
								.getJumpUrl()))) {
					uriFilter.goByTarget(
							uriFilter.getNativeTarget(vegetableCategoryBeans
									.get(4).getJumpUrl()),
							vegetableCategoryBeans.get(4).getJumpUrl());
				} else if ("web".equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(4)
								.getJumpUrl()))) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("loadurl", vegetableCategoryBeans.get(4)
							.getJumpUrl());
					mContext.startActivity(intent);
				}
			}
			break;
		case R.id.ll_vegetable_kind_six:
			if (vegetableCategoryBeans != null
					&& vegetableCategoryBeans.size() > 5) {
				if (WebURIFilter.LOCAL.equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(5)
								.getJumpUrl()))) {
					uriFilter.goByTarget(
							uriFilter.getNativeTarget(vegetableCategoryBeans
									.get(5).getJumpUrl()),
							vegetableCategoryBeans.get(5).getJumpUrl());
				} else if ("web".equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(5)
								.getJumpUrl()))) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("loadurl", vegetableCategoryBeans.get(5)
							.getJumpUrl());
					mContext.startActivity(intent);
				}
			}
			break;
		case R.id.ll_vegetable_kind_seven:
			if (vegetableCategoryBeans != null
					&& vegetableCategoryBeans.size() > 6) {
				if (WebURIFilter.LOCAL.equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(6)
								.getJumpUrl()))) {
					uriFilter.goByTarget(
							uriFilter.getNativeTarget(vegetableCategoryBeans
									.get(6).getJumpUrl()),
							vegetableCategoryBeans.get(6).getJumpUrl());
				} else if ("web".equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(6)
								.getJumpUrl()))) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("loadurl", vegetableCategoryBeans.get(6)
							.getJumpUrl());
					mContext.startActivity(intent);
				}
			}
			break;
		case R.id.ll_vegetable_kind_eight:
			if (vegetableCategoryBeans != null
					&& vegetableCategoryBeans.size() > 7) {
				if (WebURIFilter.LOCAL.equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(7)
								.getJumpUrl()))) {
					uriFilter.goByTarget(
							uriFilter.getNativeTarget(vegetableCategoryBeans
									.get(7).getJumpUrl()),
							vegetableCategoryBeans.get(7).getJumpUrl());
				} else if ("web".equals(uriFilter
						.distinguishWebOrNative(vegetableCategoryBeans.get(7)
								.getJumpUrl()))) {
					intent.setClass(mContext, MyWebViewActivity.class);
					intent.putExtra("loadurl", vegetableCategoryBeans.get(7)
							.getJumpUrl());
					mContext.startActivity(intent);
				}
			}
			break;
		case R.id.rl_shop_recommend:
			StatService.onEvent(getActivity(), "more_shop_recommend", "更多店铺进入摊主列表", 1);
			// Passes the current market_id, which is "" when no market was found.
			intent.setClass(mContext, StallOwnerActivity.class);
			intent.putExtra("market_id", market_id);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private LocationManagerProxy mLocationManagerProxy;
	private CommonDialog commondialog;
	/**
	 * lat and lng hold the last successful fix. They are used to build the "lng,lat" location
	 * string and are saved as text in the location preferences.
	 */
	private double lat;
	private double lng;
	private TextView tvDialogMarketName;
	/**
	 * Starts as "" and is sent with every section request. MarketGetByLocation, onActivityResult
	 * and the change-market paths of onResume and refrushHomePage set it. MarketGetByLocation
	 * resets it to "" when no market is found.
	 */
	private String market_id = "";
	private String marketName;
	private String marketId;
	/**
	 * Holds coordinates as "lng,lat". It comes from a location fix, from App, or from the default
	 * address. MarketGetByLocation reads it on its background thread, and the market picker
	 * receives it as "loc".
	 */
	private String location;
	/**
	 * The place name shown in the address label. It is set from App, from the default address, or
	 * from the first POI near a location fix.
	 */
	private String arriveAddress;
	private String arriveAddressDetail;
	private String poiId;
	/**
	 * The carousel list as parsed, plus the appended copy of its first ad once initADs has run.
	 * Its size drives the dot index and the loop-back check.
	 */
	private ArrayList<ADBean> adList = new ArrayList<>();
	private RadioGroup rgADPoints;
	/**
	 * The selected page's index within adList, computed as position % adList.size().
	 */
	private int currentItem = 0;
	/**
	 * 图片轮播最后一张时，handler
	 */
	private Handler handler = new Handler() {
		// Fires when the selected page is the appended copy at the last index, and jumps the pager
		// to item 0. Example with three ads, size 4: a selected position with position % 4 == 3
		// triggers it.
		@Override
		public void handleMessage(Message msg) {
			vpADs.setCurrentItem(0);
		}
	};

	private LinearLayout llVegetableKindOne;
	private LinearLayout llVegetableKindTwo;
	private LinearLayout llVegetableKindThree;
	private LinearLayout llVegetableKindFour;
	private LinearLayout llVegetableKindFive;
	private LinearLayout llVegetableKindSix;
	private LinearLayout llVegetableKindSeven;
	private LinearLayout llVegetableKindEight;
	private TextView tvVegetableKindOne;
	private TextView tvVegetableKindTwo;
	private TextView tvVegetableKindThree;
	private TextView tvVegetableKindFour;
	private TextView tvVegetableKindFive;
	private TextView tvVegetableKindSix;
	private TextView tvVegetableKindSeven;
	private TextView tvVegetableKindEight;
	private ImageView ivVegetableKindOne;
	private ImageView ivVegetableKindTwo;
	private ImageView ivVegetableKindThree;
	private ImageView ivVegetableKindFour;
	private ImageView ivVegetableKindFive;
	private ImageView ivVegetableKindSix;
	private ImageView ivVegetableKindSeven;
	private ImageView ivVegetableKindEight;
	private LinearLayout llVegetableKindsFirstline;
	private LinearLayout llVegetableKindsSecondline;
	/**
	 * Filled by the type "B" response. The tile click handlers read entries by index, with a size
	 * check before each read.
	 */
	private List<VegetableCategoryBean> vegetableCategoryBeans = new ArrayList<VegetableCategoryBean>();
	private WebURIFilter uriFilter;
	/**
	 * May contain null placeholders added by RecommendShopGet when fewer than two shops come back.
	 */
	private List<RecommedShopBean> recommedShopBeans = new ArrayList<RecommedShopBean>();
	private ShopRecommedAdapter shopRecommedAdapter;
	/**
	 * Replaced by each type "C" response. Each entry becomes one banner view in
	 * llSpecialPerformance.
	 */
	private List<SpecialPerformanceBean> specialPerformanceBeans = new ArrayList<SpecialPerformanceBean>();
	protected DisplayImageOptions imageOptions;
	private LinearLayout llSpecialPerformance;
	private MarqueeText tvArriveAddress;
	private SharedPreferences marketIdPref;
	private SharedPreferences pref;
	/**
	 * Key in the "isFirstUse" preferences. It defaults to true and is set to false the first time
	 * a market is found.
	 */
	private final String IS_FIRST_USE = "dialog_is_first_use";
	/**
	 * Handed to the grid adapter. GetHomeProdutsTask replaces it with a new list on success, and
	 * sets it to null when the response is not SUCCESS.
	 */
	private ArrayList<CaipinListBean> caipinListBeans=new ArrayList<>();;
	/**
	 * The broadcast action the change-market receiver is registered for.
	 */
	private String ACTION_CHANGEMARKET = "changemarket";
	protected ProgressDialog mProgressDialog;
	/**
	 * page_no and page_count are sent as the page arguments of the POI search that follows a
	 * location fix.
	 */
	private int page_no=0;
	private int page_count=20;
	private String addressId;
	private String contactName;
	private String contactPhone;
	private List<QueryAddressBean> listQueryAddress;
	private App app = App.getInstance();
	private Toast mToast;
	/**
	 * The last "flag" extra received by changemarketreceiver. The value "change" makes onResume
	 * and refrushHomePage reload for App's market.
	 */
	private String flagTag;
	private int flag;
	private SharedPreferences sharedPreferences;


	/**
	 * These four methods come from the platform location listener interface that the AMap listener
	 * also declares. They stay empty because fixes are handled only in the AMapLocation overload.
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

	/**
	 * Handles a fix only when it is non-null and its error code is 0. Example: longitude 120.15
	 * and latitude 30.28 give location "120.15,30.28". The fix's poi id goes to App. Coordinates
	 * and city are saved to preferences. Then a POI search within 500 of the point and a market
	 * lookup both start, the lookup reading the location just set. A failed fix is only logged.
	 * The loading dialog is shown and dismissed inside this call.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		loadingDialog.show();
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			lat = amapLocation.getLatitude();// 获取纬度
			lng = amapLocation.getLongitude();// 获取经度
			location = lng + "," + lat;

			String poiId=amapLocation.getPoiId();
			App.getInstance().setPoiid(poiId);
	        Log.e(TAG, "lat==" + lat+"hhhj"+amapLocation.getPoiId());
	        Log.e(TAG, "lon==" + lng);
	        Log.e(TAG, "arriveAddress=="+arriveAddress);
	        String city = amapLocation.getCity();
	        //经纬度分开保存
	     				SharedPreferences.Editor editor = sharedPreferences.edit();
	     				// Stores latitude, longitude and city as text. dingweiaddre joins city,
	     				// district and arriveAddress as held before the POI search, which sets
	     				// arriveAddress only later.
	     				editor.putString("lat",lat+"");
	     				editor.putString("lon",lng+"");
	     				editor.putString("city",city);
	     				Log.i("newAddress", "--fragmentHome-"+city);
	     				editor.putString("dingweiaddre", city+amapLocation.getDistrict()+arriveAddress);
	     				editor.commit();
	     				Log.i("FragmentHome", sharedPreferences.getString("lat", "")+"+===lon=="+sharedPreferences.getString("lon", ""));
	     				// Argument order must match ConditionPoiSearchTask: keyword "", lng, lat,
	     				// category "", range "500", page_no, page_count, user id "".
	     				new ConditionPoiSearchTask().execute("",lng+"", lat+"","", "500", page_no+"", page_count+"", "");
			new MarketGetByLocation().execute();
		} else if (amapLocation != null) {
			Log.e("12345", "Location ERR:"
					+ amapLocation.getAMapException().getErrorCode());
		}
		loadingDialog.dismiss();
	}

	/**
	 * Stops location updates and destroys the proxy whenever the fragment pauses. A later
	 * location() call fetches a new proxy.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
	}

	/**
	 * Only result code 118 is handled, and data must then be non-null. The returned market becomes
	 * market_id and is saved to the "market" preferences, though not to App. Only the carousel,
	 * category and banner sections reload here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (118 == resultCode) {
			marketName = data.getStringExtra("marketname");
			marketId = data.getStringExtra("marketid");
			market_id = marketId;
			SharedPreferences.Editor editor = marketIdPref.edit();
			editor.putString("marketId", market_id);
			editor.putString("marketName", marketName);
			editor.commit();

			tvMarketName.setText(marketName);

			new CarouselAdvertisementGet("A").execute();// 获取图片
			new CarouselAdvertisementGet("B").execute();// 获取分类
			new CarouselAdvertisementGet("C").execute();// 获取特别的广告位信息（独家活动等一些）
			Log.i("FragmentHome", marketId + marketName);
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The guard against a zero size avoids a division by zero when adList has been
			// emptied.
			currentItem = adList.size() > 0 ? position % adList.size() : position;
			// Only a dot whose index equals the page position within the list gets checked. The
			// RadioGroup unchecks the others, and the appended copy changes no dot.
			for (int i = 0; i < rgADPoints.getChildCount(); i++) {
				if (i == currentItem) {
					((RadioButton) rgADPoints.getChildAt(i)).setChecked(true);
				}
			}

			if (currentItem == adList.size() - 1) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 查询用户资料，按配送员状态跳转
	 */
	private class ApplyExpmanTask extends AsyncTask<String, Void, String> {

		/**
		 * Fetches the logged-in user's details and reads expressman_flag from the first model
		 * entry. "0" and "1" open ApplyHandOuterActivity with that value as "apply", "9" opens
		 * TakeHomeActivity, and any other value does nothing. A non-SUCCESS code or unparsable
		 * JSON shows the unstable-network message. An empty response does nothing.
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = HttpData.getUserDetail(UserInfo.getInstance().getUserId());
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
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "model");
						if (jsonArray.length() > 0) {
							String flag = JSONUtils.getString(jsonArray.getJSONObject(0), "expressman_flag", "");
							Log.i("at", "===flag=" + flag);
							if (flag.equals("0")) {
								Intent applyIntent = new Intent(mContext, ApplyHandOuterActivity.class);
								applyIntent.putExtra("apply", "0");
								startActivity(applyIntent);
							}
							if (flag.equals("9")) {
								startActivity(new Intent(mContext, TakeHomeActivity.class));
							}
							if (flag.equals("1")) {
								Intent applyIntent = new Intent(mContext, ApplyHandOuterActivity.class);
								applyIntent.putExtra("apply", "1");
								startActivity(applyIntent);
							}
						}
					} else {
						showMsg(R.string.unstabitily_network);
					}
				} catch (JSONException e) {
					showMsg(R.string.unstabitily_network);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取广告位等信息
	 * 
	 */
	private class CarouselAdvertisementGet extends
			AsyncTask<String, String, String> {

		/**
		 * Selects the section the response feeds: "A" the carousel, "B" the category tiles, "C"
		 * the special banners.
		 */
		private String adType;

		public CarouselAdvertisementGet(String adType) {
			this.adType = adType;
		}

		@Override
		protected String doInBackground(String... params) {
			// market_id is read when the background work runs, not when the task is built. So a
			// task started right after market_id changes uses the new value.
			String result = HttpData
					.getCarouselAdvertisement(market_id, adType);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if ("B".equals(adType)) {
				Log.e(TAG, "BBBBBBB====="+result);
			}
			super.onPostExecute(result);
			// The shared loading dialog is dismissed here and by every other task that shows it.
			loadingDialog.dismiss();
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS")) {
						switch (adType) {
						case "A":
							// The "modellist" value is parsed as a string, and the new list
							// replaces adList before initADs appends its loop copy.
							adList = new ADBean().parse(JSONUtils.getString(
									jsonObject, "modellist", ""));
							initADs();
							break;
						case "B":
							// Up to eight categories fill the tiles in order. Each image URL is
							// the server base joined with the category's picture path, with a
							// per-tile placeholder drawable. Tiles past the list size are then
							// blanked. Example: five categories fill tiles one to five and clear
							// six to eight.
							vegetableCategoryBeans = new VegetableCategoryBean()
									.parse(jsonObject);
							if (vegetableCategoryBeans != null) {
								if (vegetableCategoryBeans.size() > 0) {
									tvVegetableKindOne
											.setText(vegetableCategoryBeans.get(
													0).getCategoryText());
									AsyncController
											.setImageView(
													ivVegetableKindOne,
													HttpData.server("http://www.shop-server.example/V2.2")
															+ vegetableCategoryBeans
																	.get(0)
																	.getPicUrl(),
													AsyncController
															.getImageOptions(R.drawable.vege2x));
								}
								if (vegetableCategoryBeans.size() > 1) {
									tvVegetableKindTwo
											.setText(vegetableCategoryBeans.get(
													1).getCategoryText());
									AsyncController
											.setImageView(
													ivVegetableKindTwo,
													HttpData.server("http://www.shop-server.example/V2.2")
															+ vegetableCategoryBeans
																	.get(1)
																	.getPicUrl(),
													AsyncController
															.getImageOptions(R.drawable.meat));
								}
								if (vegetableCategoryBeans.size() > 2) {
									tvVegetableKindThree
											.setText(vegetableCategoryBeans.get(
													2).getCategoryText());
									AsyncController
											.setImageView(
													ivVegetableKindThree,
													HttpData.server("http://www.shop-server.example/V2.2")
															+ vegetableCategoryBeans
																	.get(2)
																	.getPicUrl(),
													AsyncController
															.getImageOptions(R.drawable.douzhipin));
								}
								if (vegetableCategoryBeans.size() > 3) {
									tvVegetableKindFour
											.setText(vegetableCategoryBeans.get(
													3).getCategoryText());
									AsyncController
											.setImageView(
													ivVegetableKindFour,
													HttpData.server("http://www.shop-server.example/V2.2")
															+ vegetableCategoryBeans
																	.get(3)
																	.getPicUrl(),
													AsyncController
															.getImageOptions(R.drawable.lucai));
								}
								if (vegetableCategoryBeans.size() > 4) {
									tvVegetableKindFive
											.setText(vegetableCategoryBeans.get(
													4).getCategoryText());
									AsyncController
											.setImageView(
													ivVegetableKindFive,
													HttpData.server("http://www.shop-server.example/V2.2")
															+ vegetableCategoryBeans
																	.get(4)
																	.getPicUrl(),
													AsyncController
															.getImageOptions(R.drawable.shuiguo));
								}
								if (vegetableCategoryBeans.size() > 5) {
									tvVegetableKindSix
											.setText(vegetableCategoryBeans.get(
													5).getCategoryText());
									AsyncController
											.setImageView(
													ivVegetableKindSix,
													HttpData.server("http://www.shop-server.example/V2.2")
															+ vegetableCategoryBeans
																	.get(5)
																	.getPicUrl(),
													AsyncController
															.getImageOptions(R.drawable.haixian));
								}
								if (vegetableCategoryBeans.size() > 6) {
									tvVegetableKindSeven
											.setText(vegetableCategoryBeans.get(
													6).getCategoryText());
									AsyncController
											.setImageView(
													ivVegetableKindSeven,
													HttpData.server("http://www.shop-server.example/V2.2")
															+ vegetableCategoryBeans
																	.get(6)
																	.getPicUrl(),
													AsyncController
															.getImageOptions(R.drawable.mimian));
								}
								if (vegetableCategoryBeans.size() > 7) {
									tvVegetableKindEight
											.setText(vegetableCategoryBeans.get(
													7).getCategoryText());
									AsyncController
											.setImageView(
													ivVegetableKindEight,
													HttpData.server("http://www.shop-server.example/V2.2")
															+ vegetableCategoryBeans
																	.get(7)
																	.getPicUrl(),
													AsyncController
															.getImageOptions(R.drawable.gengduo));
								}
								// These checks run from the last tile down and clear text and
								// image for every tile whose index is at or past the list size.
								if (vegetableCategoryBeans.size() < 8) {
									tvVegetableKindEight.setText(null);
									ivVegetableKindEight.setImageBitmap(null);
								}
								if (vegetableCategoryBeans.size() < 7) {
									tvVegetableKindSeven.setText(null);
									ivVegetableKindSeven.setImageBitmap(null);
								}
								if (vegetableCategoryBeans.size() < 6) {
									tvVegetableKindSix.setText(null);
									ivVegetableKindSix.setImageBitmap(null);
								}
								if (vegetableCategoryBeans.size() < 5) {
									tvVegetableKindFive.setText(null);
									ivVegetableKindFive.setImageBitmap(null);
								}
								if (vegetableCategoryBeans.size() < 4) {
									tvVegetableKindFour.setText(null);
									ivVegetableKindFour.setImageBitmap(null);
								}
								if (vegetableCategoryBeans.size() < 3) {
									tvVegetableKindThree.setText(null);
									ivVegetableKindThree.setImageBitmap(null);
								}
								if (vegetableCategoryBeans.size() < 2) {
									tvVegetableKindTwo.setText(null);
									ivVegetableKindTwo.setImageBitmap(null);
								}
								if (vegetableCategoryBeans.size() < 1) {
									tvVegetableKindOne.setText(null);
									ivVegetableKindOne.setImageBitmap(null);
								}
							} else {
								// A null parse result blanks all eight tiles.
								tvVegetableKindEight.setText(null);
								tvVegetableKindSeven.setText(null);
								tvVegetableKindSix.setText(null);
								tvVegetableKindFive.setText(null);
								tvVegetableKindFour.setText(null);
								tvVegetableKindThree.setText(null);
								tvVegetableKindTwo.setText(null);
								tvVegetableKindOne.setText(null);
								ivVegetableKindEight.setImageBitmap(null);
								ivVegetableKindSeven.setImageBitmap(null);
								ivVegetableKindSix.setImageBitmap(null);
								ivVegetableKindFive.setImageBitmap(null);
								ivVegetableKindFour.setImageBitmap(null);
								ivVegetableKindThree.setImageBitmap(null);
								ivVegetableKindTwo.setImageBitmap(null);
								ivVegetableKindOne.setImageBitmap(null);
							}
							break;
						case "C":
							specialPerformanceBeans = new SpecialPerformanceBean()
									.parse(jsonObject);
							// The banner strip is emptied before rebuilding, so banners from an
							// earlier market never remain.
							llSpecialPerformance.removeAllViews();
							if (specialPerformanceBeans != null
									&& specialPerformanceBeans.size() > 0) {
								for (int i = 0; i < specialPerformanceBeans
										.size(); i++) {
									View view = LayoutInflater
											.from(mContext)
											.inflate(
													R.layout.layout_new_home_special_performance,
													null);
									int screenWidth = Util.getScreenWidthInt(mContext);
									// Each banner keeps a 750:130 ratio. A 1080px screen gives
									// 1080*130/750 = 187px.
									int height = screenWidth * 130 / 750;
									view.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, height));
									ImageView ivSpecialPerformance = (ImageView) view
											.findViewById(R.id.iv_special_performance);
									ImageLoader.getInstance().displayImage(
											HttpData.server("http://www.shop-server.example/V2.2")
													+ specialPerformanceBeans
															.get(i).getPicUrl(),
											ivSpecialPerformance,
											imageOptions);
									// The entry is captured in a final local so each banner's
									// click listener opens its own jump URL, routed the same way
									// as the tiles.
									final SpecialPerformanceBean bean = specialPerformanceBeans
											.get(i);
									ivSpecialPerformance
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String url = bean
															.getJumpUrl();
													if (WebURIFilter.LOCAL
															.equals(uriFilter
																	.distinguishWebOrNative(url))) {
														uriFilter
																.goByTarget(
																		uriFilter
																				.getNativeTarget(url),
																		url);
													} else if ("web"
															.equals(uriFilter
																	.distinguishWebOrNative(url))) {
														Intent intent = new Intent();
														intent.setClass(
																mContext,
																MyWebViewActivity.class);
														intent.putExtra(
																"loadurl", url);
														mContext.startActivity(intent);
													}
												}
											});
									llSpecialPerformance.addView(view);
								}
							}
							break;
						}
					} else {

						// A non-SUCCESS response empties the matching section. For "A", adList is
						// cleared and initADs removes the dots and pager views. For "B", all tiles
						// are blanked. For "C", the banner strip is emptied.
						switch (adType) {
						case "A":
							// 图片，无图片传空进去
							if (adList == null) {
								// Guards against a null list before clear(), so initADs always
								// gets a list.
								adList = new ArrayList<>();
							}
							adList.clear();
							initADs();
							break;
						case "B":
							tvVegetableKindEight.setText(null);
							tvVegetableKindSeven.setText(null);
							tvVegetableKindSix.setText(null);
							tvVegetableKindFive.setText(null);
							tvVegetableKindFour.setText(null);
							tvVegetableKindThree.setText(null);
							tvVegetableKindTwo.setText(null);
							tvVegetableKindOne.setText(null);
							ivVegetableKindEight.setImageBitmap(null);
							ivVegetableKindSeven.setImageBitmap(null);
							ivVegetableKindSix.setImageBitmap(null);
							ivVegetableKindFive.setImageBitmap(null);
							ivVegetableKindFour.setImageBitmap(null);
							ivVegetableKindThree.setImageBitmap(null);
							ivVegetableKindTwo.setImageBitmap(null);
							ivVegetableKindOne.setImageBitmap(null);
							break;
						case "C":
							llSpecialPerformance.removeAllViews();
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private class RecommendShopGet extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Sends the current market_id. The shop list is rebuilt in onPostExecute.
			return HttpData.getRecommendShop(market_id);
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
			// An empty response leaves the shop list as it was. Unparsable JSON is only printed.
			if (!TextUtils.isEmpty(result)) {
				try {
					Log.e(TAG, "result=="+result);
					JSONObject object = new JSONObject(result);
					String errorCode = JSONUtils.getString(object, "error_code",
							"");
					if (errorCode.equals("SUCCESS")) {
						recommedShopBeans = new RecommedShopBean()
								.parse(object);
						// Lists shorter than two entries get one null placeholder. Example: no
						// shops give [null], and one shop gives [shop, null]. Click handling skips
						// null entries.
						if (recommedShopBeans.size() < 2) {
							recommedShopBeans.add(null);
						}
						Log.e(TAG, "recommedShopBeans.size()==="+recommedShopBeans.size());
						shopRecommedAdapter
								.refreshShopRecommed(recommedShopBeans);
					} else {
						// On failure the current list is cleared and left with one null
						// placeholder before the adapter refreshes.
						recommedShopBeans.clear();
						recommedShopBeans.add(null);
						shopRecommedAdapter
						.refreshShopRecommed(recommedShopBeans);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * 获取商品列表
	 * */
	private class GetHomeProdutsTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the market id. Callers pass market_id, which can be "" when no market
			// is known.
			String id = params[0];
			return HttpData.getIndexProducts(id);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// dismissProgressDialog is called even though onPreExecute shows nothing.
			dismissProgressDialog();
			if (result == null || result.isEmpty()) {
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(
								jsonObject, "modellist");
						int len = jsonArray.length();
						// An empty "modellist" leaves the grid showing its previous products.
						if (len > 0) {
							 // A new list is built for each response and handed to the adapter,
							 // rather than changing the list it already holds.
							 caipinListBeans = new ArrayList<CaipinListBean>();
							for (int i = 0; i < len; i++) {
								CaipinListBean bean = new CaipinListBean();
								// This uses market_id, the current market.
								bean.setMarketId(market_id);
								// Each product is tagged with the current market_id before its
								// JSON fields are copied, missing keys becoming "".
								JSONObject object = jsonArray.getJSONObject(i);
								
								Log.i("88","--->modellist,home="+object);
								bean.setId(JSONUtils.getString(object, "id", ""));
								bean.setName(JSONUtils.getString(object, "name",
										""));
								bean.setBrandId(JSONUtils.getString(object,
										"brand_id", ""));
								bean.setBrandName(JSONUtils.getString(object,
										"brand_name", ""));
								bean.setSpecSalePrice(JSONUtils.getString(object,
										"spec_sale_price", ""));
								bean.setSpecName(JSONUtils.getString(object,
										"spec_name", ""));
								bean.setSpecValue(JSONUtils.getString(object,
										"spec_value", ""));
								bean.setSaleMCnt(JSONUtils.getString(object,
										"sale_m_cnt", ""));
								bean.setGoodCnt(JSONUtils.getString(object,
										"good_cnt", ""));
								bean.setSaleCnt(JSONUtils.getString(object,
										"sale_cnt", ""));
								bean.setSellerId(JSONUtils.getString(object,
										"seller_id", ""));
								
								bean.setProductLable(JSONUtils.getString(object, "product_label", ""));
								
								bean.setSellerName(JSONUtils.getString(object,
										"sellername", ""));
								bean.setSellerNo(JSONUtils.getString(object,
										"seller_no", ""));
								bean.setSellerPhone(JSONUtils.getString(object,"seller_mobile", ""));
								bean.setOptoption(JSONUtils.getString(object, "opt_option", ""));
								bean.setCoverPictures(JSONUtils.getString(object,
										"cover_pictures", ""));
								bean.setPictures(JSONUtils.getString(object,
										"pictures", ""));

								// The cost_price field is stored as the carriage price.
								bean.setCarriagePrice(JSONUtils.getString(object,
										"cost_price", ""));
								
								caipinListBeans.add(bean);
							}
							Log.e(TAG, "caipinListBeans.size()==========="+caipinListBeans.size());
							adapterWithHeadAndFooter.refrushHotSale(caipinListBeans);
							for (int i = 0; i < caipinListBeans.size(); i++) {
								Log.e(TAG, "name="+caipinListBeans.get(i).getName()+",shifou="+caipinListBeans.get(i).getProductLable());
							}

						}
					} else {
						// On a non-SUCCESS code, the adapter receives null. The unstable-network
						// message appears only when the raw response text lacks "modellist".
						caipinListBeans=null;
						adapterWithHeadAndFooter.refrushHotSale(caipinListBeans);
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						
						
						if (result.contains("modellist")) {
							
						}
						else {
							showMsg("当前网络不稳定");
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 查询用户地址列表，取默认地址
	 * */
	public class ConginessAddressTask extends
			AsyncTask<String, String, String> {

		/**
		 * params are user id, page number and page count, passed straight to the address-list
		 * query.
		 */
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
			Log.i("FragmentHome", result + "");
			loadingDialog.dismiss();
			// An empty response is only logged. Unparsable JSON is only printed. Neither path
			// starts a location fix.
			if (TextUtils.isEmpty(result)) {
				Log.i("FragmentHome", result+"---");
			} else {
				try {
					JSONObject object = new JSONObject(result);
					String errorCode = JSONUtils.getString(object, "error_code",
							"");
					if (errorCode.equals("SUCCESS")) {
						listQueryAddress = new QueryAddressBean().parse(result);
						if (listQueryAddress != null
								&& listQueryAddress.size() != 0) {
							// The first address whose default flag is "1" is adopted, and the loop
							// stops there. If no address is marked default, nothing more happens.
							for (int i = 0; i < listQueryAddress.size(); i++) {
								String defaultFlag = listQueryAddress.get(i)
										.getDefault_flag();
								
								if (defaultFlag.equals("1")) {
									contactName = listQueryAddress.get(i)
											.getConsignee();
									contactPhone = listQueryAddress.get(i)
											.getMobile();
									addressId = listQueryAddress.get(i).getId();
									// The detail address joins city name, area name and place name
									// from the address's POI entity.
									String daddress=listQueryAddress.get(i).getSalPoiEntity().getCityname()+listQueryAddress.get(i).getSalPoiEntity().getAdname()+listQueryAddress.get(i).getSalPoiEntity().getName();
									poiId=listQueryAddress.get(i).getPoi_id();
									arriveAddress = listQueryAddress.get(i).getSalPoiEntity()
											.getName();
									arriveAddressDetail=listQueryAddress.get(i).getHouse_number();
									location=listQueryAddress.get(i).getSalPoiEntity().getLocation();
									App app=App.getInstance();
									Log.i("FragmentHome", "location========================" + location+"4444");
									app.setConginess(contactName);
									app.setAddress(arriveAddress);
									app.setAddressid(addressId);
									app.setDaddress(daddress);
									app.setHouse_number(arriveAddressDetail);
									// Clearing the poi id and poi_project, while setting the
									// address id, makes the initAddress call below take its
									// address-id branch and look up the market from this address's
									// location.
									app.setPoiid("");
									app.setTel(listQueryAddress.get(i).getMobile());
									app.setPoi_project("");
									app.setLocation(listQueryAddress.get(i).getSalPoiEntity().getLocation());
									app.setAddrsssDetial(daddress+arriveAddressDetail);
									Log.i("FragmentHome", "4444"+arriveAddress+"---");
									tvArriveAddress.setText(arriveAddress);
									initAddress(App.getInstance());
									break;
								} 
							}
						}
						else {
							Log.i("FragmentHome", listQueryAddress.size()+result+"");
							// An empty list or a non-SUCCESS code falls back to a location fix.
							location();
						}
					} else {
						String errorMsg = JSONUtils.getString(object,
								"error_msg", "");
						location();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * 根据位置（经纬度）获取所有菜场列表，最近菜场列表
	 */
	private class MarketGetByLocation extends AsyncTask<String, String, String> {
		/**
		 * Sends the location field as it stands when the background work starts. Callers set it
		 * just before execute.
		 */
		@Override
		protected String doInBackground(String... params) {
			Log.e(TAG, "---------location-----------"+location);
			Log.e(TAG, "---------App.getInstance().getPoiid()-----------"+App.getInstance().getPoiid());
			return HttpData.getMarketByLocation(location);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("FragmentHome", "s++"+result);
			loadingDialog.dismiss();
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = new JSONObject(result);
					String errorCode = JSONUtils.getString(object, "error_code",
							"");
					if (errorCode.equals("SUCCESS")) {

						 List<NewMarketBean> marketBeans = new NewMarketBean()
								.parse(object);

						// The first market returned becomes the current one. It is written to
						// market_id, App and the "market" preferences, shown in the header, and
						// used to load all five sections. It also turns off the first-use flag.
						if (marketBeans != null && marketBeans.size() > 0) {
							market_id = marketBeans.get(0).getId();
							marketName = marketBeans.get(0).getMarket_name();
							Log.e(TAG, "---------location--------2---"+location);
							Log.e(TAG, "-------3-----------");
							App app = App.getInstance();
							app.setMarketId(market_id);
							app.setMarketName(marketName);
							Log.e(TAG, "-------5-----------");
							
							SharedPreferences.Editor editor = marketIdPref.edit();
							editor.putString("marketId", market_id);
							editor.putString("marketName", marketName);
							editor.commit();
							
							tvMarketName.setText(marketName);
							Log.e(TAG, "-------6---------");

							 boolean isFirstUse = pref.getBoolean(IS_FIRST_USE,
							 true);
							 // The flag is only ever moved from true to false, once.
							 if (isFirstUse) {
							 SharedPreferences.Editor editor2 = pref.edit();
							 editor2.putBoolean(IS_FIRST_USE, false);
							 editor2.commit();
							 }
							getADS();
							getVegetableCategory();
							getShopRecommends();
							new CarouselAdvertisementGet("C").execute();// 获取特别的广告位信息（独家活动等一些）	
							new GetHomeProdutsTask().execute(market_id);
						} else {
							// An empty market list, or the non-SUCCESS branch below, clears the
							// market everywhere it is held. It then shows the no-market panel in
							// place of the grid. An empty response or bad JSON leaves everything
							// as it was.
							tvMarketName.setText("");
							market_id="";
							App app = App.getInstance();
							app.setMarketId("");
							app.setMarketName("");
							rlNoMarketArround.setVisibility(View.VISIBLE);
							contentGridView.setVisibility(View.GONE);
						}
					} else {
						tvMarketName.setText("");
						market_id="";
						App app = App.getInstance();
						app.setMarketId("");
						app.setMarketName("");
						rlNoMarketArround.setVisibility(View.VISIBLE);
						contentGridView.setVisibility(View.GONE);
						String errorMsg = JSONUtils.getString(object,
								"error_msg", "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

//查询地址信息
	public class ConditionPoiSearchTask extends AsyncTask<String, String, String> {
		/**
		 * Keeps the raw response after doInBackground returns.
		 */
		String result=null;

		@Override
		protected String doInBackground(String... params) {
			// The eight arguments are read by position, in the order onLocationChanged passes
			// them.
			String key_word=params[0];
			String lng=params[1];
			String lat=params[2];
			String cat=params[3];
			String fw=params[4];
			String page_no=params[5];
			String page_count=params[6];
			String useid=params[7];
			Log.i("tag", key_word+"--------"+lng+"---"+lat+"lllllllll"+cat+"---"+fw+"---"+page_no+"---"+page_count+"---"+useid);
			result = HttpData.ConditionPoiSearch(key_word, lng, lat, cat, fw, page_no, page_count, useid);
			Log.i("tag", result+"---ddd--");
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("tag", "-------334----");
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (TextUtils.isEmpty(s)) {
				// An empty response shows the network exception message and changes nothing.
				showMsg(getResources().getString(R.string.net_exception));
			}else {
				Log.i("tag", "---地址列表-----" + s);
				Log.i("tag", "-------334----" + UserInfo.getInstance().getPhone()+"--="+UserInfo.getInstance().getPhone());
				try {
					JSONObject object = new JSONObject(s);
					String errorCode = JSONUtils.getString(object, "infocode", "");
					// Only infocode 10000 is handled, and the first POI is taken. If "pois" is
					// empty, getJSONObject(0) throws a JSONException. The catch only prints it, so
					// App stays unchanged.
					if (errorCode.equals("10000")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(object,"pois");
						JSONObject object2 = jsonArray.getJSONObject(0);
						// poi_project stores the chosen POI as a one-element JSON array string.
						String poi_project = "[" + object2.toString() + "]";

						JSONUtils.getString(jsonArray.getJSONObject(0), "address", "");
						String poiid=JSONUtils.getString(jsonArray.getJSONObject(0), "id", "");
						Log.i("FragmentHome", "+=="+poiid+"==&&**?"+JSONUtils.getString(jsonArray.getJSONObject(0), "id", ""));
						String location = JSONUtils.getString(jsonArray.getJSONObject(0), "location", "");
						String name = JSONUtils.getString(jsonArray.getJSONObject(0), "name", "");
						JSONUtils.getString(jsonArray.getJSONObject(0), "tel", "");
											
						String daddress =JSONUtils.getString(jsonArray.getJSONObject(0), "cityname", "")+JSONUtils.getString(jsonArray.getJSONObject(0), "adname", "")+name;
						// The POI name becomes arriveAddress. It is the title passed to the market
						// picker and shown in the address label.
						arriveAddress=name;
						App app = App.getInstance();
						app.setAddress(name);
						app.setConginess("");
						// Contact name, address id and house number are cleared while the poi id
						// is set. A later initAddress call therefore takes its poi-id branch,
						// which uses App's location.
						app.setAddressid("");
						app.setDaddress(daddress);
						app.setHouse_number("");
						app.setPoiid(poiid);
						app.setTel(UserInfo.getInstance().getPhone());
						app.setPoi_project(poi_project);
						app.setLocation(location);
						Log.i("tag", "-------334----" + UserInfo.getInstance().getPhone()+"--="+app.getTel());
						Log.i("FragmentHome", "+=="+poiid+"==&&**?"+JSONUtils.getString(jsonArray.getJSONObject(0), "id", "")+app.getPoiid()+"---"+app.getLocation()+"==");
						tvArriveAddress.setText(app.getAddress());
					}else {
						JSONUtils.getString(object, "info", "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
