/*
 * Resets the payment password in two steps, first sending a verification code by SMS and then
 * submitting the new password. Get-code checks for an 11-digit number, starts GetCodeTask and
 * begins a 60-second countdown. A Timer thread posts UPDATE messages to handler, which counts down
 * on the UI thread. GetCodeTask stores the returned verifyCode in the "reset" preferences, and
 * confirm compares the typed code against that stored value before zhuserTask sends the mobile
 * number, the 6-digit password and the code. count is shared by the timer thread, the handler and
 * the mobile-number watcher.
 */
package com.calnerix.vegetablemarket.personpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPayPasswordActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	public static final String TAG = "ResetPayPasswordActivity";

	private EditText editTextMobileNumber;
	private EditText editTextCode;
	private EditText editTextPasswd;
	private String mobile;
	private String password;
	private CheckBox ivLook;
	private Button buttonGetCode;
	private SharedPreferences sp;
	private String code;
	private String code_get;
	/**
	 * Seconds left in the resend countdown; it is decremented only by handler, and while it is
	 * above 0 the mobile watcher leaves the get-code button alone.
	 */
	private int count;
	/**
	 * Message "what" code used between the timer and handler; it is not related to the 60-second
	 * countdown length.
	 */
	private final int UPDATE = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pay_password);
		initTitle("重置支付密码");
		findViewById();
		initView();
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
	
	/**
	 * A no-argument overload of Activity's findViewById(int), so onCreate's call reaches this
	 * method, which binds the views and wires the listeners.
	 */
	public void findViewById(){
		editTextMobileNumber = (EditText) findViewById(R.id.editText_mobile);
		editTextCode = (EditText) findViewById(R.id.editText_code);
		editTextPasswd = (EditText) findViewById(R.id.editText_passwd);
		buttonGetCode = (Button) findViewById(R.id.button_getcode);
		ivLook = (CheckBox) findViewById(R.id.radiobutton_look);
		buttonGetCode.setOnClickListener(this);
		findViewById(R.id.button_confirm).setOnClickListener(this);
		ivLook.setOnCheckedChangeListener(this);
		editTextPasswd.setSelection(editTextPasswd.getText().toString().length());
		editTextMobileNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Stops typing in the number field from re-enabling the get-code button while a
				// countdown is running.
				if (ResetPayPasswordActivity.this.count>0) {
					return;
				}
				if (s.length()>0) {
					buttonGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_pay_confirm_orange));
					buttonGetCode.setClickable(true);
				}else{
					buttonGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.getcode));
					buttonGetCode.setClickable(false);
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
	
	
	public void initView(){
		// Must run before any click, because the confirm handler and GetCodeTask both use sp.
		sp = this.getSharedPreferences("reset", Context.MODE_PRIVATE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_getcode:
			if (!TextUtils.isEmpty(editTextMobileNumber.getText().toString())) {
				if (editTextMobileNumber.getText().toString().length()==11) {
					new GetCodeTask().execute(editTextMobileNumber.getText().toString());
					// count is set before the timer starts, so the first tick (delay 0) shows 60
					// and each later tick shows one less.
					count=60;
					final Timer timer = new Timer();
					buttonGetCode.setClickable(false);
					// ticks once per second to drive the countdown on the button
					timer.schedule(new TimerTask() {
						
						public void run() {
							// The timer thread only reads count and posts messages; the decrement
							// happens in handler on the main thread.
							if (count>=0) {
								handler. sendEmptyMessage(UPDATE);
							}
							// When the handler has brought count to 0, this final tick still posts
							// one message, which lets the handler restore the button, and then
							// stops the timer.
							if (count==0) {
								timer.cancel();
							}
						}
					}, 0, 1000);
				}else {
					showMsg("手机号码位数错误,请重新输入");
				}
			}else {
				showMsg("请输入手机号");
			}
			break;

		case R.id.button_confirm:
			if (TextUtils.isEmpty(editTextMobileNumber.getText().toString())) {
				showMsg("请输入手机号");
			} else if(editTextMobileNumber.getText().toString().length()!=11){
				showMsg("手机号码位数错误,请重新输入");
			}else if (TextUtils.isEmpty(editTextCode.getText().toString())) {
				showMsg("请输入验证码");
			}else if (!editTextCode.getText().toString().equals(sp.getString("resetcode", ""))) {
				showMsg("验证码不正确");
			}else if (TextUtils.isEmpty(editTextPasswd.getText().toString())) {
				showMsg("请输入密码");
			}else if (editTextPasswd.getText().toString().length()!=6) {
				showMsg("密码位数错误,请重新输入");
			}
			else {
				mobile = editTextMobileNumber.getText().toString();
				password = editTextPasswd.getText().toString();
				Log.i(TAG, mobile+"====");
				new zhuserTask().execute(mobile,password,editTextCode.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Checked shows the password as plain text and unchecked masks it; in both cases the
		// cursor is moved back to the end of the text.
		if (isChecked) {
			editTextPasswd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			if (!TextUtils.isEmpty(editTextPasswd.getText().toString())) {
				editTextPasswd.setSelection(editTextPasswd.getText()
						.toString().length());
			}
			
		} else {
			editTextPasswd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			if (!TextUtils.isEmpty(editTextPasswd.getText().toString())) {
				editTextPasswd.setSelection(editTextPasswd.getText()
						.toString().length());
			}
		}
	}

	
	Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case UPDATE: 
            	// With count 1 the text shows "1" and count drops to 0; the next message falls to
            	// the else branch, which restores the label and re-enables the button.
            	if (count>=1) {
					buttonGetCode.setText(count-- +"秒后重新获取");
				}else {
					buttonGetCode.setText("获取验证码");
					buttonGetCode.setClickable(true);
				}
                break;  
            default:  
                break;
            }
        }  
    };
    
    /**
     * Requests an SMS code for the number and keeps the server's verifyCode so the confirm step
     * can compare against it.
     */
    public class GetCodeTask extends AsyncTask<String, String, String>{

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
    		if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
			}else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					if (error_code.equals("SUCCESS")) {
						// commit writes synchronously, so the code is stored before the user can
						// press confirm; a failed request leaves any earlier code in place.
						code_get = JSONUtils.getString(jsonObject, "verifyCode", "");
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("resetcode",code_get);
						edit.commit();
					}else {
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
    }
    
    /**
     * Submits the mobile number, the new password and the code; only a "SUCCESS" reply closes the
     * screen.
     */
    public class zhuserTask extends AsyncTask<String, String, String>{

    	String result;
    	@Override
    	protected String doInBackground(String... params) {
    	 String mobile = params[0];
    	 String password = params[1];
    		result = HttpData.zhuser(mobile, password, params[2]);
    		Log.i("tag", result+"----重置---");
    		return result;
    	}
    	
    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
			}else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					// Any other error_code shows the server's error_msg and keeps the form so the
					// user can correct and retry.
					if (error_code.equals("SUCCESS")) {
						finish();
					}else {
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg(getResources().getString(R.string.net_exception));
				}
			}
    	}
    }
}
