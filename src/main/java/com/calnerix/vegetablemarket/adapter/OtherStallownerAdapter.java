/*
 * Binds a list of stall beans to rows of the other_stall_item layout, one stall per row, and
 * reuses inflated rows through a ViewHolder kept as the row tag. The list is held by reference, so
 * the clear and addAll in refreshUi also change the caller's list before the redraw is requested.
 * Each row shows the stall's avatar through Universal Image Loader, its sales count, category,
 * positive rating and up to two product prices. A nested AsyncTask sends a like request and
 * reports the result through the hosting BaseActivity.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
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

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.bean.OtherTanzhuBean;
import com.calnerix.vegetablemarket.bean.ProductBean;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherStallownerAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<OtherTanzhuBean> mList;

	public OtherStallownerAdapter(Context context, List<OtherTanzhuBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;

		// The avatar options cache each image in memory and on disk and show the default stall
		// picture while loading or for an empty URL. They also reset the view before loading, so a
		// recycled row does not keep the previous stall's avatar while the new one arrives.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.stall_default)
				.showImageForEmptyUri(R.drawable.stall_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OtherTanzhuBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null or empty list leaves the data untouched even when isClear is true, so the old rows
	 * stay. The redraw is requested in every case, and with isClear false the new items are
	 * appended after the existing ones.
	 */
	public void refreshUi(List<OtherTanzhuBean> list, boolean isClear) {
		if (list != null && list.size() > 0) {
			if (isClear) {
				mList.clear();
			}
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its child views, while a recycled row gets them
		// back from its tag. Because of this, every field below must be set again for each
		// position.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.other_stall_item, null);
			
			viewHolder.setgood = (ImageView) convertView.findViewById(R.id.other_stall_item_info_id);
			viewHolder.setgood.setTag(position);
			viewHolder.touxiangImg = (ImageView) convertView.findViewById(R.id.other_stall_item_img);
			viewHolder.stallName = (TextView) convertView.findViewById(R.id.other_stall_item_info_name);
			viewHolder.totalCount = (TextView) convertView.findViewById(R.id.other_stall_item_salecount);
			viewHolder.saleType = (TextView) convertView.findViewById(R.id.other_stall_item_info_type);
			viewHolder.specLayout1 = (LinearLayout) convertView.findViewById(R.id.other_stall_item_price_lv);
			viewHolder.specLayout2 = (LinearLayout) convertView.findViewById(R.id.other_stall_item_price_lv1);
			viewHolder.priceSmall = (TextView) convertView.findViewById(R.id.other_stall_item_price_small);
			viewHolder.weightSmall = (TextView) convertView.findViewById(R.id.other_stall_item_weight_small);
			viewHolder.priceBig = (TextView) convertView.findViewById(R.id.other_stall_item_price_big);
			viewHolder.weightBig = (TextView) convertView.findViewById(R.id.other_stall_item_weight_big);
			viewHolder.appraise = (TextView) convertView.findViewById(R.id.other_stall_item_appraise);
			viewHolder.touxiangImg.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OtherTanzhuBean bean = mList.get(position);
		// The URL is dereferenced directly, so each bean needs a non-null photo URL, and an empty
		// one skips the loader call.
		if (!bean.getUserPhotoUrl().isEmpty()) {
			ImageLoader.getInstance().displayImage(
					bean.getUserPhotoUrl(), viewHolder.touxiangImg, avatarOptions);
			
		} 
		
		// 6 is the length of "master", so this takes the text after it. For "a/master" the result
		// is "", and the default background is set. If "master" is absent, indexOf gives -1 and
		// the substring starts at index 5. A URL shorter than 5 characters gives "", and the
		// default background is set.
		int markerEnd = bean.getUserPhotoUrl().indexOf("master")+6;
		String defaultAvatar = markerEnd <= bean.getUserPhotoUrl().length()
				? bean.getUserPhotoUrl().substring(markerEnd) : "";
		if(TextUtils.isEmpty(defaultAvatar)){
			viewHolder.touxiangImg.setBackgroundResource(R.drawable.stall_default);
		}
		
		
		
		viewHolder.totalCount.setText("已销" + bean.getSeller_product_number()
				+ "份");
		viewHolder.stallName.setText(bean.getName());
		viewHolder.saleType.setText("分类:" + bean.getSeller_type());
		// A null or empty rating string is shown as 0%; otherwise the value is printed as given,
		// so "98" becomes 好评率98%.
		if (TextUtils.isEmpty(bean.getHaopinglv())) {
			viewHolder.appraise.setText("好评率0%");
		} else {
			viewHolder.appraise.setText("好评率"+bean.getHaopinglv()+"%");
		}
		
		// Visibility of both price rows is set on every path because rows are recycled. With no
		// products both rows are hidden, with one only the first shows, and with two or more the
		// first two show and any further products are ignored. A null product list hides both.
		List<ProductBean> productBeans = bean.getProducts();
		if(productBeans != null){
			if (productBeans.size() == 0){
				viewHolder.specLayout1.setVisibility(View.GONE);
				viewHolder.specLayout2.setVisibility(View.GONE);
			}
			if (productBeans.size() >= 1) {
				viewHolder.specLayout1.setVisibility(View.VISIBLE);
				viewHolder.specLayout2.setVisibility(View.GONE);
				ProductBean ProductBean = productBeans.get(0);
				// The spec price must parse as a float, or parseFloat throws NumberFormatException
				// while the row is being bound.
				viewHolder.priceSmall.setText("¥"
						+ ChrisLeeUtils.formatMoney(Float.parseFloat(ProductBean.getSpecPrice())));
				viewHolder.weightSmall.setText("/" + ProductBean.getSpecName());
			}
			if (productBeans.size() >= 2) {
				viewHolder.specLayout2.setVisibility(View.VISIBLE);
				ProductBean ProductBean = productBeans.get(1);
				viewHolder.priceBig.setText("¥"
						+ ChrisLeeUtils.formatMoney(Float.parseFloat(ProductBean.getSpecPrice())));
				viewHolder.weightBig.setText("/" + ProductBean.getSpecName());
			}
		} else {
			viewHolder.specLayout1.setVisibility(View.GONE);
			viewHolder.specLayout2.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	// imageLoader加载图片各种属性
	protected DisplayImageOptions avatarOptions;

	class ViewHolder {
		ImageView touxiangImg;
		TextView totalCount;
		TextView stallName;
		TextView saleType;
		TextView appraise;
		LinearLayout specLayout1;
		LinearLayout specLayout2;
		TextView priceSmall;
		TextView weightSmall;
		TextView priceBig;
		TextView weightBig;
		TextView state;
		ImageView setgood;
	}

	

	/**
	 * Sends a like request off the UI thread, and execute takes pid as its first argument and uid
	 * as its second, in the order HttpData.setGood receives them. The pre and post steps cast
	 * mContext to BaseActivity, so the adapter must be built with such an activity as its context.
	 */
	private class SetGoodTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... s) {
			String pid = s[0];
			String uid = s[1];
			return HttpData.setGood(pid,uid);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((BaseActivity) mContext).showProgressDialog("", "点赞操作中...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			((BaseActivity) mContext).dismissProgressDialog();
			// A null or empty response only closes the dialog and shows no message. An error_code
			// of SUCCESS shows a success message, and any other code shows the server's error_msg,
			// which is an empty string when absent. Malformed JSON is only printed.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					Log.i("tga", errorCode+"------------");
					if (errorCode.equals("SUCCESS")) {
						Log.i("tga",result+"--------succ----");
						((BaseActivity) mContext).showMsg("点赞成功");
						
					} else {
						String message = JSONUtils.getString(jsonObject, "error_msg", "");
						((BaseActivity) mContext).showMsg(message);
						Log.i("tga","--------unsucc----");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	

}
