/*
 * Shows the shopping cart screen with two tabs that swap a send fragment and a self fragment
 * inside one container. When the App singleton holds neither an address id nor a poi id, it also
 * fetches the user's address list in the background. onCreate runs initData, may start
 * ConginessAddressTask, then runs initView, which styles the tabs and shows the send fragment
 * first; onClick later swaps fragments and restyles the tabs. The address task copies the first
 * default address into this activity's fields and into App. A receiver registered in onCreate and
 * removed in onDestroy closes the screen when the home action is broadcast.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.orders.activity.BaseFragmentActivity;
import com.calnerix.vegetablemarket.shoppingcart.fragment.NewCartSelfFragment;
import com.calnerix.vegetablemarket.shoppingcart.fragment.NewCartSendFragment;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewShoppingCartActivity extends BaseFragmentActivity{

	private Context mContext = this;
	// 获取白菜客所有的数据
	private List<ShopCartBean> list = new ArrayList<ShopCartBean>();
	private SharedPreferences pref;
	/**
	 * 合并数据的集合
	 */
	List<Map<String, String>> ls = new ArrayList<Map<String, String>>();
	/**
	 * 市场id,
	 */
	private String marketId;
	private RelativeLayout rl_newcart_quan;
	private TextView tv_newCart_self_s,tv_newCart_send;
	private View view_loading;
	
	private FragmentManager fragmentManager;
	private LinearLayout ll_newcart_fragment;
	private NewCartSendFragment sendFragment;
	private NewCartSelfFragment selfFragment;
	private LayoutInflater inflater;
	/**
	 * Default address parts filled by ConginessAddressTask. conginess, tel and address start as
	 * empty strings, and those are the values the send fragment's arguments hold if that fragment
	 * is built before the task has finished.
	 */
	@SuppressWarnings("unused")
	private String conginess="",tel="",address="",daddress,house_number,poiid,addressid;
	private StringBuffer stringBuffer = new StringBuffer("");
	private String sendData;
	private double lat,lon;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_shopping_cart);
		Log.i("testCart","---onCreate");
		// initData must run before initView, because initView inflates the loading view with the
		// inflater set in initData.
		initData();
		App application = App.getInstance();
		String addressid1 = application.getAddressid();
		String poiid1 = application.getPoiid();
		// The address list is requested only when both ids are empty; if either is already in App,
		// the stored address is kept. The three arguments are read as user id, page number and
		// page count.
		if (TextUtils.isEmpty(addressid1)&&TextUtils.isEmpty(poiid1)) {
			new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(), "1", "20");
		}
		// The task's onPostExecute also runs on the main thread, so it cannot run before onCreate
		// returns. The send fragment built in initView therefore takes these fields as they stand
		// now.
		initView();
		
		/**
		 * 注册广播
		 */
		registerBoradcastReceiver();
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("testCart","---onStart");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("testCart","---onRestart");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 百度移动统计——暂停计时
		StatService.onPause(this);
		Log.i("testCart","---onPause");
	}

	/**
	 * Loads the preferences, the inflater and the market id that the later setup steps rely on.
	 */
	private void initData() {
		pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		marketId = App.getInstance().getMarketId();
	}
	private void initView() {
		tv_newCart_self_s = (TextView) findViewById(R.id.tv_newCart_self_s);
		tv_newCart_send = (TextView) findViewById(R.id.tv_newCart_send);
		rl_newcart_quan = (RelativeLayout) findViewById(R.id.rl_newcart_quan);
		view_loading = inflater.inflate(R.layout.loading, null);
		initTitle("购物车");
		//点击事件
		tv_newCart_self_s.setOnClickListener(this);
		tv_newCart_send.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		//设置默认选择绿色
		if(tv_newCart_self_s.getCurrentTextColor()!=R.color.newcart_title_bg_green){
			tv_newCart_self_s.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_left));
			tv_newCart_self_s.setTextColor(getResources().getColor(R.color.newcart_title_bg_green));
			
			tv_newCart_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_right_line));
			tv_newCart_send.setTextColor(getResources().getColor(R.color.newcart_white));
		}
		// The send tab is shown first. Its fragment is created once and its arguments are set only
		// at creation, so later changes to the address fields do not reach it through the bundle.
		FragmentTransaction send_tTransaction = fragmentManager.beginTransaction();
		if (sendFragment == null) {
			sendFragment = new NewCartSendFragment();
			Bundle bundle = new Bundle();
			bundle.putString("conginess", conginess);
			bundle.putString("tel", tel);
			bundle.putString("address", address);
			sendFragment.setArguments(bundle);
		}
		send_tTransaction.replace(R.id.ll_newcart_fragment, sendFragment);
		// commitAllowingStateLoss does not throw if the activity state was already saved, but this
		// swap may then be lost when the state is restored.
		send_tTransaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 百度移动统计——开始计时
		StatService.onResume(this);
		Log.i("testCart","---onResume");
		
	}
	
	@Override
	public void onClick(View v) {
		// Back closes the screen. Each tab restyles both buttons so the chosen one is green on its
		// own background and the other is white on a line background. It then replaces the
		// container content with a fragment that is kept in a field and made on first use.
		switch (v.getId()) {
		case R.id.public_titile_back:
			finish();
			break;
		case R.id.tv_newCart_self_s:
			if(tv_newCart_self_s.getCurrentTextColor()!=R.color.newcart_title_bg_green){
				tv_newCart_self_s.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_left));
				tv_newCart_self_s.setTextColor(getResources().getColor(R.color.newcart_title_bg_green));
				
				tv_newCart_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_right_line));
				tv_newCart_send.setTextColor(getResources().getColor(R.color.newcart_white));
			}
			FragmentTransaction self_tTransaction = fragmentManager.beginTransaction();
			// The self fragment gets an empty bundle and the same instance is reused on later
			// taps.
			if (selfFragment == null) {
				selfFragment = new NewCartSelfFragment();
				Bundle bundle = new Bundle();
				selfFragment.setArguments(bundle);
			}
			self_tTransaction.replace(R.id.ll_newcart_fragment, selfFragment);
			self_tTransaction.commitAllowingStateLoss();
			break;

		case R.id.tv_newCart_send:
		if(tv_newCart_send.getCurrentTextColor()!=R.color.newcart_title_bg_green){
			tv_newCart_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_right));
			tv_newCart_send.setTextColor(getResources().getColor(R.color.newcart_title_bg_green));
			
			tv_newCart_self_s.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_left_line));
			tv_newCart_self_s.setTextColor(getResources().getColor(R.color.newcart_white));
		}
		FragmentTransaction send_tTransaction = fragmentManager.beginTransaction();
		if (sendFragment == null) {
			sendFragment = new NewCartSendFragment();
			Bundle bundle = new Bundle();
			bundle.putString("conginess", conginess);
			bundle.putString("tel", tel);
			bundle.putString("address", address);
			sendFragment.setArguments(bundle);
		}
		send_tTransaction.replace(R.id.ll_newcart_fragment, sendFragment);
		send_tTransaction.commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("testCart","---onStop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("testCart","---onDestroy");
		// Pairs with the registration in onCreate. Unregistering a receiver that was never
		// registered throws, so the two calls must stay together.
		unregisterReceiver(mHomeBroadcastReceiver);
	}
	
	/**
	 * 常用地址
	 */
	public class ConginessAddressTask extends AsyncTask<String, String, String>
	{
		String result = null;
		@Override
		protected String doInBackground(String... arg0) {
			// Arguments must come in the order user id, page number, page count; passing fewer
			// than three throws in the background thread.
			String user_id = arg0[0];
			String page_no = arg0[1];
			String page_count = arg0[2];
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
			try {
				// A result that is not valid JSON throws JSONException, which is only printed,
				// leaving the fields and App unchanged.
				JSONObject object = new JSONObject(result);
				String success = JSONUtils.getString(object, "error_code", "");
				if (success.equals("SUCCESS"))//SUCCESS
				{
					Log.i("tag11", result);
					List<QueryAddressBean> listQueryAddress = new QueryAddressBean().parse(result);
					Log.i("333", "====alistQueryAddress.size()," + listQueryAddress.size());
					if (listQueryAddress.size() > 0) {
						// Only the first entry with default_flag "1" is taken; if no entry is
						// flagged, nothing is stored and no message is shown. For example, with
						// cityname "A", adname "B", name "C" and house number "12", address
						// becomes "ABC12". daddress uses the poi address in place of the name and
						// the house number.
						for (int i = 0; i < listQueryAddress.size(); i++) {
							if (listQueryAddress.get(i).getDefault_flag().equals("1")) {
								conginess = listQueryAddress.get(i).getConsignee();
								tel = listQueryAddress.get(i).getMobile();
								address = listQueryAddress.get(i).getSalPoiEntity().getCityname() + listQueryAddress.get(i).getSalPoiEntity().getAdname()
										+ listQueryAddress.get(i).getSalPoiEntity().getName() + listQueryAddress.get(i).getHouse_number();
								daddress = listQueryAddress.get(i).getSalPoiEntity().getCityname() + listQueryAddress.get(i).getSalPoiEntity().getAdname()
										+ listQueryAddress.get(i).getSalPoiEntity().getAddress();
								house_number = listQueryAddress.get(i).getHouse_number();
								poiid = listQueryAddress.get(i).getPoi_id();
								addressid = listQueryAddress.get(i).getId();
								Log.i("99", "----444,addressid=" + addressid + ",=poiid=" + poiid + ",=daddress=" + daddress);
								// Once the ids are stored in App, the next onCreate finds them and
								// skips this request.
								App application = (App) getApplication();
								application.setConginess(conginess);
								application.setAddress(address);
								application.setAddressid(addressid);
								application.setDaddress(daddress);
								application.setHouse_number(house_number);
								application.setPoiid(poiid);
								application.setTel(tel);
								break;
							}
						}
					} else {
						// Reached only when the request succeeded but returned no addresses.
						showMsg("请完善订单地址");
					}
				}else{
					JSONUtils.getString(object, "error_msg", "");
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
	    	
		}

		
	}
	
	public class SetDefAddressTask extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... arg0) {
			// Arguments must come in the order address id, default flag, user id, matching the
			// parameters of HttpData.setDefaultAddress.
			String addr_id = arg0[0];
			String default_flag = arg0[1];
			String user_id = arg0[2];
			String re = HttpData.setDefaultAddress(addr_id, default_flag, user_id);
			return re;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response shows the network exception string. A non-SUCCESS code
			// shows the server's error_msg, and SUCCESS shows nothing.
			if(result!=null && !result.isEmpty())
			{
				try {
					JSONObject jso = new JSONObject(result);
					String msg = JSONUtils.getString(jso, "error_msg", "");
					String success = JSONUtils.getString(jso, "error_code", "");
					if (success.equals("SUCCESS"))//SUCCESS
					{
						
					}else{
						showMsg(msg);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				showMsg(getResources().getString(R.string.net_exception));
			}
		}
		
	}
	
	/**
	 * Any broadcast carrying ACTION_NAME_HOME finishes this activity, whatever the intent carries.
	 */
	public BroadcastReceiver mHomeBroadcastReceiver = new BroadcastReceiver() {
	   public void onReceive(Context context, Intent intent) {
		 NewShoppingCartActivity.this.finish();
	   }
     };
     
     public void registerBoradcastReceiver(){
      IntentFilter myIntentFilter = new IntentFilter();
      myIntentFilter.addAction(ACTION_NAME_HOME);
      //注册广播    
      registerReceiver(mHomeBroadcastReceiver, myIntentFilter);
    }
     
     /**
      * All instance field initializers run before onCreate, so this action is already set when
      * registerBoradcastReceiver reads it, even though it is declared after the receiver.
      */
     private String ACTION_NAME_HOME = "go to homepage";
	
}
