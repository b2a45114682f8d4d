/*
 * Lets the user apply to withdraw money from the wallet balance handed in through the launching
 * intent. initView shows the balance and wires a bottom picker dialog that writes the chosen bank
 * into bank_name. It also wires the confirm button, whose checks fill num, bank and card before
 * showDialogPayPassword opens the password dialog. That dialog's onOK starts DaicaiTixianTask with
 * those shared fields and the typed password, so the dialog must only open after validation has
 * run. The task posts the request off the main thread and closes the screen when error_code is
 * "SUCCESS"; otherwise it shows the server's error_msg or a generic failure.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.dialog.PayPwdDialog;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.PickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 提现
 * */
public class WithdrawCashTakeActivity extends BaseTakeActivity {
	private EditText cash_num;// 提现金额
	private EditText real_name;// 开户人姓名
	private EditText card_number;// 银行卡号
	private Dialog dialog;
	private TextView wallet_balance;
	private PayPwdDialog payPasswordDialog;
	private TextView bank_name;// 开户行

	// 余额
	private float balance;
	private PayPwdDialog.InputDialogListener inputDialogListener;
	private String bank;
	private String num;
	private static final String TAG = "WithdrawCashTakeActivity";
	private String card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_withdraw_cash);
		// The extra is a string parsed here. A missing or non-numeric value makes Float.valueOf
		// throw, so every launcher must pass a number such as "125.5".
		balance = Float.valueOf(getIntent().getStringExtra("balance"));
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
		initTitle("提现");
		cash_num = (EditText) findViewById(R.id.cash_num);
		real_name = (EditText) findViewById(R.id.real_name);
		bank_name = (TextView) findViewById(R.id.bank_name);
		card_number = (EditText) findViewById(R.id.card_number);
		wallet_balance = (TextView) findViewById(R.id.wallet_balance);
		wallet_balance.setText(ChrisLeeUtils.formatMoney(balance));
		cash_num.setHint("本次可提现" + ChrisLeeUtils.formatMoney(balance) + "元");

		findViewById(R.id.bank_name).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label gets the first bank before the picker opens, so closing the dialog
				// without scrolling still leaves a bank name to submit.
				bank_name.setText("中国建设银行");
				dialog = new Dialog(WithdrawCashTakeActivity.this, R.style.DialogPickerStyle);
				dialog.setCanceledOnTouchOutside(true);// 设置可以再外围取消

				// 得到加载view
				LayoutInflater layoutInflater = getLayoutInflater();
				View layout = layoutInflater.inflate(R.layout.activity_take_choosebank, null);
				dialog.setContentView(layout);
				dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
				dialog.setCanceledOnTouchOutside(true);// 点击外部 空白处取消
				final PickerView wheelView = (PickerView) layout.findViewById(R.id.choose_bank_take);
				List<String> data = new ArrayList<String>();
				// Ten passes add the six names in the same order, giving 60 entries; onSelect
				// reports only the text, so repeated entries yield the same bank name.
				for (int i = 0; i < 10; i++) {
					data.add("中国建设银行");
					data.add("中国银行");
					data.add("农业银行");
					data.add("中国工商银行");
					data.add("招商银行");
					data.add("交通银行");
				}
				wheelView.setData(data);
				wheelView.setOnSelectListener(new PickerView.onSelectListener() {
					@Override
					public void onSelect(String text) {
						// Only this label holds the choice; the confirm handler reads it back as
						// the bank sent to the server.
						bank_name.setText(text);
					}
				});

				dialog.show();
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay();
				// The width is applied after show(), making the bottom-anchored dialog span the
				// whole display width.
				android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
				p.width = d.getWidth(); // 宽度设置为屏幕宽度
				dialog.getWindow().setAttributes(p); // 设置生效
			}
		});
		// Checks run in this order and the first that fails stops the rest: empty amount, not a
		// number (e.g. a lone "."), above balance while at most 200, above 1200, below 30, above
		// balance, then name, then card.
		// With balance 100, 150 shows "钱包余额不足". With balance 1000, 20 shows the under-30 message.
		// An accepted amount is between 30 and 1200 and never exceeds the balance.
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				num = cash_num.getText().toString();
				if (TextUtils.isEmpty(num)) {
					showToast("请输入提现金额！");
				} else if (!num.matches("\\d+\\.?\\d*|\\.\\d+")) {
					showMsg("请输入正确的提现金额!");
				} else if (Float.valueOf(num) > balance && Float.valueOf(num) <= 200) {
					showMsg("钱包余额不足");
				} else if (Float.valueOf(num) > 1200) {
					showMsg("提现金额不能高于1200!");
					return;
				} else if (Float.valueOf(num) < 30) {
					showMsg("输入的提现金额不能低于30!");
					return;
				} else if (Float.valueOf(num) > balance) {
					showMsg("输入的提现金额大于钱包余额!");
					return;
				} else {
					String name = real_name.getText().toString();
					if (TextUtils.isEmpty(name)) {
						showToast("请输入开户人姓名！");
					} else if (name.length() <= 1) {
						showToast("姓名输入错误，请重新输入！");
					} else {
						bank = bank_name.getText().toString();
						card = card_number.getText().toString();
						if (TextUtils.isEmpty(card)) {
							showToast("请输入银行卡号！");
						} else if (!isBankCard(card)) {
							showMsg("请输入正确的银行卡号!");
						} else {
							// 弹出对话框
							showDialogPayPassword();

						}
					}
				}
			}
		});
	}

	private void showDialogPayPassword() {
		payPasswordDialog = new PayPwdDialog(WithdrawCashTakeActivity.this, R.style.mystyle, R.layout.dialog_pay_cashmoney, num, WithdrawCashTakeActivity.this);
		inputDialogListener = new PayPwdDialog.InputDialogListener() {
			@Override
			public void onOK(String text) {
				// The argument order must match the unpacking in doInBackground: user id, user
				// type "1", empty comment, bank, card, amount, password, name.
				new DaicaiTixianTask().execute(UserInfo.getInstance().getUserId(), "1", "", bank, card, num, text, real_name.getText().toString());
			}

		};
		// 设置按钮监听
		payPasswordDialog.setListener(inputDialogListener);
		payPasswordDialog.show();
	}

	/**
	 * Three forms must match the whole string. The first is 16 to 19 plain digits; the second is
	 * six digits, a space or dash, then 10 to 13 digits; the third is groups of 4, 4, 4 and 4 to 7
	 * digits split by spaces or dashes. "6222 0212 3456 7890" passes the third form, and a plain
	 * 15-digit run fails all three.
	 */
	private boolean isBankCard(String cardNo) {
		Pattern p = Pattern.compile("^\\d{16,19}$|^\\d{6}[- ]\\d{10,13}$|^\\d{4}[- ]\\d{4}[- ]\\d{4}[- ]\\d{4,7}$");
		Matcher m = p.matcher(cardNo);
		return m.matches();
	}

	private class DaicaiTixianTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String uid = params[0];
			String userType = params[1];
			String comment = params[2];
			String bank = params[3];
			String cardno = params[4];
			String amout = params[5];
			String zhifupwd = params[6];
			String username = params[7];
			// Runs on a worker thread; the returned response text reaches onPostExecute on the
			// main thread.
			return HttpData.tixianCash(uid, userType, comment, bank, cardno, amout, zhifupwd, username);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在申请提现...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty response, or text that is not JSON, counts as failure. A missing
			// error_code reads as "" and falls into the error_msg branch.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					if (errorCode.equals("SUCCESS")) {
						showMsg("申请提现成功,等待线下操作");
						// The screen closes only on success, so after a failure the filled form
						// stays for another try.
						finish();
					} else {
						String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					showMsg("申请提现失败!");
				}
			} else {
				showMsg("申请提现失败!");
			}
		}

	}
}
