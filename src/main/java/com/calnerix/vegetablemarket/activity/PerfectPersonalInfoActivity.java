/*
 * Lets the signed-in user complete a profile: loads the current avatar, nickname and sex from the
 * server, picks and crops a new avatar, edits the nickname through dialogs and posts nickname and
 * sex back. onCreate builds the loading dialog and image loader before initViews, since initViews
 * at once starts getUserInfo, whose callbacks use both. A new avatar passes through imageResult,
 * dropPic, onActivityResult and UploadImageTask, whose success starts UserUpdateTask with the
 * returned photo path. The mtvNickName text is what the complete button sends; getUserInfo and the
 * edit dialog both write it.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.ImageUtils;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 完善个人资料、完善信息界面
 */
public class PerfectPersonalInfoActivity extends UploadImageBaseActivity {

	private static final String TAG = PerfectPersonalInfoActivity.class
			.getSimpleName();

	private ImageButton mibBack;
	private ImageView mivUserHead;
	private RadioButton mrbMan;
	private RadioButton mrbLady;
	private Button btnComplete;
	private TextView mtvTitle;
	private TextView mtvPhone;
	private TextView mtvNickName;
	private TextView mtvSystemNickename;
	private ImageLoader imageLoader;
	private RelativeLayout mrlUserHead;
	private RelativeLayout mrlNickName;

	// 对话框，选照片
	private Dialog mdialogPhotoChoose;
	// 对话框，初始进来的昵称，不修改按钮和修改按钮
	private Dialog mdialogFirstSetNickname;
	// 进来后再次修改昵称
	private Dialog mdialogUpdateNickname;

	/**
	 * Holds one flag under IS_FIRST_SET_NICK; once the first-nickname dialog has been shown it is
	 * stored as false, so that dialog appears at most once for this preference file.
	 */
	private SharedPreferences mprefIsFirstSetNick;
	private final String IS_FIRST_SET_NICK = "is_first_set_nick";

	/**
	 * Rounded copy of the cropped avatar, kept from onActivityResult until the upload succeeds and
	 * only then put into mivUserHead.
	 */
	private Bitmap userBitmap;
	// 性别、昵称
	private String sex, nickename;

	// 图片要保存的路径
	private String picPath;
	private JSLoadingDialog loadingDialog;

	private String userPhoto;
	private EditText metNickeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_info);
		
		loadingDialog = new JSLoadingDialog(this, R.style.loadingdialog);
		// The image loader singleton is configured with defaults before getInstance, since the
		// getUserInfo callback displays the avatar through it.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this.getApplicationContext()));
		imageLoader = ImageLoader.getInstance();
		
		this.initViews();
		
		this.initDialogs();
		mprefIsFirstSetNick = App.getContext().getSharedPreferences("isFirstSetNick",
				Context.MODE_PRIVATE);
		// Runs last because it needs both the preference opened just above and
		// mdialogFirstSetNickname built by initDialogs.
		showOrHideDialog();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		mibBack = (ImageButton) this.findViewById(R.id.ib_back);
		mtvTitle = (TextView) this.findViewById(R.id.tv_title);

		mivUserHead = (ImageView) this.findViewById(R.id.iv_user_head_image);
		mtvNickName = (TextView) this.findViewById(R.id.tv_nickname);
		mtvPhone = (TextView) this.findViewById(R.id.tv_phone);
		// The phone number is shown masked by getNickenameShown, not in full.
		mtvPhone.setText(getNickenameShown(UserInfo.getInstance().getPhone()));

		mrbMan = (RadioButton) this.findViewById(R.id.rb_man);
		mrbLady = (RadioButton) this.findViewById(R.id.rb_lady);
		btnComplete = (Button) this.findViewById(R.id.btn_complete);

		mrlUserHead = (RelativeLayout) this.findViewById(R.id.rl_user_head);
		mrlNickName = (RelativeLayout) this.findViewById(R.id.rl_nickname);

		// Every clickable view here and in the dialogs shares this activity as listener; onClick
		// tells them apart by view id.
		mibBack.setOnClickListener(this);
		mrlUserHead.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		mrlNickName.setOnClickListener(this);
		
		// Fills avatar, nickname and sex from the server; it runs after all views are found
		// because its callback writes into them.
		this.getUserInfo();
	}

	/**
	 * 系统生成的昵称显示前3位****,后4位
	 */
	private String getNickenameShown(String nickename) {
		// Keeps the first three and last four characters with four asterisks between, e.g.
		// 12345678901 becomes 123****8901. The input needs at least four characters or substring
		// throws; with fewer than seven the kept parts overlap.
		StringBuffer shownNickename = new StringBuffer();
		shownNickename.append(nickename.substring(0, 3)).append("****").append(
				nickename.substring(nickename.length() - 4, nickename.length()));
		return shownNickename.toString();
	}

	/**
	 * 初始化三个对话框
	 */
	private void initDialogs() {
		View nickNameView = LayoutInflater.from(this).inflate(
				R.layout.dialog_is_first_set_nickname, null);
		// All three dialogs share one style and are not dismissed by touching outside them, so
		// they close through their own buttons.
		mdialogFirstSetNickname = new Dialog(this, R.style.dialog_forget);
		mdialogFirstSetNickname.setCanceledOnTouchOutside(false);
		mdialogFirstSetNickname.setContentView(nickNameView);

		mtvSystemNickename = (TextView) nickNameView
				.findViewById(R.id.tv_system_nickename);
		// The message shows the masked phone, matching showOrHideDialog, which treats a nickname
		// equal to the phone as the system-set one.
		mtvSystemNickename.setText("系统已为你设置昵称："
				+ getNickenameShown(UserInfo.getInstance().getPhone()));
		nickNameView.findViewById(R.id.tv_not_change).setOnClickListener(this);
		nickNameView.findViewById(R.id.tv_change).setOnClickListener(this);

		View photoView = LayoutInflater.from(this).inflate(
				R.layout.dialog_chose_photo, null);
		mdialogPhotoChoose = new Dialog(this, R.style.dialog_forget);
		mdialogPhotoChoose.setCanceledOnTouchOutside(false);
		mdialogPhotoChoose.setContentView(photoView);
		photoView.findViewById(R.id.take_pic).setOnClickListener(this);
		photoView.findViewById(R.id.chose_album).setOnClickListener(this);
		photoView.findViewById(R.id.cancel).setOnClickListener(this);

		// The photo-choice dialog's window is stretched to fill the screen in both directions.
		Window win = mdialogPhotoChoose.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);

		View updateNickeNameView = LayoutInflater.from(this).inflate(
				R.layout.dialog_update_nickname, null);
		mdialogUpdateNickname = new Dialog(this, R.style.dialog_forget);
		mdialogUpdateNickname.setCanceledOnTouchOutside(false);
		mdialogUpdateNickname.setContentView(updateNickeNameView);

		updateNickeNameView.findViewById(R.id.tv_cancle).setOnClickListener(
				this);
		updateNickeNameView.findViewById(R.id.tv_sure).setOnClickListener(this);

		metNickeName = (EditText) updateNickeNameView
				.findViewById(R.id.et_set_nickename);
	}

	/**
	 * 如果是系统第一次给设置的昵称，显示对话框
	 */
	private void showOrHideDialog() {
		
		// The flag defaults to true when never written. The dialog opens only while the flag is
		// true and the cached nickname equals the phone; the flag is then committed as false at
		// once, so later visits skip the dialog even if the name was never changed.
		boolean isFirstSetNick = mprefIsFirstSetNick.getBoolean(IS_FIRST_SET_NICK, true);
		//如果是第一次设置昵称，弹框
		if ( isFirstSetNick && UserInfo.getInstance().getPhone().equals(UserInfo.getInstance().getNickename())) {
			if (!mdialogFirstSetNickname.isShowing()) {
				mdialogFirstSetNickname.show();
			}
			SharedPreferences.Editor editor = mprefIsFirstSetNick.edit();
			editor.putBoolean(IS_FIRST_SET_NICK, false);
			editor.commit();
		} else {
			//第一次设置昵称 如果已经显示，需要隐藏
			if (mdialogFirstSetNickname.isShowing()) {
				mdialogFirstSetNickname.dismiss();
			}
		}
	}

	/**
	 * 裁剪图片
	 */
	public void dropPic(Uri uri) {
		// Asks a crop activity for a 1:1 region scaled to 180 by 180 pixels, returned as a bitmap
		// in the result extras under "data" because return-data is true; 8195 is the request code
		// onActivityResult checks.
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
	protected void imageResult(String imagePath) {
		// Ignores empty paths and files that do not exist; picPath is stored first so
		// onActivityResult can overwrite that same file with the cropped JPEG.
		if (!TextUtils.isEmpty(imagePath)) {
			picPath = imagePath;
			File file = new File(imagePath);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				// 裁剪图片
				dropPic(uri);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for the crop request code is handled here; other results go
		// only to the superclass.
		if (resultCode == RESULT_OK && requestCode == 8195) {
			// 保存图片
			Bundle bundle = data.getExtras();
			Bitmap photo = (Bitmap) bundle.getParcelable("data");
			// The round version is for display only; the square crop is what gets written to
			// picPath and uploaded.
			userBitmap = ImageUtils.toRoundBitmap(photo);

			File userPhoto = new File(picPath);
			if (userPhoto.exists()) {
				// The old file at picPath is replaced by the cropped photo as JPEG at quality 90;
				// a failure to open, flush or close is printed and the upload still starts.
				userPhoto.delete();
			}

			try {
				FileOutputStream out = new FileOutputStream(userPhoto);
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

			// 上传用户头像
			new UploadImageTask().execute(picPath, UserInfo.getInstance()
					.getUserId());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_not_change:// 暂不设置
			if (mdialogFirstSetNickname.isShowing()) {
				mdialogFirstSetNickname.dismiss();
			}
			break;
		// Opens the edit dialog only if the first-nickname dialog was actually showing, so a click
		// at any other time does nothing.
		case R.id.tv_change:// 现在修改
			if (mdialogFirstSetNickname.isShowing()) {
				mdialogFirstSetNickname.dismiss();
				mdialogUpdateNickname.show();
			}
			break;

		case R.id.ib_back:// 返回按钮
			this.finish();
			break;
		case R.id.rl_user_head:// 用户头像
			if (mdialogPhotoChoose != null
					&& !mdialogPhotoChoose.isShowing()) {
				mdialogPhotoChoose.show();
			}
			break;
		case R.id.rl_nickname:// 昵称
			mdialogUpdateNickname.show();
			break;
		case R.id.btn_complete:// 修改完成
			// The nickname sent is the text currently in mtvNickName, set either by getUserInfo or
			// by the edit dialog's confirm button.
			nickename = mtvNickName.getText().toString();
			if (TextUtils.isEmpty(nickename)) {
				showMsg("请填写昵称");
				return;
			}
			// sex is a field, so with neither button checked it keeps any value from an earlier
			// tap; "1" means male and "2" female, and since both checks run the lady button wins
			// if both are checked.
			if (mrbMan.isChecked()) {// 选择男性
				sex = "1";
			} 
			if (mrbLady.isChecked()) {// 选择女性
				sex = "2";
			}
			if (TextUtils.isEmpty(sex)) {
				showMsg("请选择性别");
				return;
			}
			// 更新用户信息
			updateUserInfo();
			break;
		case R.id.tv_cancle:// 取消更新昵称
			mdialogUpdateNickname.dismiss();
			break;
		case R.id.take_pic:// 拍照
			this.launchCamera();
			mdialogPhotoChoose.dismiss();
			break;
		case R.id.chose_album:// 选择相册
			this.launchPictureChoose();
			mdialogPhotoChoose.dismiss();
			break;
		case R.id.cancel:// 取消
			if (mdialogPhotoChoose != null
					&& mdialogPhotoChoose.isShowing()) {
				mdialogPhotoChoose.dismiss();
			}
			break;
		case R.id.tv_sure:// 设置昵称
			// An empty entry keeps the dialog open with a prompt; otherwise the name is copied to
			// mtvNickName and is only sent when the complete button is pressed.
			nickename = metNickeName.getText().toString();
			if(TextUtils.isEmpty(nickename)){
				showMsg("请设置您的昵称");
				return;
			}
			mtvNickName.setText(nickename);
			mdialogUpdateNickname.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 更新用户头像
	 */
	private void updateUserImageInfo() {
		// Posts the userPhoto field as the photo with all other profile fields empty; an
		// error_code of "SUCCESS" shows a confirmation message.
		loadingDialog.show();
		RequestParams url = AsyncController.updateUserImageInfo(UserInfo
				.getInstance().getUserId(), "", "", "", userPhoto, "", "", "",
				"");
		x.http().post(url, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				loadingDialog.dismiss();
			}

			@Override
			public void onFinished() {
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				loadingDialog.dismiss();
				try {
					JSONObject obj = new JSONObject(result);
					String state = JSONUtils.getString(obj, "error_code",
							"");
					if (state.equals("SUCCESS")) {
						showMsg("头像修改成功!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void updateUserInfo() {
		loadingDialog.show();
		Log.e(TAG, "userId == " + UserInfo.getInstance().getUserId());
		Log.e(TAG, "sex == " + sex);
		Log.e(TAG, "nickename == " + nickename);

		// Sends user id, sex and nickname. Only an error_code equal to lowercase "success" updates
		// the cached nickname in UserInfo, shows the server's error_msg text and closes the
		// screen; any other reply just hides the loading dialog.
		x.http().post(AsyncController.updateUserInfo(UserInfo.getInstance()
				.getUserId(), sex, nickename), new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				loadingDialog.dismiss();
			}

			@Override
			public void onFinished() {
				loadingDialog.dismiss();
				LogUtils.e("result",TAG,"--AsyncController.updateUserInfo=="+AsyncController.updateUserInfo(UserInfo.getInstance()
				.getUserId(), sex, nickename));
			}

			@Override
			public void onSuccess(String result) {
				loadingDialog.dismiss();
				Log.e(TAG, "result == " + result);
				try {
					JSONObject obj = new JSONObject(result);
					String state = JSONUtils.getString(obj, "error_code",
							"");
					String error_msg = JSONUtils.getString(obj, "error_msg", "");
					
					if ("success".equals(state)) {
						UserInfo.getInstance().setNickename(nickename);
						showMsg(error_msg);
						finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * Runs HttpData.updateUserInfo off the main thread with nine string parameters in fixed order:
	 * user id, sex, nickname, QQ, photo, idz, idf, name, num; fewer than nine throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private class UserUpdateTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String userId = params[0];
			String sex = params[1];
			String nickname = params[2];
			String QQ = params[3];
			String photo = params[4];
			String idz = params[5];
			String idf = params[6];
			String name = params[7];
			String num = params[8];

			return HttpData.updateUserInfo(userId, sex, nickname, QQ, photo,
					idz, idf, name, num);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String state = JSONUtils.getString(jsonObject, "error_code", "");
				if (state.equals("SUCCESS")) { // 修改成功

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uploads the file at params[0] for the user id in params[1] on a background thread, showing a
	 * progress dialog meanwhile.
	 */
	private class UploadImageTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String filePath = params[0];
			String userId = params[1];
			return HttpData.uploadFile(filePath, userId); // 上传图片
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在上传图片");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty reply and any error_code other than "SUCCESS" both show the
			// upload-failed message; a JSON parse error only prints the trace.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state = JSONUtils.getString(jsonObject, "error_code",
							"");
					if (state.equals("SUCCESS")) {
						String picPath = JSONUtils.getString(jsonObject,
								"user_photo", "");
						// The rounded bitmap from onActivityResult appears only now. Then the
						// returned photo path is kept for the personal tab and saved to the
						// profile through UserUpdateTask.
						mivUserHead.setImageBitmap(userBitmap);
						// The cached head URL is HttpData.testUrl joined with the returned
						// relative photo path, while UserUpdateTask receives the relative path
						// alone.
						UserInfo.getInstance().setHeadUrl(HttpData.testUrl + picPath);
						// 现在只是修改头像
						new UserUpdateTask().execute(UserInfo.getInstance()
								.getUserId(), "", "", "", picPath, "", "", "",
								"");
						showMsg("图片上传成功！");
					} else {
						showMsg("图片上传失败,请重新上传图片!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showMsg("图片上传失败,请重新上传图片!");
			}
		}
	}
	
	
	/**
	 * 获取用户信息，主要设置头像、昵称和性别
	 */
	private void getUserInfo(){
		// Shown here and hidden in each callback, so the screen stays covered while the profile
		// loads.
		loadingDialog.show();
		
		x.http().post(AsyncController.getUserInfo(UserInfo.getInstance().getUserId()),
				new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
						loadingDialog.dismiss();
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						loadingDialog.dismiss();
					}

					@Override
					public void onFinished() {
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(String result) {
						loadingDialog.dismiss();
						try {
							JSONObject obj = new JSONObject(result);
							String state = JSONUtils.getString(obj, "error_code", "");
							if ("SUCCESS".equals(state)) {
								// Only the first object of the "model" array is read; a missing or
								// empty array leaves the views unchanged.
								JSONArray jsonArray = JSONUtils.getJSONArray(obj, "model");
								if( jsonArray != null && jsonArray.length() > 0 ){
									JSONObject userObj = jsonArray.getJSONObject(0);
									
									// The avatar URL is the server base joined with the relative
									// user_photo value.
									String imageUri = HttpData.server("http://www.vegmarket.example/V2.2")+JSONUtils.getString(userObj, "user_photo", "");
									String nick = JSONUtils.getString(userObj, "nick_name", "");
									String sex =  JSONUtils.getString(userObj, "sex", "");
									Log.e(TAG, "imageUri==" + imageUri);
									Log.e(TAG, "nick==" + nick);
									Log.e(TAG, "sex==" + sex);
									
									if(!TextUtils.isEmpty(imageUri)){
										imageLoader.displayImage(imageUri, mivUserHead, avatarOptions);
									}
									
									// The nickname is set even when empty, while sex only changes
									// the radio buttons for "1" (male) or "2" (female); any other
									// value leaves them as they were.
									mtvNickName.setText(nick);
									if(!TextUtils.isEmpty(sex)){
										if("1".equals(sex)){
											mrbMan.setChecked(true);
											mrbLady.setChecked(false);
										}else if("2".equals(sex)){
											mrbMan.setChecked(false);
											mrbLady.setChecked(true);
										}
									}
									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
