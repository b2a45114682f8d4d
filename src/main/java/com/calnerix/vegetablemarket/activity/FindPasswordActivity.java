/*
 * Password-recovery screen. Typing exactly 11 characters into the phone field runs CheckUserTask,
 * and the code button runs GetCodeTask and starts a countdown that blocks new requests. The
 * countdown uses a Timer thread that posts messages to a Handler on the main thread, and the
 * Handler changes the button and decreases count. The next button checks the fields and compares
 * the entered code with code_get, the code the server sent back.
 */
package com.calnerix.vegetablemarket.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {

	private EditText phone_et;
	private EditText code_et;
	private Button code_bn;
	private Button next_bn;
	private EditText pwd_et;
	private EditText pwd2_et;

	private String mobile;
	private String code;
	/**
	 * Seconds left in the countdown; greater than zero while a code request is in progress, shared
	 * by onClick, the timer thread and the handler.
	 */
	private int count;
	private final int UPDATE = 60;
	/**
	 * Verification code returned by GetCodeTask; null until a request succeeds.
	 */
	private String code_get;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		initTitle("找回密码");
		action_right.setVisibility(View.GONE);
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
		code_bn = (Button) findViewById(R.id.code_tv);
		next_bn = (Button) findViewById(R.id.next_bn);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		pwd2_et = (EditText) findViewById(R.id.pwd2_et);

		code_bn.setOnClickListener(this);
		next_bn.setOnClickListener(this);
		phone_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires each time the text becomes exactly 11 characters long, so deleting and
				// retyping a digit sends another check.
				if (s.toString().length() == 11) {
					new CheckUserTask().execute(s.toString());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read before the switch so both buttons check the same phone value.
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
			if (TextUtils.isEmpty(pwd_et.getText().toString())) {
				showMsg("请输入你的新密碼：");
				return;
			}
			if (TextUtils.isEmpty(pwd2_et.getText().toString())) {
				showMsg("请再次输入密碼");
				return;
			}
			if (!pwd_et.getText().toString().equals(pwd2_et.getText().toString())) {
				showMsg("两次输入的密码不一致");
				return;
			}
			// Before any code is received code_get is null, so equals returns false and every
			// entered code is rejected.
			if (!code.equals(code_get)) {
				showMsg("验证码不正确");
				return;
			}

			break;

		case R.id.code_tv:
			if (TextUtils.isEmpty(mobile)) {
				showMsg("请输入手机号");
				return;
			}
			// A running countdown ignores repeated taps.
			if (count > 0) {
				return;
			}
			new GetCodeTask().execute(mobile);
			// Set before scheduling: with delay 0 and period 1000 ms, ticks show 60 down to 1 once
			// a second, and when count reaches 0 a tick resets the button and cancels the timer.
			count = 60;
			final Timer timer = new Timer();
			code_bn.setClickable(false);
			code_bn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_all_radiu));
			// 每秒刷新一次倒计时，计数归零后停止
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
			break;

		default:
			break;
		}

	}

	/**
	 * Created on the main thread, so handleMessage can change the button while the timer runs on
	 * its own thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:
				if (count >= 1) {
					// Post-decrement shows the current value, then lowers it; e.g. 60 shows "60秒"
					// and leaves 59.
					code_bn.setText(String.valueOf(count--) + "秒");
				} else {
					code_bn.setText("发送验证码");
					code_bn.setClickable(true);
					code_bn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_all_radiu));
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 判断该用户是否注册的类
	 * 
	 */
	public class CheckUserTask extends AsyncTask<String, String, String> {
		String result;

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the 11-character phone text from the watcher.
			result = HttpData.checkUserIsExist(params[0]);
			return result;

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
				String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
				if (errorCode.equals("SUCCESS")) {
					String exist_flag = JSONUtils.getString(jsonObject, "exist_flag", "");
					// A SUCCESS reply with exist_flag "0" shows no message; other error codes show
					// the server message.
					if (exist_flag.equals("0")) {
					}
				} else {
					showMsg(errorMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取手机验证码的类
	 * 
	 */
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
			if (result == null || result.isEmpty()) {
				showMsg("获取验证码失败");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
				String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
				if (errorCode.equals("SUCCESS")) {
					// A reply without verifyCode stores "", and an empty code is rejected earlier
					// by the isEmpty check, so no entered code can match.
					code_get = JSONUtils.getString(jsonObject, "verifyCode", "");
					showMsg(errorMsg);
				} else {
					showMsg(errorMsg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
