/*
 * Collects and saves a new delivery address. Tapping the address row opens SearchAddressActivity
 * for a result, and the returned region ids, names and coordinates are kept in fields. Tapping
 * save checks the inputs, copies the text fields, and runs AddAddressTask, which calls
 * HttpData.AddAddress off the UI thread and closes the screen with RESULT_OK when error_code is
 * SUCCESS. The region fields are filled only by a search result, so they stay null until one
 * arrives.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity{
	/**
	 * Tag for logging the raw server reply in AddAddressTask.
	 */
	private static String TAG =AddAddressActivity.class.getSimpleName();
	private TextView save;
	private TextView address;
	private EditText num;
	private String num_s;
	private EditText name;
	private String name_s;
	private EditText phone;
	private String phone_s;
	private String address_id;
	private String defaultflag;
	private SharedPreferences pref;
	private String province_id;
	private String city_id;
	private String county_id;
	private String village_id;
	private String province_name;
	private String city_name;
	private String county_name;
	private String village_name;
	private String lat;
	private String lng;
    /**
     * Gates the default-address broadcast and the UserInfo update after a successful save; the
     * save runs the same way whether it is true or false.
     */
    boolean defaultAddress=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddress);
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	private void initView() {
		initTitle("新增地址");
		action_right.setVisibility(View.GONE);
		pref = App.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		address = (TextView) findViewById(R.id.add_et);
		num = (EditText) findViewById(R.id.num_et);
		name = (EditText) findViewById(R.id.name_et);
		phone = (EditText) findViewById(R.id.phone_et);
		// The phone box starts out holding the user's nickname from UserInfo, which the user can
		// edit before saving.
		phone.setText(UserInfo.getInstance().getNickename());
		save = (TextView) findViewById(R.id.save_tv);
		save.setOnClickListener(this);
		findViewById(R.id.add_ll).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_tv: 
			if (TextUtils.isEmpty(address.getText().toString())) {
				showMsg("请输入收货地址");
			}else if (TextUtils.isEmpty(num.getText().toString())) {
				showMsg("请输入门牌号");
			}else if (TextUtils.isEmpty(name.getText().toString())) {
				showMsg("请输入收货人姓名");
			}else if (TextUtils.isEmpty(phone.getText().toString())) {
				showMsg("请输入手机号码");
			}else if (phone.getText().toString().length()< 11){
				showMsg("请输入正确的手机号码");
			}else{
				// Copies the text into fields so the background task reads plain strings rather
				// than touching views off the UI thread.
				num_s = num.getText().toString();
				name_s = name.getText().toString();
				phone_s = phone.getText().toString();
				new AddAddressTask().execute();
			}
			break;
		case R.id.add_ll:
			Intent intent = new Intent(AddAddressActivity.this, SearchAddressActivity.class);
			// Uses request code 1, but onActivityResult reads only the result code, so any result
			// returned with RESULT_OK is treated as an address.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search leaves the old region fields and address text as they were. The
		// nested check repeats the same condition.
		if (resultCode == RESULT_OK) {
			if (resultCode == RESULT_OK) {
				String returnData = data.getStringExtra("address");
				Log.e("addr", "====address"+returnData);
				
				// Reads the same extra again, overwriting the value that was just logged.
				returnData = data.getStringExtra("address");
				province_id = data.getStringExtra("province_id");
				city_id = data.getStringExtra("city_id");
				county_id = data.getStringExtra("county_id");
				village_id = data.getStringExtra("village_id");
				province_name = data.getStringExtra("province_name");
				city_name = data.getStringExtra("city_name");
				county_name = data.getStringExtra("county_name");
				village_name = data.getStringExtra("village_name");
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
				// Putting text in the address view is what lets the first save check pass, so the
				// address can only come from a search result.
				address.setText(returnData);
			}
		}
	}
	
	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground sends the request, and
	 * onPostExecute dismisses the dialog and handles the JSON reply.
	 */
	private class AddAddressTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			// Sends the fields set by onClick and onActivityResult, plus defaultflag exactly as it
			// currently holds.
			String result = HttpData.AddAddress(UserInfo.getInstance().getUserId(), 
					province_id, city_id, county_id, village_id,
					province_name, city_name, county_name, village_name,
					defaultflag, num_s, name_s, phone_s);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在保存送菜地址...");
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			Log.e(TAG, "result=="+result);
			// A null or empty reply closes the dialog and leaves the screen open with no message.
			if (result==null || result.isEmpty()) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorMsg = JSONUtils.getString(jsonObject, "error_msg","");
				// Any other error_code, or none at all, keeps the screen open and shows nothing. A
				// JSONException is printed and a failure message is shown.
				if(JSONUtils.getString(jsonObject, "error_code","").equals("SUCCESS")){
					showMsg(errorMsg);
					// Announce the new default address and cache it in the user info
					if(defaultAddress){
						// Receivers registered for this action string get the saved address. The
						// province name goes under the key provinceName, while the other names use
						// snake_case keys.
						Intent intent=new Intent("com.calnerix.defalutaddress");
						intent.putExtra("province_id", province_id);
						intent.putExtra("city_id", city_id);
						intent.putExtra("county_id", county_id);
						intent.putExtra("village_id", village_id);
						
						intent.putExtra("city_name", city_name);
						intent.putExtra("county_name", county_name);
						intent.putExtra("village_name", village_name);
						
						intent.putExtra("num_s", num_s);
						intent.putExtra("name_s", name_s);
						intent.putExtra("phone_s", phone_s);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						intent.putExtra("provinceName", province_name);
						sendBroadcast(intent);
						UserInfo userInfo=UserInfo.getInstance();
						userInfo.setProvinceId(province_id);
						userInfo.setCityId(city_id);
						userInfo.setCountryId(county_id);
						userInfo.setVillageId(village_id);
						userInfo.setCityName(city_name);
						userInfo.setCountName(county_name);
						userInfo.setVillageName(village_name);
						userInfo.setAddress(num_s);
						userInfo.setShouHuoMobile(phone_s);
						userInfo.setPhone(phone_s);
						userInfo.setConsignee(name_s);
						userInfo.setLat(lat);
						userInfo.setLng(lng);
						userInfo.setProvinceName(province_name);
					}
					// Tells the caller that an address was added before this screen closes.
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showMsg("保存送菜地址失败");
			}
		}
		
	}
	/**
	 * Expects params in the order address id, default flag, user id, so fewer than three arguments
	 * would throw on access. With no onPostExecute, the server reply is dropped.
	 */
	public class SetDefAddressTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String addressid = params[0];
			String defaultFlag = params[1];
			String userId= params[2];
			String result = HttpData.setDefaultAddress(addressid,defaultFlag,userId);
			return result;
		}
		
		
	}
}
