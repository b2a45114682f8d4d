/*
 * Shows a logged-in user's delivery cart: it works out a delivery address, loads the cart for that
 * address, and warns when that cart is empty but the whole cart is not. An address comes from the
 * App singleton when it holds an address id or a poi id; otherwise the user's address list is
 * fetched and its default entry is used, and that entry is also written back to App. Once an
 * address is known, GetCatGoodAsyncTask fetches the delivery cart and passes it to the adapter.
 * GetCountGoodAsyncTask counts the products in the whole cart, and that count decides whether the
 * change-address dialog opens. The refresh runs from onResume when App's switch value is 2, from
 * the "refreshCartFragment" broadcast, and from the adapter's delete callback.
 */
package com.calnerix.vegetablemarket.shoppingcart.fragment;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.primary.activity.ChooseXiaoQuOrMarketActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.shoppingcart.adapter.NewCartExpandableAdapter;
import com.calnerix.vegetablemarket.shoppingcart.adapter.NewShoppingCartAdapter;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewProductBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewStallBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.AdapterViewHeightHelper;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.ExpandedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：新版购物车（配送购物车）
 */
@SuppressWarnings("deprecation")
public class NewCartSendFragmentAgain extends BaseFragment implements
		View.OnClickListener , NewCartExpandableAdapter.DeleteAllCallBack {
	private static final String TAG = "NewCartSendFragment";
	private Context mContext = getActivity();
	// 在整个购物车列表数据集
	private List<NewShoppingCartBean> totaList = new ArrayList<NewShoppingCartBean>();
	private View view;

	private ExpandedListView xlv_market;
	private ScrollView sv_newCart;
	private LinearLayout ll_newCart_totalAddress;
	// 去设置收货地址
	private TextView tv_newCart_address_name;
	private TextView tv_newCart_address_phone;
	private TextView tv_newCart_address_detail;
	private LinearLayout ll_newcart_hasAddress;
	private TextView tv_newcart_noAddress;
	// 去逛市场
	private TextView tv_newcart_emptyText;
	private Button btn_newcart_emptyBtn;
	// 去登陆
	private Button btn_newcart_loginBtn;
	private LinearLayout ll_newcart_unLoading;
	private int SHOPPINGREQUEST = 300;
	/**
	 * Sent as strings to the address-list request, so only the first page of 20 addresses is
	 * searched for a default.
	 */
	private int page_no = 1;
	private int page_count = 20;
	// 购物车空布局
	private LinearLayout ll_newcart_empty;
	/**
	 * The "edit" preferences; onDestroyView writes isEdited=false and marketPosition=-1 through
	 * this editor.
	 */
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	private CommonDialog changeAddressDialog;
	/**
	 * Number of products across every market and stall of the whole cart (request type "3");
	 * GetCatGoodAsyncTask compares sendCount against it.
	 */
	private int shopcartCount;
	/**
	 * Number of products in the delivery cart (request type "2") for the current address, summed
	 * over every market and stall.
	 */
	private int sendCount;
	private String product_objects;
	private SharedPreferences sp;
	private String poiid;
	private String addressid;
	private String daddress;
	private String useid;
	private String poi_project;
	private String conginess;
	private String tel;
	private String address;
	private String house_number;
	/**
	 * One map instance reused for each resolved address; its seven keys are overwritten on each
	 * resolve and the same map is handed to the adapter again.
	 */
	private Map<String, String> addressMap = new HashMap<String, String>();
	public static final String ACTION_NAME = "com.calnerix.receiveaddress";
	/**
	 * The only action registerBoradcastReceiver listens for.
	 */
	private String ACTION_REFRESHCART = "refreshCartFragment";
	/**
	 * Runs the same refresh as onResume, but without checking App's switch value.
	 */
	public BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			sv_newCart.smoothScrollTo(0, 0);
			App app = App.getInstance();
			Log.i("cart", "---app,bro,poiId=" + app.getPoiid());
			if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				// The adapter and empty view are attached again here because the logged-out branch
				// hides the list.
				xlv_market.setAdapter(adapter);
				xlv_market.setEmptyView(ll_newcart_empty);
				// Refreshes shopcartCount so the empty-delivery-cart check in GetCatGoodAsyncTask
				// has a whole-cart count to compare with.
				new GetCountGoodAsyncTask().execute();
				ll_newcart_unLoading.setVisibility(View.GONE);
				if (ll_newCart_totalAddress.getVisibility() != View.VISIBLE) {
					ll_newCart_totalAddress.setVisibility(View.VISIBLE);
				}
				// 重新设置listview的高度
				AdapterViewHeightHelper.setListViewHeightBasedOnChildren(xlv_market);
				initAddress(app);
			} else {
				// Logged out: hides the cart, empty layout and address row, and shows the login
				// prompt layout.
				ll_newcart_empty.setVisibility(View.GONE);
				ll_newCart_totalAddress.setVisibility(View.GONE);
				xlv_market.setVisibility(View.GONE);
				ll_newcart_unLoading.setVisibility(View.VISIBLE);
			}
			Log.i("99", "----777,addressid=" + addressid + ",poiid=" + poiid + ",userid=" + UserInfo.getInstance().getUserId());
		}
	};
	private NewShoppingCartAdapter adapter;
	private View view_loading;
	private RelativeLayout fragment_newcart;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newcart_selforsend, container, false);
		Bundle bundle = getArguments();
		// Arguments are optional; initAddress later overwrites these three fields from App or from
		// the address list.
		if (bundle != null) {
			conginess = bundle.getString("conginess");
			tel = bundle.getString("tel");
			address = bundle.getString("address");
		}
		// The loading view is inflated once and shared: the adapter receives it, and
		// GetCatGoodAsyncTask adds it to fragment_newcart and hides it.
		view_loading = inflater.inflate(R.layout.loading, null);
		initView();
		// Registered once per view creation and unregistered in onDestroyView, so the two calls
		// stay paired.
		registerBoradcastReceiver();
		Log.e(TAG,"app.getPoiid()==**************="+App.getInstance().getPoiid());
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// 页面结束后,调用此接口
		StatService.onPause(this);
		Log.e(TAG,"app.getPoiid()==onPause()="+App.getInstance().getPoiid());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_REFRESHCART);
		getActivity().registerReceiver(refreshBroadcastReceiver, myIntentFilter);
	}
	
	private void initView() {
		Log.i("tag", conginess + "----收货人姓名--" + tel + "---收货人电话----" + address + "----收货人地址---" + poiid + "----poiid---" + addressid + "===addressid===");
		sp = getActivity().getSharedPreferences("address", getActivity().MODE_PRIVATE);
		App.getInstance();
		pref = getActivity().getSharedPreferences("edit", Context.MODE_PRIVATE);
		edit = pref.edit();
		// 设置删除商品后的回调
		NewCartExpandableAdapter.deleteAllCallBack = this;
		ll_newCart_totalAddress = (LinearLayout) view.findViewById(R.id.ll_newCart_totalAddress);
		tv_newCart_address_name = (TextView) view.findViewById(R.id.tv_newCart_address_name);
		tv_newCart_address_phone = (TextView) view.findViewById(R.id.tv_newCart_address_phone);
		tv_newCart_address_detail = (TextView) view.findViewById(R.id.tv_newCart_address_detail);
		tv_newcart_noAddress = (TextView) view.findViewById(R.id.tv_newcart_noAddress);
		ll_newcart_hasAddress = (LinearLayout) view.findViewById(R.id.ll_newcart_hasAddress);
		tv_newcart_emptyText = (TextView) view.findViewById(R.id.tv_newcart_emptyText);
		btn_newcart_emptyBtn = (Button) view.findViewById(R.id.btn_newcart_emptyBtn);
		btn_newcart_loginBtn = (Button) view.findViewById(R.id.btn_newcart_loginBtn);
		xlv_market = (ExpandedListView) view.findViewById(R.id.lv_newcart_market);
		ll_newcart_empty = (LinearLayout) view.findViewById(R.id.ll_newcart_empty);
		ll_newcart_unLoading = (LinearLayout) view.findViewById(R.id.ll_newcart_unLoading);
		sv_newCart = (ScrollView) view.findViewById(R.id.sv_newCart);
		fragment_newcart = (RelativeLayout) view.findViewById(R.id.fragment_newcart);
		// 设置监听
		ll_newCart_totalAddress.setOnClickListener(this);
		btn_newcart_emptyBtn.setOnClickListener(this);
		btn_newcart_loginBtn.setOnClickListener(this);
		adapter = new NewShoppingCartAdapter(getActivity(), totaList,fragment_newcart,view_loading);
		// The dialog must exist before any GetCatGoodAsyncTask result arrives, because that result
		// may call show().
		initBackDialog();
		// 获取购物车商品总数
		new GetCountGoodAsyncTask().execute();
	}
	
	/**
	 * Picks the address source by priority: App's address id, then App's poi id, then the server's
	 * default address; the first two branches start the cart request at once.
	 */
	private void initAddress(App app) {
		Log.e(TAG,"app.getPoiid()==="+app.getPoiid());
		Log.i("address", "--send,app.getPoiid()=" + app.getPoiid()+",app.getAddressid()="+app.getAddressid());
		//1、首先根据老用户地址id进行查询,addressid!=""不为空说明用户是老用户，有addressid提取数据进行初始化
			if (!TextUtils.isEmpty(app.getAddressid())) {
			Log.i("NewCartSendFragment", "===init--f-1--" + app.getAddressid());
			tv_newcart_noAddress.setVisibility(View.GONE);
			ll_newcart_hasAddress.setVisibility(View.VISIBLE);
			Log.i("333", "===sp,address=");
			conginess = app.getConginess();
			tel = app.getTel();
			address = app.getAddress();
			// In this branch the detail label shows App's separate detail string, not the address
			// field.
			String addressDeatil = app.getAddrsssDetial();
			addressid = app.getAddressid();
			poiid = app.getPoiid();
			
			daddress=app.getDaddress();
			house_number=app.getHouse_number();
			Log.i("99", "----222,addressid=" + addressid + ",=poiid=" + poiid+ ",=daddress="+daddress);
			addressMap.put("conginess", conginess);
			addressMap.put("tel", tel);
			addressMap.put("address", address);
			addressMap.put("poiid", poiid);
			addressMap.put("addressid", addressid);
			addressMap.put("daddress", daddress);
			addressMap.put("house_number", house_number);
			// The adapter receives the same address values that are shown in the labels.
			adapter.setAddressMap(addressMap);
			if (!TextUtils.isEmpty(tel)) {
				tv_newCart_address_phone.setText(tel);
			}
			if (!TextUtils.isEmpty(addressDeatil)) {
				tv_newCart_address_detail.setText(addressDeatil);
			}
			if (!TextUtils.isEmpty(conginess)) {
				tv_newCart_address_name.setVisibility(View.VISIBLE);
				tv_newCart_address_name.setText(conginess);
			}
			// In this branch poi_project is also read from App before the request.
			poi_project = app.getPoi_project();
			new GetCatGoodAsyncTask().execute(addressid,poi_project);
		} else if(!TextUtils.isEmpty(app.getPoiid())){
			Log.i("NewCartSendFragment", "===init--f-2poiid===" + app.getPoiid()+"tel==="+app.getTel());
			tv_newcart_noAddress.setVisibility(View.GONE);
			ll_newcart_hasAddress.setVisibility(View.VISIBLE);
			conginess = app.getConginess();
			tel = UserInfo.getInstance().getPhone();
			address = app.getAddress();
			addressid = app.getAddressid();
			poiid = app.getPoiid();
			daddress=app.getDaddress();
			house_number=app.getHouse_number();
			poi_project=app.getPoi_project();
			Log.i("NewCartSendFragment", "===init--f-2" + address + tel);
			Log.i("99", "----333,addressid=" + addressid + ",=poiid=" + poiid+ ",=daddress="+daddress);
			addressMap.put("conginess", conginess);
			addressMap.put("tel", tel);
			addressMap.put("address", address);
			addressMap.put("poiid", poiid);
			addressMap.put("addressid", addressid);
			addressMap.put("daddress", daddress);
			addressMap.put("house_number", house_number);
			adapter.setAddressMap(addressMap);
			if (!TextUtils.isEmpty(tel)) {
				tv_newCart_address_phone.setText(tel);
			}
			if (!TextUtils.isEmpty(address)) {
				tv_newCart_address_detail.setText(address);
			}
			Log.i("NewCartSendFragment", conginess + "---shh1");
			// An empty name hides the name label here, while the first branch leaves it as it was.
			if(TextUtils.isEmpty(conginess)){
				tv_newCart_address_name.setVisibility(View.GONE);
			}else{
				tv_newCart_address_name.setText(conginess);
			}
			// addressid is empty in this branch and is sent as it is, with the poi project.
			new GetCatGoodAsyncTask().execute(addressid,poi_project);
		} else {
			Log.i("NewCartSendFragment", "===init--f-3--" + app.getPoiid());
			// 2、既无addressid也无poiid，去请求收货地址列表，取其中的默认地址
			new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(), page_no + "", page_count + "");
			Log.i("==tag", "---------kkk==init=3=");
			// The name label shows App's value, and the other labels show whatever the fields hold
			// before the list request returns.
			// ConginessAddressTask overwrites them once a default address arrives.
			if(TextUtils.isEmpty(app.getConginess())){
				tv_newCart_address_name.setVisibility(View.GONE);
			}else{
				tv_newCart_address_name.setVisibility(View.VISIBLE);
				tv_newCart_address_name.setText(app.getConginess());
			}
			// Empty values hide their label here instead of leaving older text on screen.
			if(TextUtils.isEmpty(tel)){
				tv_newCart_address_phone.setVisibility(View.GONE);
			}else{
				tv_newCart_address_phone.setVisibility(View.VISIBLE);
				tv_newCart_address_phone.setText(tel);
			}
			if(TextUtils.isEmpty(address)){
				tv_newCart_address_detail.setVisibility(View.GONE);
			}else{
				tv_newCart_address_detail.setVisibility(View.VISIBLE);
				tv_newCart_address_detail.setText(address);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_newCart_totalAddress:
			// Opens the address chooser in "shop" mode, the same target as the dialog's confirm
			// button.
			Intent data = new Intent(getActivity(), ChooseXiaoQuOrMarketActivity.class);
			data.putExtra("homeorshop", "shop");
			startActivity(data);
			break;
		case R.id.btn_newcart_emptyBtn: // 去首页逛逛
			((NewPrimaryActivity) getActivity()).setNowIndex(0);
			break;
		case R.id.btn_newcart_loginBtn: // 去登录
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面开始后,调用此接口
		StatService.onResume(this);
		App app = App.getInstance();
		Log.i("fragment", "--onResume,send,app.getSwitchFrgment()=" + app.getSwitchFrgment());
		Log.i("cart", "---app,resume,poiId=" + app.getPoiid());
		// The refresh runs only when App's switch value is 2; any other value leaves the view
		// unchanged.
		if (app.getSwitchFrgment() == 2) {
			sv_newCart.smoothScrollTo(0, 0);
			if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				xlv_market.setAdapter(adapter);
				xlv_market.setEmptyView(ll_newcart_empty);
				new GetCountGoodAsyncTask().execute();
				ll_newcart_unLoading.setVisibility(View.GONE);
				if (ll_newCart_totalAddress.getVisibility() != View.VISIBLE) {
					ll_newCart_totalAddress.setVisibility(View.VISIBLE);
				}
				// 重新设置listview的高度
				AdapterViewHeightHelper.setListViewHeightBasedOnChildren(xlv_market);
				initAddress(app);
			} else {
				ll_newcart_empty.setVisibility(View.GONE);
				ll_newCart_totalAddress.setVisibility(View.GONE);
				xlv_market.setVisibility(View.GONE);
				ll_newcart_unLoading.setVisibility(View.VISIBLE);
			}
		}
		Log.i("99", "----777,addressid=" + addressid + ",poiid=" + poiid + ",userid=" + UserInfo.getInstance().getUserId());
		Log.e(TAG,"app.getPoiid()==onResume()="+App.getInstance().getPoiid());
	}
	
	/**
	 * Fetches one page of the user's addresses and adopts the first entry whose default_flag is
	 * "1": it fills the fields and labels, copies the values into App and addressMap, then starts
	 * the cart request. If the code is not SUCCESS or no entry is marked default, nothing changes
	 * and no cart is loaded.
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
			// 请求收货地址列表
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The fragment may have been detached while the request ran, and getActivity() is
			// needed below for resources.
			if (getActivity() == null) {
				return;
			}
			// An empty response is treated as a network failure and only a message is shown.
			if (TextUtils.isEmpty(result)) {
				showMsg(getActivity().getResources().getString(R.string.net_exception));
			} else {
				// 解析收货地址
				try {
					JSONObject obj = new JSONObject(result);
					String error_code = JSONUtils.getString(obj, "error_code", "");
					Log.i("333", "====error_code," + error_code);
					Log.i("99", "----555,addressid=" + addressid + ",=poiid=" + poiid+ ",=daddress="+daddress+",result="+result);
					// Any other error code is ignored silently, with no message shown.
					if (error_code.equals("SUCCESS")) {
						String list = result;
						Log.i("tag11", result);
						List<QueryAddressBean> listQueryAddress;
						listQueryAddress = new QueryAddressBean().parse(list);
						Log.i("333", "====alistQueryAddress.size()," + listQueryAddress.size());
						if (listQueryAddress.size() > 0) {
							for (int i = 0; i < listQueryAddress.size(); i++) {
								// Only the first default entry is used, because the return after
								// starting the cart request ends the loop.
								if (listQueryAddress.get(i).getDefault_flag().equals("1")) {//默认地址只有一个
									conginess = listQueryAddress.get(i).getConsignee();
									tel = listQueryAddress.get(i).getMobile();
									address = listQueryAddress.get(i).getSalPoiEntity().getName();
									// Joins city, area and place names with no separator; for
									// example "A", "B" and "C" give "ABC".
									daddress=listQueryAddress.get(i).getSalPoiEntity().getCityname()+listQueryAddress.get(i).getSalPoiEntity().getAdname()+listQueryAddress.get(i).getSalPoiEntity().getName();
									house_number=listQueryAddress.get(i).getHouse_number();
									poiid = listQueryAddress.get(i).getPoi_id();
									addressid = listQueryAddress.get(i).getId();
									Log.i("99", "----444,addressid=" + addressid + ",=poiid=" + poiid+ ",=daddress="+daddress);
									tv_newcart_noAddress.setVisibility(View.GONE);
									ll_newcart_hasAddress.setVisibility(View.VISIBLE);
									if (!TextUtils.isEmpty(conginess)) {
										tv_newCart_address_name.setVisibility(View.VISIBLE);
										tv_newCart_address_name.setText(conginess);
									}
									if (!TextUtils.isEmpty(tel)) {
										tv_newCart_address_phone.setVisibility(View.VISIBLE);
										tv_newCart_address_phone.setText(tel);
									}
									if (!TextUtils.isEmpty(address)) {
										tv_newCart_address_detail.setVisibility(View.VISIBLE);
										// The detail label shows the joined address plus the house
										// number, while App's detail field gets only the place
										// name (set below).
										tv_newCart_address_detail.setText(daddress+house_number);
									}
									App app = App.getInstance();
									app.setConginess(conginess);
									app.setAddress(address);
									app.setAddressid(addressid);
									app.setDaddress(daddress);
									app.setHouse_number(house_number);
									app.setPoiid(poiid);
									app.setTel(tel);
									// poi_project is not read from the list entry; App receives
									// whatever the field already holds.
									app.setPoi_project(poi_project);
									app.setAddrsssDetial(address);
									addressMap.put("conginess", conginess);
									addressMap.put("tel", tel);
									addressMap.put("address", address);
									addressMap.put("poiid", poiid);
									addressMap.put("addressid", addressid);
									addressMap.put("daddress", daddress);
									addressMap.put("house_number", house_number);
									adapter.setAddressMap(addressMap);
									Log.i("FragmentHome", app.getPoiid() + "===shoppni");
									new GetCatGoodAsyncTask().execute(addressid,poi_project);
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

	/**
	 * 类描述：获取登录用户的购物商品
	 */
	private class GetCatGoodAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared loading view centred in the fragment layout until the result
			// arrives.
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			String address_id = params[0];
			String poi_project = params[1];
			Log.i("99", "----666,addressid=" + address_id + ",=poiid=" + poi_project+",userId="+UserInfo.getInstance().getUserId());
			return HttpData.getCatGood("2", UserInfo.getInstance().getUserId(), address_id, poi_project);
		}

		@Override
		protected void onPostExecute(String result) {
			// Hidden before the detached check, so the loading view is removed even when the rest
			// of the result is skipped.
			ChrisLeeUtils.hideloadingView(view_loading);
			super.onPostExecute(result);
			if (getActivity() == null) {
				return;
			}
			if (TextUtils.isEmpty(result)) {
				showMsg(getActivity().getResources().getString(R.string.net_exception));
			} else {
				Log.i("99", "----666,result=" + result);
				JSONObject jsonResult;
				try {
					jsonResult = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonResult, "error_msg", "");
					String error_code = JSONUtils.getString(jsonResult, "error_code", "");
					List<NewShoppingCartBean> list0 = new ArrayList<NewShoppingCartBean>();
					if (error_code.equals("SUCCESS")) {
						String model = JSONUtils.getString(jsonResult, "model", "");
						JSONArray jsArr = new JSONArray(model);
						List<NewShoppingCartBean> list = NewShoppingCartBean.parse(jsArr);
						// Resets the total before summing. For example, markets holding stalls
						// with 3 and 1 products plus a market with 2 give sendCount = 6.
						if (sendCount > 0) {
							sendCount = 0;
						}
						for (int i = 0; i < list.size(); i++) {
							List<NewStallBean> bean = list.get(i).getBean();
							for (int j = 0; j < bean.size(); j++) {
								List<NewProductBean> productBean = bean.get(j).getProductBean();
								sendCount += productBean.size();
							}
						}
						Log.i("99", "----666,shopcartCount=" + shopcartCount + "sendCount" + sendCount);
						// 配送购物车没有商品而购物车中有商品
						if ((sendCount < shopcartCount) && (sendCount <= 0)) {
							// 显示对话框，提示更改收货地址
							changeAddressDialog.show();
						}
						adapter.refreshUi(list);
					} else {
						// On a non-SUCCESS code the adapter is cleared with an empty list and the
						// server message is shown.
						adapter.refreshUi(list0);
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void delete() {
		Log.i("22", "===delete,send");
		new GetCountGoodAsyncTask().execute();
		new GetCatGoodAsyncTask().execute(addressid,poi_project);
	}

	/**
	 * 类描述：获取购物车总商品数
	 */
	private class GetCountGoodAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpData.getCatGood("3", UserInfo.getInstance().getUserId(), "", "");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("55", "----getGod,result=" + result);
			// An empty response leaves shopcartCount at its previous value.
			if (TextUtils.isEmpty(result)) {
				return;
			}
			JSONObject jsonResult;
			try {
				jsonResult = new JSONObject(result);
				String error_msg = JSONUtils.getString(jsonResult, "error_msg", "");
				String error_code = JSONUtils.getString(jsonResult, "error_code", "");
				Log.i("22", "===error_code=" + error_code);
				List<NewShoppingCartBean> list0 = new ArrayList<NewShoppingCartBean>();
				if (error_code.equals("SUCCESS")) {
					Log.i("22", "===object=" + jsonResult);
					String model = JSONUtils.getString(jsonResult, "model", "");
					JSONArray jsArr = new JSONArray(model);
					List<NewShoppingCartBean> list = NewShoppingCartBean.parse(jsArr);
					// Same reset-then-sum scheme as sendCount, counting products across every
					// market and stall of the whole cart.
					if (shopcartCount > 0) {
						shopcartCount = 0;
					}
					for (int i = 0; i < list.size(); i++) {
						List<NewStallBean> bean = list.get(i).getBean();
						for (int j = 0; j < bean.size(); j++) {
							List<NewProductBean> productBean = bean.get(j).getProductBean();
							shopcartCount += productBean.size();
						}
					}
				} else {
					showMsg(error_msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resets the stored edit state when the view goes away; commit writes it synchronously.
		edit.putBoolean("isEdited", false);
		edit.putInt("marketPosition", -1);
		edit.commit();
		// Pairs with the registration in onCreateView, which runs once per view.
		getActivity().unregisterReceiver(refreshBroadcastReceiver);
		if (NewCartExpandableAdapter.deleteAllCallBack == this) {
			NewCartExpandableAdapter.deleteAllCallBack = null;
		}
	}

	/**
	 * Builds the change-address dialog once per view; GetCatGoodAsyncTask shows it.
	 */
	private void initBackDialog() {
		// 更换地址对话框
		changeAddressDialog = new CommonDialog(getActivity(), R.style.common_ios_dialog);
		changeAddressDialog.setConfirmBtnText("更换地址");
		changeAddressDialog.setCancelBtnText("取消");
		changeAddressDialog.setTitleUnEnable();
		changeAddressDialog.setTitle("您所购买的商品不在配送范围内，请更换到当前菜场周边地址");
		View.OnClickListener confirmClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Confirm opens the same "shop" address chooser as the address row, then closes
				// the dialog.
				Intent data = new Intent(getActivity(), ChooseXiaoQuOrMarketActivity.class);
				data.putExtra("homeorshop", "shop");
				startActivity(data);
				changeAddressDialog.dismiss();
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener() {
			public void onClick(View v) {
				changeAddressDialog.dismiss();
			}
		};

		changeAddressDialog.setConfirmBtnListener(confirmClickListener);
		changeAddressDialog.setCancelBtnListener(cancelListener);
	}

}
