/*
 * Runs a phone-number login screen that verifies the user with an SMS code. Typing an 11-digit
 * number starts CheckUserTask, which records in exist_flag whether the server knows the number.
 * The code button calls countdown, which asks for a code through GetCodeTask and starts a
 * once-a-second Timer; each tick posts UPDATE to handler, which lowers count and relabels the
 * button. The next button compares the typed code with the received one, saves the login
 * preferences and runs LoginTask, whose success path stores the user and opens a screen chosen by
 * the "flag" extra. Leaving with the back button stores the remaining countdown so initView can
 * resume it next time.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.UserBean;
import com.calnerix.vegetablemarket.jpush.VegetablemarketJPushManager;
import com.calnerix.vegetablemarket.primary.activity.ChooseXiaoQuOrMarketActivity;
import com.calnerix.vegetablemarket.primary.activity.NewCouponActivity;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.ManageAddressActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.NewBuildAddressActivity;
import com.calnerix.vegetablemarket.take.activity.TakeHomeActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;
import com.zxing.activity.CaptureActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private static final String TAG = "LoginActivity";
	private ImageView iv_login_back;
	private EditText code_et;
	private EditText phone_et;
	private Button code_bn;
	private CheckBox isSaveCheckBox;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private String mobile;
	private String code;
	private String user_id = "";
	private String mobile_sn = "";
	private String recommend_no = "";
	private EditText invite_code;
	private Button next_bn;
	private LinearLayout invite_code_ll;
	private LinearLayout service_ll;
	private Boolean isCheckSave = true;
	/**
	 * Message "what" for countdown ticks; it is a message code only, separate from the 60 seconds
	 * that countdown puts into count.
	 */
	private final int UPDATE = 60;
	private final String KEY_SAVELOGINNAME = "issave";
	private final String KEY_LOGINNAME = "loginname";
	private TextView tv_serviceterms;
	private TextView tv_register;
	private int flag;
	private String ACTION = "com.calnerix.homeaddress";
	/**
	 * Seconds left on the code countdown; 0 means idle. The Timer thread reads it and the handler,
	 * on the main thread, decrements it.
	 */
	private int count;
	private Long newtime;
	/**
	 * Last verification code returned by GetCodeTask; it is also sent with the login request and
	 * is cleared after a successful login.
	 */
	private String code_get;
	private SharedPreferences pref_code;
	private LayoutInflater inflater;
	private TextView line;
	private TextView line1;
	RelativeLayout rl_loading;
	View loading;
	/**
	 * Empty until CheckUserTask succeeds; "0" means the server reported the number as unknown, and
	 * any other value lets countdown request a code.
	 */
	private String exist_flag = "";
	private ImageView iv_login_deleteMobile;
	private Timer countTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// "login" holds the remember-number choice and the number itself; "code" holds the saved
		// countdown state and the last code.
		pref = App.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
		pref_code = App.getContext().getSharedPreferences("code",
				Context.MODE_PRIVATE);
		// Chooses where LoginTask navigates after success; -1 means nothing extra is opened.
		// initView reads it again.
		flag = getIntent().getIntExtra("flag", -1);
		loading = ChrisLeeUtils.layoutToView(this, R.layout.loading, null);
		initView();
		// Created after initView, so only later clicks and tasks use it; GetCodeTask writes the
		// code through it, and the back-button branch commits it.
		editor = pref_code.edit();
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this); // 所有Activity都入些代码

	};

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this); // 所有Activity都入些代码，或者在setContentView之后加入也可
		Log.i("777", "---log,onResume()=" + code_bn.getText().toString());
		Log.i("777", "---count=" + count);
		// A countdown still running means a code was requested, so the next button stays
		// highlighted when the screen returns.
		if (count >= 1) {
			next_bn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_login_register_corner_green));
			next_bn.setTextColor(getResources().getColor(R.color.white));
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the Timer first so no further UPDATE messages are posted, then drops any already
		// queued, so the handler does not touch views after destruction.
		if (countTimer != null) {
			countTimer.cancel();
		}
		handler.removeMessages(UPDATE);
		super.onDestroy();
	}

	private void initView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", -1);
		// The caller's launch time; if absent the current time is used, so the elapsed time is
		// measured from when the screen opened.
		newtime = intent.getLongExtra("newtime", System.currentTimeMillis());
		isSaveCheckBox = (CheckBox) this.findViewById(R.id.issave_checkbox);
		phone_et = (EditText) this.findViewById(R.id.phone_et);
		Boolean isSave = pref.getBoolean(KEY_SAVELOGINNAME, false);
		code_et = (EditText) this.findViewById(R.id.code_et);
		iv_login_back = (ImageView) this.findViewById(R.id.iv_login_back);
		code_bn = (Button) this.findViewById(R.id.code_tv);
		next_bn = (Button) this.findViewById(R.id.next_bn);
		invite_code_ll = (LinearLayout) this.findViewById(R.id.invite_code_ll);
		service_ll = (LinearLayout) findViewById(R.id.service_ll);
		tv_register = (TextView) this.findViewById(R.id.tv_register);
		invite_code = (EditText) this.findViewById(R.id.invite_code);
		tv_serviceterms = (TextView) findViewById(R.id.tv_serviceterms);
		iv_login_deleteMobile = (ImageView) this.findViewById(R.id.iv_login_deleteMobile);
		rl_loading = (RelativeLayout) this.findViewById(R.id.rl_loading);

		tv_serviceterms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		tv_serviceterms.getPaint().setAntiAlias(true)
;

		iv_login_back.setOnClickListener(this);
		code_bn.setOnClickListener(this);
		next_bn.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		iv_login_deleteMobile.setOnClickListener(this);

		codeBnColor();
		Log.e("777", "---1");
		// A stored "oldtime" means a countdown was saved by the back button; newcount is the whole
		// seconds elapsed since then.
		if (pref_code.getLong("oldtime", 0) != 0) {
			Log.e("777", "---2");
			int newcount = (int) ((newtime - pref_code.getLong("oldtime", 0)) / 1000);
			// A negative elapsed time means the clock is earlier than the save, so the countdown
			// is dropped and only the remembered number is restored. The early return skips the
			// listener setup below on this path.
			if (newcount < 0) {
				Log.e("777", "---3");
				code_bn.setText("获取验证码");
				if (isSave) {
					String name = pref.getString(KEY_LOGINNAME, "");
					phone_et.setText(name);
					phone_et.setSelection(name.length());

					new CheckUserTask().execute(name);
					Log.e("777", "---4");
				}
				return;
			}
			code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					Log.e("777", "---5");
					if (hasFocus) {
						next_bn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.bg_login_register_corner_green));
						next_bn.setTextColor(getResources().getColor(R.color.white));
						Log.e("777", "---6");
					}
				}
			});
			// resume the countdown that was still running when the screen was left
			if ((pref_code.getInt("count", 0) - newcount) > 0) {
				phone_et.setText(pref_code.getString("mobile", ""));
				new CheckUserTask().execute(pref_code.getString("mobile", ""));
				count = pref_code.getInt("count", 0) - newcount;
				final Timer timer = new Timer();
				countTimer = timer;
				code_bn.setClickable(false);
				Log.e("777", "---7");
				// Fires at once and then every 1000 ms. With count 2: ticks show 2s and 1s, the
				// third tick sees 0, posts a final UPDATE that restores the idle label, and
				// cancels the timer.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (count >= 0) {
							handler.sendEmptyMessage(UPDATE);
						}
						if (count == 0) {
							timer.cancel();
						}
					}
				}, 0, 1000);
			}
		}

		isSaveCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isCheckSave = isChecked;
						Log.e("777", "---8");
					}

				});

		tv_serviceterms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(LoginActivity.this, "jsojdoisod", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MyWebViewActivity.class);
				String st_url = "https://shimo.im/doc/I5V9Uyb6LvckMNjo";
				intent.putExtra("loadurl", st_url);
				startActivity(intent);
			}
		});
		// Only an exact 11-character trimmed number triggers the existence check; codeBnColor runs
		// on every edit to enable or grey the code button.
		phone_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() == 11) {
					Log.e("777", "---9");
					new CheckUserTask().execute(s.toString().trim());
					}
				codeBnColor();
			}
		});

		// Filling the remembered number also fires the text watcher above, which starts its own
		// existence check for an 11-digit number.
		if (isSave) {
			String name = pref.getString(KEY_LOGINNAME, "");
			phone_et.setText(name);
			phone_et.setSelection(name.length());
			new CheckUserTask().execute(name);
			Log.e("777", "---11");
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read for every button, since the next, back and code branches all use it.
		mobile = phone_et.getText().toString();
		switch (id) {
		case R.id.next_bn:
			code = code_et.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				showMsg("请输入手机号");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				showMsg("请输入验证码");
				return;
			}

			// This number is checked only against the fixed code "0000"; every other number must
			// match the code stored in preferences or the one just received.
			if (mobile.equals("18888888888")) {
				if (!code.equals("0000")) {
					showLoginDialog("验证码错误，请稍后再试或重新获取验证码",
							"确定",2);
					return;
				}

			} else {
				if (code.equals(pref_code.getString("code", "")) || code.equals(code_get)) {
				} else {
					showLoginDialog("验证码错误，请稍后再试或重新获取验证码",
							"确定",2);
					return;
				}
			}
			// The idle label means no countdown is running, so a code is asked for even when the
			// comparison above passed.
			if (code_bn.getText().toString().equals("获取验证码")) {
				showMsg("请先获取验证码");
				return;
			}
			if (invite_code.getVisibility() == View.VISIBLE) {
				recommend_no = invite_code.getText().toString();
			}
			boolean isSave = isSaveCheckBox.isChecked();
			Log.i("tag", isSave + "--------issave---");
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(KEY_SAVELOGINNAME, isSave).commit();
			editor.putString(KEY_LOGINNAME, mobile).commit();

			// The terms agreement is enforced only while its row is visible; isCheckSave follows
			// the checkbox and starts true.
			if (service_ll.getVisibility() == View.VISIBLE) {
				if (isCheckSave) {
					new LoginTask().execute();
				} else {
					showMsg("请选择同意服务，方可登录");
				}
			} else {
				new LoginTask().execute();
			}
			break;
		case R.id.iv_login_back:
			// Saves the remaining seconds, the time and the number only while a countdown runs, so
			// initView can resume it; this commit also writes any code GetCodeTask put into the
			// editor.
			if (count != 0) {
				this.editor.putLong("oldtime", System.currentTimeMillis());
				this.editor.putInt("count", count);
				this.editor.putString("mobile", phone_et.getText().toString());
				this.editor.commit();
			}
			finish();
			break;
		case R.id.tv_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("flag", flag);
			intent.putExtra("newtime", System.currentTimeMillis());
			Log.i("777", "---log,flag=" + flag);
			startActivity(intent);
			finish();
			break;
		case R.id.iv_login_deleteMobile:
			// The number can be cleared only while idle, matching the handler, which hides this
			// icon during a countdown.
			if(code_bn.getText().equals("获取验证码")&&phone_et.getText().toString().length()>0){
				phone_et.setText("");
			}
			break;
		case R.id.code_tv:
			if (TextUtils.isEmpty(mobile)) {
				showMsg("请输入手机号");
				Log.e("777", "---12");
				return;
			} else if (mobile.length() != 11) {
				showMsg("手机号码位数错误,请重新输入");
				Log.e("777", "---13");
				return;
			}
			// Extra taps during a running countdown are ignored.
			if(count>0){
				Log.e("777", "---13");
				return;
			}else{
				countdown();
			}
			break;
		}
	}

	/**
	 * Does nothing while exist_flag is still empty, for example before CheckUserTask returns or
	 * after it failed. An unknown number opens the dialog offering registration; otherwise the
	 * code request and a fresh 60-second countdown start together.
	 */
	public void countdown() {
		Log.e("777", "---21");
		if (!TextUtils.isEmpty(exist_flag)) {
			Log.e("777", "---14");
			if ("0".equals(exist_flag)) {
				showLoginDialog("用户名不存在，请先注册", "去注册",1);
				Log.e("777", "---15");
			} else {
				Log.e("777", "---16");
				new GetCodeTask().execute(mobile);
				Log.e("777", "---17");
				count = 60;
				final Timer timer = new Timer();
				countTimer = timer;
				code_bn.setClickable(false);
				Log.e("777", "---19");

				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (count >= 0) {
							handler.sendEmptyMessage(UPDATE);
						}
						if (count == 0) {
							timer.cancel();
						}

					}
				}, 0, 1000);
				next_bn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_login_register_corner_green));
				next_bn.setTextColor(getResources().getColor(R.color.white));
				Log.e("777", "---20");
			}
		}
	}

	/**
	 * Only acts while no countdown runs, so typing cannot re-enable the button during a countdown;
	 * an empty number disables it.
	 */
	private void codeBnColor() {
		if (count <= 0) {
			if (phone_et.getText().toString().length() > 0 ) {
				code_bn.setClickable(true);
				code_bn.setTextColor(getResources().getColor(
						R.color.bg_common_green));
				Log.e("777", "---" + code_bn.isClickable());

			} else {
				code_bn.setTextColor(getResources().getColor(
						R.color.search_address_text));
				code_bn.setClickable(false);
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:
				if (count >= 1) {
					// Shows the current value, then decrements, so 60 is displayed first and 1
					// last before the idle label returns.
					code_bn.setText("重新获取(" + count-- + "s)");
					code_bn.setTextColor(getResources().getColor(
							R.color.search_address_text));
					iv_login_deleteMobile.setVisibility(View.GONE);

				} else {
					code_bn.setText("获取验证码");
					code_bn.setClickable(true);
					code_bn.setTextColor(getResources().getColor(
							R.color.bg_common_green));
					iv_login_deleteMobile.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * flag_input 1 makes the confirm button open registration, passing on this screen's flag, and
	 * close this screen; 2 only dismisses. Confirm dismisses the dialog in every case.
	 */
	private void showLoginDialog(String content, String confirmText,final int flag_input) {

		View view = inflater.inflate(R.layout.dialog_newcart_delete, null);
		final Dialog dialog = new Dialog(this, R.style.dialog_forget);
		dialog.setContentView(view);
		TextView tv_forget_call = (TextView) view
				.findViewById(R.id.btn_newcart_dialog_confirm);
		TextView tv_forget_cancel = (TextView) view
				.findViewById(R.id.btn_newcart_dialog_cancel);
		TextView tv_dialog_content = (TextView) view
				.findViewById(R.id.tv_dialog_content);
		tv_dialog_content.setText(content);
		tv_forget_call.setText(confirmText);
		tv_forget_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag_input==1){
					Intent intent = new Intent(LoginActivity.this,
							RegisterActivity.class);
					intent.putExtra("flag", flag);
					intent.putExtra("newtime", System.currentTimeMillis());
					Log.i("777", "---log,flag=" + flag);
					startActivity(intent);
					finish();
				}else if(flag_input==2){
					dialog.dismiss();
				}
				
				dialog.dismiss();
			}
		});
		tv_forget_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Started only after a login with flag 11. It fetches the current user's details and routes on
	 * expressman_flag: "0" and "1" open the application screen with that value as "apply", "9"
	 * opens the delivery home, and any other value opens nothing.
	 */
	private class ApplyExpmanTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = HttpData
					.getUserDetail(UserInfo.getInstance().getUserId());
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response is ignored silently; only a non-SUCCESS code or unparsable
			// JSON shows the network message.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(
								jsonObject, "model");
						if (jsonArray.length() > 0) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(0);
							String flag = JSONUtils.getString(jsonObject2,
									"expressman_flag", "");
							Log.i("at", "===flag=" + flag);
							if (flag.equals("0")) {
								Intent applyIntent = new Intent(
										LoginActivity.this,
										ApplyHandOuterActivity.class);
								applyIntent.putExtra("apply", "0");
								startActivity(applyIntent);
							}
							if (flag.equals("9")) {
								startActivity(new Intent(LoginActivity.this,
										TakeHomeActivity.class));
							}
							if (flag.equals("1")) {
								Intent applyIntent = new Intent(
										LoginActivity.this,
										ApplyHandOuterActivity.class);
								applyIntent.putExtra("apply", "1");
								startActivity(applyIntent);
							}
						}
					} else {
						showMsg(R.string.unstabitily_network);
					}
				} catch (JSONException e) {
					showMsg(R.string.unstabitily_network);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses one shared loading view, added to rl_loading before the request and hidden when the
	 * response arrives.
	 */
	public class CheckUserTask extends AsyncTask<String, String, String> {

		String result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rl_loading, loading);
		}

		@Override
		protected String doInBackground(String... params) {
			result = HttpData.checkUserIsExist(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(loading);
			Log.e("777", "---10");
			LogUtils.info("LoginActivity", "result", result);
			ChrisLeeUtils.hideloadingView(loading);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.e("777", "---32");
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					// Only a SUCCESS response updates exist_flag. Other error codes keep the
					// previous value, so a number checked earlier can still pass countdown.
					if (errorCode.equals("SUCCESS")) {
						Log.e("777", "---33");

						exist_flag = JSONUtils.getString(jsonObject,
								"exist_flag", "");
						Log.e("777", "---exist_flag111==" + exist_flag);
					} else {
						showMsg(errorMsg);
						Log.e("777", "---34" + errorMsg);
						if(errorMsg.contains("不匹配")){
							showMsg(errorMsg);
							Log.e("777", "---35");
						}
						Log.e("777", "---36");
					}
					Log.e("777", "---exist_flag222==" + exist_flag);

				} catch (JSONException e1) {
					// An unparsable response resets exist_flag, so countdown stays inert until a
					// later check succeeds.
					exist_flag = "";
					showMsg("请求失败！");
					e1.printStackTrace();
				}
			} else {
				Log.e("777", "---31");
				showMsg("请求失败！");
			}
		}
	}

	public class GetCodeTask extends AsyncTask<String, String, String> {

		String result;

		@Override
		protected String doInBackground(String... params) {
			String mobile = params[0];
			result = HttpData.getCodeM(mobile);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					// The code is kept in code_get for the login request and put into the "code"
					// preferences editor, where it is saved once that editor is committed.
					if (errorCode.equals("SUCCESS")) {
						code_get = JSONUtils.getString(jsonObject,
								"verifyCode", "");
						editor.putString("code", code_get);
						showMsg(errorMsg);
					} else {
						showMsg(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showMsg("获取验证码失败");
			}
		}
	}

	public class LoginTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The device identifier fills two arguments of the request, and code_get, not the
			// typed text, is sent as the code.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String udid = tm.getDeviceId();
			return HttpData.LoginOrRegister(mobile, user_id, udid, recommend_no,
					udid, code_get);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在登录...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null response is a failure, and so is a response lacking error_code; any other
			// code shows the server's message.
			if (result == null) {
				showMsg("请求失败！");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					if (TextUtils.isEmpty(resultCode)) {
						showMsg("请求失败");
					} else if (resultCode.equals("SUCCESS")) {

						Log.i("FragmentHome",
								App.getInstance().getPoiid() + "====");
						// Clears the stored poiid and flag in App before the new user is stored.
						App.getInstance().setPoiid("");
						App.getInstance().setFlag(false);
						JSONArray modelArray = JSONUtils.getJSONArray(
								jsonObject, "model");
						// With an empty model array the screen stays open and nothing else
						// happens, even though the login reported success.
						if (modelArray.length() > 0) {
							UserBean bean = new UserBean()
									.parse(modelArray.optString(0));
							UserInfo.getInstance().setLoginUserInfo(bean);
							VegetablemarketJPushManager.getInstance()
									.startJPush();
							Intent intent = new Intent(
									"action_login_success");
							intent.putExtra("login", "success");
							// Three broadcasts tell other screens about the login and ask them to
							// refresh their home data and cart.
							sendBroadcast(intent);
							Intent in = new Intent(
									"action_fragmentnewhomepage_refrush");
							sendBroadcast(in);
							Intent intent2 = new Intent(
									NewPrimaryActivity.ACTION_ADDCART);
							sendBroadcast(intent2);
							if (flag != -1) {
								Log.i("tag", flag+"---flag");
								// Flags 0–3 open the order list with the flag as "order_state".
								// Values with no branch here, such as 13, only close the screen.
								if (flag == 0 || flag == 1 || flag == 2
										|| flag == 3) {
									Intent intent_all = new Intent(
											LoginActivity.this,
											NewMyOrderActivity.class);
									intent_all.putExtra("order_state", flag);
									startActivity(intent_all);
								} else if (flag == 4) {
									startActivity(new Intent(LoginActivity.this,
											NewMyWalletActivity.class));
								} else if (flag == 5) {
									startActivity(new Intent(LoginActivity.this,
											NewCouponActivity.class));
								} else if (flag == 6) {
									startActivity(new Intent(LoginActivity.this,
											ManageAddressActivity.class));
								} else if (flag == 7) {
									startActivity(new Intent(LoginActivity.this,
											MyFollowsActivity.class));
								} else if (flag == 8) {
									startActivity(new Intent(LoginActivity.this,
											SettingActivity.class));

								} else if (flag == 9) {
									showMsg("敬请期待");
								} else if (flag == 10) {
									startActivity(new Intent(LoginActivity.this,
											CaptureActivity.class));
								} else if (flag == 11) {
									new ApplyExpmanTask().execute();
								} else if (flag == 12) {
									Intent data = new Intent(
											LoginActivity.this,
											ChooseXiaoQuOrMarketActivity.class);
									data.putExtra("homeorshop", "home");
									startActivity(data);
								} else if (flag == 14) {
									startActivity(new Intent(LoginActivity.this,
											NewBuildAddressActivity.class));
								}else if (flag==15) {
									// Flag 15 returns result code 121 to the caller; the finish
									// below still runs for every flag.
									setResult(121);
								}else if (flag==16) {
									finish();
								}
							}
							finish();
							// Cleared after finish so a later login cannot reuse this code.
							code_get = "";
						}
					} else {
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					showMsg("请求失败！");
					e.printStackTrace();
				}
			}
		}
	}

}
