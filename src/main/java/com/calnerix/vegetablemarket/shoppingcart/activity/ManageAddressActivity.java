/*
 * Shows the signed-in user's delivery addresses in a list and lets them add, edit, delete or mark
 * one as default. ConginessAddressTask loads the first page of addresses, fills isSelected by row
 * position, copies the first row into App when it is flagged default, and refreshes the adapter.
 * Deleting takes two steps: showDialogChose stores the row in index, then the confirm click starts
 * DeleteAddressTask, which removes that row. A checkbox click rewrites isSelected and starts
 * SetDefAddressTask, which reloads the list on success, so index, isSelected and listQueryAddress
 * are shared by the dialogs, tasks and adapter.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理地址
 */
public class ManageAddressActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String ACTION_NAME = "com.calnerix.receiveaddress";

	/**
	 * Holds at most one address, the row whose checkbox was just switched on, because each
	 * checkbox click clears it before adding; every successful reload clears it as well.
	 */
	private List beSelectedData = new ArrayList();

	/** 收货地址管理 **/
	private ListView lvManagerAddress;
	/**
	 * deleteDialog asks the user to confirm a delete; dialog is the notice shown instead of
	 * deleting when the chosen row is the first row and is flagged default. Each is built on first
	 * use and then reused.
	 */
	private Dialog deleteDialog, dialog;
	/**
	 * Row position picked for deletion, set by showDialogChose and read later by the confirm click
	 * and by DeleteAddressTask once the server answers.
	 */
	private int index;
	private ManagerAddressAdapter managerAdapter;
	/**
	 * The adapter keeps this same list object as its mList, so refreshUi fills this field and a
	 * remove here is seen by the adapter.
	 */
	private List<QueryAddressBean> listQueryAddress;
	private View view_loading;
	private RelativeLayout rlManagerAddress;

	private App app;
	/**
	 * Maps row position to whether that row's checkbox is shown checked; each load puts true only
	 * for row 0 when its default_flag is "1", and false for every other row.
	 */
	private Map<Integer, Boolean> isSelected;

	private String ACTION = "com.calnerix.homeaddress";
	/**
	 * One shared field, reassigned by every getView call to the holder of the row being bound.
	 */
	private ManagerAddressAdapter.ViewHolder holder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_address);

		// The view setup must run before any task, because the tasks write into rlManagerAddress,
		// the adapter and isSelected.
		initView();
		initTitle("管理收货地址");
		setonListener();
		// With no stored user id nothing is requested and the list stays empty.
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			new ConginessAddressTask().execute(UserInfo.getInstance()
					.getUserId(), "1", "10");
		}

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
		// Reloading on every resume picks up addresses added or changed in the new-address or edit
		// screens after the user returns.
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			new ConginessAddressTask().execute(UserInfo.getInstance()
					.getUserId(), "1", "10");
		}
	}


	/**
	 * Creates an empty list and binds the adapter to it at once, so the ListView is ready before
	 * any data arrives and later loads only refill the same list.
	 */
	void initView() {
		app=(App) getApplication();

		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		rlManagerAddress = (RelativeLayout) findViewById(R.id.rl_manager);

		lvManagerAddress = (ListView) findViewById(R.id.lv_manager_address);
		listQueryAddress = new ArrayList<QueryAddressBean>();

		// A non-null list always has a size of zero or more, so this block always runs.
		if (listQueryAddress == null || listQueryAddress.size() >= 0) {
			 if(isSelected!=null){
				 isSelected=null;
			 }
			isSelected = new HashMap<Integer, Boolean>();

			managerAdapter = new ManagerAddressAdapter(this, listQueryAddress);

			lvManagerAddress.setAdapter(managerAdapter);
			lvManagerAddress.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}

	void setonListener() {
		findViewById(R.id.rl_newbuild_address).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logged-in users go to the new-address screen; otherwise the login screen opens with the
		// extra "flag" set to 14.
		case R.id.rl_newbuild_address:
			if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				Intent intent = new Intent(this, NewBuildAddressActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("flag", 14);
				startActivity(intent);
			}
			break;
		// Confirm button of deleteDialog. If the chosen row is position 0 and flagged "1", the
		// confirm dialog closes and the notice opens instead; otherwise the row's id is sent, e.g.
		// with index 2 the third row's id is deleted.
		case R.id.tv_sure:

			if (index == 0 && listQueryAddress.get(index).getDefault_flag().equals("1")) {
				if(deleteDialog!=null){
					deleteDialog.dismiss();
				}

				showDialog();
			} else {
				new DeleteAddressTask().execute(listQueryAddress.get(index).getId());

				if (deleteDialog != null) {
					deleteDialog.dismiss();
				}
			}
			break;
		case R.id.tv_cancle:
			if (deleteDialog != null) {
				deleteDialog.dismiss();

			}
			break;

		// The only button wired in the notice dialog; it just closes it.
		case R.id.tv_ok:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
	}

	/**
	 * The position is stored before showing so the later confirm acts on this row; later calls
	 * only update index and show the cached dialog, whose window is stretched to fill the screen.
	 */
	private void showDialogChose(int position) {
		index = position;
		if (deleteDialog == null) {

			deleteDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_delete_address, null);
			view.findViewById(R.id.tv_cancle).setOnClickListener(this);
			view.findViewById(R.id.tv_sure).setOnClickListener(this);
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.setContentView(view);
			Window win = deleteDialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			win.setAttributes(lp);
		}
		deleteDialog.show();
	}

	private void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_delete_currentaddress, null);
			view.findViewById(R.id.tv_ok).setOnClickListener(this);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			Window win = dialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			win.setAttributes(lp);
		}
		dialog.show();
	}

	/**
	 * Takes user id, page number and page size as its three parameters, and shows the loading view
	 * inside rlManagerAddress while the request runs.
	 */
	public class ConginessAddressTask extends AsyncTask<String, String, String> {
		String result = null;

		@Override
		protected String doInBackground(String... params) {
			String user_id = params[0];
			String page_no = params[1];
			String page_count = params[2];
			result = HttpData.queryAddressList(user_id, page_no, page_count);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rlManagerAddress,
					view_loading);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView( view_loading);
			// A null or empty response shows the network error text and leaves the current list
			// untouched.
			if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
			} else {
				try {
					JSONObject object = new JSONObject(result);
					String error_code = JSONUtils.getString(object,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						Log.i("tag11", result);
						QueryAddressBean queryAddressBean = new QueryAddressBean();
						// This local list hides the field of the same name; its rows reach the
						// field only through refreshUi below.
						List<QueryAddressBean> listQueryAddress = queryAddressBean.parse(result);

						for(int i=0;i<listQueryAddress.size();i++){
                             // Only row 0 with default_flag "1" counts as default. Its details go
                             // into App; for example city "A", district "B" and place "C" give
                             // daddress "ABC", and the detail string adds the house number.
                             if(i==0&&listQueryAddress.get(i).getDefault_flag().equals("1")){
                            	 isSelected.put(i, true);

                 				String consignee=listQueryAddress.get(i).getConsignee();
                 				String mobile=listQueryAddress.get(i).getMobile();
                 				String addressid=listQueryAddress.get(i).getId();
                 				String daddress=listQueryAddress.get(i).getSalPoiEntity().getCityname()+
                 						listQueryAddress.get(i).getSalPoiEntity().getAdname()+
                 							listQueryAddress.get(i).getSalPoiEntity().getName();
                             	String address_name=listQueryAddress.get(i).getPoi_id();
                             	String address_info=listQueryAddress.get(i).getSalPoiEntity().getName();
                             	String address_secondinfo=listQueryAddress.get(i).getHouse_number();
                             	String location=listQueryAddress.get(i).getSalPoiEntity().getLocation();

                                	app.setConginess(consignee);
                                	app.setAddress(address_info);
                                	app.setAddressid(addressid);
                                	app.setDaddress(daddress);
                                	app.setHouse_number(address_secondinfo);
                                	// The poi id and poi project held in App are set to empty
                                	// strings here, not taken from the row.
                                	app.setPoiid("");
                                	app.setTel(listQueryAddress.get(i).getMobile());
                                	app.setPoi_project("");
                                	app.setAddrsssDetial(daddress+address_secondinfo);

                                	app.setLocation(listQueryAddress.get(i).getSalPoiEntity().getLocation());

                             } else {
                            	 isSelected.put(i, false);
                             }
						}
						if (beSelectedData.size() > 0) {
							beSelectedData.clear();
						}

						// Runs after isSelected has an entry for every position, which getView
						// needs when it unboxes those entries.
						managerAdapter.refreshUi(listQueryAddress);

					} else {
						String error_msg = JSONUtils.getString(object,
								"error_msg","");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Takes the address id as its only parameter and shows a progress dialog while the request
	 * runs.
	 */
	public class DeleteAddressTask extends AsyncTask<String, String, String> {
		String result;

		@Override
		protected String doInBackground(String... params) {
			String addressid = params[0];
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
			// A null or empty response only closes the progress dialog; nothing is removed.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String errorcode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorcode.equals("SUCCESS")) {

						// The row at index is removed only after the server reports SUCCESS; since
						// the adapter shares this list, notifying is enough to redraw without it.
						listQueryAddress.remove(index);
						managerAdapter.notifyDataSetChanged();
					} else {
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}



	/**
	 * Binds each address row to its name, phone and full address, and wires the row's edit, delete
	 * and default-checkbox controls.
	 */
	public class ManagerAddressAdapter extends BaseAdapter {

		private Context mContext;
		private Activity activity;
		private int temp;
		private List<QueryAddressBean> mList = new ArrayList<QueryAddressBean>();

		public ManagerAddressAdapter(Activity activity,
				List<QueryAddressBean> list) {
			this.activity = activity;
			this.mList = list;
		}

		@Override
		public int getCount() {
			Log.i("tag",listQueryAddress.size()+"---地址管理--"+mList.size());
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Clears first, so a null or empty argument empties the list on screen instead of keeping
		 * old rows.
		 */
		public void refreshUi(List<QueryAddressBean> mAddressBeans) {
			mList.clear();
			if ((mAddressBeans != null) && (mAddressBeans.size() > 0)) {
				mList.addAll(mAddressBeans);
			}
			notifyDataSetChanged();
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			// Rows are recycled through the ViewHolder stored in the tag; listeners are set again
			// on every bind so they capture the current position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.listviewitem_manager_address, null);
				holder.tvManagerName = (TextView) convertView
						.findViewById(R.id.tv_manager_name);
				holder.tvManagerTel = (TextView) convertView
						.findViewById(R.id.tv_manager_tel);
				holder.tvManagerAddress = (TextView) convertView
						.findViewById(R.id.tv_manager_address);
				holder.tvEditAddress = (TextView) convertView
						.findViewById(R.id.tv_edit_address);
				holder.tvDeleteAddress = (TextView) convertView
						.findViewById(R.id.tv_delete_address);
				holder.cbDefaultAddress = (CheckBox) convertView
						.findViewById(R.id.cb_defaultaddress);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvManagerName.setText(mList.get(position).getConsignee());
			// City, district, place name and house number are joined with no separators.
			holder.tvManagerAddress.setText(mList.get(position)
					.getSalPoiEntity().getCityname()
					+ mList.get(position).getSalPoiEntity().getAdname()
					+ mList.get(position).getSalPoiEntity().getName()
					+ mList.get(position).getHouse_number());
			holder.tvManagerTel.setText(mList.get(position).getMobile());

			final int itemPosition = position;
			// Opens the edit screen with the row's id, name, phone, poi id, place name, house
			// number and city name as extras.
			holder.tvEditAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ManageAddressActivity.this,
							CompilationAddressActivity.class);
					Log.i("tag",itemPosition+"---indexf----"+mList.get(itemPosition).getMobile());
					intent.putExtra("id", mList.get(itemPosition).getId());
					intent.putExtra("name", mList.get(itemPosition).getConsignee());
					intent.putExtra("tel", mList.get(itemPosition).getMobile());
					intent.putExtra("poiid", mList.get(itemPosition).getPoi_id());
					intent.putExtra("address", mList.get(itemPosition).getSalPoiEntity().getName());
					intent.putExtra("addrfloor", mList.get(itemPosition).getHouse_number());
					intent.putExtra("cityname", mList.get(itemPosition).getSalPoiEntity().getCityname());

					ManageAddressActivity.this.startActivity(intent);
				}
			});

			holder.tvDeleteAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialogChose(itemPosition);
				}
			});

			// Starts from the row's server flag; the check below may overwrite this state.
			if(listQueryAddress.get(itemPosition).getDefault_flag().equals("1")){
				holder.cbDefaultAddress.setChecked(true);

			} else {
				holder.cbDefaultAddress.setChecked(false);

			}
			// Turns off App's flag so later binds use isSelected, flips this row's state and
			// clears every other row so at most one stays checked. With {0:true,1:false}, tapping
			// row 1 gives {0:false,1:true}, while tapping row 0 gives all false. The default
			// request is sent with "1" in both cases.
			holder.cbDefaultAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					app.setFlag(false);
					  boolean res = false;
				        if (isSelected.get(itemPosition)) {
				        	res = false;
				        } else {
				        	res = true;
				        }

				        // 先把所有条目置为未选中，再把当前点击的条目设为切换后的状态
				        for (Integer i : isSelected.keySet()) {
				        	isSelected.put(i, false);
				        }
				        isSelected.put(itemPosition, res);
				        managerAdapter.notifyDataSetChanged();


						beSelectedData.clear();
						if(res){
							beSelectedData.add(listQueryAddress.get(itemPosition));
						}

						 new SetDefAddressTask().execute(listQueryAddress.get(itemPosition).getId(),"1",UserInfo.getInstance().getUserId());
					}
			});
			// While App's flag is false, isSelected decides the box; while it is true, every box
			// is shown unchecked.
			if (!app.getFlag()){
				holder.cbDefaultAddress.setChecked(isSelected.get(position));
			}else{
				holder.cbDefaultAddress.setChecked(false);

			}

			return convertView;
		}
		class ViewHolder {
			TextView tvManagerName;
			TextView tvManagerTel;
			TextView tvManagerAddress;

			TextView tvEditAddress;
			TextView tvDeleteAddress;
			CheckBox cbDefaultAddress;
		}
	}

    /**
     * Takes address id, flag value and user id. It shows the server message, and on SUCCESS it
     * reloads the list so isSelected and App follow the server's updated default.
     */
    public class SetDefAddressTask extends AsyncTask<String, String, String>
    {

    	@Override
		protected String doInBackground(String... params) {
			String addressid= params[0];
			String flag=params[1];
			String userId=params[2];
			 return HttpData.setDefaultAddress(addressid,flag,userId);
		}
    	@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
		 	if (result != null && !result.isEmpty()) {
		 		try {
		 			JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					showMsg(error_msg);
					String errorcode = JSONUtils.getString(jsonObject, "error_code", "");
					if (errorcode.equals("SUCCESS")) {
						showMsg(error_msg);
						if (!TextUtils.isEmpty(UserInfo.getInstance()
								.getUserId())) {
							new ConginessAddressTask().execute(UserInfo.getInstance()
									.getUserId(), "1", "10");
		 			 	}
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
