/*
 * Hosts the app's four bottom tabs (home, vegetable buying, shopping cart, personal) and keeps the
 * cart badge and the user's location current. onCreate adds each of the four fragments to its own
 * container once. After that, switchFragment only toggles container visibility and tab
 * highlighting, and sends refresh broadcasts when the tab actually changes. An AMap location
 * result is stored in the "lonandlatitude" preferences, and GetShopPingCountAsyncTask reads those
 * values to fetch the cart count. Two broadcast receivers are registered in onCreate and
 * unregistered in onDestroy; they let other screens switch tabs or trigger a cart-count refresh.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.newbuyvegetable.fragment.FragmentNewAllVegetables;
import com.calnerix.vegetablemarket.newhomepage.fragment.FragmentNewHomePage;
import com.calnerix.vegetablemarket.newshoppingcart.fragment.FragmentNewShopingcart;
import com.calnerix.vegetablemarket.primary.fragment.FragmentPersonal;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.vstwobuyvegetable.VstwobuyVegetableFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPrimaryActivity extends XXBaseActivity implements
		AMapLocationListener {
	//商品加入购物车count加1
	public static String ACTION_ADDCART="AddShopPingObject";
	public static final String ACTION_VEGETABLE_KIND = "action_vegetable_kind";
	public static final String ACTION_CHANGE_STRING = "change";
	public static final String KEY_MARKET_HOTSEARCH = "marketHotSearch";
	public static final String KEY_MARKET_ID = "marketId";
	public static final String KEY_MARKET_NAME = "marketName";
	private static final String TAG = "NewPrimaryActivity";
	private Context mContext = this;
	// 进入主页面
	private String ACTION_NAME_HOME = "go to homepage";
	// 刷新购物车
	private String ACTION_REFRESHCART = "refreshCartFragment";
	// 刷新个人中心
	private String ACTION_REFRESHPERSONAL = "refreshPersonalFragment";
	// 刷新产品页
	private String ACTION_REFRESHPRODUCT = "refreshProductFragment";
	private FragmentNewHomePage fragmentHome;
	private LinearLayout llfragmentHome;
	private LinearLayout llfragmentAllVegetables;
	private LinearLayout llfragmentShopCart;
	private LinearLayout llfragmentPersonal;
	private Class<? extends Fragment> currentFragmentClass = null;
	private VstwobuyVegetableFragment vstwobuyVegetableFragment;
	private FragmentNewShopingcart fragmentShopCart;
	private FragmentPersonal fragmentPersonal;
	private LinearLayout mllHome;
	private LinearLayout mllBuy;
	private LinearLayout mllCart;
	private LinearLayout mllMine;

	private TextView tvHome;
	private TextView tvHomeImage;
	private TextView tvBuy;
	private TextView tvBuyImage;
	private TextView tvCart;
	private TextView tvCartImage;
	private TextView tvMine;
	private TextView tvMineImage;
	/**
	 * Last tab index requested by a click, a broadcast or setVegetableKind, using the 0 to 3
	 * mapping documented on switchFragment.
	 */
	private int currentIndex = 0;
	/**
	 * Tab index that switchFragment last showed; switchFragment compares against it so that the
	 * buy and cart refresh broadcasts go out only when the tab changes.
	 */
	private int nowIndex = 0;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Holds a single listener; each call to setOnActivityResultListener replaces the previous one.
	 */
	private onActivityResultListener resultlistener;
	private double lng;
	private double lat;
	private SharedPreferences sharedPreferences;
	private App app = App.getInstance();
	private FragmentManager fragmentManager = null;
	private TextView tv_circle_num_one;
	private int count;
	/**
	 * Stays null until the first successful AMap fix; onResume only starts a new location request
	 * while it is null and no proxy exists.
	 */
	private String location;

	public interface onActivityResultListener {
		public void onResultlistener(int requestCode, int resultCode, Intent data);
	}

	public void setOnActivityResultListener(onActivityResultListener resultlistener) {
		this.resultlistener = resultlistener;
	}

	// 上次松开返回键的时间
	private long preTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary);
		Log.i("==tag", "===NewPrimaryActivity====");

		llfragmentHome = (LinearLayout) findViewById(R.id.fragment_home);
		llfragmentAllVegetables = (LinearLayout) findViewById(R.id.fragment_buy);// 买
		llfragmentShopCart = (LinearLayout) findViewById(R.id.fragment_cart);// 购物车
		llfragmentPersonal = (LinearLayout) findViewById(R.id.fragment_mine);
		mllHome = (LinearLayout) findViewById(R.id.ll_home_page);
		mllBuy = (LinearLayout) findViewById(R.id.ll_buy_vegetables);
		mllCart = (LinearLayout) findViewById(R.id.ll_shopping_cart);
		mllMine = (LinearLayout) findViewById(R.id.ll_mine);
		mllHome.setOnClickListener(this);
		mllBuy.setOnClickListener(this);
		mllCart.setOnClickListener(this);
		mllMine.setOnClickListener(this);

		tvHome = (TextView) findViewById(R.id.tv_home_page);
		tvHomeImage = (TextView) findViewById(R.id.tv_image_home_page);
		tvBuy = (TextView) findViewById(R.id.tv_buy_vegetables);
		tvBuyImage = (TextView) findViewById(R.id.tv_image_buy_vegetables);
		tvCart = (TextView) findViewById(R.id.tv_shopping_cart);
		tvCartImage = (TextView) findViewById(R.id.tv_image_shopping_cart);
		tvMine = (TextView) findViewById(R.id.tv_mine);
		tvMineImage = (TextView) findViewById(R.id.tv_image_mine);

		// 购物车数量number
		tv_circle_num_one = (TextView) findViewById(R.id.tv_circle_num_one);

		location();

		// 默认城市
		sharedPreferences = getSharedPreferences("lonandlatitude",
				Context.MODE_PRIVATE);
		// Writes a fixed default city on every create; onLocationChanged overwrites "city" with
		// the located city once a fix arrives.
		SharedPreferences.Editor editor1 = sharedPreferences.edit();
		editor1.putString("city", "南京市");
		editor1.commit();

		// 百度统计配置
		StatService.setAppKey("YOUR_BAIDU_APP_KEY");
		StatService.setSessionTimeOut(30);
		StatService.setOn(this, 1);
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this,
				SendStrategyEnum.APP_START, 0);
		StatService.setDebugOn(true);

		// Must be assigned before initViews, which adds every fragment through this manager.
		fragmentManager = getSupportFragmentManager();
		initViews();

		registerBoradcastReceiver();
		// Views, fragments and receivers must all exist before this first switch, because
		// switchFragment touches every tab view and container.
		currentIndex = 0;
		switchFragment(currentIndex);

		new GetShopPingCountAsyncTask().execute();

	}
	
	/**
	 * Requests network-based location with GPS disabled; results come back to this activity
	 * through onLocationChanged(AMapLocation).
	 */
	private void location() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs",
				-1, (float) 15.0, this);
		Log.i("NewPrimaryActivity", "=====init-HONE--wdwe1");
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// Each receiver gets its own filter, so the home receiver sees only tab-switch intents and
		// the cart receiver sees only add-to-cart intents.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_HOME);
		// 注册广播
		registerReceiver(mHomeBroadcastReceiver, myIntentFilter);

		IntentFilter myIntentFilter_cart = new IntentFilter();
		myIntentFilter_cart.addAction(ACTION_ADDCART);
		// 注册广播
		registerReceiver(mCartBroadcastReceiver, myIntentFilter_cart);

	}

	/**
	 * 接收广播：主页面 广播接收器
	 */
	public BroadcastReceiver mHomeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String count = intent.getStringExtra("count");
			Log.i("count", "---count=" + count);
			// The intent must carry "count" as a decimal string from 0 to 3. A missing or
			// non-numeric value is ignored.
			try {
				currentIndex = Integer.valueOf(count);
			} catch (NumberFormatException e) {
				return;
			}
			// An out-of-range number such as 5 reaches the default branch of switchFragment, which
			// clears every tab highlight and leaves the container visibility unchanged.
			switchFragment(currentIndex);
		}

	};

	/**
	 * 接收广播：购物车 广播接收器
	 */
	public BroadcastReceiver mCartBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("NewPrimaryActivity", "===onReceive====");
			// Only a logged-in user gets a server count; when the user id is empty, the badge is
			// hidden without a request.
			String userId = UserInfo.getInstance().getUserId();
			// 生成shopping cart 数量
			if (!TextUtils.isEmpty(userId)) {
				// 获取购物车数量
				new GetShopPingCountAsyncTask().execute();
			} else {
				if (tv_circle_num_one != null) {
					tv_circle_num_one.setVisibility(View.GONE);
				}
			}

		}

	};

	/**
	 * All four fragments stay added at the same time, each in its own container, so switching tabs
	 * keeps their state and only hides or shows the containers.
	 */
	private void initViews() {
		fragmentHome = FragmentNewHomePage.getInstance();
		vstwobuyVegetableFragment = VstwobuyVegetableFragment.getInstance();
		fragmentShopCart = FragmentNewShopingcart.getInstance();
		fragmentPersonal = FragmentPersonal.getInstance();
		// 主页页面初始化
		fragmentManager.beginTransaction()
				.add(R.id.fragment_home, fragmentHome).commit();
		fragmentManager.beginTransaction()
				.add(R.id.fragment_buy, vstwobuyVegetableFragment).commit();
		fragmentManager.beginTransaction()
				.add(R.id.fragment_cart, fragmentShopCart).commit();

		fragmentManager.beginTransaction()
				.add(R.id.fragment_mine, fragmentPersonal).commit();

	}

	/**
	 * 从外部更改页面
	 */
	public void setNowIndex(int index) {
		switchFragment(index);
	}

	/**
	 * Shows the buy tab directly and leaves nowIndex unchanged. The type argument is not read; the
	 * broadcast always carries page_type 0 together with the given kind.
	 */
	public void setVegetableKind(String vegetableKind, int type) {
		currentIndex = 1;
		tvHome.setTextColor(getResources().getColor(
				R.color.activity_primary_tab_normal));
		tvHomeImage.setSelected(false);
		tvBuy.setTextColor(getResources().getColor(
				R.color.activity_primary_tab_normal));
		tvBuyImage.setSelected(false);
		tvCart.setTextColor(getResources().getColor(
				R.color.activity_primary_tab_normal));
		tvCartImage.setSelected(false);
		tvMine.setTextColor(getResources().getColor(
				R.color.activity_primary_tab_normal));
		tvMineImage.setSelected(false);
		tvBuy.setTextColor(getResources().getColor(
				R.color.green));
		tvBuyImage.setSelected(true);
		Log.e("NewPrimaryActivity", "111111111111111-------"+tvBuyImage.toString());

		llfragmentHome.setVisibility(View.GONE);
		llfragmentAllVegetables.setVisibility(View.VISIBLE);
		llfragmentShopCart.setVisibility(View.GONE);
		llfragmentPersonal.setVisibility(View.GONE);

		// Passes the current index as a string, which is always "1" here because of the assignment
		// above.
		FragmentNewAllVegetables
				.setChange(new StringBuilder().append(currentIndex).toString());
		Intent intent = new Intent(ACTION_VEGETABLE_KIND);
		intent.putExtra("page_type", 0);
		intent.putExtra("vegetable_kind", vegetableKind);
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		Log.i("NewPrimaryActivity", "===onResume====");
		new GetShopPingCountAsyncTask().execute();
		// Restarts location only after onPause has destroyed the proxy and no fix has been stored
		// yet; once location is set, no further requests are made.
		if (mLocationManagerProxy == null && location == null) {
			location();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Location updates stop while paused; onResume asks again until a first fix has come.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These pair with the two registrations made in onCreate.
		unregisterReceiver(mHomeBroadcastReceiver);
		unregisterReceiver(mCartBroadcastReceiver);

	}

	/**
	 * 页面和底部条tab的对应关系 0-FragmentNewHomePage
	 * 1-VstwobuyVegetableFragment
	 * 2-FragmentNewShopingcart
	 * 3-FragmentPersonal
	 */
	private void switchFragment(int toIndex) {

		// Records the requested index on the App singleton before any view changes, including
		// indexes outside 0 to 3.
		App.getInstance().setSwitchFrgment(toIndex);

		// Every tab is reset to the normal colour and unselected first, so that exactly one tab is
		// highlighted after a valid index.
		tvHome.setTextColor(getResources().getColor(
				R.color.activity_primary_tab_normal));
		tvHomeImage.setSelected(false);
		tvBuy.setTextColor(getResources().getColor(
				R.color.activity_primary_tab_normal));
		tvBuyImage.setSelected(false);
		tvCart.setTextColor(getResources().getColor(
				R.color.activity_primary_tab_normal));
		tvCartImage.setSelected(false);
		tvMine.setTextColor(getResources().getColor(
				R.color.activity_primary_tab_normal));
		tvMineImage.setSelected(false);

		switch (toIndex) {

		case 0:
			//首页
			llfragmentHome.setVisibility(View.VISIBLE);
			llfragmentAllVegetables.setVisibility(View.GONE);
			llfragmentShopCart.setVisibility(View.GONE);
			llfragmentPersonal.setVisibility(View.GONE);
			tvHome.setTextColor(getResources().getColor(R.color.green));
			tvHomeImage.setSelected(true);
			nowIndex = toIndex;
			break;
		case 1:
			//全部生菜
			setVegetableKind("", 0);
			// The buy view is refreshed only on entry from another tab. For example, with nowIndex
			// 0, switching to 1 sends "action_refreshUI", while a second tap on the buy tab sends
			// nothing.
			if (nowIndex != toIndex) {
				Intent intent_refresh_buyvegetable = new Intent(
						"action_refreshUI");
				sendBroadcast(intent_refresh_buyvegetable);
			}
			nowIndex = toIndex;

			StatService.onEvent(NewPrimaryActivity.this, "homepage_buy_vegetable", "买菜", 1);
			break;
		case 2:
			llfragmentHome.setVisibility(View.GONE);
			llfragmentAllVegetables.setVisibility(View.GONE);
			llfragmentShopCart.setVisibility(View.VISIBLE);
			llfragmentPersonal.setVisibility(View.GONE);
			tvCart.setTextColor(getResources().getColor(R.color.green));
			tvCartImage.setSelected(true);
			// Same rule as the buy tab: tapping the cart twice sends ACTION_REFRESHCART only the
			// first time, because nowIndex is already 2 on the second tap.
			if (nowIndex != toIndex) {
				// 解决刷新数据

				Intent intent_refresh_cat = new Intent(ACTION_REFRESHCART);
				sendBroadcast(intent_refresh_cat);
			}
			nowIndex = toIndex;
			break;
		case 3:
			llfragmentHome.setVisibility(View.GONE);
			llfragmentAllVegetables.setVisibility(View.GONE);
			llfragmentShopCart.setVisibility(View.GONE);
			llfragmentPersonal.setVisibility(View.VISIBLE);
			
			tvMine.setTextColor(getResources().getColor(R.color.green));
			tvMineImage.setSelected(true);

			nowIndex = toIndex;
			break;
		// Unknown indexes leave nowIndex and the containers as they were, but the tab highlights
		// are already cleared above.
		default:
			break;
		}

	}

	/**
	 * 发送广播
	 * 
	 */
	private void sendFreshUIReceiver() {
		// After a location fix, the buy, home and cart views are all told to reload, since their
		// data depends on the stored coordinates.
		Intent intent_refresh_buyvegetable = new Intent("action_refreshUI");
		sendBroadcast(intent_refresh_buyvegetable);

		// 刷新首页
		Intent intent = new Intent(
				"action_fragmentnewhomepage_refrush");
		sendBroadcast(intent);

		Intent intent_refresh_cat = new Intent(ACTION_REFRESHCART);
		sendBroadcast(intent_refresh_cat);

	}

	@Override
	public void onClick(View view) {
		// Each bottom bar sets currentIndex before switching, so the field always matches the last
		// tab that was clicked.
		switch (view.getId()) {
		case R.id.ll_home_page:
			currentIndex = 0;
			switchFragment(currentIndex);
			break;
		case R.id.ll_buy_vegetables:
			Log.e("NewPrimaryActivity", "111111111111111-------"+tvBuyImage.toString());
			currentIndex = 1;
			switchFragment(currentIndex);
			// 百度统计
			StatService.onEvent(this, "ll_buy_vegetables", "首页买生鲜tab", 1);
			// The buy tab therefore records two statistics events: this one and the one inside
			// switchFragment case 1.
			break;
		case R.id.ll_shopping_cart:
			currentIndex = 2;
			switchFragment(currentIndex);
			break;
		case R.id.ll_mine:
			currentIndex = 3;
			switchFragment(currentIndex);
			break;

		default:
			break;
		}

	}

	/**
	 * 返回键双击退出
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Stores when back was released; onKeyDown measures the gap from this release to the next
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// 当前系统时间
			preTime = System.currentTimeMillis();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 当前系统时间
			final long currentTime = System.currentTimeMillis();
			// Worked case: preTime is 0, so a first press at 10000 ms shows the toast. Its release
			// sets preTime to 10100, and a second press at 11000 ms gives a gap of 900, which is
			// 2000 or less, so the activity finishes.
			if (currentTime - preTime > 2 * 1000) {
				// 两次按键的时间间隔 > 2 * 1000
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT)
						.show();
			} else {
				finish();
			}
			// The back press is consumed in both branches, so the default back handling never runs
			// for it.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Left empty; fixes are handled only by the AMapLocation overload below.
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
	 * 监听地址
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		if (amapLocation != null) {
			Log.i("NewPrimaryActivity", "amapLocation.getAMapException().getErrorCode()====="+amapLocation.getAMapException().getErrorCode());
		}
		// An error code of 0 is treated as a valid fix; any other code leaves the stored location
		// and the preferences untouched.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			lat = amapLocation.getLatitude();// geoLat
			lng = amapLocation.getLongitude();
			//APP坐标
			location = new StringBuilder().append(lng).append(",").append(lat).toString();
			// The location string is longitude first, for example lng 120.5 and lat 30.25 give
			// "120.5,30.25".
			App.getInstance().setPoiid(amapLocation.getPoiId());
			Log.e("NewPrimaryActivity", "lat==" + lat+"hhhj"+amapLocation.getPoiId());
			Log.e("NewPrimaryActivity", "lon==" + lng);

			sharedPreferences = getSharedPreferences("lonandlatitude",
					Context.MODE_PRIVATE);
			// The stored coordinates are decimal strings, which GetShopPingCountAsyncTask later
			// reads back as request parameters.
			String gprsCityName = amapLocation.getCity();
			SharedPreferences.Editor edit2 = sharedPreferences.edit();
			edit2.putString("lat", new StringBuilder().append(lat).toString());
			edit2.putString("lon", new StringBuilder().append(lng).toString());
			edit2.putString("city", gprsCityName);

			// String.valueOf turns a null city into the text "null", so the stored address is
			// never a bare null-prefixed concatenation failure.
			edit2.putString("dingweiaddre", new StringBuilder(String.valueOf(gprsCityName))
					.append(amapLocation.getDistrict())
					.append(amapLocation.getAddress()).toString());
			edit2.commit();

			Log.e("NewPrimaryActivity", "lon=lat="
					+ sharedPreferences.getString("lat", "") + "===layyyy=="
					+ sharedPreferences.getString("lon", ""));

			// Sent only after the commit, so receivers that read the preferences see the new
			// coordinates.
			sendFreshUIReceiver();

		}
	}

	/**
	 * Fetches the cart count for the current user and coordinates off the main thread, then
	 * updates the badge in onPostExecute.
	 */
	class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... name) {
			String shopcount = "";
			SharedPreferences sharedPreferences = getSharedPreferences(
					"lonandlatitude", Context.MODE_PRIVATE);
			// Before any fix, both coordinates are empty strings and are sent as they are.
			String lon = sharedPreferences.getString("lon", "");
			String lat = sharedPreferences.getString("lat", "");
			shopcount = HttpData.getShopPingCount(UserInfo.getInstance()
					.getUserId(), lon, lat);
			return shopcount;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String error_msg = "";
			String error_code = "";
			Log.e("NewPrimaryActivity", result+"===获取数量=====");
			// An empty response is reported as a network error, and the badge keeps its previous
			// state.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(NewPrimaryActivity.this,
						getResources().getString(R.string.net_exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jb = new JSONObject(result);
					error_msg = JSONUtils.getString(jb, "error_msg", "");
					error_code = JSONUtils.getString(jb, "error_code", "");
					// Any error_code other than "SUCCESS" leaves the badge unchanged; a missing
					// count reads as 0 and hides it.
					if (error_code.equals("SUCCESS")) {
						int count = JSONUtils.getInt(jb, "count", 0);
						Log.i("cart", "--pp=" + count);
						String userId = UserInfo.getInstance().getUserId();
						// The user id is checked again here because it may have changed while the
						// request was running; the badge shows only for a logged-in user with a
						// positive count.
						if (!TextUtils.isEmpty(userId) && count > 0) {

							tv_circle_num_one.setVisibility(View.VISIBLE);
							tv_circle_num_one.setText(new StringBuilder().append(count).toString());
						} else {
							tv_circle_num_one.setVisibility(View.GONE);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

}
