/*
 * Shows the shopping cart in a swipeable list and sends the user on to checkout. The list shown at
 * first comes from the "list" intent extra. Deletions, count changes and checkout all act on the
 * app-wide App.getInstance().shopCartList, and onResume loads that list back into the adapter.
 * Swiping a row offers a delete button; after a confirm dialog it removes the item and lowers the
 * global buyNum. Tapping pay needs a logged-in user and a non-empty cart, then GetMoneyTask prices
 * the cart off the main thread and opens ConfirmOrderActivity or NoInternetActivity with a copy of
 * the cart.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.ShoppingCartAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.swipe.SwipeMenu;
import com.calnerix.vegetablemarket.swipe.SwipeMenuCreator;
import com.calnerix.vegetablemarket.swipe.SwipeMenuItem;
import com.calnerix.vegetablemarket.swipe.SwipeMenuListView;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity implements ShoppingCartAdapter.SelectShopCartItemCallBack{

	private SwipeMenuListView swipeMenuListView;
	private TextView totalCount;
	private TextView totalPrice;
	private ShoppingCartAdapter adapter;
	/**
	 * Rows given to the adapter; onCreate replaces this empty list with the intent's list before
	 * initView builds the adapter.
	 */
	private List<ShopCartBean> list = new ArrayList<ShopCartBean>();
	private String order;
	private String marketId;
	private String orderId;
	private int count = 0;
	private SharedPreferences pref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		//获取市场id
		pref = App.getContext().getSharedPreferences("market", MODE_PRIVATE);
		// Falls back to an empty string when no market id has been stored.
		marketId = pref.getString("marketId", "");
		// 获取集合
		list = (List<ShopCartBean>) getIntent().getSerializableExtra("list");
		Log.i("111", "===shopcart="+list.toString());
		// Each item becomes an id/count pair, e.g. id "7" with 3 units gives
		// {"id":"7","count":"3"}, and the array is written to the log.
		List<Map<String,String>> ls = new ArrayList<Map<String,String>>();
		for (int i = 0; i < list.size(); i++) {
			ShopCartBean shopCartBean = list.get(i);
			Map<String,String> map = new HashMap<String,String>();
			map.put("id", shopCartBean.getId());
			map.put("count", shopCartBean.getShopCount() + "");
			ls.add(map);
		}
		JSONArray array = new JSONArray(ls);
		Log.i("111", "===array="+array.toString());
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		 StatService.onPause(this);
	}

	private void initView() {
		initTitle("购物车");
		initSlidingMenu();
		// 总数量
		totalCount = (TextView) findViewById(R.id.shopcart_total_count);
		// 总价格
		totalPrice = (TextView) findViewById(R.id.shopcart_total_price);
		swipeMenuListView = (SwipeMenuListView) findViewById(R.id.shopping_cart_listview);
		adapter = new ShoppingCartAdapter(this,totalCount,totalPrice,list,this);
		// Pull-to-load and pull-to-refresh are both off, so the list shows only what the adapter
		// holds.
		swipeMenuListView.setPullLoadEnable(false);
		swipeMenuListView.setPullRefreshEnable(false);
		swipeMenuListView.setAdapter(adapter);

		// Every row gets the same menu with a single green delete button, its width taken from the
		// shopping_cart_delete_width dimension.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(ShoppingCartActivity.this);
		        // set item width
		        deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.shopping_cart_delete_width));
		        deleteItem.setBackground(R.color.green);
		        // set a icon
		        deleteItem.setIcon(R.drawable.delete);
			    // add to menu
		        menu.addMenuItem(deleteItem);
			}
		};
		swipeMenuListView.setMenuCreator(creator);
		swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				
				// The item is deleted only after the user confirms in this dialog; cancel just
				// closes it.
				final CommonDialog dialog = new CommonDialog(ShoppingCartActivity.this, R.style.common_ios_dialog);
				dialog.setTitleUnEnable();
				View.OnClickListener confirmListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StatService.onEvent(ShoppingCartActivity.this, "deleteItem_ShoppingCart", "删除条目_购物车页面", 1);
						List<ShopCartBean> sList = new ArrayList<ShopCartBean>();
						// The swipe position indexes the shared cart, so it must line up with the
						// adapter's rows. The item's count is taken off the global buyNum and then
						// zeroed, e.g. buyNum 8 with this item at 3 becomes 5.
						ShopCartBean bean = App.getInstance().shopCartList.get(position);

						// 总数量减少
						App.getInstance().buyNum = App.getInstance().buyNum - bean.getShopCount();
						// 清空这个里面的值
						bean.setShopCount(0);
						sList.addAll(App.getInstance().shopCartList);
						sList.remove(bean);
						// Removing it from the shared cart is what checkout and onResume later
						// see.
						App.getInstance().shopCartList.remove(bean);
						Log.e("123", "App.getInstance().shopCartList=="+App.getInstance().shopCartList.size());
						// The adapter gets a new copy of the remaining items rather than the
						// shared list itself; it is empty once the last item is gone.
						List<ShopCartBean> shopList = new ArrayList<ShopCartBean>();
						if(App.getInstance().shopCartList.size() > 0){
							int length = App.getInstance().shopCartList.size();
							for (int i = 0; i < length; i++) {
								shopList.add(App.getInstance().shopCartList.get(i));
							}
						}
						adapter.refreshUi(shopList);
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
				dialog.setTitle("是否确认删除该商品？");
				dialog.show();
			}
		});
		
		// The pay button is handled in this activity's onClick below.
		findViewById(R.id.shopping_cart_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.shopping_cart_pay:
			StatService.onEvent(this, "shoppcart_pay_ShoppingCart", "去结算_购物车页面", 1);
			//判断是否登录，
			if(TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
				// An empty user id means nobody is logged in, so the dialog offers LoginActivity
				// and the cart is left as it is.
				final CommonDialog dialog = new CommonDialog(this, R.style.common_ios_dialog);
				dialog.setTitleUnEnable();
				dialog.setConfirmBtnText("去登录");
				dialog.setCancelBtnText("取消");
				View.OnClickListener confirmClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(ShoppingCartActivity.this, LoginActivity.class));
						dialog.dismiss();
					}
				};
				
				View.OnClickListener cancelListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				};
				dialog.setConfirmBtnListener(confirmClickListener);
				dialog.setCancelBtnListener(cancelListener);
				dialog.setTitle("未登录，是否登录?");
				dialog.show();
			}else {
				// The shared cart is checked here because it is what getProducts sends.
				if(App.getInstance().shopCartList.size() == 0){
					showMsg("还没有选择要购买的菜品!");
					return;
				}
				// These become disMdoe "2" and an empty promid in doInBackground.
				new GetMoneyTask().execute("2","");
			}
			break;
		}
		
	}
	
	/**
	 * Asks the server to price the cart. On success it opens ConfirmOrderActivity with the cart
	 * and closes this screen. An empty response, a code other than SUCCESS, a missing daicaifei
	 * or a JSON parse error opens NoInternetActivity instead.
	 */
	private class GetMoneyTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread and reads the shared cart at the moment the request is
			// built.
			String products = getProducts();
			String disMdoe = params[0];
			String promid = params[1];
			return HttpData.getMoney(products,disMdoe,promid);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response is handled like a network failure.
			if (result == null || result.isEmpty()) {
				putIntentToSelf();
				return;
			}
			try {
				JSONObject res = new JSONObject(result);
				String error_code = JSONUtils.getString(res, "error_code", "");
				// Only an exact "SUCCESS" code goes on; a missing code defaults to "" and takes
				// the else branch.
				if (error_code.equals("SUCCESS")) {
					DecimalFormat myFormatter = new DecimalFormat(".00");
				
					String daicaifei = JSONUtils.getString(res, "daicaifei", "");
					// A successful reply must still carry daicaifei, or the failure screen opens.
					if(TextUtils.isEmpty(daicaifei)){
						putIntentToSelf();
						return;
					}
					
					int length = App.getInstance().shopCartList.size();
					Intent intent = new Intent(ShoppingCartActivity.this, ConfirmOrderActivity.class);
					// Refills shList so the confirm screen receives every cart item; this screen
					// then finishes, which the failure path does not do.
					shList.clear();
					// 把选中的值传过去
					for (int i = 0; i < length; i++) {
						shList.add(App.getInstance().shopCartList.get(i));
					}
					intent.putExtra("list", (Serializable) shList);
					startActivity(intent);
					finish();
				}else {
					putIntentToSelf();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				putIntentToSelf();
			}
		}
	}
	
	/**
	 * Serializes the shared cart for the price request. Each item becomes a JSON object with
	 * product_id and its count as a string, and the objects are joined by "%". For example ids "7"
	 * x2 and "9" x1 give {"product_id":"7","count":"2"}%{"product_id":"9","count":"1"}. An empty
	 * cart gives "".
	 */
	private String getProducts() {
		String orderList = "";
		StringBuilder productList = new StringBuilder(orderList);
		int length = App.getInstance().shopCartList.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				
				ShopCartBean shopCartBean = App.getInstance().shopCartList.get(i);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("product_id", shopCartBean.getId());
					jsonObject.put("count", shopCartBean.getShopCount()+"");
					String json = jsonObject.toString();
					// The separator goes only between items, so the last object is appended
					// without one.
					if (i < length - 1) {
						productList.append(json).append("%");
					}else {
						productList.append(json);
					}
				} catch (JSONException e) {
					// An item whose object fails to build is left out, and the rest are still
					// added.
					e.printStackTrace();
				}
			}
			return productList.toString();
		}
		return "";
	}
	
	/**
	 * Shared by putIntentToSelf and GetMoneyTask; each of them refills it with the current cart before
	 * sending the list as the "list" extra.
	 */
	List<ShopCartBean> shList = new ArrayList<ShopCartBean>();
	
	/**
	 * Opens NoInternetActivity with a copy of the current cart but keeps this screen open beneath
	 * it.
	 */
	public void putIntentToSelf(){
		int length = App.getInstance().shopCartList.size();
		Intent intent = new Intent(ShoppingCartActivity.this, NoInternetActivity.class);
		shList.clear();
		// 把选中的值传过去
		for (int i = 0; i < length; i++) {
			shList.add(App.getInstance().shopCartList.get(i));
		}
		intent.putExtra("list", (Serializable) shList);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		StatService.onResume(this);
		setUserInfo();
		// Reloads rows from the shared cart each time the screen comes back, so changes made on
		// other screens show up.
		if(adapter != null){
			adapter.refreshUi(App.getInstance().shopCartList);
		}
	}

	// 当条目点击时的回调
	@Override
	public void selectItemCallBack(ShopCartBean shopCartBean,int count) {
		// Copies the new count onto the first shared-cart item with the same id, then stops. With
		// no match the cart is unchanged.
		if(App.getInstance().shopCartList.size() > 0){
			for (int i = 0; i < App.getInstance().shopCartList.size(); i++) {
				ShopCartBean shopCart = App.getInstance().shopCartList.get(i);
				if(shopCart.getId().equals(shopCartBean.getId())){
					shopCart.setShopCount(count);
					Log.e("ysz", "id="+shopCart.getId()+":"+shopCartBean.getShopName()+"购物车shopcart=="+count);
					return;
				}
			}
		}
	}
}
