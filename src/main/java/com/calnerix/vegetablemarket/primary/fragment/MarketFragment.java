/*
 * Lets the user choose a market in one fixed city, either from a district list on the left with
 * that district's markets on the right, or from an expandable list of all markets grouped by the
 * first letter of their pinyin spelling, with a side letter bar to jump between groups.
 * onCreateView wires the views and calls initLeftListView. That method starts GetCountryByCityId,
 * which fills the district list and then loads the first district's markets through
 * GetMarketByCountry. Choosing the last district entry runs GetMarketByGpsTask instead, which
 * builds the grouped list. Picking an open market (use_flag "1") saves it to the "market"
 * preferences and App, broadcasts "changemarket" and finishes the host activity.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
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

public class MarketFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private static final String TAG = "MarketFragment";
	private Context mContext;
	private FrameLayout flAllMarkets;
	/**
	 * A single loading view inflated once and shared by all three tasks: each onPreExecute centres
	 * it in rlMarketsLoading and each onPostExecute hides it again.
	 */
	private View view_loading;
	private CountrysByCityIdAdapter adapterLeft;
	private MarketsByCountryIdAdapter adapterRight;
	private String chooseMarketId;
	/**
	 * Backing list for the left district list; its last entry is always the "全部菜场" item that
	 * GetCountryByCityId appends.
	 */
	private List<CountryItemByCity> listAdNames = new ArrayList<CountryItemByCity>();
	/**
	 * Markets of the selected district. GetMarketByCountry replaces this reference, and the right
	 * list's click listener reads it at click time, so clicks index into the latest result.
	 */
	private List<MarketsByCountryId> listMarketNames = new ArrayList<MarketsByCountryId>();
	private ListView lvAdName, lvAdNameMarketById;
	private RelativeLayout rllvandHint, rllvVoteHint, rlexplvVoteHint, rlMarketsLoading;

	/**************************** 全部菜场按首字母分组的列表 ***************************/
	private List<String> list_parent;
	/**
	 * Maps each group letter to the markets whose spelling starts with it, in the order they came
	 * back from the server.
	 */
	private Map<String, List<MarketBean>> map_child;
	private MyExpandableAdapter adapter = null;
	private SideBar sideBar;
	private ExpandableListView expandableListView_main;
	/**
	 * One map per fetched market, holding at most one entry keyed by its first letter; markets
	 * whose spelling does not start with A–Z get an empty map and so land in no group.
	 */
	private List<Map<String, MarketBean>> totalList;
	/**
	 * A TreeSet keeps the group letters unique and sorted, so groups appear in alphabetical order.
	 */
	private TreeSet<String> set_parent;
	private List<MarketsByCountryId> marketBeans = new ArrayList<MarketsByCountryId>();
	
	private int position = -1;

	private String ACTION_CHANGEMARKET = "changemarket";

	public MarketFragment() {
	

	}

	/**
	 * mContext is set only by this constructor. With the no-arg constructor, which Android uses
	 * when it recreates a fragment, mContext stays null, so the toasts and the grouped adapter
	 * use getActivity() instead.
	 */
	public MarketFragment(Context context) {
		this.mContext = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market, null);
		rllvandHint = (RelativeLayout) view.findViewById(R.id.rl_lv_and_hint);
		rllvVoteHint = (RelativeLayout) view.findViewById(R.id.rl_vote_hint_lv);
		rlexplvVoteHint = (RelativeLayout) view
				.findViewById(R.id.rl_vote_hint);
		
		rllvVoteHint.setOnClickListener(this);
		rlexplvVoteHint.setOnClickListener(this);
		
		
		expandableListView_main = (ExpandableListView) view
				.findViewById(R.id.expandableListView_main);
	
		rlMarketsLoading = (RelativeLayout) view.findViewById(R.id.rl_caichang);
		// Inflated with the activity's inflater, not added to the fragment layout here; the helper
		// methods attach and detach it as each request starts and finishes.
		view_loading = LayoutInflater.from(getActivity()).inflate(
				R.layout.loading, null);

		
		// A null group indicator removes the default expand arrow; groups are expanded
		// programmatically and cannot be collapsed by clicks.
		expandableListView_main.setGroupIndicator(null);
		expandableListView_main.setChildDivider(new ColorDrawable(getActivity()
				.getResources().getColor(R.color.jiange_line)));
		expandableListView_main.setDividerHeight(2);
		
		lvAdName = (ListView) view.findViewById(R.id.lv_adname);
		lvAdNameMarketById = (ListView) view
				.findViewById(R.id.lv_adnamemarkerbyId);

		
		// 侧边的字母索引栏
		sideBar = (SideBar) view.findViewById(R.id.sild_bar);
		flAllMarkets = (FrameLayout) view.findViewById(R.id.fl_all_markets);
		// 点击字母，滑动到对应的分组
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null) {
					// The adapter exists only after the all-markets list has loaded once, so
					// touches on the letter bar before that do nothing.
					return;
				}
				// Returns the index of the first group for the letter, or -1 when no market starts
				// with it; for example, touching "Q" with groups A, B, Q selects group 2.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					expandableListView_main.setSelectedGroup(position);
				}
			}
		});
		// 初始化左右两个列表
		initLeftListView();
		return view;


	}
	
	@Override
	public void onResume() {
		super.onResume();
		   // 统计埋点
        StatService.onResume(this);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		   // 统计埋点
	     StatService.onPause(this);

	}


	/**
	 * Fixed city id sent to the district request; every district and market list shown here
	 * belongs to this city.
	 */
	private String city_id = "10000034";
	public void initLeftListView() {
	

		 // Both adapters are built over the field lists, which are still empty, and are filled
		 // later through refresh() from the async tasks.
		 adapterLeft = new CountrysByCityIdAdapter(listAdNames,
				 getActivity());
		 adapterRight = new MarketsByCountryIdAdapter(
				 listMarketNames, getActivity(), true);

		// Single choice mode keeps one district highlighted at a time.
		lvAdName.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvAdName.setAdapter(adapterLeft);
		if (lvAdNameMarketById.getVisibility() == View.GONE) {
			lvAdNameMarketById.setVisibility(View.VISIBLE);
		}
		if (lvAdNameMarketById.getVisibility() == View.GONE) {
			lvAdNameMarketById.setVisibility(View.VISIBLE);
		}
		lvAdNameMarketById.setAdapter(adapterRight);
		// listview的小区左侧的 listview的点击事件

		lvAdName.setOnItemClickListener(this);
		GetCountryByCityId GetCountryByCityId = new GetCountryByCityId();

		// 根据 城市ID获取 小区列表
		GetCountryByCityId.execute(city_id);
	
		lvAdNameMarketById.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only markets with use_flag "1" can be chosen; any other value leaves the
				// selection unchanged and shows the voting hint toast.
				if ("1".equals(listMarketNames.get(position).getUse_flag())) {
					Toast.makeText(getActivity(), listMarketNames.get(position).getId(), Toast.LENGTH_SHORT);
					
					// The choice is committed to preferences synchronously, copied into App and
					// broadcast before the activity finishes, so the new id and name are already
					// stored when the activity closes.
					SharedPreferences marketIdPref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
					SharedPreferences.Editor marketIdEditor = marketIdPref.edit();
					marketIdEditor.putString("marketId", listMarketNames.get(position).getId());
					marketIdEditor.putString("marketName", listMarketNames.get(position).getMarket_name());
					marketIdEditor.commit();
					
					App.getInstance().setChangemarket(true);
					Intent intent = new Intent(ACTION_CHANGEMARKET);
					intent.putExtra("name", listMarketNames.get(position).getMarket_name());
					intent.putExtra("id", listMarketNames.get(position).getId());
					intent.putExtra("flag", "changexiaoquorcaichang");
					App.getInstance().setMarketId(listMarketNames.get(position).getId());
					App.getInstance().setMarketName(listMarketNames.get(position).getMarket_name());
			        getActivity().sendBroadcast(intent);
			        getActivity().finish();
				} else {
					Toast.makeText(getActivity(), "此菜场尚未开通，请点击投票按钮，点亮你身边的菜场", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { // 设置小区列表被选中的效果，并刷新数据（让被点击的item的样式改变）
		// Records one analytics event for each district click.
		StatService.onEvent(getActivity(), "MarketFragment_choose_market",
				"定位选择某个菜场", 1);
		// 刷新左边位置
		adapterLeft.notifyDataSetInvalidated();
		adapterLeft.setItemIndex(position);
		// 最后一项是“全部菜场”
		if (position == listAdNames.size() - 1) {
			rllvandHint.setVisibility(View.GONE);
			flAllMarkets.setVisibility(View.VISIBLE);
			GetMarketByGpsTask getMarketByGpsTask = new GetMarketByGpsTask();
			getMarketByGpsTask.execute("");
		} else {
			// 设置初始化状态，使它变为显示
			if (rllvandHint.getVisibility() == View.GONE) {
				rllvandHint.setVisibility(View.GONE);
			}
			// A normal district shows the left/right pair and hides the grouped list, undoing a
			// previous "全部菜场" selection.
			rllvandHint.setVisibility(View.VISIBLE);
			flAllMarkets.setVisibility(View.GONE);
			Log.i(TAG, position + "---");
			String county_id = listAdNames.get(position).getId();
			Log.i(TAG, county_id + "---");

			String country_name = listAdNames.get(position).getName();

			// The old market entries are cleared before the new district's request runs.
			listMarketNames.clear();
			GetMarketByCountry getMarketByCountry = new GetMarketByCountry();

			getMarketByCountry.execute(county_id);

		}
	}

	@Override
	public void onClick(View v) {
		Intent voteIntent = new Intent();
		switch (v.getId()) {
		// Both vote hints, below the right list and below the grouped list, open the same local
		// asset page in MyWebViewActivity with vote type 2 and empty choice extras.
		case R.id.rl_vote_hint_lv:
			voteIntent.setClass(getActivity(), MyWebViewActivity.class);
			String loadurl = "file:///android_asset/atherSure.htm";
			voteIntent.putExtra("votetype", 2);
			voteIntent.putExtra("loadurl", loadurl);

			voteIntent.putExtra("choose_city_id", "");
			voteIntent.putExtra("choose_market_id", "");
			voteIntent.putExtra("choose_mobile_num", "");

			getActivity().startActivity(voteIntent);

			break;
		case R.id.rl_vote_hint:
			voteIntent.setClass(getActivity(), MyWebViewActivity.class);
			String loadotherurl = "file:///android_asset/atherSure.htm";
			voteIntent.putExtra("votetype", 2);
			voteIntent.putExtra("loadurl", loadotherurl);

			voteIntent.putExtra("choose_city_id", "");
			voteIntent.putExtra("choose_market_id", "");
			voteIntent.putExtra("choose_mobile_num", "");

			getActivity().startActivity(voteIntent);

			
			break;

		default:
			break;
		}
	}
		
	

	// ============================= 请求网络
	// ============================================
	/** 根据 城市id获取所有的 小区——开启异步任务————开始 **/
	private class GetCountryByCityId extends AsyncTask<String, String, String> {
		// 后台任务
		@Override
		protected String doInBackground(String... params) {
			// The string returned by HttpData.countys is treated as the JSON response body in
			// onPostExecute.
			String city_id = params[0];
			String countysurl = HttpData.countys(city_id);

			return countysurl;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			ChrisLeeUtils.addLoadingViewInCenter(rlMarketsLoading, view_loading);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			ChrisLeeUtils.hideloadingView(view_loading);
			// A null or empty response skips all parsing, leaving the district list as it was.
			if ((null != result) && (!result.equals(""))) {

				try {
					JSONObject jobject = new JSONObject(result);
					JSONUtils.getString(jobject, "error_msg", "");
					String error_code = JSONUtils.getString(jobject,
							"error_code", "");
					// Only an error_code of "SUCCESS" fills the list; any other code, or a
					// JSONException, leaves it unchanged.
					if (error_code.equals("SUCCESS")) {
						JSONArray jarray = JSONUtils.getJSONArray(jobject,
								"modelList");
						ArrayList<CountryItemByCity> listCountrys = new ArrayList<CountryItemByCity>();
						for (int i = 0; i < jarray.length(); i++) {
							CountryItemByCity bean = new CountryItemByCity();
							bean.setCity_id(JSONUtils.getString(
									jarray.getJSONObject(i), "city_id", ""));
							bean.setId(JSONUtils.getString(
									jarray.getJSONObject(i), "id", ""));
							bean.setName(JSONUtils.getString(
									jarray.getJSONObject(i), "name", ""));
							bean.setStatus(JSONUtils.getString(
									jarray.getJSONObject(i), "status", ""));
							listCountrys.add(bean);
						}
						// The "全部菜场" item is appended after the real districts; onItemClick
						// depends on it being last.
						CountryItemByCity bean = new CountryItemByCity("全部菜场");
						listCountrys.add(bean);
						// The new districts are added to the field list that onItemClick indexes
						// and are also handed to the adapter for display.
						listAdNames.addAll(listCountrys);
						adapterLeft.refresh(listCountrys);
						// Index 0 always exists because the sentinel was just added; with an empty
						// modelList the sentinel itself is item 0.
						String countryId = listCountrys.get(0).getId();

						// Loads the first district's markets right away, so the right list is not
						// empty on first display.
						new GetMarketByCountry().execute(countryId);
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}

	}

	/** 根据 城市id获取所有的 小区——开启异步任务————结束 **/
	/**************************** 根据 区县id获取菜场列表——开启异步任务————开始 ****************************/
	class GetMarketByCountry extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rlMarketsLoading, view_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			// The district id picks which markets HttpData returns; the result string is parsed as
			// JSON in onPostExecute.
			String polymerizationId = params[0];
			String marketUrl = HttpData
					.getMarketsBuyCountyId(polymerizationId);
			Log.i(TAG, polymerizationId + HttpData.getMarketsBuyCountyId(polymerizationId));

			return marketUrl;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			Log.i("==tag", String.valueOf(result));
			if (null != result && !result.equals("")) {
				try {
					JSONObject jobject = new JSONObject(result);
					JSONUtils.getString(jobject, "error_msg", "");
					// The raw "modellist" string is compared with "[]" only to decide whether the
					// right list is shown.
					String marketlist=JSONUtils.getString(jobject, "modellist", "");
					if(!marketlist.equals("[]")){
						if (lvAdNameMarketById.getVisibility() == View.GONE) {
							lvAdNameMarketById.setVisibility(View.VISIBLE);
						}
					}
					if (JSONUtils.getString(jobject, "error_code", "").equals(
							"SUCCESS")) {
						MarketsByCountryId market = new MarketsByCountryId();
						// parser builds a new list from the response, and the field now points to
						// it, so later clicks on the right list use these markets.
						listMarketNames = market.parser(jobject);
						
						adapterRight.refresh(listMarketNames);

						
					} else {
						// When the request fails and "modellist" is the empty array "[]", the
						// right list is hidden; any other failure leaves it as it was.
						if(marketlist.equals("[]")){
							lvAdNameMarketById.setVisibility(View.GONE);
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}
	}

	/**************************** 根据 区县id获取菜场列表——开启异步任务————结束 ***************************/

	/** 获取全部菜场，并按拼音首字母分组显示 **/
	private class GetMarketByGpsTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(rlMarketsLoading, view_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs the same per-district market request as GetMarketByCountry, with whatever
			// argument onItemClick passed.
			String polymerizationId = params[0];
			String marketUrl = HttpData
					.getMarketsBuyCountyId(polymerizationId);
			Log.i(TAG, polymerizationId + HttpData.getMarketsBuyCountyId(polymerizationId));

			return marketUrl;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if (null != result && !result.equals("")) {
				JSONObject jobject;
				try {
					jobject = new JSONObject(result);

					String error_code = JSONUtils.getString(jobject,
							"error_code", "ERROR");
					if (error_code.equals("SUCCESS")) {

						Log.i("tag", result);
						MarketsByCountryId market = new MarketsByCountryId();

						// The result is copied into MarketBean objects below because the grouped
						// adapter works with MarketBean, not MarketsByCountryId.
						marketBeans = market.parser(jobject);
						// 4 ,将json中 children数据取出，添加到list_children中，准备孩子的数据
						totalList = new ArrayList<Map<String, MarketBean>>();
						set_parent = new TreeSet<String>();
						list_parent = new ArrayList<String>();
						map_child = new HashMap<String, List<MarketBean>>();

						for (int i = 0; i < marketBeans.size(); i++) {

							Map<String, MarketBean> total = new HashMap<String, MarketBean>();
							MarketBean bean = new MarketBean();
							
							bean.setId(marketBeans.get(i).getId());
							bean.setMarket_name(marketBeans.get(i).getMarket_name());
							bean.setAddress(marketBeans.get(i).getAddress());
							bean.setUse_flag(marketBeans.get(i).getUse_flag());

							String pinyinStr = HanyuToPinyin
									.converterToSpell(marketBeans.get(i)
											.getMarket_name());
							Log.i("==tag",pinyinStr+"==44="+marketBeans.get(i).getMarket_name());
							// Only the first character of the spelling is used: if
							// converterToSpell returns a spelling starting with "q", the market
							// goes to group "Q".
							String firstLetter = pinyinStr.substring(0, 1)
									.toUpperCase();
							bean.setPinyin(pinyinStr);
							// Names whose spelling starts with anything other than a letter A–Z
							// get no group and are not shown in the grouped list.
							if (firstLetter.matches("[A-Z]")) {
								bean.setFirstLetter(firstLetter);
								total.put(firstLetter, bean);
								set_parent.add(firstLetter);
							}

							totalList.add(total);

						}
						// 封装父亲数据
						for (String parentName : set_parent) {
							// 4,1 封装父亲数据
							list_parent.add(parentName);
							// 4,2 封装孩子数据
							List<MarketBean> list_child = new ArrayList<MarketBean>();
							// Each letter scans every market map, so building the groups costs
							// groups × markets lookups and keeps server order within a group.
							for (int i = 0; i < totalList.size(); i++) {
								if (totalList.get(i).containsKey(parentName)) {
									list_child.add(totalList.get(i)
											.get(parentName));
								}
							}
							map_child.put(parentName, list_child);

						}
						
						// The adapter is created after list_parent and map_child are complete, and
						// only then does the side bar listener have an adapter to query.
						adapter = new MyExpandableAdapter(getActivity(),
								list_parent, map_child,true);
						expandableListView_main.setAdapter(adapter);
						// Every group is expanded so all markets are visible at once.
						for (int i = 0; i < list_parent.size(); i++) {
							expandableListView_main.expandGroup(i);
						}
						
						expandableListView_main.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

							@Override
							public boolean onChildClick(ExpandableListView parent,
									View v, int groupPosition, int childPosition,
									long id) {
								// The same open-market rule as the right list applies: only
								// use_flag "1" saves and broadcasts the market.
								if ("1".equals(((MarketBean) adapter.getChild(groupPosition, childPosition)).getUse_flag())) {
									
									SharedPreferences marketIdPref = App.getContext().getSharedPreferences("market", Context.MODE_PRIVATE);
									SharedPreferences.Editor marketIdEditor = marketIdPref.edit();
									marketIdEditor.putString("marketId", ((MarketBean) adapter.getChild(groupPosition, childPosition)).getId());
									marketIdEditor.putString("marketName", ((MarketBean) adapter.getChild(groupPosition, childPosition)).getMarket_name());
									marketIdEditor.commit();
									
									App.getInstance().setChangemarket(true);
									Intent intent = new Intent(ACTION_CHANGEMARKET);
									
									
									App.getInstance().setMarketId(((MarketBean) adapter.getChild(groupPosition, childPosition)).getId());
									App.getInstance().setMarketName(((MarketBean) adapter.getChild(groupPosition, childPosition)).getMarket_name());
									intent.putExtra("name", ((MarketBean) adapter.getChild(groupPosition, childPosition)).getMarket_name());
									intent.putExtra("id", ((MarketBean) adapter.getChild(groupPosition, childPosition)).getId());
									intent.putExtra("flag", "changexiaoquorcaichang");
									getActivity().sendBroadcast(intent);
									
									getActivity().finish();
								} else {
									Toast.makeText(getActivity(), "此菜场尚未开通，请点击投票按钮，点亮你身边的菜场", Toast.LENGTH_SHORT).show();
								}
								// Returning false leaves the click unconsumed by this listener.
								return false;
							}
						});
						
						

						expandableListView_main
								.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

									@Override
									public boolean onGroupClick(ExpandableListView parent,
											View v, int groupPosition, long id) {
										// Returning true consumes group clicks, so the expanded
										// groups cannot be collapsed.
										return true;
									}
								});
						

					}else{
						// On a non-SUCCESS code the error_msg value is read and nothing is shown,
						// so the grouped list keeps its previous content.
						JSONUtils.getString(jobject, "error_msg", "");
					}
				} catch (JSONException e) {
				
					e.printStackTrace();
				}
			}
		}

	}

}
