/*
 * Shows one seller's stall: a header with seller info, a collect toggle and offers, a paged
 * product grid with pull-to-refresh and load-more, two dropdown filters (catalog and sort), and a
 * footer with the cart count and total. onCreate reads the intent extras, builds the views and
 * popups, then starts the seller-info and special-offer requests; onResume resets paging and
 * fetches the first product page and the cart summary. Each AsyncTask shows the shared
 * loadingDialog before its request and dismisses it after, then parses the JSON and updates views
 * on the UI thread. The fields catalog_id, sort_id, keyword, page_no and isClear are shared state
 * that StallVegetablesGetTask reads when it runs, so callers set them before calling execute. The
 * filter bar moves between the scroll content and a fixed top frame as scrolling passes its
 * recorded position.
 */
package com.calnerix.vegetablemarket.activity.stallower;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout;
import com.calnerix.vegetablemarket.adapter.stallower.MyStallDetailAdapter;
import com.calnerix.vegetablemarket.adapter.stallower.MyStallSortKindsAdapter;
import com.calnerix.vegetablemarket.adapter.stallower.MyStallVegetableKindsAdapter;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.bean.stallower.StallDetailBean;
import com.calnerix.vegetablemarket.bean.stallower.StallProductSortBean;
import com.calnerix.vegetablemarket.bean.stallower.StallVegetableBean;
import com.calnerix.vegetablemarket.bean.stallower.StallVegetableKindBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.personpay.PersonPayActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.InnerGridView;
import com.calnerix.vegetablemarket.view.stallowner.PullableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check that flags a resource ID being passed where a color int is expected.
 */
@SuppressLint("ResourceAsColor")
public class StallDetailActivity extends BaseActivity implements PullableScrollView.OnScrollListener, MyStallDetailAdapter.INotiFyShopCart{
	
	/**
	 * Log tag used by the Log.e calls in the tasks.
	 */
	private static final String TAG = "StallDetailActivity";
	private ImageButton ibBack;
	private LinearLayout llComplain;//投诉
	/** 搜索栏，站内搜索 */
	private RelativeLayout rlSearch;
	
	private RelativeLayout rlNothing;
	private JSLoadingDialog loadingDialog;
	/**
	 * Seller id from the "sellerid" extra. It is sent with every seller-scoped request and passed
	 * to the adapter, the search, offers and pay screens.
	 */
	private String onwerId;
	private ImageView ibCallStall;//电话商家
	
	private TextView tvVegetableNum;
	private TextView tvVegetablePriceTotal;
	
	/** 蔬菜商品总数量 */
	private TextView tvSellVegetableNum;
	/** 店铺已经售出多少单 */
	private TextView tvSoldNum;
	private LinearLayout llCollect;
	private String sellerPhoto,mobile;
	private ImageView ivShoucang;
	private TextView tvShoucang;
	private TextView tvDisMsg;
	private String sellerCNum;
	private TextView tvPayStall;
	private ImageView ivAvatar;
	private TextView tvSpecialOffer;
	private TextView tvFullReduce;
	private TextView tvStallName;
	private TextView tvStallKind;
	
	/**
	 * Replaced by SpecialOffersGetTask; each entry adds one threshold/reduction segment to the
	 * offer text.
	 */
	private List<SpecialOfferBean> specialOffers = new ArrayList<SpecialOfferBean>();
	
	/**
	 * Holds only the most recently parsed page. Each page is handed to the adapter's refreshUi
	 * together with isClear.
	 */
	private List<StallVegetableBean> productBeans = new ArrayList<StallVegetableBean>();
	private InnerGridView gvHeaderAndFooter;
	private MyStallDetailAdapter myStallDetailAdapter;
	
	private LinearLayout llSortKinds,llVegetableKinds,llAllSpecialOffer,llFullReduce;
	/** 悬停部分 */
	private LinearLayout llBottomFrame,llChooseOptions;
	/** 可滑动view下拉刷新上拉加载 */
	private PullToRefreshLayout pullToRefreshLayout;
	
	private PullableScrollView myScrollView;
	/** 头顶悬浮部分 */
	private RelativeLayout rlTopFrame;
	
	/**
	 * True for a first-page load (create, resume, pull refresh, filter change) and false for
	 * load-more. Passed to the adapter so it knows which kind of result it is receiving.
	 */
	private boolean isClear = true;  //是否是刷新UI还是加载
	
	/**
	 * Filter values sent with each product request; catalog_id and sort_id are set by the two
	 * popup item clicks.
	 */
	private String catalog_id,sort_id,keyword;
	
	private ListView lvVegetableKinds,lvSortKinds;
	private PopupWindow pwVegetableKinds,pwSortsKinds;
	
	private MyStallVegetableKindsAdapter myStallVegetableKindsAdapter;
	private MyStallSortKindsAdapter myStallSortKindsAdapter;
	
	/**
	 * Filter options, empty until the first tap on the matching button fetches them. An empty list
	 * makes that tap start a fetch instead of opening the popup.
	 */
	private List<StallVegetableKindBean> sellerCatalogs = new ArrayList<StallVegetableKindBean>();
	private List<StallProductSortBean> sortKinds = new ArrayList<StallProductSortBean>();
	/**
	 * Chooses the avatar source: "1" displays avatarVegetable as a full URL, "2" prefixes
	 * avatarUrl with the server base, and "3" uses the seller photo from the seller-info response.
	 */
	private String type;
	/**
	 * Zero-based page index. It rises on load-more and is stepped back when that page comes back
	 * empty or unparsable.
	 */
	private int page_no = 0;
	/**
	 * Page size, sent as a string with each product request.
	 */
	private String page_count = "10";
	
	
	/** 购物车中商品数量和金额参数 */
	private String money;
	/**
	 * Cart summary values written by StallCartProductsGetTask; money also gates the pay action in
	 * onClick.
	 */
	private String discount_msg;
	private String count;
	
	private String avatarUrl;
	
	private String avatarVegetable;
	/**
	 * URL of the avatar actually shown, forwarded to the pay screen as "image_url".
	 */
	private String imageHead;
	/** 切换 */
	private ImageView ivVegetableKinds,ivSortKinds;
	private TextView tvVegetableKinds,tvSortKinds;
	private StallDetailBean stallDetailBean;
	
	/**
	 * Bottom of the filter bar while it sits in llBottomFrame, recorded in onWindowFocusChanged
	 * and compared against scrollY in onScroll.
	 */
	private int searchLayoutTop; // 搜索框在上的位置
	/**
	 * Created lazily once and shared by the collect click and checkLogin, so the listeners of
	 * whichever path builds it first stay attached.
	 */
	private CommonDialog commondialog ;
	
	public static final String ACTION_REFRUSH_STALL_DETAIL = "action_refrush_stall_detail";
	/**
	 * Action whose broadcast closes this screen through goHomereceiver.
	 */
	private String ACTION_NAME_HOME = "go to homepage";

	/**
	 * Registered for ACTION_REFRUSH_STALL_DETAIL while the activity lives and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver refrushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_detail);
		
		// All extras are read before any view setup, because initScrollView uses onwerId, type and
		// the avatar strings right away.
		onwerId = getIntent().getStringExtra("sellerid");
		avatarUrl = getIntent().getStringExtra("avatar");
		avatarVegetable = getIntent().getStringExtra("avatarVegetable");
		type = getIntent().getStringExtra("type");
		registerBoradcastReceiver();
		
		// The dialog must exist before any task starts, since every task's onPreExecute shows it.
		loadingDialog = new JSLoadingDialog(this, R.style.loadingdialog);
		// Static hook the product adapter calls when a cart quantity changes; onResume sets it
		// again and onDestroy clears it.
		MyStallDetailAdapter.fyShopCart = this;
		
		/** 顶部frame */
		rlTopFrame = (RelativeLayout) findViewById(R.id.rl_top_frame);
		
		// The order matters: initScrollView binds ivAvatar (via initScrollViewHead) and
		// llChooseOptions, which the avatar code and the popups' showAsDropDown anchor rely on.
		initHeadLine();
		initFooterLine();
		initScrollView();
		initVegetabldKindsPopWindow();
		initSortKindsPopWindow();
		
		// Seller info and offers load once per creation; products and cart totals load in
		// onResume, which also runs after onCreate.
		new SellerInfoGetTask().execute(new String[0]);
		new SpecialOffersGetTask().execute(new String[]{onwerId});//查询是否有优惠活动
	}

	/**
	 * Registers the refresh and go-home receivers. Both must stay registered until onDestroy,
	 * which unregisters each of them.
	 */
	private void registerBoradcastReceiver(){  
        //注册广播  
        IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction(ACTION_REFRUSH_STALL_DETAIL);     
        registerReceiver(refrushReceiver, myIntentFilter); 
        
        
        // GO to home
     	IntentFilter myIntentFilter_home = new IntentFilter();
     	myIntentFilter_home.addAction(ACTION_NAME_HOME);
     	registerReceiver(goHomereceiver, myIntentFilter_home);
    }  
	
	/**
	 * Wires the back, in-stall search and complaint controls to the shared onClick dispatcher.
	 */
	private void initHeadLine() {
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		rlSearch = (RelativeLayout) findViewById(R.id.rl_stall_inside_search);
		llComplain = (LinearLayout) findViewById(R.id.ll_complain);
		
		ibBack.setOnClickListener(this);
		rlSearch.setOnClickListener(this);
		llComplain.setOnClickListener(this);
	}

	/**
	 * Binds the footer views and routes their clicks to onClick; the cart icon opens the shopping
	 * cart there.
	 */
	private void initFooterLine() {
		ivShoppigCart = (ImageView) findViewById(R.id.iv_shopping_cart);
		tvVegetableNum = (TextView) findViewById(R.id.tv_vegetable_num);
		tvVegetablePriceTotal = (TextView) findViewById(R.id.tv_vegetable_price_total);
		tvSpecialOffer = (TextView) findViewById(R.id.tv_special_offer);
		
		ivShoppigCart.setOnClickListener(this);
		tvVegetablePriceTotal.setOnClickListener(this);
		tvSpecialOffer.setOnClickListener(this);
		
	}
	
	/**
	 * Sets up the pull-to-refresh container, the product grid and its adapter, and the initial
	 * avatar.
	 */
	private void initScrollView(){
		rlNothing = (RelativeLayout) findViewById(R.id.rl_nothing);
		
		myScrollView = (PullableScrollView) findViewById(R.id.sv_main_content);
		myScrollView.setOnScrollListener(this);
		
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Pull refresh starts again at page 0 and clears the list; load-more asks for the next
		// page and appends. The tag 1 or 2 tells the task which finish call to make on the layout.
		pullToRefreshLayout.setOnRefreshListener( new PullToRefreshLayout.OnRefreshListener() {
		
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				page_no = 0;
				isClear = true;
				new StallVegetablesGetTask(pullToRefreshLayout,1).execute(new String[0]);
				
			}
		
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				page_no = page_no + 1;
				isClear = false;
				new StallVegetablesGetTask(pullToRefreshLayout,2).execute(new String[0]);
				
			}
		
		});
		
		
		/**商品列表*/
		gvHeaderAndFooter = (InnerGridView) findViewById(R.id.gv_stall_vegetables);
		
		// Must run before the type checks below, because they use ivAvatar.
		initScrollViewHead();
		myStallDetailAdapter = new MyStallDetailAdapter(this, productBeans,onwerId);
		gvHeaderAndFooter.setAdapter(myStallDetailAdapter);
		// Shows the empty initial list until the first page arrives from onResume.
		myStallDetailAdapter.refreshUi(productBeans,isClear);
		myScrollView.smoothScrollTo(0, 0);
		 if("1".equals(type)){
			 if(avatarVegetable != null && avatarVegetable.length() > 0){
				 // Keeps the text after "master" (6 is its length). For example, "x/master" gives
				 // indexOf 2, substring(8) is empty, and the default background is set before the
				 // image load.
				 String subS = avatarVegetable.substring(avatarVegetable.indexOf("master") + 6);
				 if(TextUtils.isEmpty(subS)){
					 ivAvatar.setBackgroundResource(R.drawable.stall_default);
				 }
				 ImageLoader.getInstance().displayImage(avatarVegetable, ivAvatar, avatarOptions);
				 imageHead = avatarVegetable;
			 }
		 }
		 // A relative avatar path is joined to the server base, and the joined URL is kept in
		 // imageHead.
		 if("2".equals(type)){
			 if(TextUtils.isEmpty(avatarUrl)){
				 ivAvatar.setBackgroundResource(R.drawable.stall_default);
			 }
			ImageLoader.getInstance().displayImage(HttpData.server("http://www.stallapp.example/V2.2") + avatarUrl, ivAvatar, avatarOptions);
			imageHead = HttpData.server("http://www.stallapp.example/V2.2") + avatarUrl;
		}
	}
	/**
	 * Binds the header, collect, offer and filter-bar views. The filter bar starts inside
	 * llBottomFrame, which onScroll relies on.
	 */
	private void initScrollViewHead(){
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
		
		
		
		
		
		/** 悬停frame */
		llBottomFrame = (LinearLayout) findViewById(R.id.ll_bottom_frame);
		/** 可滑动view头部 */
		llChooseOptions = (LinearLayout) findViewById(R.id.ll_choose_options);
		llVegetableKinds = (LinearLayout) findViewById(R.id.ll_vegetables_kinds);//选择菜品分类按钮
		tvVegetableKinds = (TextView) findViewById(R.id.tv_vegetables_kinds);//选择菜品
		ivVegetableKinds = (ImageView) findViewById(R.id.iv_vegetables_kinds);
		
		llSortKinds = (LinearLayout) findViewById(R.id.ll_sort_kinds);//选择分类button
		tvSortKinds = (TextView) findViewById(R.id.tv_sort_kinds);
		ivSortKinds = (ImageView) findViewById(R.id.iv_sort_kinds);
		
		llCollect.setOnClickListener(this);
		llAllSpecialOffer.setOnClickListener(this);
		llVegetableKinds.setOnClickListener(this);
		llSortKinds.setOnClickListener(this);
		tvPayStall.setOnClickListener(this);
	}
	
	/**
	 * 
	 * Description 投诉服务电话弹出框
	 * @return void
	 */
	private void callServiceDialog () {
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_call_serevice, null);
		final Dialog dialog = new Dialog(this, R.style.dialog_forget);
		dialog.setContentView(view);
		TextView tv_forget_call = (TextView) view.findViewById(R.id.tv_forget_call);
		TextView tv_forget_cancel = (TextView) view.findViewById(R.id.tv_forget_cancel);
		tv_forget_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//直接拨打客服电话
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse
						("tel:"+"400-000-0000"));
				startActivity (intent);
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
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The bottom is recorded only while the bar is inside llBottomFrame, because after it
		// moves to rlTopFrame its coordinates are relative to the top frame.
		if (hasFocus && llChooseOptions.getParent() == llBottomFrame) {
			searchLayoutTop = llChooseOptions.getBottom();
		}
	}
	@Override
	public void onScroll(int scrollY) {
		// Pins the bar once the content has scrolled past it. For example, with searchLayoutTop
		// 600, scrollY 650 moves it to the top frame and scrollY 500 moves it back. The parent
		// checks keep a view that already has a parent from being added again, which Android
		// rejects.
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
	 * 
	 * Description 蔬菜种类
	 * @return void
	 */
	private void initVegetabldKindsPopWindow(){
		final View  window_vegitables_view = LayoutInflater.from(this).inflate(R.layout.popwindow_stall_detail_vegetable_kinds, null);
		pwVegetableKinds = new PopupWindow(window_vegitables_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pwVegetableKinds.setFocusable(true);
		pwVegetableKinds.setOutsideTouchable(true);
		pwVegetableKinds.setBackgroundDrawable(new ColorDrawable(0));
		pwVegetableKinds.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pwVegetableKinds.dismiss();
				String tv = tvVegetableKinds.getText().toString();
				if("菜品分类".equals(tv)){
					ivVegetableKinds.setBackgroundResource(R.drawable.down_btn_black);
					tvVegetableKinds.setTextColor(getResources().getColor(R.color.stall_text_black));
				}else{
					ivVegetableKinds.setBackgroundResource(R.drawable.down_click_green);
					tvVegetableKinds.setTextColor(getResources().getColor(R.color.green));
				}
			}
		});
		// The area around the list acts as a tap-to-close backdrop.
		window_vegitables_view.findViewById(R.id.other_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwVegetableKinds.isShowing()) {
				pwVegetableKinds.dismiss();
				}
			}
		});

		lvVegetableKinds = (ListView) window_vegitables_view.findViewById(R.id.lv_vegetable_kinds);
		myStallVegetableKindsAdapter = new MyStallVegetableKindsAdapter(this, sellerCatalogs);
		lvVegetableKinds.setAdapter(myStallVegetableKindsAdapter);
		myStallVegetableKindsAdapter.refrushWindow(sellerCatalogs);
		// Single choice: clear every flag, mark the tapped item and take its child id. Paging is
		// reset before execute, because the task reads page_no and isClear when it runs.
		lvVegetableKinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for(int i=0;i<sellerCatalogs.size();i++){
				sellerCatalogs.get(i).setChoosen(false);
			}
			sellerCatalogs.get(position).setChoosen(true);
			catalog_id = sellerCatalogs.get(position).getChild_id();
			myStallVegetableKindsAdapter.refrushWindow(sellerCatalogs);
			page_no = 0;
			isClear = true;
			tvVegetableKinds.setText(sellerCatalogs.get(position).getChild_name());
			if (pwVegetableKinds.isShowing()) {
				pwVegetableKinds.dismiss();
			}
			new StallVegetablesGetTask().execute(new String[0]);

		}
		});

	}
	/**
	 * 
	 * Description 分类
	 * @return void
	 */
	private void initSortKindsPopWindow(){
		final View window_sort_kinds_view = LayoutInflater.from(this).inflate(R.layout.popwindow_stall_detail_vegetable_kinds,
		null);
		pwSortsKinds = new PopupWindow(window_sort_kinds_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pwSortsKinds.setFocusable(true);
		pwSortsKinds.setOutsideTouchable(true);
		pwSortsKinds.setBackgroundDrawable(new ColorDrawable(0));
		pwSortsKinds.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			pwSortsKinds.dismiss();
			String tv = tvSortKinds.getText().toString();
			if("默认排序".equals(tv)){
				ivSortKinds.setBackgroundResource(R.drawable.down_btn_black);
				tvSortKinds.setTextColor(getResources().getColor(R.color.stall_text_black));
			}else{
				ivSortKinds.setBackgroundResource(R.drawable.down_click_green);
				tvSortKinds.setTextColor(getResources().getColor(R.color.green));
			}
		}
		});
		window_sort_kinds_view.findViewById(R.id.other_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwSortsKinds.isShowing()) {
					pwSortsKinds.dismiss();

				}
			}
		});

		lvSortKinds = (ListView) window_sort_kinds_view.findViewById(R.id.lv_vegetable_kinds);
		myStallSortKindsAdapter = new MyStallSortKindsAdapter(this, sortKinds);
		lvSortKinds.setAdapter(myStallSortKindsAdapter);
		myStallSortKindsAdapter.refrushWindow(sortKinds);
		lvSortKinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for(int i=0;i<sortKinds.size();i++){
				sortKinds.get(i).setChoosen(false);
			}
			sortKinds.get(position).setChoosen(true);
			sort_id = sortKinds.get(position).getSort_id();
			myStallSortKindsAdapter.refrushWindow(sortKinds);
			page_no = 0;
			isClear = true;
			tvSortKinds.setText(sortKinds.get(position).getSort_name());
			if (pwSortsKinds.isShowing()) {
				pwSortsKinds.dismiss();
			}
			new StallVegetablesGetTask().execute(new String[0]);
		}
		});
	}
	/**
	 * Fetches the sort options, replaces sortKinds and opens the popup under the filter bar. An
	 * empty result or a parse error leaves the popup closed.
	 */
	private class ProductSortsGetTask extends AsyncTask<String, String, String>{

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
			if(result != null && !result.isEmpty()){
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
	 * Fetches this seller's catalogs, replaces sellerCatalogs and opens the popup under the filter
	 * bar. An empty result or a parse error leaves it closed.
	 */
	private class SellerCatalogsGetTask extends AsyncTask<String, String, String>{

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
			if(result != null && !result.isEmpty()){
				try {
					sellerCatalogs = new StallVegetableKindBean().parse(result);
					myStallVegetableKindsAdapter.refrushWindow(sellerCatalogs);
					pwVegetableKinds.showAsDropDown(llChooseOptions);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// 蔬菜搜索
	private class StallVegetablesGetTask extends AsyncTask<String, String, String> {

		/**
		 * Stays null when created with the no-arg constructor (filter change, resume), so no
		 * refresh or load-more finish call is made.
		 */
		private PullToRefreshLayout pullToRefreshLayout;
		private int pullOrLoadTag = 0;
		
		public StallVegetablesGetTask(){
		}
		public StallVegetablesGetTask(PullToRefreshLayout pullToRefreshLayout,int pullOrLoadTag){
			this.pullToRefreshLayout = pullToRefreshLayout;
			this.pullOrLoadTag = pullOrLoadTag;
		}
		@Override
		protected String doInBackground(String... params) {
			// Reads the shared filter and paging fields on the background thread, using their
			// values at the time the task runs.
			return HttpData.searchSellerProducts(keyword,catalog_id,sort_id,onwerId,String.valueOf(page_no),page_count,UserInfo.getInstance().getUserId());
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
			// The refresh or load-more indicator is closed as succeeded whatever the response was,
			// so it never stays spinning.
			if(pullToRefreshLayout != null){
				if(pullOrLoadTag == 1){
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else if(pullOrLoadTag == 2){
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			if(result != null && !result.isEmpty()){
				try {
					productBeans = StallVegetableBean.parse(result);
					
					myStallDetailAdapter.refreshUi(productBeans,isClear);
					// The empty-state view is judged only on the first page, so a load-more that
					// returns nothing keeps the existing grid visible.
					if(page_no == 0){
						if(productBeans != null && productBeans.size() != 0){
							rlNothing.setVisibility(View.GONE);
						}else{
							rlNothing.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					// Undoes the page advance. For example, if page 3 fails, page_no goes back to
					// 2, so the next load-more asks for page 3 again.
					if(page_no > 0){
						page_no = page_no -1;
					}
					e.printStackTrace();
				}
			}else if(page_no > 0){
				page_no = page_no -1;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyStallDetailAdapter.fyShopCart = this;
		isClear = true;
		page_no = 0;
		
		new StallVegetablesGetTask().execute(new String[0]);
		new StallCartProductsGetTask().execute(new String[0]);
		
		if(myScrollView!=null){
			myScrollView.smoothScrollTo(0, 0);
		}
	}

	/**
	 * Fills the header from the seller-info response. An is_shoucang of "0" means not collected,
	 * and any other value means collected.
	 */
	private class SellerInfoGetTask extends AsyncTask<String, String, String>{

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
			Log.e(TAG, "SellerInfoGetTask result==" +  result);
			loadingDialog.dismiss();
			if(result != null && !result.isEmpty()){
				try {
					stallDetailBean = new StallDetailBean().parse(result);
					if(stallDetailBean != null){
						tvStallName.setText(stallDetailBean.getName());
						tvStallKind.setText(stallDetailBean.getSeller_management_type());
						tvSellVegetableNum.setText(stallDetailBean.getAll_product_type_count());
						tvSoldNum.setText(stallDetailBean.getSeller_product_number());
						if("0".equals(stallDetailBean.getIs_shoucang())){
							ivShoucang.setImageResource(R.drawable.no_collect_btn);
							tvShoucang.setText("收藏");
						}else{
							ivShoucang.setImageResource(R.drawable.collect_btn);
							tvShoucang.setText("已收藏");
						}
						tvDisMsg.setText(stallDetailBean.getDis_msg());
						Log.e(TAG, "stallDetailBean.getSeller_photo()========="+stallDetailBean.getSeller_photo());
						// Only type "3" takes the avatar from this response; the other types set
						// it in initScrollView.
						if("3".equals(type)){
							if(TextUtils.isEmpty(stallDetailBean.getSeller_photo())){
								ivAvatar.setBackgroundResource(R.drawable.stall_default);
							}else{
								AsyncController.setImageView(ivAvatar, HttpData.server("http://www.stallapp.example/V2.2") + stallDetailBean.getSeller_photo(), AsyncController.getImageCircle());
								imageHead = HttpData.server("http://www.stallapp.example/V2.2") + stallDetailBean.getSeller_photo();
							}
						}
						// The call button gets its listener only after seller info is parsed, so
						// it dials the mobile number from that response.
						ibCallStall.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// An empty mobile number shows a toast instead of dialing.
								if(!TextUtils.isEmpty(stallDetailBean.getMobile())){
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse
											("tel:"+stallDetailBean.getMobile()));
									startActivity (intent);
								}else{
									Toast.makeText(StallDetailActivity.this, "商家号码为空", Toast.LENGTH_SHORT).show();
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
	 * Builds the offer line. For two offers (30,5) and (50,10), the prefix is followed by two
	 * "full 30 minus 5"-style segments, each ending in a comma. A null or empty list hides both
	 * offer sections.
	 */
	private class SpecialOffersGetTask extends AsyncTask<String, String, String>{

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
			Log.e(TAG, "SpecialOffersGetTask result==" +  result);
			loadingDialog.dismiss();
			if(result != null && !result.isEmpty()){
				
				try {
					specialOffers = SpecialOfferBean.parse(result);
					
					if(specialOffers!=null && specialOffers.size()>0){
						llAllSpecialOffer.setVisibility(View.VISIBLE);
						llFullReduce.setVisibility(View.VISIBLE);
						StringBuffer buffer = new StringBuffer();
						buffer.append("在线支付");
						for(int i=0;i<specialOffers.size();i++){
							SpecialOfferBean bean = specialOffers.get(i);
							buffer.append("满"+bean.getFull_amount()+"减"+bean.getAmount()+",");
						}
						String offer = buffer.toString();
						// Removes the trailing comma. This branch only runs with at least one
						// offer, so at least one comma is present.
						String specialOffer = offer.substring(0, offer.length()-1);
						tvFullReduce.setText(specialOffer);
					}else{
						llAllSpecialOffer.setVisibility(View.GONE);
						llFullReduce.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 蔬菜统计,和价格合计
	private class StallCartProductsGetTask extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			return HttpData.getStallCartProducts(onwerId, UserInfo.getInstance().getUserId());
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
			if(result != null && !result.isEmpty()){
				try {
					JSONObject object = new JSONObject(result);
					String error_code = JSONUtils.getString(object, "error_code", "");
					if("SUCCESS".equals(error_code)){
						money = JSONUtils.getString(object, "money", "");
						discount_msg = JSONUtils.getString(object, "discount_msg", "");
						count = JSONUtils.getString(object, "count", "");
						// An empty or "0" total hides the price. Otherwise the amount, for example
						// "12.5", is parsed as a float and formatted after the currency sign.
						if(!TextUtils.isEmpty(money) && !"0".equals(money)){
							tvVegetablePriceTotal.setVisibility(View.VISIBLE);
							tvVegetablePriceTotal.setText("¥" + ChrisLeeUtils.formatMoney(Float.valueOf(Float.parseFloat(money))));
						}else{
							tvVegetablePriceTotal.setVisibility(View.GONE);
						}
						if(!TextUtils.isEmpty(count) && !"0".equals(count)){
							tvVegetableNum.setVisibility(View.VISIBLE);
							tvVegetableNum.setText(count);
						}else{
							tvVegetableNum.setVisibility(View.GONE);
						}
						// An empty discount message hides the offer text in the footer.
						if(TextUtils.isEmpty(discount_msg)){
							tvSpecialOffer.setVisibility(View.GONE);
						}else{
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
	 * Bound in initFooterLine; the cart icon opens the shopping cart from onClick.
	 */
	private ImageView ivShoppigCart;
	
	@Override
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
		case R.id.ll_complain:
			callServiceDialog();
			break;
		case R.id.rl_stall_inside_search:
			intent.putExtra("onwerId", onwerId);
			intent.setClass(this, StallInsideSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_collect:
			
			// Collecting needs a logged-in user and parsed seller info; without a login it shows
			// the shared login dialog with flag 16.
			if(!TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
				if(stallDetailBean != null){
					new StallCollectTask().execute(new String[0]);
				}
			}else{
				if(commondialog==null){
					commondialog = new CommonDialog(this, R.style.common_ios_dialog);
					commondialog.setTitleUnEnable();
					commondialog.setConfirmBtnText("登录/注册");
					commondialog.setCancelBtnText("取消");

					View.OnClickListener confirmClickListener;
					View.OnClickListener cancelListener;

					confirmClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							Intent in = new Intent (StallDetailActivity.this, LoginActivity.class);
							in.putExtra("flag",16 );
							in.putExtra("newtime", System.currentTimeMillis());
							Log.i("tag", System.currentTimeMillis() + "--curren--");
							startActivity(in);
							commondialog.dismiss();
						}
					};

					cancelListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commondialog.dismiss();
						}
					};

					commondialog.setConfirmBtnListener(confirmClickListener);
					commondialog.setCancelBtnListener(cancelListener);

					commondialog.setTitle("     账号尚未登录         请先登录或注册青禾账号");

				}
				commondialog.show();
			}
			
			break;
		case R.id.tv_pay_stall:
			// Paying stays disabled until the cart summary has set money. The formatted amount,
			// stall name and shown avatar URL go to the pay screen.
			if(TextUtils.isEmpty(money)){
				break;
			}
			intent.setClass(this, PersonPayActivity.class);
			intent.putExtra("user_id", onwerId);
			intent.putExtra("pay_money", ChrisLeeUtils.formatMoney(Float.valueOf(Float.parseFloat(money))));
			intent.putExtra("stall_name", tvStallName.getText().toString());
			intent.putExtra("image_url",imageHead);
			startActivity(intent);
			break;
		case R.id.ll_all_special_offer:
			intent.setClass(this, AllSpecialOfferActivity.class);
			intent.putExtra("onwerId", onwerId);
			startActivity(intent);
			break;
		// Toggles the catalog popup; when opening it, the arrow and label turn green first. An
		// empty option list triggers a fetch instead of opening the popup directly.
		case R.id.ll_vegetables_kinds:
			if (pwVegetableKinds.isShowing()) {
				pwVegetableKinds.dismiss();
			} else {
				ivVegetableKinds.setBackgroundResource(R.drawable.up_click_btn);
				tvVegetableKinds.setTextColor(getResources().getColor(R.color.green));
				if(sellerCatalogs == null || sellerCatalogs.size() == 0){
					new SellerCatalogsGetTask().execute(new String[0]);
				}else{
					myStallVegetableKindsAdapter.refrushWindow(sellerCatalogs);
					pwVegetableKinds.showAsDropDown(llChooseOptions);
				}
			}
			break;
		// Toggles the sort popup in the same way as the catalog popup.
		case R.id.ll_sort_kinds:
			if (pwSortsKinds.isShowing()) {
				pwSortsKinds.dismiss();
			} else {
				ivSortKinds.setBackgroundResource(R.drawable.up_click_btn);
				tvSortKinds.setTextColor(getResources().getColor(R.color.green));
				if(sortKinds == null || sortKinds.size() == 0){
					new ProductSortsGetTask().execute(new String[0]);
				}else{
					myStallSortKindsAdapter.refrushWindow(sortKinds);
					pwSortsKinds.showAsDropDown(llChooseOptions);
				}
			}
			//菜品弹窗弹起状态
			if(pwVegetableKinds.isShowing()){
				pwVegetableKinds.dismiss();
				
				ivSortKinds.setBackgroundResource(R.drawable.up_click_btn);
				tvSortKinds.setTextColor(getResources().getColor(R.color.green));
				if(sortKinds == null || sortKinds.size() == 0){
					new ProductSortsGetTask().execute(new String[0]);
				}else{
					myStallSortKindsAdapter.refrushWindow(sortKinds);
					pwSortsKinds.showAsDropDown(llChooseOptions);
				}
			}
			
			
			break;
		default:
			break;
		}
	}
	/** 商品+1or-1 刷新购物车 */
	@Override
	public void notyfyResreshShopCart() {
		new StallCartProductsGetTask().execute(new String[0]);
	}
	
	/**
	 * 在这个方法中判断用户是否已经登录
	 * @param c
	 * @param from
	 */
	private void checkLogin (Class c, final int from) {
		//已登录
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			if (from == 0 || from == 1 || from == 2 || from == 3) {
				Intent intent_all = new Intent(this, c);
				intent_all.putExtra("order_state", from);
				Log.i("123", "flag=" + from);
				startActivity(intent_all);
			} else {
				startActivity(new Intent(this, c));
			}
		} else {
			if(commondialog==null){
				commondialog = new CommonDialog(this, R.style.common_ios_dialog);
				commondialog.setTitleUnEnable();
				commondialog.setConfirmBtnText("登录/注册");
				commondialog.setCancelBtnText("取消");

				View.OnClickListener confirmClickListener;
				View.OnClickListener cancelListener;

				confirmClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						Intent in = new Intent (StallDetailActivity.this, LoginActivity.class);
						in.putExtra("flag", from);
						in.putExtra("newtime", System.currentTimeMillis());
						Log.i("tag", System.currentTimeMillis() + "--curren--");
						startActivity(in);
						commondialog.dismiss();
					}
				};

				cancelListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commondialog.dismiss();
					}
				};

				commondialog.setConfirmBtnListener(confirmClickListener);
				commondialog.setCancelBtnListener(cancelListener);

				commondialog.setTitle("     账号尚未登录         请先登录或注册青禾账号");

			}
			commondialog.show();

		
		}
	}
	/** 店铺收藏接口 */
	private class StallCollectTask extends AsyncTask<String, String, String>{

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
			if(result !=null && !result.isEmpty()){
				try {
					Log.e(TAG, "StallCollectTask result == "+result);
					JSONObject object = new JSONObject(result);
					
					String errorCode = JSONUtils.getString(object, "error_code", "");
					Log.e(TAG, "stallDetailBean.getIs_shoucang()=="+stallDetailBean.getIs_shoucang());
					if(errorCode.equals("SUCCESS")){
						if("0".equals(stallDetailBean.getIs_shoucang())){
							ivShoucang.setImageResource(R.drawable.collect_btn);
							stallDetailBean.setIs_shoucang("1");
							tvShoucang.setText("已收藏");
							showMsg("收藏成功");
						}else{
							ivShoucang.setImageResource(R.drawable.no_collect_btn);
							stallDetailBean.setIs_shoucang("0");
							tvShoucang.setText("收藏");
							showMsg("取消收藏成功");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refrushReceiver);
		unregisterReceiver(goHomereceiver);
		if(MyStallDetailAdapter.fyShopCart == this){
			MyStallDetailAdapter.fyShopCart = null;
		}
	}
	
	/** 弹出首页 */
	public BroadcastReceiver goHomereceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();

		}
		};

	

}
