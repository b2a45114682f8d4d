/*
 * Shows product cards in a grid. Each card has a cover image, sold count, name, seller, spec,
 * current price and carriage price, and tapping the card or its cart button logs a statistics
 * event. refrushHotSale refills the list and redraws. A cart tap by a logged-in user starts
 * AddShopPingObjectAsyncTask, which sends the product id with the user id on a background thread.
 * Back on the UI thread, it either broadcasts the new cart count under the AddShopPingObject
 * action or shows the server's error message as a toast.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.CaipinListBean;
import com.calnerix.vegetablemarket.primary.view.RoundAngleImageView;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 点击更多的适配器
 *
 */
public class MyGridAdapterWithHeadAndFooter extends BaseAdapter {

	private List<CaipinListBean> vegetables = new ArrayList<CaipinListBean>();
	private Context context;
	private BroadcastReceiver receiver;
	/**
	 * Action name of the broadcast sent after a successful add; the broadcast carries the count
	 * under cartCount.
	 */
	private String ACTION_ADDCART = "AddShopPingObject";
	private LayoutInflater inflater;
	protected DisplayImageOptions imageOptions;

	public MyGridAdapterWithHeadAndFooter(Context context,
			List<CaipinListBean> list) {
		this.context = context;
		// Keeps the caller's list object itself, and refrushHotSale later clears and refills that
		// same object.
		this.vegetables = list;
		inflater = LayoutInflater.from(context);
		
		// 保存图片配置
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * A null or empty argument leaves the grid empty; otherwise the given items are copied in
	 * before redrawing.
	 */
	public void refrushHotSale(List<CaipinListBean> vegetables){
		this.vegetables.clear();
		if (vegetables != null && vegetables.size() > 0) {
			this.vegetables.addAll(vegetables);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return vegetables.size();
	}

	@Override
	public Object getItem(int position) {
		return vegetables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {

		LinearLayout hotSaleVegetable;
		
		RoundAngleImageView vegetableImage;

		TextView numSale;

		TextView vegetableName;

		TextView stallName;

		TextView specification;

		TextView priceCurrent;

		TextView priceBefore;

		TextView tagHotSale;

		ImageButton shoppingCart;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			
			convertView = inflater.inflate(R.layout.item_myadapter_with_head_and_footer, null);
			holder.hotSaleVegetable = (LinearLayout) convertView.findViewById(R.id.ll_hot_sale_vagetable);
			holder.vegetableImage = (RoundAngleImageView) convertView.findViewById(R.id.iv_vegetable_hot_sale_icon);
			holder.numSale = (TextView) convertView.findViewById(R.id.tv_sale_num_hot_sale);
			holder.vegetableName = (TextView) convertView.findViewById(R.id.tv_vegetable_name_hot_sale);
			holder.stallName = (TextView) convertView.findViewById(R.id.tv_stall_name_hot_sall);
			holder.specification = (TextView) convertView.findViewById(R.id.tv_vegetable_specification_hot_sall);
			holder.priceCurrent = (TextView) convertView.findViewById(R.id.tv_price_hot_sale_current);
			holder.priceBefore = (TextView) convertView.findViewById(R.id.tv_price_hot_sale_before);
			holder.tagHotSale = (TextView) convertView.findViewById(R.id.tv_hot_sale_tag);
			holder.shoppingCart = (ImageButton) convertView.findViewById(R.id.ib_vegetable_shopping_cart);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// The cart button is hidden in every cell this adapter binds.
		holder.shoppingCart.setVisibility(View.GONE);
		
		AsyncController.setImageView(holder.vegetableImage, vegetables.get(position).getCoverPictures(), AsyncController.getImageOptions());
		// Sold count text: an empty value shows 已销0份, and a value such as 12 shows 已销12份.
		if(TextUtils.isEmpty(vegetables.get(position).getSaleMCnt())){
			holder.numSale.setText("已销0份");
		}else{
			holder.numSale.setText("已销"+vegetables.get(position).getSaleMCnt()+"份");
		}
		
		holder.vegetableName.setText(vegetables.get(position).getName());
		holder.stallName.setText(vegetables.get(position).getSellerName());
		holder.specification.setText(vegetables.get(position).getSpecName());
		// The sale price string is parsed as a float before formatting, so it must be numeric; an
		// empty or non-numeric value throws NumberFormatException here.
		holder.priceCurrent.setText(ChrisLeeUtils
				.formatMoney(Float.parseFloat(vegetables.get(position)
						.getSpecSalePrice())));
		// The carriage price gets a ¥ prefix; an empty value clears the text so a recycled cell
		// shows no stale price.
		if (!TextUtils.isEmpty( vegetables.get(position).getCarriagePrice())) {
			holder.priceBefore.setText("¥"
					+ ChrisLeeUtils.formatMoney(Float.parseFloat(vegetables
							.get(position).getCarriagePrice())));
		} else {
			holder.priceBefore.setText("");
		}
		//tagHotSale
		holder.tagHotSale.setVisibility(View.VISIBLE);
		// The product label must not be null, since contains is called on it directly.
		if (vegetables.get(position).getProductLable().contains("热卖")) {
			holder.tagHotSale.setText("热卖");
		}
		
		holder.hotSaleVegetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This listener only records a statistics event for the card tap.
				StatService.onEvent(context, "jinriremai_product_details",
						"通过“今日热卖”进入摊主详情", 1);
			}
		});
		
		holder.shoppingCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "jinriremai_add_spcart",
						"菜摊分类加入购物车", 1);
				// With no user id, the user is sent to LoginActivity instead of the product being
				// added to the cart.
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
				} else {
					// 添加到购物车

					new AddShopPingObjectAsyncTask().execute(vegetables
							.get(position).getId());
				}

			}
		});
		
		return convertView;
	}

	class AddShopPingObjectAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Runs off the UI thread; params[0] is the product id, and the raw server response is
		 * handed to onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			String product_id = params[0];
			String result = HttpData.addShopPingObject(UserInfo.getInstance()
					.getUserId(), product_id);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			String error_msg;
			String error_code;
			int count;

			// An empty response does nothing: no toast and no broadcast.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					error_code = JSONUtils.getString(jsonObject, "error_code",
							"");
					// Only the error code SUCCESS counts as added; count falls back to 0 if the
					// response lacks it.
					if (error_code.equals("SUCCESS")) {
						count = JSONUtils.getInt(jsonObject, "count", 0);
						/**
						 * 发送广播
						 */
						Intent intent_addcartIntent = new Intent(
								ACTION_ADDCART);
						intent_addcartIntent.putExtra("cartCount", count);
						context.sendBroadcast(intent_addcartIntent);

					} else {
						Toast.makeText(context, error_msg, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged, so the user gets no message.
					e.printStackTrace();
				}

			}
		}

	}
}
