/*
 * Hosts the buy-vegetables home page as a two-page pager with swiping turned off. Page 0 is the
 * shared FragmentNewAllVegetables instance and page 1 the shared FragmentAllvegeStalls instance,
 * switched by the two title tabs and by the receivers. Two broadcast receivers are registered in
 * onCreateView and unregistered in onDestroyView: one resets the page to the product tab, and the
 * other carries a page type and a search keyword and, for page type 0, forwards the keyword in an
 * ACTION_VEGETABLE_KIND_TYPE broadcast. onResume and the retry button choose among the no-network
 * panel, the no-market panel and the pager. In the title row the selected tab is the disabled
 * child.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.SearchVegetableActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.newbuyvegetable.fragment.FragmentNewAllVegetables;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.primary.view.NoScrollViewPager;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.view.CommonDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * [北菜市场----买菜首页(全部蔬菜)]
 * 
 */
public class FragmentAllVegetables extends BaseFragment4Home implements
		View.OnClickListener {

	/**
	 * Child manager handed to the pager adapter, so both page fragments are nested under this
	 * fragment rather than the activity.
	 */
	private FragmentManager childFragmentManager;
	private NoScrollViewPager vp_allvege_fragment;// 中间可以滑动的ViewPager
	private LinearLayout ll_allvege_title;// 顶部标题
	private LinearLayout ll_allvege_search;// 搜索
	private TextView tv_allvege_tan;// 摊主按钮
	private TextView tv_allvege_cai;// 菜品按钮

	private View view;
	/**
	 * Read only for its size in onPageSelected, where it bounds how many title children are
	 * re-enabled.
	 */
	private List<Fragment> list_fragFragments = new ArrayList<Fragment>();

	/**
	 * Action handled by refreshBroadcastReceiver; a sender must use this exact string to send the
	 * page back to the product tab.
	 */
	private String ACTION_REFRESHPRODUCT = "refreshProductFragment";

	private FragmentNewAllVegetables fragment_products;// 全部蔬菜
	private FragmentAllvegeStalls fragment_vegeStalls;// 摊主
	private RelativeLayout rlNoMarketArround;
	// 无网时所调用的变量
	private LinearLayout llunNet;
	private Button btnConnectNet;
	private Button btnNoMarketChange;
	private String vegetableKind;
	private App app = App.getInstance();
	private CommonDialog commondialog;
	private static FragmentAllVegetables fragmentAllVegetables = null;

	/**
	 * Creates the instance lazily and then returns that same object on every call, so its fields
	 * such as page_type outlive each rebuilt view.
	 */
	public static FragmentAllVegetables getInstance() {
		if (fragmentAllVegetables == null) {
			fragmentAllVegetables = new FragmentAllVegetables();
		}
		return fragmentAllVegetables;
	}
	
	private static final String TAG = "FragmentAllVegetables";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initUnNet and initView read the inflated view, so inflation must come first; the
		// receivers are registered before initView, but both run on the main thread, where
		// onReceive cannot run until this method returns and the views are bound.
		view = inflater.inflate(R.layout.fragment_allvegetables, container,
				false);

		rlNoMarketArround = (RelativeLayout) view.findViewById(R.id.rl_no_market_arround);
		btnNoMarketChange = (Button) view.findViewById(R.id.btn_no_market_change_address);
		btnNoMarketChange.setOnClickListener(this);
		initUnNet();
		// 刷新当前页的内容
		registerBoradcastReceiver();
		Log.i("test", "test,allvege");
		// Both page fragments come from their getInstance methods, so every rebuilt view puts the
		// same two objects into the pager.
		fragment_products = FragmentNewAllVegetables.getInstance();// 菜品
		fragment_vegeStalls = FragmentAllvegeStalls.getInstance();// 摊主
		initView();
		return view;
	}

	/**
	 * 注册广播，用来刷新不同的按照不同hindu关键词搜索出来的蔬菜列表
	 */
	private void registerBoradcastReceiver() {
		// Registers on the activity, so each call must be matched by the two unregisterReceiver
		// calls in onDestroyView.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_vegetable_kind");
		getActivity().registerReceiver(vegetableKindReceiver, myIntentFilter);

		IntentFilter productIntentFilter = new IntentFilter();
		productIntentFilter.addAction(ACTION_REFRESHPRODUCT);
		getActivity().registerReceiver(refreshBroadcastReceiver,
				productIntentFilter);
	}

	// 广播--当地址发生变化的时候，相应的相应的页面更改（全部蔬菜摊主列表，摊主销售蔬菜）
	public static final String ACTION_VEGETABLE_KIND_TYPE = "action_vegetable_kind_type";

	/**
	 * Last page type taken from a vegetableKindReceiver broadcast; its starting value 0 makes
	 * initView select the product tab.
	 */
	private int page_type = 0;

	/**
	 * 此变量广播应该有两种作用 1.page_type (0:表示是全部蔬菜 1：表示是摊主销售蔬菜) 2.vegetable_kind 搜索词
	 */
	public BroadcastReceiver vegetableKindReceiver = new BroadcastReceiver() {
		// Without a network only the panels change and the extras are not read. With a network,
		// page_type defaults to 0 when the extra is missing; for 0 with no market id the no-market
		// panel replaces the pager, otherwise the product tab is selected and the keyword, which
		// may be null, is sent on. Any other page_type only stores the extras and shows the pager.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 异常
			if (!checkNetworkAvailable(getActivity())) {
				llunNet.setVisibility(View.VISIBLE);
				vp_allvege_fragment.setVisibility(View.GONE);
			} else {
				llunNet.setVisibility(View.GONE);
				vp_allvege_fragment.setVisibility(View.VISIBLE);
				Log.e(TAG, "type == 0---------------------");
				page_type = intent.getIntExtra("page_type", 0);
				vegetableKind = intent.getStringExtra("vegetable_kind");
				if (page_type == 0) {
					if (TextUtils.isEmpty(App.getInstance().getMarketId())) {
						vp_allvege_fragment.setVisibility(View.GONE);
						rlNoMarketArround.setVisibility(View.VISIBLE);
					} else {
						vp_allvege_fragment.setVisibility(View.VISIBLE);
						rlNoMarketArround.setVisibility(View.GONE);
						Log.e(TAG, "type == 0---" + App.getInstance().getMarketId());
						tv_allvege_cai.setTextColor(getActivity()
								.getResources().getColor(
										R.color.newcart_title_bg_green));
						tv_allvege_tan.setTextColor(getActivity()
								.getResources().getColor(R.color.newcart_white));
						vp_allvege_fragment.setCurrentItem(0);
						// Disabling child 0 marks the product tab as selected; child 1 is enabled
						// so the stall tab can be tapped.
						ll_allvege_title.getChildAt(0).setEnabled(false);
						ll_allvege_title.getChildAt(1).setEnabled(true);
						Intent intentKind = new Intent(
								ACTION_VEGETABLE_KIND_TYPE);
						intentKind.putExtra("vegetable_kind", vegetableKind);
						getActivity().sendBroadcast(intentKind);     // 只有当page_Type是0（全部蔬菜）的时候，才做相应的关键词搜索
					}
				}
			}
		}
	};

	/**
	 * Resets both tab backgrounds, colours and enabled states and returns to page 0 without
	 * checking the network or the market id.
	 */
	public BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			tv_allvege_cai.setBackgroundResource(R.drawable.bg_allvege_product);
			tv_allvege_tan.setBackgroundResource(R.drawable.bg_allvege_stall);
			ll_allvege_title.getChildAt(0).setEnabled(false);
			ll_allvege_title.getChildAt(1).setEnabled(true);
			tv_allvege_tan.setTextColor(getActivity().getResources().getColor(
					R.color.newcart_white));
			tv_allvege_cai.setTextColor(getActivity().getResources().getColor(
					R.color.newcart_title_bg_green));
			vp_allvege_fragment.setCurrentItem(0);
			
		}
	};
	
	/**
	 * 异常界面
	 */
	private void initUnNet() {
		// Uses the view field, so it can only run after onCreateView has inflated the layout.
		llunNet = (LinearLayout) view.findViewById(R.id.ll_allOrder_unNet);
		btnConnectNet = (Button) view.findViewById(R.id.btn_allOrder_netBtn);
		// 按钮的点击事件
		btnConnectNet.setOnClickListener(this);
	}

	/**
	 * Runs after fragment_products and fragment_vegeStalls are assigned, because the adapter's
	 * getItem returns those fields when the pager asks for a page.
	 */
	private void initView() {
		ll_allvege_title = (LinearLayout) view
				.findViewById(R.id.ll_allvege_title);
		ll_allvege_search = (LinearLayout) view
				.findViewById(R.id.ll_allvege_search);
		tv_allvege_cai = (TextView) view.findViewById(R.id.tv_allvege_cai);
		tv_allvege_tan = (TextView) view.findViewById(R.id.tv_allvege_tan);
		vp_allvege_fragment = (NoScrollViewPager) view
				.findViewById(R.id.vp_allvege_fragment);
		tv_allvege_cai.setOnClickListener(this);
		tv_allvege_tan.setOnClickListener(this);
		ll_allvege_search.setOnClickListener(this);
		// 设置默认drawble背景
		tv_allvege_cai.setBackgroundResource(R.drawable.bg_allvege_product);
		tv_allvege_tan.setBackgroundResource(R.drawable.bg_allvege_stall);
		// 禁止左右滑动ViewPager
		vp_allvege_fragment.setPagingEnabled(false);
		// getChildFragmentManager binds the pages to this fragment; onDetach later clears that
		// manager's field by reflection.
		childFragmentManager = getChildFragmentManager();
		MyAllvegePagerAdapter pagerAdapter = new MyAllvegePagerAdapter(childFragmentManager);
		vp_allvege_fragment.setAdapter(pagerAdapter);
		vp_allvege_fragment
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						for (int i = 0; i < list_fragFragments.size(); i++) {
							ll_allvege_title.getChildAt(i).setEnabled(true);
						}
						ll_allvege_title.getChildAt(arg0).setEnabled(false);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

				});
		// page_type keeps its value on the shared instance, so a rebuilt view styles and selects
		// the product tab only when the last broadcast carried 0; for any other value no tab is
		// styled here.
		if (page_type == 0) {
			tv_allvege_cai.setTextColor(getActivity().getResources().getColor(
					R.color.newcart_title_bg_green));
			tv_allvege_tan.setTextColor(getActivity().getResources().getColor(
					R.color.newcart_white));
			vp_allvege_fragment.setCurrentItem(0);
			ll_allvege_title.getChildAt(0).setEnabled(false);
			ll_allvege_title.getChildAt(1).setEnabled(true);
		}
	}

	/**
	 * ViewPager适配器
	 * 
	 * 
	 */
	class MyAllvegePagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the last fragment returned, so a position other than 0 or 1 returns whatever was
		 * returned before, or null on the first call.
		 */
		Fragment fragment = null;

		public MyAllvegePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				fragment = fragment_products;
				break;
			case 1:
				fragment = fragment_vegeStalls;
				break;

			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at two, matching the title children at index 0 and 1.
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_allOrder_netBtn:
			// Retry calls onResume directly to re-run its network and market checks without
			// waiting for a lifecycle change.
			onResume();
			break;
		case R.id.tv_allvege_cai:
			tv_allvege_cai.setTextColor(getActivity().getResources().getColor(
					R.color.newcart_title_bg_green));
			tv_allvege_tan.setTextColor(getActivity().getResources().getColor(
					R.color.newcart_white));
			vp_allvege_fragment.setCurrentItem(0);
			ll_allvege_title.getChildAt(0).setEnabled(false);
			ll_allvege_title.getChildAt(1).setEnabled(true);
			break;
		case R.id.tv_allvege_tan:
			tv_allvege_tan.setTextColor(getActivity().getResources().getColor(
					R.color.newcart_title_bg_green));
			tv_allvege_cai.setTextColor(getActivity().getResources().getColor(
					R.color.newcart_white));
			vp_allvege_fragment.setCurrentItem(1);
			ll_allvege_title.getChildAt(0).setEnabled(true);
			ll_allvege_title.getChildAt(1).setEnabled(false);
			// Choosing the stall tab also restarts the stall list from page 1 with the market id
			// currently held by App.
			fragment_vegeStalls.refreshList();
			break;
		case R.id.ll_allvege_search:// 跳转到搜索页
			// Search opens only when a market id is set; otherwise the tap does nothing.
			if(!TextUtils.isEmpty(App.getInstance().getMarketId())) {
				startActivity(new Intent(getActivity(), SearchVegetableActivity.class));
			}
			break;
		// Casts the host to NewPrimaryActivity, so a different host activity would throw
		// ClassCastException here; index 0 is passed to setNowIndex.
		case R.id.btn_no_market_change_address:
			((NewPrimaryActivity) getActivity()).setNowIndex(0);
			break;
		default:
			break;
		}

	}

	/**
	 * A non-empty user id counts as logged in. Flags 0 to 3 open c with the flag as order_state;
	 * any other flag opens c with no extra. When no one is logged in, one CommonDialog is built on
	 * first use and reused; its confirm button opens LoginActivity with the flag and the current
	 * time in milliseconds.
	 */
	private void checkLogin(final Class c, final int flag) {
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {// 有ID代表登陆
			// 直接跳转页面,除了物品所有的page都可以直接打跳转
			if (flag == 0 || flag == 1 || flag == 2 || flag == 3) {
				Intent intent_all = new Intent(getActivity(), c);
				intent_all.putExtra("order_state", flag);
				Log.i("123", "flag="+flag);
				startActivity(intent_all);
			} else {
				startActivity(new Intent(getActivity(), c));
			}
		} else {// 没有Id代表没登陆，跳转到登陆页
			if (null == commondialog) {
				commondialog = new CommonDialog(getActivity(), R.style.common_ios_dialog);
				commondialog.setTitleUnEnable();
				commondialog.setConfirmBtnText("去登录");
				commondialog.setCancelBtnText("取消");
				View.OnClickListener confirmClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getActivity(),
								LoginActivity.class);
						in.putExtra("flag", flag);
						in.putExtra("newtime", System.currentTimeMillis());
						Log.i("tag", System.currentTimeMillis() + "--curren--");
						startActivity(in);
						commondialog.dismiss();
					}
				};
				View.OnClickListener cancelListener = new View.OnClickListener() {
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
	public void onResume() {
		super.onResume();
		Log.i("debuginfo", "==4444===init--maicai,onResume");
		// 首先判断网络
		// 网络异常
		if (!checkNetworkAvailable(getActivity())) {
			llunNet.setVisibility(View.VISIBLE);
			vp_allvege_fragment.setVisibility(View.GONE);
		} else {
			llunNet.setVisibility(View.GONE);
			vp_allvege_fragment.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(App.getInstance().getMarketId())) {
				vp_allvege_fragment.setVisibility(View.GONE);
				rlNoMarketArround.setVisibility(View.VISIBLE);
			} else {
				vp_allvege_fragment.setVisibility(View.VISIBLE);
				rlNoMarketArround.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Must stay paired with registerBoradcastReceiver, since unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(refreshBroadcastReceiver);
		getActivity().unregisterReceiver(vegetableKindReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("activity", "---onDetach");
		// Sets the private mChildFragmentManager field of the support Fragment class to null by
		// reflection once detached; if the field is missing or access is refused, the exception is
		// printed and detaching carries on.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
			childFragmentManager.setAccessible(true);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
