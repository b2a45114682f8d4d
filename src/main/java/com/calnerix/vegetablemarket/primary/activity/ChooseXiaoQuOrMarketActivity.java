/*
 * Lets the user pick a delivery location. The "homeorshop" intent extra decides whether the pager
 * holds XiaoQuFragment and MarketFragment under the home header, or only XiaoQuFragment under the
 * shop header. The radio group and the pager keep each other in step through onCheckedChanged and
 * onPageSelected. A location cached in the "lonandlatitude" preferences fills the city label and
 * is passed to the search and locate screens; a non-zero result from either one also closes this
 * activity. GetCityListTask loads city names in the background into listCityList, and the city
 * popup's item clicks read that list by position.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.CityListItem;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.primary.fragment.MarketFragment;
import com.calnerix.vegetablemarket.primary.fragment.XiaoQuFragment;
import com.calnerix.vegetablemarket.shoppingcart.activity.CityListPopWindow;
import com.calnerix.vegetablemarket.shoppingcart.activity.LocationAddressActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.SearchAddressShoppingCartActivity;
import com.calnerix.vegetablemarket.shoppingcart.adapter.ConsigneeAddressAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.InnerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送货上门 到小区菜场位置选择
 *
 */
public class ChooseXiaoQuOrMarketActivity extends NewBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, CityListPopWindow.OnListCityActionListener {
	public static final String ACTION_NAME = "com.calnerix.receiveaddress";
	private InnerViewPager viewPagerXiaoquOrMarket;
	private EditText editAddress;//搜索框
	private RelativeLayout rlShopping;//定位地址
	private RelativeLayout rlHome,rvLocation;
	private RadioGroup rgXiaoQuOrMarket;
	private RadioButton rbXiao,rbMarket;
	private List<Fragment> mListXiaoquOrMarket;
	/**
	 * Holds the "homeorshop" extra: "home" gives two pages, "shop" gives one, and null or any
	 * other value leaves the pager with no pages.
	 */
	private String flagXuOrMarket;
	public final static String TAG="ChooseXiaoQuOrMarketActivity";
	private App app;// 保存全局信息
	private SharedPreferences sp;
	private SharedPreferences sharedPreferences;
	private LocationManagerProxy mLocationManagerProxy;
	private String lon, lat;
	private String gprsCityName;
	/**
	 * Filled only by ConginessAddressTask, which appends each successful page of parsed results.
	 */
	private List<QueryAddressBean> listQueryAddress=new ArrayList<QueryAddressBean>();
	private String ACTION = "com.calnerix.homeaddress";
	private TextView tvCityhome,tvCityshop;
	/**
	 * Inflated with no parent and never added to this screen's layout; it is only handed to each
	 * CityListPopWindow that is created.
	 */
	private View centerView;//中间布局
	/**
	 * When this is "market", onCreate checks the right-hand tab after the pager has been set up.
	 */
	private String xiaoQuOrMarket;
	/**
	 * Filled asynchronously by GetCityListTask; onItemClick indexes into it, so it stays empty
	 * until that task succeeds.
	 */
	private List<String> listCityList=new ArrayList<>();
	private ConsigneeAddressAdapter adapter;// 收货地址adapter
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 首页点击菜场跳转xiaoQuOrMarket =market
		super.onCreate(savedInstanceState);
		xiaoQuOrMarket=getIntent().getStringExtra("xiaoQuOrMarket");
		setContentView(R.layout.activity_choose_xiaoqu_or_market);
		centerView = getLayoutInflater().inflate(R.layout.fragment_delivery_door, null);
		if (getIntent()!=null) {
			// "home" means the screen was opened from the front page to choose a compound or
			// market; "shop" means it was opened to locate an address.
			flagXuOrMarket =getIntent().getStringExtra("homeorshop");
			Log.i(TAG, "HOME--OR--SHOPING"+flagXuOrMarket);//home 首页到小区送货上门  shop到定位地址
		}
		// Order matters: findViewById binds the headers and registers listeners, initView reads
		// the header views and builds the pager, and only then can checking rbMarket fire
		// onCheckedChanged and move the pager to page 1.
		findViewById();
		initView();
		if ("market".equals(xiaoQuOrMarket)) {
			rbMarket.setChecked(true);
		}
		Log.i("tag", UserInfo.getInstance().getUserId()+"---www=---");//用户id
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * A no-argument overload, separate from Activity.findViewById(int), which it calls. It
	 * registers this activity as the listener of both the radio group and the pager so that either
	 * one can drive the other.
	 */
	public void findViewById() {
		viewPagerXiaoquOrMarket=(InnerViewPager) findViewById(R.id.viewpager_xiaoqo_caichang);
		rlShopping=(RelativeLayout) findViewById(R.id.rl_shop);//到家时的定位
		rlHome=(RelativeLayout) findViewById(R.id.rl_home);//到家时选择小区 和同城到家
		tvCityhome=(TextView)findViewById(R.id.iv_public_new_title_text);//城市定位home
		tvCityshop=(TextView)findViewById(R.id.iv_public_new_title_text_sp);//城市定位shop
		rgXiaoQuOrMarket=(RadioGroup) findViewById(R.id.rg_public_radio_group);
		rbXiao=(RadioButton) findViewById(R.id.rb_public_radio_left);
		rbMarket=(RadioButton) findViewById(R.id.rb_public_radio_right);
		rgXiaoQuOrMarket.setOnCheckedChangeListener(this);
		viewPagerXiaoquOrMarket.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		Log.i("==tag", App.getInstance().getFlag()+"--actiivty");
	}

	public void initView() {
	XiaoQuFragment xiaoQuFragment = new XiaoQuFragment(flagXuOrMarket);
	MarketFragment marketFragment = new MarketFragment(this);
	mListXiaoquOrMarket = new ArrayList<Fragment>();
	// Both fragments are built every time, but only the ones added to the list are ever shown; the
	// adapter's getCount is the list size, which is 2, 1 or 0.
	if (!TextUtils.isEmpty(flagXuOrMarket)) {
		if (flagXuOrMarket.equals("home")) { //首页选择菜场跳转传过来的参数home
			// Only the shop header is hidden here, so rlHome keeps the visibility set in the
			// layout.
			rlShopping.setVisibility(View.GONE);
			mListXiaoquOrMarket.add(xiaoQuFragment);
			mListXiaoquOrMarket.add(marketFragment);
		}else if (flagXuOrMarket.equals("shop")) {  //传过来的参数shop  定位地址 
			rlHome.setVisibility(View.GONE);
			rlShopping.setVisibility(View.VISIBLE);
			mListXiaoquOrMarket.add(xiaoQuFragment);
		}
	}
	// The adapter reads mListXiaoquOrMarket directly, so the list has to be complete before
	// setAdapter.
	MyPagerAdapter myPageAdapter = new MyPagerAdapter(getSupportFragmentManager());
	viewPagerXiaoquOrMarket.setAdapter(myPageAdapter);

	app = (App) getApplication();
	sp = getSharedPreferences("list", MODE_PRIVATE);
	editAddress=(EditText)findViewById(R.id.edtTxt_address);
	rvLocation=(RelativeLayout) findViewById(R.id.rv_location);
	sharedPreferences = getSharedPreferences("lonandlatitude", MODE_PRIVATE);
	// Both coordinates default to "" when nothing is cached, and those empty strings are later
	// passed to LocationAddressActivity as they are.
	lon = sharedPreferences.getString("lon", "");//经度
	lat = sharedPreferences.getString("lat", "");//维度
	gprsCityName = sharedPreferences.getString("city", "");//当前城市
	Log.i(TAG, lon + lat + gprsCityName + "---获取定位结果");
	// Only the header left visible by the branch above gets the cached city; an empty cached name
	// gives an empty label.
	if(rlHome.getVisibility()== View.VISIBLE){
		tvCityhome.setText(gprsCityName);
	}else if (rlShopping.getVisibility() ==View.VISIBLE) {
		tvCityshop.setText(gprsCityName);
	}
	editAddress.setOnClickListener(this);
	rvLocation.setOnClickListener(this);
	findViewById(R.id.iv_public_new_title_back).setOnClickListener(this);
	findViewById(R.id.iv_public_new_title_back_sp).setOnClickListener(this);
    findViewById(R.id.button_home_arrow_sp).setOnClickListener(this);
	findViewById(R.id.button_home_arrow).setOnClickListener(this);
	findViewById(R.id.rl_city_listss).setOnClickListener(this);
	findViewById(R.id.ll_citylist).setOnClickListener(this);
	// With focus disabled, a tap on the box reaches onClick and opens the search screen instead of
	// the soft keyboard.
	editAddress.setFocusable(false);
	editAddress.setFocusableInTouchMode(false);
	editAddress.clearFocus();//当切换到这个界面时，搜索框取消焦点

	// Runs once per creation; until its onPostExecute adds names, listCityList is empty.
	new GetCityListTask().execute();
}
	
	@Override
	public void onClick(final View v) {
		int i=v.getId();
		switch (i) {
		case R.id.iv_public_new_title_back:
			finish();
			break;
		case R.id.rl_city_listss://切换城市项 home
			// Each of the four city cases builds a new popup with this activity as its listener:
			// two are for the home header and two for the shop header.
			CityListPopWindow popWindow= new CityListPopWindow(this, centerView);
			popWindow.setOnCityListActionListener(this);
			popWindow.show();
			break;
		case R.id.button_home_arrow:
			CityListPopWindow popwin=new  CityListPopWindow(this, centerView);
			popwin.setOnCityListActionListener(this);
			popwin.show();
			break;
		case R.id.iv_public_new_title_back_sp:
			finish();
			break;
		case R.id.ll_citylist://切换城市项  shop
			CityListPopWindow pop= new CityListPopWindow(this, centerView);
			pop.setOnCityListActionListener(this);
			pop.show();
			break;
		case R.id.button_home_arrow_sp://切换城市 shop
			CityListPopWindow popw= new CityListPopWindow(this, centerView);
			popw.setOnCityListActionListener(this);
			popw.show();
			break;
		case R.id.edtTxt_address://点击进入搜索
			// Logs one search-click event, clears the global changemarket flag, and starts the
			// search screen with request code 1000 and the current flag.
			StatService.onEvent(ChooseXiaoQuOrMarketActivity.this,"search_address","搜索点击量",1);
			Intent intent = new Intent(this, SearchAddressShoppingCartActivity.class);
			intent.putExtra("new",2);
			intent.putExtra("flag", flagXuOrMarket);
			App.getInstance().setChangemarket(false);
			startActivityForResult(intent,1000);
			break;
			
		case R.id.rv_location://点击进入定位当前地址
			StatService.onEvent(ChooseXiaoQuOrMarketActivity.this,"location_address","定位当前地址点击量",1);
			Intent in = new Intent(this, LocationAddressActivity.class);
			// Passes the cached coordinate strings, which may be empty, along with the flag;
			// request code 2000 tells this result apart from the search result, although
			// onActivityResult does not check it.
			in.putExtra("lat", lat);
			in.putExtra("lon", lon);
			in.putExtra("new",111);
			in.putExtra("flag", flagXuOrMarket);
			App.getInstance().setChangemarket(false);
			Log.i("tag", lat+lon+"传值-----");
			startActivityForResult(in,2000);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
		// The request code is ignored. Any non-zero result, such as RESULT_OK (-1), closes this
		// screen as well, while RESULT_CANCELED (0), for example from pressing back, keeps it
		// open.
		if(resultCode!=0){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {//两个tab设置的点击事件
		// Each branch restyles both buttons and moves the pager. onPageSelected then re-checks the
		// same button; since it is already checked, that does not trigger this callback again, so
		// the loop stops.
		switch (checkedId) {
		case R.id.rb_public_radio_left:
			//按钮
			rbXiao.setTextColor(getResources().getColor(R.color.green));
			rbMarket.setTextColor(getResources().getColor(R.color.white));
			rbXiao.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left));
			rbMarket.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right_checked));
			viewPagerXiaoquOrMarket.setCurrentItem(0);
			break;
		case R.id.rb_public_radio_right:
		    // Logged every time the right tab becomes checked, including the programmatic check in
		    // onCreate and a swipe to page 1.
		    StatService.onEvent(ChooseXiaoQuOrMarketActivity.this, "choose_market", "定位选择菜场tab",1);
		    
			rbMarket.setTextColor(getResources().getColor(R.color.green));
			rbXiao.setTextColor(getResources().getColor(R.color.white));
			rbXiao.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left_checked));
			rbMarket.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right));
			viewPagerXiaoquOrMarket.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Serves fragments straight from mListXiaoquOrMarket by position; FragmentPagerAdapter keeps
	 * each created fragment in the fragment manager instead of calling getItem again.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return mListXiaoquOrMarket.get(arg0);
		}

		@Override
		public int getCount() {
			return mListXiaoquOrMarket.size();
		}

	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// With the single-page "shop" list, only position 0 can occur.
		switch (position) {
		case 0:
			rbXiao.setChecked(true);
			rbMarket.setChecked(false);
			break;
		case 1:
			rbMarket.setChecked(true);
			rbXiao.setChecked(false);
			break;
		}
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void onItemClick(int position) {
		// The same name is written to both the home and shop labels, whichever one is visible;
		// empty names are ignored.
		if (!TextUtils.isEmpty(listCityList.get(position))) {
			tvCityhome.setText(listCityList.get(position));
			tvCityshop.setText(listCityList.get(position));
		}
	}

	/**
	 * The network call runs on a background thread in doInBackground, and onPostExecute runs on
	 * the main thread, so listCityList is only changed on the UI thread.
	 */
	public class GetCityListTask extends AsyncTask<String, String, String>{
		String result=null;
		@Override
		protected String doInBackground(String... params) {
			result = HttpData.getCityList();
			Log.i("tag", result + "--list--");
			return result;
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				try {
					// Expects a JSON object whose error_code is "SUCCESS" and whose "model" string
					// holds the city array; each parsed name is appended in server order. Any
					// other code shows error_msg, or the network-error string when error_msg is
					// empty, and a parse failure shows the network-error string too.
					JSONObject object = new JSONObject(result);
					String error_code = JSONUtils.getString(object, "error_code", "");
					if (error_code.equals("SUCCESS")) {
						String model = JSONUtils.getString(object, "model", "");
						List<CityListItem> listcitys=new CityListItem().parse(model);
						if (listcitys.size()>0) {
							for (int i = 0; i < listcitys.size(); i++) {
								listCityList.add(listcitys.get(i).getName());
							}
						}
					} else {
						String error_msg;
						error_msg = JSONUtils.getString(object, "error_msg", "");
						showMsg(TextUtils.isEmpty(error_msg) ? getResources().getString(R.string.net_exception) : error_msg);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					showMsg(getResources().getString(R.string.net_exception));
				}
		}
  }

	/**
	 * Takes three string params in order (user id, page number, page count) and forwards them to
	 * the address-list query.
	 */
	public class ConginessAddressTask extends AsyncTask<String, String, String> {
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
			// An empty or null response is reported as a network error; on a non-success code or a
			// JSON failure nothing is shown to the user.
			if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
			} else {// req
				try {
					JSONObject object = new JSONObject(result);
					String error_code = JSONUtils.getString(object, "error_code",
							"");
					if (error_code.equals("SUCCESS")) {
						Log.i("tag1133", result);
						listQueryAddress.addAll(new QueryAddressBean().parse(result));
					} else {
						String error_msg;
						error_msg = JSONUtils.getString(object, "error_msg", "");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}



}
