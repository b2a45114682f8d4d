/*
 * Edits one existing delivery address. onCreate copies the address, region ids and names,
 * coordinates and a default flag from the launching Intent into fields, and initView fills the
 * form from them. Tapping the address field opens SearchAddressActivity, and onActivityResult
 * overwrites the region and coordinate fields from the pick. Save checks the inputs and runs
 * UpdateAddressTask, which reads those same fields on a background thread. On SUCCESS it sets a
 * result and, if the id matches a UserInfo address, broadcasts the new values and may update the
 * UserInfo singleton before finishing.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the address being edited; they are shared between the UI thread and the background
 * tasks, which read them when they run.
 */
public class EditAddressActivity extends BaseActivity{
	private static final String TAG ="EditAddressActivity" ;
	/**
	 * Result code for a successful save; the save handler replaces it with RESULT_OK when the
	 * edited id matches the user's default or chosen address.
	 */
	public static final int UPDATE_RESULT_OK = 2457;
	private TextView address;
	private TextView houseNum;
	private EditText name;
	private EditText phone;
	private TextView save;
	private String flag;
	private String userid;
	boolean defaultAddress = false;

	private String consignee;
	private String address_s;
	private String num_s;
	private String phone_s;
	private String province_id;
	private String city_id;
	private String county_id;
	private String village_id;
	private String city_name;
	private String province_name;
	private String county_name;
	private String village_name;
	private String lat;
	private String lng;
	private String addressid;
	private String defaultflag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editaddress);
		Intent intent = getIntent();
		addressid = intent.getStringExtra("id");
		userid = intent.getStringExtra("userId");
		consignee = intent.getStringExtra("name");
		address_s = intent.getStringExtra("address");
		phone_s = intent.getStringExtra("mobile");
		num_s = intent.getStringExtra("houseNum");
		province_id = intent.getStringExtra("province_id");
		city_id = intent.getStringExtra("city_id");
		county_id = intent.getStringExtra("county_id");
		village_id = intent.getStringExtra("village_id");

		province_name = intent.getStringExtra("province_name");
		city_name = intent.getStringExtra("city_name");
		county_name = intent.getStringExtra("county_name");
		village_name = intent.getStringExtra("village_name");

		lat = intent.getStringExtra("lat");
		lng = intent.getStringExtra("lng");
		flag = intent.getStringExtra("flag");
		// A flag extra of "1" marks the address as the user's default.
		if(flag.equals("1")){
			defaultAddress = true;
		}

		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private void initView() {
		initTitle("编辑地址");
		action_right.setVisibility(View.GONE);
		address = (TextView) findViewById(R.id.add_et);
		houseNum = (EditText) findViewById(R.id.num_et);
		name = (EditText) findViewById(R.id.name_et);
		phone = (EditText) findViewById(R.id.phone_et);
		save = (TextView) findViewById(R.id.save_tv);
		address.setText(address_s);
		houseNum.setText(num_s);
		name.setText(consignee);
		phone.setText(phone_s);
		// The activity itself handles save clicks through onClick below.
		save.setOnClickListener(this);
		address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditAddressActivity.this, SearchAddressActivity.class);
				// Request code 3333 must match the check in onActivityResult, or the picked region
				// is ignored.
				startActivityForResult(intent, 3333);
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.save_tv:
			// Read the form into fields first, because UpdateAddressTask sends the fields rather
			// than the views.
			num_s = houseNum.getText().toString();
			consignee = name.getText().toString();
			phone_s = phone.getText().toString();
			// Checks the displayed address text, so either the address passed in or a newly picked
			// region satisfies it.
			if (TextUtils.isEmpty(address.getText().toString())) {
				showMsg("选择收货地址");
				return;
			}
			if (TextUtils.isEmpty(num_s)) {
				showMsg("请输入门牌号");
				return;
			}
			if (TextUtils.isEmpty(consignee)) {
				showMsg("请输入收货人姓名");
				return;
			}
			if (TextUtils.isEmpty(phone_s)) {
				showMsg("请输入手机号码");
				return;
			}
			new UpdateAddressTask().execute();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3333 && resultCode == RESULT_OK) {
			if (data != null) {
				data.getStringExtra("address");

				province_id = data.getStringExtra("province_id");
				city_id =data.getStringExtra("city_id");
				county_id = data.getStringExtra("county_id");
				village_id = data.getStringExtra("village_id");
				province_name = data.getStringExtra("province_name");
				city_name = data.getStringExtra("city_name");
				county_name = data.getStringExtra("county_name");
				village_name = data.getStringExtra("village_name");
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
				// The visible address becomes the county name followed by the village name, e.g.
				// "A" and "B" give "AB"; the house number stays in its own field.
				address.setText(county_name+village_name);
			}

		}

	}
	private class UpdateAddressTask extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and uses the field values set in onClick and onActivityResult
			// before execute was called.
			String result = HttpData.updateAddress(addressid, province_id, city_id, county_id, village_id, province_name, county_name, city_name, village_name, num_s, consignee, phone_s);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在修改送货地址...");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty response only closes the dialog; no message is shown and the form
			// stays open.
			if(result!=null && !result.isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					if (error_code.equals("SUCCESS")) {
						setResult(UPDATE_RESULT_OK);
						// The default address is checked first, so an id equal to both the default
						// and the chosen address id takes only this branch.
						if(!TextUtils.isEmpty(addressid)&&addressid.equals(UserInfo.getInstance().getAddressId())){
							Log.e(TAG, "修改默认地址");
							// 编辑的是默认地址：广播地址变更并更新用户信息
							Intent intent = new Intent("com.calnerix.defalutaddress");
							intent.putExtra("province_id", province_id);
							intent.putExtra("city_id", city_id);
							intent.putExtra("county_id", county_id);
							intent.putExtra("village_id", village_id);
							intent.putExtra("city_name", city_name);
							intent.putExtra("county_name", county_name);
							intent.putExtra("village_name", village_name);
							intent.putExtra("num_s", num_s);
							intent.putExtra("name_s", consignee);
							intent.putExtra("phone_s", phone_s);
							intent.putExtra("lat", lat);
							intent.putExtra("lng", lng);
							// Province name goes under "provinceName", unlike the other snake_case
							// keys; receivers must read it by that key.
							intent.putExtra("provinceName", province_name);

							// Second broadcast with the same extras under another action, so
							// listeners registered for either action get the update.
							Intent intent2 = new Intent("com.calnerix.setaddress");
							intent2.putExtra("province_id", province_id);
							intent2.putExtra("city_id", city_id);
							intent2.putExtra("county_id", county_id);
							intent2.putExtra("village_id", village_id);
							intent2.putExtra("city_name", city_name);
							intent2.putExtra("county_name", county_name);
							intent2.putExtra("village_name", village_name);
							intent2.putExtra("num_s", num_s);
							intent2.putExtra("name_s", consignee);
							intent2.putExtra("phone_s", phone_s);
							intent2.putExtra("lat", lat);
							intent2.putExtra("lng", lng);
							intent2.putExtra("provinceName", province_name);

							intent.putExtra("addressId", addressid);
							intent2.putExtra("addressId", addressid);
							UserInfo userInfo = UserInfo.getInstance();
							userInfo.setProvinceId(province_id);
							userInfo.setCityId(city_id);
							userInfo.setCountryId(county_id);
							userInfo.setVillageId(village_id);
							userInfo.setCityName(city_name);
							userInfo.setCountName(county_name);
							userInfo.setVillageName(village_name);
							// UserInfo's address is set to the house number only; the phone is
							// stored as both the delivery mobile and the user phone.
							userInfo.setAddress(num_s);
							userInfo.setShouHuoMobile(phone_s);
							userInfo.setPhone(phone_s);
							userInfo.setConsignee(consignee);
							userInfo.setLat(lat);
							userInfo.setLng(lng);
							userInfo.setProvinceName(province_name);
							userInfo.setAddressId(addressid);

							Log.e(TAG, "province_name=="+province_name);
							Log.e(TAG, "county_name=="+county_name);
							Log.e(TAG, "city_name=="+city_name);
							Log.e(TAG, "village_name=="+village_name);

							sendBroadcast(intent);
							sendBroadcast(intent2);
							// Replaces UPDATE_RESULT_OK set above, so the caller sees RESULT_OK
							// when the default address was edited.
							setResult(RESULT_OK);

						}else if(!TextUtils.isEmpty(addressid)&&addressid.equals(UserInfo.getInstance().getChooseAddressId())){
							Log.e(TAG, "修改选择地址");
							Log.e("chooseAddress", "city_name=="+city_name);
							Log.e("chooseAddress", "county_name=="+county_name);
							Log.e("chooseAddress", "address=="+city_name+county_name+village_name+num_s);
							Intent intent = new Intent("com.calnerix.defalutaddress");
							intent.putExtra("addressId", addressid);
							intent.putExtra("province_id", province_id);
							intent.putExtra("city_id", city_id);
							intent.putExtra("county_id", county_id);
							intent.putExtra("village_id", village_id);
							intent.putExtra("city_name", city_name);
							intent.putExtra("county_name", county_name);
							intent.putExtra("village_name", village_name);
							intent.putExtra("num_s", num_s);
							intent.putExtra("name_s", consignee);
							intent.putExtra("phone_s", phone_s);
							intent.putExtra("lat", lat);
							intent.putExtra("lng", lng);
							intent.putExtra("provinceName", province_name);

							sendBroadcast(intent);
							setResult(RESULT_OK);
						}


					}
					// The server message is shown on success and failure alike; only SUCCESS
					// closes the screen, so a failed save keeps the input for another try.
					showMsg(errorMsg);
					if (error_code.equals("SUCCESS")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Marks this address as the default by sending the fixed value "1" with the user id, then
	 * broadcasts and updates UserInfo as the default-address branch above does, but without the
	 * addressId extra.
	 */
	private class SetDefaultAddressTask extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			String result = HttpData.setDefaultAddress(addressid,"1", userid);
			return result;
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			showProgressDialog("", "正在设置默认地址...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if(result!=null && !result.isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					// The server message is shown before the code is checked, so on success a
					// second message follows it.
					showMsg(errorMsg);
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					if (error_code.equals("SUCCESS")) {
						showMsg("已设置为默认地址");
						// The success branch stores province name under "provinceName" in the
						// broadcast but does not update UserInfo's province name, delivery mobile
						// or address id.
						defaultAddress = true;
						// 广播默认地址变更
						Intent intent = new Intent("com.calnerix.defalutaddress");
						intent.putExtra("province_id", province_id);
						intent.putExtra("city_id", city_id);
						intent.putExtra("county_id", county_id);
						intent.putExtra("village_id", village_id);
						intent.putExtra("city_name", city_name);
						intent.putExtra("county_name", county_name);
						intent.putExtra("village_name", village_name);
						intent.putExtra("num_s", num_s);
						intent.putExtra("name_s", consignee);
						intent.putExtra("phone_s", phone_s);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						intent.putExtra("provinceName", province_name);
						sendBroadcast(intent);
						UserInfo userInfo = UserInfo.getInstance();
						userInfo.setProvinceId(province_id);
						userInfo.setCityId(city_id);
						userInfo.setCountryId(county_id);
						userInfo.setVillageId(village_id);
						userInfo.setCityName(city_name);
						userInfo.setCountName(county_name);
						userInfo.setVillageName(village_name);
						userInfo.setAddress(num_s);
						userInfo.setPhone(phone_s);
						userInfo.setConsignee(consignee);
						userInfo.setLat(lat);
						userInfo.setLng(lng);
						setResult(RESULT_OK);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}


}
