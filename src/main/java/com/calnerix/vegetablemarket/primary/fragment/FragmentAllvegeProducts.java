/*
 * Shows a market's vegetable catalogue as two horizontal galleries, one for first-level kinds and
 * one for second-level kinds, above a product grid with sticky section headers. Loading starts
 * with a first-level kind request. Its result centers the first gallery and chains a request for
 * the selected kind's second-level kinds, which are cached per parent id. Choosing a first-level
 * kind also loads that kind's products, which are grouped by kind name into numbered grid
 * sections. Grid scrolling and second-gallery selection keep each other aligned through header ids
 * and header positions, and a broadcast carrying a kind id restarts the first-level load so that
 * kind gets preselected.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.adapter.StickyGridAdapter;
import com.calnerix.vegetablemarket.adapter.VegetableKindsGalleryAdapter;
import com.calnerix.vegetablemarket.adapter.VegetableKindsGallerySecondAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.CaipinListBean;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.bean.VegetableKindsBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.primary.view.NewBuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.BuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.view.PullToRefreshView;
import com.calnerix.vegetablemarket.widget.stickygridheaders.StickyGridHeadersGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**主界面的全部菜品的大类的fragment
 */
public class FragmentAllvegeProducts extends BaseFragment4Home implements
		View.OnClickListener,
		StickyGridAdapter.AllSelectCallBackInterface,
		StickyGridHeadersGridView.HeaderIdByPositionCallBack, BuyVegetableByOptionPopUpWindow.BuyCallBack ,NewBuyVegetableByOptionPopUpWindow.JoinCart {
	private final static String TAG="FragmentAllvegeProducts";
	/**
	 * Backing field for getInstance. It is created on first request and then reused, so every
	 * caller shares one fragment and its state.
	 */
	private static FragmentAllvegeProducts fragmentAllvegeProducts = null;
	// 一级分类gallery的倍数，用于从中间位置开始循环滑动
	private static int GALLERY_VALUE = 100;
	private Gallery kinds_gallery,kinds_gallery_second;
	private StickyGridHeadersGridView gridView;// 分类菜品的gridview
	private ArrayList<VegetableKindsBean> list;// 网络请求到的分类列表
	private ArrayList<VegetableKindsBean> firstList = new ArrayList<VegetableKindsBean>();
	private Map<String, ArrayList<VegetableKindsBean>> secondaryKindsMap = new HashMap<String, ArrayList<VegetableKindsBean>>();// 一级分类和其对应的二级分类目录
	/**
	 * Works with the static section counter and persists across product loads. A kind name keeps
	 * the section number it first received for as long as this map lives, and new names continue
	 * the count.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();// 控制section的自增设置Map
	private VegetableKindsGalleryAdapter adapter;// 一级分类下一级adapter，横向滑动的gallery
	private VegetableKindsGallerySecondAdapter adapterSecond;// 二级分类下一级adapter，横向滑动的gallery
	private RelativeLayout rl_allvege_product;
	/**
	 * Handed to the grid adapter once, at construction. Later product data reaches the adapter
	 * through refreshUi instead of through this list.
	 */
	private List<CaipinListBean> mList = new ArrayList<CaipinListBean>();// 梳理过后的网络请求到二级分类下面的列表
	private SharedPreferences pref;
	private boolean isInclud = false;
	private View view;
	/**
	 * Id of the currently chosen first-level kind. The first gallery's selection listener sets it,
	 * and both that listener and pull-to-refresh use it for product requests.
	 */
	private String parentId;// 父类id
	/**
	 * Both paging values are fixed and sent with every product request, so a kind's products are
	 * fetched as a single first page of up to 1000 entries.
	 */
	private String pageNum = "1";
	private String pageSize = "1000";
	/**
	 * Overwritten for every parsed product, so after a load it holds the seller id of the last
	 * product in the response.
	 */
	private String sellerId;
	private static int section = 1;// 为sectionAdapter做的初始化
	private PullToRefreshView pullToRefreshView;
	private LinearLayout noResultLv;
	private View view_loading;
	private LinearLayout vegetable_ly;
	private TextView searchEdit; // 搜索框
	private JSLoadingDialog loadingDialog;
	private String marketId;
	private StickyGridAdapter stickyGridAdapter;
	private int total;
	private String marketName;
	/**
	 * First-level kind id to preselect after the first-level list loads. It is read from the
	 * "vegetableKind" preference at view creation and later replaced by the broadcast extra.
	 */
	private String vegetableKind;
	private SharedPreferences vegetableKindPref;
	/**
	 * Index in firstList of the kind matching vegetableKind. It stays 0 if no kind has matched.
	 */
	private int vegetablePosition = 0;
	
	private App app = App.getInstance();
	
	/**
	 * Passed to the grid adapter, which uses it as the cart indicator.
	 */
	private TextView shopCartTip;
	/**
	 * Stores the broadcast's kind id before posting message 0. That way the reload started by the
	 * handler can preselect the kind.
	 */
	public BroadcastReceiver vegetableKindTypeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			vegetableKind = intent.getStringExtra("vegetable_kind");
			handler.sendEmptyMessage(0);
		}
	};
	/**
	 * Created on the thread that builds the fragment. It re-reads the market id from App before
	 * starting the first-level reload, so the reload uses the current value.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e(TAG, "marketId*********************"+marketId);
			marketId = app.getMarketId();
			Log.e(TAG, "marketId*********************"+marketId);
			new GetCatListTask().execute("");
		}
	};

	/**
	 * Lazily creates the shared instance. It is not synchronized, so it is only meant to be called
	 * from one thread.
	 */
	public static FragmentAllvegeProducts getInstance() {
		if (fragmentAllvegeProducts == null) {
			fragmentAllvegeProducts = new FragmentAllvegeProducts();
		}
		return fragmentAllvegeProducts;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// The order of these steps matters. initView must build the adapters and galleries before
		// GetCatListTask starts, because that task's onPostExecute writes into them.
		view = inflater.inflate(R.layout.fragment_allvege_products, container,
				false);
		view_loading = inflater.inflate(R.layout.loading, null);
		loadingDialog = new JSLoadingDialog(getActivity(), R.style.loadingdialog);
		registerBoradcastReceiver();
		vegetableKindPref = App.getContext().getSharedPreferences(
				"vegetableKind", Context.MODE_PRIVATE);
		vegetableKind = vegetableKindPref.getString("vegetableKind", "");
		Log.e(TAG, "vegetableKindPref-------------"+vegetableKind);

		marketId = app.getMarketId();
		Log.i(TAG, ">>>marketId=" + marketId);

		initView();
		// Products with an empty or failing image URI show the default dish drawable. Images are
		// cached in memory and on disk and decoded as RGB_565 to halve the per-pixel size.
		imageOptions=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		new GetCatListTask().execute("");
		return view;
	}

	/**
	 * 描述：初始化控件和监听
	 */
	private void initView() {
		// Both callbacks are static slots. Whichever instance ran initView last receives the
		// header and join-cart calls.
		StickyGridHeadersGridView.callBack = this;
		NewBuyVegetableByOptionPopUpWindow.joinCart = this;
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.all_kind_pull_refresh_view);
		// The refresh view stays hidden until a product load succeeds. Load-more is disabled
		// because all products come in one page.
		pullToRefreshView.setVisibility(View.INVISIBLE);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Reloads the current kind's products. A second identical request is also
						// started from a worker thread that waits at most 500 ms for it, and a
						// timeout is only printed.
						new GetVegetableListByIdTask().execute(parentId,
								marketId, "0");
						new Thread() {
							public void run() {
								try {
									new GetVegetableListByIdTask().execute(parentId,
											marketId, "0").get(500, TimeUnit.MILLISECONDS);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (ExecutionException e) {
									e.printStackTrace();
								} catch (TimeoutException e) {
									e.printStackTrace();
								}
							}
						}.start();
						// Marks the refresh finished right away, without waiting for either
						// request to complete.
						pullToRefreshView.onHeaderRefreshComplete();
					}
				});
		noResultLv = (LinearLayout) view.findViewById(R.id.search_no_result_ly);
		view.findViewById(R.id.iv_allvege_product_top).setOnClickListener(this);
		rl_allvege_product = (RelativeLayout) view.findViewById(R.id.rl_allvege_product);
		gridView = (StickyGridHeadersGridView) view.findViewById(R.id.asset_grid);
		shopCartTip = (TextView) view.findViewById(R.id.all_kin_shopping_cart_tip);
		// "1" and this fragment are passed as the adapter's mode flag and callback. shopCartTip
		// lets the adapter update the cart indicator.
		stickyGridAdapter = new StickyGridAdapter(getActivity(), mList, gridView, "1",this, shopCartTip);
		gridView.setAdapter(stickyGridAdapter);
		kinds_gallery = (Gallery) view.findViewById(R.id.gallery_kind);
		adapter = new VegetableKindsGalleryAdapter(getActivity());
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {


			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Maps the first visible grid item to its section header id and selects the same
				// index in the second gallery, so the kind strip follows the scroll.
				int headerId=gridView.getHeaderIdByPosition(firstVisibleItem);
				kinds_gallery_second.setSelection(headerId);
			}

		});
		kinds_gallery.setAdapter(adapter);
		kinds_gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
						/**
						 * 一级分类点击统计
						 */
						StatService.onEvent(getActivity(), "FragmentAllvegeProducts_first", "商品分类1点击", 1);
						adapter.setSelectItem(position);
						// Position 0 reads the adapter directly. Every other position is reduced
						// modulo the list size because the gallery repeats the kinds.
						if (position == 0) {
							parentId = adapter.getItem(position).getId();
						} else {
							if (firstList != null && firstList.size() > 0) {
								// Worked example: with 7 kinds, position 353 gives 353 % 7 = 3, so
								// the fourth kind's id becomes parentId.
								parentId = adapter.getItem(
										position % firstList.size()).getId();
								// Resets the second-level strip to its first entry for the newly
								// chosen parent.
								kinds_gallery_second.setSelection(0);
								Log.e(TAG, "GetVegetableListByIdTask  marketId===" + marketId);
								Log.e(TAG, "GetVegetableListByIdTask  parentId===" + parentId);
								new GetVegetableListByIdTask().execute(parentId,
										marketId, "0");
								new Thread() {
									public void run() {
										try {
											new GetVegetableListByIdTask().execute(parentId,
													marketId, "0").get(500, TimeUnit.MILLISECONDS);
										} catch (InterruptedException e) {
											e.printStackTrace();
										} catch (ExecutionException e) {
											e.printStackTrace();
										} catch (TimeoutException e) {
											e.printStackTrace();
										}
									}
								}.start();
							}
						}
						// Second-level kinds are served from the cache when present and fetched
						// otherwise. The grid is hidden until the product request makes it visible
						// again.
						if (!TextUtils.isEmpty(parentId)) {
							ArrayList<VegetableKindsBean> path = secondaryKindsMap
									.get(parentId);
							if (path != null && path.size() > 0) {
								adapterSecond.setData(path);
							} else {
								new GetCatListTask().execute(parentId);
							}
							gridView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		kinds_gallery_second = (Gallery) view.findViewById(R.id.gallery_kind_secnd);
		adapterSecond = new VegetableKindsGallerySecondAdapter(getActivity());
		kinds_gallery_second.setAdapter(adapterSecond);
		// Called before any data is set, so this uses whatever count the empty adapter reports.
		kinds_gallery_second.setSelection(adapterSecond.getCount() / 2);
		kinds_gallery_second
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
						/**
						 * 二级分类点击统计
						 */
						StatService.onEvent(getActivity(), "FragmentAllvegeProducts_second", "商品分类2点击", 1);

						adapterSecond.getItem(position).getId();
						if (position >= 0) {
							if (stickyGridAdapter != null) {
								//Adapter一级标签点击滑动
								int positonImGridView = gridView.getHeaderPosition(position);
								if (positonImGridView > -1) {
									Log.e("WHJ","section:"+position+"  position int :"+ positonImGridView);
									gridView.setSelection(positonImGridView);
								}
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		view.findViewById(R.id.all_kind_shopping_cart).setOnClickListener(this);
	}

	// 监听事件请在initview中设置， 用switch区分是哪个button监听
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
			case R.id.all_kind_shopping_cart:
				StatService.onEvent(getActivity(),"shopping_cart_AllKindsDishesA", "购物车_选菜品", 1);
				// Without a user id, the login screen opens instead of the cart.
				if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
					startActivity(new Intent(getActivity(),
							LoginActivity.class));
					return;
				}
				Intent intent = new Intent(getActivity(),
						NewShoppingCartActivity.class);
				if (App.getInstance().shopCartList.size()>0){
					// Copies the cart first so that entries with a count of zero can be removed
					// from the shared App list by object. Removing by index while walking that
					// same list would skip items.
					List<ShopCartBean> shopCartBeans = new ArrayList<>();
					for (int i = 0; i < App.getInstance().shopCartList.size(); i++) {
						ShopCartBean shopCartBean = App.getInstance().shopCartList.get(i);
						shopCartBeans.add(shopCartBean);
					}
					int size = shopCartBeans.size();
					for(int i = 0; i<size; i++){
						ShopCartBean shopCartBean = shopCartBeans.get(i);
						if (shopCartBean.getShopCount()==0){
							App.instance.shopCartList.remove(shopCartBean);
						}
					}
				}
				// Passes the shared cart list itself, after zero-count entries are pruned, as a
				// Serializable extra.
				intent.putExtra("list", (Serializable) App.instance.shopCartList);
				startActivity(intent);
				break;
			case R.id.iv_allvege_product_top:
				// Scrolls the grid back to its first item.
				gridView.setSelection(0);
			default:
				break;
		}
	}

	/**
	 * 描述：注册广播
	 */
	private void registerBoradcastReceiver() {
		// Registered on the Application context and unregistered in onDestroyView, so the receiver
		// lives as long as the fragment's view.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_vegetable_kind_type");
		// 注册广播
		getActivity().getApplication().registerReceiver(vegetableKindTypeReceiver,
				myIntentFilter);
	}

	/**
	 * 描述：获取分类数据，参数为空时获取一级分类
	 */
	private class GetCatListTask extends AsyncTask<String, String, String> {
		/**
		 * An empty id requests first-level kinds, and any other id requests that parent's
		 * second-level kinds. The branches in onPostExecute depend on this distinction.
		 */
		String parent_id;
		String result;
		@Override
		protected String doInBackground(String... params) {
			parent_id = params[0];
			result = HttpData.getCatList(parent_id);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			// An empty body, a missing error_code or a JSON error shows "请求失败". A non-SUCCESS code
			// shows nothing and only clears the second-level strip for child requests.
			if (TextUtils.isEmpty(result)) {
				showMsg("请求失败");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("error_code");
					if (TextUtils.isEmpty(resultCode)) {
						showMsg("请求失败");
					} else if (resultCode.equals("SUCCESS")) {
						list = new VegetableKindsBean().parse(result);
						// 请求的是大类一级标签
						if (parent_id.equals("")) {
							if (null != list && list.size() > 0) {
								// Replaced, not appended: firstList holds only the first-level
								// kinds from the latest successful first-level load.
								firstList.clear();
								firstList.addAll(list);
								adapter.setData(firstList);
								// Worked example: with 7 kinds, 100 * 7 / 2 = 350, and 350 % 7 =
								// 0. The gallery starts far from both ends on the first kind,
								// leaving room to scroll either way.
								kinds_gallery.setSelection(GALLERY_VALUE
										* firstList.size() / 2);
								// 设置Adapter中条目选中状态
								adapter.setSelectItem(GALLERY_VALUE
										* firstList.size() / 2);
								String id = adapter.getItem(
										(GALLERY_VALUE * firstList.size() / 2)
												% firstList.size()).getId();
								Log.i("tag", id + "------------");
								Log.e(TAG, "vegetableKind==" + vegetableKind + "===");
								for (int i = 0; i < firstList.size(); i++) {
									Log.e(TAG, "firstList.get(i).getName()==--------------" + firstList.get(i).getName() + "===");
									// A match moves both the gallery and the highlight to centre
									// plus i. With 7 kinds and i = 3 that is 353, whose id then
									// drives the chained request.
									if (!TextUtils.isEmpty(vegetableKind) && vegetableKind.equals(firstList.get(i).getId())) {
										Log.e(TAG, "vegetableKind==" + vegetableKind + "===");
										Log.e(TAG, "firstList.get(i).getName()==" + firstList.get(i).getName() + "===");
										vegetablePosition = i;
										kinds_gallery
												.setSelection(GALLERY_VALUE
														* firstList.size() / 2
														+ vegetablePosition);
										// 设置Adapter中条目选中状态
										adapter.setSelectItem(GALLERY_VALUE
												* firstList.size() / 2
												+ vegetablePosition);
										id = adapter
												.getItem((GALLERY_VALUE
														* firstList.size() / 2 + vegetablePosition)
														% firstList.size())
												.getId();
									}
								}

								// 衍生请求二级目录
								new GetCatListTask().execute(id);
							}
						} else { // 设置二级菜单标签
							// Second-level load: shows the kinds in the second gallery and caches
							// them under their parent id.
							adapterSecond.setData(list);
							// Map存储二级标签列表
							ArrayList<VegetableKindsBean> temporary = new ArrayList<VegetableKindsBean>();
							temporary.addAll(list);
							// A separate copy is cached because the list field is reassigned on
							// later loads and cleared when a child request fails.
							secondaryKindsMap.put(parent_id, temporary);
						}
					} else {
						// A failed child request empties the second gallery. The cache is not
						// touched.
						if (!parent_id.equals("")) {
							list.clear();
							adapterSecond.setData(list);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("请求失败");
				}
			}

		}
	}

	/**
	 * 描述：获取具体分类菜品列表
	 */
	private class GetVegetableListByIdTask extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Parameters are read strictly by position: first as catalog id, second as the merge
			// flag, third as market id.
			String catalogId = params[0];
			String isMerge = params[1];
			String marketId = params[2];
			return HttpData.getVegetableListByCatalogId(catalogId, isMerge,
					marketId, pageNum, pageSize, UserInfo.getInstance()
							.getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty body, a missing error_code or a JSON error hides the grid and refresh view
			// and shows the no-result layout.
			if (TextUtils.isEmpty(result)) {
				pullToRefreshView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				noResultLv.setVisibility(View.VISIBLE);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (TextUtils.isEmpty(resultCode)) {
						pullToRefreshView.setVisibility(View.GONE);
						gridView.setVisibility(View.GONE);
						noResultLv.setVisibility(View.VISIBLE);
					} else if (resultCode.equals("SUCCESS")) {
						JSONArray modelArray = JSONUtils.getJSONArray(
								jsonObject, "modellist");
						// Each model is a kind with a name and a catlist of products. Every
						// product becomes one bean tagged with its model's name, so products
						// arrive grouped by kind.
						if (modelArray.length() > 0) {
							List<CaipinListBean> caiPinList = new ArrayList<CaipinListBean>();
							for (int i = 0; i < modelArray.length(); i++) {
								String name = JSONUtils.getString(
										modelArray.getJSONObject(i), "name", "");
								JSONArray catArray = JSONUtils
										.getJSONArray(
												modelArray.getJSONObject(i),
												"catlist");
								if (catArray.length() > 0) {
									for (int j = 0; j < catArray.length(); j++) {

										CaipinListBean bean = new CaipinListBean();
										bean.setKindName(name);
										JSONObject object = catArray
												.getJSONObject(j);
										Log.i("88", "--->modellist,allkinds="
												+ object);
										bean.setBrandId(JSONUtils.getString(
												object, "brand_id", ""));
										bean.setBrandName(JSONUtils.getString(
												object, "brand_name", ""));
										bean.setGoodCnt(JSONUtils.getString(
												object, "good_cnt", ""));
										bean.setName(JSONUtils.getString(object,
												"name", ""));
										bean.setSaleMCnt(JSONUtils.getString(
												catArray.getJSONObject(j),
												"sale_m_cnt", ""));
										bean.setProductLable(JSONUtils
												.getString(object,
														"product_label", ""));
										bean.setSpecName(JSONUtils.getString(
												object, "spec_name", ""));
										bean.setSpecValue(JSONUtils.getString(
												object, "spec_value", ""));
										bean.setSpecSalePrice(JSONUtils
												.getString(object,
														"spec_sale_price", ""));
										bean.setId(JSONUtils.getString(object,
												"id", ""));
										bean.setName(JSONUtils.getString(object,
												"name", ""));
										bean.setSellerId(JSONUtils.getString(
												object, "seller_id", ""));
										bean.setSellerName(JSONUtils
												.getString(object,
														"seller_names", ""));
										bean.setSellername(JSONUtils
												.getString(object,
														"sellername", ""));
										Log.e("TAG", "sellerName"
												+ bean.getSellerName());
										bean.setSellerNo(JSONUtils.getString(
												object, "seller_no", ""));
										bean.setSellerPhone(JSONUtils
												.getString(object,
														"seller_mobile", ""));
										bean.setOptoption(JSONUtils.getString(
												object, "opt_option", ""));
										// Uses the fragment's marketId field, not the value passed
										// into doInBackground.
										bean.setMarketId(marketId);
										bean.setCoverPictures(JSONUtils
												.getString(object,
														"cover_pictures", ""));
										bean.setPictures(JSONUtils.getString(
												object, "pictures", ""));
										bean.setBuyCount(JSONUtils.getString(
												object, "p_count", ""));
										// Only the first two products of each kind are flagged
										// with setStart(true).
										if (j < 2) {
											bean.setStart(true);
										} else {
											bean.setStart(false);
										}
										caiPinList.add(bean);
										sellerId = bean.getSellerId();
									}
								}
							}
							// Numbers sections by kind name. Worked example: a fresh map with
							// kinds Leafy, Root, Leafy gives 1, 2, 1, and a later load adding
							// Fruit gives it 3, because the map and counter persist.
							ListIterator<CaipinListBean> it = caiPinList
									.listIterator();
							while (it.hasNext()) {
								CaipinListBean bean = it.next();
								String kindName = bean.getKindName();
								if (!sectionMap.containsKey(kindName)) {
									bean.setSection(section);
									sectionMap.put(kindName, section);
									section++;
								} else {
									bean.setSection(sectionMap.get(kindName));
								}
							}
							// Models whose catlists are all empty leave the bean list empty. In
							// that case the no-result layout is shown and the adapter keeps its
							// old data.
							if (caiPinList.size() > 0
									&& gridView.getVisibility() == View.GONE) {
								gridView.setVisibility(View.VISIBLE);
							}
							if (caiPinList.size() == 0) {
								pullToRefreshView.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
								noResultLv.setVisibility(View.VISIBLE);
								return;
							}
							pullToRefreshView.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.VISIBLE);
							noResultLv.setVisibility(View.GONE);
							// Replaces the grid's contents with the new beans.
							stickyGridAdapter.refreshUi(caiPinList);
						} else {
							// An empty modellist shows the no-result layout but leaves the refresh
							// view's visibility as it was.
							noResultLv.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
						}
					} else {
						// A non-SUCCESS code shows the server's error_msg and leaves the current
						// views unchanged.
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						showMsg(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pullToRefreshView.setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
					noResultLv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	long idLong = 12;

	/**
	 * These three callbacks are required by the implemented interfaces. Their events cause no
	 * change in this fragment.
	 */
	@Override
	public void allSelectCaipin(CaipinListBean caipinListBean, int count) {
	}

	@Override
	public void chooseHeaderId(long headerId) {
	}

	@Override
	public void buyCallBack(int count) {
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Unregisters the receiver and drops pending reload messages, so no reload is started
		// after the view is gone.
		getActivity().getApplication().unregisterReceiver(vegetableKindTypeReceiver);
		handler.removeMessages(0);
		super.onDestroyView();
	}

	@Override
	public void refrushVegetables(List<CaipinListBean> beanlist) {
		// Join-cart callback from the option popup. It pushes the updated bean list straight into
		// the grid adapter.
		stickyGridAdapter.refreshUi(beanlist);
	}
}
