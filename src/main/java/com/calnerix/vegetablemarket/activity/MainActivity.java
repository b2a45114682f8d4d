/*
 * The home screen builds a right-hand drawer and a market list whose header holds an
 * auto-scrolling image pager. On creation it starts a background update check and a nearby-market
 * lookup for fixed coordinates. The lookup fills marketBeans and hands it to the adapter; tapping
 * a row stores that market's name, id and hot-search text in the "market" preferences and opens
 * HomeActivity. A login broadcast and onResume both refresh the drawer nickname from UserInfo.
 * initLeftRightSliding must run before initView, since initView reads centerView, which the former
 * inflates and sets as the content view.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.AddressListViewAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.MarketBean;
import com.calnerix.vegetablemarket.bean.VillageBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.SystemUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.cycleviewpaper.CycleViewAdMainCyclePager;
import com.calnerix.vegetablemarket.view.cycleviewpaper.ViewFactory;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only call_ly, chose_album and cancel are handled here; every other click, including the drawer
 * menu items, falls through to BaseActivity's onClick.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Rows come from marketBeans through refreshUi, so a list position minus one for the header
	 * indexes both the adapter and marketBeans.
	 */
	private AddressListViewAdapter adapter;
	/**
	 * Root of activity_main, inflated in initLeftRightSliding; initView and the listeners find
	 * their views through it, so it is null until that method has run.
	 */
	private View centerView;
	/**
	 * These three keys live in the "market" preferences file and are written when a market row is
	 * tapped.
	 */
	public static final String KEY_MARKET_NAME = "marketName";
	public static final String KEY_MARKET_ID = "marketId";
	public static final String KEY_MARKET_HOTSEARCH = "marketHotSearch";
	private SharedPreferences pref;
	private SharedPreferences sharedPreferences;
	private App app;
	/**
	 * Village results from the two village tasks; each parsed response clears it first.
	 */
	private List<VillageBean> list = new ArrayList<VillageBean>();
	/**
	 * Markets from the GPS lookup, cleared only on a SUCCESS response and shared with the adapter
	 * as its row data.
	 */
	private List<MarketBean> marketBeans = new ArrayList<MarketBean>();
	/**
	 * Set to fixed values in onCreate just before the market lookup is started with them.
	 */
	private double lat;
	private double lon;
	Marker market1;
	private static final String TAG = "MarketChooseActivity";
	private String version;
	private CommonDialog commondialog;
	private Dialog choseDialog;
	private ListView listview;
	private String isupdate;
	/** 右侧菜单 */
	private DrawerLayout drawerLayout;
	private RelativeLayout rightLayout;
	/** 头像 */
	private ImageView avatar_right;
	/** 用户昵称 */
	private TextView nickname_right;
	/**
	 * Stays 0 unless the scanner button sets 1111; its value at the moment of the click is sent to
	 * LoginActivity as the "flag" extra.
	 */
	private int flag = 0;
	private ImageView cancel;

	private boolean clickFlag = false;
	/**循环系统*/
	private List<ImageView> views = new ArrayList<ImageView>();
	/**本地图片*/
	private List<Drawable> mlistImage = new ArrayList<Drawable>();//声名一个drawableList，为了存放图片
	/**
	 * Pager fragment looked up from the layout in initialize, so it exists only after the content
	 * view has been set.
	 */
	private CycleViewAdMainCyclePager cycleViewPager;
	
	/**
	 * Builds the pager's page views with a copy of the last image in front and a copy of the first
	 * at the end, which lets the pager wrap around. With the two images A and B the views are B,
	 * A, B, A, four pages in all.
	 */
	private void initialize()
	{
		/**图片部分*/
		cycleViewPager = (CycleViewAdMainCyclePager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		
		/**---------------------
		 * 本地图片
		 */
		Drawable drawable = getResources().getDrawable(R.drawable.shouyead);//本地图片资源
		Drawable draw = getResources().getDrawable(R.drawable.shouyead2);//本地图片资源
		mlistImage.add(drawable);
		mlistImage.add(draw);
		if(mlistImage!=null && mlistImage.size()>0)//图片存在时，对图片进行处理
		{
			// Leading copy of the last image; this extra first page is why click positions are
			// shifted by one in cycle mode.
			views.add(ViewFactory.getImageCycleView(this,mlistImage.get(mlistImage.size()-1)));//取集合中最后一张图片
			//中间部分，原集合数据
			for(int i=0;i<mlistImage.size();i++)
			{
				views.add(ViewFactory.getImageCycleView(this,mlistImage.get(i)));
			}
			// Trailing copy of the first image, matching the leading copy at the other end.
			views.add(ViewFactory.getImageCycleView(this, mlistImage.get(0)));//取集合中第一张图片
		}
			
		cycleViewPager.setCycle(true);
		// Views are handed over together with the click listener, so mAdCycleViewListener must
		// already be assigned; as a field initializer it is, before onCreate runs.
		cycleViewPager.setData(views, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(5000);
		cycleViewPager.setIndicatorCenter();
	}
	
	/**
	 * In cycle mode the reported position counts the leading copy, so one is subtracted to get the
	 * mlistImage index; for example position 1 becomes 0, the first image.
	 */
	private CycleViewAdMainCyclePager.ImageCycleViewListener mAdCycleViewListener = new CycleViewAdMainCyclePager.ImageCycleViewListener() {

		@Override
		public void onImageClick(int postion, View imageView) {
			Log.e("MarketChooseActivity", "postion=================" + postion);
			if (cycleViewPager.isCycle()) {
				postion = postion - 1;
			}
		}
	};
	/**
	 * Registered in onCreate and unregistered in onDestroy; it updates the nickname only when the
	 * broadcast carries a non-empty "login" extra.
	 */
	private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action_login_success".equals(intent.getAction())) {
				String login = intent.getStringExtra("login");
				Log.i("tag", "MarketChooseActivity=login=" + login);
				if (!TextUtils.isEmpty(login)) {
					setUserInfo();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLeftRightSliding(savedInstanceState);
		// Preferences that receive the chosen market's name, id and hot-search text in the item
		// click handler.
		pref = App.getContext().getSharedPreferences("market",
				Context.MODE_PRIVATE);
		initView();
		sharedPreferences = App.getContext().getSharedPreferences(
				"location", Context.MODE_PRIVATE);
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			// Holds the installed versionName string, not the numeric code; the update task
			// compares it with the server's "name" field.
			versionCode = pi.versionName;
			Log.e("123", "versionCode==" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The update check and the market lookup run in the background at the same time, and
		// either may finish first; both deliver their results on the main thread.
		CheckAppUpdateTask checkAppUpdateTask = new CheckAppUpdateTask();
		checkAppUpdateTask.execute(new String[] {});
		lat = 32.058147;
		lon = 118.745689;
		// Coordinates go in as strings in lat, lon order; the task hands them on to HttpData in
		// lon, lat order.
		new GetMarketByGpsTask().execute(new String[] { lat + "", lon + "" });
		// Paired with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter("action_login_success");
		registerReceiver(loginSuccessReceiver, filter);
		//百度
		StatService.setAppKey("YOUR_BAIDU_APP_KEY");
		StatService.setSessionTimeOut(30);
		StatService.setOn(this, 1);
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 0);
		StatService.setDebugOn(true);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume in onResume so the analytics session follows the
		// screen.
		StatService.onPause(this);
	}

	/**
	 * 初始化view
	 */
	void initView() {
		app = (App) getApplication();
		app.setFlag(false);
		// Uses centerView, so initLeftRightSliding must already have run.
		listview = (ListView) centerView.findViewById(R.id.lv);
		adapter = new AddressListViewAdapter(this);

		View view = getLayoutInflater().inflate(R.layout.activity_main_item,null);
		// Runs before addHeaderView; it finds the pager fragment through the fragment manager,
		// which works because the content view is already set.
		initialize();
		// The header is added before setAdapter, which keeps it working on platform versions that
		// reject headers added after an adapter is set.
		listview.addHeaderView(view);
		
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				// position 0 is the header view
				if (position != 0) {
					StatService.onEvent(MainActivity.this,
							"MarketItem_MainActivity", "菜场条目_首页",
							1);
					// Gives the adapter the data index, without the header, and invalidates the
					// list so every row is redrawn.
					adapter.setItemIndex(position - 1);
					adapter.notifyDataSetInvalidated();
					Log.i("tag", position + "------arg2------");
					// Position 3, for example, selects marketBeans.get(2), the third market.
					MarketBean marketBean = marketBeans.get(position - 1);
					// Each of the three values is written only when it differs from what is
					// stored; commit writes synchronously, so all three are saved before
					// HomeActivity starts.
					String marketNameStr = pref.getString(
							KEY_MARKET_NAME, "");
					if (!marketBean.getMarket_name().equals(marketNameStr)) {
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(KEY_MARKET_NAME,
								marketBean.getMarket_name()).commit();
					}
					String marketIdStr = pref
							.getString(KEY_MARKET_ID, "");
					if (!marketBean.getId().equals(marketIdStr)) {
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(KEY_MARKET_ID, marketBean.getId())
								.commit();
					}
					String marketHotSearchStr = pref.getString(
							KEY_MARKET_HOTSEARCH, "");
					if (!marketBean.getHotSearch().equals(marketHotSearchStr)) {
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(KEY_MARKET_HOTSEARCH,
								marketBean.getHotSearch()).commit();
					}
					Log.e("123",
							"菜场名1:"
									+ pref.getString(KEY_MARKET_NAME, ""));
					Log.e("123", "菜场id1:" + pref.getString(KEY_MARKET_ID, ""));
					// Always starts HomeActivity, whether or not any preference changed.
					startActivity(new Intent(MainActivity.this,HomeActivity.class));
				}
			}
		});

		// The service-line button goes to onClick, which opens the call dialog.
		centerView.findViewById(R.id.call_ly).setOnClickListener(this);
	}

	/**
	 * 初始化侧滑菜单
	 */
	private void initLeftRightSliding(final Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Once this is the content view, the activity's own findViewById calls below and in
		// initialize can find views from activity_main.
		centerView = getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(centerView);
		drawerLayout = (DrawerLayout) centerView.findViewById(R.id.main_drawlayout);
		centerView.findViewById(R.id.img_gird_home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before checkLogin so that, if the user is not logged in, LoginActivity
				// receives 1111.
				flag = 1111;
				checkLogin(CaptureActivity.class);
			}
		});
		centerView.findViewById(R.id.right_menu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		rightLayout = (RelativeLayout) findViewById(R.id.main_right);
		final int width = SystemUtils.getScreenWidth(this);

			// Sets the drawer layout's right edge to 66% of the screen width, truncated to an int;
			// a 1080-pixel-wide screen gives 712.
			drawerLayout.setRight((int) (width * (0.66)));
		
		// The menu entries all use this activity as listener; their ids are not in onClick's
		// switch, so only BaseActivity's onClick acts on them.
		rightLayout.findViewById(R.id.my_wallet).setOnClickListener(
				this);
		rightLayout.findViewById(R.id.order_center).setOnClickListener(
				this);
		rightLayout.findViewById(R.id.message_center).setOnClickListener(
				this);
		rightLayout.findViewById(R.id.message_tv).setOnClickListener(
				this);
		rightLayout.findViewById(R.id.my_follow).setOnClickListener(
				this);
		rightLayout.findViewById(R.id.setting_right).setOnClickListener(
				this);
		rightLayout.findViewById(R.id.toggle_hand_out).setOnClickListener(
				this);
		avatar_right = (ImageView) rightLayout
				.findViewById(R.id.avatar_right);
		avatar_right.setOnClickListener(this);
		nickname_right = (TextView) findViewById(R.id.nickname_right);

	}
	
	/**
	 * 检查登录状态
	 */
	@Override
	void checkLogin(final Class c) {
		String userId = UserInfo.getInstance().getUserId();
		if (!TextUtils.isEmpty(userId)) {
			startActivity(new Intent(this,c));
		} else {

			if (commondialog == null) {
				commondialog = new CommonDialog(this, R.style.common_ios_dialog);
				commondialog
						.setTitleUnEnable();
				commondialog.setConfirmBtnText("去登录");
				commondialog.setCancelBtnText("取消");
				View.OnClickListener confirmClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(MainActivity.this,
								LoginActivity.class);
						// flag is read when the button is pressed, not when the dialog was built,
						// so it reflects the last screen action.
						in.putExtra("flag", flag);
						Log.i("tag", flag + "--flag_)00--");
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
				commondialog.setTitle("未登录，是否登录?");
			}
			// Shown again on every logged-out call; the dialog is built only the first time.
			commondialog.show();

		}

	}

	@Override
	public void setUserInfo() {
		// Reads the nickname from the UserInfo singleton; called from onResume and from the login
		// broadcast.
		nickname_right.setText(UserInfo.getInstance().getNickename());
	}

	@Override
	public void onClick(View v) {
		// Runs BaseActivity's handling first for every click, including the three ids handled
		// below.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.call_ly:
			StatService.onEvent(this, "call_ly_MainActivity", "客服电话_首页",
					1);
			// Opens the call dialog, which creates choseDialog on first use.
			showDialogChose();
			break;
			
		case R.id.chose_album:
			// ACTION_CALL dials directly rather than opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + "400-000-0000"));
			 startActivity(intent);
			// choseDialog is non-null here because the chose_album button exists only inside that
			// dialog's view.
			choseDialog.dismiss();
			break;
		
		case R.id.cancel:
			if (choseDialog != null) {
				choseDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the login prompt if it was ever built.
		if (commondialog != null)
			commondialog.dismiss();
		super.onDestroy();
		// Matches registerReceiver in onCreate.
		unregisterReceiver(loginSuccessReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Treats a null or empty user id as logged out, the same test checkLogin makes with
		// isEmpty.
		if (UserInfo.getInstance().getUserId() != null
				&& !UserInfo.getInstance().getUserId().isEmpty()) {
			setUserInfo();
		} else {
			nickname_right.setText("您还没有登录");
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	/**
	 * Builds the call dialog once, routes both of its buttons to this activity's onClick, and
	 * shows it.
	 */
	private void showDialogChose() {
		if (choseDialog == null) {
			choseDialog = new Dialog(this, R.style.dialog);
				View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_call, null);
					view.findViewById(R.id.chose_album).setOnClickListener(
							this);
					view.findViewById(R.id.cancel).setOnClickListener(this);
				
			
			// Touching outside the content closes the dialog, just as the cancel button does.
			choseDialog.setCanceledOnTouchOutside(true);
			choseDialog.setContentView(view);
			Window win = choseDialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			// Both dimensions are MATCH_PARENT, so the dialog window fills the screen.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
		}
			choseDialog.show();
	}
	
	private String versionCode;
	/**
	 * Set by the update task and read later when an update button is pressed, so the value from
	 * the latest response is used.
	 */
	private String installUrl;

	/**
	 * Fetches update information in the background and, on the main thread, shows either a forced
	 * or an optional update prompt.
	 */
	private class CheckAppUpdateTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = HttpData.updateApp();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response does nothing; a JSON parse error is only printed.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.i("1-25", "===main,update,jsonObject=" + jsonObject);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS")) {
						String arrStr = JSONUtils.getString(jsonObject,
								"modelList", "");
						JSONArray array = new JSONArray(arrStr);
						if (array.length() > 0) {
							// Each entry overwrites version, installUrl and isupdate, so with two
							// entries the second one's values are used.
							for (int i = 0; i < array.length(); i++) {
								JSONObject ob = array.getJSONObject(i);
								version = JSONUtils.getString(ob, "name", "");
								installUrl = JSONUtils.getString(ob, "url", "");
								isupdate = JSONUtils
										.getString(ob, "isupdate", "");
							}
						}
						
						// A prompt appears only while this screen is open, when the server name
						// differs from the installed versionName and a download URL is present. An
						// empty modelList leaves the fields from any earlier run, or null.
						if (!isFinishing() && !versionCode.equals(version) && !TextUtils.isEmpty(installUrl)) {
							// "1" means a forced update
							if(isupdate.equals("1")) {
								// Forced update: a single button opens the download URL and then
								// finishes this activity.
								DialogTool.createConfirmUpdateDialog(
										MainActivity.this, "温馨提示",
										"发现新版本"
												+ version + "，请更新", "更新",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												Uri uri = Uri
														.parse(installUrl);
												Intent intent = new Intent(
														Intent.ACTION_VIEW,
														uri);
												startActivity(intent);
												finish();
											}
										}, -1).show();
							} else {
								// Optional update: "更新" opens the URL, and "取消" has a null
								// listener, so it only closes the dialog.
								DialogTool.createConfirmDialog(
										MainActivity.this, "温馨提示",
										"发现新版本" + version + "，是否更新？", "更新",
										"取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												Uri uri = Uri
														.parse(installUrl);
												Intent intent = new Intent(
														Intent.ACTION_VIEW,
														uri);
												startActivity(intent);
											}
										}, null, -1).show();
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
		}

	}

	/**
	 * Looks up villages near a point. It takes lat and lon in that order and passes them to
	 * HttpData in lon, lat order, then fills list with VillageBeans; missing fields default to ""
	 * and 0.0.
	 */
	private class GetXiaoquByGpsTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String lat = params[0];
			String lon = params[1];
			String result = HttpData.getXiaoquByGps(lon, lat);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("TEST", String.valueOf(result));
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					// Cleared before the error code is checked, so any parsed response that is not
					// SUCCESS leaves list empty.
					list.clear();
					if (errorCode.equals("SUCCESS")) {

						JSONArray jsonArray = JSONUtils.getJSONArray(
								jsonObject, "modelList");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								VillageBean villageBean = new VillageBean();
								JSONObject ob = jsonArray.getJSONObject(i);
								villageBean.setVillage_name(JSONUtils
										.getString(ob, "village_name", ""));
								villageBean.setAddress(JSONUtils.getString(ob,
										"address", ""));
								villageBean.setLat(JSONUtils.getDouble(ob,
										"lat", 0.0));
								villageBean.setLng(JSONUtils.getDouble(ob,
										"lng", 0.0));
								list.add(villageBean);
								Log.e("marketAddress", "village_name=="
										+ villageBean.getVillage_name()
										+ "address"
										+ villageBean
												.getAddress());
							}

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes a city name and a village name, sends them with the fixed "1" and "10" arguments, and
	 * fills list the same way as GetXiaoquByGpsTask.
	 */
	private class GetVillageListTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String cityName = params[0];
			String villageName = params[1];
			String result = HttpData.getVillageList(cityName, villageName, "1",
					"10");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					list.clear();
					if (errorCode.equals("SUCCESS")) {

						JSONArray jsonArray = JSONUtils.getJSONArray(
								jsonObject, "modelList");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								VillageBean marketBean = new VillageBean();
								JSONObject ob = jsonArray.getJSONObject(i);
								marketBean.setVillage_name(JSONUtils.getString(
										ob, "village_name", ""));
								marketBean.setAddress(JSONUtils.getString(ob,
										"address", ""));
								marketBean.setLat(JSONUtils.getDouble(ob,
										"lat", 0.0));
								marketBean.setLng(JSONUtils.getDouble(ob, "lng",
										0.0));
								list.add(marketBean);
								Log.e("marketAddress", "village_name=="
										+ marketBean.getVillage_name()
										+ "address"
										+ marketBean.getAddress());
							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
	/**
	 * Fetches markets for a point; its params are lat then lon as strings, and HttpData receives
	 * them as lon, lat.
	 */
	private class GetMarketByGpsTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String lat = params[0];
			String lon = params[1];

			String result = HttpData.getMarketByGps(lon, lat);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "ERROR");
					if (errorCode.equals("SUCCESS")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject,
								"modelList");

						// Cleared only on SUCCESS; a failed response keeps the markets from any
						// earlier run.
						marketBeans.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							
							String market_name = JSONUtils.getString(jsonArray.getJSONObject(i), "market_name", "");
							String address = JSONUtils.getString(jsonArray.getJSONObject(i), "address", "");
							String id = JSONUtils.getString(jsonArray.getJSONObject(i), "id", "");
							// Coordinates are kept as strings here, unlike the doubles stored in
							// VillageBean.
							String lng = JSONUtils.getString(jsonArray.getJSONObject(i), "lng", "");
							String lat = JSONUtils.getString(jsonArray.getJSONObject(i), "lat", "");
							String hotSearch = JSONUtils.getString(jsonArray.getJSONObject(i), "hot_search", "");
							MarketBean marketBean = new MarketBean();
							marketBean.setId(id);
							marketBean.setMarket_name(market_name);
							marketBean.setAddress(address);
							marketBean.setLat(lat);
							marketBean.setLon(lng);
							marketBean.setHotSearch(hotSearch);
							marketBeans.add(marketBean);
							Log.i("tag", marketBeans.size() + "--size--");
							// Runs after each added entry, so for n entries the adapter is
							// refreshed n times, each time with the list grown by one.
							adapter.refreshUi(marketBeans);
							adapter.notifyDataSetChanged();
						}
						for (MarketBean MarketBean : marketBeans) {
							Log.i("tag",MarketBean.getMarket_name() + "*********************");
						}

					} else {
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						// showMsg comes from BaseActivity.
						showMsg(errorMsg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

}
