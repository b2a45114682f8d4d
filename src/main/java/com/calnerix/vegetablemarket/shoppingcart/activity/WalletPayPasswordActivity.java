/*
 * Collects a six-digit wallet payment password from a custom keyboard, submits it to one of two
 * payment requests, and reports the outcome to the calling screen through the activity result.
 * KeyboardUtil sends key presses to getKey through a static listener that is set in onCreate and
 * cleared in onDestroy. getKey adds each digit to numList and redraws the six boxes with
 * setPassword; when the sixth digit arrives it starts WalletPayTask or payOkXx, depending on the
 * "classfrom" extra. Both tasks finish with RESULT_OK on "SUCCESS", show the retry dialog for a
 * wrong password while attempts remain, and otherwise finish with result code 117.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.personpay.PayOkActivity;
import com.calnerix.vegetablemarket.personpay.ResetPayPasswordActivity;
import com.calnerix.vegetablemarket.shoppingcart.view.KeyboardUtil;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包支付
 */
public class WalletPayPasswordActivity extends BaseActivity implements
		KeyboardUtil.OnClickKeyListener {
	public static final String TAG = "WalletPayPasswordActivity";

	private KeyboardUtil keyboardUtil;
	/**
	 * Digits entered so far, one string each, never more than six because getKey drops any further
	 * digit; setPassword draws the boxes from this list.
	 */
	private ArrayList<String> numList = new ArrayList<String>();
	private TextView password1;
	private TextView password2;
	private TextView password3;
	private TextView password4;
	private TextView password5;
	private TextView password6;
	private RelativeLayout rLPasswdPay;
	/**
	 * Built by joining numList once it holds six entries, and reset to empty whenever a dialog
	 * button clears the entry.
	 */
	private String walletPassword = "";
	// 忘记密码alter
	private CommonDialog passwdDialog;

	/**
	 * Attempts left, shown in the wrong-password dialog title and reduced by either dialog button.
	 * Trace: a first wrong password shows 2, retry makes it 1; a second shows 1, retry makes it 0;
	 * a third finishes with result code 117.
	 */
	private int numEditPassword = 2;
	private TextView tvForgetPasswd;// 忘记密码
	private LinearLayout llPassword;
	/**
	 * Read from the "amountPay" extra with 0 as the default; only paySuccessNextStep uses it.
	 */
	private float amountPay;
	private String orderId;// 订单号
	private String orderId_not_face;// 第一次请求的订单号
	private String chooseCouponId;// 优惠券ID
	private String chooseTicket;// 优惠券金额
	/**
	 * Inflated once, added to rLPasswdPay by each task's onPreExecute and hidden again in its
	 * onPostExecute.
	 */
	private View view_loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_pay_password);
		// The listener field is static, so this instance registers itself here; onDestroy clears
		// it only if it still points to this instance, which keeps a newer instance's
		// registration.
		KeyboardUtil.clickKeyListener = this;
		
		keyboardUtil = new KeyboardUtil(this, this);
		// 弹出键盘
		keyboardUtil.showKeyboard();
		
		// With no extras, amountPay stays 0 and orderId stays null.
		if (getIntent().getExtras() != null) {
			amountPay = getIntent().getExtras().getFloat("amountPay", 0);
			orderId = getIntent().getExtras().getString("orderid");
			Log.i("tag", orderId + "---ppp---" + amountPay);
		}
		
		rLPasswdPay = (RelativeLayout) this.findViewById(R.id.rl_passwd);
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		llPassword = (LinearLayout) this.findViewById(R.id.password);
		password1 = (TextView) findViewById(R.id.password1);
		password2 = (TextView) findViewById(R.id.password2);
		password3 = (TextView) findViewById(R.id.password3);
		password4 = (TextView) findViewById(R.id.password4);
		password5 = (TextView) findViewById(R.id.password5);
		password6 = (TextView) findViewById(R.id.password6);
		tvForgetPasswd = (TextView) this.findViewById(R.id.tv_passwd_forget);
		tvForgetPasswd.setOnClickListener(this);
		initforgetPasswordDialog();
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


	@Override
	protected void onDestroy() {
		if (KeyboardUtil.clickKeyListener == this) {
			KeyboardUtil.clickKeyListener = null;
		}
		super.onDestroy();
	}


	private void initforgetPasswordDialog() {
		passwdDialog = new CommonDialog(
				WalletPayPasswordActivity.this, R.style.common_ios_dialog);
		passwdDialog.setConfirmBtnText("重新输入");
		passwdDialog.setCancelBtnText("忘记密码");
		passwdDialog.setCanceledOnTouchOutside(false);

		// Returning true consumes every key, including back, while the dialog is open, so the user
		// can only leave it with one of its two buttons.
		passwdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 不允许按后退键
				return true;
			}
		});
		passwdDialog.setTitleUnEnable();
		View.OnClickListener confirmClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 重新输入
				// Each button uses up one attempt before clearing the digits; setPassword then
				// blanks all six boxes.
				numEditPassword--;
				numList.clear();
				walletPassword = "";
				setPassword();
				passwdDialog.dismiss();
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 忘记密码
				passwdDialog.dismiss();
				numEditPassword--;
				// The reset screen opens on top, and this activity stays underneath with an empty
				// entry.
				startActivity(new Intent(WalletPayPasswordActivity.this,
						ResetPayPasswordActivity.class));
				numList.clear();
				walletPassword = "";
				setPassword();
				passwdDialog.dismiss();
			}
		};
		passwdDialog.setConfirmBtnListener(confirmClickListener);
		passwdDialog.setCancelBtnListener(cancelListener);
	}

	@Override
	public void getKey(int value) {
		// -3 closes the screen without setting a result, and -5 removes the last digit. Any other
		// value is cast to a char, so 49 becomes "1".
		if (value == -3) {
			WalletPayPasswordActivity.this.finish();
		} else if (value == -5) {// 删除
			if (numList.size() > 0) {
				numList.remove(numList.size() - 1);
				setPassword();
			}
		} else {// 输入数字
			String str = Character.toString((char) value);
			if (numList.size() < 6) {
				numList.add(str);
			} else {
				return;
			}
			setPassword();

			// A request starts only on the key that brings the count from five to six. Deleting
			// one digit and typing another submits again.
			if (numList.size() == 6) {
				walletPassword = "";
				for (int i = 0; i < numList.size(); i++) {
					walletPassword += numList.get(i);
				}
				// The "classfrom" extra picks the request. The PayDeskActivity branch sends the
				// order id, coupon id and user id from the intent and UserInfo; the
				// CheckStandActivity branch sends the orderId read in onCreate. With any other
				// value nothing is sent.
				if ("PayDeskActivity".equals(getIntent().getStringExtra(
						"classfrom"))) {
					orderId_not_face = getIntent().getStringExtra(
							"orderId_not_face");
					chooseCouponId = getIntent()
							.getStringExtra("chooseCouponId");
					chooseTicket = getIntent().getStringExtra("chooseTicket");
					new WalletPayTask()
							.execute(new String[] {
									orderId_not_face,
									chooseCouponId,
									walletPassword,
									UserInfo.getInstance().getUserId() });
				} else if ("CheckStandActivity".equals(getIntent()
						.getStringExtra("classfrom"))) {
					  new payOkXx().execute(new String[] { orderId,
							  walletPassword });
				}
			}
		}
	}

	/**
	 * Every box is cleared first so that a deleted digit's box goes blank. The sixth digit also
	 * hides llPassword, and each task's onPostExecute shows it again.
	 */
	private void setPassword() {
		password1.setText("");
		password2.setText("");
		password3.setText("");
		password4.setText("");
		password5.setText("");
		password6.setText("");

		for (int i = 0; i < numList.size(); i++) {
			switch (i) {
			case 0:
				password1.setText(numList.get(i));
				break;
			case 1:
				password2.setText(numList.get(i));
				break;
			case 2:
				password3.setText(numList.get(i));
				break;
			case 3:
				password4.setText(numList.get(i));
				break;
			case 4:
				password5.setText(numList.get(i));
				break;
			case 5:
				password6.setText(numList.get(i));
				llPassword.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * 钱包支付的AsyncTask
	 */
	private class WalletPayTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The parameter order is set by the PayDeskActivity branch of getKey: order id, coupon
			// id, password, user id.
			String order_id = params[0];
			String ticket_id = params[1];
			String password = params[2];
			String user_id = params[3];
			return HttpData.dadaPay(order_id, ticket_id, password,
					user_id);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rLPasswdPay, view_loading);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e(TAG, "result==" + result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if(llPassword.getVisibility() == View.GONE){
				llPassword.setVisibility(View.VISIBLE);
			}
			// A null or empty response shows the network error and leaves the screen open with the
			// six digits still held, so new digits are ignored until one is deleted.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					Log.e("tag", errorCode + "-------" + ",errorMsg="
							+ errorMsg);
					if (errorCode.equals("SUCCESS")) {// 支付成功
						Intent intent = new Intent();
						WalletPayPasswordActivity.this.setResult(RESULT_OK,
								intent);
						WalletPayPasswordActivity.this.finish();
					} else {// 支付失败
						showMsg(errorMsg);
						// A wrong password is recognised by the prefix of the server's message;
						// any other failure ends the screen with result code 117.
						if (errorMsg.startsWith("钱包密码不对")
								|| errorMsg.startsWith("支付密码错误")) {
							if (numEditPassword == 0) {
								Intent intent = new Intent();
								WalletPayPasswordActivity.this.setResult(
										117, intent);
								WalletPayPasswordActivity.this.finish();
							} else {
								passwdDialog.setTitle("支付密码不正确，你还可以输入"
										+ numEditPassword + "次。");
								passwdDialog.show();
							}

						} else {
							Intent intent = new Intent();
							WalletPayPasswordActivity.this.setResult(
									117, intent);
							WalletPayPasswordActivity.this.finish();

						}
					}
				} catch (JSONException e) {
					// A response that is not valid JSON also ends the screen with result code 117.
					Log.e(TAG, "异常：" + e.getMessage());
					Intent intent = new Intent();
					WalletPayPasswordActivity.this.setResult(
							117, intent);
					WalletPayPasswordActivity.this.finish();
				}
			} else {
				showMsg(R.string.net_exception);
			}
		}
	}

	/**
	 * Passes amountPay to PayOkActivity as "amount_payable" and closes this screen.
	 */
	private void paySuccessNextStep() {
		Intent intent = new Intent();
		intent.putExtra("amount_payable", amountPay);
		intent.setClass(WalletPayPasswordActivity.this, PayOkActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the forget-password link gets extra
		// handling here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_passwd_forget:
			// 忘记密码
			startActivity(new Intent(WalletPayPasswordActivity.this,
					ResetPayPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	// 收银台钱包支付的AsyncTask
	private class payOkXx extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// The parameter order is set by the CheckStandActivity branch of getKey: order id,
			// then password.
			String order_id = params[0];
			String password = params[1];
			Log.i("tag", order_id + "----" + "0000");
			return HttpData.PersonPayLinDanQianbao(order_id, password);

		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rLPasswdPay, view_loading);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if(llPassword.getVisibility() == View.GONE){
				llPassword.setVisibility(View.VISIBLE);
			}
			// The response is handled the same way as in WalletPayTask: success, wrong password
			// with retries, other failure, bad JSON and no response take the same paths.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					Log.e("tag", errorCode + "-------");
					if (errorCode.equals("SUCCESS")) {// 支付成功
						Intent intent = new Intent();
						WalletPayPasswordActivity.this.setResult(
								RESULT_OK,
								intent);
						WalletPayPasswordActivity.this.finish();
					} else {// 支付失败
						showMsg(errorMsg);
						if (errorMsg.startsWith("钱包密码不对")
								|| errorMsg.startsWith("支付密码错误")) {
							if (numEditPassword == 0) {
								Intent intent = new Intent();
								WalletPayPasswordActivity.this.setResult(
										117,
										intent);
								WalletPayPasswordActivity.this
										.finish();
							} else {
								passwdDialog.setTitle("支付密码不正确，你还可以输入"
										+ numEditPassword + "次。");
								passwdDialog.show();
							}

						} else {
							Intent intent = new Intent();
							WalletPayPasswordActivity.this.setResult(
									117, intent);
							WalletPayPasswordActivity.this.finish();

						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "异常：" + e.getMessage());
					Intent intent = new Intent();
					WalletPayPasswordActivity.this.setResult(
							117, intent);
					WalletPayPasswordActivity.this.finish();
				}
			} else {
				showMsg(R.string.net_exception);
			}
		}
	}
}
