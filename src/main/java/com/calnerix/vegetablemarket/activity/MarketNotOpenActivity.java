/*
 * Lets the user pick a market that is not yet in use and opens a confirmation web page for it. On
 * creation it loads the counties of a fixed city into a left list and appends an all-markets
 * entry. It then loads the first county's markets into a right list. Tapping a county reloads the
 * right list, while tapping the last entry loads markets into an expandable list grouped by pinyin
 * initial, which the side bar scrolls. Three AsyncTasks make the network calls off the main thread
 * and update the shared lists and adapters in onPostExecute. Both lists pass the chosen market id,
 * along with the choose_city_id and choose_mobile_num fields, to MyWebViewActivity with votetype
 * 2.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.MarketBean;
import com.calnerix.vegetablemarket.primary.adapter.CountrysByCityIdAdapter;
import com.calnerix.vegetablemarket.primary.adapter.MarketsByCountryIdAdapter;
import com.calnerix.vegetablemarket.primary.bean.CountryItemByCity;
import com.calnerix.vegetablemarket.primary.bean.MarketsByCountryId;
import com.calnerix.vegetablemarket.primary.expandlistviewandletter.HanyuToPinyin;
import com.calnerix.vegetablemarket.primary.expandlistviewandletter.MyExpandableAdapter;
import com.calnerix.vegetablemarket.primary.expandlistviewandletter.SideBar;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketNotOpenActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private RelativeLayout rlexplvVoteHint;

	private ListView lvAdName;
	private CountrysByCityIdAdapter adapterLeft;

	private ListView lvAdNameMarketById;
	private MarketsByCountryIdAdapter adapterRight;

	private SideBar sideBar;
	private ExpandableListView expandableListView_main;
	private FrameLayout flAllMarkets;

	private RelativeLayout rllvVoteHint;

	/**
	 * Left list data: the counties from GetCountryByCityId followed by a trailing all-markets
	 * entry. onItemClick treats the last index as that entry.
	 */
	private List<CountryItemByCity> listAdNames = new ArrayList<CountryItemByCity>();
	/**
	 * Right list data for the selected county. onItemClick and GetMarketByCountry both clear it,
	 * and the right list's click listener reads market ids from it by position.
	 */
	private List<MarketsByCountryId> listMarketNames = new ArrayList<MarketsByCountryId>();

	private ImageView ivBack;
	private View view_loading;
	private RelativeLayout rllvandHint;
	private RelativeLayout rlMarketsLoading;

	/**
	 * Created only in GetMarketByGpsTask.onPostExecute, and replaced each time that task succeeds.
	 */
	private MyExpandableAdapter adapter = null;
	/**
	 * Markets from the all-markets request whose use_flag is not 1. These are the source for the
	 * letter grouping.
	 */
	private List<MarketsByCountryId> marketBeans = new ArrayList<MarketsByCountryId>();
	/**
	 * One map per market, in marketBeans order. Each map holds the market under its first letter,
	 * or is empty when the name's pinyin does not start with A to Z.
	 */
	private List<Map<String, MarketBean>> totalList;
	/**
	 * Sorted set, so the letter groups come out in alphabetical order.
	 */
	private TreeSet<String> set_parent;
	private List<String> list_parent;

	/**
	 * Maps each letter to its markets, kept in the order the server returned them.
	 */
	private Map<String, List<MarketBean>> map_child;

	/**
	 * City whose counties are requested when the screen opens.
	 */
	private String city_id = "10000034";
	private String choose_city_id, choose_market_id, choose_mobile_num;

	private TextView tvCurrentLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_market);
		initViews();
	}

	private void initViews() {

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		rllvandHint = (RelativeLayout) findViewById(R.id.rl_lv_and_hint);
		rllvVoteHint = (RelativeLayout) findViewById(R.id.rl_vote_hint_lv);
		rlexplvVoteHint = (RelativeLayout) findViewById(R.id.rl_vote_hint);

		tvCurrentLocation = (TextView) findViewById(R.id.tv_current);
		// Prefixes the address held by the App singleton with a current-location label.
		tvCurrentLocation.setText("当前:" + App.getInstance().getAddress());
		rllvVoteHint.setVisibility(View.GONE);
		rlexplvVoteHint.setVisibility(View.GONE);
		expandableListView_main = (ExpandableListView) findViewById(R.id.expandableListView_main);
		rlMarketsLoading = (RelativeLayout) findViewById(R.id.rl_caichang);

		// Hiding the group indicator and setting a coloured 2 px divider gives the grouped list
		// plain rows.
		expandableListView_main.setGroupIndicator(null);
		expandableListView_main.setChildDivider(new ColorDrawable(getResources()
				.getColor(R.color.jiange_line)));
		expandableListView_main.setDividerHeight(2);

		lvAdName = (ListView) findViewById(R.id.lv_adname);
		lvAdNameMarketById = (ListView) findViewById(R.id.lv_adnamemarkerbyId);

		sideBar = (SideBar) findViewById(R.id.sild_bar);
		flAllMarkets = (FrameLayout) findViewById(R.id.fl_all_markets);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {

				// Only the first character of the touched string is used. A result of -1 means no
				// group has that letter, and the list then stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					expandableListView_main.setSelectedGroup(position);

				}
			}
		});

		initLeftListView();
	}

	/**
	 * Binds both adapters to the shared lists before any data arrives, so later refreshes only
	 * need to update those lists.
	 */
	private void initLeftListView() {
		adapterLeft = new CountrysByCityIdAdapter(listAdNames, this);
		adapterRight = new MarketsByCountryIdAdapter(listMarketNames, this,
				false);
		lvAdName.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvAdName.setAdapter(adapterLeft);
		lvAdNameMarketById.setAdapter(adapterRight);
		lvAdName.setOnItemClickListener(this);
		// Starts the loading chain: when the county request succeeds, its onPostExecute starts
		// GetMarketByCountry for the first county.
		new GetCountryByCityId().execute(city_id);
		lvAdNameMarketById.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MarketNotOpenActivity.this,
						MyWebViewActivity.class);
				String loadurl = "file:///android_asset/atherSure.htm";
				// position indexes listMarketNames, the list the right adapter was last refreshed
				// with.
				choose_market_id = listMarketNames.get(position).getId();
				intent.putExtra("votetype", 2);
				intent.putExtra("loadurl", loadurl);
				intent.putExtra("choose_city_id", choose_city_id);
				intent.putExtra("choose_market_id", choose_market_id);
				intent.putExtra("choose_mobile_num", choose_mobile_num);
				startActivity(intent);

			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapterLeft.notifyDataSetInvalidated();
		adapterLeft.setItemIndex(position);
		// the last entry is "all markets", shown as a letter-grouped list
		if (position != listAdNames.size() - 1) {
			if (rllvandHint.getVisibility() == View.GONE) {
				rllvandHint.setVisibility(View.GONE);
			}
			rllvandHint.setVisibility(View.VISIBLE);
			flAllMarkets.setVisibility(View.GONE);
			// Example: with three counties plus the all entry (size 4), tapping index 0 takes this
			// branch and tapping index 3 takes the else branch.
			String county_id = listAdNames.get(position).getId();
			String county_name = listAdNames.get(position).getName();
			// GetMarketByCountry replaces listMarketNames with the county's markets. Clearing it
			// first empties the right list while the tapped county loads.
			listMarketNames.clear();
			adapterRight.refresh(listMarketNames);
			new GetMarketByCountry().execute(county_id);
		} else {

			rllvandHint.setVisibility(View.GONE);
			flAllMarkets.setVisibility(View.VISIBLE);
			// The all-markets request sends an empty id to the same endpoint that
			// GetMarketByCountry uses.
			new GetMarketByGpsTask().execute("");
		}
	}

	/**
	 * Fetches the counties of the given city. doInBackground makes the blocking HTTP call, and
	 * onPostExecute parses the reply on the main thread.
	 */
	private class GetCountryByCityId extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String city_id = params[0];
			String result = HttpData.countys(city_id);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a loading view in the markets area until onPostExecute hides it.
			ChrisLeeUtils.addLoadingViewInCenter(rlMarketsLoading, view_loading);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// A null or empty body, a non-SUCCESS error_code, or a JSON error leaves both lists
			// unchanged.
			if (result != null && !result.isEmpty()) {

				try {
					JSONObject object = new JSONObject(result);
					String error_msg = JSONUtils.getString(object, "error_msg",
							"");
					String error_code = JSONUtils.getString(object,
							"error_code", "");

					if (error_code.equals("SUCCESS")) {
						JSONArray array = JSONUtils.getJSONArray(object,
								"modelList");
						ArrayList<CountryItemByCity> listCountrys = new ArrayList<CountryItemByCity>();
						for (int i = 0; i < array.length(); i++) {
							CountryItemByCity item = new CountryItemByCity();
							// Each field is read with an empty-string default, so an absent key
							// does not stop the loop.
							item.setCity_id(JSONUtils.getString(array
									.getJSONObject(i), "city_id", ""));
							item.setId(JSONUtils.getString(array
									.getJSONObject(i), "id", ""));
							item.setName(JSONUtils.getString(array
									.getJSONObject(i), "name", ""));
							item.setStatus(JSONUtils.getString(array
									.getJSONObject(i), "status", ""));
							listCountrys.add(item);
						}
						// The all-markets entry is appended last, which is why onItemClick
						// compares the position against size - 1.
						CountryItemByCity bean = new CountryItemByCity(
								"全部菜场");
						listCountrys.add(bean);
						listAdNames.addAll(listCountrys);
						adapterLeft.refresh(listCountrys);
						// Loads the first entry's markets so the right list is filled without a
						// tap.
						new GetMarketByCountry().execute(listCountrys.get(0)
								.getId());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Fetches one county's markets and keeps only those whose use_flag is not 1, then refreshes
	 * the right list from listMarketNames.
	 */
	class GetMarketByCountry extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rlMarketsLoading, view_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			String county_id = params[0];
			String result = HttpData.getMarketsBuyCountyId(county_id);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			ChrisLeeUtils.hideloadingView(view_loading);
			Log.i("==tag", String.valueOf(result));
			if (result != null && !result.isEmpty()) {

				try {
					JSONObject object = new JSONObject(result);
					String error_msg = JSONUtils.getString(object, "error_msg",
							"");
					String modellist = JSONUtils.getString(object, "modellist",
							"");
					String error_code = JSONUtils.getString(object,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						MarketsByCountryId bean = new MarketsByCountryId();
						// parser builds the market list from the whole response object.
						ArrayList<MarketsByCountryId> lists = bean
								.parser(object);
						// only markets not yet in use are listed
						listMarketNames.clear();
						for (int i = 0; i < lists.size(); i++) {
							// Because the constant is compared first, a null use_flag counts as
							// not in use and the market is kept.
							if(!"1".equals(lists.get(i).getUse_flag())){
								listMarketNames.add(lists.get(i));
							}
						}
						adapterRight.refresh(listMarketNames);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Fetches the market list for the all-markets entry and rebuilds the letter-grouped expandable
	 * list from it.
	 */
	private class GetMarketByGpsTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rlMarketsLoading, view_loading);
		}
		@Override
		protected String doInBackground(String... params) {
			String county_id = params[0];
			String result = HttpData.getMarketsBuyCountyId(county_id);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "ERROR");
					if (error_code.equals("SUCCESS")) {
						Log.i("tag", result);

						MarketsByCountryId bean = new MarketsByCountryId();
						List<MarketsByCountryId> lists = bean
								.parser(jsonObject);
						marketBeans.clear();
						for (int i = 0; i < lists.size(); i++) {
							if(!"1".equals(lists.get(i).getUse_flag())){
								marketBeans.add(lists.get(i));
							}
						}

						// Every grouping structure is recreated on each run, so tapping the entry
						// again does not add to an earlier grouping.
						totalList = new ArrayList<Map<String, MarketBean>>();
						set_parent = new TreeSet<String>();
						list_parent = new ArrayList<String>();

						map_child = new HashMap<String, List<MarketBean>>();
						// key each market by the first pinyin letter of its name
						for (int i = 0; i < marketBeans.size(); i++) {
							Map<String, MarketBean> totalHsahMap = new HashMap<String, MarketBean>();
							MarketBean beanMarketBean = new MarketBean();
							beanMarketBean.setId(marketBeans.get(i).getId());
							beanMarketBean.setMarket_name(marketBeans.get(i)
									.getMarket_name());
							beanMarketBean.setAddress(marketBeans.get(i)
									.getAddress());
							beanMarketBean.setUse_flag(marketBeans.get(i)
									.getUse_flag());
							String pinyin = HanyuToPinyin
									.converterToSpell(marketBeans.get(i)
											.getMarket_name());
							Log.i("==tag", pinyin + "==44="
									+ marketBeans.get(i).getMarket_name());
							// Example: a name whose pinyin is xinhua gives X. A pinyin starting
							// with a digit fails the [A-Z] test, so its map stays empty and the
							// market appears in no group.
							String firstletter = pinyin.substring(0, 1)
									.toUpperCase();
							beanMarketBean.setPinyin(pinyin);
							if (firstletter.matches("[A-Z]")) {
								beanMarketBean.setFirstLetter(firstletter);
								totalHsahMap.put(firstletter, beanMarketBean);
								set_parent.add(firstletter);
							}
							// The map is added even when empty, which keeps totalList aligned with
							// marketBeans.
							totalList.add(totalHsahMap);

						}

						// group the markets under their letters
						for (String ziMu : set_parent) {
							list_parent.add(ziMu);
							List<MarketBean> listtemp = new ArrayList<MarketBean>();
							// Scans totalList once per letter, so markets within a group keep
							// their response order; the cost is letters times markets.
							for (int i = 0; i < totalList.size(); i++) {
								if (totalList.get(i).containsKey(ziMu)) {
									listtemp.add(totalList.get(i).get(ziMu));
								}
							}
							map_child.put(ziMu, listtemp);

						}
						adapter = new MyExpandableAdapter(
								MarketNotOpenActivity.this, list_parent, map_child,
								false);

						expandableListView_main.setAdapter(adapter);
						// Expands each group once the adapter is attached, so every market is
						// visible.
						for (int i = 0; i < list_parent.size(); i++) {
							expandableListView_main.expandGroup(i);
						}
						expandableListView_main
								.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

									@Override
									public boolean onChildClick(
											ExpandableListView parent, View v,
											int groupPosition,
											int childPosition, long id) {

										Intent intent = new Intent();
										intent.setClass(
												MarketNotOpenActivity.this,
												MyWebViewActivity.class);
										String loadurl = "file:///android_asset/atherSure.htm";
										// The child is looked up in the current adapter, whose
										// groups follow list_parent and whose children come from
										// map_child.
										choose_market_id = ((MarketBean) adapter.getChild(
												groupPosition, childPosition))
												.getId();
										intent.putExtra("votetype", 2);
										intent.putExtra("loadurl", loadurl);
										intent.putExtra("choose_city_id",
												choose_city_id);
										intent.putExtra("choose_market_id",
												choose_market_id);
										intent.putExtra(
												"choose_mobile_num",
												choose_mobile_num);
										startActivity(intent);

										// Returns false, leaving the click unconsumed after the
										// web page is started.
										return false;
									}
								});

						// groups stay expanded
						expandableListView_main
								.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

									@Override
									public boolean onGroupClick(
											ExpandableListView parent, View v,
											int groupPosition, long id) {
										// Returning true consumes the click, so the default
										// collapse never runs.
										return true;
									}
								});

					} else {
						String error_msg = JSONUtils.getString(jsonObject,
								"error_msg", "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Handles the back icon registered in initViews by closing this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

}
