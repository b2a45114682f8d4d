/*
 * Reads the order once in onCreate, shows the stall and the amount, and fetches the wallet balance
 * with GetBalanceTask. Wallet payment is a round trip: onClick starts WalletPayPasswordActivity
 * for REQUEST_WALLET_PAY. onActivityResult then either forwards the same order, amount and stall
 * to PayOkActivity and finishes, or, on result 117, reports the failure and fetches the balance
 * again.
 */
package com.calnerix.vegetablemarket.personpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.WalletPayPasswordActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;

/**
 * 当面付收银台: pays the order that PersonPayActivity made for a stall ("orderid",
 * "amount_payable", the stall's name "dianpuname"). The wallet pays through
 * WalletPayPasswordActivity and a paid order goes on to PayOkActivity; card and third-party
 * payment services are not available, choosing one leaves the order unpaid.
 */
public class CheckStandActivity extends BaseActivity {

	public static final String TAG = "CheckStandActivity";
	/**
	 * The request code onActivityResult checks, so results meant for other requests are ignored.
	 */
	private static final int REQUEST_WALLET_PAY = 1;

	private TextView tvBalance;
	private float amountPay;
	private String orderId;
	private String dianpuname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_stand);
		initTitle("收银台");
		Intent intent = getIntent();
		// Without the extra the amount is 0 and shows as the formatted zero.
		amountPay = intent.getFloatExtra("amount_payable", 0);
		orderId = intent.getStringExtra("orderid");
		dianpuname = intent.getStringExtra("dianpuname");
		((TextView) findViewById(R.id.tv_dianpu_name)).setText(dianpuname);
		((TextView) findViewById(R.id.tv_amount_payable)).setText("¥"
				+ ChrisLeeUtils.formatMoney(amountPay));
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		findViewById(R.id.rl_wallet_payment).setOnClickListener(this);
		findViewById(R.id.rl_weichat_payment).setOnClickListener(this);
		findViewById(R.id.rl_zhifubao_payment).setOnClickListener(this);
		findViewById(R.id.rl_union_payment).setOnClickListener(this);
		// The balance label is filled only if the reply succeeds; until then it keeps the layout's
		// text.
		new GetBalanceTask(tvBalance, "余额¥").execute(UserInfo.getInstance().getUserId());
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
		case R.id.rl_wallet_payment:
			// With no stored pay password the user is sent to set one first, and this click pays
			// nothing.
			if (TextUtils.isEmpty(UserInfo.getInstance().getPassword())) {
				showMsg("请先设置支付密码");
				startActivity(new Intent(this, ResetPayPasswordActivity.class));
			} else {
				Intent intent = new Intent(this, WalletPayPasswordActivity.class);
				intent.putExtra("classfrom", "CheckStandActivity");
				intent.putExtra("orderid", orderId);
				intent.putExtra("amountPay", amountPay);
				startActivityForResult(intent, REQUEST_WALLET_PAY);
			}
			break;
		case R.id.rl_weichat_payment:
		case R.id.rl_zhifubao_payment:
		case R.id.rl_union_payment:
			// Outside payment services are not available here: nothing is paid.
			showMsg("该支付方式暂不可用，订单未支付");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result of the wallet password screen is handled here.
		if (requestCode != REQUEST_WALLET_PAY) {
			return;
		}
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(this, PayOkActivity.class);
			intent.putExtra("amount_payable", amountPay);
			intent.putExtra("value", "WallPay");
			intent.putExtra("dianpuname", dianpuname);
			intent.putExtra("orderid", orderId);
			startActivity(intent);
			// Finishing keeps Back from returning to the checkout of an order that is already
			// paid.
			finish();
		} else if (resultCode == 117) {
			// Any other result code, such as a cancel, leaves the screen unchanged. A failure also
			// refreshes the balance label from the server.
			showMsg("支付失败，订单未支付");
			new GetBalanceTask(tvBalance, "余额¥").execute(UserInfo.getInstance().getUserId());
		}
	}
}
