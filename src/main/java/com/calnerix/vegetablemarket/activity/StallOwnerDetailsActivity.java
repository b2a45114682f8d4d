/*
 * Shows one stall seller's details and product list, and keeps the app-wide shopping cart in step
 * with quantities picked on this screen. onCreate reads the seller id and avatar extras, starts
 * the background tasks for seller details and products, wires pull-to-refresh and load-more, and
 * registers two broadcast receivers that onDestroy unregisters. Quantity picks arrive through
 * stallSelectCaiPin and buyCallBack and are written into App.getInstance().shopCartList.
 * resumeData then rebuilds each product's buy count from that list. onResume re-queries the follow
 * state and the cart count, and the cart count comes back as a broadcast that this screen's own
 * receiver shows as a badge.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.OwnerVegetableAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.ProductBean;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.BuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摊主详情
 */
public class StallOwnerDetailsActivity extends BaseActivity implements
		OwnerVegetableAdapter.StallSeclectCallInterface, BuyVegetableByOptionPopUpWindow.BuyCallBack {
	/**
	 * Log tag, also used when logging the seller photo URL.
	 */
	public static final String TAG = "StallOwnerDetailsActivity";
	private OwnerVegetableAdapter adapter;
	private List<ProductBean> mList = new ArrayList<ProductBean>();
	private XListView owenr_vegetable_list;
	private TextView countTextView;
	private TextView stallIdTextView;
	private String onwerId;
	private String avatarUrl;
	private ImageView avatar;
	private TextView nameTextView;
	private SharedPreferences pref;
	/**
	 * Passed to adapter.refreshUi after each product list reply: true on pull-to-refresh, false on
	 * load-more and on the very first load; a successful unfollow also sets it true.
	 */
	private boolean isClear;
	private int count;
	private String fingerCount;
	private String marketId;
	private ImageView finger;
	private TextView fingerCountTextView;
	/**
	 * Scratch flag for stallSelectCaiPin: set when a matching cart entry is found and reset to
	 * false in the same call, so it is false between calls.
	 */
	private boolean isInclud = false;
	private ImageButton follow;
	private ImageButton shopping_cart;
	private TextView shopCartTip;
	/**
	 * 1-based page sent to the product list request; refresh resets it to 1 and load-more adds 1
	 * even if the request later fails.
	 */
	private int page = 1;
	/**
	 * Kept as a string because every AsyncTask here takes String parameters.
	 */
	private String pageCount = "10";
	private boolean isFollow = false;
	private String product_id;
	/**
	 * "0" means the user does not follow this seller. IsAttSellerTask overwrites it from the
	 * reply, and an absent field gives "", which the follow click treats like "followed". Starting
	 * at "0" means a click before any reply tries to follow.
	 */
	private String attention_flag = "0";
	private String chooseProductId;
	public XListView follow_list;
	/**
	 * Chooses the avatar source: "1" uses the avatarVegetable extra as a full URL, "2" appends the
	 * avatar extra to the server base, and "3" uses seller_photo from the detail reply.
	 */
	private String type;
	private String seller_photo;
	/**
	 * Filled only by a successful detail reply; until then the call button shows a message instead
	 * of dialling.
	 */
	private String mobile;

	private String avatarVegetable;
	String sellername;
	private ImageView share;

	/* 动态注册Broadcast */
	// 购物车数量广播
	private String ACTION_ADDCART = "AddShopPingObject";
	private String ACTION_NAME_HOME = "go to homepage";

	// 回到首页时结束当前页面
	public BroadcastReceiver goHomereceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/** 刷新购物车数量 */
	public BroadcastReceiver mCartBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives 0, which hides the badge; it is also hidden when no user id is
			// set, so a logged-out user never sees a count.
			int count = intent.getIntExtra("cartCount", 0);
			Log.i("cart", "--cartCount,stall=" + count);
			if (count > 0
					&& !TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				shopCartTip.setVisibility(View.VISIBLE);
				shopCartTip.setText(count + "");
			} else {
				shopCartTip.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_owenr_details);
		// Read once here and handed to the ProductBean parser for every product list reply.
		marketId = App.getInstance().getMarketId();

		// Forwarded as the sixth parameter of every product list request; it is null when the
		// extra is absent.
		chooseProductId = getIntent().getStringExtra("chooseProductId");

		// initView must run before refresh, because refresh attaches its listener to the list view
		// that initView looks up.
		initView();
		refresh();
		registerBoradcastReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/** 初始化View */
	private void initView() {
		// Static hook shared by all instances; onDestroy clears it only while it still points at
		// this screen, so a newer screen's hook is kept.
		BuyVegetableByOptionPopUpWindow.callBack = this;
		findViewById(R.id.call).setOnClickListener(this);

		shopCartTip = (TextView) findViewById(R.id.shopping_cart_tip);
		follow = (ImageButton) findViewById(R.id.follow);
		follow.setOnClickListener(this);
		onwerId = getIntent().getStringExtra("sellerid");
		avatarUrl = getIntent().getStringExtra("avatar");
		avatarVegetable = getIntent().getStringExtra("avatarVegetable");
		type = getIntent().getStringExtra("type");
		
		// finish() only schedules closing, so the rest of initView still runs and the detail
		// request below goes out with the empty id.
		if(TextUtils.isEmpty(onwerId)) {
			finish();
		}
		
		avatar = (ImageView) findViewById(R.id.avatar_onwer_details);
		nameTextView = (TextView) findViewById(R.id.detail_ower_name);
		stallIdTextView = (TextView) findViewById(R.id.detail_stall_id);
		countTextView = (TextView) findViewById(R.id.detail_sale_count);
		finger = (ImageView) findViewById(R.id.finger);
		fingerCountTextView = (TextView) findViewById(R.id.num);
		
		new GetTanzhuDetailTask().execute(onwerId);

		if ("1".equals(type)) {
			if (avatarVegetable != null && avatarVegetable.length() > 0) {
				// "master" is six characters, so this tests whether anything follows the first
				// "master" in the URL. For ".../master" the tail is empty and the default
				// background is set, but the image load below still runs. If "master" is absent,
				// indexOf gives -1 and the substring starts at index 5; a shorter URL counts as empty.
				int markerEnd = avatarVegetable.indexOf("master") + 6;
				// The length check keeps substring from throwing. Example: "x/master.jpg" has
				// indexOf 2 and markerEnd 8, and the tail ".jpg" is not empty, so no default
				// background is set. For "abc", markerEnd is 5, which is more than 3, so the
				// default background is used.
				if (markerEnd > avatarVegetable.length()
						|| TextUtils.isEmpty(avatarVegetable.substring(markerEnd)))
					avatar.setBackgroundResource(R.drawable.stall_default);
				ImageLoader.getInstance().displayImage(avatarVegetable, avatar,
						avatarOptions);
			}
			Log.i("stall", "--stall,avatarVegetable=" + avatarVegetable);
		}
		if ("2".equals(type)) {
			// 判断图片是否有效
			if (TextUtils.isEmpty(avatarUrl)) {
				avatar.setBackgroundResource(R.drawable.stall_default);
			}
			ImageLoader.getInstance().displayImage(HttpData.server("http://www.stall-app.example/V2.2") + avatarUrl,
					avatar, avatarOptions);
			Log.i("stall", "--stall,avatarUrl=" + avatarUrl);
		}
		initTitle("摊主详情");
		owenr_vegetable_list = (XListView) findViewById(R.id.owner_vegetable_list);
		shopping_cart = (ImageButton) findViewById(R.id.shopping_cart);
		shopping_cart.setOnClickListener(this);
		finger.setOnClickListener(this);
		// The adapter gets the badge view so it can update the count itself, and gets this screen
		// as its callback so quantity changes come back through stallSelectCaiPin.
		adapter = new OwnerVegetableAdapter(this, mList, shopCartTip, this);
		owenr_vegetable_list.setAdapter(adapter);
		owenr_vegetable_list.setPullRefreshEnable(true);
		// The handlers for both pull gestures are set later in refresh().
		owenr_vegetable_list.setPullLoadEnable(true);
		new GetTanzhuDetailTask().execute(onwerId);
		// The parameter order must match the indices read in GetProductListTask: seller id, empty
		// search word, flag "1", page, page size, product id.
		new GetProductListTask().execute(onwerId, "", "1", page + "", pageCount,chooseProductId);
		new GetProductListTask().execute(onwerId, "", "1", page + "", pageCount,chooseProductId);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shopping_cart:
			StatService.onEvent(this, "shop_cart_StallOwnerDetailsA",
					"购物车_摊主详情", 1);
			// The cart needs a user id; without one the user is sent to LoginActivity.
			if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent shopCartIntent = new Intent(this,
						NewShoppingCartActivity.class);
				startActivity(shopCartIntent);
			}

			break;
		case R.id.call:
			if (mobile == null || mobile.isEmpty()) {
				showMsg("没有获取到号码!");
			} else {
				// ACTION_CALL dials at once without a confirmation screen, which on Android needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mobile));
				startActivity(intent);
			}
			break;
			/** 关注 */
		case R.id.follow:
			// This query runs in the background, so the check below reads attention_flag as left
			// by an earlier query, such as the one from onResume, not by this one.
			new IsAttSellerTask().execute();
			/** 已登录 */
			if (!TextUtils.isEmpty(UserInfo.getInstance().getNickename())) {
				// 未关注则关注
				if (attention_flag.equals("0")) {
					new UserAttSellerTask().execute();
				} else {
					showMsg("已关注");
				}
			} else {
				showMsg("未登陆，登陆后可添加关注！");
			}

			break;
		}
	}

	/** 动态注册Broadcast */
	public void registerBoradcastReceiver() {
		// Registered once from onCreate and unregistered in onDestroy, so each receiver is
		// registered exactly once per screen.
		IntentFilter myIntentFilter_cart = new IntentFilter();
		myIntentFilter_cart.addAction(ACTION_ADDCART);
		registerReceiver(mCartBroadcastReceiver, myIntentFilter_cart);

		IntentFilter myIntentFilter_home = new IntentFilter();
		myIntentFilter_home.addAction(ACTION_NAME_HOME);
		registerReceiver(goHomereceiver, myIntentFilter_home);

	}

	@Override
	public void stallSelectCaiPin(ProductBean productBean, int count) {
		// Sets the count on every list product with the same id; the loop does not stop at the
		// first match.
		for (int i = 0; i < mList.size(); i++) {
			ProductBean caipinListBean = mList.get(i);
			if (caipinListBean.getId().equals(productBean.getId())) {
				caipinListBean.setBuyCount(count);
			}
		}
		// When the cart is not empty, the first cart entry with the product's id gets the new
		// count. If none matches, a new entry is built from the product's fields.
		if (App.getInstance().shopCartList.size() > 0) {
			int length = App.getInstance().shopCartList.size();
			for (int i = 0; i < length; i++) {
				ShopCartBean shopCartBean = App.getInstance().shopCartList
						.get(i);
				if (shopCartBean.getId().equals(productBean.getId())) {
					shopCartBean.setShopCount(count);
					isInclud = true;
					break;
				}
			}
			if (!isInclud) {
				ShopCartBean shopCartBean = new ShopCartBean();
				shopCartBean.setId(productBean.getId());
				shopCartBean.setShopName(productBean.getName());
				shopCartBean.setShopCount(count);
				shopCartBean.setSpecName(productBean.getSpecName());
				shopCartBean.setPrice(productBean.getSpecPrice());
				shopCartBean.setSellerId(productBean.getSellerId());
				shopCartBean.setSellerName(productBean.getSellerName());
				Log.e("123", "productBean.getSellerName()=="
						+ productBean.getSellerName());
				Log.e("123",
						"productBean.getMarketId()=="
								+ productBean.getMarketId());
				shopCartBean.setMarketId(productBean.getMarketId()); //设置marketId
				shopCartBean.setSellerNo(productBean.getSellerNo());
				shopCartBean.setSellerPhone(productBean.getSellerPhone());
				shopCartBean.setOptoption(productBean.getOptoption());
				shopCartBean.setCoverPictures(productBean.getCoverPictures());
				App.getInstance().shopCartList.add(shopCartBean);
			} else {
				// Resets the flag so the next call starts its search with false.
				isInclud = false;
			}

		} else {
			// With an empty cart there is nothing to search, so the entry is added directly,
			// whatever the count.
			ShopCartBean shopCartBean = new ShopCartBean();
			shopCartBean.setShopName(productBean.getName());
			shopCartBean.setId(productBean.getId());
			shopCartBean.setShopCount(count);
			shopCartBean.setSpecName(productBean.getSpecName());
			shopCartBean.setPrice(productBean.getSpecPrice());
			shopCartBean.setSellerId(productBean.getSellerId());
			shopCartBean.setSellerName(productBean.getSellerName());
			Log.e("123", "productBean.getSellerName()=="
					+ productBean.getSellerName());
			Log.e("123",
					"productBean.getMarketId()==" + productBean.getMarketId());
			shopCartBean.setMarketId(productBean.getMarketId()); //设置marketId
			shopCartBean.setSellerNo(productBean.getSellerNo());
			shopCartBean.setSellerPhone(productBean.getSellerPhone());
			shopCartBean.setOptoption(productBean.getOptoption());
			shopCartBean.setCoverPictures(productBean.getCoverPictures());
			App.getInstance().shopCartList.add(shopCartBean);
		}
	}

	class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Location is read from the "lonandlatitude" preferences; missing values are sent as
			// empty strings.
			SharedPreferences pref = StallOwnerDetailsActivity.this
					.getSharedPreferences("lonandlatitude", MODE_PRIVATE);
			return HttpData.getShopPingCount(UserInfo.getInstance()
					.getUserId(), pref.getString("lon", ""),
					pref.getString("lat", ""));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("cart", "--11allvage-result=" + result);
			if (TextUtils.isEmpty(result)) {
				// An empty reply is shown as a network error, while unparsable JSON is only
				// logged.
				showMsg(getResources().getString(R.string.net_exception));
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						// A missing count gives 0, which the receiver turns into a hidden badge.
						int count = JSONUtils.getInt(jsonObject, "count", 0);
						Log.i("cart", "--pp=" + count);
						Intent intent_addcartIntent = new Intent(ACTION_ADDCART);
						intent_addcartIntent.putExtra("cartCount", count);
						sendBroadcast(intent_addcartIntent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 更新UI */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Re-enables the follow button that UserAttSellerTask disables, but only once the flag
		// reads "1".
		if(attention_flag.equals("1"))
		{
			follow.setEnabled(true);

		}
		// Refreshes attention_flag for the next follow click and fetches the cart count again,
		// since both may have changed on other screens.
		new IsAttSellerTask().execute();
		
		
		new GetShopPingCountAsyncTask().execute();

		// Re-syncs buy counts with the shared cart, which other screens may have edited while this
		// one was hidden.
		resumeData(mList);

	}

	/**
	 * caiList holds the same ProductBean objects as the given list, so the counts set here also
	 * change the beans in mList. Every count is first set to 0, then each cart entry copies its
	 * count onto products with a matching id. Example: a cart holding id "7" with count 3 gives
	 * product 7 a count of 3 and every other product 0.
	 */
	private void resumeData(List<ProductBean> list) {
		List<ProductBean> caiList = new ArrayList<ProductBean>();
		caiList.addAll(list);
		for (int i = 0; i < caiList.size(); i++) {
			ProductBean caipinListBean = caiList.get(i);
			caipinListBean.setBuyCount(0);
		}
		if (App.getInstance().shopCartList.size() > 0) {
			for (int j = 0; j < App.getInstance().shopCartList.size(); j++) {
				ShopCartBean shopCartBean = App.getInstance().shopCartList
						.get(j);
				Log.e("123", "shopCartBean.getShopCount()=="
						+ shopCartBean.getShopCount());
				for (int i = 0; i < caiList.size(); i++) {
					ProductBean caipinListBean = caiList.get(i);
					if (caipinListBean.getId().equals(shopCartBean.getId())) {
						caipinListBean.setBuyCount(shopCartBean.getShopCount());
					}
				}
			}
		}
		// When the cart is empty, the shared buy number is reset to 0 as well.
		if (App.instance.shopCartList.size() == 0) {
			App.getInstance().buyNum = 0;
		}
		// true makes the adapter replace its contents with the re-counted list.
		adapter.refreshUi(caiList, true);
	}

	@Override
	public void buyCallBack(int count) {
		// The popup reports a bought count, which is stored app-wide before the visible counts are
		// rebuilt from the cart.
		App.getInstance().buyNum = count;
		resumeData(mList);
	}

	/** 下拉刷新与加载更多 */
	public void refresh() {
		owenr_vegetable_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh starts again from page 1 and asks the adapter to replace its
				// rows; load-more asks for the next page and appends.
				isClear = true;
				page = 1;
				new GetProductListTask().execute(onwerId, "", "1", page + "", pageCount, chooseProductId);
			}

			@Override
			public void onLoadMore() {
				isClear = false;
				page = page + 1;
				new GetProductListTask().execute(onwerId, "", "1", page + "", pageCount, chooseProductId);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mCartBroadcastReceiver);
		unregisterReceiver(goHomereceiver);
		// Clears the static popup hook only if no other instance has taken it over since.
		if (BuyVegetableByOptionPopUpWindow.callBack == this) {
			BuyVegetableByOptionPopUpWindow.callBack = null;
		}
	}

	/**
	 * 查询摊主蔬菜
	 * */

	private class GetProductListTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// The parameters are read by position, in the order built at every execute call.
			String id = params[0];
			String word = params[1];
			String flag = params[2];
			String pageno = params[3];
			String pagecount = params[4];
			String productId = params[5];
			String result = HttpData.getTanzhuProductList(id, word, flag,
					pageno, pagecount,productId);
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Both indicators are stopped whatever started the request, including when the reply
			// is empty or fails.
			owenr_vegetable_list.stopLoadMore();
			owenr_vegetable_list.stopRefresh();
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						// An empty or null parse leaves the adapter untouched, so loading past the
						// last page changes nothing shown. The cart counts are still applied again
						// afterwards.
						List<ProductBean> list = new ProductBean(marketId)
								.parse(jsonObject);
						if (list != null && list.size() > 0) {
							adapter.refreshUi(list, isClear);
						}
						resumeData(mList);
					} else {
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						Log.i("tag", "StallOwnerDetailsActivity2:errorMsg"
								+ errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 查询摊主详情
	 */
	private class GetTanzhuDetailTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			String id = params[0];
			String result = HttpData.getSellerDetail(id);
			return result;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request and dismissed in onPostExecute, on success and failure
			// alike.
			showProgressDialog("", "正在加载摊主详情");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("321", "---=result=" + result);
			
			dismissProgressDialog();
			owenr_vegetable_list.stopLoadMore();
			owenr_vegetable_list.stopRefresh();
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						// Missing fields in "model" come back as 0 or "", so the text views show
						// blanks rather than failing.
						count = JSONUtils.getInt(jsonObject, "count", 0);
						JSONObject modelObject = JSONUtils.getJSONObject(
								jsonObject, "model");
						String sellerName = JSONUtils.getString(modelObject,
								"seller_name", "");
						String name = JSONUtils.getString(modelObject, "name",
								"");
						String sellerProductNum = JSONUtils.getString(
								modelObject, "seller_product_number", "");
						Log.i("321", "---=result，sellerProductNum=" + sellerProductNum + ",allnumber="+
								JSONUtils.getString(modelObject, "seller_all_number", ""));
						String sellerNo = JSONUtils.getString(modelObject,
								"seller_no", "");
						String sellerType = JSONUtils.getString(modelObject,
								"seller_management_type", "");
						seller_photo = JSONUtils.getString(modelObject,
								"seller_photo", "");//记录头像URL
						// The server base is prepended before the isEmpty check below, so that
						// check tests the combined string, not the bare field.
						seller_photo = HttpData.server("http://www.stall-app.example/V2.2") + seller_photo;
						if ("3".equals(type)) {
							// 判断图片是否有效
							if (TextUtils.isEmpty(seller_photo)) {
								avatar.setBackgroundResource(R.drawable.stall_default);
							}
							ImageLoader.getInstance().displayImage(
									seller_photo, avatar, avatarOptions);
						}
						Log.i(TAG, "---seller_photo--->" + seller_photo);
						fingerCount = JSONUtils.getString(modelObject,
								"seller_comment_number", "");
						fingerCountTextView.setText(fingerCount);
						
						nameTextView.setText(name);
						// Example: seller_no "12" and management type "A" display as "12号摊位(A)".
						stallIdTextView.setText(sellerNo + "号摊位" + "(" + sellerType
								+ ")");
						// An empty sales number is shown as 0.
						if(TextUtils.isEmpty(sellerProductNum)){
							countTextView.setText("已销" + "0" + "份");
						}else{
							countTextView.setText("已销" + sellerProductNum + "份");
						}
						
						Log.e("TAG", "sellerProductNum===" + sellerProductNum);
						// Stored for the call button.
						mobile = JSONUtils.getString(modelObject, "mobile", "");
						Log.e("TAG", "mobile===" + mobile);
					} else {
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						Log.i("tag",
								"StallOwnerDetailsActivity1:errorMsg"
										+ errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				// Only an empty reply shows this message; a reply that is not SUCCESS is just
				// logged.
				showMsg(R.string.unstabitily_network);
			}

		}

	}

	/**
	 * 用户取消关注摊主
	 * */

	private class UserUnFavoriteTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// Takes the seller id first and the user id second.
			String sellerid = params[0];
			String userid = params[1];

			String result = HttpData.userUnFavorite(sellerid, userid);
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.i("StallOwnerDetailsActivity", "====UserUnFavoriteTask="
							+ jsonObject);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");

					if (errorCode.equals("SUCCESS")) {

						// Success only sets isClear, so the next product list reply replaces the
						// rows.
						isClear = true;
						Log.i("tag", errorCode + "------------");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 判断用户是否关注档口
	 * */

	private class IsAttSellerTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// Uses the current user id and the seller id taken from the intent.
			String result = HttpData.isAttSeller(UserInfo.getInstance().getUserId(), onwerId);
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.i("StallOwnerDetailsActivity", "====UserUnFavoriteTask="
							+ jsonObject);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");

					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					
					// attention_flag 为 "0" 表示未关注
					attention_flag = JSONUtils.getString(jsonObject,
							"attention_flag", "");
					
					if (!errorCode.equals("SUCCESS")) {
						Log.i("tag",
								"StallOwnerDetailsActivity4:errorMsg"
										+ errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 用户关注摊主
	 * */

	private class UserAttSellerTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			Log.d("TAG", "userId==" + UserInfo.getInstance().getUserId()
					+ " onwerId==" + onwerId);
			String result = HttpData.userAttSeller(
					UserInfo.getInstance().getUserId(), onwerId);
			return result;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在关注...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.i("StallOwnerDetailsActivity", "====UserAttSellerTask="
							+ jsonObject);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");

					Log.i("tag", "StallOwnerDetailsActivity3:errorMsg"
							+ errorMsg);

					// The message depends on attention_flag as it was before this request and on
					// the error_msg prefix; the error code is not consulted. The else branch
					// disables the follow button until onResume sees "1".
					if (attention_flag.equals("0")
							&& !errorMsg.startsWith("取消关注")) {
						showMsg("关注成功");
					} else {
						showMsg("已关注");
						follow.setEnabled(false);
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 用户点赞
	 * */

	private class ProductAttSetGoodTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// Sends product_id with the current user id.
			String result = HttpData.setGood(product_id,
					UserInfo.getInstance().getUserId());
			return result;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "点赞中...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					Log.i("tag", "StallOwnerDetailsActivity5:errorMsg"
							+ errorMsg);
					// The server's error_msg is shown as it is, whether or not the request
					// succeeded.
					showMsg(errorMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

}
