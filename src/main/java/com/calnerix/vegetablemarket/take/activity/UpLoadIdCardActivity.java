/*
 * Lets a pickup user photograph or pick the front and back of an identity card, crops each image,
 * uploads it and submits both resulting URLs for verification. Tapping either side sets
 * uploadImageKind and opens a chooser dialog. The picture then flows through imageResult into a
 * crop activity; its result stores the preview bitmap and starts UploadImgageTask, which turns the
 * server's returned photo path into a full URL for that side. Submit runs SubmitCardTask only once
 * both URLs are set. When the launching intent carries both existing URLs, the images are shown
 * and every upload control is hidden or disabled.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.UploadImageBaseActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传身份证
 */
public class UpLoadIdCardActivity extends UploadImageBaseActivity {
	private static final String TAG = "UpLoadIdCardActivity";
	private LinearLayout positiveCardLv;
	private LinearLayout negaitiveCardLv;
	private ImageView CardFphoto;
	private ImageView CardZphoto;
	private ImageLoader imageLoader;
	private TextView upload_submit;
	/**
	 * Built lazily on first use and reused afterwards; its three buttons call back into this
	 * activity's onClick.
	 */
	private Dialog chooseDialog;
	/** 身份证反面图片地址 */
	private String cardNegaitiveUrl;
	/** 身份证正面图片地址 */
	private String cardPositiveUrl;
	/**
	 * The uncropped source file, which is the file actually sent by UploadImgageTask; the cropped
	 * bitmap is used only as a preview.
	 */
	private String picPath;		//相机拍摄的图片地址
	private Bitmap cardNegativeBitmap;
	private Bitmap cardPositiveBitmap;
	/**
	 * Read from the intent extra "zurl"; together with IDCardFUrl it decides whether the page
	 * opens read-only.
	 */
	private String IDCardZUrl;//取货员身份证正面
	private String IDCardFUrl;//取货员身份证反面
	private TextView upLoadPtext1;
	private TextView upLoadPtext2;
	private TextView upLoadNtext1;
	private TextView upLoadNtext2;
	

	/** 上传图片的种类————1为正面照上传，2为反面照上传 */
	private int uploadImageKind = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_upload_idcard);
		Intent intent = getIntent();
		IDCardZUrl = intent.getStringExtra("zurl");
		IDCardFUrl = intent.getStringExtra("furl");
		
		initView();
		Log.e("123", "IDCardZUrl=="+IDCardZUrl);
		Log.e("123", "IDCardFUrl=="+IDCardFUrl);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		//上传身份证
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//上传身份证
		StatService.onResume(this);
	}

	private void initView() {
		initTitle("上传身份证");
		positiveCardLv = (LinearLayout) findViewById(R.id.upload_positive_idcard_ly);
		negaitiveCardLv = (LinearLayout) findViewById(R.id.upload_negaitive_idcard_ly);
		CardZphoto = (ImageView) findViewById(R.id.cardZphoto);
		CardFphoto = (ImageView) findViewById(R.id.cardFphoto);
		upload_submit = (TextView) findViewById(R.id.upload_submit);
		imageLoader = ImageLoader.getInstance();
		positiveCardLv.setOnClickListener(this);
		negaitiveCardLv.setOnClickListener(this);
		CardZphoto.setOnClickListener(this);
		CardFphoto.setOnClickListener(this);
		upload_submit.setOnClickListener(this);
		// Both URLs must be non-empty; with only one present, nothing is displayed and the form
		// stays editable.
		if(!TextUtils.isEmpty(IDCardZUrl) && !TextUtils.isEmpty(IDCardFUrl)){
			CardZphoto.setVisibility(View.VISIBLE);
			positiveCardLv.setVisibility(View.GONE);
			imageLoader.displayImage(IDCardZUrl, CardZphoto, imageOptions);
			CardFphoto.setVisibility(View.VISIBLE);
			negaitiveCardLv.setVisibility(View.GONE);
			imageLoader.displayImage(IDCardFUrl, CardFphoto, imageOptions);
			upload_submit.setText("已认证");
			CardZphoto.setEnabled(false);
			CardFphoto.setEnabled(false);
			upload_submit.setEnabled(false);
		}
		// These captions are hidden once an upload for their side succeeds, uncovering the preview
		// background.
		upLoadPtext1 = (TextView) findViewById(R.id.upload_positive_txt1);
		upLoadPtext2 = (TextView) findViewById(R.id.upload_positive_txt2);
		upLoadNtext1 = (TextView) findViewById(R.id.upload_negaitive_txt1);
		upLoadNtext2 = (TextView) findViewById(R.id.upload_negaitive_txt2);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The image view and the surrounding layout for a side take the same path, so either one
		// starts a front-side upload.
		case R.id.cardZphoto:
			uploadImageKind = 1 ;
			showDialogChose();
			break;
		case R.id.upload_positive_idcard_ly:
			uploadImageKind = 1 ;
			showDialogChose();
			break;
		case R.id.cardFphoto:  //  上传反面照
			uploadImageKind = 2;
			showDialogChose();
			break;
		case R.id.upload_negaitive_idcard_ly:
			uploadImageKind = 2;
			showDialogChose();
			break;
		case R.id.upload_submit:  //  提交身份证
			// The URLs are set only by a successful upload, so a failed or skipped upload blocks
			// submission here.
			if(cardPositiveUrl==null || cardPositiveUrl.isEmpty()){
				showMsg("请上传身份证正面照");
				return ;
			}
			if(cardNegaitiveUrl==null || cardNegaitiveUrl.isEmpty()){
				showMsg("请上传身份证反面照");
				return ;
			}
			// Argument order (user id, front URL, back URL) must match the indexes read in
			// SubmitCardTask.doInBackground.
			new SubmitCardTask().execute(UserInfo.getInstance().getUserId(),cardPositiveUrl,cardNegaitiveUrl);
			
			break;
			
			//---------------dialog弹窗------------------------------
		case R.id.take_pic:       //  拍照选择按钮
			launchCamera();
			//拍摄完成后返回imageResult方法
			chooseDialog.dismiss();
			break;
		case R.id.chose_album:      //  相册选择按钮
			launchPictureChoose();
			chooseDialog.dismiss();
			break;
		case R.id.cancel:       // 取消按钮
			// Guarded because cancel may be the first click that touches the dialog field.
			if (chooseDialog != null) {
				chooseDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}
	/**显示弹窗*/
	private void showDialogChose() {
		// Creating the dialog once avoids inflating the layout and rebinding its listeners on
		// every tap.
		if (chooseDialog == null) {
			chooseDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_chose_photo, null);
			view.findViewById(R.id.take_pic).setOnClickListener(this);
			view.findViewById(R.id.chose_album).setOnClickListener(this);
			view.findViewById(R.id.cancel).setOnClickListener(this);
			chooseDialog.setCanceledOnTouchOutside(true);
			chooseDialog.setContentView(view);
			Window win = chooseDialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			// Stretches the dialog window to fill the screen in both directions.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height =WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
		}
		chooseDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void imageResult(String filePath) {
		//拍摄照片完成 回调该方法
		if (TextUtils.isEmpty(filePath))
			return;
		// Saved so the upload started after cropping can send this file.
		picPath=filePath;
		File file = new File(filePath);
		// A path that no longer exists is dropped silently and no crop is started.
		if (file.exists()) {
			dropPic(Uri.fromFile(file));
		}
	}
	
	public void dropPic(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP"); // 调用Android系统自带的一个图片剪裁页面,
		intent.setDataAndType(uri, "image/*"); // 进行修剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		// Asks the crop activity to return the bitmap in the result extras under "data", which
		// onActivityResult reads.
		intent.putExtra("return-data", true);
		// This request code must match the case in onActivityResult or the crop result is ignored.
		startActivityForResult(intent, 8195);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled crop leaves every field unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			case 8195:
				// 修剪完毕后返回此处进行图片发送
				Bundle extras = data.getExtras();
				// The cropped bitmap is stored for the side chosen by uploadImageKind, then
				// applied as a background only after the upload succeeds.
				Bitmap photo = extras.getParcelable("data");
				if(uploadImageKind==1){
					cardPositiveBitmap = photo;
				}
				if(uploadImageKind==2){
					cardNegativeBitmap = photo;
				}
				// Parameter order (file path, user id) matches doInBackground's params[0] and
				// params[1].
				new UploadImgageTask().execute(picPath,UserInfo.getInstance().getUserId());
				break;
			}
		}
	}

	/** 上传图片并显示到页面上 */
	private class UploadImgageTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String path = params[0];
			String id = params[1];
			String result = HttpData.uploadFile(path,id);
			return result;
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
			// On a null or empty response the side's URL stays unset, so submit keeps refusing
			// until a retry succeeds.
			if (result == null || result.isEmpty()) {
				showMsg("图片上传失败,请重新上传图片!");
				return;
			}
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				// Defaults to an empty string, so a response without error_code falls to the
				// failure branch.
				String resultStatus = JSONUtils.getString(jsonObject, "error_code", "");
				// 成功
				if(resultStatus.equals("SUCCESS")){
					String url = JSONUtils.getString(jsonObject, "user_photo", "");
					Log.i("321","===url="+url);
					if(uploadImageKind==1){
						// The user_photo path from the response is appended to the base string
						// returned by HttpData.server to form the URL later submitted.
						cardPositiveUrl = HttpData.server("http://api.market.example/master") + url;
						upLoadPtext1.setVisibility(View.GONE);
						upLoadPtext2.setVisibility(View.GONE);
						// Shows the cropped preview as the layout background in place of the
						// hidden captions.
						positiveCardLv.setBackgroundDrawable(new BitmapDrawable(cardPositiveBitmap));
					}
					if(uploadImageKind==2){
						cardNegaitiveUrl = HttpData.server("http://api.market.example/master") + url;
						upLoadNtext1.setVisibility(View.GONE);
						upLoadNtext2.setVisibility(View.GONE);
						negaitiveCardLv.setBackgroundDrawable(new BitmapDrawable(cardNegativeBitmap));
					}
					showMsg("图片上传成功!");
				}else{
					showMsg("图片上传失败,请重新上传图片!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showMsg("图片上传失败,请重新上传图片!");
			}
		}
	}

	/** 修改个人信息 */
	private class UserUpdateTask extends AsyncTask<String, String, String>{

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
			return HttpData.updateUserInfo(id, sn, msg, activity, user, idz, idf, name, num);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在提交信息...");
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
					showMsg("个人信息修改成功!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 上传身份证信息 */
	private class SubmitCardTask extends AsyncTask<String, String , String>{

		@Override
		protected String doInBackground(String... params) {
			// Indexes follow the execute call in onClick: user id, front URL, back URL.
			String id = params[0];
			String positive = params[1];
			String negaitive = params[2];
			return HttpData.AutenCardUrl(id, positive, negaitive);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在提交...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// An empty response shows a failure message and returns. The progress dialog is already
			// dismissed.
			if(result==null || result.isEmpty()){
				showMsg("提交失败,请重新提交!");
				return ;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// On success the activity closes; any other code shows the server's error_msg,
				// which is empty when that key is absent.
				if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
					showMsg("身份证认证成功,请等待审核...");
					finish();
				}else{
					String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					showMsg(errorMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showMsg("提交失败,请重新提交!");
			}
		}
	}
}
