/*
 * Registers a user by mobile number and SMS code, then sets a six-digit pay password. Typing an
 * 11-digit number runs CheckUserTask, which sets exist_flag and makes both buttons refuse a
 * registered number. The code button starts GetCodeTask and a 60-second countdown, driven by a
 * Timer that posts to the handler, and a countdown saved in the "code" preferences is resumed on
 * entry. Registering compares the typed code with the one the server returned, then RegisterTask
 * calls the login-or-register service, and SetPasswordTask sets the password, broadcasts the login
 * and opens the screen the flag names.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.zxing.activity.CaptureActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: a new user registers with the mobile number, the SMS verification code and a six-digit
 * wallet pay password. Opened from LoginActivity with the same "flag" and "newtime" extras; once
 * registered the user is logged in and the screen the flag names is opened, as after a login.
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * Message id for the countdown handler; it is an id, not a number of seconds.
	 */
	private final int UPDATE = 60;

	private EditText phone_et;
	private EditText code_et;
	private EditText pwd_et;
	private EditText pwd2_et;
	private EditText invite_code;
	private Button code_bn;
	private Button register_bn;

	/**
	 * -1 when the extra is absent, which matches no branch of openFlagScreen.
	 */
	private int flag;
	/**
	 * Time the caller passed; its difference from the saved "oldtime" gives the seconds already
	 * used of a saved countdown.
	 */
	private long newtime;
	/**
	 * Seconds left on the countdown; while it is above zero the code button does nothing. The
	 * handler decrements it on the UI thread.
	 */
	private int count;
	private String mobile;
	private String password;
	/**
	 * Code returned by the server or restored from preferences; registering is refused unless the
	 * typed code equals it.
	 */
	private String code_get;
	/**
	 * "1" marks the typed number as already registered; it is cleared on every edit until
	 * CheckUserTask answers again.
	 */
	private String exist_flag = "";
	private SharedPreferences pref_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initTitle("注册");
		pref_code = App.getContext().getSharedPreferences("code",
				Context.MODE_PRIVATE);
		flag = getIntent().getIntExtra("flag", -1);
		newtime = getIntent().getLongExtra("newtime", 0l);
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

	private void initView() {
		phone_et = (EditText) findViewById(R.id.phone_et);
		code_et = (EditText) findViewById(R.id.code_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		pwd2_et = (EditText) findViewById(R.id.pwd2_et);
		invite_code = (EditText) findViewById(R.id.invite_code);
		code_bn = (Button) findViewById(R.id.code_tv);
		register_bn = (Button) findViewById(R.id.register_bn);
		code_bn.setOnClickListener(this);
		register_bn.setOnClickListener(this);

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
				// Cleared first, so a number changed after a positive check is not blocked by the
				// old answer.
				exist_flag = "";
				// Only a full 11-character number is checked, and every edit that leaves 11
				// characters starts another check.
				if (s.toString().trim().length() == 11) {
					new CheckUserTask().execute(s.toString().trim());
				}
			}
		});

		// The countdown that LoginActivity saved when it was left goes on here, for the same
		// mobile ("oldtime", "count" and "mobile" of the "code" preferences).
		long oldtime = pref_code.getLong("oldtime", 0);
		// Both times must be set; a 0 from either means there is no countdown to resume.
		if (oldtime != 0 && newtime != 0) {
			// Example: a saved count of 60 with 25 s passed resumes at 35 s; with 70 s passed, 60
			// - 70 is not above zero and nothing is restored.
			int passed = (int) ((newtime - oldtime) / 1000);
			if (passed >= 0 && pref_code.getInt("count", 0) - passed > 0) {
				phone_et.setText(pref_code.getString("mobile", ""));
				code_get = pref_code.getString("code", "");
				startCountdown(pref_code.getInt("count", 0) - passed);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Read for every click, so both the code button and the register button see the current
		// number.
		mobile = phone_et.getText().toString().trim();
		switch (v.getId()) {
		case R.id.code_tv:
			if (TextUtils.isEmpty(mobile)) {
				showMsg("请输入手机号");
				return;
			}
			if (mobile.length() != 11) {
				showMsg("手机号码位数错误,请重新输入");
				return;
			}
			if ("1".equals(exist_flag)) {
				showMsg("该手机号已注册，请直接登录");
				return;
			}
			// Ignored without a message while a countdown is running.
			if (count > 0) {
				return;
			}
			new GetCodeTask().execute(mobile);
			// The countdown starts at once, whether or not the code request later succeeds.
			startCountdown(60);
			break;
		case R.id.register_bn:
			String code = code_et.getText().toString();
			password = pwd_et.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				showMsg("请输入手机号");
			} else if (mobile.length() != 11) {
				showMsg("手机号码位数错误,请重新输入");
			} else if ("1".equals(exist_flag)) {
				showMsg("该手机号已注册，请直接登录");
			} else if (TextUtils.isEmpty(code)) {
				showMsg("请输入验证码");
			} else if (TextUtils.isEmpty(code_get)) {
				showMsg("请先获取验证码");
			} else if (!code.equals(code_get)) {
				showMsg("验证码不正确");
			} else if (password.length() != 6) {
				showMsg("请输入6位支付密码");
			} else if (!password.equals(pwd2_et.getText().toString())) {
				showMsg("两次输入的密码不一致");
			} else {
				new RegisterTask().execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Counts down from the given seconds on the code button, which stays disabled meanwhile.
	 */
	private void startCountdown(int seconds) {
		// count is set before the first tick (delay 0), so that tick already posts an update with
		// the full value.
		count = seconds;
		code_bn.setClickable(false);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer thread only posts messages, and the handler does the decrementing and
				// text changes on the UI thread. Once the timer sees count at zero it posts one
				// last update, which restores the button, and then cancels itself.
				if (count >= 0) {
					handler.sendEmptyMessage(UPDATE);
				}
				if (count <= 0) {
					timer.cancel();
				}
			}
		}, 0, 1000);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:
				if (count >= 1) {
					// The current value is shown and then decremented, so a 60-second run shows 60
					// down to 1 and the next tick restores the button.
					code_bn.setText("重新获取(" + count-- + "s)");
				} else {
					code_bn.setText("获取验证码");
					code_bn.setClickable(true);
				}
				break;
			}
		}
	};

	/**
	 * Opens the screen that the flag of LoginActivity names, as LoginActivity does after a login.
	 */
	private void openFlagScreen(UserBean bean) {
		// Flags 0 to 3 open the order list with that order_state; flag 15 only sets result 121 for
		// the caller; 9, 13 and any value not listed open nothing.
		if (flag >= 0 && flag <= 3) {
			Intent intent_all = new Intent(this, NewMyOrderActivity.class);
			intent_all.putExtra("order_state", flag);
			startActivity(intent_all);
		} else if (flag == 4) {
			startActivity(new Intent(this, NewMyWalletActivity.class));
		} else if (flag == 5) {
			startActivity(new Intent(this, NewCouponActivity.class));
		} else if (flag == 6) {
			startActivity(new Intent(this, ManageAddressActivity.class));
		} else if (flag == 7) {
			startActivity(new Intent(this, MyFollowsActivity.class));
		} else if (flag == 8) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (flag == 10) {
			startActivity(new Intent(this, CaptureActivity.class));
		} else if (flag == 11) {
			// The login reply already holds the courier state that LoginActivity asks for.
			String expressman = bean.getExpressman_flag();
			// "9" opens the courier home; otherwise the apply screen opens, with apply "1" when
			// the state is "1" and "0" for any other state.
			if ("9".equals(expressman)) {
				startActivity(new Intent(this, TakeHomeActivity.class));
			} else {
				Intent applyIntent = new Intent(this, ApplyHandOuterActivity.class);
				applyIntent.putExtra("apply", "1".equals(expressman) ? "1" : "0");
				startActivity(applyIntent);
			}
		} else if (flag == 12) {
			Intent data = new Intent(this, ChooseXiaoQuOrMarketActivity.class);
			data.putExtra("homeorshop", "home");
			startActivity(data);
		} else if (flag == 14) {
			startActivity(new Intent(this, NewBuildAddressActivity.class));
		} else if (flag == 15) {
			setResult(121);
		}
	}

	/**
	 * 判断该手机号是否已注册 (exist_flag "1": registered)
	 */
	public class CheckUserTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpData.checkUserIsExist(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null || result.isEmpty()) {
				showMsg("请求失败！");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
				if (errorCode.equals("SUCCESS")) {
					// A missing exist_flag reads as empty, which counts as not registered.
					exist_flag = JSONUtils.getString(jsonObject, "exist_flag", "");
					if ("1".equals(exist_flag)) {
						showMsg("该手机号已注册，请直接登录");
					}
				} else {
					showMsg(JSONUtils.getString(jsonObject, "error_msg", ""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取手机验证码 (the code comes back as verifyCode)
	 */
	public class GetCodeTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpData.getCodeM(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null || result.isEmpty()) {
				showMsg("获取验证码失败");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
				String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
				if (errorCode.equals("SUCCESS")) {
					// Kept in memory and in the "code" preferences, from which a later entry to
					// this screen can restore it.
					code_get = JSONUtils.getString(jsonObject, "verifyCode", "");
					pref_code.edit().putString("code", code_get).commit();
				}
				// error_msg is shown for success and failure alike.
				showMsg(errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 注册: /user/login registers the new mobile with its code and logs the user in; the pay
	 * password is then set with /user/setPassword.
	 */
	public class RegisterTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在注册...");
		}

		@Override
		protected String doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The device id fills two arguments of the call, and the second argument is passed
			// empty.
			String udid = tm.getDeviceId();
			return HttpData.LoginOrRegister(mobile, "", udid,
					invite_code.getText().toString(), udid, code_et.getText().toString());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only null is caught here; an empty reply fails to parse and ends in the catch with
			// 注册失败.
			if (result == null) {
				dismissProgressDialog();
				showMsg("请求失败！");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultCode = JSONUtils.getString(jsonObject, "error_code", "");
				if (resultCode.equals("SUCCESS")) {
					JSONArray modelArray = JSONUtils.getJSONArray(jsonObject, "model");
					if (modelArray != null && modelArray.length() > 0) {
						// The first model entry becomes the logged-in user before the password is
						// set.
						UserBean bean = new UserBean().parse(modelArray.optString(0));
						UserInfo.getInstance().setLoginUserInfo(bean);
						// This returns without closing the progress dialog, which stays up until
						// SetPasswordTask finishes.
						new SetPasswordTask(bean).execute(bean.getId(), password);
						return;
					}
					showMsg("注册失败");
				} else {
					showMsg(JSONUtils.getString(jsonObject, "error_msg", ""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showMsg("注册失败");
			}
			// Reached on every failure path, so the dialog is closed whenever SetPasswordTask is
			// not started.
			dismissProgressDialog();
		}
	}

	/**
	 * Sets the new user's pay password, then announces the login and opens the flag's screen.
	 */
	public class SetPasswordTask extends AsyncTask<String, String, String> {

		private UserBean bean;

		SetPasswordTask(UserBean bean) {
			this.bean = bean;
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpData.setPassword(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			try {
				if (result != null && JSONUtils.getString(new JSONObject(result),
						"error_code", "").equals("SUCCESS")) {
					UserInfo.getInstance().setPassword(password);
					showMsg("注册成功");
				} else {
					// A failed password call still counts as a registration, and the user stays
					// logged in.
					showMsg("注册成功，支付密码设置失败，请在钱包中设置");
				}
			} catch (JSONException e) {
				// A reply that is not JSON shows no message, but the login steps below still run.
				e.printStackTrace();
			}
			// Everything from here runs whatever the password result was: the app state is reset,
			// push is started, and four broadcasts tell other screens about the login.
			App.getInstance().setPoiid("");
			App.getInstance().setFlag(false);
			VegetablemarketJPushManager.getInstance().startJPush();
			Intent intent = new Intent("action_login_success");
			intent.putExtra("login", "success");
			sendBroadcast(intent);
			sendBroadcast(new Intent("action_fragmentnewhomepage_refrush"));
			sendBroadcast(new Intent(NewPrimaryActivity.ACTION_ADDCART));
			sendBroadcast(new Intent("refreshPersonalFragment"));
			// For flag 15 the result is set just before finish, so the caller receives 121.
			openFlagScreen(bean);
			finish();
		}
	}
}
