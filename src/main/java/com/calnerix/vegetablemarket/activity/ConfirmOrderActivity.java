/*
 * Builds orders from a cart list passed in the intent and submits them. onCreate totals the goods
 * price, lists each line, fills the address from the user's stored default and asks the server for
 * the 代菜费 with GetMoneyTask; a different address is picked in AddressActivity and comes back
 * through onActivityResult. On confirm, SubmitOrderTask groups the cart by seller into one order
 * object each and posts them all in one call. On success it empties the app-wide cart and opens
 * PayDeskActivity with the returned order id and the goods total plus fee.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.shoppingcart.activity.PayDeskActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单: confirms the order of the old shopping cart ("list", the ShopCartBean items from
 * ShoppingCartActivity or NoInternetActivity). It shows the goods, the 代菜费 the server asks for
 * and the delivery address (chosen in AddressActivity), and submits one order per stall with
 * /user_order/addOrders; the order is then paid at PayDeskActivity.
 */
public class ConfirmOrderActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches to recognise the address picker's answer.
	 */
	private static final int REQUEST_ADDRESS = 20;
	/** 送货上门, the dispatch mode the cart is priced with */
	private static final String DISPATCH_MODE = "2";

	/**
	 * Replaced by the intent's list when one is given; otherwise it stays empty and the confirm
	 * button refuses to submit.
	 */
	private List<ShopCartBean> list = new ArrayList<ShopCartBean>();
	private TextView tvConsignee;
	private TextView tvAddress;
	private TextView tvGoodsMoney;
	private TextView tvDaicaifei;
	private TextView tvAllMoney;
	private EditText etComment;
	/**
	 * Sum of price times count over the list, computed once in onCreate.
	 */
	private float goodsMoney;
	/**
	 * Zero until GetMoneyTask parses a fee; the shown total and the amount handed to the pay desk
	 * use whatever value it holds at that moment.
	 */
	private float daicaifei;
	private String consignee;
	private String mobile;
	private String address;
	/**
	 * Sent in every order object; it starts as the user's default address and is replaced when
	 * another address is picked.
	 */
	private String addressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		initTitle("确认订单");
		List<ShopCartBean> extra = (List<ShopCartBean>) getIntent().getSerializableExtra("list");
		if (extra != null) {
			list = extra;
		}
		tvConsignee = (TextView) findViewById(R.id.tv_confirm_consignee);
		tvAddress = (TextView) findViewById(R.id.tv_confirm_address);
		tvGoodsMoney = (TextView) findViewById(R.id.tv_goods_money);
		tvDaicaifei = (TextView) findViewById(R.id.tv_daicaifei);
		tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
		etComment = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.ll_confirm_address).setOnClickListener(this);
		findViewById(R.id.btn_confirm_order).setOnClickListener(this);

		List<String> lines = new ArrayList<String>();
		for (ShopCartBean bean : list) {
			// The price must be empty, which counts as 0, or a string Float.parseFloat accepts.
			float price = TextUtils.isEmpty(bean.getPrice()) ? 0 : Float.parseFloat(bean.getPrice());
			// Example: price "3.5" with count 2 adds 7.0 to goodsMoney, and the line shows the
			// name, "x2" and 7.0 formatted as money.
			goodsMoney += price * bean.getShopCount();
			lines.add(bean.getShopName() + "  x" + bean.getShopCount() + "    ¥"
					+ ChrisLeeUtils.formatMoney(price * bean.getShopCount()));
		}
		((ListView) findViewById(R.id.lv_confirm_goods)).setAdapter(new ArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, lines));

		// the default address of the user
		UserInfo userInfo = UserInfo.getInstance();
		consignee = userInfo.getConsignee();
		mobile = userInfo.getShouHuoMobile();
		// The four parts are joined directly, with no separator between them.
		address = userInfo.getCityName() + userInfo.getCountyName()
				+ userInfo.getVillageName() + userInfo.getAddress();
		addressId = userInfo.getAddressId();
		showAddress();
		showMoney();
		new GetMoneyTask().execute();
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

	private void showAddress() {
		// An empty address is shown as a prompt, and the confirm button checks the same field.
		if (TextUtils.isEmpty(address)) {
			tvConsignee.setText("请选择收货地址");
			tvAddress.setText("");
		} else {
			tvConsignee.setText(consignee + "  " + mobile);
			tvAddress.setText(address);
		}
	}

	private void showMoney() {
		tvGoodsMoney.setText("¥" + ChrisLeeUtils.formatMoney(goodsMoney));
		tvDaicaifei.setText("¥" + ChrisLeeUtils.formatMoney(daicaifei));
		// The total is always the goods plus the fee as currently known.
		tvAllMoney.setText("¥" + ChrisLeeUtils.formatMoney(goodsMoney + daicaifei));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_confirm_address:
			startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_ADDRESS);
			break;
		case R.id.btn_confirm_order:
			// An empty cart is reported before the address is checked.
			if (list.isEmpty()) {
				showMsg("还没有选择要购买的菜品!");
			} else if (TextUtils.isEmpty(address)) {
				showMsg("请选择收货地址");
			} else {
				new SubmitOrderTask().execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick that carries data changes the address; backing out keeps the
		// previous one.
		if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
			// AddressActivity: 0 name, 1 mobile, 2 full address, 7 address id
			String[] add = data.getStringArrayExtra("address");
			// The array must hold at least eight entries, because index 7 is read.
			if (add != null) {
				consignee = add[0];
				mobile = add[1];
				address = add[2];
				addressId = add[7];
				showAddress();
			}
		}
	}

	/**
	 * The cart as the server's products text: {"product_id":"7","count":"2"}%{...}
	 */
	private String getProducts() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			ShopCartBean bean = list.get(i);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("product_id", bean.getId());
				// The count is sent as a string, not a number.
				jsonObject.put("count", bean.getShopCount() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The "%" goes only between entries, e.g. two lines give
			// {"product_id":"7","count":"2"}%{"product_id":"9","count":"1"} and a single line has
			// no "%".
			if (i > 0) {
				builder.append("%");
			}
			builder.append(jsonObject.toString());
		}
		return builder.toString();
	}

	/**
	 * The orders to submit, one per stall: user, market, stall, dispatch mode, address, comment
	 * and the stall's products.
	 */
	private String getOrderLists() throws JSONException {
		// Keyed by seller id in insertion order, so the orders come out in the order each stall
		// first appears in the cart.
		Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
		for (ShopCartBean bean : list) {
			JSONObject order = orders.get(bean.getSellerId());
			// The first item of a stall creates its order with the shared user, address and
			// comment fields; later items of that stall only add to its products. Example: cart
			// A1, B1, A2 gives [A{A1, A2}, B{B1}].
			if (order == null) {
				order = new JSONObject();
				order.put("user_id", UserInfo.getInstance().getUserId());
				order.put("market_id", bean.getMarketId());
				order.put("seller_id", bean.getSellerId());
				order.put("dispatch_mode", DISPATCH_MODE);
				order.put("address_id", addressId);
				order.put("consignee", consignee);
				order.put("mobile", mobile);
				order.put("address", address);
				order.put("comment", etComment.getText().toString());
				order.put("products", new JSONArray());
				orders.put(bean.getSellerId(), order);
			}
			JSONObject product = new JSONObject();
			product.put("product_id", bean.getId());
			product.put("count", bean.getShopCount() + "");
			order.getJSONArray("products").put(product);
		}
		// The serialised array of the per-stall order objects is the whole request text.
		return new JSONArray(orders.values()).toString();
	}

	/** 代菜费: the fee the server asks for the cart */
	private class GetMoneyTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Prices the whole cart with the DISPATCH_MODE delivery mode; the third argument is
			// sent empty.
			return HttpData.getMoney(getProducts(), DISPATCH_MODE, "");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null || result.isEmpty()) {
				// On failure the fee stays 0, so the total shown is the goods alone.
				showMsg(R.string.unstabitily_network);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
					String fee = JSONUtils.getString(jsonObject, "daicaifei", "");
					// A missing fee leaves daicaifei at 0 and the display unchanged.
					if (!TextUtils.isEmpty(fee)) {
						daicaifei = Float.parseFloat(fee);
						showMoney();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 提交订单, then to the pay desk with the new order */
	private class SubmitOrderTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在提交订单...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// A JSONException while building the orders becomes a null result, which
				// onPostExecute reports as a failed request.
				return HttpData.addOrders(getOrderLists());
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result == null || result.isEmpty()) {
				showMsg("请求失败！");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
					String orderId = JSONUtils.getString(jsonObject, "order_id", "");
					// the ordered goods leave the local cart
					App.getInstance().shopCartList.clear();
					// The cart counter is reset along with the list, so the cart shows no items.
					App.getInstance().buyNum = 0;
					Intent intent = new Intent(ConfirmOrderActivity.this, PayDeskActivity.class);
					intent.putExtra("isWaitPay", true);
					intent.putExtra("orderid_waitPay", orderId);
					// Passed as a float: the goods plus the fee as known when the reply arrives.
					intent.putExtra("amount_payable", goodsMoney + daicaifei);
					startActivity(intent);
					// Closing here means going back from the pay desk does not return to this
					// confirm screen.
					finish();
				} else {
					// The server's error_msg is shown as it is, even when empty.
					showMsg(JSONUtils.getString(jsonObject, "error_msg", ""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showMsg("请求失败！");
			}
		}
	}
}
