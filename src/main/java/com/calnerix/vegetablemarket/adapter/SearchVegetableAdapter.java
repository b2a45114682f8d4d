/*
 * Lists searched vegetables with price, sales figures and a cart stepper, and turns stepper taps
 * into cart requests. getView binds each SearchBean and wires the add and remove buttons. When a
 * user ID is present, a tap starts CatGoodHandlerAsyncTask, which sends the new count, writes the
 * server's product_count back into that bean and redraws the list. Dropping a count from 1 to 0
 * also chains CatVegetableDelAsyncTask. Both tasks show the shared loading dialog while they run.
 * On SUCCESS they refresh the cart-count callback and broadcast ACTION_ADDCART.
 */
package com.calnerix.vegetablemarket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.VegetableSearchBean;
import com.calnerix.vegetablemarket.bean.stallower.SearchBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索蔬菜
 */
public class SearchVegetableAdapter extends BaseAdapter {
	private static final String TAG = "SearchVegetableAdapter";
	private String ACTION_ADDCART = "AddShopPingObject";
	private Context mContext;
	private LayoutInflater inflater;
	private List<SearchBean> mSearchList;
	/**
	 * Holds one zero counter per item and is rebuilt by initFoodNum. Because it is static, every
	 * instance of this adapter shares the same array.
	 */
	private static int[] mFoodsNum;
	private int index;
	private JSLoadingDialog loadingDialog;
	/**
	 * Field initializers run before the constructor body, so marketId is read once from the
	 * "market" preferences when the adapter is created. An absent key gives an empty string.
	 */
	private SharedPreferences pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
	private  String marketId = pref.getString("marketId", "");

	private SearchSelectCallBackInterface callBackInterface;
	protected DisplayImageOptions imageOptions;
	private CommonDialog dialog;
	private TextView shopCartTip;
	
	/**
	 * Set from outside this class. Every successful cart request calls it after a null check, so
	 * leaving it null just skips the count update.
	 */
	public static IShoppingCartNumSet shoppingCartNumSet;
	
	/**
	 * @param context
	 * @param list
	 * @param shopCartTip
	 * @param callBackInterface 点蔬菜设置数量回调
	 */
	public SearchVegetableAdapter(Context context,List<SearchBean> list,TextView shopCartTip,SearchSelectCallBackInterface callBackInterface ) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		mSearchList = list;
		this.callBackInterface = callBackInterface;
		this.shopCartTip = shopCartTip;
		// A single dialog serves both tasks: each shows it in onPreExecute and dismisses it in
		// onPostExecute.
		loadingDialog = new JSLoadingDialog(context, R.style.loadingdialog);
		// Empty or failed image loads fall back to caipindefault. RGB_565 and IN_SAMPLE_INT keep
		// decoded bitmaps small, and results are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.caipindefault)
		.showImageOnFail(R.drawable.caipindefault)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		initFoodNum();
		initDialog();
	}
	
	/**
	 * The null check means the dialog is built only once. Confirming empties App's shopCartList,
	 * sets buyNum to 0 and hides shopCartTip; cancelling only dismisses the dialog.
	 */
	private void initDialog() {
		if(dialog == null){
			dialog = new CommonDialog(mContext, R.style.common_ios_dialog);
			dialog.setTitleUnEnable();
			View.OnClickListener confirmListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					App.getInstance().shopCartList.clear();
					App.getInstance().buyNum = 0;
					shopCartTip.setVisibility(View.GONE);
					dialog.dismiss();
					
				}
			};
			View.OnClickListener cancelListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			dialog.setConfirmBtnListener(confirmListener);
			dialog.setCancelBtnListener(cancelListener);
			dialog.setTitle("是否清空购物车？");
		}
		
	}

	/**
	 * An empty list leaves mFoodsNum as it was, so the array may still have the size of an earlier
	 * list.
	 */
	private void initFoodNum() {
		if (mSearchList.size() != 0) {
			mFoodsNum = new int[mSearchList.size()];
			for (int i = 0; i < mSearchList.size(); i++) {
				mFoodsNum[i] = 0;
			}
		}
	}
	
	@Override
	public int getCount() {
		return mSearchList.size();
	}

	@Override
	public SearchBean getItem(int position) {
		return mSearchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With isClear false, the new items are appended after the current ones. Null or empty data
	 * changes nothing, so the list is not cleared even when isClear is true.
	 */
	public void setData(List<SearchBean> data,boolean isClear){
		if(data != null && data.size() > 0){
			if(isClear)
				mSearchList.clear();
			mSearchList.addAll(data);
			initFoodNum();
			notifyDataSetChanged();
		}
	}
	/**
	 * Always replaces the list. Unlike the two-argument form, it keeps the existing mFoodsNum.
	 * Null or empty data is ignored.
	 */
	public void setData(List<SearchBean> data){
		if(data != null && data.size() > 0){
			mSearchList.clear();
			mSearchList.addAll(data);
			notifyDataSetChanged();
		}
	}
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// index equals position for the rest of this call, so the image branch below depends only
		// on whether cover pictures are present.
		index = position;
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_main_vegetable, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_main_vegetable_pic);
			holder.all_rl = (RelativeLayout) convertView.findViewById(R.id.all_rl);
			holder.little_line = convertView.findViewById(R.id.little_line);
			holder.right_line = convertView.findViewById(R.id.right_line);
			holder.owner_name = (TextView) convertView.findViewById(R.id.owner_name);
			holder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
			holder.unit_price = (TextView) convertView.findViewById(R.id.unit_price);
			holder.unit_weight = (TextView) convertView.findViewById(R.id.unit_weight);
			holder.praise_num = (TextView) convertView.findViewById(R.id.praise_num);
			holder.tanwei_name = (TextView) convertView.findViewById(R.id.tanweiname);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.add = (ImageButton) convertView.findViewById(R.id.item_main_vegetable_add);
			holder.reduce = (ImageButton) convertView.findViewById(R.id.item_main_vegetable_subtract);
			holder.count = (TextView) convertView.findViewById(R.id.item_main_vegetable_num);
			// This list buys with the cell's second stepper (addVegetable); the first is not shown.
			holder.add.setVisibility(View.GONE);
			holder.reduce.setVisibility(View.GONE);
			holder.count.setVisibility(View.GONE);
			holder.item_lable=(ImageView) convertView.findViewById(R.id.item_lable);
			holder.addVegetable=(ImageView) convertView.findViewById(R.id.iv_add_vegetable);
			
			holder.chooseVegetableNum=(TextView) convertView.findViewById(R.id.tv_choose_vegetable_num);
			holder.delVegetable=(ImageView) convertView.findViewById(R.id.iv_del_vegetable);
			// The holder is stored under a view-id key, which leaves the view's plain tag free.
			convertView.setTag(R.id.item_main_vegetable_pic, holder);
		} else { // 复用 convertView
			holder = (Holder) convertView.getTag(R.id.item_main_vegetable_pic);
		}
		final SearchBean bean = getItem(position);
		final int buyCount;
		// An empty p_count or "0" hides the remove button and the count. Any other value must
		// parse as an int; for example, "3" shows 3 and makes the remove button visible.
		if(!TextUtils.isEmpty(bean.getP_count())&&!"0".equals(bean.getP_count())) {
			buyCount = Integer.parseInt(bean.getP_count());
			holder.delVegetable.setVisibility(View.VISIBLE);
			holder.chooseVegetableNum.setVisibility(View.VISIBLE);
			holder.chooseVegetableNum.setText(String.valueOf(buyCount));
		}else{
			buyCount=0;
			holder.delVegetable.setVisibility(View.GONE);
			holder.chooseVegetableNum.setVisibility(View.GONE);
		}
		Log.e(TAG, "position=="+position+":--------------buyCount=="+buyCount);
		// Listeners are set again on every bind so they capture this row's position, bean and
		// buyCount instead of those of a recycled row.
		holder.addVegetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}else {
					// Sends buyCount + 1, so a shown count of 2 sends "3". If there is no user ID,
					// LoginActivity opens instead of a request being sent.
					new CatGoodHandlerAsyncTask(position, false).execute(bean.getId(), String.valueOf(buyCount + 1), UserInfo.getInstance().getUserId());
				}
			}
		});
		holder.delVegetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}else {
					// Counts above 1 step down by one. At exactly 1, the task sends "0" with
					// isNull true, so a successful reply also removes the item through
					// CatVegetableDelAsyncTask. A count of 0 sends nothing, and the button is
					// hidden in that case anyway.
					if (buyCount>1){
						new CatGoodHandlerAsyncTask(position, false).execute(bean.getId(), String.valueOf(buyCount - 1), UserInfo.getInstance().getUserId());
					}
					if (buyCount==1){

						new CatGoodHandlerAsyncTask(position, true).execute(bean.getId(), "0", UserInfo.getInstance().getUserId());
					}
				}
			}
		});
		if (TextUtils.isEmpty(bean.getScount())) {
			holder.sales_volume.setText("已销0份");
		} else {
			holder.sales_volume.setText("已销" + bean.getScount() + "份");
		}

		// getProduct_label must not be null. Any label containing 热 shows the item_lable badge.
		if (bean.getProduct_label().contains("热")){
			holder.item_lable.setVisibility(View.VISIBLE);
		}else {
			holder.item_lable.setVisibility(View.GONE);
		}
		if (index==position&&!TextUtils.isEmpty(bean.getCover_pictures())) {

			// Cover pictures may be a comma-separated list, and only the first entry is shown; for
			// example, "a.jpg,b.jpg" loads a.jpg.
			if (bean.getCover_pictures().contains(",")) {
				String[] pics = bean.getCover_pictures().split(",");
				ImageLoader.getInstance().displayImage(pics[0], holder.image, imageOptions);
			} else {

				ImageLoader.getInstance().displayImage(bean.getCover_pictures(), holder.image, imageOptions);
			}
		} else {
			// A null URI shows the caipindefault image set through showImageForEmptyUri, replacing
			// whatever a recycled row displayed.
			ImageLoader.getInstance().displayImage(null, holder.image, imageOptions);
		}

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext,NewVegetableDetailesActivity.class);
				intent.putExtra("id", bean.getId());
				mContext.startActivity(intent);
			}
		});
		// Odd positions such as 1 and 3 hide little_line, and right_line further down; even
		// positions show both.
		if (position%2==1) {
			holder.little_line.setVisibility(View.GONE);
		} else {
			holder.little_line.setVisibility(View.VISIBLE);
		}
		// When scount is present, this replaces the 已销 text set above with the 销量 wording.
		// Otherwise 已销0份 stays.
		if (!TextUtils.isEmpty(bean.getScount()))
			holder.sales_volume.setText("销量"+bean.getScount()+"份");
		holder.name.setText(bean.getName());
		DecimalFormat decimalFormat = new DecimalFormat(".00");
		// The ".00" pattern drops the leading zero for values below 1. For example, 0.5 formats as
		// ".50" and is shown as ¥0.50, while 12.3 becomes ¥12.30. getJprice must parse as a float.
		if (decimalFormat.format(Float.valueOf(bean.getJprice())).substring(0, 1).equals(".")) {
			holder.unit_price.setText("¥"+"0"+decimalFormat.format(Float.valueOf(bean.getJprice())));
		} else {

			holder.unit_price.setText("¥" +decimalFormat.format(Float.valueOf(bean.getJprice())));
		}//补全首位的0
		holder.unit_weight.setText("/"+bean.getSpec_name());
		if (position%2==1) {
			holder.right_line.setVisibility(View.GONE);
		} else {
			holder.right_line.setVisibility(View.VISIBLE);
		}

		Log.e(TAG, "position====" + position);
		return convertView;
	}

	public class CatGoodHandlerAsyncTask extends AsyncTask<String, String, String> {

		private boolean isNull;
		private int position;
		private SearchBean bean;

		/**
		 * Leaves bean null and position 0, so onPostExecute falls back to the list's first item.
		 */
		public CatGoodHandlerAsyncTask(){}
		/**
		 * The bean is fetched when the task is built, so the reply updates that object even if the
		 * list changes while the request runs.
		 */
		public CatGoodHandlerAsyncTask(int position,boolean isNull) {
			this.isNull = isNull;
			this.position = position;
			this.bean = mSearchList.get(position);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Only the product ID and count are read from params. The user ID is taken from
			// UserInfo again, and latitude and longitude come from the lonandlatitude preferences,
			// empty when absent.
			String product_id = params[0];
			String count = params[1];
			SharedPreferences sharedPreferences =  mContext.getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
			return HttpData.plusMinusCatGood(product_id,count,UserInfo.getInstance().getUserId(),sharedPreferences.getString("lat",""),sharedPreferences.getString("lon",""));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			// An empty result only dismisses the dialog. Malformed JSON is printed and otherwise
			// ignored.
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
						if (shoppingCartNumSet != null) {
							shoppingCartNumSet.setShoppingCartNum();
						}
						SearchBean item = bean != null ? bean : mSearchList.get(position);
						// The stored count comes from the server's product_count rather than the
						// requested value. An absent key stores an empty string, which the next
						// bind treats as zero.
						item.setP_count(JSONUtils.getString(jsonObject, "product_count", ""));
						notifyDataSetChanged();

						// When the count reaches zero, the item is also deleted with type "1". The
						// ACTION_ADDCART broadcast below goes out before that request finishes.
						if (isNull){
							new CatVegetableDelAsyncTask().execute(item.getId(),"1",UserInfo.getInstance().getUserId());
						}
						Intent intent = new Intent();
						intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
						mContext.sendBroadcast(intent);
 					}else {
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class CatVegetableDelAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// params carry product IDs and a type; the user ID again comes from UserInfo.
			String product_ids = params[0];
			String type = params[1];
			return HttpData.delCatGood(product_ids,type,UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					// On SUCCESS, the task calls the count callback, redraws, and sends
					// ACTION_ADDCART plus an action_refrush_stall_detail broadcast with
					// refrush=refrush. Otherwise it toasts error_msg.
					if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
						if (shoppingCartNumSet != null) {
							shoppingCartNumSet.setShoppingCartNum();
						}
						notifyDataSetChanged();
						Intent intent = new Intent();
						intent.setAction(NewPrimaryActivity.ACTION_ADDCART);
						mContext.sendBroadcast(intent);
						Intent intent2 = new Intent("action_refrush_stall_detail");
						intent2.putExtra("refrush", "refrush");
						mContext.sendBroadcast(intent2);
					}else {
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}



	class Holder {
		private ImageView image;
		private TextView owner_name, praise_num, sales_volume, unit_weight,unit_price, tanwei_name,name, count;
		private ImageButton add,reduce;
		private ImageView item_lable;
		private View little_line;
		private View right_line;
		private ImageView addVegetable;
		private ImageView delVegetable;
		private TextView chooseVegetableNum;
		private RelativeLayout all_rl;
	}
	/**
	 * Called after each successful cart request to refresh the cart count.
	 */
	public interface IShoppingCartNumSet
	{
		void setShoppingCartNum();
	}
	public interface SearchSelectCallBackInterface{
		void searchSelectCaipin(VegetableSearchBean searchBean,int position);
	}
}
