/*
 * Shows a market's home screen: it reads the chosen market from the "market" shared preferences,
 * loads that market's product grid and an advertising carousel in background tasks, and keeps the
 * grid's buy counts in line with the application-wide cart list held by App. Product responses
 * become CaipinListBean objects, and resumeData then zeroes every buy count and copies counts from
 * cart entries with the same id before refreshing the adapter. selectShangpin and buyCallBack are
 * called back from the adapter and the option popup; they write counts into the cart list and the
 * badge. Login-gated entries go through checkLogin, which either starts the target or shows one
 * shared dialog that forwards the current flag field to the login screen. Scrolling moves the
 * search bar between two containers once the offset passes the bottom of the header layout.
 */
package com.calnerix.vegetablemarket.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.VegetableAdapter;
import com.calnerix.vegetablemarket.adapter.VegetableAdapter.SelectCallBackInterface;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.ADBean;
import com.calnerix.vegetablemarket.bean.CaipinListBean;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.shoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.take.activity.TakeHomeActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.BuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.view.BuyVegetableByOptionPopUpWindow.BuyCallBack;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.InnerGridView;
import com.calnerix.vegetablemarket.view.MarqueeTextView;
import com.calnerix.vegetablemarket.view.MyScrollView;
import com.calnerix.vegetablemarket.view.MyScrollView.OnScrollListener;
import com.calnerix.vegetablemarket.view.cycleviewpaper.CycleViewPager;
import com.calnerix.vegetablemarket.view.cycleviewpaper.ViewFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own buttons, the adapter's selection callback, the popup's
 * buy callback and the scroll view's listener, so all of these events land in this one instance.
 */
public class HomeActivity extends BaseActivity implements OnClickListener,SelectCallBackInterface,BuyCallBack,OnScrollListener{
	
	private static final String TAG ="HomeActivity";
	private Context mContext = HomeActivity.this;
	private VegetableAdapter adapter;
	private InnerGridView main_vg_gv;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADBean> adList = new ArrayList<ADBean>();
	private CycleViewPager cycleViewPager;

	private TextView shopCartCount;
	/**
	 * Product list from the last successful load; GetHomeProdutsTask replaces it with a new list
	 * object rather than clearing it, and selectShangpin searches whichever list is current.
	 */
	private List<CaipinListBean> list = new ArrayList<>();
	private MyScrollView main_sv;
	/**
	 * Set to true by selectShangpin when it finds an existing cart entry, and reset to false later
	 * in the same call, so it does not carry over between selections.
	 */
	private boolean isInclud = false;
	private MarqueeTextView nameTextView;
	private TextView allDishes;
	private SharedPreferences pref;
	private String marketName,marketHotSearch;
	private String marketId;
	/**
	 * Receives the '/'-separated pieces of a carousel jump URL that contains "local"; element 2 is
	 * sent as the seller id.
	 */
	private String[] localAds = new String[3];
	private RelativeLayout rlayout;
	private LinearLayout search01,search02;
	/**
	 * Limits the progress dialog to the first product load; the reloads started from onResume run
	 * without it.
	 */
	private boolean isFirstIn = true;
	int[] location = new int[2];
	int[] location2 = new int[2];
	private LinearLayout mLinearSearch;
	/**
	 * Bottom edge of rlayout, read in onWindowFocusChanged; it stays 0 until the window first
	 * gains focus, so before that any scroll offset of 0 or more counts as past the header.
	 */
	private int searchLayoutTop;
	private RelativeLayout rlv;
	/**
	 * Sent as the "flag" extra when the login dialog's confirm button is pressed; each click case
	 * sets it before calling checkLogin, and the listener reads the field at press time.
	 */
	private int flag = 0;
	private CommonDialog commondialog = null;
	private int SHOPPINGREQUEST = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Each value falls back to an empty string when the preference is missing, and an empty
		// marketId is still sent with the product request.
		pref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
		marketName = pref.getString("marketName", "");
		marketId = pref.getString("marketId", "");
		marketHotSearch = pref.getString("marketHotSearch","");
		Log.w("TEST", "marketHotSearch:" +marketHotSearch);
		// Runs before initView so the image loader is initialised before the adapter and the
		// carousel request any images.
		configImageLoader();
		initView();
	}
	
	private void initView(){
		
		initSlidingMenu();
		// A static field on the popup class, so only the most recently registered activity
		// receives buyCallBack; onDestroy clears it.
		BuyVegetableByOptionPopUpWindow.callBack = this;
		shopCartCount = (TextView) findViewById(R.id.shopping_cart_tip);
		
		findViewById(R.id.menu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mSlidingMenu.isMenuShowing()){
					mSlidingMenu.showMenu();
				}	
				StatService.onEvent(HomeActivity.this, "menu_HomeActivity", "侧换菜单_主页", 1);
			}
		});
		findViewById(R.id.home_order).setOnClickListener(this);
		main_sv = (MyScrollView) findViewById(R.id.main_sv);
		main_sv.setFocusable(true);
		main_sv.setFocusableInTouchMode(true);
		main_sv.requestFocus();
		main_vg_gv = (InnerGridView) findViewById(R.id.main_vg_gv);
		// The adapter gets the same list object and the badge view, so at this point it starts
		// with the empty list created at field initialisation.
		adapter = new VegetableAdapter(this,"0",shopCartCount, HomeActivity.this, list);
		main_vg_gv.setAdapter(adapter);
		main_vg_gv.setClickable(true);
		main_vg_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//统计热卖菜品
				StatService.onEvent(HomeActivity.this, "VegetableItem_HomeActivity", "热卖菜品条目_主页", 1);
				// Opens the detail screen with the tapped item's seller id and product id, taken
				// from the adapter rather than from the list field.
				Intent intent = new Intent(HomeActivity.this,VegetableDetailesActivity.class);
				intent.putExtra("sellerId", adapter.getItem(position).getSellerId());
				intent.putExtra("id", adapter.getItem(position).getId());
				startActivity(intent);
			}
		});
		nameTextView = (MarqueeTextView) findViewById(R.id.market_name_title);
		nameTextView.setText(marketName);
		nameTextView.setOnClickListener(this);
		findViewById(R.id.shopping_cart).setOnClickListener(this);
		findViewById(R.id.wallet).setOnClickListener(this);
		findViewById(R.id.chose_vegetable).setOnClickListener(this);
		findViewById(R.id.market).setOnClickListener(this);
		findViewById(R.id.search_home).setOnClickListener(this);
		findViewById(R.id.home_all_dishes).setOnClickListener(this);
		findViewById(R.id.group).setOnClickListener(this);
		main_sv.setOnScrollListener(this);
		rlayout = (RelativeLayout) findViewById(R.id.rlayout);
		search01 = (LinearLayout) findViewById(R.id.search01);
		search02 = (LinearLayout) findViewById(R.id.search02);
		mLinearSearch = (LinearLayout) findViewById(R.id.linear_search);

		//请求首页商品列表接口
		new GetHomeProdutsTask().execute(marketId);
		rlv = (RelativeLayout) findViewById(R.id.home_lv);
		rlv.setFocusable(true);
		rlv.setFocusableInTouchMode(true);
		rlv.requestFocus();
		//加载轮播图
		new GetAdListTask().execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static callback only when it still points to this instance, so an activity
		// that registered itself later is left in place.
		if(BuyVegetableByOptionPopUpWindow.callBack == this){
			BuyVegetableByOptionPopUpWindow.callBack = null;
		}
		if(ImageLoader.getInstance()!=null){
			// Destroys the process-wide loader singleton; the next onCreate calls
			// configImageLoader, which initialises it again.
			ImageLoader.getInstance().destroy();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.market_name_title:
			// Opens MainActivity and finishes this screen, so going back does not return here.
			startActivity(new Intent(HomeActivity.this,MainActivity.class));
			this.finish();
			break;
		case R.id.search_home:
			StatService.onEvent(this, "search_home_HomeActivity", "搜索_主页", 1);
			startActivity(new Intent(this, SearchVegetableActivity.class));
			break;
		case R.id.chose_vegetable:
			StatService.onEvent(this, "chose_vegetable_HomeActivity", "选菜品_主页", 1);
			startActivity(new Intent(this, AllKindsDishesActivity.class));
			break;
		case R.id.market:
			StatService.onEvent(this, "market_HomeActivity", "逛菜摊_主页", 1);
			startActivity(new Intent(this, StallOwnerActivity.class));
			break;
		case R.id.wallet:
			StatService.onEvent(this, "wallet_HomeActivity", "钱包_主页", 1);
			// Each gated case stores its own flag value before the login check, because the dialog
			// is shared and sends whatever value was stored last.
			flag = 1111;
			checkLogin(CaptureActivity.class);
			break;
		case R.id.home_order:
			StatService.onEvent(this, "home_order_HomeActivity", "订单_主页", 1);
			// A logged-in user goes straight to orders; otherwise checkLogin tests the user id
			// again and ends up showing the login dialog.
			if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				Intent intent = new Intent(HomeActivity.this,MyOrderActivity.class);
				startActivity(intent);
			} else {
				flag = 2;
				checkLogin(MyOrderActivity.class);
			}
			break;
		case R.id.group:// 一起团

			StatService.onEvent(this, "group_HomeActivity", "一起团_主页", 1);
			flag = 100;
			// Uses the overload without arguments, which for a logged-in user queries the user's
			// details instead of opening a screen directly.
			checkLogin();
			break;
		case R.id.home_all_dishes://点击全部菜谱
			Intent intent = new Intent(this,AllKindsDishesActivity.class);
			startActivity(intent);
			break;
		case R.id.shopping_cart://点击购物车图标
			
			StatService.onEvent(this, "shoppingchart_HomeActivity", "购物车_主页", 1);
			
			// The cart opens LoginActivity directly when there is no user id, with no dialog and
			// no flag extra.
			if(TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
				startActivity(new Intent(mContext,LoginActivity.class));
			}else{
				Intent shopCartIntent = new Intent(HomeActivity.this,NewShoppingCartActivity.class);
				
				//清除数量为0的数据
				if(App.getInstance().shopCartList.size()>0){
					// Copies the cart first and then removes zero-count beans from the original
					// while looping over the copy, so removals do not shift the loop's indices;
					// for example [A:2, B:0, C:0] becomes [A:2].
					List<ShopCartBean> shopCartBeans = new ArrayList<>();
					for(int i =0;i<App.getInstance().shopCartList.size();i++){
						ShopCartBean shopCartBean = App.getInstance().shopCartList.get(i);
						shopCartBeans.add(shopCartBean);
					}
					for(int i=0,length = shopCartBeans.size();i<length;i++){
						ShopCartBean shopCartBean = shopCartBeans.get(i);
						if(shopCartBean.getShopCount()==0){
							App.instance.shopCartList.remove(shopCartBean);
						}
					}
				}
				
				// Hands over the shared cart list itself; the cast requires its runtime type to
				// implement Serializable.
				shopCartIntent.putExtra("list", (Serializable)App.instance.shopCartList);
				startActivity(shopCartIntent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	 void checkLogin(final Class c) {
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			startActivity(new Intent(this,c));
		} else {
			if(commondialog == null){
				commondialog = new CommonDialog(this,R.style.common_ios_dialog);
				commondialog.setTitleUnEnable();
				commondialog.setConfirmBtnText("去登录");
				commondialog.setCancelBtnText("取消");
				OnClickListener confirmClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(HomeActivity.this, LoginActivity.class);
						in.putExtra("flag", flag);
						Log.i("tag", flag+"--flag_)00--");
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
				commondialog.setTitle("未登录，是否登录?");
			}
			commondialog.show();
		}
	}
	
	/**
	 * 已登录时查询快递员申请状态，未登录时弹出登录对话框
	 */
	 void checkLogin() {
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			new ApplyExpmanTask().execute();
		} else {
			// Both overloads fill the same commondialog field, so whichever one runs first builds
			// the dialog and the other reuses it unchanged.
			if(commondialog == null){
				commondialog = new CommonDialog(this,R.style.common_ios_dialog);
				commondialog.setTitleUnEnable();
				commondialog.setConfirmBtnText("去登录");
				commondialog.setCancelBtnText("取消");
				OnClickListener confirmClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(HomeActivity.this, LoginActivity.class);
						in.putExtra("flag", flag);
						Log.i("tag", flag+"--flag_)00--");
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
				commondialog.setTitle("未登录，是否登录?");
			}
			commondialog.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// The base class refreshes user state, and then products are requested again so that cart
		// changes made on other screens show up in the grid; because onCreate also starts a
		// request, the first display issues two.
		setUserInfo();
		
		//请求首页商品列表接口
		new GetHomeProdutsTask().execute(marketId);
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	
	
	/**
	 * Takes the market id as its only parameter and returns the raw response text; on success it
	 * replaces list and reapplies the cart counts.
	 */
	private class GetHomeProdutsTask extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isFirstIn){
				showProgressDialog("", "正在加载商品数据...");
				isFirstIn = false;
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			return HttpData.getHomeProduct(id);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed for every outcome, including reloads that never showed the dialog.
			dismissProgressDialog();
			if(result!=null&&!result.isEmpty()){
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.i("1-25", "===home，jsonObject="+jsonObject+",result="+result);
					// Success means error_code equals "SUCCESS"; a missing code reads as "" and
					// takes the failure branch.
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "modellist");
						// A successful response with an empty modellist shows no message and
						// leaves the previous products on screen.
						if(jsonArray.length()>0){
							int length = jsonArray.length();
							list = new ArrayList<CaipinListBean>();
							
							for(int i=0;i<length;i++){
								CaipinListBean bean = new CaipinListBean();
								// Each bean is stamped with the stored marketId; selectShangpin
								// later copies it and the seller fields into cart entries.
								bean.setMarketId(marketId);
								JSONObject object =jsonArray.getJSONObject(i);
								Log.i("88", "--->modellist,home="+object);
								bean.setId(JSONUtils.getString(object, "id", ""));
								bean.setName(JSONUtils.getString(object, "name", ""));
								bean.setBrandId(JSONUtils.getString(object, "brand_id", ""));
								bean.setBrandName(JSONUtils.getString(object, "brand_name", ""));
								bean.setSpecSalePrice(JSONUtils.getString(object, "spec_sale_price", ""));
								bean.setSpecName(JSONUtils.getString(object, "spec_name", ""));
								bean.setSpecValue(JSONUtils.getString(object, "spec_value", ""));
								bean.setSaleMCnt(JSONUtils.getString(object, "sale_m_cnt", ""));
								bean.setGoodCnt(JSONUtils.getString(object, "good_cnt", ""));
								bean.setSaleCnt(JSONUtils.getString(object, "sale_cnt", ""));
								bean.setSellerId(JSONUtils.getString(object, "seller_id", ""));
								bean.setProductLable(JSONUtils.getString(object, "product_label", ""));
								bean.setSellerName(JSONUtils.getString(object, "sellername", ""));
								bean.setSellerNo(JSONUtils.getString(object, "seller_no", ""));
								bean.setSellerPhone(JSONUtils.getString(object, "seller_mobile", ""));
								bean.setOptoption(JSONUtils.getString(object, "opt_option", ""));
								bean.setCoverPictures(JSONUtils.getString(object, "cover_pictures", ""));
								bean.setPictures(JSONUtils.getString(object, "pictures", ""));
								list.add(bean);
							}
							
							
							for (int i = 0; i < list.size(); i++){
								Log.e("HomeActivity", "name="+list.get(i).getName()+",shifou="+list.get(i).getProductLable());
							}
							
							// The adapter gets the fresh list first, and resumeData then refreshes
							// it again with the cart counts applied.
							adapter.refreshUi(list);
							resumeData(list);
							return;

						}
						
					}else{
						JSONUtils.getString(jsonObject, "error_msg", "");
						// The failure message depends only on whether the raw text contains
						// "modellist"; the error_msg read on the line above is not used.
						if (result.contains("modellist")) {
							showMsg("没有商品，敬请期待");
						} else {
							showMsg("当前网络不稳定");
						}
					}
				} catch (JSONException e) {
					showMsg(R.string.unstabitily_network);
					e.printStackTrace();
				}
			}else{
				showMsg(R.string.unstabitily_network);
			}
		}
		
	}

	/**
	 * Zeroes every buy count, then copies each cart entry's count onto the product with an equal
	 * id: list [A, B] with cart [A:3] gives A=3 and B=0. caiList is a new list but holds the same
	 * bean objects, so the counts also change in the list that was passed in. Finally it sets the
	 * badge from App.buyNum, hiding it at 0.
	 */
	private void resumeData(List<CaipinListBean> caipinListBeans) {
		List<CaipinListBean> caiList = new ArrayList<CaipinListBean>();
		caiList.addAll(caipinListBeans);
		for (int i = 0; i < caiList.size(); i++) {
			CaipinListBean caipinListBean = caiList.get(i);
			caipinListBean.setBuyCount(0);
		}
		if(App.getInstance().shopCartList.size()>0){
			for (int j = 0; j < App.getInstance().shopCartList.size(); j++) {
				ShopCartBean shopCartBean = App.getInstance().shopCartList.get(j);
				for (int i = 0; i < caiList.size(); i++) {
					CaipinListBean caipinListBean = caiList.get(i);
					if(caipinListBean.getId().equals(shopCartBean.getId())){
						caipinListBean.setBuyCount(shopCartBean.getShopCount());
					}
				}
			}
		}else{
			for (int i = 0; i < caiList.size(); i++) {
				CaipinListBean bean = caiList.get(i);
				bean.setBuyCount(0);
			}
		}
		// 刷新购物车数量tab
		if (App.instance.shopCartList.size() == 0) {
			// An empty cart forces buyNum to 0, so the badge hides even if an earlier count
			// remained.
			App.getInstance().buyNum = 0;
		}
		if (App.getInstance().buyNum == 0) {
			shopCartCount.setVisibility(View.GONE);
		} else {
			shopCartCount.setVisibility(View.VISIBLE);
			shopCartCount.setText("" + App.getInstance().buyNum);
		}
		adapter.refreshUi(caiList);
	}
	

	@Override
	public void selectShangpin(CaipinListBean caipinListBean, int count) {
		for(int i=0;i<list.size();i++){
			CaipinListBean bean = list.get(i);
			if (bean.getId().equals(caipinListBean.getId())) {
				bean.setBuyCount(count);
				break;
			}
		}
		if (App.getInstance().shopCartList.size() > 0) {
			for (int i = 0; i < App.getInstance().shopCartList.size(); i++) {
				ShopCartBean bean = App.getInstance().shopCartList.get(i);
				if (bean.getId().equals(caipinListBean.getId())) {
					bean.setShopCount(count);
					isInclud = true;
					break;
				}
			}
			if (!isInclud) {
				ShopCartBean bean = new ShopCartBean();
				bean.setId(caipinListBean.getId());
				bean.setShopName(caipinListBean.getName());
				bean.setShopCount(count);
				bean.setPrice(caipinListBean.getSpecSalePrice());
				bean.setSpecName(caipinListBean.getSpecName());
				bean.setSellerId(caipinListBean.getSellerId());
				bean.setSellerName(caipinListBean.getSellerName());
				bean.setSellerNo(caipinListBean.getSellerNo());
				bean.setSellerPhone(caipinListBean.getSellerPhone());
				bean.setOptoption(caipinListBean.getOptoption());
				bean.setCoverPictures(caipinListBean.getCoverPictures());
				bean.setMarketId(caipinListBean.getMarketId());
				App.getInstance().shopCartList.add(bean);
			} else {
				isInclud = false;
			}

		} else {
			// With an empty cart the same fields are copied into the first entry, set in a
			// different order.
			ShopCartBean bean = new ShopCartBean();
			bean.setShopName(caipinListBean.getName());
			bean.setId(caipinListBean.getId());
			bean.setPrice(caipinListBean.getSpecSalePrice());
			bean.setSpecName(caipinListBean.getSpecName());
			bean.setShopCount(count);
			bean.setSellerId(caipinListBean.getSellerId());
			bean.setSellerName(caipinListBean.getSellerName());
			bean.setSellerNo(caipinListBean.getSellerNo());
			bean.setSellerPhone(caipinListBean.getSellerPhone());
			bean.setOptoption(caipinListBean.getOptoption());
			bean.setCoverPictures(caipinListBean.getCoverPictures());
			bean.setMarketId(caipinListBean.getMarketId());
			App.getInstance().shopCartList.add(bean);
		}
	}

	@Override
	public void buyCallBack(int count) {
		App.getInstance().buyNum = count;
		Log.e("TAG", "App.getInstance().buyNum = "+App.getInstance().buyNum);
		
		resumeData(list);
	}
	
	@SuppressLint("NewApi")
	private void initialize() {

		// Builds the pages with the last ad placed in front and the first ad placed at the end, so
		// ads [X, Y, Z] give images [Z, X, Y, Z, X]. It is only called when adList is non-empty,
		// so both end lookups exist.
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		views.add(ViewFactory.getImageView(this, adList.get(adList.size() - 1).getC_pic()));
		for (int i = 0; i < adList.size(); i++)
			views.add(ViewFactory.getImageView(this, adList.get(i).getC_pic()));
		views.add(ViewFactory.getImageView(this, adList.get(0).getC_pic()));
		// The pager is set up only when the fragment is found in the layout; the images are
		// prepared either way.
		if (cycleViewPager != null) {
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, adList, mAdCycleViewListener);
			cycleViewPager.setWheel(true);
			cycleViewPager.setTime(5000);
			cycleViewPager.setIndicatorCenter();
		}
	}
	
	/**
	 * 轮播图接口，获取轮播图数据
	 *
	 */
	private class GetAdListTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			// Requests ads with a fixed argument, not the stored marketId.
			return HttpData.getAdList("10000002");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the product task, this shows the progress dialog on every run.
			showProgressDialog("", "正在加载商品数据...");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if(result!=null&&!result.isEmpty()){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						// Reads "modelList" with a capital L, unlike the product response's
						// "modellist"; the carousel is built only when at least one ad was parsed.
						adList = new ADBean().parse(jsonObject.optString("modelList"));
						if(adList != null && adList.size() > 0){
							initialize();
						}
						
					}else{
						String m=JSONUtils.getString(jsonObject, "error_msg", "");
						// Shows the server's error_msg on failure; a parse error is only printed,
						// with no message to the user.
						showMsg(m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		
	}
	
	/**
	 * 轮播控件的监听事件
	 * 
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener(){
		
		@Override
		public void onImageClick(ADBean info, int position, View imageView) {
			
			// Taps are handled only while the pager is in cycle mode.
			if (cycleViewPager.isCycle()) {
				
				StatService.onEvent(HomeActivity.this, "Ads_HomeActivity", "广告_主页", 1);
				
				position = position - 1;
			 
				Log.i("555", "===info.getJump_url()="+info.getJump_url());
				// An empty jump URL disables the tapped image. A URL without "local" opens in
				// AdsContentMainActivity with the ad text as title. Otherwise the text starting 8
				// characters after where "local" begins is split on '/', and this needs at least
				// three pieces because element 2 is read as the seller id.
				if(TextUtils.isEmpty(info.getJump_url())){
					imageView.setEnabled(false);
				}else if(!info.getJump_url().contains("local")){
					Intent intent = new Intent(HomeActivity.this, AdsContentMainActivity.class);
					intent.putExtra("jump_url", info.getJump_url());
					intent.putExtra("title", info.getC_text());
					startActivity(intent);
				}else{
					localAds= info.getJump_url().substring(info.getJump_url().indexOf("local")+8).split("/");
					Log.i("HomeActivity", "---localAds[1]---"+localAds[2]);
					Intent intent = new Intent(HomeActivity.this, StallOwnerDetailsActivity.class);
					intent.putExtra("sellerid", localAds[2]);
					intent.putExtra("avatar", "");
					intent.putExtra("type", "3");
					startActivity(intent);
				}
					
			}
		}

	};
	
	/*
	 * 初始化图片加载器
	 */
	private void configImageLoader() {
		// Uses caipindefault as the placeholder, as the image for an empty URI and as the image on
		// failure, and caches in both memory and disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.caipindefault).showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Runs loading threads below normal priority, keeps one size of each image in memory,
		// names disk files by MD5, and serves the most recently queued request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onScroll(int scrollY) {
		Log.e(TAG, "scrollY==="+scrollY);
		Log.e(TAG, "searchLayoutTop=="+searchLayoutTop);
		// With searchLayoutTop at 400, scrollY 420 moves the bar into search01 and scrollY 380
		// moves it back into search02; the parent checks avoid adding a view that already has a
		// parent, which Android rejects.
		if (scrollY >= searchLayoutTop) {
			if (mLinearSearch.getParent() != search01) {
				search02.removeView(mLinearSearch);
				search01.addView(mLinearSearch);
			}
		} else {
			if (mLinearSearch.getParent() != search02) {
				search01.removeView(mLinearSearch);
				search02.addView(mLinearSearch);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Read once the window has focus, when layout has produced real bounds; onScroll uses
			// it as the switching threshold.
			searchLayoutTop = rlayout.getBottom();	// 获取Y值
		}
	}
	private String conginessAddress;
	private String id;
	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode alone, ignoring requestCode, and reads extras from data without a
		// null check. Each result is only stored in fields and shown as a message.
		if (resultCode == 3) {
			conginessAddress = data.getExtras().getString("searchaddressname");
			id = data.getExtras().getString("poiid");
			Log.i("tag", id+"---uuuss----" );
			showMsg(conginessAddress+"----地址---"+id);
		} else if (resultCode == 6) {
			conginessAddress = data.getExtras().getString("addresstitle");
			id = data.getExtras().getString("addressid");
			Log.i("tag", id+"---uuu----"+ UserInfo.getInstance().getUserId());
			showMsg(conginessAddress+"----地址---"+id);
		}else if(resultCode == 7){
			conginessAddress = data.getExtras().getString("name");
			String tel = data.getExtras().getString("tel");
			String address = data.getExtras().getString("address");
			showMsg(conginessAddress+"----地址---"+tel+address);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Expects the address id, the default flag and the user id, in that order, and shows the
	 * server's error_msg whether or not the call succeeds.
	 */
	public class SetDefAddressTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String addressid = params[0];
			String defaultFlag = params[1];
			String userId = params[2];
			return HttpData.setDefaultAddress( addressid, defaultFlag, userId);
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result != null && !result.isEmpty()) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String m = JSONUtils.getString(jsonObject, "error_msg", "");
					if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
						showMsg(m);
					} else {
						m = JSONUtils.getString(jsonObject, "error_msg", "");
						showMsg(m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 判断是否申请快递员
	 * 
	 */
	private class ApplyExpmanTask extends AsyncTask <String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			// Fetches the details of the currently stored user id on the background thread.
			String reuslt = HttpData.getUserDetail(UserInfo.getInstance().getUserId());
			return reuslt;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null && !result.isEmpty()){
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "model");
						if(jsonArray.length()>0){
							// Only the first model element is read. "0" and "1" open
							// ApplyHandOuterActivity with that value as the "apply" extra, "9"
							// opens TakeHomeActivity, and any other value does nothing. This local
							// string hides the activity's int flag field.
							String flag = JSONUtils.getString(jsonArray.getJSONObject(0), "expressman_flag", "");
							Log.i("at", "===flag="+flag);
							if (flag.equals("0")) {
								Intent applyIntent = new Intent(HomeActivity.this, ApplyHandOuterActivity.class);
								applyIntent.putExtra("apply", "0");
								startActivity(applyIntent);
							}
							if (flag.equals("9")) {
								
								startActivity(new Intent(HomeActivity.this,TakeHomeActivity.class));
							}
							if (flag.equals("1")) {
								Intent applyIntent = new Intent(HomeActivity.this, ApplyHandOuterActivity.class);
								applyIntent.putExtra("apply", "1");
								startActivity(applyIntent);
							}
						}
					
					}else{
						// A response other than "SUCCESS" and a parse failure both show the same
						// network message.
						showMsg(R.string.unstabitily_network);
					}
				} catch (JSONException e) {
					showMsg(R.string.unstabitily_network);
					e.printStackTrace();
				}
			}
		}
		
	}
}
