/*
 * Shows one row per market in the shopping cart, and each row hosts an expandable list of that
 * market's stalls and products through NewCartExpandableAdapter. A row's bottom button either
 * starts checkout with the checked product ids or, in edit mode, asks to delete the whole market's
 * cart. Edit mode is kept in the "edit" SharedPreferences under "isEdited" and "marketPosition",
 * so getView can redraw it after notifyDataSetChanged. A confirmed delete runs
 * DelCatGoodAsyncTask, which removes the row, clears edit mode and broadcasts refresh actions. It
 * then runs GetShopPingCountAsyncTask to broadcast the new cart count.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.shoppingcart.activity.OrderClosingActivity;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewProductBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewStallBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.NewCartExpandableListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewShoppingCartAdapter extends BaseAdapter implements
		NewCartExpandableAdapter.DeleteAllCallBack {
	private Context mContext;
	private List<NewShoppingCartBean> mlist;
	private LayoutInflater inflater;
	private RelativeLayout fragment_newcart;
	private View view_loading;
	/**
	 * Set to the row position at the start of each getView call and handed to MarketOnclick, so
	 * each row's listeners act on the market bound to it.
	 */
	private int index = 0;
	private App app;
	/**
	 * Preferences file shared with the rest of the cart screen; "isEdited" and "marketPosition"
	 * together say which single market row, if any, is in edit mode.
	 */
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	private static final String TAG = "NewShoppingCartAdapter";
	/**
	 * Delivery contact and address values copied into the checkout intent for non-pickup orders;
	 * until setAddressMap is called it is empty, so every get returns null and the extras are
	 * null.
	 */
	private Map<String, String> addressMap = new HashMap<String, String>();
	/**
	 * Broadcast action that carries the refreshed cart count in the "cartCount" extra.
	 */
	private String ACTION_ADDCART = "AddShopPingObject";

	/**
	 * Only opens the preferences; the list, context and inflater stay null, so getView and the
	 * click handlers need the four-argument constructor.
	 */
	public NewShoppingCartAdapter() {
		super();
		pref = App.getInstance().getSharedPreferences("edit", Context.MODE_PRIVATE);
		edit=pref.edit();
	}

	public Map<String, String> getAddressMap() {
		Log.i("333", "====getAddressMap");
		return addressMap;
	}

	/**
	 * Replaces the map reference rather than copying entries, so later changes the caller makes to
	 * its map are seen at checkout.
	 */
	public void setAddressMap(Map<String, String> addressMap) {
		this.addressMap = addressMap;
		Log.i("333", "====setAddressMap");
	}

	/**
	 * The list is kept by reference and also handed to each row's child adapter, so every adapter
	 * sees removals and refreshUi changes.
	 */
	public NewShoppingCartAdapter(Context context, List<NewShoppingCartBean> list, RelativeLayout fragment_newcart, View view_loading) {
		super();
		pref = App.getInstance().getSharedPreferences("edit", Context.MODE_PRIVATE);
		edit=pref.edit();
		mContext = context;
		mlist = list;
		this.fragment_newcart = fragment_newcart;
		this.view_loading = view_loading;
		app = App.getInstance();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("11", "===mlist,getView");
		index = position;
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_newshoppingcart_market, null);

			viewHolder.iv_newcart_market = (ImageView) convertView.findViewById(R.id.iv_newcart_market);
			viewHolder.tv_newcart_marketName = (TextView) convertView.findViewById(R.id.tv_newcart_marketName);
			viewHolder.tv_newcart_free_content = (TextView) convertView.findViewById(R.id.tv_newcart_free_content);

			viewHolder.tv_newcart_totalMoney = (TextView) convertView.findViewById(R.id.tv_newcart_totalMoney);
			viewHolder.tv_newcart_containYunfei = (TextView) convertView.findViewById(R.id.tv_newcart_containYunfei);
			viewHolder.tv_newcart_heji = (TextView) convertView.findViewById(R.id.tv_newcart_heji);
			viewHolder.btn_newcart_edit = (Button) convertView.findViewById(R.id.btn_newcart_edit);
			viewHolder.btn_newcart_goAccount = (Button) convertView.findViewById(R.id.btn_newcart_goAccount);

			viewHolder.ll_newcart_free = (LinearLayout) convertView.findViewById(R.id.ll_newcart_free);

			viewHolder.expandableListView_main = (NewCartExpandableListView) convertView.findViewById(R.id.expandableListView_main);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final NewShoppingCartBean shoppingCartBean = mlist.get(position);

		Log.i("22", "===mlist,all,money" + shoppingCartBean.getAll_money());
		if (index == position) {
			viewHolder.tv_newcart_marketName.setText(shoppingCartBean.getMarket_name());

			if (!TextUtils.isEmpty(shoppingCartBean.getAll_money())) {
				// all_money is parsed as a float, so a non-empty value that is not numeric throws
				// here.
				viewHolder.tv_newcart_totalMoney.setText("¥" + ChrisLeeUtils.formatMoney(Float.valueOf(shoppingCartBean.getAll_money())));
			}

			shoppingCartBean.getBean();
			// A positive product total enables checkout; product_money must hold a numeric string,
			// or parsing throws.
			if (Float.valueOf(shoppingCartBean.getProduct_money()) > 0) {
				viewHolder.btn_newcart_goAccount.setBackgroundColor(mContext.getResources().getColor(R.color.newcart_bg_jiesuan));
				viewHolder.btn_newcart_goAccount.setEnabled(true);
			} else {
				// With nothing selected, the button is greyed unless this row is the one in edit
				// mode, where it stays in the active colour for "全部删除"; the total shows zero
				// either way.
				if (!(pref.getBoolean("isEdited", false) && position == pref.getInt("marketPosition", 0))) {
					viewHolder.btn_newcart_goAccount.setBackgroundColor(mContext.getResources().getColor(R.color.newcart_txt_xiajia_market));
					viewHolder.tv_newcart_totalMoney.setText("￥0.00");
				} else {
					viewHolder.btn_newcart_goAccount.setBackgroundColor(mContext.getResources().getColor(R.color.newcart_bg_jiesuan));
					viewHolder.tv_newcart_totalMoney.setText("￥0.00");
				}
			}
			// The total and discount line shows only when discount parses above zero, for example
			// heji 30 and discount 5 show both amounts through formatMoney; a zero or empty
			// discount hides it.
			if (!TextUtils.isEmpty(shoppingCartBean.getHeji() + "") && !TextUtils.isEmpty(shoppingCartBean.getDiscount()) && Float.valueOf(shoppingCartBean.getDiscount()) > 0) {
				viewHolder.tv_newcart_heji.setVisibility(View.VISIBLE);

				viewHolder.tv_newcart_heji.setText("总额：" + mContext.getResources().getString(R.string.str_money_tag) + ChrisLeeUtils.formatMoney(Float.valueOf(shoppingCartBean.getHeji() + ""))
						+ " 立减：" + mContext.getResources().getString(R.string.str_money_tag) + ChrisLeeUtils.formatMoney(Float.valueOf(shoppingCartBean.getDiscount() + "")));
				Log.i("678", "---=shoppingCartBean.getHeji()=" + shoppingCartBean.getHeji() + ",format=" + ChrisLeeUtils.formatMoney(Float.valueOf(shoppingCartBean.getHeji() + "")));
			} else {
				viewHolder.tv_newcart_heji.setVisibility(View.GONE);
			}
			

			
			// Only the row whose position equals the stored marketPosition shows "完成" and "全部删除";
			// after a delete, marketPosition is -1, so every row shows "编辑" and "下单".
			boolean isEdited=pref.getBoolean("isEdited", false);
			int isMarketRefresh=pref.getInt("marketPosition",0);
			if(isEdited&&position==isMarketRefresh){
				viewHolder.btn_newcart_edit.setText("完成");
				Log.i("111", "====market"+viewHolder.btn_newcart_edit.getText());
				viewHolder.btn_newcart_edit.setTextColor(mContext.getResources().getColor(R.color.newcart_title_bg_green));
				viewHolder.btn_newcart_goAccount.setText("全部删除");
			}else{
				viewHolder.btn_newcart_edit.setText("编辑");
				Log.i("111", "====market"+viewHolder.btn_newcart_edit.getText());
				viewHolder.btn_newcart_edit.setTextColor(mContext.getResources().getColor(R.color.newcart_txt_edit));
				viewHolder.btn_newcart_goAccount.setText("下单");
			}
			

			// Passes the row position and the shared list, so the child adapter can locate this
			// market in mlist.
			viewHolder.expandableListView_main.setAdapter(
					new NewCartExpandableAdapter(mContext, shoppingCartBean, fragment_newcart, view_loading, position, mlist));

			viewHolder.expandableListView_main.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					return false;
				}
			});

			// 默认是所以可以展开的
			for (int i = 0; i < shoppingCartBean.getBean().size(); i++) {
				viewHolder.expandableListView_main.expandGroup(i);
			}

			// 点击不追踪点击状态
			viewHolder.expandableListView_main.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView exlv, View plv, int groupPosition, long id) {
					return true;
				}
			});
		}
		
		
		viewHolder.expandableListView_main.setSelector(R.drawable.bg_item_elv_yellow);

		// Both buttons share one listener class, which tells them apart by view id in onClick.
		viewHolder.btn_newcart_edit.setOnClickListener(new MarketOnclick(viewHolder.btn_newcart_goAccount, viewHolder.btn_newcart_edit, viewHolder.ll_newcart_free, index));
		viewHolder.btn_newcart_goAccount.setOnClickListener(new MarketOnclick(viewHolder.btn_newcart_goAccount, viewHolder.btn_newcart_edit, viewHolder.ll_newcart_free, index));

		return convertView;
	}

	class ViewHolder {
		private ImageView iv_newcart_market;
		private TextView tv_newcart_marketName;
		private TextView tv_newcart_free_content;
		private TextView tv_newcart_totalMoney;
		private TextView tv_newcart_containYunfei;
		private TextView tv_newcart_heji;

		private Button btn_newcart_edit;
		private Button btn_newcart_goAccount;

		private NewCartExpandableListView expandableListView_main;

		private LinearLayout ll_newcart_edit;
		private LinearLayout ll_newcart_free;
	}

	/**
	 * Empties and refills the existing list instead of replacing it, keeping the reference shared
	 * with the child adapters; a null or empty list leaves the cart empty.
	 */
	public void refreshUi(List<NewShoppingCartBean> list) {
		mlist.clear();
		if (list != null && list.size() > 0) {
			mlist.addAll(list);
		}
		notifyDataSetChanged();
	}

	

	/**
	 * Holds the row's views and position captured at bind time, so a click acts on the row's
	 * current buttons without looking them up again.
	 */
	private class MarketOnclick implements View.OnClickListener {
		private Button btn_newcart_goAccount;
		private Button btn_newcart_edit;
		private LinearLayout ll_newcart_free;
		private int position;

		public MarketOnclick(Button btn_newcart_goAccount, Button btn_newcart_edit, LinearLayout ll_newcart_free, int position) {
			this.btn_newcart_goAccount = btn_newcart_goAccount;
			this.btn_newcart_edit = btn_newcart_edit;
			this.ll_newcart_free = ll_newcart_free;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_newcart_goAccount:

				// Builds a comma-separated id list. With stall A checked (products 11, 12) and
				// stall B unchecked but product 21 checked and 22 not, the result is "11,12,21".
				StringBuffer stringBuffer = new StringBuffer("");
				List<NewStallBean> bean = mlist.get(position).getBean();
				String product_id = null;
				 
				for (int i = 0; i < bean.size(); i++) {
					NewStallBean gaopeibean = bean.get(i);
					List<NewProductBean> productBean = gaopeibean.getProductBean();
					// A checked stall adds all its products whatever their own flags; is_check
					// must not be null here.
					if (gaopeibean.getIs_check().equals("1")) {// 如果“整个区域”被选中
						for (int j = 0; j < productBean.size(); j++) {
							// A comma goes in only after the first id, so the list never starts
							// with one.
							if (stringBuffer.length() > 0) {
								stringBuffer.append("," + productBean.get(j).getId());
							} else {
								stringBuffer.append(productBean.get(j).getId());
							}
						}
					} else {// 如果“整个分类”没有被选中，则依次判断每种商品的选择状态了
						for (int j = 0; j < productBean.size(); j++) {
							if (productBean.get(j).getIs_check().equals("1")) {
								if (stringBuffer.length() > 0) {
									stringBuffer.append("," + productBean.get(j).getId());
								} else {
									stringBuffer.append(productBean.get(j).getId());
								}
							}
						}
					}
				}
				Log.i("22", "===StringBuffer=" + stringBuffer);

				if (btn_newcart_goAccount.getText().equals("下单")) {

					// Checkout with no product checked stops with a prompt instead of opening the
					// order screen.
					if (stringBuffer.length() <= 0) {
						Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
						return;
					} else {

						Intent intent = new Intent(mContext, OrderClosingActivity.class);
						intent.putExtra("product_ids", stringBuffer.toString());
						intent.putExtra("dispatch_mode", mlist.get(position).getDispatch_mode());
						// Dispatch mode "3" passes the market's own name and address; every other
						// mode needs a delivery address.
						if (mlist.get(position).getDispatch_mode().equals("3")) {
							intent.putExtra("market_address", mlist.get(position).getMarket_name());
							intent.putExtra("market_address_detail", mlist.get(position).getAddress());
						} else {
							mContext.getSharedPreferences("address",Context.MODE_PRIVATE);
							Log.i("address", "--adapter,app.getPoiid()="+app.getPoiid()+",app.getAddressid()="+app.getAddressid());
							// Checkout is blocked only when the App holds neither a poiid nor an
							// addressid; the values sent still come from addressMap.
							if (TextUtils.isEmpty(app.getPoiid()) && TextUtils.isEmpty(app.getAddressid())) {
								Toast.makeText(mContext, "请完善地址", Toast.LENGTH_SHORT).show();
								return;
							}
							// 地址栏上的联系人电话等详细信息
							Log.e(TAG, "addressMap.isEmpty()=="+addressMap.isEmpty());
							intent.putExtra("conginess", addressMap.get("conginess"));
							intent.putExtra("tel", addressMap.get("tel"));
							intent.putExtra("address", addressMap.get("address"));
							Log.i("333", "====addressMap，address="+addressMap.get("address"));
							
							// 地址栏ID
							intent.putExtra("poiid", addressMap.get("poiid"));
							intent.putExtra("addressid", addressMap.get("addressid"));
							// 详细地址
							intent.putExtra("daddress", addressMap.get("daddress"));
							Log.i("333", "===address,adapter,daddress="+addressMap.get("daddress"));
							intent.putExtra("house_number", addressMap.get("house_number"));

							// Location and poi_project are sent only for a poiid address.
							if (!TextUtils.isEmpty(addressMap.get("poiid"))) {
								// 经纬度
								intent.putExtra("location", addressMap.get("location"));
								intent.putExtra("poi_project", addressMap.get("poi_project"));
							}
						}
						mContext.startActivity(intent);

					}
				} else {

					// Only the first product id of the first stall is sent, together with type "0"
					// in the delete task; with no stalls the id stays null.
					if(bean.size()>0){
						product_id = bean.get(0).getProductBean().get(0).getId();
					}					
					Log.i("22", "===del,product_id=" + product_id);
					showAllDeleteDialog(position, product_id);
				}

				break;

			case R.id.btn_newcart_edit:
				boolean isShowEdit;
				// Toggles edit mode by reading the button's current label; entering edit mode
				// enables the button so "全部删除" can be clicked even with nothing selected.
				if (btn_newcart_edit.getText().equals("编辑")) {

					btn_newcart_edit.setText("完成");
					Log.i("111", "====market"+btn_newcart_edit.getText());
					btn_newcart_edit.setTextColor(mContext.getResources().getColor(R.color.newcart_title_bg_green));

					btn_newcart_goAccount.setText("全部删除");
					btn_newcart_goAccount.setBackgroundColor(mContext.getResources().getColor(R.color.newcart_bg_jiesuan));
					btn_newcart_goAccount.setEnabled(true);
					
					isShowEdit=true;

				} else {

					btn_newcart_edit.setText("编辑");
					Log.i("111", "====market"+btn_newcart_edit.getText());
					btn_newcart_edit.setTextColor(mContext.getResources().getColor(R.color.newcart_txt_edit));

					btn_newcart_goAccount.setText("下单");
					btn_newcart_goAccount.setBackgroundColor(mContext.getResources().getColor(R.color.newcart_bg_jiesuan));

					isShowEdit=false;
				}
				
				// Saves the state and position before notifyDataSetChanged, so getView reads the
				// new values; since only one position is stored, opening edit mode on another
				// market takes it away from the previous one.
				edit.putBoolean("isEdited",isShowEdit);
				edit.putInt("marketPosition",position);
				edit.commit();
				notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
	}
	

	/**
	 * Builds a new dialog each time; only the confirm button starts the delete, and both buttons
	 * dismiss it.
	 */
	private void showAllDeleteDialog(final int position, final String product_id) {

		View view = inflater.inflate(R.layout.dialog_newcart_delete, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog_forget);
		dialog.setContentView(view);

		TextView tv_forget_call = (TextView) view.findViewById(R.id.btn_newcart_dialog_confirm);
		TextView tv_forget_cancel = (TextView) view.findViewById(R.id.btn_newcart_dialog_cancel);

		tv_forget_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type "0" is passed as the second parameter, which doInBackground sends as the
				// delete type.
				new DelCatGoodAsyncTask(position).execute(product_id, "0");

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
	
	@Override
	public void delete() {
		Log.i("22", "===mlist,callback");
		notifyDataSetChanged();
	}


	/**
	 * Holds the market position captured when the dialog was shown and removes that index after a
	 * successful delete.
	 */
	private class DelCatGoodAsyncTask extends AsyncTask<String, String, String> {// 新版购物车
		private int position;

		public DelCatGoodAsyncTask(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Puts the loading view over the cart layout until onPostExecute hides it, on success
			// and on failure alike.
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);

		}

		@Override
		protected String doInBackground(String... params) {

			String product_ids = params[0];
			String type = params[1];// 0全部删除

			// Runs off the main thread; an empty result is treated as a network error.
			return HttpData.delCatGood(product_ids, type, UserInfo.getInstance().getUserId());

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
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					Log.i("22", "===del,jsonObject=" + jsonObject);
					// Only the "SUCCESS" code changes local state; any other code shows the
					// server's error_msg and leaves the list and edit state as they were.
					if (error_code.equals("SUCCESS")) {
						// Started before the row is removed; the count request runs in the
						// background, so its broadcast arrives after this method has finished.
						new GetShopPingCountAsyncTask().execute();// 更新购物车数量
						mlist.remove(position);
						notifyDataSetChanged();
						
						edit.putBoolean("isEdited",false);
						// Position -1 matches no row, so after removal every market comes back out
						// of edit mode.
						edit.putInt("marketPosition", -1);
						edit.commit();
						
						// These broadcasts let stall detail and search detail screens reload their
						// own cart state.
						Intent intent2=new Intent("action_refrush_stall_detail");
						mContext.sendBroadcast(intent2);
						
						Intent intent3=new Intent("action_refrush_stall_insearch_detail");
						mContext.sendBroadcast(intent3);
						
					} else{
						
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the user's total cart count and broadcasts it; it has no UI of its own and only
	 * shows a toast on network failure.
	 */
	class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Longitude and latitude default to empty strings when none have been saved.
			SharedPreferences pref = mContext.getSharedPreferences("lonandlatitude",Context.MODE_PRIVATE);
			return HttpData.getShopPingCount(UserInfo.getInstance().getUserId(), pref.getString("lon", ""), pref.getString("lat", ""));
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

					JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");

					if (error_code.equals("SUCCESS")) {
						// A missing count field falls back to 0, which is then broadcast as the
						// cart count.
						int count = JSONUtils.getInt(jsonObject, "count", 0);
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
}
