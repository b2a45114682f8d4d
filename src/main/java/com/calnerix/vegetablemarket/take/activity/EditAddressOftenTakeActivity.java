/*
 * Lets the user edit the one delivery address used for courier delivery ("快递配送") and then pick a
 * market before saving. onCreate fills the form from UserInfo, and GetExpAddressList then replaces
 * it with the first address the server returns. The address field opens SearchAddressTakeActivity,
 * and its result overwrites the region ids and names. Save checks the form and opens a full-screen
 * dialog that lists the markets for village_id. Confirming there adds a new address when the
 * fetched list is empty and updates the first one otherwise; on success it writes the region back
 * to UserInfo, sets a result Intent and finishes.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.AddressBean;
import com.calnerix.vegetablemarket.take.adapter.VegetableNamesAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递配送。添加地址
 * 
 */
public class EditAddressOftenTakeActivity extends BaseTakeActivity{
	private static final String TAG = "EditAddressOftenTakeActivity";
	/**
	 * Page number sent to the address list request with a page size of 10; it stays 1, so only the
	 * first entry of that page is ever edited.
	 */
	private int currentPage=1;
	private boolean isFirstIn=true;
	private String city_name;
	private String county_name;
	private String village_name;
	private EditText


 metTakerName;
	private EditText metPhone;
	private TextView mtvAddress;
	private TextView mtvCancle;
	/**
	 * Holds the server's saved addresses. Empty means confirming adds a new address, and non-empty
	 * means entry 0 is updated. It is replaced only when the fetch returns a non-empty modelList.
	 */
	private List<AddressBean>mListAddressBean=new ArrayList<AddressBean>();
	private AddressBean localAddressBean;
	private TextView mtvSave;
	/**
	 * These region ids and names, with city_name, county_name and village_name, stay null until
	 * the fetch finds an address or the search screen returns one. Whichever of those arrives last
	 * wins, and both save tasks send whatever the fields hold at that moment.
	 */
	private String province_id;
	private String city_id;
	private String county_id;
	private String village_id;
	private String province_name;
	/**
	 * Id of the address being updated, copied from entry 0 of mListAddressBean just before
	 * UpdateExpAddressTask starts.
	 */
	private String address_id;
	/**
	 * Default flag sent with a new address; it stays "0" in this class.
	 */
	private String defaultflag="0";

	/**
	 * Built again on each successful Save click; a successful save task dismisses it.
	 */
	private Dialog vegetablesDialog;
	private View view;
	private ListView mlvVegetables;
	/**
	 * Market names shown in the dialog; GetMarketListTask clears and refills the list on each
	 * successful reply.
	 */
	private List<String> mlistVegetableNames=new ArrayList<String>();
	private VegetableNamesAdapter mVegetableAdapter;
	private String num_s;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editaddress_take_often);
		initView();
	}

	@Override
	protected void onPause()
	{ 
		super.onPause(); StatService.onPause(this); 
	}
	
	@Override
	protected void onResume() 
	{  
		super.onResume(); StatService.onResume(this); 
	}
	
	/**
	 * The address text joins the stored city, county and village names, so "A", "B" and "C" give
	 * "ABC". Name and phone fall back to the account's real name and phone when no courier
	 * recipient was stored. The list fetch started last may overwrite all three fields when it
	 * completes.
	 */
	private void initView(){
		initTitle("编辑地址");
		 mtvAddress=(TextView) findViewById(R.id.address_et);
		 metTakerName =(EditText) findViewById(R.id.name_et);
		 metPhone=(EditText) findViewById(R.id.phone_et);
		 mtvCancle=(TextView) findViewById(R.id.cancle_tv);
		 mtvSave=(TextView) findViewById(R.id.save_tv);
		 mtvAddress.setOnClickListener(this);
		 mtvCancle.setOnClickListener(this);
		 mtvSave.setOnClickListener(this);
		mtvAddress.setText(UserInfo.getInstance().getExpCityName()+UserInfo.getInstance().getExpCountyName()+UserInfo.getInstance().getExpVillageName());
		if(TextUtils.isEmpty(UserInfo.getInstance().getExpTakerName())){
		metTakerName.setText(UserInfo.getInstance().getRealName());
		}else{
			metTakerName.setText(UserInfo.getInstance().getExpTakerName());
		}
		if(TextUtils.isEmpty(UserInfo.getInstance().getExpTakerPhone())){
		metPhone.setText(UserInfo.getInstance().getPhone());
		}else{
			metPhone.setText(UserInfo.getInstance().getExpTakerPhone());
		}
		new GetExpAddressList().execute();
		
	}
	
	
	/**
	 * Builds a dialog that fills the whole window and sets this activity as listener for its
	 * confirm and cancel buttons. It then starts loading markets for the current village_id and
	 * shows the dialog at once, so the list fills in when the task finishes.
	 */
	private void showVegetablesDialog() {
		vegetablesDialog = new Dialog(this, R.style.dialog);
		view = LayoutInflater.from(this).inflate(
				R.layout.dialog_vegetables_list, null);
		view.findViewById(R.id.btn_sure_use).setOnClickListener(this);
		view.findViewById(R.id.btn_cancle_use).setOnClickListener(this);
		vegetablesDialog.setCanceledOnTouchOutside(true);
		vegetablesDialog.setContentView(view);
		Window win = vegetablesDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		mlvVegetables = (ListView) view.findViewById(R.id.lv_vegetables_list);
		mVegetableAdapter = new VegetableNamesAdapter(this);
		mlvVegetables.setAdapter(mVegetableAdapter);
		new GetMarketListTask().execute();
		vegetablesDialog.show();
	}

	
	@Override
	public void onClick(View v) {
		// Handles clicks from both the form and the market dialog, since both set this activity as
		// their listener.
		switch (v.getId() ) {
		
		case R.id.address_et:
			Intent intent =new Intent(this,SearchAddressTakeActivity.class);
			// onActivityResult does not check request code 3333, so any returned Intent is treated
			// as an address result.
			startActivityForResult(intent, 3333);
			break;
		case R.id.save_tv:
			// The checks run in the order address, name, phone, and only the first empty field is
			// reported. The market dialog opens only when all three hold text.
			if(TextUtils.isEmpty(mtvAddress.getText().toString())){
				showMsg("请输入收货地址");
				
			}else if(TextUtils.isEmpty(metTakerName.getText().toString())){
				showMsg("请输入收货人姓名");
			}else if(TextUtils.isEmpty(metPhone.getText().toString())){
				showMsg("请输入手机号码");
				
			}else{
			    showVegetablesDialog();
			}
			
			break;
		case R.id.cancle_tv:
			finish();
			break;
		case R.id.btn_cancle_use:
			// Cancelling the market dialog also closes the whole screen without saving.
			vegetablesDialog.dismiss();
			finish();
			break;
		case R.id.btn_sure_use:
			// Chooses add or update from the list fetched at start. If that fetch has not finished
			// or found nothing, the list is still empty and a new address is added.
			if(mListAddressBean==null || mListAddressBean.size()==0){
				//添加
				Log.e(TAG, "新增地址---------------");
				new AddAddressTask().execute();
			}else{
				//修改
				Log.e(TAG, "修改地址---------------");
			 	// Only the first saved address is ever updated, which is the same one
			 	// GetExpAddressList put into the form.
			 	address_id = mListAddressBean.get(0).getId();
				new UpdateExpAddressTask().execute();
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Only a non-null Intent is read, so leaving the search screen without data keeps the
			// current region. Any extra missing from the Intent becomes null in its field.
			if(data!=null){
				String returnData = data.getStringExtra("address");
				province_id = data.getStringExtra("province_id");
				city_id = data.getStringExtra("city_id");
				county_id = data.getStringExtra("county_id");
				village_id = data.getStringExtra("village_id");
				province_name =data.getStringExtra("province_name");
				city_name = data.getStringExtra("city_name");
				county_name = data.getStringExtra("county_name");
				village_name = data.getStringExtra("village_name");
				mtvAddress.setText(returnData);
			}
	}
	
	 /**
	  * Creates a new address on the server from the region fields and the form text, with a
	  * progress dialog shown while it runs.
	  */
	 private class AddAddressTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
         String result= HttpData.AddAddressDaMa(UserInfo.getInstance().getUserId()
        		 ,province_id,city_id,county_id,village_id,province_name,city_name,county_name,village_name,
        		 defaultflag,num_s,metTakerName.getText().toString(),metPhone.getText().toString());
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
			// A null or empty reply only closes the progress dialog; the screen stays open with
			// the market dialog still showing.
			if(result!=null && !result.isEmpty()){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					// The server message is shown for every parsed reply, as on the update path.
					showMsg(errorMsg);
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
								// The update path uses the same action string. Here the Intent
								// goes back through setResult with code 1234, which sets this path
								// apart from the update path's 2345.
								Intent intent = new Intent("com.calnerix.expaddress");
								// With city_name "A", county_name "B" and village_name "C", the
								// extra is "ABC", the same format initView shows.
								intent.putExtra("address", city_name+county_name+village_name);
								intent.putExtra("city_name", city_name);
								intent.putExtra("county_name", county_name);
								intent.putExtra("village_name", village_name);
								intent.putExtra("villageId", village_id);
								// Storing the region in UserInfo lets initView prefill it the next
								// time this screen opens.
								UserInfo.getInstance().setExpCityName(city_name);
								UserInfo.getInstance().setExpCountyName(county_name);
								UserInfo.getInstance().setExpVillageName(village_name);
								UserInfo.getInstance().setExpVillageId(village_id);
								setResult(1234, intent);
								vegetablesDialog.dismiss();
								finish();
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	 
	
	
	
	/**
	 * Fetches the first page of up to 10 saved addresses and, when it finishes, shows the first
	 * one in the form; no progress dialog is shown for this task.
	 */
	public class GetExpAddressList extends AsyncTask<String, String, String> {
		 
		String result;

		@Override
		protected String doInBackground(String... params) {

		 String result= HttpData.getExpAddressList(UserInfo.getInstance().getUserId()
				 ,currentPage+"","10");
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				
			if(result != null && !result.isEmpty()){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
				if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						
					 JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "modelList");
		    			// An empty modelList leaves the earlier list untouched, so it stays the
		    			// empty list created with the field.
		    			if(jsonArray.length()>0){
		    				mListAddressBean=new ArrayList<AddressBean>();					
		    				for(int i=0;i<jsonArray.length();i++){
		    					AddressBean bean = new AddressBean();
		    					
		    					bean.setAddress(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "address", ""));
		    					bean.setVillageName(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "village_name", ""));
		    					bean.setCity(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "city_name", ""));
		    					bean.setCountyName(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "county_name", ""));
		    					bean.setProvinceName(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "province_name", ""));
		    					bean.setFlag(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "default_flag", ""));
		    					bean.setName(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "consignee", ""));
		    					bean.setMobile(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "mobile", ""));
		    					bean.setId(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "id", ""));
		    					bean.setUserId(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "user_id", ""));
		    					bean.setVillageId(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "village_id", ""));
		    					bean.setProvinceId(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "province_id", ""));
		    					bean.setCityId(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "city_id", ""));
		    					bean.setCountyId(JSONUtils.getString(jsonArray.getJSONObject(i),
		    									 "county_id", ""));
		    					
		    					mListAddressBean.add(bean);		    					
		    				}
		    			}

				 }
				// This block runs whenever the JSON parses; the fields that initView filled in are
				// cleared only after a successful fetch that yields no saved address.
				Log.e(TAG, "mListAddressBean.size()=-="+mListAddressBean.size());
				// The first entry becomes the edit target. Its ids and names replace the region
				// fields, so a later save sends them unless the search screen changes them.
				if(mListAddressBean != null && mListAddressBean.size()!=0){
					
					localAddressBean = mListAddressBean.get(0);
					
					province_id = localAddressBean.getProvinceId();
					city_id = localAddressBean.getCityId();
					county_id = localAddressBean.getCountyId();
					village_id = localAddressBean.getVillageId();
					province_name = localAddressBean.getProvinceName();
					city_name = localAddressBean.getCity();
					county_name = localAddressBean.getCountyName();
					village_name = localAddressBean.getVillageName();
					mtvAddress.setText(city_name+county_name+village_name);
					metTakerName.setText(localAddressBean.getName());
					metPhone.setText(localAddressBean.getMobile());
				}else if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
					
					// The phone is reset to the account phone instead of being cleared, so only
					// the address and the name need to be filled in again.
					mtvAddress.setText("");
					metTakerName.setText("");
					metPhone.setText(UserInfo.getInstance().getPhone());
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	 /**
	  * Loads up to 50 markets (page "1", size "50") for the chosen village and lists their
	  * market_name values in the dialog. An entry without a name is added as an empty string.
	  */
	 private class GetMarketListTask extends AsyncTask<String, String, String> {

			@Override
			protected String doInBackground(String... params) {
				Log.e(TAG, "village_id=========="+village_id);
				String result = HttpData.getMarketList(village_id,
						"", "", "", "1", "50","0","0");
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				if (result != null && !result.isEmpty()) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// Because error_code defaults to "ERROR", a reply without that key counts
						// as a failure and the adapter keeps its previous list.
						if (JSONUtils.getString(jsonObject, "error_code", "ERROR")
								.equals("SUCCESS")) {
							
							 JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "modelList");
							 mlistVegetableNames.clear();
							 for(int i = 0; i < jsonArray.length(); i++){
								String name = JSONUtils.getString(
										jsonArray.getJSONObject(i),
										"market_name", "");
								
								mlistVegetableNames.add(name);
							}
							mVegetableAdapter.refreshUI(mlistVegetableNames);
						}else{
							String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	
	 
	 /**
	  * Sends the edited region, recipient name and phone for address_id. On success it follows the
	  * add path but also stores the recipient name and phone in UserInfo, which initView then
	  * prefers over the account's own values.
	  */
	 public class UpdateExpAddressTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			
         String result= HttpData.expUpdateAddress(address_id,province_id
        		 ,city_id,county_id,village_id,province_name,city_name,county_name
        		 ,village_name,metTakerName.getText().toString(),metPhone.getText().toString()
        		 ,UserInfo.getInstance().getUserId());
			return result;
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
			if(result!=null && !result.isEmpty()){
				JSONObject jsonObject;
				
				try {
					jsonObject = new JSONObject(result);
					String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					// The server message is shown whatever the code, success included.
					showMsg(errorMsg);
					if(errorCode.equals("SUCCESS")){
								
								Intent intent = new Intent("com.calnerix.expaddress");
								intent.putExtra("address", city_name+county_name+village_name);
								intent.putExtra("city_name", city_name);
								intent.putExtra("county_name", county_name);
								intent.putExtra("village_name", village_name);
								intent.putExtra("villageId", village_id);
								UserInfo.getInstance().setExpCityName(city_name);
								UserInfo.getInstance().setExpCountyName(county_name);
								UserInfo.getInstance().setExpVillageName(village_name);
								UserInfo.getInstance().setExpVillageId(village_id);
								// Result code 2345 marks the update path, as opposed to 1234 for
								// an add.
								setResult(2345, intent);
								UserInfo.getInstance().setExpTakerName(metTakerName.getText().toString());
								UserInfo.getInstance().setExpTakerPhone(metPhone.getText().toString());
								setResult(2345, intent);
								vegetablesDialog.dismiss();
								finish();
								
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
			}
		}
	}
}
