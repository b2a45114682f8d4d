/*
 * Shows a bottom popup for choosing a processing option and a quantity for one item in a shared
 * list, then sends the new quantity to the server. The constructor inflates the layout, splits
 * optStr on '|' into options with the first one preselected, and connects the buttons to onClick.
 * Confirming starts PlusMinusCatGoodAsyncTask with the item's id and count. On success the task
 * stores the returned count in the bean, and when that count is "0" it starts DelCatGoodAsyncTask
 * to remove the item. Both success paths call the static joinCart and broadcast ACTION_ADDCART.
 */
package com.calnerix.vegetablemarket.primary.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.VegetailDetailOptionAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.CaipinListBean;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBuyVegetableByOptionPopUpWindow implements
		PopupWindow.OnDismissListener, View.OnClickListener {
	private static final String TAG = "";
	private PopupWindow popupWindow;
	private Context context;
	private ImageButton addImageButton, reduceImageButton;
	private TextView numTextView, nameTextView;
	private String caipinName, caipinPrivce, caipinWeight, caipinId;
	private int count;
	private String url;
	private String sellerId;// 卖家id
	private String sellerName;// 卖家名称
	private String sellerPhone;// 卖家电话
	private String sellerNo;// 卖家编号
	private String optStr;// 商品可选加工方式
	private HorizontalListView optHorizontalListView;
	private String chooseOpt;
	private Button sure;
	private VegetailDetailOptionAdapter optionAdapter;
	/**
	 * Shared with the caller: the constructor replaces it with the list passed in, and position
	 * selects the bean whose id is sent and whose count is written back after the reply.
	 */
	private List<CaipinListBean> beanlist = new ArrayList<CaipinListBean>();
	private int position;
	private boolean isHave = false;
	private SharedPreferences pref;
	private String marketId;

	public NewBuyVegetableByOptionPopUpWindow(Context context, String url,
			String caipinName, String caipinPrice, String caipinWeight,
			String caipinId, int count, String optStr, String sellerId,
			String sellerName, String sellerPhone, String sellerNo,
			List<CaipinListBean> beanlist, int position) {

		this.context = context;
		this.caipinName = caipinName;
		this.caipinPrivce = caipinPrice;
		this.caipinWeight = caipinWeight;
		this.caipinId = caipinId;
		this.count = count;
		Log.e("TAG", "popCount==" + String.valueOf(count));
		this.url = url;
		this.sellerId = sellerId;
		this.sellerName = sellerName;
		this.sellerPhone = sellerPhone;
		this.sellerNo = sellerNo;
		this.optStr = optStr;
		this.beanlist = beanlist;
		this.position = position;
		
		pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
		marketId = App.getInstance().getMarketId();

		// 获取LayoutInflater实例
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// 把XML定义的View转换成View对象
		View contentView = layoutInflater.inflate(
				R.layout.popuowindow_new_buy_option, null);
		optHorizontalListView = (HorizontalListView) contentView
				.findViewById(R.id.opt_gallery);

		// The '|' is escaped because split takes a regular expression. An empty optStr yields a
		// single empty option, which later makes confirming show the toast.
		String[] optArr = this.optStr.split("\\|");
		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < optArr.length; i++) {
			list.add(optArr[i]);
		}
		optionAdapter = new VegetailDetailOptionAdapter(list, context);
		optHorizontalListView.setAdapter(optionAdapter);
		optHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This position is the clicked option index; it hides the field of the same name
				// that selects the item in beanlist.
				chooseOpt = list.get(position);
				optionAdapter.setSelectIndex(position);
				optionAdapter.notifyDataSetChanged();
			}
		});
		// Preselecting index 0 keeps chooseOpt and the highlighted option in step before the user
		// clicks anything.
		optionAdapter.setSelectIndex(0);
		optionAdapter.notifyDataSetChanged();
		chooseOpt = list.get(0);

		sure = (Button) contentView.findViewById(R.id.pop_sure);
		sure.setOnClickListener(this);

		contentView.findViewById(R.id.pop_close).setOnClickListener(this);
		addImageButton = (ImageButton) contentView
				.findViewById(R.id.pop_vegetable_add);
		reduceImageButton = (ImageButton) contentView
				.findViewById(R.id.pop_vegetable_subtract);

		addImageButton.setOnClickListener(this);
		reduceImageButton.setOnClickListener(this);

		numTextView = (TextView) contentView
				.findViewById(R.id.pop_vegetable_num);
		numTextView.setText(String.valueOf(this.count));

		// Full width with content height makes the popup a bottom sheet; the transparent
		// background lets the area around the layout show through.
		popupWindow = new PopupWindow(contentView,
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

		nameTextView = (TextView) contentView.findViewById(R.id.pop_name_text);
		nameTextView.setText(caipinName);
		
	}

	/**
	 * 显示弹出窗口
	 */
	public void showAsDropDown(View parent) {
		// Despite its name, this shows the popup at the bottom of the parent's window rather than
		// below parent. Focusable and outside-touchable are set after showing, so update() is
		// needed to apply them.
		this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();

	}

	/**
	 * Context must be an Activity, or the casts throw ClassCastException; 1.0 means fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Restores full window opacity only when the popup is closed through this method, because
	 * onDismiss does nothing.
	 */
	public void dismiss() {
		this.popupWindow.dismiss();
		backgroundAlpha(1.0f);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pop_close:
			dismiss();
			break;

		case R.id.pop_vegetable_subtract:
			// The count stops at zero. A zero count can still be confirmed, and if the server then
			// returns "0" the item is deleted.
			if (count != 0) {
				count--;
				numTextView.setText("" + count);
			}
			break;
		case R.id.pop_vegetable_add:
			count++;
			numTextView.setText("" + count);
			break;
		case R.id.pop_sure:
			if (count < 0) {

			} else {
				// chooseOpt is empty only when the selected option string is empty. The break
				// skips the dismiss() call below it.
				if (chooseOpt.isEmpty()) {
					Toast.makeText(context, "请选择加工方式", Toast.LENGTH_SHORT).show();
					// 未选择加工方式时保持弹窗
					break;
				} else {
					Log.e("", "count===" + count);
					// Sends the item id and the absolute count, not a change amount. The user id
					// is passed as a third parameter, but doInBackground reads it again from
					// UserInfo.
					new PlusMinusCatGoodAsyncTask().execute(beanlist.get(
							position).getId(), String.valueOf(count),
							UserInfo.getInstance().getUserId());
				}
			}
			// The popup closes right after the request starts, so the result arrives through a
			// toast, joinCart and the broadcast after the popup is gone.
			dismiss();
			break;

		default:
			break;
		}
	}

	public static BuyCallBack callBack;

	public interface BuyCallBack {
		public void buyCallBack(int count);
	}

	/**
	 * Static, so a single listener is shared by every popup; it must be assigned before any
	 * request succeeds, because both success paths call it.
	 */
	public static JoinCart joinCart;

	public interface JoinCart {
		public void refrushVegetables(List<CaipinListBean> beans);
	}

	@Override
	public void onDismiss() {

	}

	/**
	 * 增减购物车商品
	 */
	public class PlusMinusCatGoodAsyncTask extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String product_id = params[0];
			String count = params[1];
			// Coordinates come from the "lonandlatitude" preferences, not the "market" preferences
			// read in the constructor; a missing key is sent as an empty string.
			SharedPreferences pref = context.getSharedPreferences(
					"lonandlatitude", Context.MODE_PRIVATE);
			return HttpData.plusMinusCatGood(product_id, count, UserInfo.getInstance().getUserId(), pref.getString("lat", ""), pref.getString("lon", ""));

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// 加载数据
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(context,
						context.getResources().getString(R.string.net_exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						String newCount = JSONUtils.getString(jsonObject,
								"count", "");
						// The server's count is written into the shared bean before the delete
						// decision, so the caller's list matches the server even when the item is
						// then removed.
						beanlist.get(position).setBuyCount(newCount);
						Log.e("", "newCount ==" + newCount);
						if ("0".equals(newCount)) {// 数量为 0 则删除
							// Type "1" deletes only this product, following the codes noted in
							// DelCatGoodAsyncTask.
							new DelCatGoodAsyncTask().execute(beanlist.get(
									position).getId(), "1", UserInfo.getInstance().getUserId());
						} else {
							joinCart.refrushVegetables(beanlist);
							Intent intent = new Intent();
							intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
							context.sendBroadcast(intent);
						}
					} else {
						Toast.makeText(context, error_msg, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					// A malformed reply is logged and shown as a network error.
					e.printStackTrace();
					Toast.makeText(context,
							context.getResources().getString(R.string.net_exception),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Removes products from the cart. On SUCCESS it refreshes through joinCart and broadcasts
	 * ACTION_ADDCART, as the update task does; a reply that is not valid JSON is only logged, with
	 * no toast.
	 */
	private class DelCatGoodAsyncTask extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String product_ids = params[0];
			String type = params[1];// 0:清空处理车    1:删除指定商品
			

			return HttpData.delCatGood(product_ids,type,UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(context,
						context.getResources().getString(R.string.net_exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");

					Log.i("22", "===del,jsonObject=" + jsonObject);
					if (error_code.equals("SUCCESS")) {
						joinCart.refrushVegetables(beanlist);
						Intent intent = new Intent();
						intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
						context.sendBroadcast(intent);

					} else {

						Toast.makeText(context, error_msg, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
}
