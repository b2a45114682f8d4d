/*
 * Shows the amount to pay and the wallet balance, and gets the order id either from the intent or
 * by submitting a new order to the server. orderId is the shared state: it stays empty until
 * known, and the wallet button refuses to pay while it is empty. The wallet password screen's
 * result then decides whether the user moves on to the paid page or stays with a refreshed
 * balance.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.personpay.GetBalanceTask;
import com.calnerix.vegetablemarket.personpay.PayOkActivity;
import com.calnerix.vegetablemarket.personpay.ResetPayPasswordActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.MyHttpUri;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 收银台: pays an order. From OrderClosingActivity it first submits the order (the cart's
 * product_ids, dispatch mode, arrive time, address, coupons and comment); from the unpaid orders
 * ("isWaitPay") it pays the order "orderid_waitPay". The wallet pays through
 * WalletPayPasswordActivity and a paid order goes on to PayOkActivity. Card and third-party
 * payment services are not available: choosing one leaves the order unpaid.
 */
public class PayDeskActivity extends BaseActivity {

	public static final String TAG = "PayDeskActivity";
	private static final int REQUEST_WALLET_PAY = 1;

	private TextView tvAmountPayable;
	private TextView tvBalance;
	/**
	 * Read from the intent, 0 when absent; shown formatted and passed on to both the wallet and
	 * the paid screens.
	 */
	private float amountPay;
	/**
	 * Empty while buildOrder is still running and after it fails, which blocks payment.
	 */
	private String orderId = "";
	private String chooseCouponId;
	private String chooseTicket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_desk);
		initTitle("收银台");
		tvAmountPayable = (TextView) findViewById(R.id.tv_amount_payable);
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		findViewById(R.id.rl_wallet_payment).setOnClickListener(this);
		findViewById(R.id.rl_weichat_payment).setOnClickListener(this);
		findViewById(R.id.rl_zhifubao_payment).setOnClickListener(this);
		findViewById(R.id.rl_union_payment).setOnClickListener(this);

		Intent intent = getIntent();
		amountPay = intent.getFloatExtra("amount_payable", 0);
		chooseCouponId = intent.getStringExtra("chooseCouponId");
		chooseTicket = intent.getStringExtra("chooseTicket");
		tvAmountPayable.setText("¥" + ChrisLeeUtils.formatMoney(amountPay));
		// An unpaid order already exists, so its id is taken as is and no new order is submitted.
		if (intent.getBooleanExtra("isWaitPay", false)) {
			orderId = intent.getStringExtra("orderid_waitPay");
		} else {
			buildOrder(intent);
		}
		// Fetched independently of the order request, so the balance can show before the order id
		// is known.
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

	/**
	 * 提交订单: the order of OrderClosingActivity's goods; the reply's order_id is paid here.
	 */
	private void buildOrder(Intent intent) {
		RequestParams params = new RequestParams(HttpData.testUrl + MyHttpUri.NEW_BUILD_ORDERS);
		params.addBodyParameter("user_id", UserInfo.getInstance().getUserId());
		params.addBodyParameter("product_ids", intent.getStringExtra("product_ids"));
		params.addBodyParameter("dispatch_mode", intent.getStringExtra("dispatchMode"));
		params.addBodyParameter("dispatch_rule", intent.getStringExtra("arriveTime"));
		params.addBodyParameter("address_id", intent.getStringExtra("addressid"));
		// Only chooseTicket goes to the server here; chooseCouponId is just forwarded to the
		// wallet screen.
		params.addBodyParameter("discount_collection", chooseTicket);
		params.addBodyParameter("comment", intent.getStringExtra("comment"));
		showProgressDialog("", "正在提交订单...");
		// onFinished runs after success, error or cancel, so the progress dialog is closed in
		// every case.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "buildOrder result=" + result);
				try {
					JSONObject object = new JSONObject(result);
					// Any error_code other than SUCCESS shows the server's message and leaves
					// orderId empty.
					if ("SUCCESS".equals(JSONUtils.getString(object, "error_code", ""))) {
						orderId = JSONUtils.getString(object, "order_id", "");
						// the ordered goods have left the cart
						sendBroadcast(new Intent(NewPrimaryActivity.ACTION_ADDCART));
					} else {
						showMsg(JSONUtils.getString(object, "error_msg", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showMsg(R.string.net_exception);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_wallet_payment:
			// Checked in order: a missing order is reported first, then a missing pay password
			// sends the user to set one.
			if (TextUtils.isEmpty(orderId)) {
				showMsg("订单未提交成功，无法支付");
			} else if (TextUtils.isEmpty(UserInfo.getInstance().getPassword())) {
				showMsg("请先设置支付密码");
				startActivity(new Intent(this, ResetPayPasswordActivity.class));
			} else {
				Intent intent = new Intent(this, WalletPayPasswordActivity.class);
				intent.putExtra("classfrom", "PayDeskActivity");
				// Both extras carry the same id.
				intent.putExtra("orderId_not_face", orderId);
				intent.putExtra("orderid", orderId);
				// A null coupon id becomes an empty string, while chooseTicket is passed on as it
				// is, null included.
				intent.putExtra("chooseCouponId", chooseCouponId == null ? "" : chooseCouponId);
				intent.putExtra("chooseTicket", chooseTicket);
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
		if (requestCode != REQUEST_WALLET_PAY) {
			return;
		}
		// finish() removes the pay desk, so going back does not return to an order that is already
		// paid.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(this, PayOkActivity.class);
			intent.putExtra("amount_payable", amountPay);
			intent.putExtra("orderid", orderId);
			startActivity(intent);
			finish();
		} else if (resultCode == 117) {
			showMsg("支付失败，订单未支付");
			new GetBalanceTask(tvBalance, "余额¥").execute(UserInfo.getInstance().getUserId());
		}
	}
}
