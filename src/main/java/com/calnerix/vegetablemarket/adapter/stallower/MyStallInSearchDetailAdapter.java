/*
 * Binds a shop's search results to list rows and lets a logged-in user change each product's cart
 * count from the row itself. Each row shows the cover image, a hot-sale tag, name with spec, the
 * current and original price, the sold count, and the cart count taken from the bean's p_count.
 * The plus and minus buttons send the new absolute count through CatGoodHandlerAsyncTask. On
 * success the row's p_count is replaced by the server's product_count, and the static listener and
 * an ACTION_ADDCART broadcast report the change; a drop to zero then chains a
 * CatVegetableDelAsyncTask. Both tasks share one loading dialog, shown before each request and
 * dismissed when it returns.
 */
package com.calnerix.vegetablemarket.adapter.stallower;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.stallower.SearchBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.primary.view.RoundAngleImageView;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStallInSearchDetailAdapter extends BaseAdapter {

	/**
	 * The adapter's own list. The constructor and refreshUi add into it, so adding to or removing
	 * from a caller's list later does not change the rows shown here.
	 */
	private List<SearchBean> mList = new ArrayList<SearchBean>();

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Static, so one listener is shared by every instance of this adapter. Both tasks call it
	 * after a successful request, but only if it has been set.
	 */
	public static IShoppingCartNumSet shoppingCartNumSet;// 监听接口
	private String onwerId;// 店铺id
	private static final String TAG = "MyStallInSearchDetailAdapter";

	public MyStallInSearchDetailAdapter(Context context, List<SearchBean> list,
			String onerId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		mList.clear();
		mList.addAll(list);
		this.onwerId = onerId;
		// Created once per adapter and reused by every task it starts.
		loadingDialog = new JSLoadingDialog(context, R.style.loadingdialog);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder mHolder;
		// Child views are looked up once per inflated row and cached in a Holder stored as the
		// view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			mHolder = new Holder();

			convertView = mInflater.inflate(
					R.layout.item_stall_datail_vegetable, null);
			mHolder.llItem = (LinearLayout) convertView
					.findViewById(R.id.ll_vagetable_item);
			mHolder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.iv_vegetable_icon);
			mHolder.hotSaleTag = (TextView) convertView
					.findViewById(R.id.tv_hot_sale_tag);
			mHolder.vegetableName = (TextView) convertView
					.findViewById(R.id.tv_vegetable_name);
			mHolder.priceCurrent = (TextView) convertView
					.findViewById(R.id.tv_price_current);
			mHolder.priceBefore = (TextView) convertView
					.findViewById(R.id.tv_price_before);
			mHolder.grayLine = (TextView) convertView
					.findViewById(R.id.tv_gray_line);
			mHolder.soldNum = (TextView) convertView
					.findViewById(R.id.tv_sold_num);
			mHolder.addVegetable = (ImageView) convertView
					.findViewById(R.id.iv_add_vegetable);
			mHolder.chooseVegetableNum = (TextView) convertView
					.findViewById(R.id.tv_choose_vegetable_num);
			mHolder.delVegetable = (ImageView) convertView
					.findViewById(R.id.iv_del_vegetable);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		final SearchBean bean = mList.get(position);

		AsyncController.setImageView(mHolder.imageView,
				bean.getCover_pictures(), AsyncController.getImageOptions());
		// 热卖
		mHolder.hotSaleTag.setVisibility(View.GONE);
		// The tag is hidden first because rows are recycled. It shows only when product_label
		// contains the hot-sale text, so a null or empty label leaves it hidden.
		if (!TextUtils.isEmpty(bean.getProduct_label())) {
			if (bean.getProduct_label().contains("热卖")) {
				mHolder.hotSaleTag.setVisibility(View.VISIBLE);
				mHolder.hotSaleTag.setText("热卖");
			}
		}
		// 名称+规格
		mHolder.vegetableName
				.setText(bean.getName() + "  " + bean.getSpec_name());
		// 花费的价格-- 当前价格
		mHolder.priceCurrent.setText(ChrisLeeUtils.formatMoney(Float
				.parseFloat(bean.getJprice())));

		// 原价格 删除线
		mHolder.priceBefore.setText("¥"
				+ ChrisLeeUtils.formatMoney(Float.parseFloat(bean.getQ())));
		mHolder.soldNum.setText(bean.getScount());

		// An empty or "0" p_count means the product is not in the cart, so the minus button and
		// count are hidden and buyCount stays 0, which makes plus send 1. Any other value must be
		// an integer string, since parseInt throws otherwise.
		int buyCount = 0;
		if (TextUtils.isEmpty(bean.getP_count()) || "0".equals(bean.getP_count())) {
			buyCount = 0;
			mHolder.delVegetable.setVisibility(View.GONE);
			mHolder.chooseVegetableNum.setVisibility(View.GONE);
		} else {
			buyCount = Integer.parseInt(bean.getP_count());
			mHolder.delVegetable.setVisibility(View.VISIBLE);
			mHolder.chooseVegetableNum.setVisibility(View.VISIBLE);
			mHolder.chooseVegetableNum.setText(buyCount + "");
		}
		Log.e(TAG, "position==" + position + ":--------------buyCount=="
				+ buyCount);
		// Captured per bind. Each click sends an absolute count computed from it, not a delta: for
		// p_count "3", plus sends 4 and minus sends 2. The rebind after a successful request reads
		// the server's product_count again.
		final int currentCount = buyCount;
		mHolder.addVegetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no user id, the login screen opens and no request is sent.
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class));
				} else {
					new CatGoodHandlerAsyncTask(position, false).execute(bean
							.getId(), (currentCount + 1) + "", UserInfo
							.getInstance().getUserId());
				}
			}
		});

		mHolder.delVegetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class));
				} else {
					// Above 1, minus just lowers the count. At exactly 1 it sends 0 with isNull
					// true, so the success handler then deletes the product. At 0 the button is
					// hidden, so neither branch runs.
					if (currentCount > 1) {
						new CatGoodHandlerAsyncTask(position, false).execute(
								bean.getId(), (currentCount - 1) + "", UserInfo
										.getInstance().getUserId());
					}
					if (currentCount == 1) {
						new CatGoodHandlerAsyncTask(position, true).execute(
								bean.getId(), 0 + "", UserInfo.getInstance()
										.getUserId());
					}
				}
			}
		});
		// A row tap opens the product detail, passing this adapter's owner id as sellerId and the
		// row's product id as id.
		mHolder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, NewVegetableDetailesActivity.class);
				intent.putExtra("sellerId", onwerId);
				intent.putExtra("id", mList.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;

	}

	/**
	 * Per-row cache of child views, stored as the row view's tag.
	 */
	class Holder {
		LinearLayout llItem;// item条目
		RoundAngleImageView imageView;// 产品图标
		TextView hotSaleTag;// 热卖标签
		TextView vegetableName;// 蔬菜名称
		TextView soldNum;// 售出数量
		TextView priceCurrent;// 当前价格
		TextView priceBefore;// 之前价格
		TextView grayLine;// 删除线
		ImageView addVegetable;// 加菜
		TextView chooseVegetableNum;// 点菜的数量
		ImageView delVegetable;// 减菜
	}

	/**
	 * Shared by both task types, shown in onPreExecute and dismissed in onPostExecute.
	 */
	private JSLoadingDialog loadingDialog;

	/**
	 * 添加产品的异步
	 * <p>
	 * 添加成功，购物车中的数量会增加，当前产品的数量也增加，且刷新accountView
	 */
	public class CatGoodHandlerAsyncTask extends
			AsyncTask<String, String, String> {
		/**
		 * True only for the minus-to-zero request. On success it chains the delete task for the
		 * same row.
		 */
		private boolean isNull;// 只有是为减少时才为true，其他都为false
		private int position;

		/**
		 * Leaves position at 0 and isNull false.
		 */
		public CatGoodHandlerAsyncTask() {
		}

		public CatGoodHandlerAsyncTask(int position, boolean isNull) {
			this.isNull = isNull;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the product id and params[1] the new absolute count. The user id and
			// the saved "lat" and "lon" values (empty if never stored) are read here and sent with
			// them.
			String product_id = params[0];
			String count = params[1];
			SharedPreferences sp = mContext.getSharedPreferences(
					"lonandlatitude", Context.MODE_PRIVATE);
			return HttpData.plusMinusCatGood(product_id, count, UserInfo
					.getInstance().getUserId(), sp.getString("lat", ""),
					sp.getString("lon", ""));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			try {
				// An empty result does nothing beyond closing the dialog. A non-SUCCESS error_code
				// shows error_msg in a toast, and JSON that cannot be parsed is only logged.
				if (!TextUtils.isEmpty(result)) {

					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						if (shoppingCartNumSet != null) {
							shoppingCartNumSet.setShoppingCartNum();// 刷新builder
						}
						// The server's product_count replaces the row's count; if it is absent the
						// value is empty, which binds as zero. notifyDataSetChanged rebinds the
						// rows so the buttons and the counts captured for clicks match it.
						mList.get(position).setP_count(
								JSONUtils.getString(jsonObject, "product_count",
										""));
						notifyDataSetChanged();
						// The product is deleted, with type "1", only after the server has
						// confirmed a count of zero.
						if (isNull) {
							new CatVegetableDelAsyncTask().execute(mList.get(
									position).getId(), "1", UserInfo
									.getInstance().getUserId());

						}
						// 刷新accountview，发送广播
						Intent intent = new Intent();
						// Lets receivers registered for ACTION_ADDCART update their cart display.
						intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
						mContext.sendBroadcast(intent);
					} else {
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT)
								.show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 删除蔬菜的异步
	 */
	private class CatVegetableDelAsyncTask extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the product ids and params[1] the type. The user id comes from
			// UserInfo.
			String product_ids = params[0];
			String type = params[1];
			return HttpData.delCatGood(product_ids, type, UserInfo.getInstance()
					.getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					// On success it notifies the listener and sends ACTION_ADDCART like the update
					// task. It also broadcasts action_refrush_stall_detail with a refrush extra so
					// the stall screen can reload. It does not remove the row from mList itself.
					if (error_code.equals("SUCCESS")) {
						if (shoppingCartNumSet != null) {
							shoppingCartNumSet.setShoppingCartNum();// 刷新builder
						}
						notifyDataSetChanged();
						// 刷新accountview，发送广播
						Intent intent = new Intent();
						intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
						mContext.sendBroadcast(intent);
						// 刷新界面
						Intent intent2 = new Intent(
								"action_refrush_stall_detail");
						intent2.putExtra("refrush", "refrush");
						mContext.sendBroadcast(intent2);
					} else {
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 加菜成功后的回调
	public interface IShoppingCartNumSet {
		/**
		 * Called after each successful count update or delete.
		 */
		void setShoppingCartNum();
	}

	// 外界调用，刷新ui
	public void refreshUi(List<SearchBean> list, boolean isRefresh) {
		// When isRefresh is true the rows are replaced; otherwise the new rows are appended. A
		// null or empty list adds nothing but still notifies, so a refresh with an empty list
		// empties the view.
		if (isRefresh) {
			// 刷新的话，需要将之前的集合全部清掉
			mList.clear();
		}
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

}
