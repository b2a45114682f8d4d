/*
 * Shows one seller's stall: a header with seller details and a collect toggle, special offers, a
 * paged product grid filtered by catalog and sort choices, and a footer with a cart summary.
 * onCreate wires the views and queues the seller-info and offers requests, and onResume resets
 * paging and queues product page 0 and the cart summary. Each request is an AsyncTask whose
 * onPostExecute updates views on the UI thread. The product task reads the shared fields
 * catalog_id, sort_id and page_no when it runs, so callers set them before execute. The adapter's
 * static fyShopCart points at this activity so cart changes in the grid trigger a cart reload, and
 * the filter bar llChooseOptions is moved between the scroll content and a fixed top frame as the
 * page scrolls.
 */
package com.calnerix.vegetablemarket.activity.stallower;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout.OnRefreshListener;
import com.calnerix.vegetablemarket.adapter.stallower.MyStallDetailAdapter;
import com.calnerix.vegetablemarket.adapter.stallower.MyStallDetailAdapter.INotiFyShopCart;
import com.calnerix.vegetablemarket.adapter.stallower.MyStallSortKindsAdapter;
import com.calnerix.vegetablemarket.adapter.stallower.MyStallVegetableKindsAdapter;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.bean.stallower.StallDetailBean;
import com.calnerix.vegetablemarket.bean.stallower.StallProductSortBean;
import com.calnerix.vegetablemarket.bean.stallower.StallVegetableBean;
import com.calnerix.vegetablemarket.bean.stallower.StallVegetableKindBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.newbuyvegetable.adapter.SildingFinishLayout;
import com.calnerix.vegetablemarket.newbuyvegetable.adapter.SildingFinishLayout.OnSildingFinishListener;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.personpay.PersonPayActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.InnerGridView;
import com.calnerix.vegetablemarket.view.stallowner.PullableScrollView;
import com.calnerix.vegetablemarket.view.stallowner.PullableScrollView.OnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class StallDetailFinishActivity extends BaseActivity implements OnScrollListener, INotiFyShopCart  {
	/**
	 * Broadcast action that registerBoradcastReceiver subscribes refrushReceiver to.
	 */
	public static final String ACTION_REFRUSH_STALL_DETAIL = "action_refrush_stall_detail";
	private ImageButton ibBack;
	private ImageView ibCallStall;
	private ListView lvVegetableKinds;
	private ListView lvSortKinds;
	private static final String TAG = "StallDetailActivity";
	private String onwerId;
	private PullToRefreshLayout pullToRefreshLayout;
	private PopupWindow pwVegetableKinds;
	private PopupWindow pwSortsKinds;
	private TextView tvVegetableKinds;
	private TextView tvSortKinds;
	private PullableScrollView myScrollView;
	private InnerGridView gvHeaderAndFooter;
	private RelativeLayout rlSearch ;
	/**
	 * Bottom edge of the filter bar, measured once the window gains focus; onScroll compares the
	 * scroll offset with it to decide where the bar is attached.
	 */
	private int searchLayoutTop;
	private LinearLayout llChooseOptions;
	/**
	 * Passed to the adapter's refreshUi with each fetched page; it is set true wherever page_no is
	 * reset to 0 and set false only by load-more.
	 */
	private boolean isClear = true;
	private List<SpecialOfferBean> specialOffers = new ArrayList<SpecialOfferBean>();
	private LinearLayout llSortKinds;
	private RelativeLayout rlTopFrame;
	private LinearLayout llBottomFrame;
	private MyStallDetailAdapter myStallDetailAdapter;
	/**
	 * Reassigned to each parsed page by StallVegetablesGetTask, so it holds only the latest page
	 * rather than the accumulated grid.
	 */
	private List<StallVegetableBean> productBeans = new ArrayList<StallVegetableBean>();
	/**
	 * Empty until SellerCatalogsGetTask replaces it; onClick fetches the catalogs only while this
	 * list is empty.
	 */
	private List<StallVegetableKindBean> sellerCatalogs = new ArrayList<StallVegetableKindBean>();
	private List<StallProductSortBean> sortKinds = new ArrayList<StallProductSortBean>();
	private MyStallVegetableKindsAdapter myStallVegetableKindsAdapter;
	private MyStallSortKindsAdapter myStallSortKindsAdapter;
	private LinearLayout llCollect;
	private TextView tvShoucang;
	private ImageView ivShoucang;
	private TextView tvFullReduce;
	private TextView tvStallName;
	private TextView tvDisMsg;
	private TextView tvStallKind;
	private ImageView ivAvatar;
	/**
	 * Null until seller info parses; the collect click sends no request while it is null, which
	 * also guarantees it is set inside StallCollectTask.
	 */
	private StallDetailBean stallDetailBean;
	private TextView tvSellVegetableNum;
	private TextView tvSoldNum;
	private ImageView ivVegetableKinds;
	private ImageView ivSortKinds;
	/**
	 * Zero-based page index sent as a string: reset to 0 by refresh, a filter choice and onResume,
	 * raised by load-more, and stepped back when a later page fails.
	 */
	private int page_no = 0;
	private String page_count = "10";
	private String keyword;
	private LinearLayout llVegetableKinds;
	/**
	 * Set only by the catalog popup and null until the user picks one; the next two fields follow
	 * the same pattern for sorting.
	 */
	private String catalog_id;
	private String sort_id;
	private ImageView ivShoppigCart;
	private TextView tvVegetableNum;
	private TextView tvVegetablePriceTotal;
	private TextView tvSpecialOffer;
	private LinearLayout llAllSpecialOffer;
	private JSLoadingDialog loadingDialog;
	private LinearLayout llComplain;
	private RelativeLayout rlNothing;
	private TextView tvPayStall;
	/**
	 * Cart total from the last successful cart request, forwarded to the pay screen; null until
	 * that request succeeds.
	 */
	private String money;
	private String discount_msg;
	private String count;
	/**
	 * Intent extra that picks the avatar source: "1" loads avatarVegetable as given, "2" prefixes
	 * the server path to avatar, and "3" waits for the seller photo in the seller-info response.
	 */
	private String type;
	private String avatarUrl;
	private String avatarVegetable;
	/**
	 * Avatar address handed to the pay screen; it is written by whichever of the three type
	 * branches applies.
	 */
	private String imageHead;
	/**
	 * Login prompt built lazily on the first logged-out checkLogin and then reused.
	 */
	private CommonDialog commondialog;
	private String mobile;
	private String sellerCNum;
	private String sellerPhoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_detail_finish);
		onwerId = getIntent().getStringExtra("sellerid");
		avatarUrl = getIntent().getStringExtra("avatar");
		avatarVegetable = getIntent().getStringExtra("avatarVegetable");
		type = getIntent().getStringExtra("type");
		// The receiver is registered with this activity as context as soon as the activity is
		// created.
		registerBoradcastReceiver();
		loadingDialog = new JSLoadingDialog(this, R.style.loadingdialog);
		// Static hook through which MyStallDetailAdapter asks this screen to reload the cart;
		// onResume sets it again and onDestroy clears it.
		MyStallDetailAdapter.fyShopCart = this;//动态注册接口监听
		rlTopFrame = (RelativeLayout) findViewById(R.id.rl_top_frame);//头部布局
		// The order matters: initScrollView finds ivAvatar through initScrollViewHead before
		// loading the avatar, and both popups must exist before the filter bar can be clicked.
		initHeadLine();//头
		initFooterLine();//尾
		initScrollView();//scrollview 及下拉刷新
		initVegetabldKindsPopWindow();//popwindow菜单列表
		initSortKindsPopWindow();//同上
		// AsyncTask.execute queues tasks on one serial executor, so these two run in order,
		// followed by the product and cart tasks queued in onResume.
		new SellerInfoGetTask().execute();//商家信息
		new SpecialOffersGetTask().execute(onwerId);
		// A swipe on this layout finishes the activity, the same as the back button.
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				StallDetailFinishActivity.this.finish();
			}
		});     //左右滑动返回上一级
	}
	
	private BroadcastReceiver refrushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	  };

	 /**
	  * Subscribes refrushReceiver to ACTION_REFRUSH_STALL_DETAIL.
	  */
	 private void registerBoradcastReceiver() {
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction(ACTION_REFRUSH_STALL_DETAIL);
			// 注册广播
			registerReceiver(refrushReceiver, myIntentFilter);
		};
	private void initHeadLine() {
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		rlSearch = (RelativeLayout) findViewById(R.id.rl_stall_inside_search);
		llComplain=(LinearLayout) findViewById(R.id.ll_complain);
		// The header's back, search and complain views all report to this activity's onClick
		// switch.
		ibBack.setOnClickListener(this);
		rlSearch.setOnClickListener(this);
		llComplain.setOnClickListener(this);
	}
	/**
	 * The cart icon, total and offer text share onClick; only iv_shopping_cart has a case there,
	 * so taps on the other two reach the default branch.
	 */
	private void initFooterLine() {
		ivShoppigCart = (ImageView) findViewById(R.id.iv_shopping_cart);
		tvVegetableNum= (TextView) findViewById(R.id.tv_vegetable_num);
		tvVegetablePriceTotal = (TextView) findViewById(R.id.tv_vegetable_price_total);
		tvSpecialOffer = (TextView) findViewById(R.id.tv_special_offer);
		ivShoppigCart.setOnClickListener(this);
		tvVegetablePriceTotal.setOnClickListener(this);
		tvSpecialOffer.setOnClickListener(this);
	}

	/**
	 * Sets up the empty-state view, the pull/load scroll container, the product grid and its
	 * adapter, and then the avatar chosen by type.
	 */
	private void initScrollView() {
		rlNothing = (RelativeLayout) findViewById(R.id.rl_nothing_finish);
		myScrollView = (PullableScrollView) findViewById(R.id.sv_main_content);
		myScrollView.setOnScrollListener(this);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			// 下拉刷新
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				page_no = 0;
				// Marks the next page as a replacement; the task gets tag 1 so it calls
				// refreshFinish when it completes.
				isClear = true;
				new StallVegetablesGetTask(pullToRefreshLayout, 1).execute();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载更多操作
				page_no++;
				// Page index is raised before the request; tag 2 makes the task call
				// loadmoreFinish, and a failed page steps page_no back.
				isClear = false;
				new StallVegetablesGetTask(pullToRefreshLayout, 2).execute();
			}

		});
		// gridView
		gvHeaderAndFooter = (InnerGridView) findViewById(R.id.gv_stall_vegetables);
		// Must run before the avatar code below, because it assigns ivAvatar.
		initScrollViewHead();

		// The adapter starts on the still-empty productBeans list; the first real page arrives
		// through the onResume request.
		myStallDetailAdapter = new MyStallDetailAdapter(this, productBeans,onwerId);
		gvHeaderAndFooter.setAdapter(myStallDetailAdapter);
		myStallDetailAdapter.refreshUi(productBeans, isClear);
		myScrollView.smoothScrollTo(0, 0);//滑动到顶部
		
		//商家头像设置
		if ("1".equals(type)) {
			// Example: "img/master" has "master" at index 4, so markerEnd is 10, which equals the
			// length; sub is then "" and the default drawable becomes the background.
			if (avatarVegetable != null && avatarVegetable.length() > 0) {
				// If "master" is absent, indexOf returns -1 and the substring starts at index 5; a
				// shorter URL gives "".
				int markerEnd = avatarVegetable.indexOf("master") + 6;
				String sub = markerEnd <= avatarVegetable.length() ? avatarVegetable.substring(markerEnd) : "";
				if (TextUtils.isEmpty(sub)) {
					ivAvatar.setBackgroundResource((R.drawable.stall_default));
				}
				// The image is requested even when sub is empty, so the default background only
				// shows if nothing is drawn over it.
				ImageLoader.getInstance().displayImage((avatarVegetable), ivAvatar, avatarOptions);
				imageHead = avatarVegetable;
			}
		}
		if ("2".equals(type)) {
			// An empty avatarUrl sets the default background, but the request still goes out with
			// the server prefix alone.
			if (TextUtils.isEmpty(avatarUrl)) {
				ivAvatar.setBackgroundResource((R.drawable.stall_default));
			}
			ImageLoader.getInstance().displayImage((HttpData.server("http://www.market.example/V2.2") + avatarUrl), ivAvatar, avatarOptions);
			// Keeps the exact string just loaded so that the pay screen receives the same avatar.
			imageHead = HttpData.server("http://www.market.example/V2.2") + avatarUrl;
		}
	}

	/**
	 * Finds every header and filter-bar view that later code writes to, including llFullReduce,
	 * and routes five of them to onClick.
	 */
	private void initScrollViewHead() {
		ivAvatar = (ImageView) findViewById(R.id.iv_stall_head_image);
		tvStallName = (TextView) findViewById(R.id.tv_stall_name);
		tvStallKind = (TextView) findViewById(R.id.tv_stall_kind);
		tvSellVegetableNum = (TextView) findViewById(R.id.tv_sell_vegetable_num);
		tvSoldNum = (TextView) findViewById(R.id.tv_sold_num);
		ibCallStall = (ImageView) findViewById(R.id.ib_phone_stall);
		llCollect = (LinearLayout) findViewById(R.id.ll_collect);
		ivShoucang = (ImageView) findViewById(R.id.iv_shoucang);
		tvShoucang = (TextView) findViewById(R.id.tv_shoucang);
		tvDisMsg = (TextView) findViewById(R.id.tv_dis_msg);
		tvPayStall = (TextView) findViewById(R.id.tv_pay_stall);
		llAllSpecialOffer = (LinearLayout) findViewById(R.id.ll_all_special_offer);
		llFullReduce = (LinearLayout) findViewById(R.id.ll_full_reduce);
		tvFullReduce = (TextView) findViewById(R.id.tv_full_reduce);
		llBottomFrame = (LinearLayout) findViewById(R.id.ll_bottom_frame);
		llChooseOptions = (LinearLayout) findViewById(R.id.ll_choose_options);
		llVegetableKinds = (LinearLayout) findViewById(R.id.ll_vegetables_kinds);//蔬菜分类
		tvVegetableKinds = (TextView) findViewById(R.id.tv_vegetables_kinds);
		ivVegetableKinds = (ImageView) findViewById(R.id.iv_vegetables_kinds);
		llSortKinds = (LinearLayout) findViewById(R.id.ll_sort_kinds);
		tvSortKinds = (TextView) findViewById(R.id.tv_sort_kinds);//排序方式
		ivSortKinds = (ImageView) findViewById(R.id.iv_sort_kinds);

		llCollect.setOnClickListener(this);
		llAllSpecialOffer.setOnClickListener(this);
		llVegetableKinds.setOnClickListener(this);
		llSortKinds.setOnClickListener(this);
		tvPayStall.setOnClickListener(this);
	}
	/**
	 * Call-or-cancel dialog for the complain entry; ACTION_CALL dials directly instead of opening
	 * the dialer and needs the CALL_PHONE permission.
	 */
	private void callServiceDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_call_serevice, null);
		final Dialog dialog = new Dialog(this, R.style.dialog_forget);
		dialog.setContentView(view);
		TextView tv_forget_call = (TextView) view.findViewById(R.id.tv_forget_call);
		TextView tv_forget_cancel = (TextView) view.findViewById(R.id.tv_forget_cancel);
		tv_forget_call.setOnClickListener(new View.OnClickListener() {//拨打客服电话
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
				startActivity(intent);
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
	
	/**
	 * Runs after layout, when getBottom returns a real position instead of 0; the value is taken
	 * again on every focus gain.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {//布局焦点发生改变就调用
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			searchLayoutTop = llChooseOptions.getBottom();
		}
	}

	/**
	 * Example: with searchLayoutTop 300, a scrollY of 320 moves the bar into rlTopFrame and a
	 * scrollY of 280 puts it back as the last child of llBottomFrame; the parent checks stop a
	 * view from being added while it already has a parent, which throws.
	 */
	public void onScroll(int scrollY) {
		if (scrollY >= searchLayoutTop) {
			if (llChooseOptions.getParent() != rlTopFrame) {
				llBottomFrame.removeView(llChooseOptions);
				rlTopFrame.addView(llChooseOptions);
			}
		} else {
			if (llChooseOptions.getParent() != llBottomFrame) {
				rlTopFrame.removeView(llChooseOptions);
				llBottomFrame.addView(llChooseOptions);
			}
		}
	}

	/**
	 * Full-screen focusable popup listing catalogs; the non-null transparent background lets
	 * outside touches dismiss it on older platform versions.
	 */
	private void initVegetabldKindsPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_stall_detail_vegetable_kinds, null);
		pwVegetableKinds = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pwVegetableKinds.setFocusable(true);
		pwVegetableKinds.setOutsideTouchable(true);
		pwVegetableKinds.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwVegetableKinds.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				pwVegetableKinds.dismiss();
				// After dismissal the arrow and label go black while the label still equals the
				// fixed string compared here, and green once a catalog has been chosen.
				if ("菜品分类".equals(tvVegetableKinds.getText().toString())) {
					ivVegetableKinds.setBackgroundResource(R.drawable.down_btn_black);
					tvVegetableKinds.setTextColor(getResources().getColor(R.color.stall_text_black));
				} else {
					ivVegetableKinds.setBackgroundResource(R.drawable.down_click_green);
					tvVegetableKinds.setTextColor(getResources().getColor(R.color.green));
				}
			}
		});
		// Taps on the popup's filler area close it, since the popup covers the whole screen.
		View otherView=view.findViewById(R.id.other_view);
		otherView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwVegetableKinds.isShowing()) {
					pwVegetableKinds.dismiss();
				}
			}
		});
		lvVegetableKinds = (ListView) view.findViewById(R.id.lv_vegetable_kinds);
		myStallVegetableKindsAdapter = new MyStallVegetableKindsAdapter(this, sellerCatalogs);
		lvVegetableKinds.setAdapter(myStallVegetableKindsAdapter);
		myStallVegetableKindsAdapter.refrushWindow(sellerCatalogs);
		lvVegetableKinds.setOnItemClickListener(new OnItemClickListener() {//菜品分类型号点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single selection: every catalog is cleared first and then only the tapped one is
				// marked.
				for (int i = 0; i < sellerCatalogs.size(); i++) {
					sellerCatalogs.get(i).setChoosen(false);
				}
				sellerCatalogs.get(position).setChoosen(true);
				// catalog_id, page_no and isClear are all set before the task starts, because
				// doInBackground reads them when it runs.
				catalog_id = sellerCatalogs.get(position).getChild_id();//根据用户点击的catalog的id来判断获取数据
				myStallVegetableKindsAdapter.refrushWindow(sellerCatalogs);
				page_no = 0;
				isClear = true;
				tvVegetableKinds.setText(sellerCatalogs.get(position).getChild_name());
				if (pwVegetableKinds.isShowing()) {
					pwVegetableKinds.dismiss();
				}
				// The no-argument task has no pull layout, so it finishes no pull or load
				// indicator.
				new StallVegetablesGetTask().execute();
			}
		});
	}

	/**
	 * Same setup as the catalog popup, built from the same layout, but driven by sortKinds and
	 * sort_id.
	 */
	private void initSortKindsPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_stall_detail_vegetable_kinds, null);
		pwSortsKinds = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pwSortsKinds.setFocusable(true);
		pwSortsKinds.setOutsideTouchable(true);
		pwSortsKinds.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwSortsKinds.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				pwSortsKinds.dismiss();
				if ("默认排序".equals(tvSortKinds.getText().toString())) {
					ivSortKinds.setBackgroundResource(R.drawable.down_btn_black);
					tvSortKinds.setTextColor(getResources().getColor(R.color.stall_text_black));
				} else {
					ivSortKinds.setBackgroundResource(R.drawable.down_click_green);
					tvSortKinds.setTextColor(getResources().getColor(R.color.green));
				}
			}
		});
		View otherView=view.findViewById(R.id.other_view);
		otherView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwSortsKinds.isShowing()) {
					pwSortsKinds.dismiss();
				}
			}
		});
		lvSortKinds = (ListView) view.findViewById(R.id.lv_vegetable_kinds);
		myStallSortKindsAdapter = new MyStallSortKindsAdapter(this, sortKinds);
		lvSortKinds.setAdapter(myStallSortKindsAdapter);
		myStallSortKindsAdapter.refrushWindow(sortKinds);
		lvSortKinds.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < sortKinds.size(); i++) {
					sortKinds.get(i).setChoosen(false);
				}
				// Same single-selection rule as the catalogs, followed by a reset to a fresh first
				// page.
				sortKinds.get(position).setChoosen(true);
				sort_id = sortKinds.get(position).getSort_id();
				myStallSortKindsAdapter.refrushWindow(sortKinds);
				page_no = 0;
				isClear = true;
				tvSortKinds.setText(sortKinds.get(position).getSort_name());
				if (pwSortsKinds.isShowing()) {
					pwSortsKinds.dismiss();
				}
				new StallVegetablesGetTask().execute();
			}

		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Another instance may have taken the static hook while this one was paused, so it is
		// claimed again here.
		MyStallDetailAdapter.fyShopCart = this;
		isClear = true;
		page_no = 0;
		// Returning from the cart or pay screens reloads page 0 and the cart summary, so the
		// totals reflect what changed there.
		new StallVegetablesGetTask().execute();
		new StallCartProductsGetTask().execute();
		if (myScrollView!=null) {
			myScrollView.smoothScrollTo(0, 0);//滑动到顶部
		}
	}
	
	private LinearLayout llFullReduce;

	/**
	 * Single click handler for every view registered with this activity; it dispatches on the view
	 * id.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.iv_shopping_cart:
			intent.setClass(this, NewShoppingCartActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_complain://拨打客服电话
			callServiceDialog();
			break;
		case R.id.rl_stall_inside_search:
			intent.putExtra("onwerId", onwerId);
			intent.setClass(this, StallInsideSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_collect:
			// Without a login the user is asked to log in (flag 16); the collect request is sent
			// either way.
			if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				// Flag 16 is outside 0–3, so a logged-in path through checkLogin would start the
				// target without order_state; here it is only reached while logged out, which
				// shows the login prompt.
				checkLogin(StallDetailFinishActivity.class,16);
			}
			if (stallDetailBean != null) {
				new StallCollectTask().execute();
			}
			break;
		case R.id.tv_pay_stall:
			// Forwards the seller id, the cart total, the displayed stall name and imageHead;
			// money and imageHead can still be null at this point.
			intent.setClass(this, PersonPayActivity.class);
			intent.putExtra("user_id", onwerId);
			intent.putExtra("pay_money", money);
			intent.putExtra("stall_name", tvStallName.getText().toString());
			intent.putExtra("image_url", imageHead);
			startActivity(intent);
			break;
		case R.id.ll_all_special_offer:
			intent.setClass(this, AllSpecialOfferActivity.class);
			intent.putExtra("onwerId", onwerId);
			startActivity(intent);
			break;
		case R.id.ll_vegetables_kinds:
			// Acts as a toggle; when the catalogs are not loaded yet, the popup opens from
			// SellerCatalogsGetTask once they arrive.
			if (pwVegetableKinds.isShowing()) {
				pwVegetableKinds.dismiss();
			} else {
				ivVegetableKinds.setBackgroundResource(R.drawable.up_click_btn);
				tvVegetableKinds.setTextColor(getResources().getColor(R.color.green));
				if (sellerCatalogs == null || sellerCatalogs.size() == 0) {
					new SellerCatalogsGetTask().execute();
				} else {
					myStallVegetableKindsAdapter.refrushWindow(sellerCatalogs);
					pwVegetableKinds.showAsDropDown(llChooseOptions);
				}
			}
			break;
		case R.id.ll_sort_kinds:
			// Same toggle for sorting, with ProductSortsGetTask showing the popup after the first
			// fetch.
			if (pwSortsKinds.isShowing()) {
				pwSortsKinds.dismiss();
			} else {
				ivSortKinds.setBackgroundResource(R.drawable.up_click_btn);
				tvSortKinds.setTextColor(getResources().getColor(R.color.green));
				if (sortKinds == null || sortKinds.size() == 0) {
					new ProductSortsGetTask().execute();
				} else {
					myStallSortKindsAdapter.refrushWindow(sortKinds);
					pwSortsKinds.showAsDropDown(llChooseOptions);
				}
			}
			
			
			// When the catalog popup is still open as the sort bar is clicked, it is closed and
			// the sort popup is requested again in the same way.
			if (pwVegetableKinds.isShowing()) {
				pwVegetableKinds.dismiss();
				
				ivSortKinds.setBackgroundResource(R.drawable.up_click_btn);
				tvSortKinds.setTextColor(getResources().getColor(R.color.green));
				if (sortKinds == null || sortKinds.size() == 0) {
					new ProductSortsGetTask().execute();
				} else {
					myStallSortKindsAdapter.refrushWindow(sortKinds);
					pwSortsKinds.showAsDropDown(llChooseOptions);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void notyfyResreshShopCart() {
		new StallCartProductsGetTask().execute();
	}
	
	/**
	 * 判断是否登录之后，再跳转到某个页面
	 */
	private void checkLogin(final Class c,final int flag) {
		// Logged in: flags 0–3 are forwarded as order_state and any other flag opens the class
		// plainly. Logged out: the login prompt is shown.
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			if (flag == 0 || flag == 1 || flag == 2 || flag == 3) {
				Intent intent_all=new Intent(this, c);
				intent_all.putExtra("order_state", flag);
				Log.i("123", "flag="+flag);
				startActivity(intent_all);
			} else {
				startActivity(new Intent(this, c));
			}
			
		} else {
			if (commondialog== null) {
				// The listeners below capture the flag from the call that builds the dialog, and
				// later calls reuse that dialog, so the first flag is the one forwarded to
				// LoginActivity.
				commondialog = new CommonDialog(this,R.style.common_ios_dialog);
				commondialog.setTitleUnEnable();
				commondialog.setConfirmBtnText("登录/注册");
				commondialog.setCancelBtnText("取消");
				OnClickListener confirmClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到登录 注册页面
						Intent in = new Intent(StallDetailFinishActivity.this,LoginActivity.class);
						in.putExtra("flag", flag);
						// A timestamp extra is sent along with the flag to the login screen.
						in.putExtra("newtime", System.currentTimeMillis());
						Log.i("tag",new StringBuilder(String.valueOf(System.currentTimeMillis())).append("--curren--").toString());
						startActivity(in);
						commondialog.dismiss();

					}

				};
				OnClickListener cancelListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						commondialog.dismiss();

					}
				};
				commondialog.setConfirmBtnListener(confirmClickListener);
				commondialog.setCancelBtnListener(cancelListener);
				commondialog.setTitle("     账号尚未登录         请先登录或注册邻当账号");
			}
			commondialog.show();

		}

	}

	/**
	 * Loads the header data for onwerId and sends the current user id with it; success fills the
	 * header and attaches the phone listener.
	 */
	private class SellerInfoGetTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpData.getSellerInfo(onwerId, UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e(TAG, "SellerInfoGetTask result=="+result);
			loadingDialog.dismiss();
			if (result != null && !result.isEmpty()) {
				try {
					// A JSONException leaves the header unchanged and the phone icon without a
					// listener.
					stallDetailBean = new StallDetailBean().parse(result);
					if (stallDetailBean != null) {
						tvStallName.setText(stallDetailBean.getName());
						tvStallKind.setText(stallDetailBean.getSeller_management_type());
						tvSellVegetableNum.setText(stallDetailBean.getSeller_all_number());
						tvSoldNum.setText(stallDetailBean.getSeller_product_number());
						// Only exactly "0" counts as not collected; any other value, including
						// null, shows the collected icon and label.
						if ("0".equals(stallDetailBean.getIs_shoucang())) {
							ivShoucang.setImageResource(R.drawable.no_collect_btn);
							tvShoucang.setText("收藏");
						} else {
							ivShoucang.setImageResource(R.drawable.collect_btn);
							tvShoucang.setText("已收藏");
						}
						tvDisMsg.setText(stallDetailBean.getDis_msg());
						
						Log.e(TAG, "stallDetailBean.getSeller_photo()========="+stallDetailBean.getSeller_photo());
						// Type "3" takes its avatar from this response; with an empty photo the
						// default background is used and imageHead is left unset.
						if ("3".equals(type)) {
							if (TextUtils.isEmpty(stallDetailBean.getSeller_photo())) {
								ivAvatar.setBackgroundResource((R.drawable.stall_default));
							}else {
								AsyncController.setImageView(ivAvatar, HttpData.server("http://www.market.example/V2.2") +stallDetailBean.getSeller_photo(), AsyncController.getImageCircle());
								imageHead = HttpData.server("http://www.market.example/V2.2") + stallDetailBean.getSeller_photo();
							}
						}
						// Attached only after a successful parse, so taps on the phone icon before
						// that do nothing.
						ibCallStall.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if (!TextUtils.isEmpty(stallDetailBean.getMobile())) {
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + stallDetailBean.getMobile()));
									startActivity(intent);
								} else {
									Toast.makeText(StallDetailFinishActivity.this, "商家号码为空", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the collect request for the current user and this seller; on "SUCCESS" the local
	 * is_shoucang flips between "0" and "1" along with the icon.
	 */
	private class StallCollectTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpData.userAttSeller(UserInfo.getInstance().getUserId(), onwerId);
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
			if (result != null && !result.isEmpty()) {
				try {
					Log.e(TAG, "StallCollectTask result == "+result);
					JSONObject jo = new JSONObject(result);
					String errorCode = JSONUtils.getString(jo, "error_code", "");
					Log.e(TAG, "stallDetailBean.getIs_shoucang()=="+stallDetailBean.getIs_shoucang());
					if (errorCode.equals("SUCCESS")) {
						// The flip follows the local flag rather than anything in the response;
						// "0" becomes "1" and any other value becomes "0".
						if ("0".equals(stallDetailBean.getIs_shoucang())) {
							ivShoucang.setImageResource(R.drawable.collect_btn);
							stallDetailBean.setIs_shoucang("1");
						} else {
							ivShoucang.setImageResource(R.drawable.no_collect_btn);
							stallDetailBean.setIs_shoucang("0");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches this seller's offers, shows one summary line when there are any, and hides both
	 * offer rows when the list is empty or null.
	 */
	private class SpecialOffersGetTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpData.getSpecialOffers(onwerId);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e(TAG, "SpecialOffersGetTask result=="+result);
			loadingDialog.dismiss();
			if (result != null && !result.isEmpty()) {
				try {
					specialOffers = SpecialOfferBean.parse(result);
					if (specialOffers != null && specialOffers.size() > 0) {
						llAllSpecialOffer.setVisibility(View.VISIBLE);
						llFullReduce.setVisibility(View.VISIBLE);
						// Example: offers with amounts 50/5 and 100/15 build the prefix followed
						// by "满50减5,满100减15," and the last comma is then removed.
						StringBuffer buffer=new StringBuffer();
						buffer.append("在线支付");
						for (int i = 0; i < specialOffers.size(); i++) {
							SpecialOfferBean bean=specialOffers.get(i);
							buffer.append("满"+bean.getFull_amount()+"减"+bean.getAmount()+"," );
						}
						String offer=buffer.toString();
						// At least one offer was appended, so the string ends with a comma and
						// removing one character is always valid here.
						String specialOffer = offer.substring(0, offer.length()-1);//截取最后一个得逗号
						tvFullReduce.setText(specialOffer);
					} else {
						llAllSpecialOffer.setVisibility(View.GONE);
						llFullReduce.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads the catalogs on the first popup open; a result that fails to parse or comes back empty
	 * shows no popup while the arrow stays highlighted.
	 */
	private class SellerCatalogsGetTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpData.getSellerCatalogs(onwerId);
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
			if (result != null && !result.isEmpty()) {
				try {
					// Replaces the list reference, and the new list is handed to the adapter in
					// the next call.
					sellerCatalogs = new StallVegetableKindBean().parse(result);
					myStallVegetableKindsAdapter.refrushWindow(sellerCatalogs);
					pwVegetableKinds.showAsDropDown(llChooseOptions);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sort options are requested without a seller id, so the same options are fetched for every
	 * stall.
	 */
	private class ProductSortsGetTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpData.getProductSorts();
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
			if (result != null && !result.isEmpty()) {
				try {
					sortKinds = new StallProductSortBean().parse(result);
					myStallSortKindsAdapter.refrushWindow(sortKinds);
					pwSortsKinds.showAsDropDown(llChooseOptions);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Refreshes the footer from the cart entries for this seller and user; the fields are updated
	 * only when error_code is "SUCCESS".
	 */
	private class StallCartProductsGetTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpData.getStallCartProducts(onwerId, UserInfo.getInstance()
					.getUserId());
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
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jo = new JSONObject(result);
					String error_code = JSONUtils.getString(jo, "error_code", "");
					if ("SUCCESS".equals(error_code)) {
						money = JSONUtils.getString(jo, "money", "");
						discount_msg = JSONUtils.getString(jo, "discount_msg", "");
						count = JSONUtils.getString(jo, "count", "");//购物车的商品数量
						// Only an empty value or exactly "0" hides the total; "0.00" is still
						// shown, and "12.5" is parsed and formatted after the currency sign.
						if (TextUtils.isEmpty(money) || "0".equals(money)) {
							tvVegetablePriceTotal.setVisibility(View.GONE);
						} else {
							tvVegetablePriceTotal.setVisibility(View.VISIBLE);
							tvVegetablePriceTotal.setText("¥"+ChrisLeeUtils.formatMoney(Float.parseFloat(money)));
						}
						// The badge follows the same rule: an empty or "0" count hides it.
						if (TextUtils.isEmpty(count)||"0".equals(count)) {
							tvVegetableNum.setVisibility(View.GONE);
						}else {
							tvVegetableNum.setVisibility(View.VISIBLE);
							tvVegetableNum.setText(count);
						}
						// The discount message text is shown as sent; an empty message hides the
						// line.
						if (TextUtils.isEmpty(discount_msg)) {
							tvSpecialOffer.setVisibility(View.GONE);
						} else {
							tvSpecialOffer.setVisibility(View.VISIBLE);
							tvSpecialOffer.setText(discount_msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches one product page; tag 1 or 2, given with a pull layout, selects which indicator to
	 * finish, and 0 finishes none.
	 */
	private class StallVegetablesGetTask extends AsyncTask<String, String, String> {
		private PullToRefreshLayout pullToRefreshLayout;
		private int pullOrLoadTag = 0;
		public StallVegetablesGetTask(PullToRefreshLayout view, int tag) {
			pullToRefreshLayout = view;
			pullOrLoadTag = tag;
		}
		public StallVegetablesGetTask() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Reads keyword, catalog_id, sort_id and page_no from the activity when the task runs,
			// not when it is created.
			return HttpData.searchSellerProducts(keyword, catalog_id, sort_id, onwerId, String.valueOf(page_no),page_count, UserInfo.getInstance().getUserId());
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
			// The indicator is finished before the result is checked, so it stops even when the
			// request fails.
			if (pullToRefreshLayout != null) {
				if (pullOrLoadTag == 1) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else if (pullOrLoadTag == 2) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			if (result != null && !result.isEmpty()) {
				try {
					// The parsed page is handed to the adapter with the current isClear flag.
					productBeans = StallVegetableBean.parse(result);
					myStallDetailAdapter.refreshUi(productBeans, isClear);
					// The empty-state view is updated only for the first page; an empty later page
					// leaves the grid and that view as they are.
					if (page_no == 0) {
						if (productBeans == null || productBeans.size() == 0) {
							rlNothing.setVisibility(View.VISIBLE);
						} else {
							rlNothing.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					// A failed or empty page steps page_no back so the next load-more asks for the
					// same page again; a failed first page stays at 0.
					if (page_no > 0) {
						page_no--;
					}
					e.printStackTrace();
				}
			} else if (page_no > 0) {
				page_no--;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (MyStallDetailAdapter.fyShopCart == this) {
			MyStallDetailAdapter.fyShopCart = null;
		}
	}
	
}
