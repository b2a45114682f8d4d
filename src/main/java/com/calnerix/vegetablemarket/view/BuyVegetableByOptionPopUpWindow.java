/*
 * A bottom pop-up where the user picks a processing option for a product and adds it to the cart.
 * The constructor inflates the layout, fills a horizontal option list from a "|"-separated string
 * with the first option preselected, and routes button taps to onClick. Confirming starts
 * AddShopPingObjectAsyncTask, which posts the user and product ids through HttpData off the main
 * thread. Back on the main thread, it either broadcasts the new cart count or shows a toast. The
 * context must be an Activity, because dimming the background casts it.
 */
package com.calnerix.vegetablemarket.view;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.adapter.VegetailDetailOptionAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyVegetableByOptionPopUpWindow implements
		PopupWindow.OnDismissListener, OnClickListener {

	private Context context;
	private PopupWindow popupWindow;
	private String caipinName, caipinPrivce, caipinId;
	private TextView nameTextView;
	private ImageButton addImageButton, reduceImageButton;
	private TextView numTextView;
	private Button sure;
	private int count;
	private String caipinWeight;
	private String url;
	private String chooseOpt;
	private HorizontalListView optHorizontalListView;
	private VegetailDetailOptionAdapter optionAdapter;
	private String marketId;
	private SharedPreferences pref;
	private String sellerId,sellerName,sellerPhone,sellerNo;
	
	private String optStr;
	private boolean isHave=false;
	public BuyVegetableByOptionPopUpWindow(Context context,  String url,
			String caipinName,String caipinPrice,String caipinWeight,
			String caipinId, int count,String optStr,
			String sellerId, String sellerName,
			String sellerPhone, String sellerNo) {
		this.context = context;
		this.caipinName = caipinName;
		this.caipinPrivce = caipinPrice;
		this.caipinWeight =caipinWeight;
		this.caipinId = caipinId;
		this.count = count;
		Log.e("TAG", "popCount==" + count);
		this.url = url;
		this.sellerId = sellerId;
		this.sellerName = sellerName;
		this.sellerPhone = sellerPhone;
		this.sellerNo = sellerNo;
		this.optStr=optStr;
		// The market id comes from the "market" preferences and is empty when none is saved.
		pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
		marketId = pref.getString("marketId", "");

		View root = LayoutInflater.from(context).inflate(
				R.layout.popuowindow_buy_option, null);

		optHorizontalListView = (HorizontalListView) root
				.findViewById(R.id.opt_gallery);

		// split takes a regex, so the bar is escaped; a string with no bars yields a single
		// option. The list is final so the click listener can index it.
		String[] optArr=this.optStr.split("\\|");
		final List<String> list=new ArrayList<String>();
		for(int i=0;i<optArr.length;i++){
				list.add(optArr[i]);
		}
		optionAdapter = new VegetailDetailOptionAdapter(list, context);
		optHorizontalListView.setAdapter(optionAdapter);
		optHorizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						chooseOpt = list.get(position);
						optionAdapter.setSelectIndex(position);
						optionAdapter.notifyDataSetChanged();
					}
				});
		// Preselects the first option so that chooseOpt is set even if the user never taps the
		// list.
		optionAdapter.setSelectIndex(0);
		optionAdapter.notifyDataSetChanged();
		chooseOpt=list.get(0);

		sure = (Button) root.findViewById(R.id.pop_sure);
		sure.setOnClickListener(this);
		root.findViewById(R.id.pop_close).setOnClickListener(this);
		addImageButton = (ImageButton) root.findViewById(R.id.pop_vegetable_add);
		reduceImageButton = (ImageButton) root
				.findViewById(R.id.pop_vegetable_subtract);

		addImageButton.setOnClickListener(this);
		reduceImageButton.setOnClickListener(this);
		numTextView = (TextView) root.findViewById(R.id.pop_vegetable_num);
		numTextView.setText(this.count + "");

		popupWindow = new PopupWindow(root, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A fully transparent background. Dismissal is reported to onDismiss, which has an empty
		// body.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(this);
		// 名字
		nameTextView = (TextView) root.findViewById(R.id.pop_name_text);
		nameTextView.setText(caipinName);

	}

	public void showAsDropDown(View parent) {
		// The window is anchored to the bottom of parent's window, not below parent. Focus and
		// outside-touch settings change after showing, so update() applies them.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * 设置背景灰色
	 */
	public void backgroundAlpha(float bgAlpha) {
		// A non-Activity context throws ClassCastException here. An alpha of 1.0 is fully opaque,
		// which is what dismiss restores.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	public void dismiss() {
		popupWindow.dismiss();
		// 设置屏幕透明度
		backgroundAlpha(1.0f);
	}

	public static interface BuyCallBack {
		void buyCallBack(int cou);
	}

	public static BuyCallBack callBack;

	@Override
	public void onDismiss() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_close:
			dismiss();
			break;
		case R.id.pop_vegetable_add:
			// Opens LoginActivity only when the user has no id; otherwise this tap takes no action
			// here.
			if(TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
				context.startActivity(new Intent(context,
						LoginActivity.class));
			}

			break;

		case R.id.pop_sure:
			// An empty option, as from an empty segment in optStr, shows a toast asking for a
			// processing method instead of adding. Otherwise the request starts and the pop-up
			// closes at once, without waiting for the result.
			if((!chooseOpt.isEmpty())){
				new BuyVegetableByOptionPopUpWindow.AddShopPingObjectAsyncTask().execute(caipinId);
				dismiss();
			}else{
				Toast.makeText(context, "请选择加工方式", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Broadcast action sent after a successful add; receivers read the new total from the
	 * cartCount extra.
	 */
	private String ACTION_ADDCART = "AddShopPingObject";

	/**
	 * 向服务器添加商品的异步的执行任务
	 * 
	 */
	class AddShopPingObjectAsyncTask extends
			AsyncTask<String, String, String> {

		/**
		 * Runs off the main thread. params[0] is the product id, and HttpData's raw response
		 * string is returned unchanged.
		 */
		protected String doInBackground(String... params) {

			String product_id = params[0];
			Log.i("cart", "--allvage-user_id="
					+ UserInfo.getInstance().getUserId() + ",=product_id="
					+ product_id);

			return HttpData.addShopPingObject(UserInfo.getInstance().getUserId(), product_id);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.i("cart", "--allvage-result=" + result);

			// Runs on the main thread; an empty or null response is reported as a network
			// exception.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.net_exception), Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					// Only an error_code of exactly "SUCCESS" counts. A missing count field
					// broadcasts 0, and any other code shows error_msg, which may be empty.
					if (error_code.equals("SUCCESS")) {
						int count = JSONUtils.getInt(jsonObject, "count", 0);

						// 发送广播
						Intent intent_addcartIntent = new Intent(ACTION_ADDCART);
						intent_addcartIntent.putExtra("cartCount", count);
						context.sendBroadcast(intent_addcartIntent);

					} else {
						Toast.makeText(context, error_msg,
								Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					// Malformed JSON is only printed to the log; the user sees no message.
					e.printStackTrace();
				}
			}

		}
	}

}
