/*
 * Shows a two-pane vegetable shop screen, with categories on the left and a pinned-header
 * expandable product list on the right, both filled from xUtils POST replies. onCreateView injects
 * the views, reads location and city from shared preferences and requests the catalog. A
 * successful catalog reply selects the first category and requests its products. Tapping another
 * category sends a new product request, and only the reply to the latest one reaches the list. A
 * broadcast receiver, live between onCreateView and onDestroyView, re-runs the catalog step. A
 * static field lets getInstance hand out one shared fragment until it is destroyed.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 新版本购买蔬菜页面
 * 
 */
public class VstwobuyVegetableFragment extends Fragment implements View.OnClickListener,
		PlusMinusSuccessListener
{

	/**
	 * Only action in the receiver's filter; an intent with this action always skips the cached
	 * catalog text and asks the server again.
	 */
	public static final String ACTION_REFRESHUI = "action_refreshUI";
	public Context mContext = null;
	public static final String TAG = "VstwobuyVegetableFragment";

	/**
	 * Codes passed to xUtilsNetRequest to pick the reply handling in onSuccess;
	 * CATEGORY_GETSHOPPINGCOUNTNEW has no case there, so its reply is only logged.
	 */
	public static final int CATEGORY_VEGETABLEKIND = 0;
	public static final int CATEGORY_VEGETABLE = 1;
	public static final int CATEGORY_GETSHOPPINGCOUNTNEW = 2;

	public int requestCategory = 0;

	/**
	 * Read from the "lonandlatitude" preferences in initOtherData, defaulting to "" when a key is
	 * absent; sent with product and cart-count requests, and city_name also with the catalog
	 * request.
	 */
	String lat;
	String lng;
	String city_name;
	SharedPreferences sp_lonandlatitude = null;

	VstwoVegetablekindAdapter vegetablekindAdapter = null;
	VstwoVegetableElvAdapter elvAdapter = null;
	private String user_id = null;

	@ViewInject(R.id.rl_loading)
	private RelativeLayout rl_loading;
	@ViewInject(R.id.ib_egetable_search_back)
	private ImageButton ib_egetable_search_back;
	@ViewInject(R.id.rl_vb)
	private RelativeLayout rl_vb;
	@ViewInject(R.id.tv_elv_parent)
	private TextView tv_elv_parent;
	@ViewInject(R.id.rl_vegetable_search)
	private RelativeLayout rl_vegetable_search;
	@ViewInject(R.id.sus_parent)
	private RelativeLayout sus_parent;
	@ViewInject(R.id.lv_buyvegetable_kind)
	private ListView lv_buyvegetable_kind;
	@ViewInject(R.id.rl_loading_empty)
	private RelativeLayout rl_loading_empty;
	@ViewInject(R.id.elv_buyvegetable_vegetable)
	private PinnedHeaderExpandableListView elv_buyvegetable_vegetable;
	/**
	 * Both lists are created in onCreateView before initViewData hands them to the adapters.
	 */
	private List<VstwoVegetablekindBean> list_vegetablekind;
	private List<VstwoVegetableParentBean> totaList_vegetable;
	@ViewInject(R.id.iv_buy_shopping_cart)
	private ImageView iv_buy_shopping_cart;
	@ViewInject(R.id.tv_buy_vegetable_num)
	private TextView tv_buy_vegetable_num;
	@ViewInject(R.id.lv_buy_vegetable_price_total)
	private LinearLayout lv_buy_vegetable_price_total;
	@ViewInject(R.id.tv_buy_vegetable_price_total)
	private TextView tv_buy_vegetable_price_total;// 总价格
	@ViewInject(R.id.iv_vb_msgPic)
	private ImageView iv_vb_msgPic;
	@ViewInject(R.id.tv_msg_num)
	private TextView tv_msg_num;
	@ViewInject(R.id.iv_bad_network)
	private ImageView iv_bad_network;

	/**
	 * Inflated once in initViewData; put into rl_loading for requests with isLoading set and
	 * hidden again in onFinished or onCancelled.
	 */
	private View loading;

	/** 当前选中的左侧位置 */
	public int now_index;
	/** Params of the latest product request; replies to earlier ones are ignored. */
	private RequestParams latestProductParams;
	/**
	 * Held by getInstance and cleared in onDestroy, so the same fragment is reused until it is
	 * destroyed.
	 */
	private static VstwobuyVegetableFragment vstwobuyVegetableFragment;

	// ***************************************************************刷新界面
	public String vegetablekindResult = null;
	/**
	 * Starts true so the receiver does nothing until initOtherData has loaded the city and set it
	 * false.
	 */
	public boolean isOncreate = true;
	public BroadcastReceiver refreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// This unbraced if governs the whole if/else below, so while isOncreate is true
			// neither branch runs.
			if (isOncreate == false)
				// 先做蔬菜种类请求
				if (!TextUtils.isEmpty(vegetablekindResult)
						&& !ACTION_REFRESHUI.equals(intent.getAction()))
				{
					// Rebuilds the category list from the last catalog reply without a network
					// call; this in turn sends a fresh product request for the first category.
					handVegetablekindResult(vegetablekindResult);
				} else
				{

					// Forced refresh or no cached reply yet: fetch the catalog again with the
					// loading view.
					RequestParams params_kind = AsyncController.catalogsNew(city_name);
					xUtilsNetRequest(params_kind, true, CATEGORY_VEGETABLEKIND);
				}
		}
	};

	public void registerBoradcastReceiver()
	{
		IntentFilter intentFilter_refreshUI = new IntentFilter();// 刷新Activity
		intentFilter_refreshUI.addAction(ACTION_REFRESHUI);
		// Paired with unregisterReceiver in onDestroyView; each new view creation registers it
		// again.
		mContext.registerReceiver(refreshReceiver, intentFilter_refreshUI);
	}

	// ****************************************activity生命周期
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		LogUtils.d("debug", TAG, "------onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtils.d("debug", TAG, "------onCreate");
		// Must be set before onCreateView, which uses mContext to inflate, read preferences and
		// register the receiver.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogUtils.d("debug", TAG, "------onCreateView");

		View view = ChrisLeeUtils.layoutToView(mContext, R.layout.activity_vstwo_buyvegetable,
				null);
		list_vegetablekind = new ArrayList<VstwoVegetablekindBean>();
		totaList_vegetable = new ArrayList<VstwoVegetableParentBean>();
		// Fills the @ViewInject fields from the inflated view; every init method below depends on
		// them.
		x.view().inject(this, view);

		initTitle();
		// Runs before initViewData because the catalog and cart-count requests there need
		// city_name, lat, lng and user_id.
		initOtherData();
		initViewData();
		registerBoradcastReceiver();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		LogUtils.d("debug", TAG, "------onActivityCreated");
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		mContext.unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clears the static reference only when it still points at this fragment, so a newer
		// instance is left in place.
		if (vstwobuyVegetableFragment == this)
		{
			vstwobuyVegetableFragment = null;
		}
	}

	public static VstwobuyVegetableFragment getInstance()
	{
		if (vstwobuyVegetableFragment == null)
		{
			vstwobuyVegetableFragment = new VstwobuyVegetableFragment();
		}
		return vstwobuyVegetableFragment;
	}

	/** 内部调用getInstance() */
	public static VstwobuyVegetableFragment newInstance()
	{
		return getInstance();
	}

	// *****************************初始化数据
	/**
	 * 初始化数据
	 */
	private void initOtherData()
	{
		// 获取共享参数里面的经纬度
		sp_lonandlatitude = mContext.getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
		// The latitude is stored under "lat" but the longitude under "lon".
		lat = sp_lonandlatitude.getString("lat", "");
		lng = sp_lonandlatitude.getString("lon", "");
		city_name = sp_lonandlatitude.getString("city", "");

		user_id = UserInfo.getInstance().getUserId();
		isOncreate = false;
		// 隐藏一些控件
		lv_buy_vegetable_price_total.setVisibility(View.GONE);
		// Cart, count and price views start hidden; nothing in this class shows them again.
		iv_buy_shopping_cart.setVisibility(View.GONE);
		tv_buy_vegetable_num.setVisibility(View.GONE);
		ib_egetable_search_back.setVisibility(View.GONE);
	}

	/**
	 * 初始化标题，点击事件
	 */
	private void initTitle()
	{
		ib_egetable_search_back.setOnClickListener(this);
		rl_vegetable_search.setOnClickListener(this);
		rl_vb.setOnClickListener(this);
		iv_buy_shopping_cart.setOnClickListener(this);
	}

	/**
	 * 开始设置数据
	 */
	private void initViewData()
	{
		loading = ChrisLeeUtils.layoutToView(mContext, R.layout.loading, null);

		// The adapter is bound before the catalog request is sent, so handVegetablekindResult
		// always has an adapter to refresh.
		vegetablekindAdapter = new VstwoVegetablekindAdapter(mContext, list_vegetablekind);
		lv_buyvegetable_kind.setAdapter(vegetablekindAdapter);
		// 1.获取蔬菜分类
		RequestParams params_kind = AsyncController.catalogsNew(city_name);
		xUtilsNetRequest(params_kind, true, CATEGORY_VEGETABLEKIND);

		// ***********************设置Elvadapter
		elv_buyvegetable_vegetable.setGroupIndicator(null);
		elv_buyvegetable_vegetable.setChildDivider(new ColorDrawable(getResources().getColor(
				R.color.jiange_line)));
		elv_buyvegetable_vegetable.setDividerHeight(2);

		// 设置悬浮父Group
		final View view_parent_head = ChrisLeeUtils.layoutToView(mContext,
				R.layout.item_vstwo_buy_elvparent_head, elv_buyvegetable_vegetable);
		// Header view shown pinned above the list for the group scrolled to the top.
		elv_buyvegetable_vegetable.setHeaderView(view_parent_head);

		elvAdapter = new VstwoVegetableElvAdapter(mContext, totaList_vegetable,
				elv_buyvegetable_vegetable, rl_loading, loading, this);
		elv_buyvegetable_vegetable.setAdapter(elvAdapter);
		// Starts the product list from the empty list until the first product reply arrives.
		elvAdapter.refresh(totaList_vegetable, true);

		// 拦截分组点击，分组不会被折叠

		elv_buyvegetable_vegetable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id)
			{
				// Returning true consumes the click, so groups cannot be collapsed by tapping
				// them.
				return true;
			}
		});

		lv_buyvegetable_kind.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The highlight is redrawn on every tap, but a request is sent only when the
				// tapped position differs from now_index.
				vegetablekindAdapter.setClickItemIndex(position);
				vegetablekindAdapter.notifyDataSetChanged();// 更新数据，让item改变颜色
				if (now_index != position)
				{
					VstwoVegetablekindBean bean_click = (VstwoVegetablekindBean) parent.getAdapter()
							.getItem(position);
					RequestParams params_child = AsyncController.findBasPathProduct(lat, lng,
							bean_click.getId(), user_id,city_name);
					xUtilsNetRequest(params_child, true, CATEGORY_VEGETABLE);
					now_index = position;
					// Jumps back to the first group so the new category's products start at the
					// top.
					elv_buyvegetable_vegetable.setSelectedGroup(0);
				}
			}
		});

		// Runs last, after the adapters and listeners are set up.
		getShopPingCountNew();
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.iv_buy_shopping_cart:// 购物车
			// Cart and message center go through a login check; search opens directly.
			ChrisLeeUtils.jumpToActivityCheckLogin(mContext, NewShoppingCartActivity.class);
			break;
		case R.id.rl_vegetable_search:// 搜索栏
			intent.setClass(mContext, SearchVegetableActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_vb:// 消息中心
			ChrisLeeUtils.jumpToActivityCheckLogin(mContext, MessageListActivity.class);
			break;

		default:
			break;
		}
	}

	// *****************************网络请求

	/**
	 * 获取购物车商品数量
	 */
	private void getShopPingCountNew()
	{
		RequestParams params_shopParams = AsyncController.getShopPingCountNew(user_id, lat, lng);
		// Sent without the loading view, so the spinner only tracks catalog and product requests.
		xUtilsNetRequest(params_shopParams, false, CATEGORY_GETSHOPPINGCOUNTNEW);
	}

	/**
	 * 运用xUtils发送POST请求
	 * 
	 * @param params
	 */
	private void xUtilsNetRequest(final RequestParams params, final boolean isLoading,
			final int requestCategory)
	{
		LogUtils.i("entity", TAG, "--params=" + params);
		// 设置加载

		if (isLoading)
			ChrisLeeUtils.addLoadingViewInCenter(rl_loading, loading);
		// Product requests show the empty overlay and become the latest params, compared by
		// reference when replies return.
		if (requestCategory == CATEGORY_VEGETABLE)
		{
			rl_loading_empty.setVisibility(View.VISIBLE);
			latestProductParams = params;
		}

		x.http().post(params, new Callback.CommonCallback<String>()
		{

			@Override
			public void onCancelled(Callback.CancelledException arg0)
			{
				// Hides the loading view even for requests sent with isLoading false.
				ChrisLeeUtils.hideloadingView(loading);
			}

			@Override
			public void onError(Throwable arg0, boolean arg1)
			{
				LogUtils.i("result", TAG, "--result--onError=" + arg0 + "::" + arg1);
				// Only errors whose text contains "302" or "Network is unreachable" show a toast;
				// any other error is only logged.
				if (arg0.toString().contains("302"))
					// 服务器异常或没有连接服务器 异常
					ChrisLeeUtils.showToast(mContext.getString(R.string.network_error), mContext);
				else if (arg0.toString().contains("Network is unreachable"))
				{
					// 没有网络 异常
					ChrisLeeUtils.showToast(mContext.getString(R.string.network_error), mContext);
				}
			}

			@Override
			public void onFinished()
			{
				LogUtils.i("result", TAG, "--result--onFinished");
				if (isLoading)
					ChrisLeeUtils.hideloadingView(loading);
			}

			@Override
			public void onSuccess(String result)
			{
				LogUtils.i("result", TAG, "--result--onSuccess=" + result);
				LogUtils.i("result", TAG, "--requestCategory=" + requestCategory);
				switch (requestCategory)
				{
				case CATEGORY_VEGETABLEKIND:
					// The reply is cached after handling, so the receiver can replay it later
					// without a network call.
					handVegetablekindResult(result);

					vegetablekindResult = result;
					break;
				case CATEGORY_VEGETABLE:
					// Drops stale replies: if category 2 then 3 are tapped quickly, the reply for
					// 2 finds params for 3 in latestProductParams and is ignored.
					if (params != latestProductParams)
						break;
					sus_parent.setVisibility(View.GONE);
					LogUtils.e("debug", TAG, "--sus_parent" + sus_parent.getVisibility());
					try
					{
						JSONObject object = new JSONObject(result);
						// A missing error_code reads as "" and counts as failure, showing
						// error_msg instead.
						if ("SUCCESS".equals(JSONUtils.optString(object, "error_code", "")))
						{
							List<VstwoVegetableParentBean> mList_vegetable;
							JSONArray jsonArray = JSONUtils.optJSONArray(object, "modelList");
							// 根据返回的数据列表去解析成对应的数据列表，用于更新adapter
							mList_vegetable = VstwoVegetableParentBean.parseToList(jsonArray);
							LogUtils.i("result", TAG, "mList_vegetable=" + mList_vegetable);
							LogUtils.i("result", TAG, "mList_vegetable.size()="
									+ mList_vegetable.size());
							elvAdapter.refresh(mList_vegetable, true);

							// The empty overlay is hidden only after a successful parse; on a
							// server failure or JSON error it stays visible.
							rl_loading_empty.setVisibility(View.GONE);
						} else
						{
							ChrisLeeUtils.showToast(JSONUtils.optString(object, "error_msg", ""),
									mContext);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Parses a catalog reply into the left list and chains the product request for its first
	 * category; a non-SUCCESS error_code changes nothing.
	 */
	protected void handVegetablekindResult(String result)
	{
		try
		{
			// 先接受对象
			JSONObject object = new JSONObject(result);
			if ("SUCCESS".equals(JSONUtils.optString(object, "error_code", "")))
			{
				JSONArray jsonArray = JSONUtils.optJSONArray(object, "catalogList");
				List<VstwoVegetablekindBean> mList_kind;

				// 根据返回的数据列表去解析成对应的数据列表，用于更新adapter
				mList_kind = VstwoVegetablekindBean.parseToList(jsonArray);
				// Selection is reset to the first row so now_index matches the category whose
				// products are requested below.
				vegetablekindAdapter.setClickItemIndex(0);
				now_index = 0;
				vegetablekindAdapter.refreshUI(mList_kind, true);
				// With an empty or null category list no product request is sent and the product
				// list keeps its old content.
				if (mList_kind != null && !mList_kind.isEmpty())
				{
					VstwoVegetablekindBean bean_first = mList_kind.get(0);
					RequestParams params_child = AsyncController.findBasPathProduct(lat, lng,
							bean_first.getId(), user_id,city_name);
					xUtilsNetRequest(params_child, true, CATEGORY_VEGETABLE);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Callback from the product adapter after a quantity change; it currently does nothing here.
	 */
	@Override
	public void sendPlusMinusSuccess()
	{

	}

}
