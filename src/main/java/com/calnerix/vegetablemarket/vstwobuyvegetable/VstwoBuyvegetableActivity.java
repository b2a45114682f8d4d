/*
 * Buy-vegetable screen: a category list on the left and an expandable product list, plus a cart
 * badge and total in the title bar. onCreate injects the views with xUtils, reads location, city
 * and user id, and then posts a category request and a cart-count request. Every request goes
 * through xUtilsNetRequest, which posts with xUtils and dispatches the reply by request category.
 * A category reply fills the left list and chains a product request for the first category, a
 * product reply refills the expandable list, and a cart reply updates the badge and total.
 * Category taps, later resumes and the adapter's plus/minus signal issue further product or cart
 * requests.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.SearchVegetableActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.activity.MessageListActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用途：买蔬菜界面，包含蔬菜分类ListView和蔬菜ExpandableListView
 * 
 */
public class VstwoBuyvegetableActivity extends Activity implements View.OnClickListener, PlusMinusSuccessListener {
	public static final String TAG = "VstwoBuyvegetableActivity";
	/**
	 * The activity itself, used wherever a Context is needed, including the adapters.
	 */
	public Context mContext = this;
	@ViewInject(R.id.ib_egetable_search_back)
	private ImageButton ib_egetable_search_back;// 返回按钮
	@ViewInject(R.id.rl_vegetable_search)
	private RelativeLayout rl_vegetable_search;// 搜索区域
	@ViewInject(R.id.rl_vb)
	private RelativeLayout rl_vb;//右上角消息
	@ViewInject(R.id.iv_buy_shopping_cart)
	private ImageView iv_buy_shopping_cart;//右上角购物车
	@ViewInject(R.id.tv_buy_vegetable_num)
	private TextView tv_buy_vegetable_num;//右上角购物车商品数量
	@ViewInject(R.id.tv_buy_vegetable_price_total)
	private TextView tv_buy_vegetable_price_total;//右上角购物车商品总价
	@ViewInject(R.id.tv_msg_num)
	private TextView tv_msg_num;
	@ViewInject(R.id.iv_vb_msgPic)
	private ImageView iv_vb_msgPic;
	@ViewInject(R.id.lv_buyvegetable_kind)
	private ListView lv_buyvegetable_kind;// 蔬菜分类listView
	@ViewInject(R.id.elv_buyvegetable_vegetable)
	private PinnedHeaderExpandableListView elv_buyvegetable_vegetable;// 蔬菜项、蔬菜子项列表控件
	@ViewInject(R.id.tv_elv_parent)
	private TextView tv_elv_parent;// 蔬菜项选中时背景色对应的TextView
	@ViewInject(R.id.sus_parent)
	private RelativeLayout sus_parent;// 蔬菜项选中时背景色对应的布局
	/**
	 * These three keys are passed to xUtilsNetRequest, and onSuccess switches on them to pick a
	 * parser.
	 */
	public static final int CATEGORY_VEGETABLEKIND = 0;// 获取蔬菜分类
	public static final int CATEGORY_VEGETABLE = 1;// 取得蔬菜列表
	public static final int CATEGORY_GETSHOPPINGCOUNTNEW = 2;// 取得购物车商品数量
	public int requestCategory = 0;// 网络请求标识
	/**
	 * Inflated once in initViewData and reused by every request. It is also handed to elvAdapter.
	 */
	private View loading; //上下文提示消息
	@ViewInject(R.id.rl_loading)
	private RelativeLayout rl_loading; //用来放置上下文提示消息
	@ViewInject(R.id.rl_loading_empty)
	private RelativeLayout rl_loading_empty;
	/**
	 * Holds the "lat", "lon" and "city" keys read in initOtherData.
	 */
	SharedPreferences sp_lonandlatitude = null;
	private List<VstwoVegetablekindBean> list_vegetablekind;
	private List<VstwoVegetableParentBean> totaList_vegetable;
	VstwoVegetablekindAdapter vegetablekindAdapter = null;
	VstwoVegetableElvAdapter elvAdapter = null;
	@ViewInject(R.id.iv_bad_network)
	private ImageView iv_bad_network;
	private String user_id = null;
	/**
	 * Read once in initOtherData, "" when the key is absent, and reused for every request.
	 */
	String lat, lng, city_name;

	/**
	 * Position of the category whose products were last requested by a tap. It starts at 0, which
	 * matches the first category loaded automatically, so tapping position 0 first sends no second
	 * request.
	 */
	public int now_index;
	/** Params of the latest product request; replies to earlier ones are ignored. */
	private RequestParams latestProductParams;
	/**
	 * Stays true until the first onResume ends, so the resume that directly follows onCreate does
	 * not repeat the requests initViewData already sent.
	 */
	public boolean isOncreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vstwo_buyvegetable);
		list_vegetablekind = new ArrayList<VstwoVegetablekindBean>();
		totaList_vegetable = new ArrayList<VstwoVegetableParentBean>();
		// Must run after setContentView so the @ViewInject fields find their views. initTitle and
		// initViewData use those fields.
		x.view().inject(this);
		initTitle();
		initOtherData();
		initViewData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On later resumes this reloads the selected category's products and the cart count.
		if(!isOncreate){
			// Reads the category at the adapter's clicked index, and skips the product reload while
			// the category list does not hold that index yet.
			if (vegetablekindAdapter.clickItemIndex < vegetablekindAdapter.getCount()) {
				VstwoVegetablekindBean bean_click = (VstwoVegetablekindBean) vegetablekindAdapter.getItem(vegetablekindAdapter.clickItemIndex);
				RequestParams params_child = AsyncController.findBasPathProduct(lat, lng, bean_click.getId(), user_id,
						city_name);
				xUtilsNetRequest(params_child, true, CATEGORY_VEGETABLE);
			}
			// Refreshed on every later resume, with no loading overlay.
			getShopPingCountNew();
		}
		isOncreate = false;
	}
	private void initOtherData() {
		// Private preferences file. Missing keys fall back to "".
		sp_lonandlatitude = getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
		lat = sp_lonandlatitude.getString("lat", "");
		lng = sp_lonandlatitude.getString("lon", "");
		user_id = UserInfo.getInstance().getUserId();
		city_name = sp_lonandlatitude.getString("city", "");
	}

	/** 初始化标题栏区域  */
	private void initTitle() {
		// All four share this activity's onClick, which switches on the view id.
		ib_egetable_search_back.setOnClickListener(this);
		rl_vegetable_search.setOnClickListener(this);
		rl_vb.setOnClickListener(this);
		iv_buy_shopping_cart.setOnClickListener(this);
	}

	/**初始主界面和点击事件  */
	private void initViewData() {
		loading = ChrisLeeUtils.layoutToView(this, R.layout.loading, null);
		elv_buyvegetable_vegetable.setPadding(0, 0, 0, Util.dip2px(mContext, 52));
		lv_buyvegetable_kind.setPadding(0, 0, 0, Util.dip2px(mContext, 52));
		// 设置蔬菜分类ListView
		vegetablekindAdapter = new VstwoVegetablekindAdapter(mContext, list_vegetablekind);
		lv_buyvegetable_kind.setAdapter(vegetablekindAdapter);

		// 发起网络请求，获取分类信息
		RequestParams params_kind = AsyncController.catalogsNew(city_name);
		// Shown with the loading overlay. A successful reply chains the first product request.
		xUtilsNetRequest(params_kind, true, CATEGORY_VEGETABLEKIND);

		// 设置蔬菜ExpandableListView
		elv_buyvegetable_vegetable.setGroupIndicator(null);
		elv_buyvegetable_vegetable.setChildDivider(new ColorDrawable(getResources().getColor(R.color.jiange_line)));
		elv_buyvegetable_vegetable.setDividerHeight(2);
		elv_buyvegetable_vegetable.setHeaderView(ChrisLeeUtils.layoutToView(mContext,
				R.layout.item_vstwo_buy_elvparent_head, elv_buyvegetable_vegetable));

		// Receives this activity as PlusMinusSuccessListener, so each successful plus or minus in
		// the adapter calls sendPlusMinusSuccess.
		elvAdapter = new VstwoVegetableElvAdapter(mContext, totaList_vegetable, elv_buyvegetable_vegetable, rl_loading,
				loading, this);
		elv_buyvegetable_vegetable.setAdapter(elvAdapter);
		// Starts with the empty list, which a product reply later replaces.
		elvAdapter.refresh(totaList_vegetable, true);
		/**
		 * 父条目没有点击处理事件，但这里父条目不能隐藏
		 */
		elv_buyvegetable_vegetable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true marks the click as handled, so ExpandableListView skips its own
				// expand/collapse toggle.
				return true;
			}
		});

		// 分类商品子项的点击处理事件
		lv_buyvegetable_kind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The highlight moves on every tap, including a tap on the category already shown.
				vegetablekindAdapter.setClickItemIndex(position);
				vegetablekindAdapter.notifyDataSetChanged();
				
				// Requests only for a new position: tapping position 2 twice sends one request.
				if (now_index != position) {
					// 获取指定分类蔬菜列表
					VstwoVegetablekindBean bean_click = (VstwoVegetablekindBean) parent.getAdapter().getItem(position);
					RequestParams params_child = AsyncController.findBasPathProduct(lat, lng, bean_click.getId(),
							user_id, city_name);
					xUtilsNetRequest(params_child, true, CATEGORY_VEGETABLE);
					// Updated as soon as the request is sent, before any reply.
					now_index = position;
					// Jumps the product list back to its first group for the new category.
					elv_buyvegetable_vegetable.setSelectedGroup(0);
					
				}
				
			}
		});

		getShopPingCountNew();
	}

	@Override
	public void onClick(View v) {

		// Used only by the search case.
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.iv_buy_shopping_cart:
			// 购物车
			ChrisLeeUtils.jumpToActivityCheckLogin(mContext, NewShoppingCartActivity.class);
			break;
		case R.id.ib_egetable_search_back:
			finish();
			break;
		case R.id.rl_vegetable_search:
			intent.setClass(mContext, SearchVegetableActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_vb:
			ChrisLeeUtils.jumpToActivityCheckLogin(mContext,MessageListActivity.class);
		default:
			break;
		}

	}

	/**
	 * Posted without the loading overlay. It is called from initViewData, later resumes and
	 * sendPlusMinusSuccess.
	 */
	private void getShopPingCountNew() {
		RequestParams params_shopParams = AsyncController.getShopPingCountNew(user_id, lat, lng);
		xUtilsNetRequest(params_shopParams, false, CATEGORY_GETSHOPPINGCOUNTNEW);
	}
	/**
	 * When isLoading is true the overlay is added here and removed in onFinished. The anonymous
	 * callback captures params, isLoading and requestCategory, and the requestCategory parameter
	 * shadows the field of the same name.
	 */
	private void xUtilsNetRequest(final RequestParams params, final boolean isLoading, final int requestCategory) {
		LogUtils.i("entity", TAG, "--params=" + params);
		if (isLoading) {
			ChrisLeeUtils.addLoadingViewInCenter(rl_loading, loading);
		}
		// Recorded before posting, so a reply can be matched to its request by reference in
		// onSuccess.
		if (requestCategory == CATEGORY_VEGETABLE) {
			latestProductParams = params;
		}
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
				// Hides the overlay even when isLoading was false.
				ChrisLeeUtils.hideloadingView(loading);
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// Only logs; onFinished still removes the overlay.
				LogUtils.i("result", TAG, "--result--onError=" + throwable + "::" + isOnCallback);
			}

			@Override
			public void onFinished() {
				LogUtils.i("result", TAG, "--result--onFinished");
				if (isLoading) {
					ChrisLeeUtils.hideloadingView(loading);
				}
			}

			@Override
			public void onSuccess(String result) {
				LogUtils.i("result", TAG, "--result--onSuccess=" + result);
				LogUtils.i("result", TAG, "--requestCategory=" + requestCategory);
				switch (requestCategory) {
				case CATEGORY_VEGETABLEKIND:// 获取蔬菜分类
					try {
						JSONObject object = new JSONObject(result);
						// Only replies whose error_code equals "SUCCESS" are applied, and other
						// replies change nothing. A JSONException is printed and the reply is
						// dropped.
						if ("SUCCESS".equals(JSONUtils.optString(object, "error_code", ""))) {
							JSONArray jsonArray = JSONUtils.optJSONArray(object, "catalogList");
							List<VstwoVegetablekindBean> mList_kind = VstwoVegetablekindBean.parseToList(jsonArray);
							vegetablekindAdapter.refreshUI(mList_kind, true);
							// 获取蔬菜子项
							VstwoVegetablekindBean bean_first = mList_kind.get(0); // 获取分类列表中第一个蔬菜信息
							RequestParams params_child = AsyncController.findBasPathProduct(lat, lng,
									bean_first.getId(), user_id, city_name);

							xUtilsNetRequest(params_child, true, CATEGORY_VEGETABLE);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case CATEGORY_VEGETABLE:// 取得蔬菜列表
					// Compares by reference. If category A is tapped and then B, and A's reply
					// arrives after B's request was recorded, A's reply is skipped. Requests built
					// in onResume also replace the recorded params.
					if (params != latestProductParams) {
						break;
					}
					LogUtils.e("debug", TAG, "--sus_parent" + sus_parent.getVisibility());
					try {
						JSONObject object = new JSONObject(result);
						if ("SUCCESS".equals(JSONUtils.optString(object, "error_code", ""))) {
							List<VstwoVegetableParentBean> mList_vegetable = VstwoVegetableParentBean
									.parseToList(JSONUtils.optJSONArray(object, "modelList"));
							LogUtils.i("result", TAG, "mList_vegetable=" + mList_vegetable);
							LogUtils.i("result", TAG, "mList_vegetable.size()=" + mList_vegetable.size());
							// Replaces the whole product list in the adapter.
							elvAdapter.refresh(mList_vegetable, true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case CATEGORY_GETSHOPPINGCOUNTNEW:// 取得购物车商品数量
					try {
						JSONObject object = new JSONObject(result);
						if ("SUCCESS".equals(JSONUtils.optString(object, "error_code", ""))) {
							String product_money = JSONUtils.optString(object, "product_money", "");// 取得购物车商品总价
							String count = JSONUtils.optString(object, "count", "");// 取得购物车商品数量
							tv_buy_vegetable_num.setText(count);
							// The badge shows for a count such as "3" and is hidden for "0" or an
							// empty string.
							if(!TextUtils.isEmpty(count) && !"0".equals(count)){
								tv_buy_vegetable_num.setVisibility(View.VISIBLE);
							} else {
								tv_buy_vegetable_num.setVisibility(View.GONE);
							}
							// product_money must parse as a float.
							tv_buy_vegetable_price_total.setText(mContext.getString(R.string.money_sign)+ChrisLeeUtils.formatMoney(Float.parseFloat(product_money)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
	}

	@Override
	public void sendPlusMinusSuccess() {
		// Refetches the cart badge and total after each plus or minus succeeds in the adapter.
		getShopPingCountNew();
	}

}
