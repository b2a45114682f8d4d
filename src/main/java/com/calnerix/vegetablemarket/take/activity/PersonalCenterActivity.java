/*
 * Shows the signed-in user's profile and settings, and lets the user change the avatar, check for
 * an app update, and open the real-name, ID-card and resident-address screens. Name, phone, avatar
 * URL and ID-card photo URLs arrive as intent extras, and the delivery address is read from the
 * UserInfo singleton. That address is updated by the ACTION_EXP_NAME broadcast and by
 * GetExpAddressList, and onResume reads it back. Avatar change runs in a fixed order: imageResult
 * stores picPath and starts the crop, onActivityResult writes the cropped photo back to picPath,
 * UploadImageTask posts it, and UserUpdateTask sends the returned photo URL.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.UploadImageBaseActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.AddressBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.ImageUtils;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.MarqueeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends UploadImageBaseActivity
{
	private static final String TAG = "PersonalCenterActivity";

	private TextView userNameTextView;
	private TextView userPhotoTextView;
	private TextView numText;
	private ImageView userPhoto;
	private String userName;
	/**
	 * Avatar URL from the "userUrl" extra; loaded into the avatar view only when it is not empty.
	 */
	private String userUrl;
	private String userPhone;
	private CheckBox cb_message, cb_activity;
	private boolean isMessage = false;
	private TextView message_input, activity_input;
	private TextView tv_identificated;

	private AddressBean localAddressBean;

	/**
	 * Replaced by a fresh list only when a response carries a non-empty modelList; its first entry
	 * becomes the shown address.
	 */
	private List<AddressBean> mListAddressBean = new ArrayList<AddressBean>();
	/**
	 * messagePref is the "message" preference file holding the single "message" boolean behind
	 * cb_message.
	 */
	private SharedPreferences messagePref, defAdrressId;
	private SharedPreferences.Editor edit;

	private ImageLoader imageLoader;
	private Dialog choseDialog;
	/**
	 * Path of the captured or chosen image, set in imageResult; onActivityResult then overwrites
	 * that same file with the cropped JPEG that gets uploaded.
	 */
	private String picPath;
	/**
	 * Round version of the cropped photo, shown on the avatar only after the upload returns
	 * SUCCESS.
	 */
	private Bitmap userBitmap;
	/**
	 * Holds the installed versionName, not the numeric version code; it is compared as a plain
	 * string with the server's version name.
	 */
	private String versionCode;
	private TextView versonCodeTextView;
	/**
	 * version and installUrl come from the last element of the update response's modelList.
	 */
	private String version;
	private String installUrl;
	private MarqueeTextView addressTextView;
	/**
	 * Broadcast action whose "address" and "villageId" extras replace the shown village;
	 * registered in onCreate and unregistered in onDestroy.
	 */
	public static final String ACTION_EXP_NAME ="com.calnerix.expaddress";
	/**
	 * Page number sent with a page size of "10"; it is assigned nowhere else, so it stays 1.
	 */
	private int currentPage = 1;

	/**
	 * Front (zurl) and back (furl) ID-card photo URLs, passed through unchanged to
	 * UpLoadIdCardActivity.
	 */
	private String IDCardZUrl;
	private String IDCardFUrl;

	/**
	 * Address id that SetDefaultAddressTask sends together with the flag "1".
	 */
	private String addressId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_center);

		// Read before the checkbox is set up, so the saved choice decides the initial check state.
		messagePref = App.getContext().getSharedPreferences("message",
				Context.MODE_PRIVATE);

		Intent intent = getIntent();
		registerBroadcastReceiver();
		userUrl = intent.getStringExtra("userUrl");
		Log.i("tag", userUrl + "---user---");
		userName = intent.getStringExtra("name");
		userPhone = intent.getStringExtra("phone");
		IDCardZUrl = intent.getStringExtra("zurl");//身份证照片正面
		IDCardFUrl = intent.getStringExtra("furl");//身份证照片反面
		userNameTextView = (TextView) findViewById(R.id.name_take_center);
		userNameTextView.setText(userName);
		userPhotoTextView = (TextView) findViewById(R.id.user_photo);
		userPhotoTextView.setText(userPhone);
		findViewById(R.id.back_personal).setOnClickListener(this);
		userPhoto = (ImageView) findViewById(R.id.avatar_take_center);
		userPhoto.setOnClickListener(this);
		
		// The global ImageLoader must be initialised before getInstance() is used to display the
		// avatar.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getApplicationContext()));
		imageLoader = ImageLoader.getInstance();
		if (!TextUtils.isEmpty(userUrl))
		{
			imageLoader.displayImage(userUrl, userPhoto, avatarOptions);
		}
		findViewById(R.id.real_name_rl).setOnClickListener(this);
		findViewById(R.id.real_idcard_rl).setOnClickListener(this);
		findViewById(R.id.resident_address_rl).setOnClickListener(this);
		numText = (TextView) findViewById(R.id.persion_center_phone_num);
		numText.setOnClickListener(this);

		addressTextView = (MarqueeTextView) findViewById(R.id.take_exp_address);

		versonCodeTextView = (TextView) findViewById(R.id.version_text);
		findViewById(R.id.update_version_rl).setOnClickListener(this);

		cb_message = (CheckBox) findViewById(R.id.cb_message);
		cb_activity = (CheckBox) findViewById(R.id.cb_activity);
		message_input = (TextView) findViewById(R.id.message_input);
		activity_input = (TextView) findViewById(R.id.activity_input);
		tv_identificated = (TextView) findViewById(R.id.tv_identificated);
		// With no saved value the message option starts checked.
		cb_message.setChecked(messagePref.getBoolean("message", true));
		// Each toggle is written with commit(), a synchronous write, so the saved value matches
		// the box at once.
		cb_message
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						isMessage = isChecked;
						SharedPreferences.Editor editor = messagePref.edit();
						editor.putBoolean("message", isChecked);
						editor.commit();
					}
				});
		// message_input visibility is decided here once, from the restored state.
		if (cb_message.isChecked())
		{
			message_input.setVisibility(View.VISIBLE);
		}
		else
		{
			message_input.setVisibility(View.GONE);
		}
		// cb_activity goes through onClick and only toggles activity_input; its state is not
		// saved.
		cb_activity.setOnClickListener(this);

		// The verified badge appears only when both real name and ID number are non-empty in
		// UserInfo.
		if (!TextUtils.isEmpty(UserInfo.getInstance().getRealName())
				&& !TextUtils.isEmpty(UserInfo.getInstance().getIdnum()))
		{
			tv_identificated.setVisibility(View.VISIBLE);
		}

		/*********************************
		 * 获取版本名称
		 *******************************/
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try
		{
			info = manager.getPackageInfo(this.getPackageName(), 0);
			// The versionName string is what is shown here and what CheckAppUpdateTask later
			// compares.
			versionCode = info.versionName;
			versonCodeTextView.setText(versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private void registerBroadcastReceiver()
	{
		IntentFilter addressIntentFilter = new IntentFilter();
		addressIntentFilter.addAction(ACTION_EXP_NAME);
		// Must be paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(mBroadcastReceiver, addressIntentFilter);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// The dialog's take_pic, chose_album and cancel buttons also land here, because
		// showDialogChose wires them to this listener.
		switch (v.getId())
		{
		case R.id.back_personal:
			finish();
			break;
		case R.id.avatar_take_center:
			showDialogChose();
			break;
		case R.id.real_name_rl:
			intent2Activity(RealnameActivity.class);
			break;
		case R.id.resident_address_rl:
			intent2Activity(ResidentAddressActivity.class);
			break;
		case R.id.real_idcard_rl:
			Intent intent = new Intent(PersonalCenterActivity.this,
					UpLoadIdCardActivity.class);
			intent.putExtra("zurl", IDCardZUrl);
			intent.putExtra("furl", IDCardFUrl);
			startActivity(intent);
			break;
		case R.id.cb_activity:
			if (cb_activity.isChecked())
			{
				activity_input.setVisibility(View.VISIBLE);
			}
			else
			{
				activity_input.setVisibility(View.GONE);
			}
			break;
		case R.id.persion_center_phone_num:
			// ACTION_CALL dials the shown number directly; Android needs the CALL_PHONE permission
			// for that.
			String phoneNum = numText.getText().toString();
			Intent intentCard = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + phoneNum));
			startActivity(intentCard);
			break;
		case R.id.update_version_rl:
			// Each tap starts a new update check.
			new CheckAppUpdateTask().execute();
			break;
		// These buttons exist only inside choseDialog, so the dialog has already been built when
		// they fire.
		case R.id.take_pic:
			launchCamera();
			choseDialog.dismiss();
			break;
		case R.id.chose_album:
			launchPictureChoose();
			choseDialog.dismiss();
			break;
		case R.id.cancel:
			if (choseDialog != null)
			{
				choseDialog.dismiss();
			}
			break;
		}

	
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{

			// The village name and id are replaced, but the city and county in UserInfo are kept,
			// so the next onResume shows the stored city and county followed by the new village
			// name.
			if (intent.getAction().equals(ACTION_EXP_NAME))
			{
				String address = intent.getStringExtra("address");
				String expVillageId = intent.getStringExtra("villageId");//小区id
				addressTextView.setText(address);//小区地址
				
				UserInfo userInfo = UserInfo.getInstance();
				userInfo.setExpVillageName(address);
				userInfo.setExpVillageId(expVillageId);
			}
		}
	};

	
	/**
	 * 弹出头像选择框
	 */
	private void showDialogChose()
	{

		// The dialog is built once and then reused; later calls only show it again.
		if (choseDialog == null)
		{
			choseDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_chose_photo, null);
			view.findViewById(R.id.take_pic).setOnClickListener(this);
			view.findViewById(R.id.chose_album).setOnClickListener(this);
			view.findViewById(R.id.cancel).setOnClickListener(this);
			choseDialog.setCanceledOnTouchOutside(true);
			choseDialog.setContentView(view);
			Window win = choseDialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			// FILL_PARENT on both sides makes the dialog window cover the whole screen.
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			win.setAttributes(lp);

		}
		choseDialog.show();

	}

	@Override
	protected void imageResult(String filePath)
	{
		// An empty path, or a path to a file that does not exist, does nothing and no crop starts.
		if (!TextUtils.isEmpty(filePath))
		{
			picPath = filePath;
			Log.i(TAG, picPath + "---sd--ppp---");
			File file = new File(filePath);
			if (file.exists())
			{
				dropPic(Uri.fromFile(file));
			}
		}
	}

	public void dropPic(Uri uri)
	{
		// Asks for a square 180x180 crop with return-data true, so the bitmap comes back in the
		// "data" extra read in onActivityResult; 8195 is the request code matched there.
		Intent intent = new Intent("com.android.camera.action.CROP");
		/* 开启Crop属性 */
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		/* 设置宽高比例 */
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		/* 设置剪裁图片大小 */
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true); // true:不返回uri, false:返回uri
		startActivityForResult(intent, 8195);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for the crop request code 8195 is handled here.
		if (resultCode == RESULT_OK && requestCode == 8195)
		{
			Bitmap photo = data.getExtras().getParcelable("data");
			// The rounded bitmap is kept only for display; the square photo is what gets written
			// and uploaded.
			userBitmap = ImageUtils.toRoundBitmap(photo);

			// 写入文件
			File file = new File(picPath);
			if (file.exists())
			{
				file.delete();
			}
			FileOutputStream out;
			try
			{
				out = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);

				try
				{
					out.flush();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			// The path and user id become params[0] and params[1] of the upload task.
			new UploadImageTask().execute(picPath,
					UserInfo.getInstance().getUserId());
		}
	}

	/**
	 * Posts the image file, then on SUCCESS shows the new avatar and sends the returned user_photo
	 * URL to the profile update.
	 */
	private class UploadImageTask extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String path = params[0];
			String id = params[1];
			return HttpData.uploadFile(path, id);

		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Closes the progress dialog that onPreExecute opened.
			dismissProgressDialog();

			if (result != null && !result.isEmpty())
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS"))
					{
						String url = JSONUtils.getString(jsonObject,
								"user_photo", "");
						Log.i("tag", url + "---url---");
						userPhoto.setImageBitmap(userBitmap);

						// Of the nine parameters, only index 4 (user photo) is filled; all the
						// rest go as empty strings.
						new UserUpdateTask().execute(UserInfo.getInstance()
								.getUserId(), "", "", "", url, "", "", "", "");
						showMsg("图片上传成功！");
					}
					else
					{
						showMsg("图片上传失败,请重新上传图片!");
					}

				}

				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				showMsg("图片上传失败,请重新上传图片!");
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showProgressDialog("", "正在上传图片");
		}

	}

	/**
	 * Takes its nine parameters in a fixed order (id, sn, msg, activity, user, idz, idf, name,
	 * num) and passes them to HttpData.updateUserInfo in that same order.
	 */
	private class UserUpdateTask extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String id = params[0];
			String sn = params[1];
			String msg = params[2];
			String activity = params[3];
			String user = params[4];

			String idz = params[5];
			String idf = params[6];
			String name = params[7];
			String num = params[8];

			return HttpData.updateUserInfo(id, sn, msg, activity, user, idz,
					idf, name, num);

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dismissProgressDialog();
			try
			{
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils.getString(jsonObject,
						"error_code", "");
				// A successful update shows nothing further here.
				if (errorCode.equals("SUCCESS"))
				{
				}

			}

			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatService.onResume(this);
		// The address is the plain join of city, county and village name; if all three are empty
		// strings the text is "" and the list is fetched.
		addressTextView.setText(UserInfo.getInstance().getExpCityName() + UserInfo.getInstance().getExpCountyName() + UserInfo.getInstance().getExpVillageName());
		if (TextUtils.isEmpty( addressTextView.getText().toString())) 
		{
			new GetExpAddressList().execute();
		}
	}
	

	/**
	 * Loads the first page of the user's addresses (10 per page), then puts the first entry into
	 * UserInfo and on screen.
	 */
	public class GetExpAddressList extends AsyncTask<String, String, String>
	{
		String result;

		@Override
		protected String doInBackground(String... params)
		{
			String result = HttpData.getExpAddressList(UserInfo.getInstance()
					.getUserId(), currentPage + "", "10");
			return result;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// An empty or missing response leaves the address text unchanged.
			if (result == null || result.isEmpty())
			{
				return;
			}

			try
			{
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils.getString(jsonObject,
						"error_code", "");
				if (errorCode.equals("SUCCESS"))

				{
					AddressBean mAddressBean;
					JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject,
							"modelList");
					// An empty modelList keeps the old list, which starts empty, so the size check
					// below returns early.
					if (jsonArray.length() > 0)
					{
						mListAddressBean = new ArrayList<AddressBean>();
						for (int i = 0; i < jsonArray.length(); i++)
						{
							mAddressBean = new AddressBean();
							mAddressBean.setAddress(JSONUtils.getString(
									jsonArray.getJSONObject(i), "address", ""));
							mAddressBean
									.setVillageName(JSONUtils.getString(jsonArray
											.getJSONObject(i), "village_name",
											""));
							mAddressBean.setCity(JSONUtils.getString(jsonArray
									.getJSONObject(i), "city_name", ""));
							mAddressBean.setCountyName(JSONUtils.getString(
									jsonArray.getJSONObject(i), "county_name",
									""));
							mAddressBean
									.setProvinceName(JSONUtils.getString(jsonArray
											.getJSONObject(i),
											"province_name", ""));
							mAddressBean.setFlag(JSONUtils.getString(jsonArray
									.getJSONObject(i), "default_flag", ""));
							mAddressBean.setName(JSONUtils.getString(jsonArray
									.getJSONObject(i), "consignee", ""));
							mAddressBean.setMobile(JSONUtils.getString(jsonArray
									.getJSONObject(i), "mobile", ""));
							mAddressBean.setId(JSONUtils.getString(jsonArray
									.getJSONObject(i), "id", ""));
							mAddressBean
									.setUserId(JSONUtils.getString(jsonArray
											.getJSONObject(i), "user_id", ""));
							mAddressBean.setVillageId(JSONUtils.getString(jsonArray
									.getJSONObject(i), "village_id", ""));
							mListAddressBean.add(mAddressBean);
						}
					}

				}
				Log.e(TAG, "mListAddressBean.size()=-="+mListAddressBean.size());
				
				if (mListAddressBean == null || mListAddressBean.size() == 0)
				{
					return;
				}
				// The first entry is used as is; its parsed default_flag does not decide the
				// choice.
				localAddressBean = mListAddressBean.get(0);
				UserInfo.getInstance().setExpCityName(localAddressBean.getCity());
				UserInfo.getInstance().setExpCountyName(localAddressBean.getCountyName());
				UserInfo.getInstance().setExpVillageName(localAddressBean.getVillageName());
				UserInfo.getInstance().setExpVillageId(localAddressBean.getVillageId());
				addressTextView.setText(localAddressBean.getCity()+localAddressBean.getCountyName()+localAddressBean.getVillageName());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * 设置默认地址
	 */
	private class SetDefaultAddressTask extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String result = HttpData.setExpDefAddress(addressId, "1",UserInfo.getInstance().getUserId());
			return result;
		}

		@Override
		protected void onPreExecute()
		{

			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result)
		{

			super.onPostExecute(result);
			// Returns early on an empty response, after the progress dialog has been dismissed.
			dismissProgressDialog();
			// 确保有数据
			if (result == null || result.isEmpty())
				return;

			try
			{
				JSONObject jsonObject = new JSONObject(result);
				String msg = JSONUtils.getString(jsonObject, "error_msg", "");
				String errorCode = JSONUtils.getString(jsonObject,
						"error_code", "");

				if (errorCode.equals("SUCCESS"))
				{

				}
				else
				{

				}
			}

			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Asks the server for the latest release and offers to open its download URL when the version
	 * name differs.
	 */
	private class CheckAppUpdateTask extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{

			String result = HttpData.updateApp();
			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{

			super.onPostExecute(result);
			dismissProgressDialog();
			if (result != null && !result.isEmpty())
			{

				try
				{

					JSONObject jsonObject = new JSONObject(result);

					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS"))
					{
						String arrStr = JSONUtils.getString(jsonObject,
								"modelList", "");

						// modelList is read as a string and parsed again; if it is missing, new
						// JSONArray("") throws, the exception is caught, and no prompt appears.
						JSONArray array = new JSONArray(arrStr);

						if (array.length() > 0)
						{
							// Every element overwrites version and installUrl, so the last one
							// wins; for example, elements 1.2 then 1.3 leave version as "1.3".
							for (int i = 0; i < array.length(); i++)
							{

								JSONObject object = array.getJSONObject(i);

								version = JSONUtils.getString(object, "name", "");
								installUrl = JSONUtils.getString(object, "url", "");
							}
						}
						
						// Any difference in the strings prompts, not only a newer version:
						// installed "1.3" against server "1.2" still shows the dialog, but an
						// empty URL never does.
						if (!versionCode.equals(version)&& !TextUtils.isEmpty(installUrl))
						{
							DialogTool.createConfirmDialog(PersonalCenterActivity.this, "温馨提示", "发现新版本" + version + "，是否更新？", "更新", "取消",
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											Uri uri = Uri.parse(installUrl);
											// ACTION_VIEW hands the URL to whichever installed app
											// handles it, such as a browser.
											Intent intent = new Intent(Intent.ACTION_VIEW, uri);
											startActivity(intent);
										}
									}, null, -1).show();
						}
					}
				}

				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// onPostExecute dismisses this dialog whatever the result.
			showProgressDialog("", "正在检查APP是否有更新...");
		}

	}

}
