/*
 * Lets the user edit one delivery address that arrives through the launching Intent's extras, then
 * sends the change to the server. initView copies the extras into fields and the form. onClick
 * checks the form and starts UpdateExpAddressTask, and tapping the address text opens
 * SearchAddressTakeActivity, whose result in onActivityResult replaces the region ids and names.
 * On a SUCCESS reply the activity sets RESULT_OK and finishes, so the caller can reload its list.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
 * 编辑地址
 */
public class EditAddressTakeActivity extends BaseTakeActivity {
	private static final String TAG = "EditAddressTakeActivity";	
	private Button set;// 设置默认
	private TextView save,address;// 保存
	private EditText name, phone;
	boolean defaultAddress = false;
	private String userid;
	private String name_s,phone_s,num_s,address_s;
	private String addressid;
	/**
	 * The id fields are filled only in onActivityResult, from the search screen's result; the
	 * Intent that opens this screen carries region names but no ids.
	 */
	private String province_id, city_id, county_id, village_id;// 地址id
	private String province_name, city_name, county_name, village_name;
	private String defaultflag;
	private SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editaddress_take);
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
		address = (TextView) findViewById(R.id.address_et);
		name = (EditText) findViewById(R.id.name_et);
		phone = (EditText) findViewById(R.id.phone_et);
		set = (Button) findViewById(R.id.set_bn);
		save = (TextView) findViewById(R.id.save_tv);

		// These extra keys match the ones ResidentAddressActivity.onEditClick puts; the "address"
		// extra is the region text without the house number.
		addressid = getIntent().getStringExtra("id");
		
		address_s = getIntent().getStringExtra("address");
		
		province_name = getIntent().getStringExtra("province_name");
		city_name = getIntent().getStringExtra("city_name");
		county_name = getIntent().getStringExtra("county_name");
		village_name = getIntent().getStringExtra("village_name");
		
		name_s = getIntent().getStringExtra("name");
		phone_s = getIntent().getStringExtra("mobile");
		num_s = getIntent().getStringExtra("houseNum");
		defaultflag = getIntent().getStringExtra("flag");
		// Only the exact string "1" counts as default, so a missing flag gives false.
		defaultAddress = "1".equals(defaultflag);

		address.setText(address_s);
		name.setText(name_s);
		phone.setText(phone_s);

		set.setOnClickListener(this);
		save.setOnClickListener(this);
		address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_bn:
			// defaultAddress is set once in initView and never changed on this screen.
			if (defaultAddress) {
				showMsg("当前地址已经是默认地址！");
				return;
			}
			break;
		case R.id.save_tv:
			StatService.onEvent(EditAddressTakeActivity.this, "savemodify_EditAddressTakeActivity", "保存修改_修改地址界面", 1);
			// The edit texts are read into name_s and phone_s before the checks, so the background
			// task sends what is on screen at the moment of the tap.
			name_s = name.getText().toString();
			phone_s = phone.getText().toString();
			// The checks run in the order address, name, phone; the first empty one shows its
			// message and returns, so no request is sent.
			if (TextUtils.isEmpty(address.getText().toString())) {
				showMsg("请输入收货地址");
				return;
			} else if (TextUtils.isEmpty(name_s)) {
				showMsg("请输入收货人姓名");
				return;
			} else if (TextUtils.isEmpty(phone_s)) {
				showMsg("请输入手机号码");
				return;
			}
			new UpdateExpAddressTask().execute();
			break;
		case R.id.address_et:
			Intent intent = new Intent(this,SearchAddressTakeActivity.class);
			startActivityForResult(intent, 3333);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3333 is the request code used when the address text is tapped; a cancelled search or any
		// other code leaves the address text and region fields unchanged.
		if(requestCode == 3333 && resultCode == RESULT_OK){
			String returnData = data.getStringExtra("address");
			province_id = data.getStringExtra("province_id");
			city_id = data.getStringExtra("city_id");
			county_id = data.getStringExtra("county_id");
			village_id = data.getStringExtra("village_id");
			province_name = data.getStringExtra("province_name");
			city_name = data.getStringExtra("city_name");
			county_name = data.getStringExtra("county_name");
			village_name = data.getStringExtra("village_name");
			address.setText(returnData);
		}
	}

	// 修改地址
	public class UpdateExpAddressTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {

			// Runs off the main thread and reads the activity's fields directly, so they must be
			// set before execute; the user id comes from the UserInfo singleton.
			String ret = HttpData.expUpdateAddress(addressid, province_id, city_id, county_id, village_id, province_name,
					city_name, county_name, village_name, name_s, phone_s,UserInfo.getInstance().getUserId());
			return ret;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在保存地址...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty reply only closes the progress dialog, and the form stays open.
			// error_msg is shown whatever error_code is, and only "SUCCESS" returns RESULT_OK,
			// which ResidentAddressActivity answers by reloading from page 1.
			if (result != null && !result.isEmpty()) {
				try {
					final JSONObject jsonObject = new JSONObject(result);

					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					showMsg(error_msg);
					if (error_code.equals("SUCCESS")) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
