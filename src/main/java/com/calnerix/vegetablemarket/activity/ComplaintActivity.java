/*
 * Collects a complaint about one order and posts it to the server. onCreate reads the order id and
 * starts GetOrderTask, which fills sellerId, dispatchId and marketId from the first sub-order;
 * submitting is refused while sellerId is empty, and a refused submit starts the lookup again.
 * Pictures arrive through imageResult from the inherited camera and gallery flow, are decoded at a
 * reduced size and appended to pics, the list the grid adapter also holds. ComplaintTask
 * compresses each picture to JPEG, encodes it in Base64, sends it with the form fields and closes
 * the screen on a SUCCESS reply.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.ComplaintAdapter;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.base64.Base64Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉: a complaint about an order ("orderId") against its stall or its courier, with a title,
 * the text and up to three pictures (camera or gallery, shown by ComplaintAdapter and sent
 * Base64-encoded). The order's stall, courier and market come from the order's sub-orders.
 */
public class ComplaintActivity extends UploadImageBaseActivity {

	/**
	 * Limit on pics, checked only when the add-picture button is pressed.
	 */
	private static final int MAX_PICS = 3;
	/** Longest side of a picture that is sent */
	private static final int PIC_SIZE = 480;

	private String orderId;
	/**
	 * Empty until GetOrderTask succeeds; an empty sellerId is what blocks submitting.
	 */
	private String sellerId = "";
	private String dispatchId = "";
	private String marketId = "";
	private EditText etTitle;
	private EditText etReason;
	private RadioGroup rgComplaintType;
	/**
	 * The same list object is handed to ComplaintAdapter, so imageResult appends here and then
	 * asks the adapter to refresh.
	 */
	private List<Bitmap> pics = new ArrayList<Bitmap>();
	private ComplaintAdapter adapter;
	/**
	 * Built on first use by showDialogChose and reused afterwards; the take_pic, chose_album and
	 * cancel cases dismiss it, and those buttons exist only inside it.
	 */
	private Dialog choseDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		initTitle("投诉");
		orderId = getIntent().getStringExtra("orderId");
		etTitle = (EditText) findViewById(R.id.title_et);
		etReason = (EditText) findViewById(R.id.reason_et);
		rgComplaintType = (RadioGroup) findViewById(R.id.rg_complaint_type);
		GridView gvPics = (GridView) findViewById(R.id.gv_complaint_pics);
		adapter = new ComplaintAdapter(this, pics);
		gvPics.setAdapter(adapter);
		findViewById(R.id.tv_add_pic).setOnClickListener(this);
		findViewById(R.id.submit_info).setOnClickListener(this);
		// Started once here; the submit branch runs it again if the ids are still empty.
		new GetOrderTask().execute();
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_add_pic:
			// With three pictures already held, neither the camera nor the gallery is offered.
			if (pics.size() >= MAX_PICS) {
				showMsg("最多上传" + MAX_PICS + "张图片");
			} else {
				showDialogChose();
			}
			break;
		case R.id.take_pic:
			choseDialog.dismiss();
			launchCamera();
			break;
		case R.id.chose_album:
			choseDialog.dismiss();
			launchPictureChoose();
			break;
		case R.id.cancel:
			choseDialog.dismiss();
			break;
		case R.id.submit_info:
			if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
				showMsg("请输入投诉标题");
			} else if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
				showMsg("请输入投诉内容");
			} else if (TextUtils.isEmpty(sellerId)) {
				showMsg("未获取到订单信息");
				new GetOrderTask().execute();
			} else {
				new ComplaintTask().execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照 / 从相册选择
	 */
	private void showDialogChose() {
		if (choseDialog == null) {
			choseDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_chose_photo, null);
			view.findViewById(R.id.take_pic).setOnClickListener(this);
			view.findViewById(R.id.chose_album).setOnClickListener(this);
			view.findViewById(R.id.cancel).setOnClickListener(this);
			choseDialog.setCanceledOnTouchOutside(true);
			choseDialog.setContentView(view);
		}
		choseDialog.show();
	}

	@Override
	protected void imageResult(String imagePath) {
		// scaled down by a power of two so the longest side is at most about PIC_SIZE
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only reads the image size into options; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int sample = 1;
		// The sample doubles while halving once more still leaves the longest side at or above
		// PIC_SIZE. For 4000x3000, 4000/2, 4000/4 and 4000/8 are at least 480 but 4000/16 is 250,
		// so the sample is 8 and the decoded longest side is 500. For 900 wide, 900/2 is 450, so
		// the sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= PIC_SIZE) {
			sample *= 2;
		}
		// A fresh Options object drops inJustDecodeBounds, so this pass returns a real Bitmap.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// Null when the file cannot be decoded; nothing is added in that case.
		if (bitmap == null) {
			showMsg("图片读取失败,请重新选择");
			return;
		}
		pics.add(bitmap);
		adapter.refreshUI(pics);
	}

	/** The chosen type: "1" the stall, "2" the courier */
	private String getComplaintType() {
		// Any other checked button, or none at all (id -1), counts as the stall complaint "1".
		return rgComplaintType.getCheckedRadioButtonId() == R.id.rb_complaint_taker ? "2" : "1";
	}

	/** 订单的摊位、带菜员和菜场 (from the first sub-order) */
	private class GetOrderTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpData.getChildOrderListByParent(orderId);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply leaves the ids empty without a message; the user only learns
			// of it on submit.
			if (result == null || result.isEmpty()) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
					ArrayList<OrderBigBean> list = new OrderBigBean().parse(jsonObject
							.optString("modelList"));
					if (list != null && list.size() > 0) {
						// Only the first sub-order is read, so an order split over several stalls
						// is complained against that first stall.
						sellerId = list.get(0).getSeller_id();
						dispatchId = list.get(0).getDispatch_id();
						marketId = list.get(0).getMarket_id();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 提交投诉 */
	private class ComplaintTask extends AsyncTask<String, String, String> {

		private String title;
		private String content;
		private String type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The text fields are read here on the UI thread, because doInBackground runs on a
			// worker thread and must not touch the views.
			title = etTitle.getText().toString().trim();
			content = etReason.getText().toString().trim();
			type = getComplaintType();
			showProgressDialog("", "正在提交投诉...");
		}

		@Override
		protected String doInBackground(String... params) {
			// One Base64 string per picture, in the order they were added; with no pictures the
			// array is empty.
			String[] files = new String[pics.size()];
			for (int i = 0; i < pics.size(); i++) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// JPEG quality 80 out of 100.
				pics.get(i).compress(Bitmap.CompressFormat.JPEG, 80, out);
				files[i] = Base64Encrypt.getBASE64_byte(out.toByteArray());
			}
			try {
				// content and title travel in the address, so they are URL-encoded
				return HttpData.ConfirmComplaint(files, sellerId, dispatchId, marketId,
						URLEncoder.encode(content, "UTF-8"), type,
						UserInfo.getInstance().getUserId(), orderId,
						URLEncoder.encode(title, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed before any outcome is shown.
			dismissProgressDialog();
			if (result == null || result.isEmpty()) {
				showMsg("请求失败！");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
					showMsg("投诉已提交");
					// The screen closes only on success, so after a failure the typed title and
					// text stay for another try.
					finish();
				} else {
					String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					// The server's error_msg is preferred; an empty one falls back to the generic
					// message.
					showMsg(TextUtils.isEmpty(errorMsg) ? "投诉提交失败" : errorMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showMsg("投诉提交失败");
			}
		}
	}
}
