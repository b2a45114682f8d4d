/*
 * Lets a buyer pay a stall directly, reaching it along one of two paths set by the launching
 * intent. If the intent carries a non-empty scanned "result" string, its query part is parsed into
 * use_id and type, and when type is "1" SaomaGetMessageTask fetches the seller's id, name, photo
 * and market name. Otherwise the seller id, a fixed amount, the name and the image come straight
 * from intent extras, and the amount field is locked. The confirm button runs getOrderTask with
 * the current user's id, the seller id and the amount. On success that task opens
 * CheckStandActivity with the new order and closes this screen.
 */
package com.calnerix.vegetablemarket.personpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonPayActivity extends BaseActivity {

	public static final String TAG = "PersonPayActivity";

	/**
	 * Seller id sent as the second order parameter; set from the "user_id" extra or by
	 * SaomaGetMessageTask after a scan.
	 */
	private String id;
	private String payMoney;

	private EditText editTextPayMoney;
	private TextView tvDetailMessage;
	private String name;
	private ImageView ivTouXiang;
	private String imageUrl;
	private String selltype;
	private String markname;
	private String orderid;
	protected DisplayImageOptions avatarOptions;
	private Button btnConfirm;
	private String scanResult = null;
	private String use_id;
	private String type;
	private String useid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_to_pay);
		initTitle("当面付");
		// Must be built before initView, because the intent path displays the avatar with these
		// options right away; the large corner radius draws the image as a circle.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.stall_default)
				.showImageForEmptyUri(R.drawable.stall_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1000)).build();
		initView();
		// type and use_id are only filled when initView parsed a scanned result, so the seller
		// lookup runs only for scanned codes of type "1".
		if("1".equals(type) && !TextUtils.isEmpty(use_id)){
			Log.i("tag", use_id+"--useid---");
			new SaomaGetMessageTask().execute(use_id);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);
	}

	public void initView() {
		editTextPayMoney = (EditText) findViewById(R.id.editText_pay);
		editTextPayMoney.setFocusable(true);
		ivTouXiang = (ImageView) findViewById(R.id.iv_touxiang);
		tvDetailMessage = (TextView) findViewById(R.id.tv_detaile_message);
		if (getIntent() != null) {
			scanResult = getIntent().getExtras().getString("result");
			if (!TextUtils.isEmpty(scanResult)) {
				Log.i("tag", scanResult + "--ff-");
				// Worked example: "...?user_id=42&type=1" gives "user_id=42" and "type=1". Cutting
				// 8 and 5 leading characters leaves use_id "42" and type "1". The length checks
				// guard those substring calls.
				String[] str = scanResult.split("\\?");
				String canshu = str.length > 1 ? str[1] : "";
				String[] strs = canshu.split("&");
				if (strs.length > 1 && strs[0].length() >= 8
						&& strs[1].length() >= 5) {
					use_id =strs[0].substring(8);
					type = strs[1].substring(5);
					Log.i("TAG", use_id);
					Log.i("TAG", type);
				}
			} else {
				id = getIntent().getStringExtra("user_id");
				payMoney = getIntent().getStringExtra("pay_money");
				name = getIntent().getStringExtra("stall_name");
				imageUrl = getIntent().getStringExtra("image_url");
				tvDetailMessage.setText(name);
				ImageLoader.getInstance().displayImage(imageUrl, ivTouXiang,
						avatarOptions);
				editTextPayMoney.setText(payMoney);
				// The amount came from the caller, so the field is made read-only and the user can
				// only confirm it.
				editTextPayMoney.setFocusable(false);
				editTextPayMoney.setClickable(false);
				Log.e(TAG, "user_id===" + use_id);
				Log.e(TAG, "payMoney===" + payMoney);
			}
		}
		btnConfirm = (Button) findViewById(R.id.button_confirm_pay);
		findViewById(R.id.button_confirm_pay).setOnClickListener(this);
		// Sets the initial button state for an amount that is already filled in; later changes are
		// handled by the watcher below.
		if (editTextPayMoney.getText().toString().length() > 0) {
			btnConfirm.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.person_pay_confirm_orange));
			btnConfirm.setClickable(true);
		}

		editTextPayMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String temp = s.toString();

				// 如果出现.
				if (temp.contains(".")) {

					int posDot = temp.indexOf(".");

					// Allows at most two digits after the dot: "12.345" has its dot at 2, 5 < 6,
					// so it becomes "12.34". setText fires this callback again, but then 5 < 5
					// fails, which ends the recursion.
					if (posDot + 3 < temp.length()) {
						// 截断.再次之后的字符会对用户不可见
						temp = temp.substring(0, posDot + 3);
						editTextPayMoney.setText(temp);
						editTextPayMoney.setSelection(temp.length());
					}
				}

				try {
					if (!temp.startsWith(".")) {
						// Parses s, the text as it was before any truncation, and enables the
						// button only for a positive number, so "0" or "0.00" leaves it disabled.
						if (s.length() > 0 && Float.parseFloat(s.toString()) > 0) {
							btnConfirm.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.person_pay_confirm_orange));
							btnConfirm.setClickable(true);
						} else {
							btnConfirm.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.person_pay_confirm));
							btnConfirm.setClickable(false);
						}
					} else {
						btnConfirm.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.person_pay_confirm));
						btnConfirm.setClickable(false);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_confirm_pay:
			// Only emptiness is checked here; a zero or malformed amount is kept out by the button
			// being unclickable.
			if (TextUtils.isEmpty(editTextPayMoney.getText().toString())) {
				showMsg("请输入支付金额");
			} else {
				Log.i("tag", UserInfo.getInstance().getUserId() + "iiiii"
						+ id + "iiiii"
						+ editTextPayMoney.getText().toString());
				new getOrderTask().execute(UserInfo.getInstance().getUserId(),
						id, editTextPayMoney.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Creates the order on a background thread, then on the UI thread turns the JSON reply into
	 * navigation to the checkout screen or an error message.
	 */
	public class getOrderTask extends AsyncTask<String, String, String> {
		String result = null;

		@Override
		protected String doInBackground(String... params) {
			String useid = params[0];
			String sellerid = params[1];
			String pay = params[2];
			result = HttpData.PersonPayOrder(useid, sellerid, pay);
			Log.i("tag", result + "---dfffdd-order-" + useid
					+ "+==" + sellerid + "----" + pay);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply from HttpData is treated as a failed request, and no JSON parsing is
			// attempted.
			if (result == null) {
				showMsg("请求失败！");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errormsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					Log.i(TAG,
							result + "---"
									+ errormsg);
					// Only the literal code "SUCCESS" counts as success; any other value,
					// including a missing one (read as ""), shows error_msg instead.
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						JSONUtils.getJSONObject(jsonObject, "orderEntity");
						orderid = JSONUtils.getString(jsonObject, "order_id",
								"");
						Intent in = new Intent(PersonPayActivity.this,
								CheckStandActivity.class);
						Log.i(TAG, editTextPayMoney
								.getText().toString() + orderid);
						// The amount is re-read from the field rather than from payMoney, so it
						// reflects whatever the user typed.
						in.putExtra("amount_payable", Float
								.parseFloat(editTextPayMoney
										.getText().toString()));
						in.putExtra("orderid", orderid);
						// markname is set only by the scan lookup, so on the intent path it is
						// null and just the name is passed; after a scan it becomes
						// "name(market)".
						in.putExtra("dianpuname", TextUtils.isEmpty(markname) ? name : name + "(" + markname + ")");
						startActivity(in);
						finish();
					} else {
						showMsg(errormsg);
						Log.i(TAG, "===========");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("请求失败！");
				}
			}
		}
	}

	/**
	 * Looks up a scanned seller by use_id and fills the fields that getOrderTask and the checkout
	 * intent later read.
	 */
	public class SaomaGetMessageTask extends AsyncTask<String, String, String> {
		String result = null;

		@Override
		protected String doInBackground(String... params) {
			String useid = params[0];
			result = HttpData.PersonPaySaoMa(useid);
			Log.i("tag", result + "---ddeeeeed--" + useid);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				showMsg("请求失败！");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errormsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						JSONObject ordermessage = JSONUtils.getJSONObject(
								jsonObject, "sellerEntity");
						// seller_photo is a relative path, so it is appended to the server base
						// returned by HttpData.server.
						imageUrl = HttpData.server("http://www.shop-server.example/V2.2")
								+ JSONUtils.getString(ordermessage,
										"seller_photo", "");
						// The shared ImageLoader is initialised with a default configuration
						// before use, since displayImage needs an initialised loader.
						ImageLoader.getInstance()
								.init(ImageLoaderConfiguration
										.createDefault(getApplicationContext()));
						Log.i("tag", imageUrl + "----155s---");
						ImageLoader.getInstance().displayImage(imageUrl,
								ivTouXiang, avatarOptions);
						Log.i("tag", imageUrl + "----2---");
						// This replaces the seller id that getOrderTask sends, so a confirm click
						// placed before this reply arrives goes out with the previous value.
						id = JSONUtils.getString(ordermessage, "id", "");
						name = JSONUtils.getString(ordermessage, "name", "");
						selltype = JSONUtils.getString(ordermessage,
								"seller_management_type", "");
						JSONObject marketEntity = JSONUtils.getJSONObject(
								ordermessage, "marketEntity");
						// market_name is read from the nested marketEntity object inside
						// sellerEntity.
						markname = JSONUtils.getString(marketEntity,
								"market_name", "");
						Log.i("tag", imageUrl);
						tvDetailMessage.setText(name + "(" + markname + ")");
					} else {
						showMsg(errormsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("请求失败！");
				}
			}
		}
	}
}
