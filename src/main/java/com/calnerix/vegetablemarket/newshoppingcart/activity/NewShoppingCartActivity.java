/*
 * Shows the logged-in user's shopping cart under a delivery address header, with a select-all
 * checkbox and a checkout button. onResume and the refresh broadcast each pick a display mode from
 * whether a user id exists. For a logged-in user, initAddress then resolves an address from the
 * App singleton or, failing that, from the server's default address, and ends in refrash, which
 * reloads the cart through getShoppingCartListTask. That task stores the parsed bean and list that
 * later clicks read: checkout collects the checked ids, and select-all posts every id through
 * ChangeCheckAsyncTask, which reloads again. The adapter calls back through its static
 * deleteAllCallBack, which this activity sets and clears.
 */
package com.calnerix.vegetablemarket.newshoppingcart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.activity.MessageListActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.newshoppingcart.adapter.ShoppingCartAdapter;
import com.calnerix.vegetablemarket.newshoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.newshoppingcart.bean.ShoppingCartModel;
import com.calnerix.vegetablemarket.primary.activity.ChooseXiaoQuOrMarketActivity;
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
 * Handles clicks on its own buttons and implements the adapter's DeleteAllCallBack, whose delete()
 * reloads the cart.
 */
public class NewShoppingCartActivity extends BaseActivity implements
		View.OnClickListener, ShoppingCartAdapter.DeleteAllCallBack {
	private static final String TAG = "FragmentNewShopingcart";
	private ShoppingCartAdapter shopcartAdapter;
	private InnerListView lvNewShopCart;
	private TextView tv_newcart_noAddress, tv_newcart_emptyText,
			tv_newcart_totalMoney, tv_newCart_address_phone,
			tv_newCart_address_detail, tv_newCart_address_name,
			tv_newcart_containYunfei;
	private LinearLayout ll_newCart_totalAddress, ll_newcart_hasAddress,
			ll_newcart_empty, ll_lindang_edit;
	private Button btn_newcart_emptyBtn, btn_newcart_loginBtn, btnEdit,
			btn_newcart_goAccount;
	private RelativeLayout fragment_newcart, rl_goAcount;
	private CheckBox cbAllCheck;
	private LinearLayout ll_newcart_unLoading;
	private View view_loading;
	/**
	 * Action of the broadcast that closes this screen; the empty-cart button sends it itself, so
	 * any other receiver registered for the same action also gets it.
	 */
	private String ACTION_NAME_HOME = "go to homepage";

	private SharedPreferences pref = App.getInstance().getSharedPreferences(
			"edit", MODE_PRIVATE);
	/**
	 * Cart rows shown by the adapter; the list starts empty and is replaced on each successful
	 * cart load, and the id-collecting methods read whichever list is current.
	 */
	private List<ShoppingCartModel> list = new ArrayList<ShoppingCartModel>();
	/**
	 * Page 1 with a page size of 20 is what ConginessAddressTask requests when no address is known
	 * yet.
	 */
	private int page_no = 1;
	private int page_count = 20;
	/**
	 * lat and lng come from splitting an App location string of the form "lat,lng"; they stay null
	 * until a non-empty location has been seen, and are passed unchanged to the cart request.
	 */
	private String lat;
	private ScrollView sv_newCart;
	private String addressid;
	private String conginess;
	private String tel;
	private String daddress;
	private String address;
	private String poiid;
	private String house_number;
	private RelativeLayout rlOutOfService;
	/**
	 * Last parsed cart response; it is null until the first load finishes, which is why the
	 * checkout and edit handlers check it first.
	 */
	private NewShoppingCartBean bean;
	private String lng;
	private View lvFooterView;
	private SharedPreferences sharedPreferences;
	/**
	 * Action that makes refreshBroadcastReceiver redraw the cart.
	 */
	private String ACTION_REFRESHCART = "refreshCartFragment";
	private String poi_project;
	private RelativeLayout rlMessage;
	private String useid;

	// 注册的广播
	public BroadcastReceiver mHomeBroadcastReceiver = new BroadcastReceiver() {

		// Closes the cart whenever the home action is broadcast, including the broadcast this
		// screen sends from its empty-cart button.
		@Override
		public void onReceive(Context arg0, Intent arg1) {

			finish();

		}
	};

	/**
	 * Redraws the cart on the refresh action. Unlike onResume, it reattaches the adapter and
	 * always runs initAddress for a logged-in user, which in turn reloads the cart. A logged-out
	 * user gets every cart section hidden and only ll_newcart_unLoading shown.
	 */
	public BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			sv_newCart.smoothScrollTo(0, 0);

			App app = App.getInstance();
			Log.i("cart", "---app,bro,poiId=" + app.getPoiid());
				if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					lvNewShopCart.setAdapter(shopcartAdapter);
					lvNewShopCart.setEmptyView(ll_newcart_empty);
					ll_newcart_unLoading.setVisibility(View.GONE);
					if (ll_newCart_totalAddress.getVisibility() != View.VISIBLE) {
						ll_newCart_totalAddress.setVisibility(View.VISIBLE);
					}
					initAddress(app);
				} else {
					rl_goAcount.setVisibility(View.GONE);
					rlOutOfService.setVisibility(View.GONE);
					ll_lindang_edit.setVisibility(View.GONE);
					ll_newcart_empty.setVisibility(View.GONE);
					ll_newCart_totalAddress.setVisibility(View.GONE);
					lvNewShopCart.setVisibility(View.GONE);
					ll_newcart_unLoading.setVisibility(View.VISIBLE);
				}
			Log.i("99", "----777,addressid=" + addressid + ",poiid="
					+ app.getPoiid() + ",userid="
					+ UserInfo.getInstance().getUserId());
		}
	};

	/**
	 * The loading view is inflated before initView because the adapter and both network tasks
	 * share that one view. The receivers are registered last and removed again in onDestroy.
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_new_shopingchat);
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		App.getInstance().getLocation();
		findViewById();
		initView();
		registerBoradcastReceiver();
	}

	/**
	 * Takes no arguments, so it overloads Activity.findViewById(int), which every lookup inside it
	 * calls, rather than replacing it. Besides binding views, it registers this activity as the
	 * adapter's delete callback and sets the edit button label from the edit flag kept in App: the
	 * done label when the flag is true, the edit label when it is false.
	 */
	private void findViewById() {
		ShoppingCartAdapter.deleteAllCallBack = this;

		lvNewShopCart = (InnerListView) findViewById(R.id.lv_inner_newcart_market);
		tv_newcart_emptyText = (TextView) findViewById(R.id.tv_newcart_emptyText);
		btn_newcart_emptyBtn = (Button) findViewById(R.id.btn_newcart_emptyBtn);
		btn_newcart_loginBtn = (Button) findViewById(R.id.btn_newcart_loginBtn);
		ll_newcart_empty = (LinearLayout) findViewById(R.id.ll_newcart_empty);
		ll_newcart_unLoading = (LinearLayout) findViewById(R.id.ll_newcart_unLoading);
		ll_lindang_edit = (LinearLayout) findViewById(R.id.ll_lindang_edit);
		sv_newCart = (ScrollView) findViewById(R.id.sv_newCart);
		ll_newCart_totalAddress = (LinearLayout) findViewById(R.id.ll_newCart_totalAddress);
		tv_newCart_address_name = (TextView) findViewById(R.id.tv_newCart_address_name);
		tv_newCart_address_phone = (TextView) findViewById(R.id.tv_newCart_address_phone);
		tv_newCart_address_detail = (TextView) findViewById(R.id.tv_newCart_address_detail);
		tv_newcart_noAddress = (TextView) findViewById(R.id.tv_newcart_noAddress);
		ll_newcart_hasAddress = (LinearLayout) findViewById(R.id.ll_newcart_hasAddress);
		rlOutOfService = (RelativeLayout) findViewById(R.id.rl_outof_service);
		fragment_newcart = (RelativeLayout) findViewById(R.id.fragment_newcart);
		btnEdit = (Button) findViewById(R.id.btn_newcart_edit);
		boolean isEdit = App.getInstance().isEdit();
		if (isEdit) {
			btnEdit.setText("完成");
		} else {
			btnEdit.setText("编辑");
		}
		tv_newcart_totalMoney = (TextView) findViewById(R.id.tv_newcart_totalMoney);
		tv_newcart_containYunfei = (TextView) findViewById(R.id.tv_newcart_containYunfei);
		tv_newcart_heji = (TextView) findViewById(R.id.tv_newcart_heji);
		cbAllCheck = (CheckBox) findViewById(R.id.cb_all);
		btn_newcart_goAccount = (Button) findViewById(R.id.btn_newcart_goAccount);
		rl_goAcount = (RelativeLayout) findViewById(R.id.rl_goAcount);
		ll_newCart_totalAddress.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btn_newcart_loginBtn.setOnClickListener(this);
		btn_newcart_emptyBtn.setOnClickListener(this);
		btn_newcart_goAccount.setOnClickListener(this);
		cbAllCheck.setOnClickListener(this);

	}

	/**
	 * Declared after findViewById but still assigned there; field order in the class does not
	 * affect this.
	 */
	private TextView tv_newcart_heji;
	
	/**
	 * Sets up the title bar, the message entry and the adapter. The adapter receives the same list
	 * object, the root layout, the shared loading view and the out-of-service panel.
	 */
	private void initView() {
		ImageButton public_titile_back;
		TextView public_title_text;
		public_titile_back = (ImageButton) findViewById(R.id.ib_sp_back);
		public_title_text = (TextView) findViewById(R.id.tv_sp_text);
		rlMessage = (RelativeLayout) findViewById(R.id.rl_shopping_homepage);
		rlMessage.setVisibility(View.VISIBLE);
		rlMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The message list needs a user id, so logged-out users are sent to login instead.
				if(TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
					Intent intent = new Intent(NewShoppingCartActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(NewShoppingCartActivity.this, MessageListActivity.class));
				}
			}
		});
		public_titile_back.setVisibility(View.VISIBLE);
		public_titile_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		public_title_text.setTextColor(getResources().getColor(
				R.color.newcart_txt_address));
		public_title_text.setText("购物车");

		shopcartAdapter = new ShoppingCartAdapter(this, list, fragment_newcart,
				view_loading,rlOutOfService);
		lvNewShopCart.setAdapter(shopcartAdapter);
		shopcartAdapter.refreshUi(list);
		lvNewShopCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_newCart_totalAddress:
			Intent intent = new Intent(this, ChooseXiaoQuOrMarketActivity.class);
			intent.putExtra("homeorshop", "shop");
			startActivity(intent);

			break;

		// Toggles edit mode by comparing the current label. Entering edit mode enables the
		// checkout button. Leaving it restores the checkout label with the checked count from the
		// last loaded bean, so a count of 3 gives the checkout text followed by (3); a count of
		// "0" leaves the button as it is. The adapter is told to redraw before the new flag is
		// stored in App.
		case R.id.btn_newcart_edit:
			boolean isEdit = false;
			if (btnEdit.getText().equals("编辑")) {
				btnEdit.setText("完成");
				btnEdit.setTextColor(getResources().getColor(
						R.color.newcart_title_bg_green));
				btn_newcart_goAccount.setEnabled(true);
				isEdit = true;
			} else {
				btnEdit.setText("编辑");
				btnEdit.setTextColor(getResources().getColor(
						R.color.newcart_txt_edit));
				if (null != bean ) {
					if("0".equals(bean.getCheck_count())){
					}else{
					btn_newcart_goAccount.setBackgroundColor(getResources().getColor(
							R.color.newcart_bg_jiesuan));
					btn_newcart_goAccount.setText("去结算(" + bean.getCheck_count()
							+ ")");
					}
				}

				isEdit = false;
			}
			shopcartAdapter.notifyDataSetChanged();
			App.getInstance().setEdit(isEdit);

			break;
		// Checkout only proceeds when the last load reported a non-zero checked count and the
		// button label contains the checkout text.
		case R.id.btn_newcart_goAccount:
			StringBuffer stringBuffer = new StringBuffer("");
			Log.i("22", "===StringBuffer=" + stringBuffer);
			if (bean != null ) {
				//不等于0并且去结算包含去结算
				if(!"0".equals(bean.getCheck_count()) && btn_newcart_goAccount.getText().toString().contains("去结算")){
					App appInstance = App.getInstance();
					// Collects the ids of rows whose is_check is "1"; an empty result means
					// nothing is checked, and only a toast is shown.
					getChooseProductIds(stringBuffer);
					if (stringBuffer.length() > 0) {
						Intent ins = new Intent(this, OrderClosingActivity.class);
						ins.putExtra("product_ids", stringBuffer.toString());
						ins.putExtra("dispatch_mode", "1");
						// With neither a POI id nor an address id there is nowhere to deliver, so
						// a toast asks for an address and the break leaves the switch without
						// starting checkout.
						if (TextUtils.isEmpty(appInstance.getPoiid())
								&& TextUtils.isEmpty(appInstance.getAddressid())) {// 地址都没了
							Toast.makeText(NewShoppingCartActivity.this, "请完善地址", Toast.LENGTH_SHORT)
									.show();
							break;
						}
						// The delivery details come from the App singleton, which initAddress and
						// ConginessAddressTask keep filled.
						ins.putExtra("conginess", App.getInstance()
								.getConginess());
						ins.putExtra("tel", App.getInstance().getTel());
						ins.putExtra("address", App.getInstance().getAddress());
						ins.putExtra("location", App.getInstance()
								.getLocation());
						ins.putExtra("poiid", App.getInstance().getPoiid());
						ins.putExtra("addressid", App.getInstance()
								.getAddressid());
						ins.putExtra("daddress", App.getInstance()
								.getDaddress());
						ins.putExtra("house_number", App.getInstance()
								.getHouse_number());
						Log.i(TAG, App.getInstance().getConginess()
								+ "==App.getInstance().getConginess()==");
						Log.i(TAG, App.getInstance().getTel()
								+ "==App.getInstance().getTel()==");
						Log.i(TAG, App.getInstance().getAddress()
								+ "==App.getInstance().getAddress()==");
						Log.i(TAG, App.getInstance().getDaddress()
								+ "==App.getInstance().getDaddress()==");
						Log.i(TAG, App.getInstance().getHouse_number()
								+ "==App.getInstance().getHouse_number()==");
						this.startActivity(ins);
					} else {
						Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		// The checkbox has already toggled when the click arrives, so its new state picks "1" to
		// check or "0" to uncheck every row id; rows 5, 9 and 12 send "5,9,12" with "1". The
		// reload that follows sets the box again from the server's is_all value.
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
		// Sends the home action with a count of "0" and closes; this screen's own home receiver
		// would also finish it.
		case R.id.btn_newcart_emptyBtn:
			Intent intent_personpay_backhome = new Intent(ACTION_NAME_HOME);
			intent_personpay_backhome.putExtra("count", "0");
			sendBroadcast(intent_personpay_backhome);
			finish();
			break;
		case R.id.btn_newcart_loginBtn:

			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Claims the static adapter callback again, because the slot is shared and is assigned afresh
	 * each time the screen returns. For a logged-in user, the list and its bars are shown again
	 * only when rows are already held and the list was hidden, for example by an earlier
	 * logged-out pass; initAddress then reloads the cart. A logged-out user sees only
	 * ll_newcart_unLoading.
	 */
	@Override
	public void onResume() {

		super.onResume();
		StatService.onResume(this);
		ShoppingCartAdapter.deleteAllCallBack = this;
		App app = App.getInstance();
		Log.i("fragment", "--onResume,send,app.getSwitchFrgment()="
				+ app.getSwitchFrgment());
			Log.i("cart", "---app,resume,poiId=" + app.getPoiid());
			sv_newCart.smoothScrollTo(0, 0);

			if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				lvNewShopCart.setEmptyView(ll_newcart_empty);
				ll_newcart_unLoading.setVisibility(View.GONE);
				if (ll_newCart_totalAddress.getVisibility() != View.VISIBLE) {
					ll_newCart_totalAddress.setVisibility(View.VISIBLE);
				}
				Log.i(TAG, list.size() + "+===resume=");
				if (list.size() > 0 && lvNewShopCart.getVisibility() == View.GONE) {
					lvNewShopCart.setVisibility(View.VISIBLE);
					rl_goAcount.setVisibility(View.VISIBLE);
					if (ll_lindang_edit.getVisibility() == View.GONE) {
						ll_lindang_edit.setVisibility(View.VISIBLE);
					}
					shopcartAdapter.refreshUi(list);
				}
				initAddress(app);
			} else {
				ll_lindang_edit.setVisibility(View.GONE);
				rlOutOfService.setVisibility(View.GONE);
				rl_goAcount.setVisibility(View.GONE);
				ll_newcart_empty.setVisibility(View.GONE);
				ll_newCart_totalAddress.setVisibility(View.GONE);
				lvNewShopCart.setVisibility(View.GONE);
				ll_newcart_unLoading.setVisibility(View.VISIBLE);
			}
	}

	/**
	 * Resolves the delivery address in three steps: a saved address id, then a POI id alone, then
	 * a server lookup. The first two fill the fields from App, mask the phone, split the location
	 * and call refrash. The third only starts ConginessAddressTask, so the cart is loaded from
	 * that task's callback, and only if a default address is found.
	 */
	private void initAddress(App app) {
		Log.e(TAG, "app.getPoiid()===" + app.getPoiid());
		Log.i("address", "--send,app.getPoiid()=" + app.getPoiid()
				+ ",app.getAddressid()=" + app.getAddressid());
		// 存在收货地址的情况
		if (!TextUtils.isEmpty(app.getAddressid())) {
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
			Log.i("99", "----222,addressid=" + addressid + ",=poiid=" + poiid
					+ ",=daddress=" + daddress);
			if (!TextUtils.isEmpty(tel)) {
				// Masks the middle of the phone number by keeping characters 0 to 2 and 7 to 10,
				// so an 11-character value abcdefghijk shows as abc****hijk.
				String telString = tel.substring(0, 3) + "****"
						+ tel.substring(7, 11);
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
			if (!TextUtils.isEmpty(location)) {
				// The location string holds latitude, then longitude: "30.5,114.3" gives lat
				// "30.5" and lng "114.3".
				String[] split = location.split(",");
				lat = split[0];
				lng = split[1];
			}
		    refrash();
		}// 只存在了小区，并没有地址的情况
		else if (!TextUtils.isEmpty(app.getPoiid())) {
			Log.i(TAG, "===init--f-2poiid===" + app.getPoiid() + "tel==="
					+ app.getTel());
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
			Log.i("99", "----333,addressid=" + addressid + ",=poiid=" + poiid
					+ ",=daddress=" + daddress);
			if (!TextUtils.isEmpty(tel)) {
				String telString = tel.substring(0, 3) + "****"
						+ tel.substring(7, 11);
				tv_newCart_address_phone.setText(telString);
			}
			if (!TextUtils.isEmpty(address)) {
				tv_newCart_address_detail.setText(address);
				
			}
			Log.i(TAG, conginess + "---shh1");
			if (TextUtils.isEmpty(conginess)) {
				tv_newCart_address_name.setVisibility(View.GONE);
			} else {
				tv_newCart_address_name.setText(conginess);
			}
			String location = app.getLocation();
			if (!TextUtils.isEmpty(location)) {
				String[] split = location.split(",");
				lat = split[0];
				lng = split[1];
			}
		    refrash();
		}
		// 啥都没有 需要去查询接口
		else {
			// No address or POI is stored, so the default address is fetched. Meanwhile the header
			// shows whatever already exists, the consignee from App and the tel and address fields
			// from earlier runs, and hides each empty one.
			Log.i(TAG, "===init--f-3--" + app.getPoiid());
			
			new ConginessAddressTask().execute(UserInfo.getInstance()
					.getUserId(), page_no + "", page_count + "");
			Log.i("==tag", "---------kkk==init=3=");
			if (TextUtils.isEmpty(app.getConginess())) {
				tv_newCart_address_name.setVisibility(View.GONE);
				// 说明还没有收货地址
			} else {
				tv_newCart_address_name.setVisibility(View.VISIBLE);
				tv_newCart_address_name.setText(app.getConginess());
			}

			if (TextUtils.isEmpty(tel)) {
				tv_newCart_address_phone.setVisibility(View.GONE);
			} else {
				tv_newCart_address_phone.setVisibility(View.VISIBLE);
				String telString = tel.substring(0, 3) + "****"
						+ tel.substring(7, 11);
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

	// 定义 查询收货地址的网络请求接口
	public class ConginessAddressTask extends AsyncTask<String, String, String> {
		String result = null;

		/**
		 * Fetches one page of the user's address list; the params are the user id, page number and
		 * page size, all as strings.
		 */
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

		/**
		 * Takes the first entry whose default_flag is "1", shows it, copies it into the App
		 * singleton so checkout and later passes see it, then loads the cart. An empty body or
		 * unparsable JSON shows the network error text. A non-SUCCESS code, or no default entry,
		 * leaves the header unchanged and loads nothing.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					String error_code = JSONUtils.getString(obj, "error_code",
							"");
					Log.i("333", "====error_code," + error_code);
					Log.i("99", "----555,addressid=" + addressid + ",=poiid="
							+ poiid + ",=daddress=" + daddress + ",result="
							+ result);
					if (error_code.equals("SUCCESS")) {
						Log.i("tag11", result);
						List<QueryAddressBean> alistQueryAddress = new QueryAddressBean()
								.parse(result);
						Log.i("333", "====alistQueryAddress.size(),"
								+ alistQueryAddress.size());
						if (alistQueryAddress.size() > 0) {

							for (int i = 0; i < alistQueryAddress.size(); i++) {
								if (alistQueryAddress.get(i).getDefault_flag()
										.equals("1")) {
									conginess = alistQueryAddress.get(i)
											.getConsignee();
									tel = alistQueryAddress.get(i).getMobile();
									address = alistQueryAddress.get(i)
											.getSalPoiEntity().getName();
									// The full address joins the city name, district name and POI
									// name without separators, and the detail line appends the
									// house number to it.
									daddress = alistQueryAddress.get(i)
											.getSalPoiEntity().getCityname()
											+ alistQueryAddress.get(i)
													.getSalPoiEntity()
													.getAdname()
											+ alistQueryAddress.get(i)
													.getSalPoiEntity()
													.getName();
									house_number = alistQueryAddress.get(i)
											.getHouse_number();
									poiid = alistQueryAddress.get(i).getPoi_id();
									addressid = alistQueryAddress.get(i)
											.getId();
									Log.i("99", "----444,addressid="
											+ addressid + ",=poiid=" + poiid
											+ ",=daddress=" + daddress);
									tv_newcart_noAddress
											.setVisibility(View.GONE);
									ll_newcart_hasAddress
											.setVisibility(View.VISIBLE);

									if (!TextUtils.isEmpty(conginess)) {
										tv_newCart_address_name
												.setVisibility(View.VISIBLE);
										tv_newCart_address_name
												.setText(conginess);
									}
									if (!TextUtils.isEmpty(tel)) {
										tv_newCart_address_phone
												.setVisibility(View.VISIBLE);
										String telString = tel.substring(0, 3)
												+ "****"
												+ tel.substring(7, 11);
										tv_newCart_address_phone
												.setText(telString);
									}
									if (!TextUtils.isEmpty(address)) {
										tv_newCart_address_detail
												.setVisibility(View.VISIBLE);
										tv_newCart_address_detail
												.setText(daddress + house_number);

									}
									App app = App.getInstance();
									app.setConginess(conginess);
									app.setAddress(address);
									app.setAddressid(addressid);
									app.setDaddress(daddress);
									app.setHouse_number(house_number);
									app.setPoiid(poiid);
									app.setTel(tel);
									// poi_project is not part of the address entry; the field's
									// current value, which may still be null, is written back.
									app.setPoi_project(poi_project);
									app.setAddrsssDetial(address);
									// Coordinates now come from the default address's POI rather
									// than from any earlier location.
									app.setLocation(alistQueryAddress.get(i)
											.getSalPoiEntity().getLocation()); // 小区的location
									Log.i("FragmentHome", app.getPoiid() + "===shoppni");
									String location = app.getLocation();
									if (!TextUtils.isEmpty(location)) {
										String[] split = location.split(",");
										lat = split[0];
										lng = split[1];
									}
									   refrash();
									// Stops after the first default entry so the cart is loaded
									// only once.
									break;
								}
							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
					showMsg(getResources().getString(R.string.net_exception));
				}

			}

		}
	}

	// 注册广播
	public void registerBoradcastReceiver() {
		// Both receivers registered here are unregistered in onDestroy.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_REFRESHCART);
		registerReceiver(refreshBroadcastReceiver, myIntentFilter);
		// home广播
		IntentFilter mHomeFilter = new IntentFilter();
		mHomeFilter.addAction(ACTION_NAME_HOME);
		registerReceiver(mHomeBroadcastReceiver, mHomeFilter);
	}

	// 定义刷新数据的网络请求
	public class getShoppingCartListTask extends AsyncTask<String, String,
	String> {
	String result = null;

	/**
	 * Requests the cart for the user at lat and lng within a city; lat and lng may be null when no
	 * location was known.
	 */
	@Override
	protected String doInBackground(String... params) {
	String user_id = params[0];
	String lat = params[1];
	String lng = params[2];
	String cityname = params[3];
		result = HttpData.getShopCartProducts(user_id, lat, lng, cityname);
		Log.i("debuginfo",result);
	return result;
	}

	/**
	 * Shows the shared loading view in the middle of the root layout; onPostExecute hides it
	 * before looking at the result.
	 */
	@Override
	protected void onPreExecute() {
	super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart,
					view_loading);
	}

	@Override
	protected void onPostExecute(String result) {
	super.onPostExecute(result);
	ChrisLeeUtils.hideloadingView(view_loading);
	if (TextUtils.isEmpty(result)) {
	showMsg(getResources().getString(R.string.net_exception));
	} else {
	try {
	// Replaces list with the parsed rows before anything reads it, so later id collection and
	// onResume use the new rows.
	JSONObject object = new JSONObject(result);
								bean = new NewShoppingCartBean()
		.parser(object);
						list = bean.getList();
					shopcartAdapter.refreshUi(list);
		// The edit and checkout bars appear only when there is at least one row.
		if (null != list && list.size() != 0) {

					ll_lindang_edit.setVisibility(View.VISIBLE);
					rl_goAcount.setVisibility(View.VISIBLE);
		} else {
					ll_lindang_edit.setVisibility(View.GONE);
					rl_goAcount.setVisibility(View.GONE);

		}

		// Counts rows whose is_can_buy is "0". When that count equals the list size, the
		// select-all box is disabled; this includes an empty list, where both are 0. With 3 rows,
		// 3 unbuyable disable the box and 2 unbuyable leave it active.
		int unableCount = 0;
		for (int i = 0; i < list.size(); i++) {
		if ("0".equals(list.get(i).getIs_can_buy())) {
			unableCount++;
		}
		}
		if (unableCount == list.size()) { // 一个能购买的商品都没有 设置全选不可点击
					cbAllCheck.setButtonDrawable(getResources()
						.getDrawable(R.drawable.unchoose));
					cbAllCheck.setClickable(false);
		} else {
					cbAllCheck.setClickable(true);
					cbAllCheck.setButtonDrawable(getResources()
												.getDrawable(R.drawable.bg_newcart_cb));
		// 是否已全选
			if ("1".equals(bean.getIs_all())) {
				cbAllCheck.setChecked(true);
				Log.i("==tag", "==cbAllCheck.setChecked(true)=="
						+ bean.getCheck_count());
			} else {
				cbAllCheck.setChecked(false);
				Log.i("==tag", "==cbAllCheck.setChecked(false)=="
						+ bean.getCheck_count());
			}
		}
			// A checked count of "0" grays the button and shows the bare checkout label; otherwise
			// the button gets the active color and the count, such as (4). Either label contains
			// the checkout text that the checkout click tests for.
			if (null != bean ) {
				if("0".equals(bean.getCheck_count())){
				btn_newcart_goAccount.setBackgroundColor(getResources().getColor(
						R.color.newcart_bg_jiesuan_gray));
				btn_newcart_goAccount.setText("去结算");
				}else{
				btn_newcart_goAccount.setBackgroundColor(getResources().getColor(
						R.color.newcart_bg_jiesuan));
				btn_newcart_goAccount.setText("去结算(" + bean.getCheck_count()
						+ ")");
				}
			}
													Log.i("==tag",
															bean.getProduct_money()
																	+ "===bean.getProduct_money()==");
					// product_money is parsed as a float and formatted by ChrisLeeUtils after the
					// currency prefix; an empty value leaves the previous total.
					if (!TextUtils.isEmpty(bean.getProduct_money())) {
					tv_newcart_totalMoney
						.setText(getResources().getString(
									R.string.str_money_tag)
						+ ChrisLeeUtils.formatMoney(Float
							.valueOf(bean.getProduct_money())));
						}
		// A non-SUCCESS code still renders the parsed data, and then the server's message is
		// shown.
		if (!"SUCCESS".equals(bean.getError_code())) {
		// 需要作出提示
		showMsg(bean.getError_msg());
		}
		} catch (JSONException e) {
		e.printStackTrace();
		showMsg(getResources().getString(R.string.net_exception));
		}
	}
	}
	}

	/**
	 * Joins every row id with commas and no trailing comma: the first id is appended bare and each
	 * later one with a leading comma. An empty list leaves the buffer empty.
	 */
	private void getAllProductIds(StringBuffer stringBuffer) {
		for (int i = 0; i < list.size(); i++) {
			if (stringBuffer.length() > 0) {
				stringBuffer.append("," + list.get(i).getId());
			} else {
				stringBuffer.append(list.get(i).getId());
			}

		}
	}

	// ===================修改选择与未选择
	private class ChangeCheckAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart,
					view_loading);
		}

		/**
		 * Posts the comma-joined ids and the "1" or "0" check flag for the current user.
		 */
		@Override
		protected String doInBackground(String... params) {
			String product_ids = params[0];
			String is_check = params[1];
			Log.i("22",
					"===afre,product_ids=" + product_ids + ",is_check="
							+ is_check + ",user_id="
							+ UserInfo.getInstance().getUserId());

			return HttpData.changeCheck(product_ids, is_check, UserInfo
					.getInstance().getUserId());
		}

		/**
		 * Any parseable reply reloads the cart so the checkboxes match the server, and a failure
		 * code also shows its message. An empty reply shows the network error and does not reload;
		 * unparsable JSON is only printed.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
			} else {
				try {
					JSONObject object = new JSONObject(result);
					String string = JSONUtils.getString(object, "error_msg", "");
					if (JSONUtils.getString(object, "error_code", "").equals(
							"SUCCESS")) {
						refrash();
					} else {
						refrash();
						showMsg(string);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Reads the saved city from the lonandlatitude preferences, using "" when it is absent, and
	 * reloads the cart with the current lat and lng; delete() does the same.
	 */
	private void refrash() {
		sharedPreferences = getSharedPreferences("lonandlatitude",
				Context.MODE_PRIVATE);
		String cityname = sharedPreferences.getString("city", "");
		new getShoppingCartListTask().execute(UserInfo.getInstance()
				.getUserId(), lat, lng, cityname);
	}

	/**
	 * Works like getAllProductIds but keeps only rows whose is_check is "1"; checked rows 5 and 12
	 * out of 5, 9 and 12 give "5,12".
	 */
	private void getChooseProductIds(StringBuffer stringBuffer) {
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(list.get(i).getIs_check())) {
				if (stringBuffer.length() > 0) {
					stringBuffer.append("," + list.get(i).getId());
				} else {
					stringBuffer.append(list.get(i).getId());
				}
			}

		}
	}

	/**
	 * Called by the adapter through its static callback; reloads the cart the same way refrash
	 * does.
	 */
	@Override
	public void delete() {
		sharedPreferences = getSharedPreferences("lonandlatitude",
				Context.MODE_PRIVATE);
		String cityname = sharedPreferences.getString("city", "");
		new getShoppingCartListTask().execute(UserInfo.getInstance()
				.getUserId(), lat, lng, cityname);
	}

	/**
	 * Unregisters both receivers registered in onCreate. The static callback is cleared only if it
	 * still points at this instance, so an instance that claimed it later keeps it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// 注销注册的广播
		unregisterReceiver(refreshBroadcastReceiver);
		unregisterReceiver(mHomeBroadcastReceiver);
		if (ShoppingCartAdapter.deleteAllCallBack == this) {
			ShoppingCartAdapter.deleteAllCallBack = null;
		}
	}
}
