/*
 * Hosts the app's main screen: a bottom bar of tabs, each a child layout whose first view is an
 * icon and second a label, paired by position with the home, all-vegetables, cart and personal
 * fragments. onCreate builds the fragment list and adds only the starting fragment, wires tab
 * clicks, then registers two receivers; the other fragments are added the first time they are
 * shown. Tab clicks, the page-switch broadcast, setNowIndex and setVegetableKind recolor the tabs,
 * and all but setVegetableKind with pageType 0 go through switchFragment, which records the shown
 * page in nowIndex. A background task fetches the cart count on each resume and on each
 * add-to-cart broadcast to drive the count badge.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.newbuyvegetable.fragment.FragmentNewAllVegetables;
import com.calnerix.vegetablemarket.primary.fragment.FragmentAllVegetables;
import com.calnerix.vegetablemarket.primary.fragment.FragmentHome;
import com.calnerix.vegetablemarket.primary.fragment.FragmentPersonal;
import com.calnerix.vegetablemarket.primary.fragment.FragmentShopCart;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrimaryActivity extends FragmentActivity {
	private static final String TAG = PrimaryActivity.class.getSimpleName();

	public static final String KEY_MARKET_ID = "marketId";
	public static final String KEY_MARKET_NAME = "marketName";
	public static final String KEY_MARKET_HOTSEARCH = "marketHotSearch";

	/**
	 * Intent action that mCartBroadcastReceiver listens for; each broadcast carrying it reruns the
	 * cart-count request.
	 */
	public static String ACTION_ADDCART = "AddShopPingObject";

	private Context mContext = PrimaryActivity.this;
	/**
	 * Ordered by tab position as filled by initFragments: 0 home, 1 all vegetables, 2 cart, 3
	 * personal; tab tags, choosePage and nowIndex all index into it.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<LinearLayout> linearViews = new ArrayList<LinearLayout>();// 标签
	/**
	 * Index switchFragment treats as the shown page: it hides fragments.get(nowIndex) before
	 * showing the target, so this has to track the visible page.
	 */
	private int nowIndex = 0;

	private FragmentManager fragmentManager = null;
	private LinearLayout llHome;// ,,市场按钮布局
	private LinearLayout llAllVegetables;// 全部菜品按钮布局
	private LinearLayout llShopCart;// 购物车按钮布局
	private LinearLayout llPersonal;// 个人中心按钮布局
	private FragmentHome fragmentHome;// 首页
	private FragmentAllVegetables fragmentAllVegetables;// 全部蔬菜
	private FragmentShopCart fragmentShopCart;// 购物车
	private FragmentPersonal fragmentPersonal;// 个人中心
	private LinearLayout ll_include_bottom_home_tabs;
	/**
	 * Action of the page-switch broadcast handled by mHomeBroadcastReceiver.
	 */
	private String ACTION_NAME_HOME = "go to homepage";
	/**
	 * Starting tab from the intent's choosePage extra; initData and intTabs index with it
	 * unchecked, so it must be a valid tab position.
	 */
	private int choosePage = 0;// 0:marketfragment
	/**
	 * Actions broadcast on cart and personal tab clicks so those pages can reload.
	 */
	private String ACTION_REFRESHCART = "refreshCartFragment";
	private String ACTION_REFRESHPERSONAL = "refreshPersonalFragment";
	private TextView tv_circle_num_one;
	private SharedPreferences pref;
	private App app = App.getInstance();

	// 接收切换页面的广播
	public BroadcastReceiver mHomeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The target tab arrives as a string extra; a missing or non-numeric value makes
			// parseInt throw NumberFormatException (null included), and the broadcast is ignored.
			String count = arg1.getStringExtra("count");
			Log.i("count", "---count=" + count);
			int index;
			try {
				index = Integer.parseInt(count);
			} catch (NumberFormatException e) {
				return;
			}
			// Out-of-range indices are dropped so neither the fragment list nor the tab bar is
			// read past its end; with four tabs, count=4 returns here.
			if (index < 0 || index >= fragments.size()
					|| index >= ll_include_bottom_home_tabs.getChildCount()) {
				return;
			}
			nowIndex = index;
			changePage(nowIndex);
		}
	};
	
	/**
	 * Keeps a single listener; a later call replaces the earlier one.
	 */
	public void setOnActivityResultListener(onActivityResultListener listener) {
		this.resultlistener = listener;
	}
	
	private onActivityResultListener resultlistener;
	
	
	/**
	 * @category 响应addcart接口的刷新购物车请求,,
	 */
	public BroadcastReceiver mCartBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Each broadcast starts a new task, so several requests can be in flight and whichever
			// finishes last sets the badge.
			new GetShopPingCountAsyncTask().execute();
		}
	};
	
	
	public interface onActivityResultListener{
		public void onResultlistener(int requestCode, int resultCode, Intent data);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the listener before the default handling, with no check, so a listener
		// must be set before any started activity returns a result.
		resultlistener.onResultlistener(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary);

		pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
		// Holds the vegetable kind that setVegetableKind writes.
		vegetableKindPref = App.getContext().getSharedPreferences("vegetableKind", Context.MODE_PRIVATE);
		// nowIndex starts at the first page so the first switchFragment hides the fragment that
		// initData added.
		choosePage = getIntent().getIntExtra("choosePage", 0);
		nowIndex = choosePage;

		// Order matters: initData creates the fragment manager and adds the first page, intTabs
		// fills linearViews and ll_include_bottom_home_tabs, and only then are receivers
		// registered, since mHomeBroadcastReceiver reads the tab bar.
		initData();
		intTabs();
		registerBoradcastReceiver();

		// 百度统计:
		StatService.setAppKey("cc53ad1a5f");

		// 设置session间隔时间
		StatService.setSessionTimeOut(30);// 设置为30秒
		StatService.setOn(this, 1);

		// 设置发送接口(可选)
		StatService.setLogSenderDelayed(0);

		// 发送策略: 启动时发送
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 0);

		// 调试开关
		StatService.setDebugOn(true);
	}

	/**
	 * 当页面失去焦点调用
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("activity", "---onPause--");
		// 统计
		StatService.onPause(this);
	}

	/**
	 * 自定义函數
	 * 
	 * @category 注冊接受刷新欽點的接口,,
	 */
	public void registerBoradcastReceiver() {
		// 接受主页面的接口--------------
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_HOME);
		// 注册广播
		registerReceiver(mHomeBroadcastReceiver, myIntentFilter);

		// -----接受加入购物车的接口------------------
		IntentFilter myIntentFilter_cart = new IntentFilter();
		myIntentFilter_cart.addAction(ACTION_ADDCART);
		// 注册广播
		registerReceiver(mCartBroadcastReceiver, myIntentFilter_cart);
	}

	protected void onDestroy() {
		// Both receivers registered in onCreate are removed here, pairing each registration with
		// one unregistration.
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mHomeBroadcastReceiver);
		// 注销广播
		unregisterReceiver(mCartBroadcastReceiver);
	};

	/**
	 * 初始化tabs
	 */
	private void intTabs() {
		// Every child of the bar becomes a tab with its position as tag; the code assumes each
		// child is a LinearLayout with the icon at child 0 and the label TextView at child 1.
		ll_include_bottom_home_tabs = (LinearLayout) findViewById(R.id.ll_include_bottom_home_tabs);
		// ll_include_bottom_home_tabs:底部的标签布局
		tv_circle_num_one = (TextView) findViewById(R.id.tv_circle_num_one);
		// for循环显示主页面的tab
		for (int i = 0; i < ll_include_bottom_home_tabs.getChildCount(); i++) {
			final 	LinearLayout layout = (LinearLayout) ll_include_bottom_home_tabs
					.getChildAt(i);
			linearViews.add(layout);
			layout.setTag(i);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 先把增加一个标签的字体颜色变为灰色
					for (int i = 0; i < linearViews.size(); i++) {
						((TextView) linearViews.get(i).getChildAt(1))
								.setTextColor(getResources().getColor(
										R.color.activity_primary_tab_normal));
						// 修改图片为正常时的图标
						linearViews.get(i).getChildAt(0).setSelected(false);
					}
					// 改变当前的标签为绿色
					((TextView) layout.getChildAt(1)).setTextColor(getResources()
							.getColor(R.color.green));
					layout.getChildAt(0).setSelected(true);
					// The tag set above gives the tab position, which picks the refresh action and
					// the fragment to show.
					int index = (Integer) layout.getTag();
					if (index == 0) {
						// 0初始
						fragmentHome.refrushHomePage();
					}
					// An empty kind with pageType 0 saves the empty kind, broadcasts it on
					// ACTION_VEGETABLE_KIND and re-highlights tab 1.
					if (index == 1) {
						// 1刷新全部菜品接口
						FragmentNewAllVegetables instance = new FragmentNewAllVegetables ();
						instance.setChange(index +"");
						setVegetableKind("", 0);
						
					}
					if (index == 2) {
						// 2刷新购物车接口
						Intent intent_refresh_cat = new Intent(ACTION_REFRESHCART);
						mContext.sendBroadcast(intent_refresh_cat);
					}
					if (index == 3) {
						// 3刷新个人中心接口
						Intent intent_refresh_person = new Intent(
								ACTION_REFRESHPERSONAL);
						mContext.sendBroadcast(intent_refresh_person);
					}	

					
					
					// The App instance is told the chosen tab before the switch; onResume reports
					// nowIndex the same way.
					app.setSwitchFrgment(index);
					
					// setVegetableKind with pageType 0 does not touch nowIndex, so switchFragment
					// still hides the page that was shown before the click.
					switchFragment(index);
				}
			});
		}
		// 第一个标签字体变色---进来默认显示第一个fragment
		((TextView) linearViews.get(choosePage).getChildAt(1)).setTextColor(getResources()
				.getColor(R.color.green));
		// 修改图片为选中时的图标
		linearViews.get(choosePage).getChildAt(0).setSelected(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
		// 请求网络，显示购物车个数
		new GetShopPingCountAsyncTask().execute();

		app.setSwitchFrgment(nowIndex);
	}

	/**
	 * 隐藏当前fragment，显示下目标fragment
	 * 
	 * @param toIndex
	 */
	private void switchFragment(int toIndex) {
		// Fragments are added lazily: the first visit adds the target to the container, later
		// visits only show it; e.g. going from 0 to 2 the first time hides home, adds the cart and
		// sets nowIndex to 2.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(fragments.get(nowIndex));

		Fragment fragment = fragments.get(toIndex);
		if (!fragment.isAdded()) {
			transaction.add(R.id.ll_primary_fragments, fragment);
		} else {
			transaction.show(fragment);
		}
		// commitAllowingStateLoss lets a switch run after state is saved, at the cost of the
		// change being lost if the activity is restored from that state.
		transaction.commitAllowingStateLoss();
		nowIndex = toIndex;
	}

	private void initData() {
		initFragments();
		fragmentManager = getSupportFragmentManager();
		// Only the starting page is added here; the rest are added by switchFragment on first
		// visit.
		fragmentManager
				.beginTransaction()
				.add(R.id.ll_primary_fragments, fragments.get(choosePage))
				.commitAllowingStateLoss();
	}

	private void initFragments() {
		if (fragmentHome == null) {
			fragmentHome = FragmentHome.getInstance();
		}
		if (fragmentAllVegetables == null) {
			fragmentAllVegetables = FragmentAllVegetables.getInstance();
		}
		if (fragmentShopCart == null) {
			fragmentShopCart = FragmentShopCart.getInstance();
		}
		if (fragmentPersonal == null) {
			fragmentPersonal = FragmentPersonal.getInstance();
		}
		// Insertion order defines the tab indices and must match the order of the bar's children.
		fragments.add(fragmentHome);
		fragments.add(fragmentAllVegetables);
		fragments.add(fragmentShopCart);
		fragments.add(fragmentPersonal);
	}

	/**
	 * 改变主页面显示的什么
	 * 
	 * @param nowIndex
	 */
	private void changePage(int nowIndex) {
		Log.i("count", "---count,11=" + nowIndex);
		// 先把增加一个标签的字体颜色变为灰色
		for (int i = 0; i < linearViews.size(); i++) {
			((TextView) linearViews.get(i).getChildAt(1)).setTextColor(getResources()
					.getColor(R.color.activity_primary_tab_normal));
			// 修改图片为正常是的图标
			linearViews.get(i).getChildAt(0).setSelected(false);
		}
		LinearLayout layout = (LinearLayout) ll_include_bottom_home_tabs
				.getChildAt(nowIndex);
		// 改变当前的标签为绿色
		((TextView) layout.getChildAt(1)).setTextColor(getResources().getColor(
				R.color.green));
		// 修改图片为选中是的图标
		layout.getChildAt(0).setSelected(true);
		switchFragment(nowIndex);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("activity", "---onStop--");

	}

	// 连按两次退出应用
	private boolean isExit;
	/**
	 * Time of the last back-key release; it starts at 0, so the first press is always more than
	 * 2000 ms later and only shows the prompt.
	 */
	private long preTime = 0;
	private SharedPreferences vegetableKindPref;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Example: a release at 10000 ms sets preTime; a press at 11500 ms is 1500 ms
				// later and finishes, while one at 12500 ms shows the prompt again. Both paths
				// return true, so the default back handling never runs.
				long curTime = System.currentTimeMillis();
				if (curTime - preTime > 2000) {// 如果第二次按返回键时间大于2秒
					Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// Recording on release measures the gap from the end of the previous press.
				preTime = System.currentTimeMillis();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	public static final String ACTION_VEGETABLE_KIND = "action_vegetable_kind";

	/**
	 * pageType 1 switches to the all-vegetables page through changePage; pageType 0 only
	 * highlights tab 1 without changing the shown fragment; other values leave the tabs alone. In
	 * each case the kind is broadcast with page_type fixed at 0 and stored under vegetableKind
	 * with a synchronous commit.
	 */
	public void setVegetableKind(String kindId, int pageType) {
		if (pageType == 1) {
			changePage(1);
		} else if (pageType == 0) {
			// 先把增加一个标签的字体颜色变为灰色
			for (int i = 0; i < linearViews.size(); i++) {
				((TextView) linearViews.get(i).getChildAt(1))
						.setTextColor(getResources().getColor(
								R.color.activity_primary_tab_normal));
				// 修改图片为正常是的图标
				linearViews.get(i).getChildAt(0).setSelected(false);
			}
			LinearLayout layout = (LinearLayout) ll_include_bottom_home_tabs
					.getChildAt(1);
			// 改变当前的标签为绿色
			((TextView) layout.getChildAt(1)).setTextColor(getResources().getColor(
					R.color.green));
			// 修改图片为选中是的图标
			layout.getChildAt(0).setSelected(true);
		}

		Intent intent = new Intent(ACTION_VEGETABLE_KIND);
		intent.putExtra("page_type", 0);
		intent.putExtra("vegetable_kind", kindId);

		sendBroadcast(intent);

		SharedPreferences.Editor edit = vegetableKindPref.edit();
		edit.putString("vegetableKind", kindId);
		edit.commit();
	}

	public static final String ACTION_CHANGE_STRING = "change";

	/**
	 * Selects a tab from other code; unlike the broadcast path, the index is not range-checked.
	 */
	public void setNowIndex(int index) {
		this.nowIndex = index;
		changePage(index);
	}

	/**
	 * 统计购物车商品总个数
	 * 
	 */
	class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// 读取SharedPreferences里面的经纬度信息
			SharedPreferences sharedPreferences = getSharedPreferences(
					"lonandlatitude", Context.MODE_PRIVATE);

			// Longitude and latitude come from the lonandlatitude preferences, as empty strings
			// when absent, and are sent with the current user id.
			String result = HttpData.getShopPingCount(UserInfo.getInstance()
					.getUserId(), sharedPreferences.getString("lon", ""),
					sharedPreferences.getString("lat", ""));
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty or null response counts as a network failure and leaves the badge as it
			// was.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.net_exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					JSONUtils.getString(json, "error_msg", "");
					String resultCode = JSONUtils.getString(json, "error_code", "");

					// Any error_code other than SUCCESS leaves the badge unchanged; count defaults
					// to 0 when missing.
					if (resultCode.equals("SUCCESS")) {// 获取数据成功
						// 获取商品的总个数
						int count = JSONUtils.getInt(json, "count", 0);
						Log.i("cart", "--pp=" + count);

						// 设置购物车个数
						if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())
								|| count <= 0) {
							tv_circle_num_one.setVisibility(View.GONE);
						} else {
							tv_circle_num_one.setVisibility(View.VISIBLE);
							// 购物车商品总个数
							tv_circle_num_one.setText(count + "");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
