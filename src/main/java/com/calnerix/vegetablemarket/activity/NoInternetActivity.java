/*
 * Shows a retry screen that, when tapped, tries again to fetch the cart's fees and moves on to
 * order confirmation if that works. Tapping the root layout starts GetMoneyTask. In the background
 * it turns the app-wide cart (App.getInstance().shopCartList) into a product string with
 * getProducts and hands it to HttpData.getMoney. A SUCCESS reply with a non-empty daicaifei copies
 * the cart into shList, opens ConfirmOrderActivity and closes this screen. Every other outcome
 * shows the no-internet tip through showToast, which reuses one static Toast shared by all
 * instances.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无网络 加载失败 界面
 */
public class NoInternetActivity extends BaseActivity {

	/**
	 * Replaced in onCreate by the "list" extra, then refilled from the cart before it is passed on
	 * to the next screen.
	 */
	private List<ShopCartBean> shList = new ArrayList<ShopCartBean>();
	public Context mContext = null;
	/**
	 * Static, so every instance and every showToast call share one Toast, one pair of timestamps
	 * and the last message shown.
	 */
	protected static Toast toast = null;
	private static long oneTime = 0;
	private static long twoTime = 0;
	private static String oldMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_internet);

		mContext = this;
		initTitle("");
		initSlidingMenu();
		// Unchecked cast of whatever was stored under "list"; putIntentToSelf and onPostExecute
		// put a List<ShopCartBean> there.
		shList = (List<ShopCartBean>) getIntent().getSerializableExtra("list");
		findViewById(R.id.rl_no_internet).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The two strings arrive in doInBackground as params[0] and params[1] and
						// are forwarded to HttpData.getMoney unchanged.
						new GetMoneyTask().execute("2", "");
					}
				});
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
	 * Builds one JSON object per cart item, holding product_id and count, with count sent as a
	 * string. The objects are joined by "%", so two items give "{...}%{...}". An empty cart
	 * returns "". An item whose put throws is logged and left out.
	 */
	private String getProducts() {
		String orderList = "";
		StringBuilder builder = new StringBuilder(orderList);
		int length = App.getInstance().shopCartList.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				ShopCartBean bean = App.getInstance().shopCartList.get(i);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("product_id", bean.getId());
					jsonObject.put("count", bean.getShopCount() + "");
					String str = jsonObject.toString();
					// 商品之间以 % 分隔，最后一个后面不加
					if (i < length - 1)
					{
						builder.append(str).append("%");
					} else {
						builder.append(str);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return builder.toString();
		}
		return "";
	}

	/**
	 * Copies the cart into shList and starts a new copy of this activity with that list. shList is
	 * cleared only when it already holds at least as many items as the cart. With 2 items already
	 * in shList and 3 in the cart, nothing is cleared and the extra carries 5 items.
	 */
	public void putIntentToSelf() {
		int length = App.getInstance().shopCartList.size();
		Intent intent = new Intent(NoInternetActivity.this,
				NoInternetActivity.class);
		if (shList.size() >= length) {
			shList.clear();
		}
		for (int i = 0; i < length; i++) {
			shList.add(App.getInstance().shopCartList.get(i));
		}
		intent.putExtra("list", (Serializable) shList);
		startActivity(intent);
	}

	/**
	 * 获取购物车相关费用（代菜费）
	 * 
	 */
	private class GetMoneyTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on the worker thread and reads the shared cart list there.
			String products = getProducts();
			String disMdoe = params[0];
			String promid = params[1];
			String infoResult = HttpData.getMoney(products, disMdoe, promid);
			return infoResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply, a reply that is not JSON, a non-SUCCESS error_code and an
			// empty daicaifei all end in the same tip.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						DecimalFormat df = new DecimalFormat(".00");
						String daicaifei = JSONUtils.getString(jsonObject,
								"daicaifei", "");
						Log.i("444", "daicaifei");
						if (!TextUtils.isEmpty(daicaifei)) {
							int length = App.getInstance().shopCartList.size();
							Intent intent = new Intent(NoInternetActivity.this,
									ConfirmOrderActivity.class);
							// Cleared first, so ConfirmOrderActivity receives exactly the current
							// cart and not the list this screen was started with.
							shList.clear();
							for (int i = 0; i < length; i++) {
								shList.add(App.getInstance().shopCartList.get(i));
							}
							intent.putExtra("list", (Serializable) shList);
							startActivity(intent);
							// Finishing removes this retry screen, so going back from confirmation
							// does not return here.
							finish();
						}else {
							//未取到代菜费时，弹吐丝
							showToast(mContext,
									mContext.getString(R.string.no_internet_tip));
							
						}
					} else {
						showToast(mContext,
								mContext.getString(R.string.no_internet_tip));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast(mContext,
							mContext.getString(R.string.no_internet_tip));
				}
			} else {
				showToast(mContext,
						mContext.getString(R.string.no_internet_tip));
			}

		}
	}

	/**
	 * Uses the application context so the static Toast does not keep this activity alive. On the
	 * first call the Toast is created and shown. After that, new text replaces the current text
	 * and is shown. The same text is shown again only if twoTime - oneTime is positive.
	 */
	public static void showToast(Context context, String newMsg) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), newMsg, Toast.LENGTH_SHORT);
			toast.show();
			oneTime = System.currentTimeMillis();
		} else {
			twoTime = System.currentTimeMillis();
			if (newMsg.equals(oldMsg)) {
				if (twoTime - oneTime > 0) {
					toast.show();
				}
			} else {
				oldMsg = newMsg;
				toast.setText(newMsg);
				toast.show();
			}
		}
		// Runs on both branches, so after the very first call oneTime holds twoTime's value (0
		// until a second call) and the time stored at creation is lost. On that first call oldMsg
		// is also left null, so a second call with the same text takes the "new text" branch.
		oneTime = twoTime;
	}

}
