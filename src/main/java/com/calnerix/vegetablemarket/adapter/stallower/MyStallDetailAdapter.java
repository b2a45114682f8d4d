/*
 * Shows a stall's vegetables, each with its picture, a hot-sale tag, prices, sold count and the
 * quantity already in the cart, and lets a logged-in user raise or lower that quantity. getView
 * binds each row and wires its plus and minus buttons to CatGoodHandlerAsyncTask. That task sends
 * the new count with the stored latitude and longitude, writes the count the server returns back
 * into the row's bean, and redraws the list. When the count reaches zero, it then starts
 * CatVegetableDelAsyncTask to remove the product. Both tasks share one loading dialog, and on
 * success they call the static fyShopCart listener and send two broadcasts so other screens
 * refresh.
 */
package com.calnerix.vegetablemarket.adapter.stallower;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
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
import com.calnerix.vegetablemarket.bean.stallower.StallVegetableBean;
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

public class MyStallDetailAdapter extends BaseAdapter {
	private static final String TAG = MyStallDetailAdapter.class.getSimpleName();
	private Context mContext ;
	private LayoutInflater mInflater;
	/**
	 * The constructor copies the caller's list into this one, so later changes to the caller's
	 * list show only after refreshUi.
	 */
	private List<StallVegetableBean> mList = new ArrayList<StallVegetableBean>();
	/**
	 * Static, so a single listener is shared by every adapter instance; each task checks it for
	 * null before calling it.
	 */
	public static INotiFyShopCart fyShopCart;
	/**
	 * Both task types use this one dialog, showing it in onPreExecute and dismissing it in
	 * onPostExecute.
	 */
	private JSLoadingDialog loadingDialog;
	private String onwerId;
	public MyStallDetailAdapter(Context context,
			List<StallVegetableBean> data,String onwerId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		mList.clear();
		mList.addAll(data);
		this.onwerId = onwerId;
		loadingDialog = new JSLoadingDialog(context, R.style.loadingdialog);
	}

	/**
	 * Called after each successful quantity change or delete, before the list is redrawn.
	 */
	public interface INotiFyShopCart {
		public void notyfyResreshShopCart();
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
		// The row position serves as the id, so ids are reused once refreshUi clears and reloads
		// the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are recycled: the view lookups run only on first inflation, and reused views
		// get their Holder back from the tag.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_stall_datail_vegetable, null);
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_vagetable_item);
			holder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.iv_vegetable_icon);
			holder.hotSaleTag = (TextView) convertView
					.findViewById(R.id.tv_hot_sale_tag);
			holder.vegetableName = (TextView) convertView
					.findViewById(R.id.tv_vegetable_name);
			holder.priceCurrent = (TextView) convertView
					.findViewById(R.id.tv_price_current);
			holder.priceBefore = (TextView) convertView
					.findViewById(R.id.tv_price_before);
			holder.grayLine = (TextView) convertView
					.findViewById(R.id.tv_gray_line);
			holder.soldNum = (TextView) convertView
					.findViewById(R.id.tv_sold_num);
			holder.addVegetable = (ImageView) convertView
					.findViewById(R.id.iv_add_vegetable);
			holder.chooseVegetableNum = (TextView) convertView
					.findViewById(R.id.tv_choose_vegetable_num);
			holder.delVegetable = (ImageView) convertView
					.findViewById(R.id.iv_del_vegetable);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final StallVegetableBean bean = mList
				.get(position);
		// When cover_pictures is comma-separated, only the first entry is shown; for example
		// "a.jpg,b.jpg" loads the server base plus "a.jpg". An entry that starts with "http" is
		// used as is.
		if (bean.getCover_pictures().contains(",")) {
			String pic = bean.getCover_pictures().split(",")[0];
			if (pic.startsWith("http")) {
				AsyncController.setImageView(holder.imageView, pic,
						AsyncController.getImageOptions());
			} else {
				AsyncController.setImageView(holder.imageView,
						HttpData.server("http://www.market-host.example/V2.2") + pic,
						AsyncController.getImageOptions());
			}
		} else {
			if (bean.getCover_pictures().startsWith("http")) {
				AsyncController.setImageView(holder.imageView,
						bean.getCover_pictures(),
						AsyncController.getImageOptions());
			} else {
				AsyncController.setImageView(holder.imageView,
						HttpData.server("http://www.market-host.example/V2.2") + bean.getCover_pictures(),
						AsyncController.getImageOptions());
			}
		}

		// 热卖 标签
		if (!TextUtils.isEmpty(bean.getProduct_label())
				&& bean.getProduct_label().contains("热卖")) {
			// Both branches set visibility, because a recycled view would otherwise keep the tag
			// state of the row it last showed.
			holder.hotSaleTag.setVisibility(View.VISIBLE);
			holder.hotSaleTag.setText("热卖");
		} else {
			holder.hotSaleTag.setVisibility(View.GONE);
		}
		holder.vegetableName.setText(bean.getName());
		// Both prices are parsed as floats before formatting; only the former price gets the
		// currency sign prefix.
		holder.priceCurrent.setText(ChrisLeeUtils.formatMoney(Float
				.parseFloat(bean.getSpec_sale_price())));
		holder.priceBefore.setText("¥"
				+ ChrisLeeUtils.formatMoney(Float.parseFloat(bean
						.getCost_price())));
		holder.soldNum.setText(bean.getSale_m_cnt());
		// 数量是否为0
		final int i;
		// An empty or "0" count hides the minus button and the counter, and i becomes 0. Otherwise
		// i holds the parsed count: for "3" the row shows 3, plus sends 4 and minus sends 2. i is
		// final so the click listeners capture this row's value.
		if (TextUtils.isEmpty(bean.getP_count())
				|| "0".equals(bean.getP_count())) {
			holder.delVegetable.setVisibility(View.GONE);
			holder.chooseVegetableNum.setVisibility(View.GONE);
			i = 0 ;
		} else {
			i = Integer.parseInt(bean.getP_count());
			holder.delVegetable.setVisibility(View.VISIBLE);
			holder.chooseVegetableNum.setVisibility(View.VISIBLE);
			holder.chooseVegetableNum.setText(String.valueOf(i));
		}
		
		// 添加菜品
		holder.addVegetable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a user id, the click opens the login screen and sends no request.
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class));
					return;
				}
				new CatGoodHandlerAsyncTask(position, false).execute(
						bean.getVegetable_id(), String.valueOf(i + 1),
						UserInfo.getInstance().getUserId());
			}
		});
		// 删除菜品
		holder.delVegetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class));
					return;
				}
				// For a count of 1 the minus click sends "0" with isNull true, so the product is
				// deleted once the update succeeds. For a count of 0 neither branch runs.
				if (i > 1) {
					new CatGoodHandlerAsyncTask(position, false).execute(
							bean.getVegetable_id(), String.valueOf(i - 1),
							UserInfo.getInstance().getUserId());
				}
				if (i == 1) {// 删除购物车商品
					new CatGoodHandlerAsyncTask(position, true).execute(
							bean.getVegetable_id(), "0",
							UserInfo.getInstance().getUserId());
				}
			}
		});

		holder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent();
				intent.setClass(mContext, NewVegetableDetailesActivity.class);
				// Reads mList at click time rather than the captured bean, so it uses whatever
				// item sits at this position when tapped.
				intent.putExtra("id", mList.get(position).getVegetable_id());
				intent.putExtra("catalog_id", mList.get(position).getCatalog_id());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 添加购物车
	 */
	public class CatGoodHandlerAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * True when the request sets the count to zero; after a successful response it triggers
		 * the delete task.
		 */
		private boolean isNull;
		private int position;

		/**
		 * This constructor leaves position at 0 and isNull false.
		 */
		public CatGoodHandlerAsyncTask() {

		}

		public CatGoodHandlerAsyncTask(int position, boolean isnull) {
			this.isNull = isnull;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String product_id = params[0];
			String count = params[1];
			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
			String  result = HttpData.plusMinusCatGood(product_id, count,
							UserInfo.getInstance().getUserId(),
							sharedPreferences.getString("lat", ""),
							sharedPreferences.getString("lon", ""));
			return  result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			loadingDialog.dismiss();
			// An empty result only dismisses the dialog, with no message shown.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					// Only an exact "SUCCESS" error_code counts as success. Any other code shows
					// error_msg in a toast, and a JSONException is only printed.
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {//操作成功

						if (fyShopCart != null) {
							fyShopCart.notyfyResreshShopCart();
						}
						// The row takes the count the server returns, not the count that was sent.
						// A missing count becomes "", which getView treats as zero.
						mList.get(position).setP_count(JSONUtils.getString(jsonObject, "count", ""));
						notifyDataSetChanged();
						if (isNull) {// 商品数量减为0
							// The delete runs only after the zero-count update succeeds, and
							// passes "1" as the type.
							new CatVegetableDelAsyncTask().execute(mList.get(position).getVegetable_id(),
											"1", UserInfo.getInstance().getUserId());
						}
						// 通知首页更新购物车图标
						Intent intent = new Intent();
						intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
						mContext.sendBroadcast(intent);
						// 通知摊位详情更新数据
						Intent intent2 = new Intent("action_refrush_stall_detail");
						intent2.putExtra("refrush", "refrush");
						mContext.sendBroadcast(intent2);
					} else {
						Toast.makeText(mContext, error_msg,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 删除菜品
	 */
	private class CatVegetableDelAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String product_ids = params[0];
			String type = params[1];
			// The type argument is forwarded unchanged along with the current user id.
			return HttpData.delCatGood(product_ids, type, UserInfo.getInstance()
					.getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						if (fyShopCart != null) {
							fyShopCart.notyfyResreshShopCart();
						}
						// mList is not changed here, so the redraw shows the counts already
						// written by the update task.
						notifyDataSetChanged();
						Intent intent = new Intent();
						intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
						mContext.sendBroadcast(intent);
						Intent intent2 = new Intent("action_refrush_stall_detail");
						intent2.putExtra("refrush", "refrush");
						mContext.sendBroadcast(intent2);
					} else {
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Caches one row's child views so getView can skip lookups when a view is recycled.
	 */
	class Holder {
		public TextView priceCurrent;
		public TextView priceBefore;
		public TextView vegetableName;
		public TextView chooseVegetableNum;
		public TextView soldNum;
		public LinearLayout llItem;
		public TextView hotSaleTag;
		public TextView grayLine;
		public ImageView addVegetable;
		public ImageView delVegetable;
		public RoundAngleImageView imageView;

	}

	/**
	 * With clear true the list is replaced, with false the data is appended. Null or empty data
	 * adds nothing, so refreshUi(null, true) empties the list.
	 */
	public void refreshUi(List<StallVegetableBean> data, boolean clear) {
		if (clear) {
			mList.clear();
		} 
		
		if (null != data && data.size() > 0) {
			mList.addAll(data);
		}
		notifyDataSetChanged();
	}
}
