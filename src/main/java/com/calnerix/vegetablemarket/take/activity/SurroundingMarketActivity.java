/*
 * Gets the device position through the AMap network provider, then requests markets near the
 * user's village for that position (page 1, count 100) and lists them. Tapping a market that has
 * orders opens ReceiveOrderActivity for it and closes this screen. Separately, each resume asks
 * the server how many orders the user can still accept and what the daily limit is, and writes
 * both into the header. One loading view is shown in onCreate and again before the market request;
 * it is hidden by the location callback and by the request's result. The location proxy is
 * released in onDestroy.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.take.adapter.SurroundingMarketAdapter;
import com.calnerix.vegetablemarket.take.bean.SurroundingOorderBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurroundingMarketActivity extends BaseTakeActivity implements AMapLocationListener {
	
	private static final String TAG = "SurroundingMarketActivity";
	private ListView market_list;
	private SurroundingMarketAdapter adapter;
	/**
	 * Given to the adapter at construction and read by the item click handler; the market task
	 * builds a separate list and passes that one to the adapter.
	 */
	private List<SurroundingOorderBean> list = new ArrayList<SurroundingOorderBean>();
	private int pageNo=1;
	private int pageCount = 10;
	private TextView num;//可接单数量
	private TextView allNum;
	private View view_loading;
	private RelativeLayout rlReceive;
	private double lat;
	private double lng;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Written by the market task for each parsed market, so after a load it holds the orderNum of
	 * the last market in the response.
	 */
	private String marketNum;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surrounding_market);
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// GPS is turned off and the "lbs" provider is requested; the fix is delivered to
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		initView();
		// The spinner stays up until the location callback hides it. The market request then
		// shows and hides it again.
		ChrisLeeUtils.addLoadingViewInCenter(rlReceive, view_loading);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Updates are removed and the proxy is destroyed before super.onDestroy. The field is then
		// nulled, so a second call skips this block.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}
	
	private void initView() {
		// The title puts the user's village name in front; a null name shows as "null周边菜场".
		initTitle(UserInfo.getInstance().getExpVillageName()+"周边菜场");
		rlReceive = (RelativeLayout) findViewById(R.id.rl_receive);
		// Inflated without a parent so ChrisLeeUtils can place it into rlReceive whenever loading
		// starts.
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		num = (TextView) findViewById(R.id.acciept_num);
		allNum = (TextView) findViewById(R.id.text4);
		market_list = (ListView) findViewById(R.id.market_list);
		adapter = new SurroundingMarketAdapter(this, list);
		market_list.setAdapter(adapter);
		market_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// Reads the tapped position from the list field, not from the list the adapter
				// last received.
				SurroundingOorderBean bean = list.get(index);
				// orderNum is stored as a string and must parse as an int here. The empty default
				// used for a missing key makes Integer.valueOf throw NumberFormatException.
				if(Integer.valueOf(bean.getOrderNum())>0){
					Intent intent = new Intent(SurroundingMarketActivity.this,ReceiveOrderActivity.class);
					intent.putExtra("marketid", bean.getId());
					Log.e("123", "marketid=="+bean.getId());
					// marketNum carries the tapped market's orderNum.
					intent.putExtra("marketNum", bean.getOrderNum());
					intent.putExtra("orderNum", bean.getOrderNum());//可接订单总数
					startActivity(intent);
					// This screen closes once the receive screen starts, so going back does not
					// return here.
					finish();
				}else{
					showMsg("该菜场无可接订单!");
				}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		Log.i(TAG, "---->ExpVillageId"+UserInfo.getInstance().getExpVillageId());
		// Runs on every resume, so the acceptable-order counts refresh when the user returns from
		// another screen.
		new GetIsOkOrderTask().execute(new String[]{UserInfo.getInstance().getUserId()});
	}
	
	private class GetMarketNearVillageTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			// The values arrive in this fixed order from the location callback: village id,
			// keyword, market name, type, page number, page size, latitude and longitude, all as
			// strings.
			String id = params[0];
			String word = params[1];
			String marketName = params[2];
			String type = params[3];
			String no = params[4];
			String count = params[5];
			String lat_location = params[6];
			String lng_location = params[7];
			return HttpData.getMarketList(id, word, marketName, type, no, count, lat_location, lng_location);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rlReceive, view_loading);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("market", "-----surring-->result");
			// Hidden before any checks, so the spinner goes away on every outcome, including a
			// null reply, a server error and bad JSON.
			ChrisLeeUtils.hideloadingView(view_loading);
			if(result!=null && !result.isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						// This local list shadows the activity's list field; only the adapter
						// receives it.
						List<SurroundingOorderBean> list = new ArrayList<SurroundingOorderBean>();
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "modelList");
						Log.i(TAG, "---->Surround,modelList.size="+jsonArray.length()+"---->jsonArray="+jsonArray);
						// An empty modelList returns before refreshUi, so the markets already
						// shown stay on screen.
						if(jsonArray.length()>0){
							for (int i = 0,length = jsonArray.length(); i < length; i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Log.i(TAG, "---->Surround,object="+object);
								SurroundingOorderBean bean = new SurroundingOorderBean();
								bean.setAddress(JSONUtils.getString(object, "address", ""));
								bean.setCityId(JSONUtils.getString(object, "city_id", ""));
								bean.setCityName(JSONUtils.getString(object, "city_name", ""));
								bean.setContact(JSONUtils.getString(object, "contact", ""));
								bean.setContactTel(JSONUtils.getString(object, "contact_tel", ""));
								bean.setCountyId(JSONUtils.getString(object, "county_id", ""));
								bean.setCountyName(JSONUtils.getString(object, "county_name", ""));
								bean.setCreateDate(JSONUtils.getString(object, "create_date", ""));
								bean.setCreateUserId(JSONUtils.getString(object, "create_user_id", ""));
								bean.setHotSearch(JSONUtils.getString(object, "hot_search", ""));
								bean.setId(JSONUtils.getString(object, "id", ""));
								bean.setLat(JSONUtils.getString(object, "lat", ""));
								bean.setLng(JSONUtils.getString(object, "lng", ""));
								bean.setMarketName(JSONUtils.getString(object, "market_name", ""));
								bean.setmType(JSONUtils.getString(object, "mtype", ""));
								bean.setOrderNum(JSONUtils.getString(object, "orderNum", ""));
								Log.i(TAG, "-->orderNum="+JSONUtils.getString(object, "orderNum", ""));
								marketNum = JSONUtils.getString(object, "orderNum", "");
								bean.setPics(JSONUtils.getString(object, "pics", ""));
								bean.setProvinceId(JSONUtils.getString(object, "province_id", ""));
								bean.setProvinceName(JSONUtils.getString(object, "province_name", ""));
								bean.setSortNum(JSONUtils.getString(object, "sort_num", ""));
								bean.setUpdateUserId(JSONUtils.getString(object, "update_user_id", ""));
								bean.setUpdateDate(JSONUtils.getString(object, "updte_date", ""));
								// A missing distance_num is stored as 0.
								bean.setDistanceNum(JSONUtils.getInt(object, "distance_num", 0));
								list.add(bean);
							}
						}else {
							return;
						}
						adapter.refreshUi(list);
					}else{
						String error = JSONUtils.getString(jsonObject, "error_msg", "");
						showMsg(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	/**
	 * 判断是否可以接单
	 *
	 */
	private class GetIsOkOrderTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String uid = params[0];
			return HttpData.getIsOkOrder(uid);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i(TAG, "---->result="+result);
			if(result!=null && !result.isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						int count = JSONUtils.getInt(jsonObject, "count", 0);
						// A negative count is shown as 0, so -2 displays "0"; a missing count is
						// also 0.
						count = count<0?0:count;
						num.setText(count+"");
						Log.i(TAG, "---->count="+count);
						// The key is read as "allcout"; if it is missing the text reads
						// "每天您最多可接0单哦！".
						int allcount = JSONUtils.getInt(jsonObject, "allcout", 0);
						Log.i(TAG, "==="+allcount);
						allNum.setText("每天您最多可接"+allcount+"单哦！");
					}else{
						String error = JSONUtils.getString(jsonObject, "error_msg", "");
						showMsg(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// A null or empty reply shows the network message; a non-SUCCESS one, its error_msg.
				showMsg(R.string.unstabitily_network);
			}
			
		}
		
	}

	/**
	 * The Android LocationListener callbacks are left empty; only the AMap callback below acts on
	 * a fix.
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
		// A null fix returns without hiding the spinner added in onCreate, and no market request
		// is made.
		if (amapLocation == null) {
			return;
		}
		Log.i("000", "-amapLocation="+amapLocation+",amapLocation.getAMapException().getErrorCode()="+amapLocation.getAMapException().getErrorCode());
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			ChrisLeeUtils.hideloadingView(view_loading);
			lat = amapLocation.getLatitude();
			lng = amapLocation.getLongitude();
			new GetMarketNearVillageTask()
					.execute(UserInfo.getInstance().getExpVillageId(), "", "", "", "1",
							"100", String.valueOf(lat), String.valueOf(lng));
			Log.e(TAG, "lat==" + lat);
			Log.e(TAG, "lng==" + lng);
		} else {
			ChrisLeeUtils.hideloadingView(view_loading);
			Log.e("123",
					"Location ERR:"
							+ amapLocation.getAMapException().getErrorCode());
			// On failure the toast shows only the numeric error code, and no market request is
			// made, so the list stays empty.
			Toast.makeText(SurroundingMarketActivity.this, String.valueOf(amapLocation.getAMapException().getErrorCode()), Toast.LENGTH_SHORT).show();
		}
	}
}
