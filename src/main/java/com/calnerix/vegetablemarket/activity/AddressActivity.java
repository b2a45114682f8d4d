/*
 * Shows the user's delivery addresses in a paged pull-to-refresh list, lets them pick, add, edit
 * or delete one, and reports the outcome to the calling screen through setResult.
 * GetAddressListTask fetches one page through HttpData and hands the parsed rows to
 * adapter.refreshUi. The fields currentPage, isClear and count are shared between pull-to-refresh,
 * load-more, refresh() and that task's result to decide which page to ask for and whether rows are
 * replaced or appended. Picking a row writes it into the UserInfo singleton and finishes the
 * screen. A confirmed delete runs DeleteAddressTask, which clears matching UserInfo fields,
 * notifies the static listeners, sets result 111 and reloads.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.AddressAdapter;
import com.calnerix.vegetablemarket.bean.AddressBean;
import com.calnerix.vegetablemarket.csinterface.OnDeleteClickListener;
import com.calnerix.vegetablemarket.csinterface.OnEditClickListener;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送菜地址
 */
public class AddressActivity extends BaseActivity implements
		OnDeleteClickListener, AddressAdapter.ChooseAddressCallBackListener, OnEditClickListener{

	/**
	 * Built in initView with this activity passed for its delete, choose and edit callbacks; rows
	 * reach it only through refreshUi.
	 */
	private AddressAdapter adapter;
	/**
	 * Handed to the adapter at construction; this activity never adds to it itself.
	 */
	private List<AddressBean> mList = new ArrayList<AddressBean>();
	private XListView address_list;
	private Button add_btn;// 新增地址

	/**
	 * Set by onDeleteClick before the confirm dialog opens, and read when the user confirms and
	 * again when DeleteAddressTask finishes, so a newer delete click overwrites them.
	 */
	private String address_id;
	private String villageId;
	/**
	 * Total number of addresses as a string from the last list response; while it is empty,
	 * load-more only stops and shows a message.
	 */
	private String count;
	private String flag;
	/**
	 * One-based page index; refresh paths reset it to 1 and load-more increments it before
	 * requesting.
	 */
	private int currentPage = 1;
	private int pageCount = 10;
	/**
	 * True means the next list result replaces the shown rows, false means it is appended.
	 */
	private boolean isClear = true;
	private static final String TAG = "AddressActivity";
	/**
	 * Created on the first delete request and reused afterwards.
	 */
	private Dialog dialog;
	/**
	 * Static hook told the village id of an address after a successful delete; it is set outside
	 * this class and may be null.
	 */
	public interface DeleteSendAddressOK {
		public void deleteAddressOK(String villageId);
	}

	public static DeleteSendAddressOK deleteSendAddressListener;
	
	/**
	 * Static hook called only when the deleted address matches the default address id held in
	 * UserInfo.
	 */
	public interface DefaltAddressListener{
		public void defalutAddressDeleteOk();
	}
	public static DefaltAddressListener listener;
	/**
	 * Filled by chooseAddress in this order: name, mobile, full address text, province, city,
	 * county and village ids, then the address id.
	 */
	private String[] addressArr = new String[8];
	private String[] addressArr2 = new String[7];
	/**
	 * Fourteen-slot snapshot of UserInfo built after a successful delete and returned as the
	 * "default" extra.
	 */
	private String[] defaultOrDeleteArr = new String[14];//首页和设置页面所有数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		initView();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.i("tag", "dispatchKeyEvent: keyCode -- " + event.getKeyCode());
		return super.dispatchKeyEvent(event);
	}

	protected void onPause() {
		super.onPause();
		// StatService needs onPause and onResume paired so it can measure time spent on this page.
		StatService.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	};
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 333 is the add screen and 666 the edit screen; EditAddressActivity.UPDATE_RESULT_OK from
		// either only reloads the list.
		if (resultCode == EditAddressActivity.UPDATE_RESULT_OK && (requestCode == 333 || requestCode == 666)) {
			refresh();
		}

		// Returning from the edit screen with RESULT_OK also hands the current UserInfo address
		// back to this screen's caller through deliverMessage, which closes this screen.
		if (resultCode == RESULT_OK && requestCode == 666) {
			refresh();
			Log.i("tag",UserInfo.getInstance().getPhone()+"==前==phone===" +UserInfo.getInstance().getCityName()+
					UserInfo.getInstance().getCountyName()+UserInfo.getInstance().getVillageName()+UserInfo.getInstance().getAddress()+"======address=====");
			
			deliverMessage();
			Log.i("tag",UserInfo.getInstance().getPhone()+"==后==phone===" +UserInfo.getInstance().getCityName()+
					UserInfo.getInstance().getCountyName()+UserInfo.getInstance().getVillageName()+UserInfo.getInstance().getAddress()+"======address=====");

		} else if (resultCode == RESULT_OK && requestCode == 333) {
			// The add screen returning RESULT_OK only reloads the first page.
			refresh();
		}

	}

	/**
	 * 定义地址显示
	 */
	public void deliverMessage() {
		// When city, county and village names together are non-empty, the default address in
		// UserInfo is returned; otherwise the separately chosen address and phone are used. For
		// example, three empty names make "" and select the chosen-address branch.
		Intent data = new Intent();
		if (!(UserInfo.getInstance().getCityName()+UserInfo.getInstance().getCountyName()+UserInfo.getInstance().getVillageName()).isEmpty()) {
			data.putExtra("address", UserInfo.getInstance().getCityName()
					+ UserInfo.getInstance().getCountyName()
					+ UserInfo.getInstance().getVillageName()
					+ UserInfo.getInstance().getAddress());
			data.putExtra("phone", UserInfo.getInstance().getPhone());
			
		} else {
			data.putExtra("address",
					UserInfo.getInstance().getChooseAddress());
			data.putExtra("phone", UserInfo.getInstance().getChoosePhone());
		}
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Sets up the title, sliding menu, adapter and list listeners, then starts loading page 1 with
	 * isClear true.
	 */
	private void initView() {
		initTitle("送菜地址");
		initSlidingMenu();
		address_list = (XListView) findViewById(R.id.address_list);
		add_btn = (Button) findViewById(R.id.add_btn);

		adapter = new AddressAdapter(this, this, "0", mList, this, this);
		address_list.setAdapter(adapter);

		address_list.setPullRefreshEnable(true);
		address_list.setPullLoadEnable(true);
		address_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh starts over at page 1 and replaces the rows.
				isClear = true;
				currentPage = 1;
				new GetAddressListTask().execute(UserInfo.getInstance()
						.getUserId(), currentPage + "", pageCount + "");
			}

			@Override
			public void onLoadMore() {

				// Another page exists only if count exceeds the rows already requested. With count
				// "25" and pageCount 10, pages 2 and 3 load (10<25, 20<25), but at page 3, 30>25
				// stops.
				if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > currentPage * pageCount) {
					isClear = false;
					currentPage++;
					new GetAddressListTask().execute(UserInfo.getInstance()
							.getUserId(), currentPage + "", pageCount + "");
				} else {
					// The footer must be stopped here because no task runs to stop it in
					// onPostExecute.
					address_list.stopLoadMore();
					showMsg(getResources().getString(R.string.more));
				}
			}
		});
		add_btn.setOnClickListener(new View.OnClickListener() {// 新增地址

			@Override
			public void onClick(View v) {
				StatService.onEvent(AddressActivity.this, "add_btn_AddressActivity", "新增地址_送菜地址页面", 1);
				// Request code 333 is what onActivityResult uses to recognise a return from the
				// add screen.
				startActivityForResult(new Intent(AddressActivity.this,
						AddAddressActivity.class), 333);

			};
		});
		// 进入获取我的地址列表
		new GetAddressListTask().execute(UserInfo.getInstance().getUserId(),
				currentPage + "", pageCount + "");

	}
	
	/**
	 * Same reset as pull-to-refresh, triggered by code after an add, edit or delete.
	 */
	void refresh() {
		currentPage = 1;
		isClear = true;
		new GetAddressListTask().execute(UserInfo.getInstance().getUserId(),
				currentPage + "", pageCount + "");

	}

	/**
	 * 删除地址点击回调
	 */
	@Override
	public void onDeleteClick(String addressId, String flag, String villageId) {
		Log.e("ysz", "addressId==" + addressId);
		Log.e("ysz", "villageId==" + villageId);
		// Kept in fields because the confirm button and DeleteAddressTask read them later, not
		// from these parameters.
		address_id = addressId;
		this.villageId = villageId;
		Log.e("123", "赋值前villageId===" + villageId);
		this.flag = flag;
		this.showDialogDelete();
	}
	/**
	 * 自定义dialog
	 * */
	void showDialogDelete() {
		// The dialog and its buttons are built once; the confirm handler reads address_id when
		// clicked, so reuse still deletes the latest address.
		if (dialog == null) {
			dialog = new Dialog(AddressActivity.this, R.style.dialog);
			View viewA = LayoutInflater.from(this).inflate(
					R.layout.dialog_delete, null);
			Button sure = (Button) viewA.findViewById(R.id.sure);
			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion runs in the background; the dialog closes at once and the task
					// shows its own progress.
					new DeleteAddressTask().execute(address_id);
					dialog.dismiss();
				}
			});
			viewA.findViewById(R.id.cancle).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(viewA);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			// Makes the dialog window cover the full screen so the inflated layout controls its
			// look.
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.height = WindowManager.LayoutParams.FILL_PARENT;
			dialog.getWindow().setAttributes(params);
		}
		// end 自定义 dialog
		dialog.show();
	}

	/**
	 * 地址选择回调
	 */
	@Override
	public void chooseAddress(AddressBean bean) {
		// addressArr is refilled on every pick, so the array returned to the caller reflects only
		// the last chosen bean.
		addressArr[0] = bean.getName();
		addressArr[1] = bean.getMobile();
		addressArr[2] = bean.getProvinceName() + bean.getCity()
				+ bean.getCountyName() + bean.getVillageName() + bean.getAddress();
		addressArr[3] = bean.getProvinceId();
		addressArr[4] = bean.getCityId();
		addressArr[5] = bean.getCountyId();
		addressArr[6] = bean.getVillageId();
		addressArr[7] = bean.getId();
		Intent intent = getIntent();
		// When launched with defaultTag "SettingActivity", tapping a row does nothing and the
		// screen stays open.
		if (!TextUtils.isEmpty(intent.getStringExtra("defaultTag"))
				&& intent.getStringExtra("defaultTag").equals("SettingActivity")) {
			// 从设置页进入时不处理选择
		} else {
			// 地址标志位 1为默认地址
			if (bean.getFlag().equals("1")) {
				Log.e("123", "设置默认地址");
				UserInfo.getInstance().setLat(bean.getLat());
				UserInfo.getInstance().setLng(bean.getLng());
				UserInfo.getInstance().setProvinceName(bean.getProvinceName());
				UserInfo.getInstance().setCityName(bean.getCity());
				UserInfo.getInstance().setPhone(bean.getMobile());
				UserInfo.getInstance().setCountName(bean.getCountyName());
				UserInfo.getInstance().setVillageName(bean.getVillageName());
				UserInfo.getInstance().setAddress(bean.getAddress());
			} else {
				UserInfo.getInstance().setChooseLat(bean.getLat());
				UserInfo.getInstance().setChooseLng(bean.getLng());
				UserInfo.getInstance().setChooseAddress(bean.getProvinceName()+bean.getCity()
						+ bean.getCountyName() + bean.getVillageName() + bean.getAddress());
				UserInfo.getInstance().setChooseAddressId(bean.getId());
				UserInfo.getInstance().setChoosePhone(bean.getMobile());
			}
			// The same intent is used both as this screen's result and as a broadcast, then the
			// screen finishes.
			Intent data = new Intent();
			data.putExtra("address", addressArr);
			AddressActivity.this.setResult(RESULT_OK, data);
			sendBroadcast(data);
			finish();
		}
		

	}
	/**
	 * 编辑地址
	 */
	@Override
	public void onEditClick(AddressBean bean) {


		// Passes every field of the row to EditAddressActivity. The "address" extra holds only the
		// region names, while the house-level text goes as "houseNum".
		Intent intent = new Intent();
		String addressid = bean.getId();
		String userId = bean.getUserId();
		intent.putExtra("id", addressid);
		intent.putExtra("userId", userId);
		intent.putExtra("address", bean.getProvinceName() + bean.getCity() + bean.getCountyName()
				+ bean.getVillageName());
		intent.putExtra("province_id", bean.getProvinceId());
		intent.putExtra("city_id", bean.getCityId());
		intent.putExtra("county_id", bean.getCountyId());
		intent.putExtra("village_id", bean.getVillageId());
		intent.putExtra("province_name", bean.getProvinceName());
		intent.putExtra("city_name", bean.getCity());
		intent.putExtra("county_name", bean.getCountyName());
		intent.putExtra("village_name", bean.getVillageName());
		
		intent.putExtra("name", bean.getName());
		intent.putExtra("mobile", bean.getMobile());
		intent.putExtra("houseNum", bean.getAddress());
		intent.putExtra("lat", bean.getLat());
		intent.putExtra("lng", bean.getLng());
		intent.putExtra("flag", bean.getFlag());
		Log.e("AddressActivity", "addressid===" + addressid);
		Log.e("AddressActivity", "province_name===" + bean.getProvinceName());
		Log.e("AddressActivity", "city_name===" +bean.getCity());
		
		Log.e("AddressActivity", "county_name===" + bean.getCountyName());
		Log.e("AddressActivity", "village_name===" + bean.getVillageName());

		intent.setClass(this, EditAddressActivity.class);
		// Request code 666 is what onActivityResult uses to recognise a return from the edit
		// screen.
		startActivityForResult(intent, 666);
		

	}

	/**
	 * 获取我的地址列表
	 */
	private class GetAddressListTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			// Parameters arrive in this order from every execute call: user id, page number and
			// page size, all as strings.
			String id = params[0];
			String no = params[1];
			String count = params[2];
			System.out.println("====================id=" + id + "no=" + no
					+ "conut=" + count);
			// Returns the raw response text; onPostExecute handles null or empty by only stopping
			// the indicators.
			String result = HttpData.getUserAddressList(id, no, count);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在查询送菜地址...");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog and both list indicators are stopped before any early return, so
			// none stays visible after a failed request.
			dismissProgressDialog();
			address_list.stopLoadMore();
			address_list.stopRefresh();
			if (result == null || result.isEmpty()) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String err_code = JSONUtils.getString(jsonObject, "error_code",
						"");
				// count is updated before the error code is checked, so a failed response also
				// changes the load-more decision.
				count = JSONUtils.getString(jsonObject, "count", "");

				if (err_code.equals("SUCCESS")) {
					JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject,
							"modelList");
					// An empty first page clears the adapter; an empty further page leaves the rows
					// already shown visible.
					if (jsonArray.length() > 0) {
						// Missing keys in an element fall back to an empty string through
						// JSONUtils.getString.
						List<AddressBean> addresslist = new ArrayList<AddressBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							AddressBean address = new AddressBean();
							String addressM = JSONUtils.getString(
									jsonArray.getJSONObject(i), "address", "");
							String villagename = JSONUtils.getString(
									jsonArray.getJSONObject(i), "village_name",
									"");
							String villageid = JSONUtils.getString(
									jsonArray.getJSONObject(i), "village_id",
									"");
							

							String cityName = JSONUtils.getString(
									jsonArray.getJSONObject(i), "city_name",
									"");
							String conuntyname = JSONUtils.getString(
									jsonArray.getJSONObject(i), "county_name",
									"");
							String provincename = JSONUtils.getString(
									jsonArray.getJSONObject(i), "province_name",
									"");
							String consignee = JSONUtils.getString(
									jsonArray.getJSONObject(i), "consignee", "");
							String mobile = JSONUtils.getString(
									jsonArray.getJSONObject(i), "mobile", "");
							String defaultFlag = JSONUtils.getString(
									jsonArray.getJSONObject(i), "default_flag",
									"");
							String id = JSONUtils.getString(
									jsonArray.getJSONObject(i), "id", "");
							String userId = JSONUtils.getString(
									jsonArray.getJSONObject(i), "user_id", "");
							String lat = JSONUtils.getString(
									jsonArray.getJSONObject(i), "lat", "");
							String lng = JSONUtils.getString(
									jsonArray.getJSONObject(i), "lng", "");
							address.setAddress(addressM);
							address.setVillageName(villagename);
							address.setVillageId(villageid);
							
							address.setCity(cityName);
							address.setCountyName(conuntyname);
							address.setProvinceName(provincename);
							address.setName(consignee);
							address.setMobile(mobile);
							address.setFlag(defaultFlag);
							address.setId(id);
							address.setUserId(userId);
							address.setLat(lat);
							address.setLng(lng);
							
							addresslist.add(address);
						}
						// Brings the list back if an earlier non-SUCCESS response hid it.
						if (address_list.getVisibility() == View.GONE) {
							address_list.setVisibility(View.VISIBLE);
						}
						adapter.refreshUi(addresslist, isClear);
						// Reset so the next result replaces rows unless load-more sets it to false
						// again.
						isClear = true;
					} else if (isClear) {
						adapter.refreshUi(new ArrayList<AddressBean>(), true);
					}
				} else {
					// Any error code other than SUCCESS hides the whole list.
					address_list.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除地址
	 */
	public class DeleteAddressTask extends AsyncTask<String, String, String> {
		String result;
		@Override
		protected String doInBackground(String... params) {
			String addressid = params[0];
			// params[0] is the address id taken from address_id when the user confirmed.
			result = HttpData.DeleteAddress(addressid);
			
			return result;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在删除...");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result == null || result.isEmpty()) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The server message is shown whether or not the delete succeeded.
				String msg = JSONUtils.getString(jsonObject, "error_msg", "");
				showMsg(msg);
				String error_code = JSONUtils.getString(jsonObject,
						"error_code", "");
				if (error_code.equals("SUCCESS")) {
					// Reports the village id saved by onDeleteClick, not one from the response.
					if (deleteSendAddressListener != null) {
						deleteSendAddressListener.deleteAddressOK(villageId);
						Log.i("villageId", "===addressActivity"+villageId);
					}
					Log.e("AddressActivity", "AddressActivity--flag======"+AddressActivity.this.flag);
					// If the deleted id was the default address, all default fields in UserInfo
					// are blanked and the static listener is told; otherwise, if it matches the
					// chosen address, only the chosen fields are blanked.
					if (address_id.equals(UserInfo.getInstance().getAddressId())) {
						Log.i("tag", "default---=====");//删除默认地址
						UserInfo.getInstance().setProvinceName("");
						UserInfo.getInstance().setConsignee("");
						UserInfo.getInstance().setPhone("");
						UserInfo.getInstance().setCityName("");
						UserInfo.getInstance().setCountName("");
						UserInfo.getInstance().setVillageName("");
						UserInfo.getInstance().setAddress("");
						UserInfo.getInstance().setLat("");
						UserInfo.getInstance().setLng("");
						UserInfo.getInstance().setAddressId("");
						
						if (listener != null) {
							listener.defalutAddressDeleteOk();
						}
					}else if (address_id.equals(UserInfo.getInstance().getChooseAddressId())) {//当前选择的地址
						UserInfo.getInstance().setChooseAddress("");
						UserInfo.getInstance().setChooseAddressId("");
						UserInfo.getInstance().setChooseLat("");
						UserInfo.getInstance().setChooseLng("");
						UserInfo.getInstance().setChoosePhone("");
						UserInfo.getInstance().setChooseSender("");
					}
					// Snapshot order: phone, city, county, village, lat, lng, then chosen address,
					// its id, lat, lng and phone, then province, address and consignee.
					Intent data = new Intent();
					defaultOrDeleteArr[0] = UserInfo.getInstance().getPhone();
					defaultOrDeleteArr[1] = UserInfo.getInstance().getCityName();
					defaultOrDeleteArr[2] = UserInfo.getInstance().getCountyName();
					defaultOrDeleteArr[3] = UserInfo.getInstance().getVillageName();
					defaultOrDeleteArr[4] = UserInfo.getInstance().getLat();
					defaultOrDeleteArr[5] = UserInfo.getInstance().getLng();
					
					defaultOrDeleteArr[6] = UserInfo.getInstance().getChooseAddress();
					defaultOrDeleteArr[7] = UserInfo.getInstance().getChooseAddressId();
					defaultOrDeleteArr[8] = UserInfo.getInstance().getChooseLat();
					defaultOrDeleteArr[9] = UserInfo.getInstance().getChooseLng();
					defaultOrDeleteArr[10] = UserInfo.getInstance().getChoosePhone();
					defaultOrDeleteArr[11] = UserInfo.getInstance().getProvinceName();
					defaultOrDeleteArr[12] = UserInfo.getInstance().getAddress();
					defaultOrDeleteArr[13] = UserInfo.getInstance().getConsignee();
					data.putExtra("default", defaultOrDeleteArr);
					// Result code 111 carries the snapshot, but the screen stays open and reloads
					// page 1 so the deleted row disappears.
					setResult(111,data);
					refresh();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
