/*
 * Binds one market's shopping cart to an expandable list, with stalls as groups and each stall's
 * products as children. Taps on checkboxes, the quantity buttons and the delete button start
 * AsyncTasks that call HttpData with the current user id. While a request runs, a loading view is
 * shown in fragment_newcart. On success the tasks update the in-memory lists and call the static
 * deleteAllCallBack so the owner can refresh the screen. Removing a product also broadcasts
 * stall-detail refresh actions and re-fetches the cart count, which is broadcast under
 * ACTION_ADDCART. Edit mode is read from the "edit" SharedPreferences each time a product row is
 * bound.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.VegetableDetailesActivity;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewProductBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewStallBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the cart bean stored at marketPosition in marketList. Group and child positions
 * index straight into stall_totalList and each stall's product list, so every structural change
 * must be made to those lists before the owner refreshes the view.
 */
public class NewCartExpandableAdapter extends BaseExpandableListAdapter{

	public static final String TAG = "MyExpandableAdapter";
	private LayoutInflater inflater = null;
	private NewShoppingCartBean newShoppingCartBean = null;
	private Context mContext;
	private View view_loading;
	private RelativeLayout fragment_newcart;
	/**
	 * Scratch value shared by all product rows. Each reduce or add click overwrites it with the
	 * quantity parsed from that row's count text before using it.
	 */
	private int productCount = 1;
	private List<NewStallBean> stall_totalList;// 所有网点
	private NewShoppingCartAdapter adapter;
	private List<NewShoppingCartBean> marketList;
	/**
	 * Broadcast action sent by GetShopPingCountAsyncTask with the extra "cartCount" holding the
	 * server's item count.
	 */
	private String ACTION_ADDCART = "AddShopPingObject";
	private String text = "\u6ee1\u51cf\u86ee\u523a\u6fc0\u8111\u6b8b\u76f8\u5904\u6a21\u5f0f\u7684\u4f60\u519c\u6751\u7684\u5185\u5b58\u5403\u4f60\u8bf4\u7684\u5987\u5973\u89e3\u653e\u7684\u53c2\u6570\u7684\u519b\u961f\u5c31\u4ed8\u6b3e";
	/**
	 * Static, so the last callback assigned serves every adapter instance. It is invoked after a
	 * successful quantity change or removal, and after any parsed check-state response whether or
	 * not it succeeded.
	 */
	public static DeleteAllCallBack deleteAllCallBack;
	/**
	 * Index of this adapter's cart bean within marketList. It is used to store the new money
	 * total, to remove the market once its last stall is gone, and to match the market id stored
	 * for edit mode.
	 */
	private int marketPosition;// 市场的位置
	private int indexProduct;
	
	/**
	 * Refresh hook implemented by the owner. Its delete() is called from the tasks' response
	 * handlers on the UI thread.
	 */
	public interface DeleteAllCallBack{
		void delete();
	}

	
	/**
	 * Keeps fragment_newcart and view_loading only to show and hide the loading indicator around
	 * each request. The cart bean must be non-null, since its stall list is read here at once.
	 */
	public NewCartExpandableAdapter(Context context, NewShoppingCartBean shoppingCartBean, 
			RelativeLayout fragment_newcart, View view_loading,
			int marketPosition,List<NewShoppingCartBean> marketList) {
		adapter = new NewShoppingCartAdapter();
		newShoppingCartBean = shoppingCartBean;
		mContext = context;
		this.fragment_newcart = fragment_newcart;
		this.view_loading = view_loading;
		this.marketPosition = marketPosition;
		this.marketList = marketList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		stall_totalList = newShoppingCartBean.getBean();
		// Products with no picture URL, or whose image fails to load, show caipindefault. Images
		// are cached in memory and on disk, subsampled by a power of two and decoded as RGB_565 to
		// save memory.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.caipindefault)
		.showImageOnFail(R.drawable.caipindefault).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
	@Override
	public int getGroupCount() {
		System.out.println("============getGroupCount=");
		return stall_totalList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count is the size of the stall's own product list, so a stall with an empty list
		// shows a header with no rows.
		int c = stall_totalList.get(groupPosition).getProductBean().size();
		System.out.println("============getChildrenCount="+c);
		return c;
	}

	@Override
	public Object getGroup(int groupPosition) {
		System.out.println("============getGroup=");
		NewStallBean newStallBean = stall_totalList.get(groupPosition);
		return newStallBean;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		System.out.println("============getChild=");
		NewProductBean newProductBean = stall_totalList.get(groupPosition).getProductBean().get(childPosition);
		return newProductBean;
	}

	@Override
	public long getGroupId(int groupPosition) {
		System.out.println("============getGroupId=");
		// Ids are plain positions and hasStableIds returns false, so ids do not survive items
		// being removed.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		System.out.println("============getChildId=");
		return childPosition;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		System.out.println("============getGroupView=");

		     // Copied into a final local so the click listener created below can read the position
		     // it was bound with.
		     final int indexStall = groupPosition;
		    	if(convertView == null){
		    		convertView = inflater.inflate(R.layout.item_newshoppingcart_stall,
							parent, false);
		    	}
		 
		        TextView  tv_newcart_stallName = (TextView) convertView.findViewById(R.id.tv_newcart_stallName);
		        final LinearLayout ll_newcart_stall = (LinearLayout)convertView.findViewById(R.id.ll_newcart_stall);
		    	CheckBox cb_newcart_stall = (CheckBox) convertView.findViewById(R.id.cb_newcart_stall);
		    	
				final NewStallBean group = (NewStallBean) getGroup(groupPosition);
				// A stall counts as checked only when its flag is exactly "1". Any other value
				// shows unchecked, and a null flag would throw.
				if(group.getIs_check().equals("1")){
					cb_newcart_stall.setChecked(true);
				}else{
					cb_newcart_stall.setChecked(false);
				}
				tv_newcart_stallName.setText(group.getSeller_name());
				// Tapping the stall header opens that stall's detail page through StallOnClick.
				ll_newcart_stall.setOnClickListener(new StallOnClick(ll_newcart_stall, groupPosition));
				cb_newcart_stall.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Receives the comma-separated product ids sent with the new check state.
						StringBuffer stringBuffer = new StringBuffer("");
						if(indexStall == groupPosition){
							Log.i("22", "===ischeck,adapter,stall="+((CheckBox)v).isChecked());
							// The stall flag is set before the ids are collected, so both helpers
							// take their "whole stall" branch and send every product id in the
							// stall. The products' own flags are not changed locally; only the
							// server is told.
							if(((CheckBox)v).isChecked()){
								group.setIs_check("1");
								getChooseProductIds(stringBuffer, group);
								new ChangeCheckAsyncTask().execute(stringBuffer.toString(),"1");
							}else{
								group.setIs_check("0");
								getNotChooseProductIds(stringBuffer, group);
								new ChangeCheckAsyncTask().execute(stringBuffer.toString(),"0");
							}	
						}
					}
				});
			return convertView;
		}


	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Binds one product row. It also draws the stall's promotion strip under the stall's last
	 * product and attaches the row's click handlers.
	 */
	@SuppressLint("NewApi") 
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
			indexProduct = childPosition;
			System.out.println("============getChildView=");
		 
			final NewProductBean child = (NewProductBean) getChild(groupPosition, childPosition);
			final NewStallBean stallBean = (NewStallBean) getGroup(groupPosition);
			stallBean.getProductBean();
			ViewHolder viewHolder = null;
		    	// Finds the views once per inflated row and keeps them in a ViewHolder tag, so
		    	// recycled rows skip the lookups.
		    	if(convertView == null){
		    		viewHolder = new ViewHolder();
	    		convertView = inflater.inflate(R.layout.item_newshoppingcart_product,
						parent, false);
	    	viewHolder.ll_newcart_product = (LinearLayout)convertView.findViewById(R.id.ll_newcart_product);
	    	viewHolder.ll_newcart_stall_coudan = (LinearLayout)convertView.findViewById(R.id.ll_newcart_stall_coudan);
	    	viewHolder.cb_newcart_product = (CheckBox) convertView.findViewById(R.id.cb_newcart_product);
	    	viewHolder.iv_newcart_productPic = (ImageView)convertView.findViewById(R.id.iv_newcart_productPic);
	    	viewHolder.iv_newcart_productPic_shadow = (ImageView)convertView.findViewById(R.id.iv_newcart_productPic_shadow);
	    	viewHolder.tv_newcart_productName = (TextView)convertView.findViewById(R.id.tv_newcart_productName);
	    	viewHolder.tv_newcart_productMoney = (TextView)convertView.findViewById(R.id.tv_newcart_productMoney);
	    	viewHolder.tv_newcart_productCount = (TextView)convertView.findViewById(R.id.tv_newcart_productCount);
	    	viewHolder.tv_newcart_productXiajia = (TextView)convertView.findViewById(R.id.tv_newcart_productXiajia);
	    	viewHolder.tv_newcart_xiajia = (TextView)convertView.findViewById(R.id.tv_newcart_xiajia);
	    	viewHolder.tv_newcart_coudan_one = (TextView)convertView.findViewById(R.id.tv_newcart_coudan_one);
	    	viewHolder.tv_newcart_coudan_second = (TextView)convertView.findViewById(R.id.tv_newcart_coudan_second);
	    	viewHolder.tv_newcart_show_coudan = (TextView)convertView.findViewById(R.id.tv_newcart_show_coudan);
	    	viewHolder.ll_newcart_cartAdd = (LinearLayout)convertView.findViewById(R.id.ll_newcart_cartAdd);
	    	viewHolder.ib_newcart_productReduce = (ImageButton)convertView.findViewById(R.id.ib_newcart_productReduce);
	    	viewHolder.ib_newcart_productAdd = (ImageButton)convertView.findViewById(R.id.ib_newcart_productAdd);
	    	viewHolder.btn_newcart_productDelete = (Button)convertView.findViewById(R.id.btn_newcart_productDelete);
			convertView.setTag(viewHolder);
	    }else{
	    	viewHolder = (ViewHolder) convertView.getTag();
	    }
		if(indexProduct == childPosition){
			viewHolder.cb_newcart_product.setVisibility(View.VISIBLE);
			viewHolder.tv_newcart_productName.setText(child.getName());
			// The sale price string is parsed as a float before formatting. A value such as "3.5"
			// is shown through formatMoney after a "¥" prefix, and a non-numeric price throws
			// NumberFormatException.
			viewHolder.tv_newcart_productMoney.setText("¥"+ChrisLeeUtils.formatMoney(Float.valueOf(child.getSpec_sale_price())));
			// The count text is later parsed back by ProductOnClick, so it must stay a plain
			// integer.
			viewHolder.tv_newcart_productCount.setText(new StringBuilder(String.valueOf(child.getCount())).toString());
			if(!TextUtils.isEmpty(child.getCover_pictures())){
				ImageLoader.getInstance().displayImage(child.getCover_pictures(), viewHolder.iv_newcart_productPic, imageOptions);
			}
			// The delete button shows only when edit mode is on and the stored market position
			// equals this adapter's. With nothing stored the position defaults to 0, so only the
			// first market matches.
			SharedPreferences pref = mContext.getSharedPreferences("edit", Context.MODE_PRIVATE);
			boolean isEdited = pref.getBoolean("isEdited", false);
			int market_Position = pref.getInt("marketPosition", 0);
			if(isEdited && market_Position == marketPosition){
				viewHolder.btn_newcart_productDelete.setVisibility(View.VISIBLE);
			}else{
				viewHolder.btn_newcart_productDelete.setVisibility(View.GONE);
			}
			// Set on every bind, because recycled rows would otherwise keep the previous product's
			// check state.
			if(child.getIs_check().equals("1")){
				viewHolder.cb_newcart_product.setChecked(true);
			}else{
				viewHolder.cb_newcart_product.setChecked(false);
			}
			// The promotion strip appears only under the stall's last product, and only when the
			// stall has a non-empty full-cut message.
			String full_cut_msg = stallBean.getFull_cut_msg();
			// 满减优惠
			if(stallBean.getProductBean().size()-1 == childPosition && !TextUtils.isEmpty(full_cut_msg)){
				viewHolder.ll_newcart_stall_coudan.setVisibility(View.VISIBLE);
				Log.i("678", "---full_cut_msg="+full_cut_msg+",childPosition="+childPosition+",maxEms="+
						viewHolder.tv_newcart_coudan_one.getMaxEms());
				viewHolder.ll_newcart_stall_coudan.setVisibility(View.VISIBLE);
				// Messages are split at 25 characters across two lines. A 30-character message
				// puts 25 on the first line and 5 on the second. One of exactly 25 still shows the
				// second line, holding an empty string.
				int maxEms = 25;
				if(full_cut_msg.length() >= maxEms){
					viewHolder.tv_newcart_coudan_one.setText(full_cut_msg.substring(0, maxEms));
					viewHolder.tv_newcart_coudan_second.setVisibility(View.VISIBLE);
					viewHolder.tv_newcart_coudan_second.setText(full_cut_msg.substring(maxEms));
				}else{
					viewHolder.tv_newcart_coudan_one.setText(full_cut_msg);
					viewHolder.tv_newcart_coudan_second.setVisibility(View.GONE);
				}
				// When the message contains 已购满 the "show" label is hidden and the strip stops
				// taking clicks; otherwise both are enabled.
				if(full_cut_msg.contains("已购满")){
					viewHolder.tv_newcart_show_coudan.setVisibility(View.GONE);
					viewHolder.ll_newcart_stall_coudan.setEnabled(false);
				}else{
					viewHolder.tv_newcart_show_coudan.setVisibility(View.VISIBLE);
					viewHolder.ll_newcart_stall_coudan.setEnabled(true);
				}
			}else if(viewHolder.ll_newcart_stall_coudan.getVisibility() == View.VISIBLE){
				// Hides a strip left visible by a recycled row that was the last of its stall.
				viewHolder.ll_newcart_stall_coudan.setVisibility(View.GONE);
			}
			// 购物车商品进行加减
			ProductOnClick product = new ProductOnClick(viewHolder.cb_newcart_product,viewHolder.iv_newcart_productPic,
					viewHolder.iv_newcart_productPic_shadow,viewHolder.tv_newcart_productName,
					viewHolder.tv_newcart_productMoney,viewHolder.tv_newcart_productCount,
					viewHolder.ll_newcart_cartAdd,viewHolder.ib_newcart_productReduce,
					viewHolder.ib_newcart_productAdd,viewHolder.btn_newcart_productDelete,
					groupPosition,childPosition);
			// One ProductOnClick per bind carries this row's group and child positions, and it
			// tells the buttons apart by view id.
			viewHolder.ib_newcart_productReduce.setOnClickListener(product);
			viewHolder.ib_newcart_productAdd.setOnClickListener(product);
			viewHolder.btn_newcart_productDelete.setOnClickListener(product);
			// Tapping the row body opens the product detail page with the product id and its
			// seller id.
			viewHolder.ll_newcart_product.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,VegetableDetailesActivity.class);
					String id = child.getId();
					String seller_id = child.getSeller_id();
					intent.putExtra("sellerId", seller_id);
					intent.putExtra("id", id);
					mContext.startActivity(intent);
				}
			});
			// 满减优惠页面跳转
			viewHolder.ll_newcart_stall_coudan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the same stall detail page as the stall header, passing type "3".
					String sellerid = stallBean.getId();
					Log.i("88", "----stall,id"+sellerid);
					Intent intent = new Intent(mContext,StallDetailActivity.class);
					intent.putExtra("sellerid", sellerid);
					intent.putExtra("type", "3");
					mContext.startActivity(intent);
				}
			});
			 
			 // Sends only this product's id with the new state; the local is_check flag is left
			 // for the server refresh to update.
			 viewHolder.cb_newcart_product.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StringBuffer stringBuffer = new StringBuffer("");
					Log.i("22", "===ischeck,adapter,product="+((CheckBox)v).isChecked());
					if(((CheckBox)v).isChecked()){
						new ChangeCheckAsyncTask().execute(child.getId(),"1");
					}else{
						new ChangeCheckAsyncTask().execute(child.getId(),"0");
					}	
				}
			});
			viewHolder.ll_newcart_cartAdd.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View arg0) {
				}
			});
			
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Appends product ids to the buffer as a comma-separated list, adding a comma only when the
	 * buffer already has text. If the stall flag is "1" every product is included. Otherwise only
	 * products flagged "1" are, so with products A, B and C where only B is checked the buffer
	 * becomes "B".
	 */
	private void getChooseProductIds(StringBuffer stringBuffer,
			NewStallBean newStallBean) {
		if(newStallBean.getIs_check().equals("1")){
			
			List<NewProductBean> productList = newStallBean.getProductBean();
			for (int j = 0; j < productList.size(); j++) {
				if(stringBuffer.length() > 0){
					stringBuffer.append(","+productList.get(j).getId());
				}else{
					stringBuffer.append(productList.get(j).getId());
				}
			}
		}else{
			List<NewProductBean> productList = newStallBean.getProductBean();
			for (int j = 0; j < productList.size(); j++) {
				final NewProductBean productBean = productList.get(j);
				if(productBean.getIs_check().equals("1")){
					
					if(stringBuffer.length() > 0){
						stringBuffer.append(","+productList.get(j).getId());
					}else{
						stringBuffer.append(productList.get(j).getId());
					}
				}
			}
		}
		
	}
	
	/**
	 * Mirror of getChooseProductIds for the unchecked state. A stall flagged "0" contributes every
	 * product id; otherwise only products flagged "0" are appended.
	 */
	private void getNotChooseProductIds(StringBuffer stringBuffer,NewStallBean newStallBean) {
		if(newStallBean.getIs_check().equals("0")){
			List<NewProductBean> productList = newStallBean.getProductBean();
			for (int j = 0; j < productList.size(); j++) {
				if(stringBuffer.length() > 0){
					stringBuffer.append(","+productList.get(j).getId());
				}else{
					stringBuffer.append(productList.get(j).getId());
				}
			}
		}else{
			List<NewProductBean> productList = newStallBean.getProductBean();
			for (int j = 0; j < productList.size(); j++) {
				final NewProductBean productBean = productList.get(j);
				if(productBean.getIs_check().equals("0")){
					
					if(stringBuffer.length() > 0){
						stringBuffer.append(","+productList.get(j).getId());
					}else{
						stringBuffer.append(productList.get(j).getId());
					}
				}
			}
		}
		
	}

	// 删除商品确认对话框
	private void showDeleteDialog(final int groupPosition, final int childPosition, final String product_id) {
		// Confirmation dialog for removing a product whose quantity is 1. Confirm sends the delete
		// request with type "1" before closing, and cancel only closes it.
		View view = inflater.inflate(R.layout.dialog_newcart_delete, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog_forget);
		dialog.setContentView(view);
		TextView tv_forget_call = (TextView) view.findViewById(R.id.btn_newcart_dialog_confirm);
		TextView tv_forget_cancel = (TextView) view.findViewById(R.id.btn_newcart_dialog_cancel);
		tv_forget_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DelCatGoodAsyncTask(groupPosition, childPosition).execute(product_id,"1");
				dialog.dismiss();
			}
		});
		tv_forget_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

		// 修改商品选中状态
		private class ChangeCheckAsyncTask extends
		AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts and hidden in onPostExecute, whatever the result.
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// arg0[0] is one product id or a comma-separated list of ids, and arg0[1] is the new
			// state, "1" or "0".
			String product_ids = arg0[0];
			String is_check = arg0[1];
			Log.i("22", "===afre,product_ids="+product_ids+",is_check="+is_check+",user_id="+UserInfo.getInstance().getUserId());
			return HttpData.changeCheck(product_ids, is_check, UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// An empty response is treated as a network failure. A response that is not JSON is
			// only logged through printStackTrace.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,"error_code", "");
					Log.i("22", "===afre,jsonObject="+jsonObject);
					// On success the market's product_money is replaced with the server's "money"
					// value, which may be empty if that key is absent. On any other code the error
					// message is toasted, but the owner is still asked to refresh.
					if (error_code.equals("SUCCESS")) {
						String newMoney = JSONUtils.getString(jsonObject,"money", "");
						marketList.get(marketPosition).setProduct_money(newMoney);
						if (deleteAllCallBack != null) {
							deleteAllCallBack.delete();
						}
					} else {
						JSONUtils.getString(jsonObject,"money", "");
						if (deleteAllCallBack != null) {
							deleteAllCallBack.delete();
						}
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
	   
		/**
		 * Fetches the total cart count using the "lon" and "lat" values saved in the
		 * "lonandlatitude" preferences. On success it broadcasts that count for other screens; it
		 * shows no loading view.
		 */
		class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {
			@Override
			protected String doInBackground(String... arg0) {
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("lonandlatitude",Context.MODE_PRIVATE);
				return HttpData.getShopPingCount(UserInfo.getInstance().getUserId(),sharedPreferences.getString("lon", ""), sharedPreferences.getString("lat", ""));
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.i("cart", "--11allvage-result=" + result);
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String error_msg = JSONUtils.getString(jsonObject,"error_msg", "");
						String error_code = JSONUtils.getString(jsonObject,"error_code", "");
						// Other error codes are ignored silently, and a missing count is broadcast
						// as 0.
						if (error_code.equals("SUCCESS")) {
							int count = JSONUtils.getInt(jsonObject,"count", 0);
							Log.i("cart", "--pp=" + count);
							Intent intent_addcartIntent = new Intent(ACTION_ADDCART);
							intent_addcartIntent.putExtra("cartCount", count);
							mContext.sendBroadcast(intent_addcartIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
		
		/**
		 * Sends a product's new quantity to the server. The positions captured at click time say
		 * which local product receives the count the server returns.
		 */
		private class PlusMinusCatGoodAsyncTask extends
		AsyncTask<String, String, String> {
		private int groupPosition;
		private int childPosition;

		public PlusMinusCatGoodAsyncTask(int groupPosition, int childPosition) {
			super();
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
		}

		@Override
		protected String doInBackground(String... arg0) {

			// arg0[1] is the absolute new quantity, not a step, and latitude is passed before
			// longitude here.
			String product_id = arg0[0];
			String count = arg0[1];
			Log.i("22", "===add,reduce,product_id="+product_id+",count="+count+",user_id="+UserInfo.getInstance().getUserId());
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("lonandlatitude",Context.MODE_PRIVATE);
			return HttpData.plusMinusCatGood(product_id, count, UserInfo.getInstance().getUserId(),sharedPreferences.getString("lat", ""), sharedPreferences.getString("lon", ""));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,"error_code", "");
					Log.i("22", "===add,reduce,jsonObject="+jsonObject);
					if (error_code.equals("SUCCESS")) {
						String newCount = JSONUtils.getString(jsonObject,"count", "");
						String newMoney = JSONUtils.getString(jsonObject,"money", "");
						// The local count comes from the server reply, not from the value sent.
						// The reply must carry a numeric "count", since Integer.valueOf throws on
						// an empty or non-numeric string.
						stall_totalList.get(groupPosition).getProductBean().get(childPosition).setCount(Integer.valueOf(newCount));
						// 刷新界面
						if (deleteAllCallBack != null) {
							deleteAllCallBack.delete();
						}
						
						// Tells the stall detail screens listening for these actions that cart
						// quantities have changed.
						Intent intent2 = new Intent("action_refrush_stall_detail");
						mContext.sendBroadcast(intent2);
						Intent intent3 = new Intent("action_refrush_stall_insearch_detail");
						mContext.sendBroadcast(intent3);
						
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
		 * Removes one product from the cart on the server. On success it prunes the local lists
		 * from the bottom up before asking for a refresh.
		 */
		private class DelCatGoodAsyncTask extends
		AsyncTask<String, String, String> {
			private int groupPosition;
			private int childPosition;
			
			public DelCatGoodAsyncTask(int groupPosition, int childPosition) {
				super();
				this.groupPosition = groupPosition;
				this.childPosition = childPosition;
			}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
	}

	@Override
	protected String doInBackground(String... arg0) {
		// arg0[0] is the product id and arg0[1] the type; both callers in this class pass "1".
		String product_ids = arg0[0];	
		String type = arg0[1];
		return HttpData.delCatGood(product_ids,type,UserInfo.getInstance().getUserId());
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		ChrisLeeUtils.hideloadingView(view_loading);
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String error_msg = JSONUtils.getString(jsonObject,"error_msg", "");
				String error_code = JSONUtils.getString(jsonObject,"error_code", "");
				Log.i("22", "===del,jsonObject="+jsonObject);
				if (error_code.equals("SUCCESS")) {
					// The product is removed first. Then its stall goes if it has no products
					// left, and then this market goes from marketList if it has no stalls left.
					// Removing the only product of the only stall therefore clears all three
					// levels.
					stall_totalList.get(groupPosition).getProductBean().remove(childPosition);
					if(stall_totalList.get(groupPosition).getProductBean().size() <= 0){
						stall_totalList.remove(groupPosition);
					}
					if(stall_totalList.size() <= 0){
						marketList.remove(marketPosition);
					}

					// 刷新adapter
					if (deleteAllCallBack != null) {
						deleteAllCallBack.delete();
					}
					// 刷新网点详情页面
					Intent intent2 = new Intent("action_refrush_stall_detail");
					mContext.sendBroadcast(intent2);
					
					Intent intent3 = new Intent("action_refrush_stall_insearch_detail");
					mContext.sendBroadcast(intent3);
					
					// Re-fetches the cart total after a removal so the count broadcast matches the
					// server.
					new GetShopPingCountAsyncTask().execute();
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
		 * Built once in the constructor and passed to every displayImage call.
		 */
		protected DisplayImageOptions imageOptions;
		/**
		 * Handles the quantity and delete buttons of one product row. Of the views it holds,
		 * onClick reads only the count text, together with the stored positions.
		 */
		private class ProductOnClick implements View.OnClickListener{
			private TextView tv_newcart_show_coudan;
			private CheckBox cb_newcart_product ;
			private ImageView iv_newcart_productPic;
			private ImageView iv_newcart_productPic_shadow;
			private TextView tv_newcart_productName;
			private TextView tv_newcart_productMoney;
			private TextView tv_newcart_productCount;
			private LinearLayout ll_newcart_cartAdd;
			private ImageButton ib_newcart_productReduce;
			private ImageButton ib_newcart_productAdd;
			private Button btn_newcart_productDelete;
			private int groupPosition;
			private int childPosition;
			
			public ProductOnClick(CheckBox cb_newcart_product, ImageView iv_newcart_productPic,
					ImageView iv_newcart_productPic_shadow, TextView tv_newcart_productName,
					TextView tv_newcart_productMoney, TextView tv_newcart_productCount,
					LinearLayout ll_newcart_cartAdd, ImageButton ib_newcart_productReduce,
					ImageButton ib_newcart_productAdd,Button btn_newcart_productDelete,int groupPosition,int childPosition){
				this.cb_newcart_product = cb_newcart_product;
				this.iv_newcart_productPic = iv_newcart_productPic;
				this.iv_newcart_productPic_shadow = iv_newcart_productPic_shadow;
				this.tv_newcart_productName = tv_newcart_productName;
				this.tv_newcart_productMoney = tv_newcart_productMoney;
				this.tv_newcart_productCount = tv_newcart_productCount;
				this.ll_newcart_cartAdd = ll_newcart_cartAdd;
				this.ib_newcart_productReduce = ib_newcart_productReduce;
				this.ib_newcart_productAdd = ib_newcart_productAdd;
				this.btn_newcart_productDelete = btn_newcart_productDelete;
				this.groupPosition=groupPosition;
				this.childPosition=childPosition;
			}
			@Override
			public void onClick(View v) {
				NewProductBean  productBean = (NewProductBean) getChild(groupPosition, childPosition);
				switch (v.getId()) {
					case R.id.ib_newcart_productReduce:
							// The current quantity is parsed from the row's text, not taken from
							// the bean. A row showing "3" sends a request for 2.
							productCount = Integer.valueOf(tv_newcart_productCount.getText().toString());
							Log.i("111", "==-count="+productCount);
							// At quantity 1 a reduce tap asks for confirmation and sends no count
							// request, because the check below needs more than 1.
							if(productCount == 1){// 数量为1时弹出删除确认
								showDeleteDialog(groupPosition, childPosition,productBean.getId());
							}
						if(productCount > 1){
							productCount = productCount -1;
							new PlusMinusCatGoodAsyncTask(groupPosition, childPosition).
							execute(productBean.getId(),(new StringBuilder(String.valueOf(productCount)).toString()));
						}
						break;
					case R.id.ib_newcart_productAdd:
						// A row showing "3" sends a request for 4. No upper limit is checked here.
						productCount = Integer.valueOf(tv_newcart_productCount.getText().toString());
						productCount = productCount + 1;
						new PlusMinusCatGoodAsyncTask(groupPosition, childPosition).
						execute(productBean.getId(),(new StringBuilder(String.valueOf(productCount)).toString()));
							break;
					case R.id.btn_newcart_productDelete:// 删除product
						String product_id = productBean.getId();
						// In edit mode the delete button removes the product at once, without the
						// dialog used by the reduce button.
						new DelCatGoodAsyncTask(groupPosition, childPosition).execute(product_id,"1");
							break;
					default:
					
					break;
				}
				
			}
		}
		
		/**
		 * Opens the stall detail page for the stall header it is attached to.
		 */
		private class StallOnClick implements View.OnClickListener{
			private LinearLayout ll_newcart_stall;
			private int position;
			
			public StallOnClick(LinearLayout ll_newcart_stall, int position){
				this.ll_newcart_stall = ll_newcart_stall;
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_newcart_stall:
							// The stall is looked up by position when the click happens, not when
							// the header was bound.
							final String sellerid = stall_totalList.get(position).getId();
							Log.i("88", "----stall,id"+sellerid);
							Intent intent = new Intent(mContext,StallDetailActivity.class);
							intent.putExtra("sellerid", sellerid);
							intent.putExtra("type", "3");
							mContext.startActivity(intent);
					break;
				default:
					break;
				}
			}

		}
		/**
		 * Holds the views of one inflated product row and is stored as that row's tag so recycled
		 * rows can reuse it.
		 */
		class ViewHolder{
			private LinearLayout ll_newcart_product;
			private LinearLayout ll_newcart_stall_coudan;
			private CheckBox cb_newcart_product; //商品选择框
			private ImageView iv_newcart_productPic;
			private ImageView iv_newcart_productPic_shadow;// 阴影
			private TextView tv_newcart_productName;
			private TextView tv_newcart_productMoney;
			private TextView tv_newcart_productCount; 
			private TextView tv_newcart_productXiajia;
			private TextView tv_newcart_xiajia; 
			private TextView tv_newcart_coudan_one;
			private TextView tv_newcart_coudan_second;
			public TextView tv_newcart_show_coudan;// 查看优惠
			private LinearLayout ll_newcart_cartAdd; 
			private ImageButton ib_newcart_productReduce; 
			private ImageButton ib_newcart_productAdd; 
			private Button btn_newcart_productDelete;
		}
}
