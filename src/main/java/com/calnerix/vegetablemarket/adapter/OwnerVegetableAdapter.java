/*
 * Lists a stall's products one row per bean, each with name and spec, a two-decimal price, monthly
 * sales, praise count and cover picture. A signed-in user can add a product to the cart from its
 * row. Row buy counts come from the parallel mFoodsNum array, which initFoodNum rebuilds from the
 * beans whenever the list changes. Adding goes through an option popup when the product has
 * options; otherwise an AsyncTask posts the item and broadcasts the new cart count on success. The
 * list is held by reference, so refreshUi edits the caller's list.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.VegetableDetailesActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.ProductBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.BuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerVegetableAdapter extends BaseAdapter {

	public interface StallSeclectCallInterface {
		public void stallSelectCaiPin(ProductBean bean, int position);
	}

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ProductBean> mList;
	private TextView shopCartTip;
	private StallSeclectCallInterface callInterface;
	/**
	 * Each instance keeps its own array, rebuilt by initFoodNum. Index i holds the
	 * buy count of mList item i.
	 */
	private int[] mFoodsNum;

	private CommonDialog dialog;

	public OwnerVegetableAdapter(Context context, List<ProductBean> list,
			TextView shopCartTip, StallSeclectCallInterface callInterface) {
		mContext = context;
		this.callInterface = callInterface;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		this.shopCartTip = shopCartTip;
		// Images are cached in memory and on disk, subsampled by an integer factor and decoded as
		// RGB_565, which uses two bytes per pixel instead of four. An empty URL or a failed load
		// shows the default dish picture.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		drawable = mContext.getResources().getDrawable(R.drawable.caipindefault);
		initFoodNum();
	}

	/**
	 * With an empty list the array is left as it was, which is null on a first empty build;
	 * getCount is then zero, so no row reads it. For example, buy counts 0, 2 and 1 give {0, 2,
	 * 1}.
	 */
	private void initFoodNum() {
		if (mList.size() != 0) {
			mFoodsNum = new int[mList.size()];
			int lenth = mList.size();
			for (int i = 0; i < lenth; i++) {
				mFoodsNum[i] = mList.get(i).getBuyCount();
			}
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ProductBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null or empty list changes nothing even with isClear true, but the counts are still
	 * rebuilt and a redraw is requested. The rebuild must come before notifyDataSetChanged,
	 * because getView indexes mFoodsNum by position and a shorter, stale array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void refreshUi(List<ProductBean> list, boolean isClear) {
		if (list != null && list.size() > 0) {
			if (isClear) {
				mList.clear();
			}
			mList.addAll(list);
		}
		initFoodNum();
		notifyDataSetChanged();

	}

	private int passIndex;
	private String ACTION_ADDCART = "AddShopPingObject";
	/**
	 * Field initializers run before the constructor body, so the application context from App must
	 * already exist when the adapter is created.
	 */
	private SharedPreferences pref = App.getContext().getSharedPreferences(
			"market", Context.MODE_PRIVATE);
	// 默认图片
	private Drawable drawable;
	protected DisplayImageOptions imageOptions;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// passIndex is set here and read only on the UI thread below, so the check that follows
		// holds for every row.
		passIndex = position;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_stall_vegetable,
					null);
			holder.rl_all = (RelativeLayout) convertView
					.findViewById(R.id.rl_all);
			holder.brandName = (TextView) convertView
					.findViewById(R.id.vegetable_brand_name);
			holder.specPrice = (TextView) convertView
					.findViewById(R.id.vegetable_price);
			holder.mounthCount = (TextView) convertView
					.findViewById(R.id.mounthCount);
			holder.goodCount = (TextView) convertView.findViewById(R.id.praise);
			holder.add = (ImageButton) convertView
					.findViewById(R.id.vegetable_add);
			holder.reduce = (ImageButton) convertView
					.findViewById(R.id.item_main_vegetable_subtract);
			holder.count = (TextView) convertView
					.findViewById(R.id.vegetable_num);
			holder.pictures = (ImageView) convertView
					.findViewById(R.id.vegetable_pic);

			holder.goodCount.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ProductBean bean = mList.get(position);
		if (passIndex == position) {
			// The monthly sales line shows only while this product's buy count is zero and is
			// hidden once the count is above zero.
			if (mFoodsNum[passIndex] == 0) {
				holder.mounthCount.setVisibility(View.VISIBLE);
			} else {
				holder.mounthCount.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(bean.getCoverPictures())) {
				// Cover pictures may hold several URLs joined by commas, and only the first is
				// loaded, so "a.jpg,b.jpg" loads a.jpg.
				if (bean.getCoverPictures().contains(",")) {
					String[] pics = bean.getCoverPictures().split(",");

					ImageLoader.getInstance().displayImage(pics[0],
							holder.pictures, imageOptions);
					Log.i("tag", pics[0] + "-----%%%%%%%---");
				} else {
					ImageLoader.getInstance().displayImage(
							bean.getCoverPictures(), holder.pictures,
							imageOptions);
					Log.i("tag", bean.getCoverPictures() + "--------");
				}

			}
		}
		Log.i("tag", bean.getName() + "---------bean.getName()----");

		holder.brandName.setText(bean.getName() + " " + bean.getSpecName());
		// The pattern ".00" sets no minimum integer digits, so a price below one loses its leading
		// zero and this branch adds it back. For example, 0.5 gives ".50" and shows ¥0.50, while
		// 12.3 gives "12.30" and shows ¥12.30. The price must parse as a float.
		DecimalFormat decimalFormat = new DecimalFormat(".00");
		if (decimalFormat
				.format(Float.valueOf(bean.getSpecPrice()))
				.substring(0, 1).equals(".")) {
			holder.specPrice.setText("¥0"
					+ decimalFormat.format(Float.valueOf(bean.getSpecPrice())));

		} else {
			holder.specPrice.setText("¥"
					+ decimalFormat.format(Float.valueOf(bean.getSpecPrice())));
		}

		if (TextUtils.isEmpty(bean.getMounthCount())) {
			holder.mounthCount.setText("已销0份");
		} else {
			holder.mounthCount.setText("已销" + bean.getMounthCount() + "份");
		}

		holder.goodCount.setText(bean.getGoodCount());

		// 跳转时传当前菜的id
		holder.pictures.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen receives the product id and its seller id as the extras "id"
				// and "sellerId".
				Intent intent = new Intent(mContext,
						VegetableDetailesActivity.class);
				intent.putExtra("id", bean.getId());
				intent.putExtra("sellerId", bean.getSellerId());
				mContext.startActivity(intent);
			}
		});

		// 加入购物车
		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty user id means no one is signed in, so the tap opens the login screen
				// and adds nothing.
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {

					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {

					StatService.onEvent(mContext,
							"StallOwnerDetails_add_spcart", "菜摊分类加入购物车", 1);
					pref.getString("marketId", "");
					// A non-empty option string routes the tap through a popup, which receives
					// this position's current count from mFoodsNum; an empty string posts the
					// product id directly. The option string must be non-null, because equals is
					// called on it.
					if (!bean.getOptoption().equals("")) {
						BuyVegetableByOptionPopUpWindow popWindow = new BuyVegetableByOptionPopUpWindow(
								mContext, bean.getCoverPictures(),
								bean.getName(), bean.getSpecPrice(),
								bean.getSpecName(), mList.get(position).getId(),
								mFoodsNum[position], bean.getOptoption(),
								bean.getSellerId(), bean.getSellerName(),
								bean.getSellerPhone(), bean.getSellerNo());

						popWindow.showAsDropDown(v);
						popWindow.backgroundAlpha(0.8f);
					} else {
						new AddShopPingObjectAsyncTask().execute(bean.getId());
					}
				}

			}
		});

		return convertView;
	}

	class Holder {
		RelativeLayout rl_all;

		private TextView brandName;
		private TextView specName;
		private TextView specPrice;
		private TextView mounthCount;
		private TextView goodCount;
		private ImageButton add;
		private ImageButton reduce;
		private TextView count;
		private TextView name;
		private ImageView pictures;

	}

	/**
	 * 
	 * @Title: AddShopPingObjectAsyncTask
	 * @Description: 加入购物车
	 * 
	 */
	class AddShopPingObjectAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// The request pairs the user id, read from UserInfo again at run time, with the
			// product id passed to execute.
			String product_id = params[0];
			Log.i("cart", "--allvage-user_id="
					+ UserInfo.getInstance().getUserId() + ",=product_id="
					+ product_id);
			return HttpData.addShopPingObject(UserInfo.getInstance()
					.getUserId(), product_id);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("cart", "--allvage-result=" + result);
			// A null or empty response is reported as a network error. On SUCCESS, the response's
			// count (0 when missing) is broadcast under the AddShopPingObject action as the int
			// extra cartCount, and any other code shows the server's error_msg.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.net_exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						int count = JSONUtils.getInt(jsonObject, "count", 0);
						Intent intent_addcartIntent = new Intent(ACTION_ADDCART);
						intent_addcartIntent.putExtra("cartCount", count);
						mContext.sendBroadcast(intent_addcartIntent);
					} else {
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					// A parse failure is logged and reported as a network error.
					e.printStackTrace();
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.net_exception),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
