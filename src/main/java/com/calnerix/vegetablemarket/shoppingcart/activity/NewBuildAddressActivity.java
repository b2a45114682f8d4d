/*
 * Collects a new delivery address on a form and saves it through two chained server calls. The
 * address line cannot be typed into directly: it is filled from a search screen or a location
 * screen opened for a result, and onActivityResult keeps the returned poi id, location and address
 * texts in fields. The city row opens a bottom popup picker whose choices come from a city list
 * loaded in the background when the screen is created. Saving checks the form, then
 * SaveAddressTask posts it; on success SetDefAddressTask marks the new address as default, and on
 * its success the form and stored fields are copied into the application object and the screen
 * closes.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.CityListItem;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建收货地址
 * 
 */
public class NewBuildAddressActivity extends BaseActivity {
	private SharedPreferences sharedPreferences;
	private View view_loading;
	private EditText editTextDetailAddress, editTextDetailTel, editTextFloor,
			editTextDetailName;
	private ImageView ivLocationAddress, ivCityChoose;
	/**
	 * Request codes sent with the two startActivityForResult calls; onActivityResult does not read
	 * them back.
	 */
	private int REQUESTCODE_SLEARCH_ADDRESS = 1,
			REQUESTCODE_LOCATION_ADDRESS = 2;
	/**
	 * onActivityResult tells the search and location screens apart only by these result codes.
	 */
	private int RESULTCODE_SLEARCH_ADDRESS = 10,
			RESULTCODE_LOCATION_ADDRESS = 20;
	/**
	 * Filled by onActivityResult and read later by SetDefAddressTask; poiid is also sent with the
	 * save request, and address_id is set from the save response.
	 */
	private String address = null, daddress, addressdetail, poiid, address_id,
			location, poi_project;
	public static final String ACTION_NAME = "com.calnerix.receiveaddress";
	private RelativeLayout RlCityChoose, rlNewBuildAddress;
	private TextView tvCity;
	private PopupWindow popupWindow;
	private Animation animation;
	private PickerView wheelView;
	/**
	 * City names for the picker; GetCityListTask appends to this same list object, so the picker
	 * gets whatever it holds when the popup is opened.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Last name reported by the picker; the confirm button uses it and then clears it.
	 */
	private String city;
	private Dialog dialog;
	private double lat, lon;
	/**
	 * 根布局
	 */
	private View parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbuild_address);

		initFindViewById();

		initTitle("新建收货地址");

		initView();

		// Loads the picker's city names in the background; until it returns, the list is empty.
		new GetCityListTask().execute();

		setonListen();
	}

	/**
	 * 百度统计用户不同的视觉的使用情况,不能作为代码执行时间的统计 以下对Activity生命周期进行监控
	 */
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);// 统计时长
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	void initFindViewById() {
		sharedPreferences = getSharedPreferences("lonandlatitude",
				Context.MODE_PRIVATE);
		// Loading overlay that SaveAddressTask adds to the layout and both tasks hide.
		view_loading = LayoutInflater.from(NewBuildAddressActivity.this)
				.inflate(R.layout.loading, null);// loading引导
		editTextDetailAddress = (EditText) findViewById(R.id.edtTxt_detailaddress);
		editTextDetailTel = (EditText) findViewById(R.id.edtTxt_detail_telphonetel);
		editTextFloor = (EditText) findViewById(R.id.editText_floor);
		editTextDetailName = (EditText) findViewById(R.id.edtTxt_detailname);
		ivLocationAddress = (ImageView) findViewById(R.id.iv_locationaddress);
		tvCity = (TextView) findViewById(R.id.tv_city);
		ivCityChoose = (ImageView) findViewById(R.id.iv_city_back);
		RlCityChoose = (RelativeLayout) findViewById(R.id.rl_city_back);
		parentView = findViewById(R.id.ll_newbuild_address);
		rlNewBuildAddress = (RelativeLayout) findViewById(R.id.ll_newbuild_address);
	}

	void initView() {
		// The address box is made non-focusable so a tap triggers the click handler that opens the
		// search screen instead of the keyboard.
		editTextDetailAddress.setFocusable(false);
		editTextDetailAddress.setFocusableInTouchMode(false);
		editTextDetailAddress.clearFocus();
		// Prefills the phone box from the logged-in user when a phone is known; also called again
		// after each returned result.
		if (!UserInfo.getInstance().getPhone().isEmpty()) {
			editTextDetailTel.setText(UserInfo.getInstance().getPhone());
		}
	}

	void setonListen() {
		ivLocationAddress.setOnClickListener(this);
		editTextDetailAddress.setOnClickListener(this);
		RlCityChoose.setOnClickListener(this);
		findViewById(R.id.button_save_address).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_city_back:
			// 关闭键盘
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// The city text is reset to this default each time the picker opens, before any choice
			// is made.
			tvCity.setText("南京市");
			animation = AnimationUtils.loadAnimation(NewBuildAddressActivity.this, R.anim.anim_choose_city);
			ivCityChoose.startAnimation(animation);
			popupWindow = new PopupWindow(NewBuildAddressActivity.this);
			View layout = getLayoutInflater().inflate(
					R.layout.dialog_choose_city, null);
			layout.findViewById(R.id.tv_cancle).setOnClickListener(this);
			layout.findViewById(R.id.tv_sure).setOnClickListener(this);
			popupWindow.setContentView(layout);
			popupWindow.setOutsideTouchable(true);
			wheelView = (PickerView) layout.findViewById(R.id.pk_choose_city);
			wheelView.setData(list);
			// Each scroll stop records the shown name; nothing is applied until the confirm button
			// is pressed.
			wheelView.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					city = text;
				}
			});
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that setOutsideTouchable lets a touch outside close
			// the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, -100);
			// Every dismissal, by cancel, confirm or an outside touch, plays the closing arrow
			// animation.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					anim();
				}
			});
			break;
		case R.id.edtTxt_detailaddress:
			Intent intent = new Intent(
					NewBuildAddressActivity.this,
					com.calnerix.vegetablemarket.shoppingcart.activity.SearchAddressShoppingCartActivity.class);
			// Passes the current address text, when there is one, so the search screen can start
			// from it.
			if (!TextUtils.isEmpty(editTextDetailAddress.getText().toString())) {
				intent.putExtra("address", editTextDetailAddress.getText()
						.toString());
			}
			intent.putExtra("new", 1);// 新建地址标志
			startActivityForResult(intent, REQUESTCODE_SLEARCH_ADDRESS);
			break;
		case R.id.iv_locationaddress:
			Intent in = new Intent(this, LocationAddressActivity.class);
			in.putExtra("new", 333);
			startActivityForResult(in, REQUESTCODE_LOCATION_ADDRESS);
			break;
		case R.id.button_save_address:
			// Checks run in this order and stop at the first failure with one message, so only one
			// problem is shown per press.
			if (tvCity.getText().toString().isEmpty()) {
				showMsg("所在城市不能为空");
				break;
			}
			if (editTextDetailAddress.getText().toString().isEmpty()) {
				showMsg("收货地址不能为空");
				break;
			}
			if (editTextFloor.getText().toString().isEmpty()) {
				showMsg("详细地址不能为空");
				break;
			}
			if (editTextDetailName.getText().toString().isEmpty()) {
				showMsg("收货姓名不能为空");
				break;
			}
			// Counts characters, so a seven-character name is rejected and a six-character one
			// passes.
			if (editTextDetailName.getText().toString().length() > 6) {
				showMsg("收货姓名字数不能超过6个");
				break;
			}
			if (editTextDetailTel.getText().toString().isEmpty()) {
				showMsg("收货电话不能为空");
				break;
			}
			// Exactly 11 characters are required: a 10-digit number shows the message and nothing
			// is sent.
			if (editTextDetailTel.getText().length() != 11) {
				showMsg("请输入11位手机号码");
				break;
			}
			Log.i("tag", poiid + "----" + UserInfo.getInstance().getUserId()
					+ "---use---" + editTextFloor.getText().toString()
					+ "--name-" + editTextDetailName.getText().toString()
					+ "--tel-" + editTextDetailTel.getText().toString());
			// Parameter order must match the indexes read in SaveAddressTask: user id, house
			// number, name, phone, poi id.
			new SaveAddressTask()
					.execute(
							UserInfo.getInstance().getUserId(), editTextFloor
									.getText().toString(), editTextDetailName
									.getText().toString(), editTextDetailTel
									.getText().toString(), poiid);
			break;
		case R.id.tv_cancle:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();// 关闭
			}
			break;
		case R.id.tv_sure:
			// With no picker choice since the last confirm, the default city text is written
			// instead.
			if (!TextUtils.isEmpty(city)) {
				tvCity.setText(city);
				city = "";
			} else {
				tvCity.setText("南京市");
			}
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();// 关闭
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For search results the shown address is searchaddressname, and both daddress and
		// addressdetail take the address extra.
		if (resultCode == RESULTCODE_SLEARCH_ADDRESS) {
			// 快速搜索定位
			address = data.getExtras()
					.getString("searchaddressname", "");
			poiid = data.getExtras().getString("poiid");
			daddress = data.getStringExtra("address");
			addressdetail = daddress;
			poi_project = data.getStringExtra("poi_project");
			location = data.getStringExtra("location");
		} else if (resultCode == RESULTCODE_LOCATION_ADDRESS) {
			// 手动定位
			address = data.getExtras().getString("name", "");
			poiid = data.getExtras().getString("poiid");
			location = data.getStringExtra("location");
			daddress = data.getStringExtra("daddress");
			addressdetail = daddress;
			Log.i("tag",
					addressdetail + "-------" + data.getStringExtra("address")
							+ editTextFloor.getText().toString());
			poi_project = data.getStringExtra("poi_project");
		}

		// Focus is turned back on so the filled address can be edited; for any other result code
		// the box is still refilled from the previous address value.
		editTextDetailAddress.setFocusable(true);
		editTextDetailAddress.setFocusableInTouchMode(true);
		editTextDetailAddress.requestFocus();
		editTextDetailAddress.setText(address);
		// Restores the focus-off state set at start and prefills the phone again.
		initView();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Plays the closing animation on the city arrow, the counterpart of the one started when the
	 * picker opens.
	 */
	void anim() {
		animation = AnimationUtils.loadAnimation(
				NewBuildAddressActivity.this,
				R.anim.anim_choose_city_end);
		ivCityChoose.startAnimation(animation);
	}

	/**
	 * 获取城市列表
	 */
	public class GetCityListTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.i("123", HttpData.getCityList() + "--list--");
			return HttpData.getCityList();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// An empty reply shows the network error toast and leaves the city list as it is.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(NewBuildAddressActivity.this,
						NewBuildAddressActivity.this.getResources().getString(
								R.string.net_exception), 0).show();
			} else {
				try {
					JSONObject object = new JSONObject(result);
					String error_code = JSONUtils.getString(object,
							"error_code", "");
					// Only a SUCCESS code reads the model array; city names are kept in server
					// order.
					if (error_code.equals("SUCCESS")) {
						String model = JSONUtils.getString(object, "model", "");
						List<CityListItem> listcitys = new CityListItem()
								.parse(model);
						List<String> listcity = new ArrayList<String>();
						if (listcitys.size() > 0) {
							for (int i = 0; i < listcitys.size(); i++) {
								listcity.add(listcitys.get(i).getName());
							}
						}
						Log.i("123", listcity.size() + "" + listcity);
						list.addAll(listcity);
					} else {
						String error_msg = JSONUtils.getString(object,
								"error_msg", "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存地址
	 * 
	 */
	public class SaveAddressTask extends AsyncTask<String, String, String> {
		/**
		 * Also kept as a field, though onPostExecute uses its own parameter.
		 */
		String result = null;

		@Override
		protected String doInBackground(String... params) {
			// Indexes follow the argument order of the execute call made by the save button.
			String user_id = params[0];
			String house_number = params[1];
			String consignee = params[2];
			String mobile = params[3];
			String poi_id = params[4];
			result = HttpData.saveAddress(user_id, house_number, consignee,
					mobile, poi_id);
			return result;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay is shown on the main thread before the request starts and hidden when
			// the response arrives.
			ChrisLeeUtils.addLoadingViewInCenter(rlNewBuildAddress,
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
					JSONObject object = new JSONObject(result);
					String error_code = JSONUtils.getString(object,
							"error_code", "");
					// On success the returned address_id is stored in the field that the next task
					// and the application object use.
					if (error_code.equals("SUCCESS")) {
						address_id = JSONUtils.getString(object, "address_id",
								"");
						((App) getApplication()).setFlag(false);
						// Marks the new address as default with flag "1"; the screen stays open
						// until this second request succeeds.
						new SetDefAddressTask().execute(address_id, "1",
								UserInfo.getInstance().getUserId());
					} else {
						String error_msg = JSONUtils.getString(object,
								"error_msg", "");
						// Server rejections show the server's own message; malformed JSON is only
						// printed to the log.
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置默认收货地址
	 */
	public class SetDefAddressTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Order is address id, default flag, user id, as passed by SaveAddressTask.
			String addressid = params[0];
			String defaultFlag = params[1];
			String userId = params[2];
			return HttpData.setDefaultAddress(addressid, defaultFlag, userId);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty reply shows the network error and the screen stays open, so the user
			// can press save again.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String err_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String err_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (err_code.equals("SUCCESS")) {
						App app = App.getInstance();
						Log.i("===TAG", editTextDetailName.getText().toString()
								+ "--" + address + "==" + address_id + "00"
								+ daddress + "==" + editTextFloor.getText().toString() + "===zuihou"+ addressdetail);
						// Form text is read at response time, so edits made while the requests run
						// are the values stored.
						app.setConginess(editTextDetailName.getText()
								.toString());
						app.setAddress(address);
						app.setAddressid(address_id);
						app.setDaddress(daddress);
						app.setHouse_number(editTextFloor.getText().toString());
						// The poi id stored in the application object is set to an empty string,
						// not to the value used for saving.
						app.setPoiid("");
						app.setTel(editTextDetailTel.getText().toString());
						app.setLocation(location);
						app.setPoi_project(poi_project);
						// Joins the detail address and the floor text with no separator, e.g. "A
						// Road" plus "3F" gives "A Road3F".
						app.setAddrsssDetial(addressdetail+ editTextFloor.getText().toString());
						// Closes the screen only after both requests succeed.
						finish();
					} else {
						showMsg(err_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showMsg(getResources().getString(R.string.net_exception));
			}
		}
	}

}
