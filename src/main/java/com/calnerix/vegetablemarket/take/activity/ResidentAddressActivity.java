/*
 * Shows the user's delivery addresses page by page in an XListView, ten rows per request, with
 * pull-to-refresh and load-more. currentPage and isClear are set together before each
 * GetExpAddressList run, and that task's onPostExecute reads both to fill or clear the adapter and
 * to roll back the page. Adding opens AddAddressTakeActivity (6666) and editing opens
 * EditAddressTakeActivity (3333); both reload the list when they return RESULT_OK. Deleting goes
 * through a confirmation dialog and DeleteExpAddressTask. Choosing an address saves its id, asks
 * the server to make it default, updates UserInfo and returns the address to the caller.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.AddressBean;
import com.calnerix.vegetablemarket.csinterface.OnDeleteClickListener;
import com.calnerix.vegetablemarket.csinterface.OnEditClickListener;
import com.calnerix.vegetablemarket.take.adapter.ResidentAddressAdapter;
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
 * 常驻地址 (送菜)
 */
public class ResidentAddressActivity extends BaseTakeActivity implements OnDeleteClickListener,
		ResidentAddressAdapter.ChooseResidentAddressCallBackListener, OnEditClickListener {
	private static final String TAG = "ResidentAddressActivity";
	private static DeleteResidentAddressOK deleteResidentAddressOK;
	private XListView address_list;
	private Button add_btn;
	private ResidentAddressAdapter adapter;
	private Dialog dialog;
	private String address_id;
	private String flag;
	private String villageId;
	/**
	 * Backs the adapter; onPostExecute clears it directly when a first-page request succeeds with
	 * no rows.
	 */
	private List<AddressBean> mList = new ArrayList<AddressBean>();
	/**
	 * Set together with currentPage: true with page 1 for a refresh, false with the next page for
	 * load-more.
	 */
	private boolean isClear = false;
	private int currentPage = 1;
	private SharedPreferences defAdrressId;
	private String addressId;
	/**
	 * Slot 0 holds the name, 1 the mobile, 2 the full address text; the array is returned to the
	 * caller as the "address" extra.
	 */
	private String[] addressArr = new String[3];
	/**
	 * True until the first list request finishes, and it decides between the blocking progress
	 * dialog and the list's own refresh indicators.
	 */
	private boolean isFirstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_take);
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
		initTitle("常驻地址");

		address_list = (XListView) findViewById(R.id.address_list_take);
		add_btn = (Button) findViewById(R.id.add_btn_take);

		new SetDefaultAddressTask();
		adapter = new ResidentAddressAdapter(this, this, "1", mList, this, this);
		address_list.setAdapter(adapter);

		address_list.setPullRefreshEnable(true);
		address_list.setPullLoadEnable(true);
		
		address_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				isClear = true;
				new GetExpAddressList().execute();
			}

			@Override
			public void onLoadMore() {
				// The page number goes up before the request. It is rolled back when the request
				// fails, but not when it returns no rows.
				currentPage++;
				isClear = false;
				new GetExpAddressList().execute();
			}
		});

		add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ResidentAddressActivity.this, AddAddressTakeActivity.class), 6666);
			}
		});

		// Starts the first page load, which shows the progress dialog because isFirstIn is still
		// true.
		new GetExpAddressList().execute();

		address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	@Override
	public void onDeleteClick(String addressId, String flag, String villageId) {
		// Kept in fields because the dialog's confirm button and
		// DeleteExpAddressTask.onPostExecute read them later, after this call has returned.
		this.address_id = addressId;
		this.flag = flag;
		this.villageId = villageId;
		showDialogDelete(addressId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// 6666 comes back from AddAddressTakeActivity and 3333 from EditAddressTakeActivity;
			// either one with RESULT_OK reloads from page 1, while a cancelled screen leaves the
			// list as it is.
			if (requestCode == 6666 || requestCode == 3333) {
				refresh();
			}
		}
	}

	/**
	 * Used after add, edit and delete, and puts paging into the same state a pull-to-refresh sets:
	 * page 1 with isClear true.
	 */
	void refresh() {
		this.currentPage = 1;
		this.isClear = true;
		new GetExpAddressList().execute();
	}

	// 对话框
	void showDialogDelete(String addressId) {
		// The dialog is built once and reused, so later calls only show it again.
		if (null == dialog) {
			dialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);

			Button sure = (Button) view.findViewById(R.id.sure);
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the address_id field at click time, not the showDialogDelete
					// parameter, so the reused dialog deletes the address from the latest
					// onDeleteClick.
					new DeleteExpAddressTask().execute(address_id);
					dialog.dismiss();
				}
			});

			view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});

			dialog.setCanceledOnTouchOutside(true);

			dialog.setContentView(view);

			Window win = dialog.getWindow();

			WindowManager.LayoutParams lp = win.getAttributes();
			// Both sizes are MATCH_PARENT, so the dialog window covers the whole screen.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;

			win.setAttributes(lp);
		}
		dialog.show();
	}

	@Override
	public void chooseAddress(AddressBean bean) {
		addressArr[0] = bean.getName();
		addressArr[1] = bean.getMobile();
		// The parts are joined with no separator, so province, city, county, village and
		// house-number text run together in one string.
		addressArr[2] = bean.getProvinceName() + bean.getCity() + bean.getCountyName() + bean.getVillageName()
				+ bean.getAddress();

		// The chosen id is also saved locally under "addressId" in the "defAdrressId" preferences
		// file; commit writes it synchronously.
		defAdrressId = getSharedPreferences("defAdrressId", MODE_PRIVATE);
		SharedPreferences.Editor edit = defAdrressId.edit();
		edit.putString("addressId", bean.getId() );
		edit.commit();
		// The chosen address becomes the default on the server too.
		addressId = bean.getId();
		new SetDefaultAddressTask().execute();
		
		// These UserInfo values are the ones DeleteExpAddressTask compares against if this address
		// is deleted later.
		UserInfo.getInstance().setExpCityName(bean.getCity());
		UserInfo.getInstance().setExpCountyName(bean.getCountyName());
		UserInfo.getInstance().setExpVillageName(bean.getVillageName());
		UserInfo.getInstance().setExpVillageId(bean.getVillageId());

		Log.i("at", "===ResidentActivity=" + UserInfo.getInstance().getExpVillageId());

		// The caller gets the three-element array with RESULT_OK, and this activity finishes right
		// away while the set-default request is still running.
		Intent data = new Intent();
		data.putExtra("address", addressArr);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onEditClick(AddressBean address) {
		Intent intent = new Intent();
		String id = address.getId();
		String userId = address.getUserId();
		intent.putExtra("id", id);
		intent.putExtra("userId", userId);
		// The region text leaves out the house number, which goes separately as "houseNum"; the
		// keys match what EditAddressTakeActivity.initView reads.
		intent.putExtra("address", address.getProvinceName() + address.getCity() + address.getCountyName()
				+ address.getVillageName());
		intent.putExtra("province_name", address.getProvinceName());
		intent.putExtra("city_name", address.getCity());
		intent.putExtra("county_name", address.getCountyName());
		intent.putExtra("village_name", address.getVillageName());
		intent.putExtra("flag", address.getFlag());
		intent.putExtra("name", address.getName());
		intent.putExtra("mobile", address.getMobile());
		intent.putExtra("houseNum", address.getAddress());
		intent.setClass(ResidentAddressActivity.this, EditAddressTakeActivity.class);
		startActivityForResult(intent, 3333);
	}

	// 删除地址
	public class DeleteExpAddressTask extends AsyncTask<String, String, String> {
		String result;

		@Override
		protected String doInBackground(String... arg0) {

			// Only the first argument is used; the dialog's confirm button passes address_id.
			String addressid = arg0[0];
			result = HttpData.DeleteAddressDaMa(addressid);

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
			if (result != null && !result.isEmpty()) {
				try {
					final JSONObject jsonObject = new JSONObject(result);

					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");

					// On SUCCESS only, the stored village name is cleared if the deleted address
					// had flag "1". If its village id equals the one in UserInfo, all four stored
					// region values are cleared, and the list then reloads from page 1. error_msg
					// is shown whenever the reply parses.
					if (error_code.equals("SUCCESS")) {
						if (flag.equals("1") ) {
							UserInfo.getInstance().setExpVillageName("");
						}
						if (UserInfo.getInstance().getExpVillageId().equals(villageId)) {
							UserInfo.getInstance().setExpVillageId("");
							UserInfo.getInstance().setExpCityName("");
							UserInfo.getInstance().setExpCountyName("");
							UserInfo.getInstance().setExpVillageName("");
						}
						refresh();
					}
					showMsg(error_msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface DeleteResidentAddressOK {
		void deleteAddressOK(String addressId);
	}

	// 获取常驻地址
	public class GetExpAddressList extends AsyncTask<String, String, String> {
		String result;

		@Override
		protected String doInBackground(String... arg0) {

			// Asks for page currentPage with a page size of "10"; currentPage is read when the
			// background work runs, not when the task is created.
			String result = HttpData.getExpAddressList(UserInfo.getInstance().getUserId(), String.valueOf(currentPage),
					"10");
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first load shows the blocking dialog; later loads use the list's own header
			// or footer indicator.
			if (isFirstIn) {
				showProgressDialog("", "正在查询送菜地址...");
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean loaded = false;
			// Taken before the body can change isClear, so the rollback at the end follows how
			// this request was started, even after the failure branch sets isClear.
			boolean loadingMore = !isClear;
			if (isFirstIn) {
				dismissProgressDialog();
				isFirstIn = false;
			} else {
				// Later loads stop both the pull-to-refresh header and the load-more footer,
				// whichever one started the request.
				address_list.stopLoadMore();
				address_list.stopRefresh();
			}
			if (result != null && !result.isEmpty()) {
				try {
					final JSONObject jsonObject = new JSONObject(result);

					if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "modelList");
						// When the request succeeds but modelList is empty, a first-page load
						// clears the adapter and a load-more leaves the rows already shown.
						if (jsonArray.length() > 0) {
							List<AddressBean> list = new ArrayList<AddressBean>();

							for (int i = 0; i < jsonArray.length(); i++) {
								AddressBean bean = new AddressBean();

								bean.setAddress(JSONUtils.getString(jsonArray.getJSONObject(i), "address", ""));
								bean.setVillageName(JSONUtils.getString(jsonArray.getJSONObject(i), "village_name", ""));
								bean.setCity(JSONUtils.getString(jsonArray.getJSONObject(i), "city_name", ""));
								bean.setCountyName(JSONUtils.getString(jsonArray.getJSONObject(i), "county_name", ""));
								bean.setProvinceName(JSONUtils.getString(jsonArray.getJSONObject(i), "province_name", ""));
								bean.setFlag(JSONUtils.getString(jsonArray.getJSONObject(i), "default_flag", ""));
								bean.setName(JSONUtils.getString(jsonArray.getJSONObject(i), "consignee", ""));
								bean.setMobile(JSONUtils.getString(jsonArray.getJSONObject(i), "mobile", ""));
								bean.setId(JSONUtils.getString(jsonArray.getJSONObject(i), "id", ""));
								bean.setUserId(JSONUtils.getString(jsonArray.getJSONObject(i), "user_id", ""));
								bean.setVillageId(JSONUtils.getString(jsonArray.getJSONObject(i), "village_id", ""));

								list.add(bean);
							}
							// A list hidden by a failed refresh is shown again once rows arrive.
							if (address_list.getVisibility() == View.GONE) {
								address_list.setVisibility(View.VISIBLE);
							}

							adapter.refreshUi(list, isClear);
						} else if (isClear) {
							mList.clear();
							adapter.notifyDataSetChanged();
						}
						loaded = true;
					} else {
						// A non-SUCCESS reply hides the list only for a first-page request; a
						// failed load-more leaves the rows shown.
						if (isClear) {
							address_list.setVisibility(View.GONE);
						}
						isClear = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// For example, load-more raises the page from 2 to 3; if the reply is null,
			// unparseable or not SUCCESS, loaded stays false and the page drops back to 2, so the
			// next load-more asks for page 3 again.
			if (!loaded && loadingMore) {
				currentPage--;
			}
		}
	}

	// 设置默认地址
	private class SetDefaultAddressTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Sends the addressId field with the default flag "1"; chooseAddress sets addressId
			// just before it calls execute.
			String result = HttpData.setExpDefAddress(addressId, "1", UserInfo.getInstance().getUserId());
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在设置默认地址...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result != null && !result.isEmpty()) {
				try {
					final JSONObject jsonObject = new JSONObject(result);

					JSONUtils.getString(jsonObject, "error_msg", "");
					JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
