/*
 * Drives the settings screen: it shows the installed version name and current cache size, stores
 * the message-receiving checkbox in the "message" preferences, and routes every click through
 * onClick. Clear cache and log out each open a full-screen confirmation dialog whose buttons call
 * back into the same onClick, so each dialog field is set before its confirm or cancel case can
 * run. A receiver registered in onCreate and unregistered in onDestroy copies address extras from
 * a broadcast into the UserInfo singleton. The update check runs as an AsyncTask that compares the
 * server's version name with the installed one and offers to open the download link.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.primary.activity.AboutUsActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.DataCleanManager;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

	private TextView  versonCodeTextView;
	/**
	 * Version name from the last element of the server's modelList, compared with versionCode
	 * after the update check.
	 */
	private String version;
	/**
	 * Holds the installed versionName string, not the numeric version code; read in initView.
	 */
	private String versionCode;
	private CheckBox message;
	private SharedPreferences pref;
	private SharedPreferences shareMessage;
	private Dialog setDialog;
	/**
	 * Mirrors the checkbox state last written to the "message" preference.
	 */
	private Boolean   flag =true;
	/**
	 * Download link from the last modelList element; the update prompt opens it with ACTION_VIEW.
	 */
	private String installUrl;
	private TextView cache_size;
	private Dialog setDialogclearCashe;
	/**
	 * These address fields start from the UserInfo values present when the activity object is
	 * constructed, and the receiver overwrites them.
	 */
	private String provinceIdp = UserInfo.getInstance().getProvinceId();
	private String cityIdp = UserInfo.getInstance().getCityId();
	private String countyIdp = UserInfo.getInstance().getCountryId();
	private String villageIdp = UserInfo.getInstance().getVillageId();
	private String addressp = UserInfo.getInstance().getAddress();
	private String conp = UserInfo.getInstance().getConsignee();
	private String telp = UserInfo.getInstance().getPhone();
	private String cyname = UserInfo.getInstance().getCityName();
	private String conName = UserInfo.getInstance().getCountyName();
	private String viName = UserInfo.getInstance().getVillageName();
	private String proName = UserInfo.getInstance().getProvinceName();
	private String lat = UserInfo.getInstance().getLat();
	private String lng = UserInfo.getInstance().getLng();
	private String addressId = UserInfo.getInstance().getAddressId();
	private String ACTION="com.calnerix.homeaddress";
	private static final String TAG = "SettingActivity";
	/**
	 * Action the receiver listens for; senders must supply the extras under the exact keys read in
	 * onReceive.
	 */
	public static final String ACTION_SET_DEFAULT_NAME = "com.calnerix.setaddress";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		// Registered after initView, and onDestroy unregisters it, so the two calls stay paired.
		registerBroadcastReceiver();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Pairs with StatService.onResume so the statistics service can track this page's visible
		// time.
		StatService.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		StatService.onResume(this);
	}
	
	/**
	 * 注册广播接收者
	 */
	private void registerBroadcastReceiver() {
		
		IntentFilter addressIntentFilter = new IntentFilter();
		
		addressIntentFilter.addAction(ACTION_SET_DEFAULT_NAME);
		registerReceiver(mBroadcastReceiver, addressIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	/**
	 * Every extra read here is written straight into UserInfo, so an extra the sender omitted
	 * becomes null both in the field and in UserInfo.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ACTION_SET_DEFAULT_NAME)) {
				
				provinceIdp = intent.getStringExtra("province_id");
				cityIdp = intent.getStringExtra("city_id");
				countyIdp = intent.getStringExtra("county_id");
				villageIdp = intent.getStringExtra("village_id");
				cyname = intent.getStringExtra("city_name");
				conName = intent.getStringExtra("county_name");
				viName = intent.getStringExtra("village_name");
				proName = intent.getStringExtra("provinceName");
				addressp = intent.getStringExtra("num_s");
				conp = intent.getStringExtra("name_s");
				telp = intent.getStringExtra("phone_s");
				lat = intent.getStringExtra("lat");
				lng = intent.getStringExtra("lng");	
				addressId = intent.getStringExtra("addressId");	

				
				// UserInfo receives the same values just stored in the fields, keeping the
				// singleton and this screen's copies in step.
				UserInfo.getInstance().setProvinceId(provinceIdp);
				UserInfo.getInstance().setCityId(cityIdp );
				UserInfo.getInstance().setCountryId( countyIdp);
				UserInfo.getInstance().setVillageId(villageIdp );
				
				UserInfo.getInstance().setProvinceName( proName);
				UserInfo.getInstance().setCityName(cyname);
				UserInfo.getInstance().setCountName(conName );
				UserInfo.getInstance().setVillageName(viName );
				UserInfo.getInstance().setAddress(addressp);
				UserInfo.getInstance().setPhone(telp);
				UserInfo.getInstance().setConsignee( conp);
				UserInfo.getInstance().setLat(lat);
				UserInfo.getInstance().setLng(lng);
				UserInfo.getInstance().setAddressId(addressId);
				Log.e(TAG, "proName=="+proName);
				Log.e(TAG, "conName=="+conName);
				Log.e(TAG, "cyname=="+cyname);
				Log.e(TAG, "viName=="+viName);
			}
		}
	};
	
	private void initView() {
		initTitle("我的设置");
		pref = App.getContext().getSharedPreferences("location", Context.MODE_PRIVATE);
		shareMessage = App.getContext().getSharedPreferences("message", Context.MODE_PRIVATE);
		//判断开启接收消息 
		message = (CheckBox) findViewById(R.id.message);
		//清除缓存
		cache_size = (TextView) findViewById(R.id.cache_size);
		try {
			// Any failure while measuring the cache is only printed, and the label keeps its
			// layout default.
			cache_size.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		//初始化 
		
		message.setChecked(shareMessage.getBoolean("message",true));
		
		// Each toggle is written back at once, so the preference always matches the checkbox.
		message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					flag =isChecked;
					
					SharedPreferences.Editor editor = shareMessage.edit();
					editor.putBoolean("message", flag);
					// commit writes synchronously, so the new value is persisted before the
					// listener returns.
					editor.commit();
			}
		});	
		
		versonCodeTextView = (TextView) findViewById(R.id.app_verson_code);
		findViewById(R.id.login_out).setOnClickListener(this);
		findViewById(R.id.login_out).setOnClickListener(this);
		findViewById(R.id.version_update).setOnClickListener(this);
		findViewById(R.id.clear_cache).setOnClickListener(this);
		
		findViewById(R.id.version_about).setOnClickListener(this);
		findViewById(R.id.ll_personal_info).setOnClickListener(this);
		PackageManager manager = getPackageManager();  
		try {
			// Flag 0 requests basic package info, enough for the versionName that the label and
			// the update comparison use.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionName;
			Log.e("123", "versionCode=="+versionCode);
			versonCodeTextView.setText(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
				
		
	}
	
	/**
	 * 推出登录 dialog
	 */
		void showDialogSet()
		{
			// A new dialog is built on every call, and setDialog points to the latest one, which
			// the unlogin_sure and unlogin_cancle cases dismiss.
			setDialog = new Dialog(this,R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_unlogin, null);
			view.findViewById(R.id.unlogin_sure).setOnClickListener(this);
			view.findViewById(R.id.unlogin_cancle).setOnClickListener(this);
			setDialog.setCanceledOnTouchOutside(true);
			setDialog.setContentView(view);
			Window win = setDialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();

            // Width and height both MATCH_PARENT make the dialog window cover the screen; they
            // take effect through setAttributes after setContentView.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            win.setAttributes(lp);
			setDialog.show();
		}
	/**
	 * 清除缓存 dialog
	 */
		void showDialogSetclearCache()
		{
			// setDialogclearCashe is only assigned here, and the clear_sure and clear_cancle cases
			// dismiss it.
			setDialogclearCashe = new Dialog(this,R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_clearcache, null);
			view.findViewById(R.id.clear_sure).setOnClickListener(this);
			view.findViewById(R.id.clear_cancle).setOnClickListener(this);
			setDialogclearCashe.setCanceledOnTouchOutside(true);
			setDialogclearCashe.setContentView(view);
			Window win = setDialogclearCashe.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            win.setAttributes(lp);
			setDialogclearCashe.show();
		}
		
	
	/* 
	 * 点击事件
	 *(non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// BaseActivity's handler sees the click before the ids below are matched.
		super.onClick(v);
		
		// Only the personal-info case uses this shared intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_personal_info:
			intent.setClass(this, PerfectPersonalInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.clear_cache:
			showDialogSetclearCache();
			break;
		//更新
		case R.id.version_update:
			// A new task is created per click because an AsyncTask instance can be executed only
			// once.
			new CheckAppUpdateTask().execute();
			break;
		//关于我们
		case R.id.version_about:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		//推出登录
		case R.id.login_out:
			 showDialogSet();
			break;
		//清除缓存确定按钮
		case R.id.clear_sure:
			DataCleanManager.cleanInternalCache(getApplicationContext());
			// The label is set to a fixed "0MB" rather than measured again after cleaning.
			cache_size.setText("0MB");
			setDialogclearCashe.dismiss();
			break;
		//清除缓存取消按钮	
		case R.id.clear_cancle:
			setDialogclearCashe.dismiss();
			break;
		//确定退出	  
		case R.id.unlogin_sure:
			
			// Listeners of these two actions are notified before the user data below is cleared.
			Intent in = new Intent("action_fragmentnewhomepage_refrush");
			sendBroadcast(in);
			
			Intent intent2 = new Intent(NewPrimaryActivity.ACTION_ADDCART);
			sendBroadcast(intent2);
			
			// The App-level address and contact fields are reset to empty strings.
			App aap = App.getInstance();
			aap.setAddress("");
			aap.setAddressid("");
			aap.setConginess("");
			aap.setDaddress("");
			aap.setHouse_number("");
			aap.setPoiid("");
			aap.setTel("");
			
			Intent loginIntent = new Intent(App.getContext(),LoginActivity.class);
			// Marks this launch of LoginActivity with the extra login=loginout.
			loginIntent.putExtra("login", "loginout");
			UserInfo.getInstance().clear();//清空用户信息
			startActivity(loginIntent);
			SharedPreferences pref  = App.getContext().getSharedPreferences("code", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// Logout also resets the "count" value in the "code" preferences to 0.
			editor.putInt("count", 0);
			editor.commit();
			setDialog.dismiss();
			
			// Finishing removes the settings screen, so the back stack no longer holds it under
			// the login screen.
			finish();
			break;
		//取消退出	
		case R.id.unlogin_cancle:
			setDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 检查新版本
	 *
	 */
	private class CheckAppUpdateTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			// The raw response string is handed to onPostExecute on the main thread.
			return HttpData.updateApp();
		}
		
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty response ends the check with no message, after the progress dialog
			// is already hidden.
			if(result==null || result.isEmpty()){
				
				return;
			}
			
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
					String arrStr = JSONUtils.getString(jsonObject, "modelList", "");
					JSONArray array = new JSONArray(arrStr);
					if(array.length()>0){
						// Each iteration overwrites version and installUrl, so the last element
						// wins; names ["1.0","1.2"] leave version "1.2".
						for(int i=0;i<array.length();i++){
							JSONObject object = array.getJSONObject(i);
							version = JSONUtils.getString(object, "name", "");
							installUrl = JSONUtils.getString(object, "url", "");
						}
					}
					// Any difference in name triggers the prompt, not only a newer one: installed
					// "1.3" against server "1.2" still asks to update, while an empty URL
					// suppresses it.
					if(!versionCode.equals(version) && !TextUtils.isEmpty(installUrl)){
						DialogTool.createConfirmDialog(SettingActivity.this, "温馨提示", "发现新版本"+version+"，是否更新？", "更新", "取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The link opens in whichever app handles ACTION_VIEW for that
								// URI.
								Uri uri = Uri.parse(installUrl);
								Intent intent= new Intent(Intent.ACTION_VIEW,uri);
								startActivity(intent);
							}
						}, null, -1).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts; onPostExecute dismisses it as its first step on
			// every outcome.
			showProgressDialog("", "正在检查APP是否有更新...");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 20 with RESULT_OK only logs the returned address array.
		if(resultCode==RESULT_OK && requestCode==20){
			String[] add = data.getStringArrayExtra("address");
			if(add==null){
				return ;
			}
			Log.e("tag", add.toString());
		}
		
		// Result code 111 marks a deletion; positions 0 and 13 of the array are copied into the
		// phone, address and consignee fields, but not into UserInfo.
		if(resultCode==111 && requestCode==20){//删除
			String[] deleteArr = data.getStringArrayExtra("default");
			if(deleteArr!=null){
				Log.e(TAG, "deleteArr=="+deleteArr.toString());
				Log.e(TAG, deleteArr[12]+deleteArr[1]+deleteArr[2]+deleteArr[3]+deleteArr[13]);
				telp = deleteArr[0];
				addressp = deleteArr[13];
				conp = deleteArr[13];
			}
		}
	}
	
	
	
}
