/*
 * Form for adding a delivery address. Tapping the address field opens SearchAddressTakeActivity
 * with request code 666, and its result fills the region ids and names. The user then enters a
 * name and phone and can toggle the default flag. Saving runs AddAddressTask, which posts
 * everything through HttpData.AddAddressDaMa. On a SUCCESS code, a default address is broadcast as
 * com.calnerix.expaddress, and the screen returns RESULT_OK and finishes.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.content.Intent;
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

public class AddAddressTakeActivity extends BaseTakeActivity {
	private final static String TAG = "AddAddressTakeActivity";
	private TextView address, save;
	private EditText name, phone;
	private String name_s, phone_s;
	private Button set;
	private String province_id, city_id, county_id, village_id, province_name,
			city_name, county_name, village_name;
	/**
	 * defaultflag holds "1" or "0" once the set button has been tapped and is null before that.
	 */
	private String addressid, num_s, defaultflag, userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddress_take);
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
		initTitle("新增地址");
		address = (TextView) findViewById(R.id.address_et);
		name = (EditText) findViewById(R.id.name_et);
		phone = (EditText) findViewById(R.id.phone_et);
		set = (Button) findViewById(R.id.set_bn);
		save = (TextView) findViewById(R.id.save_tv);
		set.setOnClickListener(this);
		save.setOnClickListener(this);
		address.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.set_bn:
			// Each tap flips the flag: on gives a red background, white text and "1"; off gives a
			// white background with a red border, red text and "0".
			if (defaultAddress) {
				defaultAddress = false;
				set.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_white_redborder_all_radiu));
				set.setTextColor(getResources().getColor(R.color.red));
				defaultflag = "0";
			} else {
				defaultAddress = true;
				set.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_red_redborder));
				set.setTextColor(getResources().getColor(R.color.white));
				defaultflag = "1";
			}
			break;
		case R.id.save_tv:
			name_s = name.getText().toString();
			phone_s = phone.getText().toString();
			// Checks run in order (address, then name, then phone), and the first empty field
			// shows its message and stops the save. The task starts only when all three are
			// filled; the phone format is not checked.
			if (TextUtils.isEmpty(address.getText().toString())) {
				showMsg("请选择地址");
			} else if (TextUtils.isEmpty(name_s)) {
				showMsg("请输入收货人姓名");
			} else if (TextUtils.isEmpty(phone_s)) {
				showMsg("请输入手机号码");
			} else {
				AddAddressTask task = new AddAddressTask();
				task.execute();
			}
			break;
		case R.id.address_et:
			Intent intent = new Intent(this, SearchAddressTakeActivity.class);
			// 666 is the request code that onActivityResult matches.
			startActivityForResult(intent, 666);
			break;

		default:
			break;
		}

	}

	/**
	 * Read again after a successful save to decide whether to send the broadcast.
	 */
	boolean defaultAddress = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or a different request code is ignored, so the earlier address values
		// stay.
		if (resultCode == RESULT_OK && requestCode == 666) {
			String returnData = data.getStringExtra("address");
			province_id = data.getStringExtra("province_id");
			city_id = data.getStringExtra("city_id");
			county_id = data.getStringExtra("county_id");
			village_id = data.getStringExtra("village_id");
			province_name = data.getStringExtra("province_name");
			city_name = data.getStringExtra("city_name");
			county_name = data.getStringExtra("county_name");
			village_name = data.getStringExtra("village_name");

			// This non-empty text is what the save check tests for a chosen address.
			address.setText(returnData);

		}

	}

	private class AddAddressTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and reads fields that were set on the UI thread before
			// execute.
			String result = HttpData.AddAddressDaMa(UserInfo.getInstance()
					.getUserId(), province_id, city_id, county_id, village_id,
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
			// A null or empty response counts as a failure, and so does a JSON parse error.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					// Only "SUCCESS" closes the screen. Other codes leave the form open and show
					// a message, as does unparsable JSON.
					if (errorCode.equals("SUCCESS")) {
						showMsg(errorMsg);
						// 如果选择了默认地址，发广播给上个地址项
						if (defaultAddress) {
							Intent intent = new Intent(
									"com.calnerix.expaddress");
							// The broadcast address joins the city, county and village names with
							// no separator and leaves out the province.
							intent.putExtra("address", city_name + county_name
									+ village_name);
							intent.putExtra("villageId", village_id);
							sendBroadcast(intent);
						}
						setResult(RESULT_OK);
						finish();
					} else {
						// Shows the server's message when there is one, and otherwise the generic
						// failure text.
						showMsg(TextUtils.isEmpty(errorMsg) ? "保存失败" : errorMsg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("保存失败");
				}
			} else {
				showMsg("保存失败");
			}

		}

	}
}
