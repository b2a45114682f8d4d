/*
 * Shows the delivery side of the shopping cart: it resolves a delivery address, loads the cart
 * goods deliverable to it, and warns when none of the cart can be delivered there. onCreateView
 * and initView bind the views, register this fragment as the adapter's static delete callback, and
 * build the adapter and the change-address dialog. On each resume with a logged-in user,
 * GetCountGoodAsyncTask counts every product in the cart into shopcartCount, and initAddress picks
 * an address from App, or from the server's address list through ConginessAddressTask. Each
 * address path ends in GetCatGoodAsyncTask, which counts the deliverable products into sendCount,
 * compares it with shopcartCount, and refreshes the adapter. The address fields and addressMap are
 * shared by all of these steps, and the adapter reads the map.
 */
package com.calnerix.vegetablemarket.shoppingcart.fragment;

import android.content.Context;
import android.content.Intent;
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

public class NewCartSendFragment extends BaseFragment implements View.OnClickListener,NewCartExpandableAdapter.DeleteAllCallBack{
	private static final String TAG = "NewCartSendFragment";
	private Context mContext = getActivity();
	private RelativeLayout fragment_newcart;
	private ScrollView sv_newCart;
	private LinearLayout ll_newCart_totalAddress;
	private LinearLayout ll_newcart_hasAddress;
	private TextView tv_newCart_address_name;
	private TextView tv_newcart_emptyText;
	private TextView tv_newCart_address_phone;
	private TextView tv_newCart_address_detail;
	private TextView tv_newcart_noAddress;
	private LinearLayout ll_newcart_empty;
	private Button btn_newcart_emptyBtn;
	private Button btn_newcart_loginBtn;
	private ExpandedListView xlv_market;
	/**
	 * Backing list handed to the adapter at construction; later updates go through
	 * adapter.refreshUi rather than through this field.
	 */
	private List<NewShoppingCartBean> totaList = new ArrayList<NewShoppingCartBean>();
	private NewShoppingCartAdapter adapter;
	private int SHOPPINGREQUEST = 300;
	/**
	 * Fixed paging values, sent as strings to the address-list query. Only the first page of up to
	 * 20 addresses is ever searched for the default one.
	 */
	private int page_no=1;
	private int page_count=20;
	/**
	 * Reused for every address pass, so each put overwrites a key. poi_project and location are
	 * only written by the poi-id branch, so after that branch they keep their values through the
	 * other branches.
	 */
	private Map<String, String> addressMap = new HashMap<String, String>();
	private View view_loading;
	private String product_objects;
	private View view;
	/**
	 * Action of the broadcast sent by the empty-cart button, carrying a count extra of "0".
	 */
	private String ACTION_NAME_HOME = "go to homepage";
	/**
	 * Current delivery address. addressid and poi_project are the two values passed to every
	 * deliverable-goods query.
	 */
	private String conginess, tel, address, addressid, poiid, daddress,
	house_number, poi_project;
	private SharedPreferences pref;
	/**
	 * Editor for the "edit" preferences file; onDestroyView uses it to reset the edit mode and the
	 * selected market.
	 */
	private SharedPreferences.Editor edit;
	private LinearLayout ll_newcart_unLoading;
	private CommonDialog changeAddressDialog;
	/**
	 * Number of products in the whole cart, filled by GetCountGoodAsyncTask.
	 */
	private int shopcartCount;
	/**
	 * Number of products deliverable to the current address, filled by GetCatGoodAsyncTask and
	 * compared against shopcartCount.
	 */
	private int sendCount;
	private App app;
	private SharedPreferences sp;
	private String useid;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newcart_selforsend, container, false);
		// Arguments only seed the name, phone and address. initAddress replaces them whenever App
		// or the address list supplies a value.
		Bundle bundleData = getArguments();
		if (bundleData!=null) {
			conginess = bundleData.getString("conginess");
			tel       = bundleData.getString("tel");
			address   = bundleData.getString("address");

		}
		// Inflated without a parent so that the loading helper can later attach it to
		// fragment_newcart while a goods query runs.
		view_loading = inflater.inflate(R.layout.loading, null);
		initView();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The callback is a static field that outlives this fragment. It is cleared only if it
		// still points here, so a newer fragment that registered later keeps its registration.
		if (NewCartExpandableAdapter.deleteAllCallBack == this) {
			NewCartExpandableAdapter.deleteAllCallBack = null;
		}
	}
	
	/**
	 * Must run after the layout is inflated, because it looks up views in view. It also sets this
	 * fragment as the static delete callback before the adapter exists, and creates the dialog
	 * that GetCatGoodAsyncTask may show.
	 */
	private void initView() {
		Log.i("tag", conginess + "----收货人姓名--"+tel+"---收货人电话----"+address+"----收货人地址---"+poiid+"----poiid---"+addressid+"===addressid===");
		/**
		 * 实例化app对象
		 */
		sp = getActivity().getSharedPreferences("address", Context.MODE_PRIVATE);
		app = App.getInstance();

		/**
		 * 初始化SharedPreferences
		 */
		pref = getActivity().getSharedPreferences("edit", Context.MODE_PRIVATE);
		// Obtained once here and reused by onDestroyView.
		edit = pref.edit();
		
		//设置删除的回调
		NewCartExpandableAdapter.deleteAllCallBack = this;
		//初始化控件
		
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

		//点击事件
		ll_newCart_totalAddress.setOnClickListener(this);
		btn_newcart_emptyBtn.setOnClickListener(this);
		btn_newcart_loginBtn.setOnClickListener(this);
		
		// The adapter receives the root layout and the loading view, so it can show the same
		// loading indicator for its own operations.
		adapter = new NewShoppingCartAdapter(getActivity(), totaList, fragment_newcart, view_loading);
		initBackDialog();
	}
	
	
	/**
	 * 解析地址
	 * @param app
	 */
	private void initAddress(App app) {
		Log.i("NewCartSendFragment", "===" + app.getAddressid());
		//有id
		if (!TextUtils.isEmpty(app.getAddressid())) {
			tv_newcart_noAddress.setVisibility(View.GONE);
			ll_newcart_hasAddress.setVisibility(View.VISIBLE);
			
			Log.i("333", "===sp,address=");
			conginess = app.getConginess();
			tel = app.getTel();
			address = app.getAddress();
			addressid = app.getAddressid();
			poiid = app.getPoiid();
			daddress = app.getDaddress();
			// The detail line shows this App detail text, although the check below tests address.
			String addressDeatil = app.getAddrsssDetial();
			house_number = app.getHouse_number();
			poi_project = app.getPoi_project();
			Log.i("88", "----222,addressid="+addressid+",=poiid="+poiid+",=daddress="+daddress);
			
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
				tv_newCart_address_detail.setText(addressDeatil);
			}
	
			if (!TextUtils.isEmpty(conginess)) {
				tv_newCart_address_name.setVisibility(View.VISIBLE);
				tv_newCart_address_name.setText(conginess);
			}
			
			// Loads the goods deliverable to this saved address.
			new GetCatGoodAsyncTask().execute(addressid, poi_project);
			return;
		}
		//没有id有poiid
		if (!TextUtils.isEmpty(app.getPoiid())) {
			tv_newcart_noAddress.setVisibility(View.GONE);
			ll_newcart_hasAddress.setVisibility(View.VISIBLE);
			
			conginess = app.getConginess();
			Log.i("NewCartSendFragment", "===init11" + address + tel + "---");
			// With no saved address, the phone comes from the logged-in user instead of App.
			tel = UserInfo.getInstance().getPhone();
			address = app.getAddress();
			// Empty here, because the first branch did not match. The goods query below is
			// therefore made with a poi project and no address id.
			addressid = app.getAddressid();
			poiid = app.getPoiid();
			daddress = app.getDaddress();
			house_number = app.getHouse_number();
			poi_project = app.getPoi_project();
			Log.i("88", "----333,addressid="+addressid+",=poiid="+poiid+",=daddress="+daddress);

			addressMap.put("conginess", conginess);
			addressMap.put("tel", tel);
			addressMap.put("address", address);
			addressMap.put("poiid", poiid);
			addressMap.put("addressid", addressid);
			addressMap.put("daddress", daddress);
			addressMap.put("house_number", house_number);
			addressMap.put("poi_project", poi_project);
			addressMap.put("location", app.getLocation());
			adapter.setAddressMap(addressMap);
			
			if (!TextUtils.isEmpty(tel)) {
				tv_newCart_address_phone.setText(tel);
			}
			
			if (!TextUtils.isEmpty(address)) {
				tv_newCart_address_detail.setText(address);
			}

			// Unlike the first branch, an empty name hides the name view instead of leaving it as
			// it was.
			if (TextUtils.isEmpty(conginess)) {
				tv_newCart_address_name.setVisibility(View.GONE);
			} else {
				tv_newCart_address_name.setText(conginess);
			}
			
			new GetCatGoodAsyncTask().execute(addressid, poi_project);
			return;
		}
		//两者都没有
		new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(), page_no+"", page_count+"");

		Log.i("NewCartSendFragment", "---------kkk==init==");
	}
	
	/**
	 * Takes the user id, page number and page size as strings. It fetches the user's saved
	 * addresses and adopts the first one flagged as the default.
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
			// The fragment may be detached by the time the request ends, and getActivity is needed
			// below for resources and preferences.
			if (getActivity() == null) {
				return;
			}
			// An empty response is treated as a network failure.
			if(TextUtils.isEmpty(result)){
				showMsg(getActivity().getResources().getString(R.string.net_exception));
			}else{
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					
					Log.i("333", "====error_code,"+error_code);
					Log.i("99", "----555,addressid="+addressid+",=poiid="+poiid+",=daddress="+daddress+",result="+result);
					// 请求成功
					if (error_code.equals("SUCCESS")) {
						Log.i("tag11", result);
						List<QueryAddressBean> listQueryAddress = new QueryAddressBean().parse(result);
						
						Log.i("333", "====alistQueryAddress.size(),"+listQueryAddress.size());
						// With no saved addresses, the panel keeps whatever it showed and no goods
						// query is started.
						if(listQueryAddress.size()<=0){
							return;
						}
						// Only the first entry whose default flag is "1" is used. If none carries
						// the flag, the loop ends without loading goods.
						for (int i = 0; i < listQueryAddress.size(); i++) {
							if (listQueryAddress.get(i).getDefault_flag().equals("1")) {
								conginess = listQueryAddress.get(i).getConsignee();
								tel = listQueryAddress.get(i).getMobile();
								address = listQueryAddress.get(i).getSalPoiEntity().getName();
								// The full address is city name, district name and poi name joined
								// with no separator. For example, "Hangzhou" + "Xihu" + "Park
								// Lane" gives "HangzhouXihuPark Lane".
								daddress = listQueryAddress.get(i).getSalPoiEntity().getCityname()+listQueryAddress.get(i).getSalPoiEntity().getAdname()+listQueryAddress.get(i).getSalPoiEntity().getName();
								house_number = listQueryAddress.get(i).getHouse_number();
								poiid = listQueryAddress.get(i).getPoi_id();
								addressid = listQueryAddress.get(i).getId();
								if (!TextUtils.isEmpty(conginess)) {
									tv_newCart_address_name.setVisibility(View.VISIBLE);
									tv_newCart_address_name.setText(conginess);
								}
	
								if (!TextUtils.isEmpty(tel)) {
									tv_newCart_address_phone.setText(tel);
								}
	
								if (!TextUtils.isEmpty(address)) {
									// The house number is appended directly. With the example
									// above and "3-201" this shows "HangzhouXihuPark Lane3-201".
									tv_newCart_address_detail.setText(daddress+house_number);
								}
								Log.i("88", "----444,addressid="+addressid+",=poiid="+poiid+",=daddress="+daddress);
	
								//实例化app，保存当前地址到App
								App app = App.getInstance();
								app.setConginess(conginess);
								app.setAddress(address);
								app.setAddressid(addressid);
								app.setDaddress(daddress);
								app.setHouse_number(house_number);
								app.setPoiid(poiid);
								app.setTel(tel);
								// poi_project is not read from the list entry, so App receives the
								// fragment's current value.
								app.setPoi_project(poi_project);
	
								addressMap.put("conginess", conginess);
								addressMap.put("tel", tel);
								addressMap.put("address", address);
								addressMap.put("poiid", poiid);
								addressMap.put("addressid", addressid);
								addressMap.put("daddress", daddress);
								addressMap.put("house_number", house_number);
								adapter.setAddressMap(addressMap);
		
								new GetCatGoodAsyncTask().execute(addressid, poi_project);
								return;
							}
						}
					} else {
						String errroMsg = JSONUtils.getString(jsonObject, "error_msg", "");
		
						// On a failed query, the no-address text shows the located address stored
						// in the "lonandlatitude" preferences, if there is one.
						SharedPreferences sharePrefer = getActivity().getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
						if(!TextUtils.isEmpty(sharePrefer.getString("dingweiaddre", ""))){
							tv_newcart_noAddress.setText(sharePrefer.getString("dingweiaddre", ""));
							Log.i("NewCartSendFragment", "===" + sharePrefer.getString("dingweiaddre", "") + "====");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Takes an address id and a poi project and queries the cart with type "2". The resulting
	 * product count decides whether the change-address dialog appears, and the result is shown in
	 * the adapter.
	 */
	private class GetCatGoodAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading view is attached before the request. onPostExecute removes it before its
			// detach check, so it goes away in every case.
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			String address_id = params[0];
			String poi_project = params[1];
			Log.i("88", "----666,addressid="+address_id+",=poiid="+poi_project+",userId="+UserInfo.getInstance().getUserId());
			return HttpData.getCatGood("2", UserInfo.getInstance().getUserId(),
					address_id, poi_project);
		}

		@Override
		protected void onPostExecute(String result) {
			ChrisLeeUtils.hideloadingView(view_loading);
			super.onPostExecute(result);
			if (getActivity() == null) {
				return;
			}
			if(TextUtils.isEmpty(result)){
				showMsg(getActivity().getResources().getString(R.string.net_exception));
			}else{
				Log.i("99", "----666,result="+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errroMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					
					// Stays empty on failure, so refreshUi then clears the list shown.
					List<NewShoppingCartBean> list = new ArrayList<NewShoppingCartBean>();
					if (error_code.equals("SUCCESS")) {
						String model = JSONUtils.getString(jsonObject, "model", "");
						
						JSONArray array = new JSONArray(model);
						list = NewShoppingCartBean.parse(array);
						
						// Recounted from zero on every result, so repeated calls do not add up.
						// For example, markets whose stalls hold 2 and 3 products, plus one market
						// with 1 product, give 6.
						if (sendCount > 0)
							sendCount = 0;
						for (int i = 0; i < list.size(); i++) {
							List<NewStallBean> stallList = list.get(i).getBean();
			
							for (int j = 0; j < stallList.size(); j++) {
								List<NewProductBean> productList = stallList.get(j).getProductBean();
								
								sendCount += productList.size();
							}
						}
						Log.i("99", "----666,shopcartCount="+shopcartCount+"sendCount"+sendCount);
						// The dialog appears only when nothing is deliverable while the cart has
						// products. With shopcartCount 4, a sendCount of 0 shows it and a
						// sendCount of 2 does not. The test uses whatever shopcartCount the last
						// count result has set.
						boolean isShow = sendCount<shopcartCount;
						if (isShow) {
							if (sendCount<=0) {
								changeAddressDialog.show();
							}
						}
						adapter.refreshUi(list);
					} else {
						adapter.refreshUi(list);
						showMsg(errroMsg);
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}

	}

	
	/**
	 * Queries the cart with type "3" and no address, only to count every product into
	 * shopcartCount. It changes no views except for an error message.
	 */
	private class GetCountGoodAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			return HttpData.getCatGood("3", UserInfo.getInstance().getUserId(),"", "");
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("55", "----getGod,result="+result);
			// An empty response is ignored silently here. There is no detach check before showMsg.
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errroMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					Log.i("22", "===error_code="+error_code);
					List<NewShoppingCartBean> list = new ArrayList<NewShoppingCartBean>();
					if (error_code.equals("SUCCESS")) {
						Log.i("22", "===object="+jsonObject);
						String model = JSONUtils.getString(jsonObject, "model", "");
						
						JSONArray array = new JSONArray(model);
						
						list = NewShoppingCartBean.parse(array);
						
						// Reset before summing, in the same way as sendCount.
						if (shopcartCount > 0)
							shopcartCount = 0;
						for (int i = 0; i < list.size(); i++) {
							List<NewStallBean> stallList = list.get(i).getBean();
							
							for (int j = 0; j < stallList.size(); j++) {
								List<NewProductBean> productList = stallList.get(j).getProductBean();
								
								shopcartCount += productList.size();
							}
						}
						
					} else {
						showMsg(errroMsg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the area or market chooser in "shop" mode; the new address is picked up through
		// App on the next resume.
		case R.id.ll_newCart_totalAddress: {
			Intent intent = new Intent(getActivity(), ChooseXiaoQuOrMarketActivity.class);
			intent.putExtra("homeorshop", "shop");
			startActivity(intent);
			break;
		}
		case R.id.btn_newcart_emptyBtn: {
			// Asks the home screen, through the broadcast, to show the home page, then closes the
			// activity that hosts the cart.
			Intent intent = new Intent(ACTION_NAME_HOME);
			intent.putExtra("count", "0");
			getActivity().sendBroadcast(intent);
			getActivity().finish();
			break;
		}
		case R.id.btn_newcart_loginBtn:
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Scrolls back to the top on each resume.
		sv_newCart.smoothScrollTo(0, 0);
		// The cart is only loaded for a logged-in user. Otherwise the list, address panel and
		// empty view are hidden.
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			xlv_market.setAdapter(adapter);
			// Set together with the adapter, so that ll_newcart_empty shows whenever the adapter
			// reports no items.
			xlv_market.setEmptyView(ll_newcart_empty);
			ll_newcart_unLoading.setVisibility(View.GONE);

			if(ll_newCart_totalAddress.getVisibility()!=View.VISIBLE){
				ll_newCart_totalAddress.setVisibility(View.VISIBLE);
			}
			// Recomputes the list height from its current children.
			AdapterViewHeightHelper.setListViewHeightBasedOnChildren(xlv_market);
			// The total count request is started before the address is resolved, because the
			// deliverable-goods result is compared against it.
			new GetCountGoodAsyncTask().execute();
			App app = App.getInstance();
			initAddress(app);
		} else {
			ll_newcart_empty.setVisibility(View.GONE);
			ll_newCart_totalAddress.setVisibility(View.GONE);
			xlv_market.setVisibility(View.GONE);
		}
		Log.i("99", "----777,addressid="+addressid+",poiid="+poiid+",userid="+UserInfo.getInstance().getUserId());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void delete() {
		Log.i("22", "===delete,send");
		new GetCountGoodAsyncTask().execute();
		new GetCatGoodAsyncTask().execute(addressid, poi_project);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaves the cart out of edit mode, with no market selected (-1), for the next time it is
		// shown; commit writes the values synchronously.
		edit.putBoolean("isEdited", false);
		edit.putInt("marketPosition", -1);
		edit.commit();
	}

	/**
	 * Builds the dialog shown when nothing in the cart can be delivered to the chosen address.
	 * Confirm opens the same chooser as the address panel and closes the dialog; cancel only
	 * closes it.
	 */
	private void initBackDialog() {
		changeAddressDialog = new CommonDialog(getActivity(), R.style.common_ios_dialog);
		changeAddressDialog.setConfirmBtnText("更换地址");
		changeAddressDialog.setCancelBtnText("取消");
		changeAddressDialog.setTitleUnEnable();
		changeAddressDialog.setTitle("您所购买的商品不在配送范围内，请更换到当前菜场周边地址");

		View.OnClickListener commitListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChooseXiaoQuOrMarketActivity.class);
				intent.putExtra("homeorshop", "shop");
				startActivity(intent);
				changeAddressDialog.dismiss();
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeAddressDialog.dismiss();
			}
		};
		changeAddressDialog.setConfirmBtnListener(commitListener);
		changeAddressDialog.setCancelBtnListener(cancelListener);
	}
	
}
