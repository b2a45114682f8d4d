/*
 * Collects a courier applicant's real name, ID card number, avatar, both sides of the ID card and
 * a resident address, then submits the application. Tapping an image sets imageKind and opens a
 * chooser dialog. The base class hands back a file path to imageResult, which sends it to the
 * system crop screen. The cropped bitmap is written over that path, uploaded, and its URL is sent
 * to the user-info update call. The address screen's result fills the region fields and UserInfo.
 * Submit validates the inputs and runs RealNameAuthenTask, whose success starts the courier-apply
 * and add-address tasks and moves to TakeHomeActivity.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.UploadImageBaseActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.IDCard;
import com.calnerix.vegetablemarket.utils.ImageUtils;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息界面
 */
public class PerfectInfomationActivity extends UploadImageBaseActivity {

	private EditText nameEditText;
	private EditText cardNumEditText;
	private ImageView photoImg;
	private LinearLayout positiveImg;
	private LinearLayout otherImg;
	private Dialog choseDialog;
	/**
	 * Path of the image being processed, set in imageResult; the crop result is written back to
	 * this same file and uploaded from it, so it must still point at the current pick when the
	 * crop returns.
	 */
	private String picPath;
	private String photoUrl;
	private TextView positiveTextView1;
	private TextView positiveTextView2;
	private TextView otherCardTextView1;
	private TextView otherCardTextView2;
	/**
	 * Cropped bitmaps kept until their upload succeeds, when they are shown in the avatar view or
	 * as the card layouts' backgrounds.
	 */
	private Bitmap userBitmap;
	private Bitmap cardPositiveBitmap;
	private Bitmap cardOtherBitmap;
	private String cardPositiveUrl;
	private String cardNegaitiveUrl;
	/**
	 * Which slot the current pick fills: 1 avatar, 2 card front, 3 card back. It is read both when
	 * the crop returns and when the upload finishes, so it must not change between those two
	 * points.
	 */
	private int imageKind = 1;

	private String userName;
	private String cardNum;
	private String photoNumber;
	private String photoNumSn;
	private String addressLocation;
	private TextView addressTextView;
	public static final int PERFORM_INFO_REQUEST_CODE = 20;
	private static final String TAG = "PerfectInfomationActivity";

	private TextView numberTextView;
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	private String num_s;
	private String expVillageId;
	private String province_name;
	private String city_name;
	private String county_name;
	private String village_name;
	/**
	 * Region names and IDs come from the address screen's result and are sent by AddAddressTask;
	 * they stay null if no address was chosen.
	 */
	private String province_id;
	private String city_id;
	private String county_id;
	private String village_id;
	/**
	 * Sent as the address default flag in AddAddressTask.
	 */
	private String defaultflag = "0";
	/**
	 * Preferences file holding the isFirst flag; it is built from the application context while
	 * the activity is being constructed, before onCreate.
	 */
	private SharedPreferences guide = App.getContext().getSharedPreferences(
			"guide", Context.MODE_PRIVATE);// 指导

	private Boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_perfectinfo);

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

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		initTitle("完善信息");
		// Defaults to true, so the guide dialog appears whenever the key has never been written.
		isFirst = guide.getBoolean("isFirst", true);

		addressTextView = (TextView) findViewById(R.id.perfect_info_address);

		numberTextView = (TextView) findViewById(R.id.info_num_tv);
		numberTextView.setText(UserInfo.getInstance().getPhone());

		findViewById(R.id.submit_info).setOnClickListener(this);
		nameEditText = (EditText) findViewById(R.id.perfect_info_name);

		cardNumEditText = (EditText) findViewById(R.id.perfect_info_idcard);

		photoImg = (ImageView) findViewById(R.id.perfect_info_photo);
		photoImg.setOnClickListener(this);

		positiveImg = (LinearLayout) findViewById(R.id.positive_card);
		positiveImg.setOnClickListener(this);
		otherImg = (LinearLayout) findViewById(R.id.other_card);
		otherImg.setOnClickListener(this);

		positiveTextView1 = (TextView) findViewById(R.id.positive_card_text1);
		positiveTextView2 = (TextView) findViewById(R.id.positive_card_text2);

		otherCardTextView1 = (TextView) findViewById(R.id.other_card_text1);
		otherCardTextView2 = (TextView) findViewById(R.id.other_card_text2);
		findViewById(R.id.perfect_address_rl).setOnClickListener(this);

		if (isFirst) {

			showGuideDialog();

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.perfect_info_photo:// 上传头像
			// The slot is chosen before the chooser opens, because the crop and upload results
			// only learn it from this field.
			imageKind = 1;
			showDialogChose();
			break;

		case R.id.positive_card: // 身份证正面
			imageKind = 2;
			showDialogChose();
			break;

		case R.id.other_card:// 身份证反面
			imageKind = 3;
			showDialogChose();
			break;

		case R.id.perfect_address_rl: // 常驻地址
			// The result comes back in onActivityResult under the same request code, carrying the
			// region names and IDs.
			startActivityForResult(new Intent(this, SearchAddressTakeActivity.class),
					PERFORM_INFO_REQUEST_CODE);
			break;

		case R.id.submit_info: // 点击提交

			userName = nameEditText.getText().toString();
			cardNum = cardNumEditText.getText().toString();
			addressLocation = addressTextView.getText().toString();

			// Checks run in order, and the first one that fails shows its message and breaks out,
			// so no request is sent until all of them pass.
			if (userName.isEmpty()) {
				showMsg("请输入姓名");
				break;
			}
			if (!StringUtil.checkNameChese(userName)) {
				showMsg("姓名中不能包含字母或数字");
				break;
			}
			if (cardNum.isEmpty()) {
				showMsg("请输入身份证号");
				break;
			}
			if (!IDCard.checkIDCard(cardNum)) {
				showMsg("请输入正确的身份证号");
				break;
			}

			// A successful card upload sets a BitmapDrawable background on these layouts, so a
			// non-null background is taken to mean that side of the card was uploaded.
			if (positiveImg.getBackground() == null) {
				showMsg("请上传身份证正面照");
				break;
			}
			if (otherImg.getBackground() == null) {
				showMsg("请上传身份证反面照");
				break;
			}
			
			// The name and ID number go into UserInfo before the server answers, so they are kept
			// even if authentication fails.
			UserInfo.getInstance().setRealName(userName);
			UserInfo.getInstance().setIdnum(cardNum);
			// Argument order (user id, name, card number) matches the indexes read in
			// RealNameAuthenTask.doInBackground.
			new RealNameAuthenTask().execute(UserInfo.getInstance()
					.getUserId(), userName, cardNum);

			break;

		case R.id.take_pic:

			launchCamera();
			// The dialog exists here because these buttons live only inside its view.
			choseDialog.dismiss();
			break;
		case R.id.chose_album:

			launchPictureChoose();
			choseDialog.dismiss();
			break;
		case R.id.cancel:
			// 取消图片选择
			if (choseDialog != null) {
				choseDialog.dismiss();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tasks started on a successful authentication end after finish(): their progress
		// dialog goes with the screen, and their later dismiss finds it closed.
		dismissProgressDialog();
	}

	private void showDialogChose() {

		// Built once and reused; its three buttons send their clicks to this activity's onClick.
		if (choseDialog == null) {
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
			// Both dimensions fill the window, so the chooser covers the whole screen.
			lp.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
			lp.height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
			win.setAttributes(lp);
		}

		choseDialog.show();

	}

	// 接收图片路径
	@Override
	protected void imageResult(String filePath) {
		// An empty path or a missing file ends here without starting a crop, and imageKind keeps
		// the value set by the last tap.
		if (!TextUtils.isEmpty(filePath)) {
			picPath = filePath;
			File file = new File(filePath);
			if (file.exists()) {
				dropPic(Uri.fromFile(file));
			}
		}
	}

	/**
	 * 展示引导页
	 */
	@SuppressWarnings("unused")
	private void showGuideDialog() {
		
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.dialog_take_guide);
		ImageView iv = (ImageView) dialog.findViewById(R.id.ivNavigater_clickable);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();

		// The flag is saved as soon as the guide is shown, not when it is dismissed, so it appears
		// once even if the screen closes first; commit writes it synchronously.
		isFirst = false;
		edit = guide.edit();
		edit.putBoolean("isFirst", isFirst);
		edit.commit();

	}

	/**
	 * 调用系统的裁图功能
	 * 
	 * @param uri
	 */
	public void dropPic(Uri uri) {
		// Asks the system crop screen for a square 1:1 crop scaled to 180 by 180, returned as a
		// bitmap in the "data" extra because return-data is true; request code 8195 is handled in
		// onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 8195);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results from both the crop and the address screen are ignored.
		if (resultCode == RESULT_OK) {

			// 裁图完成接收图片
			if (requestCode == 8195) {
				// With no extras or no "data" bitmap the method returns before saving or uploading
				// anything.
				Bitmap photo = (data == null || data.getExtras() == null) ? null
						: (Bitmap) data.getExtras().getParcelable("data");
				if (photo == null) {
					return;
				}

				// Only the avatar is rounded, and only for display: the file written below and
				// uploaded is always the square crop.
				if (imageKind == 1) {

					userBitmap = ImageUtils.toRoundBitmap(photo);

				}
				if (imageKind == 2) {

					cardPositiveBitmap = photo;

				}
				if (imageKind == 3) {

					cardOtherBitmap = photo;

				}

				// 保存图片
				File file = new File(picPath);
				if (file.exists()) {
					file.delete();
				}
				// If the file cannot be opened the error is only printed and the upload below
				// still runs on whatever is at picPath.
				try {
					FileOutputStream out = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
					try {
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// Arguments are the file path and the user id, in the order UploadImgageTask reads
				// them.
				new UploadImgageTask().execute(picPath, UserInfo.getInstance()
						.getUserId());

			}

			// 完善收货地址界面返回
			if (requestCode == PERFORM_INFO_REQUEST_CODE) {
				// The same village_id extra is stored in both expVillageId and village_id.
				String address = data.getStringExtra("address");
				expVillageId = data.getStringExtra("village_id");

				province_name = data.getStringExtra("province_name");
				city_name = data.getStringExtra("city_name");
				county_name = data.getStringExtra("county_name");
				village_name = data.getStringExtra("village_name");
				province_id = data.getStringExtra("province_id");
				city_id = data.getStringExtra("city_id");
				county_id = data.getStringExtra("county_id");
				village_id = data.getStringExtra("village_id");

				// Logs the village id held before this result, since the new one is set a few
				// lines below.
				Log.i("at", "===perfectInformation="
						+ UserInfo.getInstance().getExpVillageId());

				// UserInfo is updated right away; AddAddressTask sets the same values again after
				// it succeeds.
				UserInfo.getInstance().setExpCityName(city_name);
				UserInfo.getInstance().setExpCountyName(county_name);
				UserInfo.getInstance().setExpVillageName(village_name);
				UserInfo.getInstance().setExpVillageId(expVillageId);
				Log.i("at", "===village_id" + village_id);
				addressTextView.setText(address);

			}

		}
	}

	/*
	 * 更新用户信息
	 */
	private class UserUpdateTask extends AsyncTask<String, String, String> {

		/**
		 * Takes nine positional arguments; callers pass the user id and one URL and leave the rest
		 * empty: index 4 is the avatar URL, 5 the card front, 6 the card back.
		 */
		@Override
		protected String doInBackground(String... params) {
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
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown here and dismissed first thing in onPostExecute.
			showProgressDialog("", "正在提交信息...");

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();

			try {
				// 解析json
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils
						.getString(jsonObject, "error_code", "");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 实名制
	 */
	private class RealNameAuthenTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Reads the user id, name and card number in the order onClick passes them.
			String useId = params[0];
			String name = params[1];
			String idNum = params[2];
			return HttpData.AuthenRealName(useId, name, idNum);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在申请成为带菜员...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();

			// 解析数据

			if (result == null || result.isEmpty()) {
				return;
			}
			// 解析json
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils
						.getString(jsonObject, "error_code", "");
				// On SUCCESS both follow-up tasks are started before the screen changes and finish
				// is called, so their results arrive after this activity has closed.
				if (errorCode.equals("SUCCESS")) {

					ApplyExpressManTask applyExpressManTask = new ApplyExpressManTask();
					applyExpressManTask.execute(UserInfo.getInstance()
							.getUserId());

					AddAddressTask addAddressTask = new AddAddressTask();
					addAddressTask.execute();

					startActivity(new Intent(PerfectInfomationActivity.this,
							TakeHomeActivity.class));

					finish();

				} else {

					// Shows the server's error_msg, which is an empty string when the key is
					// absent.
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					showMsg(errorMsg);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/*
	 * 上传图片
	 */
	private class UploadImgageTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Reads the file path and the user id in the order onActivityResult passes them.
			String path = params[0];
			String id = params[1];

			String result = HttpData.uploadFile(path, id);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty reply is treated as a failed upload and the user is asked to pick
			// the image again.
			if (result == null || result.isEmpty()) {
				showMsg("图片上传失败,请重新上传图片!");
				return;
			}
			// 请求成功
			try {
				// 解析json
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils
						.getString(jsonObject, "error_code", "");
				if (errorCode.equals("SUCCESS")) {

					// The "user_photo" key carries the uploaded path for all three kinds; it is
					// appended to the server address to form the stored URL.
					String url = JSONUtils.getString(jsonObject, "user_photo",
							"");

					// imageKind picks the slot; for example, kind 2 stores cardPositiveUrl and
					// passes it as the sixth argument (index 5) of the update call.
					if (imageKind == 1) {
						photoUrl = HttpData.server("http://api.vendor.example/master") + url;
						photoImg.setImageBitmap(userBitmap);
						UserUpdateTask userUpdateTask = new UserUpdateTask();

						userUpdateTask.execute(UserInfo.getInstance()
								.getUserId(), "", "", "", photoUrl, "", "", "",
								"");

					}
					if (imageKind == 2) {

						cardPositiveUrl = HttpData.server("http://api.vendor.example/master") + url;
						// Hides the placeholder texts and shows the crop as the background, which
						// is what the submit check later looks for.
						positiveTextView1.setVisibility(View.GONE);
						positiveTextView2.setVisibility(View.GONE);
						positiveImg.setBackgroundDrawable(new BitmapDrawable(
								cardPositiveBitmap));

						UserUpdateTask userUpdateTask = new UserUpdateTask();

						userUpdateTask.execute(UserInfo.getInstance()
								.getUserId(), "", "", "", "",
								cardPositiveUrl, "", "", "");

					}
					if (imageKind == 3) {
						cardNegaitiveUrl = HttpData.server("http://api.vendor.example/master") + url;
						otherCardTextView1.setVisibility(View.GONE);
						otherCardTextView2.setVisibility(View.GONE);
						otherImg.setBackgroundDrawable(new BitmapDrawable(
								cardOtherBitmap));

						UserUpdateTask userUpdateTask = new UserUpdateTask();

						userUpdateTask.execute(UserInfo.getInstance()
								.getUserId(), "", "", "", "", "",
								cardNegaitiveUrl, "", "");

					}

					showMsg("图片上传成功!");

				} else {
					// Any error_code other than SUCCESS gets the same failure message.
					showMsg("图片上传失败,请重新上传图片!");

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在上传图片");
		}

	}

	/**
	 * Asks the server to make the user a courier and, on SUCCESS, stores model.expressman_flag in
	 * UserInfo, defaulting to "0" when the flag is missing.
	 */
	private class ApplyExpressManTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String uid = params[0];
			String reslut = HttpData.applyExpMan(uid);
			return reslut;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result == null || result.isEmpty()) {
				return;
			}
			// 解析数据
			try {
				// 1。解析error_code:SUCCESS 表示获取数据成功
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils
						.getString(jsonObject, "error_code", "");
				if (errorCode.equals("SUCCESS")) {

					JSONObject modelJsonObject = JSONUtils.getJSONObject(
							jsonObject, "model");

					String expFlag = JSONUtils.getString(modelJsonObject,
							"expressman_flag", "0");

					UserInfo.getInstance().setExpressManFlag(expFlag);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * 添加带货员地址
	 */
	private class AddAddressTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// Sends the region fields filled by the address screen's result, together with the
			// name field's text and the phone number shown at the top.
			String result = HttpData.AddAddressDaMa(
					UserInfo.getInstance().getUserId(), province_id, city_id,
					county_id, village_id, province_name, city_name,
					county_name, village_name, defaultflag, 
					num_s, nameEditText.getText().toString(),
					numberTextView.getText().toString());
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

			if (result == null || result.isEmpty()) {
				return;
			}
			try {
				// 解析json
				JSONObject jsonObject = new JSONObject(result);
				String errorMsg = JSONUtils.getString(jsonObject, "error_msg",
						"");
				String errorCode = JSONUtils
						.getString(jsonObject, "error_code", "");

				// On SUCCESS an Intent is built with the joined region names as "address"; for
				// example, city "A", county "B" and village "C" give "ABC". It is set as result
				// code 1234 before finishing; any other code does nothing.
				if (errorCode.equals("SUCCESS")) {
					Intent intent = new Intent("com.calnerix.expaddress");
					intent.putExtra("address", city_name + county_name
							+ village_name);
					intent.putExtra("city_name", city_name);
					intent.putExtra("county_name", county_name);
					intent.putExtra("village_name", village_name);
					intent.putExtra("villageId", village_id);

					UserInfo.getInstance().setExpCityName(city_name);
					UserInfo.getInstance().setExpCountyName(county_name);
					UserInfo.getInstance().setExpVillageName(village_name);

					UserInfo.getInstance().setExpVillageId(village_id);
					setResult(1234, intent);
					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
