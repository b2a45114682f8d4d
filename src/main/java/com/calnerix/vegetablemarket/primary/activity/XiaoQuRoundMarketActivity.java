/*
 * Lets the user pick a market from three kinds of list and publishes the choice app-wide. On start
 * it loads the counties of a fixed city, wraps them between a "周边" (nearby) entry and a "全部菜场"
 * (all markets) entry, and then loads nearby markets for the location passed in the intent. Each
 * click on the county list starts one of three AsyncTasks. The county and nearby tasks fill a flat
 * list, and the all-markets task fills a letter-grouped expandable list driven by a side bar.
 * Picking a market with use flag "1" stores it in App, broadcasts the "changemarket" action and
 * finishes the activity.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.MarketBean;
import com.calnerix.vegetablemarket.primary.adapter.MarketsByCountryIdAdapter;
import com.calnerix.vegetablemarket.primary.adapter.newChangeMarketCountrysByCityIdAdapter;
import com.calnerix.vegetablemarket.primary.bean.CountryItemByCity;
import com.calnerix.vegetablemarket.primary.bean.MarketsByCountryId;
import com.calnerix.vegetablemarket.primary.expandlistviewandletter.HanyuToPinyin;
import com.calnerix.vegetablemarket.primary.expandlistviewandletter.MyExpandableAdapter;
import com.calnerix.vegetablemarket.primary.expandlistviewandletter.SideBar;
import com.calnerix.vegetablemarket.primary.expandlistviewandletter.SideBar.OnTouchingLetterChangedListener;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换菜场(新版的)选项
 * 
 */
public class XiaoQuRoundMarketActivity extends BaseActivity implements
		OnItemClickListener {

	private static final String TAG = "XiaoQuRoundMarketActivity";
	private ListView lvXiaoQuMarkets, lvQu;
	private TextView tvCurrentLocation;
	private MarketsByCountryIdAdapter xaiquAdapter;
	/**
	 * Rows of the flat market list; the tasks replace this reference on success, and onItemClick
	 * indexes into it, so it must stay the same list the adapter was last refreshed with.
	 */
	private List<MarketsByCountryId> list = new ArrayList<MarketsByCountryId>();
	/**
	 * County entries plus the two synthetic entries added in GetCountryByCityId: index 0 is the
	 * nearby entry and the last index is the all-markets entry.
	 */
	private List<CountryItemByCity> listCountry;
	private newChangeMarketCountrysByCityIdAdapter countryAdapter;
	/**
	 * Broadcast action sent with the chosen market's name, id and a flag telling receivers which
	 * path produced it.
	 */
	private String ACTION_CHANGEMARKET = "changemarket";
	private RelativeLayout rlXiaoQuMarket;
	private View view_loading;
	/**
	 * The city whose counties fill the left-hand list; it is the only city this screen ever
	 * requests.
	 */
	private String city_id = "10000034";
	private String location;
	private String title;
	private String address;
	/**
	 * Position last clicked in the county list; it stays 0 until the user clicks, which matches
	 * the nearby markets loaded at start, and onItemClick uses it to pick the broadcast flag.
	 */
	private int index;
	private FrameLayout flnewAllMarket;
	private ExpandableListView expandableListView_main;
	/**
	 * Raw parse result of the all-markets request, copied into MarketBean objects before grouping.
	 */
	private List<MarketsByCountryId> marketBeans = new ArrayList<MarketsByCountryId>();
	/**
	 * One map per market, keyed by its uppercase first pinyin letter; a market whose letter is not
	 * A–Z gets an empty map and so lands in no group.
	 */
	private List<Map<String, MarketBean>> totalList;
	/**
	 * Sorted, duplicate-free set of group letters, which gives the expandable list its
	 * alphabetical group order.
	 */
	private TreeSet<String> set_parent;
	private List<String> list_parent;
	/**
	 * Group letter to the markets in that group, in the order the server returned them.
	 */
	private Map<String, List<MarketBean>> map_child;
	/**
	 * Stays null until the all-markets request succeeds, and the side bar listener checks it first
	 * for that reason.
	 */
	private MyExpandableAdapter adapter = null;
	private SideBar sideBar;
	// 掠票动态标志

	private RelativeLayout rlVoteHint, rlMarketLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoqu_round_markets);
		initTitle("更换菜场");
		// findById must run before initListView, which sets adapters and listeners on the views
		// found here.
		findById();
		initListView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void findById() {
		lvQu = (ListView) findViewById(R.id.listView_xiaoqu_qu_market);
		tvCurrentLocation = (TextView) findViewById(R.id.tv_current);
		// Shows the address App holds, not the "loc" extra read later.
		tvCurrentLocation.setText("当前:" + App.getInstance().getAddress());
		rlXiaoQuMarket = (RelativeLayout) findViewById(R.id.rl_xq_round_market);
		lvXiaoQuMarkets = (ListView) findViewById(R.id.listView_xiaoqu_zhoubian_market);
		flnewAllMarket = (FrameLayout) findViewById(R.id.fl_all_new_markets);
		expandableListView_main = (ExpandableListView) findViewById(R.id.new_expandableListView_main);
		rlMarketLayout = (RelativeLayout) findViewById(R.id.rl_market);
		// The activity itself handles these clicks in onClick, which first hands the click to
		// BaseActivity.
		rlMarketLayout.setOnClickListener(this);
		rlVoteHint = (RelativeLayout) findViewById(R.id.rl_vote_hint);
		rlVoteHint.setOnClickListener(this);

		// Passing null removes the default expand/collapse arrow, since groups are kept open.
		expandableListView_main.setGroupIndicator(null);
		// 二级列表，去掉图标和虚线
		expandableListView_main.setChildDivider(new ColorDrawable(getResources().getColor(R.color.jiange_line)));
		expandableListView_main.setDividerHeight(2);
		sideBar = (SideBar) findViewById(R.id.sild_bar);
		sideBar
				.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// The letter bar can be touched before any grouped data exists.
						if (adapter == null) {
							return;
						}
						// Maps the touched letter to a group index through the adapter; -1 means
						// no group begins with that letter, and the list is then left where it is.
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							expandableListView_main.setSelectedGroup(position);
						}
					}
				});

		// Inflated once without a parent, then added to and removed from the market area by each
		// task's pre- and post-execute steps.
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
	}

	public void initListView() {
		if (getIntent() != null) {
			// The location string is passed unchanged to the nearby-markets request, both on first
			// load and when the nearby entry is clicked.
			location = getIntent().getStringExtra("loc");
			title = getIntent().getStringExtra("titleaddress");
			Log.i(TAG, location + TAG + title + "当前:"
					+ App.getInstance().getAddress());
		}
		listCountry = new ArrayList<CountryItemByCity>();
		countryAdapter = new newChangeMarketCountrysByCityIdAdapter(listCountry,
				this);
		// The adapter starts empty; GetCountryByCityId fills listCountry in place and refreshes it
		// when the response arrives.
		lvQu.setAdapter(countryAdapter);
		new GetCountryByCityId().execute(city_id);

		if (lvXiaoQuMarkets.getVisibility() == View.GONE) {
			lvXiaoQuMarkets.setVisibility(View.VISIBLE);
		}
		// The trailing true is an adapter setting passed on as is; the flat list starts empty
		// until the first nearby request returns.
		xaiquAdapter = new MarketsByCountryIdAdapter(list, this, true);
		lvXiaoQuMarkets.setAdapter(xaiquAdapter);
		xaiquAdapter.refresh(list);
		lvXiaoQuMarkets.setOnItemClickListener(this);
		lvQu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved so that a later market click knows whether the list on screen came from
				// the nearby request (index 0) or a county request.
				index = position;
				Log.i(TAG, index + "-index-1-");
				countryAdapter.notifyDataSetInvalidated();
				countryAdapter.setItemIndex(position);
				// The three branches follow the layout GetCountryByCityId builds: first entry
				// nearby, last entry all markets, anything between a real county with an id.
				if (position == 0) {
					new GetXiaoQuZhouBianMarkets().execute(location);
					if (rlMarketLayout.getVisibility() == View.GONE) {
						rlMarketLayout.setVisibility(View.VISIBLE);
					}
					flnewAllMarket.setVisibility(View.GONE);
				} else if (position == listCountry.size() - 1) {
					// The all-markets view replaces the flat list and its hint layout, so only one
					// of the two is visible at a time.
					rlMarketLayout.setVisibility(View.GONE);
					if (flnewAllMarket.getVisibility() == View.GONE) {
						flnewAllMarket.setVisibility(View.VISIBLE);
					}
					// Runs the same county request as a county click, with an empty string as the
					// county id.
					new GetMarketByGpsTask().execute("");
				} else {
					flnewAllMarket.setVisibility(View.GONE);
					if (rlMarketLayout.getVisibility() == View.GONE) {
						rlMarketLayout.setVisibility(View.VISIBLE);
					}
					String county_id = listCountry.get(position).getId();
					Log.i(TAG, county_id + "---");
					String county_name = listCountry.get(position).getName();
					// Clears the old rows at once, so markets from the previous county cannot be
					// clicked while the new request runs.
					list.clear();
					xaiquAdapter.refresh(list);
					new GetMarketByCountry().execute(county_id);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both clickable layouts open the same bundled HTML page in MyWebViewActivity with the
		// same extras, so the two cases behave the same.
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.rl_market:
			intent.setClass(XiaoQuRoundMarketActivity.this,
					MyWebViewActivity.class);
			String loadurl = "file:///android_asset/atherSure.htm";
			intent.putExtra("votetype", 2);
			intent.putExtra("loadurl", loadurl);
			intent.putExtra("choose_city_id", "");
			intent.putExtra("choose_market_id", "");
			intent.putExtra("choose_mobile_num", "");
			startActivity(intent);
			break;
		case R.id.rl_vote_hint:
			intent.setClass(XiaoQuRoundMarketActivity.this,
					MyWebViewActivity.class);
			String loadurl1 = "file:///android_asset/atherSure.htm";
			intent.putExtra("votetype", 2);
			intent.putExtra("loadurl", loadurl1);
			intent.putExtra("choose_city_id", "");
			intent.putExtra("choose_market_id", "");
			intent.putExtra("choose_mobile_num", "");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 返回数据
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the field list, which must be what the adapter currently shows, or the
		// wrong market is chosen.
		Log.i(TAG, index + "-index-2-" + list.get(position).getMarket_name()
				+ "====");
		// Markets reached through a county send flag "changexiaoquorcaichang" and mark the change
		// in App; markets from the nearby list send "change" and clear that mark.
		if (index != 0) {
			// Only a use flag of exactly "1" is selectable; any other value, or null, shows the
			// "coming soon" message and keeps the screen open.
			if ("1".equals(list.get(position).getUse_flag())) {
				Log.i(TAG, index + "-index-3-");
				App.getInstance().setChangemarket(true);
				Intent intent = new Intent(ACTION_CHANGEMARKET);
				intent.putExtra("name", list.get(position).getMarket_name());
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("flag", "changexiaoquorcaichang");
				// App is updated before the broadcast goes out, so receivers that read App see the
				// new market.
				App.getInstance().setMarketId(list.get(position).getId());
				App.getInstance().setMarketName(
						list.get(position).getMarket_name());
				sendBroadcast(intent);
				finish();
			} else {
				showMsg("敬请期待");
			}
		} else {
			LogUtils.e("debug", TAG, "list.size=" + list.size() + ",position="
					+ position + ",list=" + list);
			if ("1".equals(list.get(position).getUse_flag())) {
				App.getInstance().setChangemarket(false);
				Intent intent = new Intent(ACTION_CHANGEMARKET);
				intent.putExtra("name", list.get(position).getMarket_name());
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("flag", "change");
				App.getInstance().setMarketId(list.get(position).getId());
				App.getInstance().setMarketName(
						list.get(position).getMarket_name());
				sendBroadcast(intent);
				finish();
			} else {
				showMsg("敬请期待");
			}

		}
	}

	// 点击获取地区的周边菜场
	class GetXiaoQuZhouBianMarkets extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示页面正加载中.........
			ChrisLeeUtils.addLoadingViewInCenter(rlXiaoQuMarket, view_loading);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// The location comes from the intent extra and may be null if the intent lacked it.
			String location = arg0[0];
			String result = HttpData.getMarketByLocation(location);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.i(TAG, s + "-s--");
			// The spinner is removed before parsing, so it goes away even when parsing fails.
			ChrisLeeUtils.hideloadingView(view_loading);
			try {
				JSONObject object = new JSONObject(s);
				String error_code = JSONUtils.getString(object, "error_code",
						"");
				String error_msg = JSONUtils.getString(object, "error_msg", "");
				// The list is compared against the literal "[]" text to detect an empty result, so
				// this check depends on the server's exact formatting.
				String modelList = JSONUtils.getString(object, "modellist", "");
				if (!"[]".equals(modelList)
						&& lvXiaoQuMarkets.getVisibility() == View.GONE) {
					lvXiaoQuMarkets.setVisibility(View.VISIBLE);
				}
				// On success the parsed list replaces the field and the adapter together; on
				// failure the old rows stay unless the result is an empty array, which hides the
				// list.
				if (error_code.equals("SUCCESS")) {
					MarketsByCountryId marketsByCountryId = new MarketsByCountryId();
					list = marketsByCountryId.parser(object);
					xaiquAdapter.refresh(list);
				} else if ("[]".equals(modelList)) {
					lvXiaoQuMarkets.setVisibility(View.GONE);
					showMsg(error_msg);
				} else {
					showMsg(error_msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 点击获取本市县、区、镇、农场的集市
	class GetMarketByCountry extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示页面正加载中.........
			ChrisLeeUtils.addLoadingViewInCenter(rlXiaoQuMarket, view_loading);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String county_id = arg0[0];
			// Result of the market request for the county id taken from the clicked entry.
			String result = HttpData.getMarketsBuyCountyId(county_id);
			Log.i(TAG, county_id + HttpData.getMarketsBuyCountyId(county_id));
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			ChrisLeeUtils.hideloadingView(view_loading);
			Log.i("==tag", s);
			// A null or empty response is ignored, so the list stays cleared by the click handler.
			if (s != null && !s.isEmpty()) {
				try {
					JSONObject object = new JSONObject(s);
					String error_msg = JSONUtils
							.getString(object, "error_msg", "");
					String apooString = JSONUtils.getString(object, "modellist",
							"");
					String error_code = JSONUtils.getString(object,
							"error_code", "");
					if (!"[]".equals(apooString)
							&& lvXiaoQuMarkets.getVisibility() == View.GONE) {
						lvXiaoQuMarkets.setVisibility(View.VISIBLE);
					}
					// Unlike the nearby task, a failure here shows no message; it only hides the
					// list when the result array is empty.
					if (error_code.equals("SUCCESS")) {
						MarketsByCountryId marketsByCountryId = new MarketsByCountryId();
						list = marketsByCountryId.parser(object);
						// An empty result also replaces the rows the adapter shows.
						xaiquAdapter.refresh(list);
					} else {
						Log.i("==tag", "apooString==" + apooString);
						if ("[]".equals(apooString)) {
							lvXiaoQuMarkets.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 点击后获取城市的所有菜场
	class GetMarketByGpsTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示页面正加载中.........
			ChrisLeeUtils.addLoadingViewInCenter(rlXiaoQuMarket, view_loading);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String county_id = arg0[0];
			// Uses the same county-based request as GetMarketByCountry; the argument here is
			// whatever the caller passed, an empty string from the click handler.
			String result = HttpData.getMarketsBuyCountyId(county_id);
			Log.i(TAG, county_id + HttpData.getMarketsBuyCountyId(county_id));
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			ChrisLeeUtils.hideloadingView(view_loading);
			// 拿到Json的数据 （1）如果获取成功，则拿各个字段 （2）失败，情况各个字段
			if (s != null && !s.isEmpty()) {
				try {
					// 拿到Json数据
					JSONObject jsonObject = new JSONObject(s);
					// 拿错误代码
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "ERROR");
					// 拿到它数据
					if (error_code.equals("SUCCESS")) {
						// 请求成功
						Log.i("tag", s);
						// The parsed rows go into marketBeans, not the flat list, so onItemClick's
						// list is unaffected by this view.
						MarketsByCountryId marketsByCountryId = new MarketsByCountryId();
						marketBeans = marketsByCountryId.parser(jsonObject);
						// 先清空集合
						totalList = new ArrayList<Map<String, MarketBean>>();
						set_parent = new TreeSet<String>();
						list_parent = new ArrayList<String>();
						map_child = new HashMap<String, List<MarketBean>>();
						for (int i = 0; i < marketBeans.size(); i++) {
							Map<String, MarketBean> map = new HashMap<String, MarketBean>();
							// 将这个数据存到bean对象中
							MarketBean marketBean = new MarketBean();
							marketBean.setId(marketBeans.get(i).getId());
							marketBean.setMarket_name(marketBeans.get(i)
									.getMarket_name());
							marketBean.setAddress(marketBeans.get(i)
									.getAddress());
							marketBean.setUse_flag(marketBeans.get(i)
									.getUse_flag());
							String py = HanyuToPinyin
									.converterToSpell(marketBeans.get(i)
											.getMarket_name());
							// Takes the first character of the pinyin and uppercases it. For
							// example, markets whose pinyin begins "b", "a", "b" give the set {A,
							// B}, group A with the second market and group B with the first and
							// third, in server order.
							String firstLetter = py.substring(0, 1)
									.toUpperCase();
							Log.i(TAG, py + "====pinyin" + firstLetter + "====="
									+ marketBeans.get(i).getMarket_name());
							marketBean.setPinyin(py);
							// Only A–Z letters make a group; other markets keep their pinyin but
							// get an empty map and are not shown in the grouped list.
							if (firstLetter.matches("[A-Z]")) {
								marketBean.setFirstLetter(firstLetter);
								map.put(firstLetter, marketBean);
								set_parent.add(firstLetter);
							}
							// 存到集合
							totalList.add(map);
						}
						// 把页签存储到集合中
						// 将总列表拆成分组显示
						Iterator<String> it = set_parent.iterator();
						// For each letter in sorted order, scans every entry of totalList, so the
						// work grows with letters times markets.
						while (it.hasNext()) {
							String key = it.next();
							list_parent.add(key);
							List<MarketBean> list = new ArrayList<MarketBean>();
							for (int i = 0; i < totalList.size(); i++) {
								if (totalList.get(i).containsKey(key)) {
									list.add(totalList.get(i).get(key));
								}
							}
							map_child.put(key, list);
						}

						// 添加adapter
						adapter = new MyExpandableAdapter(
								XiaoQuRoundMarketActivity.this, list_parent,
								map_child, true);
						// 设置adapter

						expandableListView_main.setAdapter(adapter);
						// 全部展开
						for (int i = 0; i < list_parent.size(); i++) {
							// Every group is expanded up front; the group click listener below
							// keeps them from collapsing.
							expandableListView_main.expandGroup(i);
						}
						expandableListView_main
								.setOnChildClickListener(new OnChildClickListener() {
									@Override
									public boolean onChildClick(
											ExpandableListView parent, View v,
											int groupPosition,
											int childPosition, long id) {
										// Unlike the list click, this path stores the choice in
										// the "market" preferences as well as App before
										// broadcasting and finishing.
										if ("1".equals(((MarketBean) adapter
												.getChild(groupPosition,
														childPosition))
												.getUse_flag())) {
											// A use flag of "1" makes the market selectable, as in
											// the flat list; otherwise the "coming soon" message
											// is shown.
											SharedPreferences marketIdPref = App
													.getContext()
													.getSharedPreferences(
															"market",
															Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = marketIdPref
													.edit();
											editor.putString(
													"marketId",
													((MarketBean) adapter.getChild(
															groupPosition,
															childPosition))
															.getId());
											editor.putString(
													"marketName",
													((MarketBean) adapter.getChild(
															groupPosition,
															childPosition))
															.getMarket_name());
											// commit writes synchronously, so the preferences are
											// saved before the broadcast and finish below.
											editor.commit();
											App.getInstance()
													.setChangemarket(true);
											Intent intent = new Intent(
													ACTION_CHANGEMARKET);
											App.getInstance()
													.setMarketId(
															((MarketBean) adapter
																	.getChild(
																			groupPosition,
																			childPosition))
																	.getId());
											App.getInstance()
													.setMarketName(
															((MarketBean) adapter
																	.getChild(
																			groupPosition,
																			childPosition))
																	.getMarket_name());
											intent.putExtra("name", ((MarketBean) adapter
													.getChild(groupPosition, childPosition))
													.getMarket_name());
											intent.putExtra("id", ((MarketBean) adapter
													.getChild(groupPosition, childPosition))
													.getId());
											intent.putExtra("flag", "changexiaoquorcaichang");
											sendBroadcast(intent);
											finish();
										} else {
											showMsg("敬请期待");
										}
										// Returning false leaves the click unconsumed, so the
										// list's default child handling still runs.
										return false;
									}
								});
						// 分组标题不响应点击（不折叠）
						expandableListView_main
								.setOnGroupClickListener(new OnGroupClickListener() {
									@Override
									public boolean onGroupClick(
											ExpandableListView arg0, View arg1,
											int arg2, long arg3) {

										// Returning true consumes the group click, so the default
										// expand/collapse never happens.
										return true;
									}
								});
					} else {
						// A missing error_code defaults to "ERROR" above, so a response without it
						// also lands here; an empty error_msg falls back to the network-error
						// string resource.
						String error_msg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						showMsg(error_msg.isEmpty() ? getResources().getString(R.string.net_exception) : error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class GetCountryByCityId extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String city_id = arg0[0];
			// Result of the county request for the city id passed to execute.
			String result = HttpData.countys(city_id);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rlXiaoQuMarket, view_loading);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject object = new JSONObject(result);
					String error_msg = JSONUtils
							.getString(object, "error_msg", "");
					String error_code = JSONUtils.getString(object,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						// This reads the key "modelList", while the market tasks read "modellist";
						// each key matches its own request.
						JSONArray modelArray = JSONUtils.getJSONArray(object,
								"modelList");
						// Cleared in place because countryAdapter was built around this same list
						// object.
						listCountry.clear();
						CountryItemByCity firstitem = new CountryItemByCity(
								"周边");
						// The synthetic first entry has no id; the click handler never reads one
						// for position 0.
						listCountry.add(firstitem);
						for (int i = 0; i < modelArray.length(); i++) {
							CountryItemByCity item = new CountryItemByCity();
							item.setCity_id(JSONUtils.getString(
									modelArray.getJSONObject(i), "city_id", ""));
							item.setId(JSONUtils.getString(
									modelArray.getJSONObject(i), "id", ""));
							item.setName(JSONUtils.getString(
									modelArray.getJSONObject(i), "name", ""));
							item.setStatus(JSONUtils.getString(
									modelArray.getJSONObject(i), "status", ""));
							listCountry.add(item);
						}
						CountryItemByCity lastitem = new CountryItemByCity(
								"全部菜场");
						// Appended last so that listCountry.size() - 1 always points at the
						// all-markets entry.
						listCountry.add(lastitem);
						countryAdapter.refresh(listCountry);
						// The first screen shows nearby markets, matching the default index of 0.
						// If the county request fails, this never runs and both lists stay empty.
						new GetXiaoQuZhouBianMarkets().execute(location);// 刚进来时候，是进入该页面，所以去调取周边
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
