/*
 * Lets the user edit a saved delivery address and make it the default. onCreate prefills the form
 * from intent extras and starts a background load of city names into a shared list, which the city
 * picker popup shows. The address field opens a search or location screen; the result is read in
 * onActivityResult and sets poi_id and the address parts. Saving validates the form. It then
 * chains EditAddressTask into SetDefAddressTask, and only when the second call succeeds are the
 * values copied into the App object and the activity finished. Without a poi_id, a notice dialog
 * is shown instead of submitting.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class CompilationAddressActivity extends BaseActivity {
	public static final String ACTION_NAME = "com.calnerix.receiveaddress";//广播

	private EditText editTextDetailAddress, editTextDetailTel,editTextFloor,
			editTextDetailName;
	private ImageView ivLocationAddress, ivCityChoose;
	private Animation animation;
	private PopupWindow popupWindow;
	private TextView tvCity;
	private RelativeLayout RlCityChoose;// 选择城市的layout
	private View parentView;// 整个ll的id
	/**
	 * address, daddress, addressdetail, location and poi_project are filled by onActivityResult
	 * and later copied into App by SetDefAddressTask, so they stay null if no search or location
	 * result came back.
	 */
	private String address_id, address,daddress,id,addressdetail;
	private String consignee, house_number;
	private String poi_id;
	private String cityName;// 城市名称
	private String city,poi_project,location;
	/**
	 * onActivityResult branches only on the result codes (10 and 20) below; these request codes
	 * are sent but never compared.
	 */
	private int REQUESTCODE_SLEARCH_ADDRESS = 1;// 从搜索过来的选择地址
	private int REQUESTCODE_LOCATION_ADDRESS = 2;// 从定位过来的选择地址
	private int RESULTCODE_SLEARCH_ADDRESS = 10;// 搜索返回值
	private int RESULTCODE_LOCATION_ADDRESS = 20;// 定位返回值
	private Dialog dialog, editDialog;
	private View view_loading;
	/**
	 * Filled by GetCityListTask and handed to the PickerView each time the city popup opens, so
	 * the picker has no entries until that task has finished.
	 */
	private List<String> list = new ArrayList<String>();
	private double lat, lon;
	private RelativeLayout rlEditAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbuild_address);
		initFindViewById();
		initTitle("编辑收货地址");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Each missing key yields null, which setText shows as an empty field.
			id = getIntent().getExtras().getString("id");//地址id
			poi_id = getIntent().getExtras().getString("poiid");//poi_id
			house_number = getIntent().getExtras().getString("addrfloor");//楼层
			consignee = getIntent().getExtras().getString("name");//收货人名字
			address = getIntent().getExtras().getString("address");//地址
			cityName = getIntent().getStringExtra("cityname");//城市名字
			// The city label is always set to the same fixed name here; the cityname extra is
			// stored but not displayed.
			tvCity.setText("南京市");//城市

			editTextDetailAddress.setText(address);//地址
			Log.i("tag",getIntent().getExtras().getString("tel") + "-----");
			editTextDetailTel.setText(getIntent().getExtras().getString("tel"));//电话
			editTextDetailName.setText(consignee);//收货人名字
			editTextFloor.setText(house_number);
		}

		// Must run after the fields are filled so the address field is left non-focusable and a
		// tap goes to the search screen.
		initView();
		GetCityListTask cityListTask  = new GetCityListTask();
		cityListTask.execute();

		setonListen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 获取资源ID
	 */
	@SuppressLint("CutPasteId")
	void initFindViewById() {
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		editTextDetailAddress = (EditText) findViewById(R.id.edtTxt_detailaddress);
		editTextDetailTel = (EditText) findViewById(R.id.edtTxt_detail_telphonetel);
		editTextFloor=(EditText) findViewById(R.id.editText_floor);
		editTextDetailName = (EditText) findViewById(R.id.edtTxt_detailname);
		ivLocationAddress = (ImageView) findViewById(R.id.iv_locationaddress);
		tvCity = (TextView) findViewById(R.id.tv_city);
		ivCityChoose = (ImageView) findViewById(R.id.iv_city_back);
		RlCityChoose = (RelativeLayout) findViewById(R.id.rl_city_back);
		parentView = findViewById(R.id.ll_newbuild_address);
		rlEditAddress = (RelativeLayout) findViewById(R.id.ll_newbuild_address);

	}

	void initView() {
		// With focus disabled, a tap cannot open the keyboard and is delivered to onClick instead,
		// which starts the address search.
		editTextDetailAddress.setFocusable(false);
		editTextDetailAddress.setFocusableInTouchMode(false);
		editTextDetailAddress.clearFocus();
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
		case R.id.iv_locationaddress:// 定位
			Intent intent = new Intent(this, LocationAddressActivity.class);
			startActivityForResult(intent, REQUESTCODE_LOCATION_ADDRESS);
			break;
		case R.id.edtTxt_detailaddress:
			Intent in = new Intent(this, SearchAddressShoppingCartActivity.class);
			// The current text is passed so the search screen can start from it; the "new" extra
			// is always sent with the value 9.
			if (!TextUtils.isEmpty(editTextDetailAddress.getText().toString())) {
				in.putExtra("address", editTextDetailAddress.getText()
						.toString());
			}
			in.putExtra("new", 9);
			startActivityForResult(in, REQUESTCODE_SLEARCH_ADDRESS);

			break;
		case R.id.rl_city_back: {
			// The keyboard is hidden first so it does not cover the popup opened at the bottom of
			// the screen.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Opening the picker resets the label to the fixed default until a choice is confirmed
			// with tv_sure.
			tvCity.setText("南京市");
			animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_choose_city);
			ivCityChoose.startAnimation(animation);
			popupWindow = new PopupWindow(this);
			View layout = getLayoutInflater().inflate(
					R.layout.dialog_choose_city, null);
			layout.findViewById(R.id.tv_cancle).setOnClickListener(this);
			layout.findViewById(R.id.tv_sure).setOnClickListener(this);
			popupWindow.setContentView(layout);
			popupWindow.setOutsideTouchable(true);

			PickerView wheelView = (PickerView) layout
					.findViewById(R.id.pk_choose_city);
			wheelView.setData(list);
			// A scrolled selection is only kept in city; the label changes only when tv_sure is
			// pressed.
			wheelView.setOnSelectListener(new PickerView.onSelectListener() {
				// 监听
				@Override
				public void onSelect(String text) {
					city = text;
				}
			});

			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, -100);
			// Runs on every dismissal, including cancel, confirm and an outside touch, so the
			// arrow's closing animation always follows the opening one.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					anim();

				}
			});

		}
			break;

		case R.id.tv_cancle:
			// 关闭popupwindows
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.tv_sure:
			// city is cleared after use. For example: pick a city and confirm, and the label shows
			// it; reopen and confirm without scrolling, and city is empty, so the label falls back
			// to the default.
			if (!TextUtils.isEmpty(city)) {
				tvCity.setText(city);
				city = "";
			} else {
				tvCity.setText("南京市");
			}

			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		//保存
			case R.id.button_save_address:
				// Checks run in order and only the first failing one shows a message. The phone
				// check compares the character count with 11, so a 10-character entry shows the
				// 11-digit message.
				if(tvCity.getText().toString().isEmpty()){
					showMsg("所在城市不能为空");
				}else if(editTextDetailAddress.getText().toString().isEmpty()){
					showMsg("收货地址不能为空");
				}else if(editTextFloor.getText().toString().isEmpty()){
					showMsg("详细地址不能为空");
				}else if(editTextDetailName.getText().toString().isEmpty()){
					showMsg("收货姓名不能为空");
				}else if(editTextDetailTel.getText().toString().isEmpty()){
					showMsg("收货电话不能为空");
				}else if(editTextDetailTel.getText().length()!=11){
					showMsg("请输入11位手机号码");
				}else{
					// poi_id comes either from the "poiid" extra or from a search or location
					// result; if neither supplied one, only the notice dialog is shown and nothing
					// is sent.
					if (TextUtils.isEmpty(poi_id)) {
						showDialog();
					}else{
						EditAddressTask task=new EditAddressTask();
						// The argument order must match the indexes read in
						// EditAddressTask.doInBackground: id, poi_id, floor, name, phone.
						task.execute(id,poi_id,editTextFloor.getText().toString(),editTextDetailName.getText().toString(),editTextDetailTel.getText().toString());
					}
				}

				break;
		// The notice dialog's button closes both the dialog and this screen without saving.
		case R.id.tv_ok:
			if (editDialog != null) {
				editDialog.dismiss();
				this.finish();
			}
			break;

		default:
			break;
		}
	}

	private void showDialog() {
		// The dialog is built once and reused on later saves; its window is stretched to fill the
		// screen.
		if (editDialog == null) {
			editDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_edit_currentaddress, null);
			view.findViewById(R.id.tv_ok).setOnClickListener(this);
			editDialog.setCanceledOnTouchOutside(true);
			editDialog.setContentView(view);

			Window win = editDialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
		}
		editDialog.show();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Starts from the current text, so a result code matching neither branch, such as
		// returning with back, rewrites the field with the same text.
		String address = editTextDetailAddress.getText().toString();
		// 从搜索的Activity 获取的值
		if (resultCode == RESULTCODE_SLEARCH_ADDRESS) {
			address = data.getExtras().getString("searchaddressname", "");
			poi_id = data.getExtras().getString("poiid");
			daddress=data.getStringExtra("address");
			// The floor text is joined at this moment, so later edits to the floor field are not
			// reflected in addressdetail.
			addressdetail=daddress+editTextFloor.getText().toString();
			poi_project=data.getStringExtra("poi_project");
			location=data.getStringExtra("location");
		}
		// 从定位的Activity 获取的值
		else if (resultCode == RESULTCODE_LOCATION_ADDRESS) {
			address = data.getExtras().getString("name", "");
			poi_id = data.getExtras().getString("poiid");
			address = data.getExtras().getString("name", "");
			location=data.getStringExtra("location");
			daddress = data.getStringExtra("address");
			addressdetail=data.getStringExtra("address")+editTextFloor.getText().toString();
			poi_project=data.getStringExtra("poi_project");
		}

		// Focus is briefly enabled so setText and requestFocus apply, then initView makes the
		// field non-focusable again so taps keep opening the search.
		editTextDetailAddress.setFocusable(true);
		editTextDetailAddress.setFocusableInTouchMode(true);
		editTextDetailAddress.requestFocus();
		editTextDetailAddress.setText(address);
		initView();
		super.onActivityResult(requestCode, resultCode, data);
	}

	void anim() {
		animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_choose_city_end);
		ivCityChoose.startAnimation(animation);
	}


	/**
	 * 请求网络，修改收货地址
	 */
	public class EditAddressTask extends AsyncTask<String, String, String>{
		String result=null;
		@Override
		protected String doInBackground(String... params) {
			String id=params[0];
			String poi_id=params[1];
			String house_number=params[2];
			String consignee=params[3];
			String mobile=params[4];
			 result=HttpData.editAddress(id,poi_id,house_number, consignee, mobile);
			return result;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading view is added to the form layout here and removed in onPostExecute,
			// whatever the outcome.
			ChrisLeeUtils.addLoadingViewInCenter(rlEditAddress, view_loading);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// An empty or null response is reported as a network error.
			if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
				return;
			} else {
				try {
					JSONObject object = new JSONObject(result);
					String error_code = JSONUtils.getString(object, "error_code", "");
					String error_msg = JSONUtils.getString(object, "error_msg", "");
					if (error_code.equals("SUCCESS")) {
						((App) CompilationAddressActivity.this.getApplication()).setFlag(false);
						SetDefAddressTask defAddressTask=new SetDefAddressTask();
						defAddressTask.execute(id,"1",UserInfo.getInstance().getUserId());
					} else {
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg(getResources().getString(R.string.net_exception));
				}
			}
		}
	}


	/**
	 * 获取城市列表
	 *
	 */
	public class GetCityListTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			Log.i("123",HttpData.getCityList()+"--list--");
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
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(CompilationAddressActivity.this, getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
				return;
			} else {
				try {
					JSONObject object = new JSONObject(result);
					String error_code=JSONUtils.getString(object,"error_code","");
					if(error_code.equals("SUCCESS")){
						String model=JSONUtils.getString(object,"model","");
						// The "model" string is parsed into items and only their names are kept
						// for the picker.
						List<CityListItem> listcitys=(new CityListItem()).parse(model);
						List<String> listcity = new ArrayList<String>();
						if(listcitys.size()>0){
							for(int i=0;i<listcitys.size();i++){
								listcity.add(listcitys.get(i).getName());
							}
						}
						if(!listcity.isEmpty()){
							Log.i("123",listcity.size()+listcity.get(0));
						}
						// Appended to the shared list rather than replacing it, so the picker
						// shows these names the next time the popup is opened.
						list.addAll(listcity);//给城市绑定数据
					}else{
						String error_msg=JSONUtils.getString(object,"error_msg","");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class SetDefAddressTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String addressid = params[0];
			String defaultFlag = params[1];
			String userId = params[2];

			return HttpData.setDefaultAddress(addressid, defaultFlag, userId);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty response, or a JSON error, leaves the activity open with no message.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						// Only after this second request succeeds are the edited values copied
						// into the App singleton. The address id stored is id from the extras, and
						// poiid is stored as an empty string.
						App app=App.getInstance();
						Log.i("===TAG",new StringBuilder(String.valueOf(editTextDetailName.getText().toString())).append("--").append(address).append("==").append(address_id).append("00").append(daddress).append("==").append(editTextFloor.getText().toString()).toString());
						app.setConginess(editTextDetailName.getText().toString());
						app.setAddress(address);
						app.setAddressid(id);
						app.setDaddress(daddress);
						app.setHouse_number(editTextFloor.getText().toString());
						app.setPoiid("");
						app.setTel(editTextDetailTel.getText().toString());
						app.setLocation(location);
						app.setPoi_project(poi_project);
						app.setAddrsssDetial(addressdetail);
						// Closing here returns to the caller only once both requests have
						// succeeded.
						CompilationAddressActivity.this.finish();
					} else {
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
