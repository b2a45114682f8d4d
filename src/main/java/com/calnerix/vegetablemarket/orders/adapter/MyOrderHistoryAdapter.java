/*
 * Shows past orders as history_order_item rows in a list adapter, loading each order's picture
 * through Universal Image Loader and formatting its delivery window, item-type count and total.
 * Callers fill it through setData, which either appends or replaces the rows and then redraws.
 * Tapping a row opens HistoryOrderItemDetailsActivity with that order's bean. Tapping the action
 * button starts an AsyncTask that fetches the order's child orders and merges their items into the
 * app-wide App shopCartList and buyNum. It then sends the user to login, or to the shopping cart
 * with that list.
 */
package com.calnerix.vegetablemarket.orders.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.orders.activity.HistoryOrderItemDetailsActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderHistoryAdapter extends BaseAdapter {
	private static final String TAG = "MyOrderHistoryAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<OrderBigBean> mList;
	//图片加载
	private DisplayImageOptions imageOptions;
	private int index;
	/**
	 * Reused by each line item during the reorder merge; it is reset to false before every scan of
	 * the cart and set true when a matching product is found.
	 */
	private boolean isInclud = false;
	

	public MyOrderHistoryAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<OrderBigBean>();
		//DisplayImageOptions属性设置
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.caipindefault) 
		.showImageOnFail(R.drawable.caipindefault) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.build();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderBigBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null or empty list is ignored entirely, even when isClear is true, so the old rows stay
	 * and no redraw happens; otherwise setData(page, false) appends and setData(page, true)
	 * replaces.
	 */
	public void setData(ArrayList<OrderBigBean> list, boolean isClear) {
		if(list != null && list.size() > 0){
			if(isClear){
				mList.clear();
			}
			mList.addAll(list);
			Log.e("123", "mList.size()=="+mList.size());
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		index  = position;
		// Inflates the row only when there is no recycled view and keeps the looked-up children in
		// the tag, so later binds skip findViewById.
		if(convertView ==null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.history_order_item, null);
			viewHolder.historyOrderState = (TextView) convertView.findViewById(R.id.history_order_item_state);
			viewHolder.historyOrderPayState = (TextView) convertView.findViewById(R.id.history_order_item_pay);
			viewHolder.historyOrderName = (TextView) convertView.findViewById(R.id.history_order_item_market); 
			viewHolder.historyOrderImg = (ImageView) convertView.findViewById(R.id.history_order_item_img);
			viewHolder.historyOrderId = (TextView) convertView.findViewById(R.id.history_order_item_id);
			viewHolder.orderAllMoney = (TextView) convertView.findViewById(R.id.all_money);
			viewHolder.orderTime = (TextView) convertView.findViewById(R.id.history_order_item_send_time);
			viewHolder.historyOrderCount = (TextView) convertView.findViewById(R.id.history_order_item_count);
			viewHolder.rl_history_order_item_details=(RelativeLayout) convertView.findViewById(R.id.rl_history_order_item_details);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final OrderBigBean bean = getItem(position);
		Log.e(TAG, "bean.getDiscount_money()=="+bean.getDiscount_money());
		Log.e(TAG, "bean.getDispatch_fee()=="+bean.getDispatch_fee());
		
		ImageLoader.getInstance().displayImage(bean.getPictures(), viewHolder.historyOrderImg, imageOptions);
		viewHolder.historyOrderId.setText(bean.getCode());
		viewHolder.historyOrderName.setText(bean.getMarket_name());
		String orderTime = bean.getDispatch_rule();
		System.out.println("===========bean.getCode()============orderTime1--"+bean.getCode()+"->"+orderTime);
		// Cleared first because views are recycled; an order with an empty dispatch_rule would
		// otherwise show the previous row's delivery time.
		viewHolder.orderTime.setText("");
		
		//显示市场送货时间段信息
		if(index == position && !TextUtils.isEmpty(orderTime)){
			// For a rule like "08:00|x 10:00" the halves are "08:00" and "x 10:00"; the second
			// half splits on its space into "x" and "10:00", giving "送货时间：08:00-10:00". A second
			// half without a space is used whole, and a rule with no "|" shows only its first
			// part.
			String[] tmpTimes		= orderTime.split("\\|");
			if(tmpTimes!= null && tmpTimes.length > 1){
				String[] subTimes = tmpTimes[1].trim().split(" ");
				if(subTimes != null && subTimes.length > 1){
					viewHolder.orderTime.setText("送货时间："+tmpTimes[0].trim() +"-"+ tmpTimes[1].trim().split(" ")[1]);
				}else{
					viewHolder.orderTime.setText("送货时间："+ tmpTimes[0].trim() +"-"+ tmpTimes[1].trim());
				}
			}else{
				viewHolder.orderTime.setText("送货时间："+tmpTimes[0].trim());	
			}
		}
		viewHolder.historyOrderCount.setText(bean.getProduct_type_count()+"种菜品");
		// all_money is parsed as a float before formatting, so a null value or a non-numeric one
		// throws here while the row is being bound.
		viewHolder.orderAllMoney.setText("¥"+ChrisLeeUtils.formatMoney(Float.valueOf(bean.getAll_money())));
		
		System.out.println("====================="+"ID"+bean.getId()+"====getStatus="+bean.getStatus()+"====getDispatch_status="+
				bean.getDispatch_status()+"====Code"+bean.getCode());
		Log.i("TEST", "status:"+bean.getStatus()+"  "+bean.getDispatch_status());
		// Only the pair status "09" with dispatch status "00" gets the cancelled label and the
		// "重新下单" text; every other combination is shown as completed with "再来一单".
		if(bean.getStatus().equals("09") && bean.getDispatch_status().equals("00")){
			if(bean.getStatus().equals("09")) {
				viewHolder.historyOrderState.setText("已取消");
			}
			viewHolder.historyOrderPayState.setText("重新下单");
		}else{
			viewHolder.historyOrderState.setText("已完成");
			viewHolder.historyOrderPayState.setText("再来一单");
		}
		// Set on every bind so a recycled button captures this row's bean rather than the one it
		// was bound to before.
		viewHolder.historyOrderPayState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				 //重新下单
					new GetChildOrderListByParentIdTask().execute(bean.getId());
			}
		});
		viewHolder.rl_history_order_item_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole bean travels as an extra, so OrderBigBean has to be Serializable or
				// Parcelable for this putExtra call to compile.
				Intent in=new Intent(mContext, HistoryOrderItemDetailsActivity.class);
				in.putExtra("historyOrderBean", bean);
				mContext.startActivity(in);
			}
		});
		return convertView;
	}
	
	   /**
	    * doInBackground makes the HTTP call off the main thread; onPostExecute runs on the UI
	    * thread, so the cart list and buyNum in App are changed there and not from a background
	    * thread.
	    */
	   private class GetChildOrderListByParentIdTask extends AsyncTask<String, String, String> {

	        @Override
	        protected String doInBackground(String... params) {
	        	String orderId = params[0];
	        	return HttpData.getChildOrderListByParent(orderId);
	        }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

	        @Override
	        protected void onPostExecute(String result) {
	            super.onPostExecute(result);
	            // A null or empty response, an error_code other than SUCCESS, or malformed JSON
	            // leaves the cart unchanged and opens no screen; JSON errors are only printed.
	            if(result != null && !result.isEmpty()){
	    			try{
	    				JSONObject jsonObject = new JSONObject(result);
	    				if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
	    					// modelList holds the child orders of the tapped parent, each carrying
	    					// its own line items in getSmallLists.
	    					List<OrderBigBean> waitPayBeanList = new OrderBigBean().parse(jsonObject.optString("modelList"));
	    					int length1 = waitPayBeanList.size();
	    					for(int i=0;i<length1;i++) {
	    						for (int n = 0; n < waitPayBeanList.get(i).getSmallLists().size(); n++) {
	    							OrderSmallBean orderSmallBean = waitPayBeanList.get(i).getSmallLists().get(n);
	    							String count = orderSmallBean.getAmount();
	    							
	    							Log.i("tag", count+"-----------count---"+App.getInstance().shopCartList.size()+"---size--");
	    							// A product already in the cart keeps its entry and gains the
	    							// reordered amount. If the cart has product A with count 2 and
	    							// the order has A with amount 3, the count becomes 5 and
	    							// buyNum grows by 3. A product not found is appended as a new
	    							// entry. A non-numeric amount throws NumberFormatException.
	    							if(App.getInstance().shopCartList.size() > 0) {
	    								
	    								isInclud = false;
	    								int length2 = App.getInstance().shopCartList.size();
	    								for(int j=0;j<length2;j++) {
	    									ShopCartBean shopCartBean = App.getInstance().shopCartList.get(j);
	    									if(shopCartBean.getId().equals(orderSmallBean.getProduct_id())) {
	    										shopCartBean.setShopCount(shopCartBean.getShopCount()+Integer.valueOf(orderSmallBean.getAmount()));
	    										App.instance.buyNum = App.instance.buyNum + Integer.valueOf(orderSmallBean.getAmount());
	    										isInclud = true;
	    										break;
	    									}
	    								}
	    								
	    								// The new entry takes market, seller name and seller phone
	    								// from the child order and the remaining fields from the
	    								// line item.
	    								if(!isInclud) {
	    									ShopCartBean bean = new ShopCartBean();
	    									bean.setId(orderSmallBean.getProduct_id());
	    									bean.setShopName(orderSmallBean.getProduct_name());
	    									bean.setShopCount(Integer.valueOf(orderSmallBean.getAmount()));
	    									bean.setMarketId(waitPayBeanList.get(i).getMarket_id());
	    									bean.setSellerId(orderSmallBean.getSeller_id());
	    									bean.setPrice(orderSmallBean.getSale_price());
	    									bean.setSpecName(orderSmallBean.getGuigeming());
	    									bean.setSellerName(waitPayBeanList.get(i).getSeller_name());
	    									bean.setSellerNo(orderSmallBean.getSeller_id());
	    									bean.setSellerPhone(waitPayBeanList.get(i).getSeller_no());
	    									bean.setOptoption(orderSmallBean.getOpt_option());
	    									bean.setCoverPictures(orderSmallBean.getPictureUrl());
	    									App.getInstance().shopCartList.add(bean);
	    									App.instance.buyNum = App.instance.buyNum + Integer.valueOf(orderSmallBean.getAmount());
	    								}
	    							}else {
	    								// With an empty cart there is nothing to match against, so
	    								// every item is added directly as a new entry built the
	    								// same way.
	    								ShopCartBean bean = new ShopCartBean();
	    								bean.setId(orderSmallBean.getProduct_id());
	    								bean.setShopName(orderSmallBean.getProduct_name());
	    								bean.setShopCount(Integer.valueOf(orderSmallBean.getAmount()));
	    								bean.setMarketId(waitPayBeanList.get(i).getMarket_id());
	    								bean.setSellerId(orderSmallBean.getSeller_id());
	    								bean.setPrice(orderSmallBean.getSale_price());
	    								bean.setSpecName(orderSmallBean.getGuigeming());
	    								bean.setSellerName(waitPayBeanList.get(i).getSeller_name());
	    								bean.setSellerNo(orderSmallBean.getSeller_id());
	    								bean.setSellerPhone(waitPayBeanList.get(i).getSeller_no());
	    								bean.setOptoption(orderSmallBean.getOpt_option());
	    								bean.setCoverPictures(orderSmallBean.getPictureUrl());
	    								App.getInstance().shopCartList.add(bean);
	    								App.instance.buyNum = App.instance.buyNum + Integer.valueOf(orderSmallBean.getAmount());
	    							}
	    						}
	    					}
	    					
	    					// The cart has already been changed by this point, so a user without
	    					// an id goes to login while the merged items stay in App.
	    					if(TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
	    						((Activity) mContext).startActivity(new Intent(mContext, LoginActivity.class));
	    					}else{
	    						Intent shopCartIntent = new Intent(mContext,NewShoppingCartActivity.class);
	    						if(App.getInstance().shopCartList.size() > 0) {
	    							int length3 = App.getInstance().shopCartList.size();
	    							Log.i("tag", length3+"---------------length1");
	    							//从后往前删除数量为0的商品，避免删除后下标越界
	    							for(int i=length3-1;i>=0;i--) {
	    								ShopCartBean shopCartBeans = App.instance.shopCartList.get(i);
	    								if(shopCartBeans.getShopCount() == 0) {
	    									App.instance.shopCartList.remove(shopCartBeans);
	    								}
	    							}
	    						}	
	    						// The cast only succeeds if the runtime list type implements
	    						// Serializable, as ArrayList does; the cart screen receives the
	    						// list under the "list" key.
	    						shopCartIntent.putExtra("list", (Serializable)App.instance.shopCartList);
	    						mContext.startActivity(shopCartIntent);
	    					}
	    				}
	    			}catch(JSONException e){
	    				e.printStackTrace();
	    			}
	            }
	        }
	    }
	
	/**
	 * Holds one row's child views once they have been looked up, stored in the row's tag so
	 * getView can reuse them on recycled rows.
	 */
	class ViewHolder {
		TextView historyOrderId;
		TextView historyOrderState;
		TextView historyOrderName;
		TextView historyOrderMarket;
		TextView historyOrderPayState;
		TextView historyOrderGetTime;
		TextView historyOrderPrice;
		TextView historyOrderCount;
		TextView orderTime;
		ImageView historyOrderImg;

		TextView orderAllMoney;
		///历史订单详情跳转
		RelativeLayout rl_history_order_item_details;
	}
	


}
