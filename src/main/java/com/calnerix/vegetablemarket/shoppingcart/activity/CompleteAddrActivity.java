/*
 * Shows the signed-in user's saved delivery addresses and reports the chosen one to the rest of
 * the app through a broadcast with action ACTION_NAME, limited to this package. On creation it
 * starts an AMap network location request, loads page 1 of the address list (10 per page) and
 * fetches the city list; the address list is loaded again on every resume. Tapping a row marks
 * that address as default on the server, broadcasts its consignee, phone and address text, and
 * finishes. Going back broadcasts the entry flagged default, if there is one. Addresses picked in
 * the search or map screens come back through onActivityResult and are relayed the same way.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.CityListItem;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.shoppingcart.adapter.ConsigneeAddressAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表页面
 * 
 */
public class CompleteAddrActivity extends BaseAddressActivity implements
		AMapLocationListener, View.OnClickListener, CityListPopWindow.OnListCityActionListener {
	/**
	 * Built around listQueryAddress; later loads pass their parsed rows to it through refreshUi.
	 */
	private ConsigneeAddressAdapter adapter;
	private EditText editAddress;
	private RelativeLayout rvLocation, rlConginess;
	private ListView lvConsigneeAddress;
	private Map<Integer, Boolean> isSelected;
	private Button ivUpAndDown;
	private View centerView;
	private TextView tvCity;
	private View view_loading;

	/**
	 * Application object; its flag is set to false just before a row pick closes the screen.
	 */
	private App app;
	private SharedPreferences sp;
	/**
	 * The list handed to the adapter at construction; row clicks and back handling read entries
	 * from it by index.
	 */
	private  List<QueryAddressBean> listQueryAddress;
	/** 城市列表 **/
	private List<String> listCityList = new ArrayList<String>();
	private List beSelectedData = new ArrayList();

	public static final String TAG = "CompleteAddrActivity";
	/** 定位需要的声明 **/
	private String gprsCityName;
	/**
	 * Longitude and latitude stay 0.0 until the first successful fix; the location row passes them
	 * to LocationAddressActivity.
	 */
	private double lon;
	private double lat;
	/**
	 * Preference file "lonandlatitude", where each successful fix is stored as text under "lat"
	 * and "lon".
	 */
	private SharedPreferences sharedPreferences;
	private LinearLayout llCityList;
	/**
	 * Released and set to null in onDestroy, so the cleanup there runs at most once.
	 */
	private LocationManagerProxy mLocationManagerProxy;
    /**
     * Action on every broadcast sent from here; setPackage on each intent keeps delivery inside
     * this app.
     */
    public static final String ACTION_NAME = "com.calnerix.receiveaddress";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_delivery_door);
		// Must exist before any list task starts, because their onPreExecute adds this view to
		// rlConginess.
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading,null);
		initView();
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Network-only request with GPS turned off; results arrive in
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);
		Log.i("tag", UserInfo.getInstance().getUserId() +"---www=---");
		// Arguments are user id, page number and page size, passed as strings. Android calls
		// onResume right after onCreate, so the first open issues this request twice.
		new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(),"1","10");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume makes addresses added or edited in ManageAddressActivity show
		// when the user comes back.
		new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(),"1","10");
	}
	@Override
	protected void onDestroy() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}
	/**
	 * centerView is a separate inflation of the layout, used only as the anchor for
	 * CityListPopWindow. The address field is made unfocusable so a tap reaches onClick and opens
	 * the search screen instead of text entry.
	 */
	void initView() {
		app=(App) getApplication();
		sp = getSharedPreferences("list", MODE_PRIVATE);
		rlConginess = (RelativeLayout) findViewById(R.id.rl_conginessaddress);
		centerView = getLayoutInflater().inflate(R.layout.fragment_delivery_door,null);
		editAddress = (EditText) findViewById(R.id.edtTxt_address);
		rvLocation = (RelativeLayout) findViewById(R.id.rv_location);
		lvConsigneeAddress = (ListView) findViewById(R.id.lv_consignee_address);
		ivUpAndDown = (Button) findViewById(R.id.button_home_arrow);
		tvCity = (TextView) findViewById(R.id.iv_public_new_title_text);
		sharedPreferences = getSharedPreferences("lonandlatitude",
				MODE_PRIVATE);
		lvConsigneeAddress.setHeaderDividersEnabled(false);
		lvConsigneeAddress.setFooterDividersEnabled(false);
		editAddress.setOnClickListener(this);
		rvLocation.setOnClickListener(this);
		ivUpAndDown.setOnClickListener(this);
		findViewById(R.id.iv_public_new_title_back).setOnClickListener(this);
		findViewById(R.id.ll_citylist).setOnClickListener(this);
		editAddress.setFocusable(false);
		editAddress.setFocusableInTouchMode(false);
		editAddress.clearFocus();
		// Must run after lvConsigneeAddress is found, since it attaches the footer and the adapter
		// to it.
		initViewListView();
	}

	/**
	 * The footer is added before setAdapter, an order older Android versions require. The footer
	 * comes after all data rows, so a data row's position equals its index in listQueryAddress.
	 */
	void initViewListView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.listview_addfooter_address, null);
		lvConsigneeAddress.setFooterDividersEnabled(false);
		lvConsigneeAddress.setHeaderDividersEnabled(false);
		lvConsigneeAddress.addFooterView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CompleteAddrActivity.this,
						ManageAddressActivity.class));
			}
		});
		listQueryAddress = new ArrayList<QueryAddressBean>();
		adapter = new ConsigneeAddressAdapter(CompleteAddrActivity.this,listQueryAddress,app);
		lvConsigneeAddress.setAdapter(adapter);
		lvConsigneeAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.notifyDataSetInvalidated();
				adapter.setItemIndex(position);
				// Flag "1" asks the server to make this address the default; the task keeps
				// running after finish() closes the screen.
				new SetDefAddressTask().execute(listQueryAddress.get(position).getId(),"1",UserInfo.getInstance().getUserId());
				Intent data = new Intent(
                        ACTION_NAME);// 设置Action为com.calnerix.receiveaddress的Intent
				data.putExtra("name", listQueryAddress.get(position).getConsignee());
				data.putExtra("tel", listQueryAddress.get(position).getMobile());
				// "address" joins city name, adname, POI name and house number with no separators,
				// for example "A", "B", "C", "12" gives "ABC12"; "daddress" is the same without
				// the house number ("ABC").
				data.putExtra("address", listQueryAddress.get(position).getSalPoiEntity().getCityname()+listQueryAddress.get(position).getSalPoiEntity().getAdname()+listQueryAddress.get(position).getSalPoiEntity().getName()+listQueryAddress.get(position).getHouse_number());
				data.putExtra("daddress", listQueryAddress.get(position).getSalPoiEntity().getCityname()+listQueryAddress.get(position).getSalPoiEntity().getAdname()+listQueryAddress.get(position).getSalPoiEntity().getName());
				data.putExtra("house_number", listQueryAddress.get(position).getHouse_number());
				data.putExtra("poiid", "");
				data.putExtra("addressid",listQueryAddress.get(position).getId());
				data.setPackage(getPackageName());
				sendBroadcast(data);
				app.setFlag(false);
				finish();
			}

		});
		// The city list is fetched only once per activity instance, unlike the address list, which
		// reloads on every resume.
		new GetCityListTask().execute();
	}

	/**
	 * super finishes the activity first; the loop then broadcasts only the first entry flagged
	 * default. If none is flagged, or the list has not loaded yet, nothing is sent.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		for (int i = 0; i < listQueryAddress.size(); i++) {
			if(listQueryAddress.get(i).getIdDefault()){
				Intent data = new Intent(
                        ACTION_NAME);// 设置Action为com.calnerix.receiveaddress的Intent
				data.putExtra("name", listQueryAddress.get(i).getConsignee());
				data.putExtra("tel", listQueryAddress.get(i).getMobile());
				data.putExtra("address", listQueryAddress.get(i).getSalPoiEntity().getCityname()+listQueryAddress.get(i).getSalPoiEntity().getAdname()+listQueryAddress.get(i).getSalPoiEntity().getName()+listQueryAddress.get(i).getHouse_number());
				data.putExtra("addressid",listQueryAddress.get(i).getId());
				data.putExtra("poiid", "");
				data.putExtra("daddress", listQueryAddress.get(i).getSalPoiEntity().getCityname()+listQueryAddress.get(i).getSalPoiEntity().getAdname()+listQueryAddress.get(i).getSalPoiEntity().getName());
				data.putExtra("house_number", listQueryAddress.get(i).getHouse_number());
				data.setPackage(getPackageName());
				sendBroadcast(data);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The title back button repeats the onBackPressed broadcast and then finishes explicitly.
		// The arrow and the city row open the same popup, whose selection returns through
		// onItemClick(int).
		switch (v.getId()) {
		case R.id.iv_public_new_title_back:
			for (int i = 0; i < listQueryAddress.size(); i++) {
				if(listQueryAddress.get(i).getIdDefault()){
					Intent data = new Intent(
	                        ACTION_NAME);// 设置Action为com.calnerix.receiveaddress的Intent
					data.putExtra("name", listQueryAddress.get(i).getConsignee());
					data.putExtra("tel", listQueryAddress.get(i).getMobile());
					data.putExtra("address", listQueryAddress.get(i).getSalPoiEntity().getCityname()+listQueryAddress.get(i).getSalPoiEntity().getAdname()+listQueryAddress.get(i).getSalPoiEntity().getName()+listQueryAddress.get(i).getHouse_number());
					data.putExtra("addressid",listQueryAddress.get(i).getId());
					data.putExtra("poiid", "");
					data.putExtra("daddress", listQueryAddress.get(i).getSalPoiEntity().getCityname()+listQueryAddress.get(i).getSalPoiEntity().getAdname()+listQueryAddress.get(i).getSalPoiEntity().getName());
					data.putExtra("house_number", listQueryAddress.get(i).getHouse_number());
					data.setPackage(getPackageName());
					sendBroadcast(data);
					break;
				}
			}
			finish();
			break;
			case R.id.button_home_arrow:
				CityListPopWindow popWindow = new CityListPopWindow(this,
						centerView);
				popWindow.setOnCityListActionListener(this);
				popWindow.show();
				break;
		case R.id.ll_citylist:
			CityListPopWindow popWindowCity = new CityListPopWindow(this,
					centerView);
			popWindowCity.setOnCityListActionListener(this);
			popWindowCity.show();

			break;
		case R.id.edtTxt_address:
			Intent intent = new Intent(this,
					SearchAddressShoppingCartActivity.class);
			intent.putExtra("new", 2);
			// Request 1000 with "new"=2; the outcome is handled in onActivityResult by result
			// code, not by request code.
			startActivityForResult(intent, 1000);
			break;
		case R.id.rv_location:
			Intent in = new Intent(
					CompleteAddrActivity.this, LocationAddressActivity.class);
			// Before the first successful fix these extras are 0.0.
			in.putExtra("lat", lat);
			in.putExtra("lon", lon);
			in.putExtra("new", 111);
			Log.i("tag",lat + lon +"传值-----");
			startActivityForResult(in, 2000);
			break;
		}
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	/**
	 * arg2 is the popup's row index into listCityList. A blank name leaves the title unchanged,
	 * and only the title text changes; lat and lon keep the last fix.
	 */
	@Override
	public void onItemClick(int arg2) {
		if (!TextUtils.isEmpty(listCityList.get(arg2))) {
			tvCity.setText(listCityList.get(arg2));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. Codes 30 and 10 relay address, daddress, poiid and
		// poi_project, always adding the user's phone; code 20 adds the phone only when it is
		// non-empty. Any other code sends nothing and the screen stays open. For codes 10, 20 and
		// 30, data must carry extras. No "addressid" is sent on these paths.
		if (30 == resultCode || 10 == resultCode) {
			Intent userdata = new Intent(
					CompleteAddrActivity.ACTION_NAME);
			userdata.putExtra("address", data.getExtras().getString("address"));
			userdata.putExtra("daddress", data.getExtras().getString("daddress"));
			userdata.putExtra("poiid", data.getExtras().getString("poiid"));
			userdata.putExtra("poi_project",
					data.getExtras().getString("poi_project"));
			userdata.putExtra("tel", UserInfo.getInstance().getPhone());
			userdata.setPackage(getPackageName());
			this.sendBroadcast(userdata);
			finish();
		} else if (20 == resultCode) {
			Intent userdata = new Intent(ACTION_NAME);
			userdata.putExtra("daddress", data.getExtras().getString("daddress"));
			userdata.putExtra("address", data.getExtras().getString("address"));
			userdata.putExtra("poiid", data.getExtras().getString("poiid"));
			userdata.putExtra("poi_project",data.getExtras().getString("poi_project"));
			if(!TextUtils.isEmpty(UserInfo.getInstance().getPhone())){
				userdata.putExtra("tel", UserInfo.getInstance().getPhone());
			}
			userdata.setPackage(getPackageName());
			this.sendBroadcast(userdata);
			finish();
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Required by the listener interface; only the AMapLocation overload below does any work.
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
		// Error code 0 marks a successful fix; any other code is shown raw in a toast.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			lon = amapLocation.getLongitude();
			lat = amapLocation.getLatitude();
			gprsCityName = amapLocation.getCity();
			tvCity.setText(gprsCityName);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("lat", lat + "");
			editor.putString("lon", lon + "");
			// commit writes synchronously on the UI thread, so the stored fix is on disk before
			// the callback returns.
			editor.commit();
			amapLocation.getDistrict();
			amapLocation.getAddress();
			Log.i("tag", lon + "_-----" + lat + "-------***--"
					+ "======" + gprsCityName);
		} else {
			Log.i("12345", lon + "_-----" + lat + "-------***--"
					+ "======" + gprsCityName);
			// A null result is logged with the previous values and then ignored.
			if (amapLocation == null) {
				return;
			}
			Log.e("12345", "Location ERR:"
					+ amapLocation.getAMapException().getErrorCode());
			Toast.makeText(this, String.valueOf(amapLocation.getAMapException().getErrorCode()),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Downloads the city list off the UI thread and parses it in onPostExecute. Names are
	 * appended, not replaced, so each extra run would add duplicate entries. A non-SUCCESS reply
	 * or a JSON error leaves the list unchanged.
	 */
	public class GetCityListTask extends AsyncTask<String, String, String> {
		String result = null;

		@Override
		protected String doInBackground(String... params) {
			result = HttpData.getCityList();
			Log.i("tag", result+"--list--");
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
				JSONObject object = new JSONObject(result);
				if (JSONUtils.getString(object, "error_code", "").equals(
						"SUCCESS")) {
					String model = JSONUtils.getString(object, "model", "");
					CityListItem listitem = new CityListItem();
					List<CityListItem> listcitys = listitem.parse(model);
					if (listcitys.size() > 0) {
						for (int i = 0; i < listcitys.size(); i++) {
							listCityList.add(listcitys.get(i).getName());
						}
					}
				} else {
					JSONUtils.getString(object, "error_msg", "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads one page of addresses for the user. params holds user id, page number and page size,
	 * in that order. The loading view covers rlConginess from onPreExecute until onPostExecute.
	 */
	public class ConginessAddressTask extends AsyncTask<String, String, String> {
		String result = null;
		@Override
		protected String doInBackground(String... params) {
			String user_id=params[0];
			String page_no = params[1];
			String page_count = params[2];
			result = HttpData.queryAddressList(user_id,page_no,page_count);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		    ChrisLeeUtils.addLoadingViewInCenter(rlConginess, view_loading);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// A null or empty body is treated as a network failure and shows the net_exception
			// string.
			if(TextUtils.isEmpty(result)){
				showMsg(getResources().getString(R.string.net_exception));
			}else{
				try {
					JSONObject object = new JSONObject(result);
					if (JSONUtils.getString(object, "error_code", "").equals(
							"SUCCESS")) {
						Log.i("tag11", result);
						QueryAddressBean addressBean = new QueryAddressBean();
						// The whole response text is parsed, not only a "model" field as with the
						// city list. The local variable hides the field of the same name, and the
						// rows go to the adapter through refreshUi.
						List<QueryAddressBean> listQueryAddress = addressBean.parse(result);
						adapter.refreshUi(listQueryAddress);
					} else {
						showMsg(JSONUtils.getString(object, "error_msg", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sends the default-address change. params holds address id, default flag and user id, in that
	 * order. Success is silent; only a non-SUCCESS reply shows its error_msg, and a null or empty
	 * body is ignored.
	 */
	public class SetDefAddressTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String addressid=params[0];
			String defaultFlag=params[1];
			String userId=params[2];
			return  HttpData.setDefaultAddress(addressid,defaultFlag,userId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 ChrisLeeUtils.addLoadingViewInCenter(rlConginess, view_loading);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if(result!=null&&!result.isEmpty()){
				try {
					JSONObject jsonObject=new JSONObject(result);
					String msg=JSONUtils.getString(jsonObject, "error_msg", "");
					if(!JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						showMsg(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
