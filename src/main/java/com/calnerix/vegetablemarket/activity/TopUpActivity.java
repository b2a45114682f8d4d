package com.calnerix.vegetablemarket.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.personpay.GetBalanceTask;
import com.calnerix.vegetablemarket.user.UserInfo;

/**
 * 充值: tops up the wallet, opened from MyWalletActivity. It shows the balance, takes an amount
 * (50, 100, 200 or one typed in) and a payment channel. The channels are card and third-party
 * payment services, which the app cannot reach: the top-up answers that nothing was paid, and the
 * balance stays as it was.
 */
public class TopUpActivity extends BaseActivity {

	private TextView tvBalance;
	private EditText etTopUpNum;
	private RadioGroup rgTopUpWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_up);
		initTitle("充值");
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		etTopUpNum = (EditText) findViewById(R.id.top_up_num);
		rgTopUpWay = (RadioGroup) findViewById(R.id.rg_top_up_way);
		findViewById(R.id.top_up_fifty).setOnClickListener(this);
		findViewById(R.id.top_up_hundred).setOnClickListener(this);
		findViewById(R.id.top_up_twohundred).setOnClickListener(this);
		findViewById(R.id.btn_top_up).setOnClickListener(this);
		new GetBalanceTask(tvBalance, "¥") {
			@Override
			protected void onPostExecute(String result) {
				if (result == null || result.isEmpty()) {
					showMsg(R.string.unstabitily_network);
				}
				super.onPostExecute(result);
			}
		}.execute(UserInfo.getInstance().getUserId());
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
		case R.id.top_up_fifty:
			setAmount("50");
			break;
		case R.id.top_up_hundred:
			setAmount("100");
			break;
		case R.id.top_up_twohundred:
			setAmount("200");
			break;
		case R.id.btn_top_up:
			String amount = etTopUpNum.getText().toString().trim();
			float money = 0;
			try {
				money = Float.parseFloat(amount);
			} catch (NumberFormatException e) {
			}
			if (TextUtils.isEmpty(amount) || money <= 0) {
				showMsg("请输入充值金额");
			} else if (rgTopUpWay.getCheckedRadioButtonId() == -1) {
				showMsg("请选择支付方式");
			} else {
				// 银联 and 微信 are outside payment services that are not available here.
				showMsg("该支付方式暂不可用，充值未完成");
			}
			break;
		default:
			break;
		}
	}

	private void setAmount(String amount) {
		etTopUpNum.setText(amount);
		etTopUpNum.setSelection(amount.length());
	}
}
