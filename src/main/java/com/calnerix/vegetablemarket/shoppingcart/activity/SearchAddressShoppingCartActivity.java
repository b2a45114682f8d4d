/*
 * Lets the user pick a delivery address by keyword search or from a stored history of earlier
 * picks, and hands the choice back to the caller. Typed text starts a ConditionPoiSearchTask,
 * whose reply refills the static searchPoiList; updateCityPoiListAdapter then uses showMapOrSearch
 * to switch between the result list and the history panel. Picking an entry copies its fields into
 * the App singleton and returns them in a result intent. A search pick also appends a record to a
 * history string kept in shared preferences, which updateHistoryRecordListAdapter parses back into
 * PoiBean objects. The "new" extra, kept in flag, decides the broadcast and the result code.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.PoiBean;
import com.calnerix.vegetablemarket.shoppingcart.adapter.SearchHistoryRecordAdapter;
import com.calnerix.vegetablemarket.shoppingcart.adapter.SearchPoiAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAddressShoppingCartActivity extends BaseActivity implements View.OnClickListener {
	private List<PoiBean> poiBeans;
	/**
	 * Static, so it is shared by every instance of this activity and outlives finish(). Once the
	 * adapter wraps it, it is cleared and refilled in place rather than replaced.
	 */
	private static List<PoiBean> searchPoiList;
	private EditText editAddress;
	private ImageView ivClose;

	private Context mContext;
	private SearchPoiAdapter mSearchPoiAdapter;

	private ImageButton btBack;

	private LinearLayout lyHistotyRecord;
	private ListView lvSearchPoi;
	private ListView lvHistoryRecord;
	private TextView tvTitle;
	/**
	 * In-memory copy of the whole history string. Each record is seven fields joined by "spilt"
	 * and ended by "=", and on each search pick the whole builder is written back under
	 * PREF_FILE_NAME.
	 */
	StringBuilder builder;

	private RelativeLayout rLayout;
	private View view_loading;

	private SharedPreferences sharedPreferences;
	private String lat;
	private String lon;
	SharedPreferences preferences;
	private int currentPage = 0;
	/**
	 * Used both as the preference file name and as the key inside that file.
	 */
	private String PREF_FILE_NAME = "Historylist";

	/**
	 * Parsed history records in TreeSet order; stays null until a non-empty history string has
	 * been read.
	 */
	private List<PoiBean> SearchHistory;
	private SearchHistoryRecordAdapter aSearchHistoryRecordAdapter;
	public static final int SHOW_HISTORY = 0;
	private static final int SHOW_SEARCH_RESULT = 1;
	/**
	 * Value of the "new" extra, or 0 when the extra is absent. A value of 2 sends the changemarket
	 * broadcast and gives history picks result code 30. Values 1 and 9 return history picks with
	 * code 10.
	 */
	private int flag;
	private String keyWord = "";
	LinearLayout rl;
	private String ACTION_CHANGEMARKET = "changemarket";

	private String TAG = "SearchAddressShoppingCartActivity";

	/**
	 * Sent as strings with every search: page 0 with 20 results per page. Nothing here changes
	 * them.
	 */
	private int page_no = 0;
	private int page_count = 20;
	private String ACTION = "com.calnerix.homeaddress";

	public static final String ACTION_NAME = "com.calnerix.receiveaddress";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchaddress_shopcart);
		mContext = SearchAddressShoppingCartActivity.this;
		// initView must run before iniEvent, so the prefilled address set with setText does not
		// reach the TextWatcher; initView starts its own search for it instead.
		initView();
		iniEvent();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume and pause to the StatService analytics library.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 初始化控件
	 * 
	 */
	void initView() {
		rLayout = (RelativeLayout) findViewById(R.id.rl_ll_search);
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		sharedPreferences = getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
		lat = sharedPreferences.getString("lat", "");
		lon = sharedPreferences.getString("lon", "");

		// builder is created before updateHistoryRecordListAdapter runs, because that method
		// appends the stored string into it.
		preferences = getSharedPreferences(PREF_FILE_NAME, Context.MODE_APPEND);
		builder = new StringBuilder();

		tvTitle = (TextView) findViewById(R.id.public_title_text);
		tvTitle.setText("南京市");
		btBack = (ImageButton) findViewById(R.id.public_titile_back);

		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		editAddress = (EditText) findViewById(R.id.edtTxt_editaddr);
		lvSearchPoi = (ListView) findViewById(R.id.lv_mlcitypoi);
		lvHistoryRecord = (ListView) findViewById(R.id.lv_searchhistory);
		lyHistotyRecord = (LinearLayout) findViewById(R.id.ll_histoty_record);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		lvHistoryRecord.setFooterDividersEnabled(false);
		lvHistoryRecord.setHeaderDividersEnabled(false);
		// The "address" extra prefills the box and starts an immediate search, and the "new" extra
		// sets flag.
		if(getIntent().getExtras() != null){
			String address = getIntent().getExtras().getString("address");
			flag = getIntent().getExtras().getInt("new");
			Log.i("tag", flag+"=============address---"+flag);
			if(!TextUtils.isEmpty(address)){
				editAddress.setText(address);
				editAddress.setSelection(address.length());
				Log.i("tag", address+"===========address---"+flag);
				
	        		showMapOrSearch(SHOW_SEARCH_RESULT);
	        		// The parameter order must match doInBackground: keyword, city, page number,
	        		// page size, user id (sent empty).
	        		new ConditionPoiSearchTask().execute(new String[]{address, "南京市",page_no+"",page_count+"",""});
				
			}
			
		}
		
		View view = LayoutInflater.from(this).inflate(R.layout.public_clearhistory, null);
		// The footer comes after all history rows, so its position equals SearchHistory.size(),
		// which the history click handler treats as "clear history". It is added before
		// updateHistoryRecordListAdapter sets the adapter, which older platform versions require.
		lvHistoryRecord.addFooterView(view);

		updateHistoryRecordListAdapter();

	}

	/**
	 * 显示地图点击或输入输入内容
	 * 
	 * @param index
	 *            标志
	 */
	private void showMapOrSearch(int index) {
		// Any index other than SHOW_SEARCH_RESULT, SHOW_HISTORY included, takes the default
		// branch: it shows history and empties searchPoiList.
		switch (index) {
		default:
			lvSearchPoi.setVisibility(View.GONE);
			lyHistotyRecord.setVisibility(View.VISIBLE);
			if (searchPoiList != null) {
				searchPoiList.clear();
			}
			break;
		case SHOW_SEARCH_RESULT:
			lyHistotyRecord.setVisibility(View.GONE);
			lvSearchPoi.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press leaves search mode by restoring history and clearing the text,
		// which also runs the watcher's empty branch. Only a back press while history is showing
		// finishes the activity.
		if (lyHistotyRecord.getVisibility() == View.GONE) {
			showMapOrSearch(SearchAddressShoppingCartActivity.this.SHOW_HISTORY);
			editAddress.setText("");
		} else {
			finish();

		}
	}

	private void iniEvent() {
		ivClose.setOnClickListener(this);
		editAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {

				// Each non-blank change fires its own task, and earlier tasks are not cancelled,
				// so the list shows whichever reply arrives last. For example, typing "ab" sends
				// "a" and then "ab".
				if (cs.toString().trim().length() > 0) {
					String newText = cs.toString().trim();
					Log.i("tag", newText + "----------newText---");
					new ConditionPoiSearchTask().execute(new String[] { newText, "南京市",page_no+"",page_count+"",""});

				} else {
					// Blank or whitespace-only text, such as "  ", trims to empty. It clears the
					// results, shows history and hides the keyboard.
					if (searchPoiList != null) {
						searchPoiList.clear();
					}
					showMapOrSearch(SearchAddressShoppingCartActivity.this.SHOW_HISTORY);
					hideSoftinput(mContext);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// The close icon is visible only while the box holds at least one character,
				// spaces included.
				if (editAddress.length() < 1) {
					ivClose.setVisibility(View.GONE);
				} else {
					ivClose.setVisibility(View.VISIBLE);
				}

			}
		});
		lvSearchPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				App app = App.getInstance();
				
				// With flag 2 the app flag is set and a changemarket broadcast with flag "xiaoqu"
				// is sent before the choice is handed back.
				if (flag == 2) {
					app.setFlag(true);
					Intent intent = new Intent(ACTION_CHANGEMARKET);
					intent.putExtra("flag", "xiaoqu");
					sendBroadcast(intent);
				}
				app.setConginess("");
				app.setAddress(searchPoiList.get(position).getName());
				app.setAddressid("");
				// App's daddress joins cityname, adname and address with no separator, while the
				// intent's address and daddress use name instead. For example, cityname "A市",
				// adname "B区", name "C" and address "D路1号" give "A市B区D路1号" here and "A市B区C" in the
				// intent.
				app.setDaddress(searchPoiList.get(position).getCityname() + searchPoiList.get(position).getAdname() + searchPoiList.get(position).getAddress());
				app.setHouse_number("");
				app.setPoiid(searchPoiList.get(position).getId());
				app.setTel(UserInfo.getInstance().getPhone());
				app.setLocation(searchPoiList.get(position).getLocation());
				app.setPoi_project(searchPoiList.get(position).getPoi_project());
				app.setAddrsssDetial("");

				Log.i("tag", builder.toString() + "1111");
				SharedPreferences.Editor editor = preferences.edit();
				Log.i("tag", builder.toString() + "2222");
				
				Intent data = new Intent();
				data.putExtra("location", searchPoiList.get(position).getLocation());
				data.putExtra("searchaddressname", searchPoiList.get(position).getName());
				data.putExtra("address", searchPoiList.get(position).getCityname() + searchPoiList.get(position).getAdname() + searchPoiList.get(position).getName());
				data.putExtra("daddress", searchPoiList.get(position).getCityname() + searchPoiList.get(position).getAdname() + searchPoiList.get(position).getName());
				data.putExtra("poiid", searchPoiList.get(position).getId());
				data.putExtra("poi_project", searchPoiList.get(position).getPoi_project());
				// A search pick always returns code 10, whatever flag holds.
				setResult(10, data);

				Log.i("tag", builder.toString() + "3333");
				// The record layout must match the parser: name, cityname+adname+address, id,
				// cityname, adname, poi_project, location, joined by "spilt" and closed by "=".
				builder.append(searchPoiList.get(position).getName()).append("spilt").append(searchPoiList.get(position).getCityname()+searchPoiList.get(position).getAdname()+searchPoiList.get(position).getAddress()).append("spilt").append(searchPoiList.get(position).getId())
						.append("spilt").append(searchPoiList.get(position).getCityname()).append("spilt").append(searchPoiList.get(position).getAdname()).append("spilt").append(searchPoiList.get(position).getPoi_project()).append("spilt").append(searchPoiList.get(position).getLocation()).append("=");
				Log.i("===tag111", searchPoiList.get(position).getPoi_project());
				// The whole builder, earlier records plus the new one, replaces the stored string.
				// commit writes synchronously, so the record is saved before finish.
				editor.putString(PREF_FILE_NAME, builder.toString());
				editor.commit();
				
				updateHistoryRecordListAdapter();

				showMapOrSearch(SearchAddressShoppingCartActivity.this.SHOW_HISTORY);
				editAddress.setText("");

				hideSoftinput(mContext);

				finish();
			}
		});

		lvHistoryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (flag == 2) {
					App app = (App) getApplication();
					app.setFlag(true);
					Intent intent = new Intent(ACTION_CHANGEMARKET);
					intent.putExtra("flag", "xiaoqu");
					sendBroadcast(intent);
				}
				// the footer "clear history" item sits at position == size and has no record
				if (position < SearchHistory.size()) {
					// Copies the record into App the same way a search pick does, but only for
					// real rows, not the footer.
					App app = App.getInstance();
					app.setConginess("");
					app.setAddress(SearchHistory.get(position).getName());
					app.setAddressid("");
					app.setDaddress(SearchHistory.get(position).getCityname() + SearchHistory.get(position).getAdname() + SearchHistory.get(position).getAddress());
					app.setHouse_number("");
					app.setPoiid(SearchHistory.get(position).getId());
					app.setTel(UserInfo.getInstance().getPhone());
					app.setLocation(SearchHistory.get(position).getLocation());
					app.setPoi_project(SearchHistory.get(position).getPoi_project());
					app.setAddrsssDetial("");
				}
				// Clears the stored string and resets builder, so the next pick starts a fresh
				// history. It then hides the history list until updateHistoryRecordListAdapter
				// shows it again.
				if (position == SearchHistory.size()) {
					Log.i("tag", "---清除--");
					preferences.edit().putString(PREF_FILE_NAME, "").commit();
					builder = new StringBuilder();
					if (mSearchPoiAdapter != null) {
						mSearchPoiAdapter.notifyDataSetChanged();
					}
					lvHistoryRecord.setVisibility(View.GONE);
					Log.i("tag", flag + "------iten---");
				}
				// && binds tighter than ||, so this reads as (not footer and flag 1) or (not
				// footer and flag 9). Both cases return code 10 with location and name.
				if (position != SearchHistory.size() && flag == 1 || position != SearchHistory.size() && flag == 9) {
					if (SearchHistory != null) {
						Log.i("tag", flag + "----33--iten---" + SearchHistory.get(position).getAddress() + SearchHistory.get(position).getId());
						Intent data = new Intent();
						data.putExtra("location", SearchHistory.get(position).getLocation());
						data.putExtra("searchaddressname", SearchHistory.get(position).getName());
						data.putExtra("address", SearchHistory.get(position).getCityname() + SearchHistory.get(position).getAdname() + SearchHistory.get(position).getName());
						data.putExtra("poiid", SearchHistory.get(position).getId());
						data.putExtra("poi_project", SearchHistory.get(position).getPoi_project());
						Log.i("===tag", SearchHistory.get(position).getPoi_project());
						setResult(10, data);
						finish();
					}

				}
				// Flag 2 returns code 30 with daddress but without location or searchaddressname.
				// With any other flag, such as 0, a history pick only updates App, sets no result
				// and leaves the activity open.
				if (position != SearchHistory.size() && flag == 2) {
					if (SearchHistory != null) {

						Log.i("tag", flag + "----33--iten---" + SearchHistory.get(position).getName() + SearchHistory.get(position).getId() + SearchHistory.get(position).getCityname() + SearchHistory.get(position).getAdname());
						Intent data = new Intent();
						data.putExtra("address", SearchHistory.get(position).getCityname() + SearchHistory.get(position).getAdname() + SearchHistory.get(position).getName());
						data.putExtra("daddress", SearchHistory.get(position).getCityname() + SearchHistory.get(position).getAdname() + SearchHistory.get(position).getName());
						data.putExtra("poiid", SearchHistory.get(position).getId());
						data.putExtra("poi_project", SearchHistory.get(position).getPoi_project());
						setResult(30, data);
						finish();
					}
				}

			}
		});
	}

	/**
	 * 更新地址列表的adapter
	 * 
	 */
	private void updateCityPoiListAdapter() {
		// The adapter is made and attached on the first reply. Later searches refill the same
		// list and just notify.
		if (mSearchPoiAdapter == null) {
			// The adapter wraps searchPoiList itself, so later in-place refills from onPostExecute
			// only need a notify.
			mSearchPoiAdapter = new SearchPoiAdapter(mContext, searchPoiList);
			lvSearchPoi.setAdapter(mSearchPoiAdapter);
			// An empty reply falls back to the history panel.
			if (searchPoiList.size() > 0) {
				showMapOrSearch(SearchAddressShoppingCartActivity.this.SHOW_SEARCH_RESULT);
			} else {
				showMapOrSearch(SearchAddressShoppingCartActivity.this.SHOW_HISTORY);
			}
		} else {
			mSearchPoiAdapter.notifyDataSetChanged();
			if (searchPoiList.size() > 0) {
				showMapOrSearch(SearchAddressShoppingCartActivity.this.SHOW_SEARCH_RESULT);
			} else {
				showMapOrSearch(SearchAddressShoppingCartActivity.this.SHOW_HISTORY);
			}
		}
	}

	/**
	 * 更新搜索历史记录
	 */
	private void updateHistoryRecordListAdapter() {
		Log.i("tag", builder.toString() + "7777");
		// The stored string is appended to builder, so the next selection writes the old records
		// plus the new one.
		String liststr = preferences.getString(PREF_FILE_NAME, "");
		Log.i("tag", "liststr" + liststr);
		builder.append(liststr);
		if (!TextUtils.isEmpty(liststr)) {
			// String.split drops the empty piece after the final "=". The TreeSet removes exact
			// duplicate records and sorts by the whole string, so history is ordered by name first
			// rather than by time of pick.
			String[] dItems = liststr.split("=");
			TreeSet<String> set = new TreeSet<String>();
			for (int i = 0; i < dItems.length; i++) {
				set.add(dItems[i]);
			}
			dItems = set.toArray(new String[0]);
			SearchHistory = new ArrayList<PoiBean>();
			for (int i = 0; i < dItems.length; i++) {
				String strItem = dItems[i];
				Log.i("====tag333", strItem);
				// The limit of -1 keeps empty trailing fields, so an empty location still yields
				// seven pieces. Records with fewer than seven pieces are skipped.
				String[] fItem = strItem.split("spilt", -1);
				if (fItem.length < 7) {
					continue;
				}
				Log.i("====tag222", fItem[5]);
				PoiBean DeliveryAddress = new PoiBean();
				DeliveryAddress.setName(fItem[0]);
				DeliveryAddress.setAddress(fItem[1]);
				DeliveryAddress.setId(fItem[2]);
				DeliveryAddress.setCityname(fItem[3]);
				DeliveryAddress.setAdname(fItem[4]);
				DeliveryAddress.setPoi_project(fItem[5]);
				DeliveryAddress.setLocation(fItem[6]);
				SearchHistory.add(DeliveryAddress);

			}
			Log.i("tag", "---------SearchHistory=1"+SearchHistory);
		}
		// Shows the list again after the footer's clear action hid it.
		if (lvHistoryRecord.getVisibility() == View.GONE) {
			lvHistoryRecord.setVisibility(View.VISIBLE);
		}
		// The adapter is created once, and later reloads pass the new list through setData. When
		// there are no records the adapter is left untouched.
		if (SearchHistory != null && SearchHistory.size() > 0) {
			if (aSearchHistoryRecordAdapter == null) {
				aSearchHistoryRecordAdapter = new SearchHistoryRecordAdapter(mContext, SearchHistory);
				lvHistoryRecord.setAdapter(aSearchHistoryRecordAdapter);
			} else {
				aSearchHistoryRecordAdapter.setData(SearchHistory);
				aSearchHistoryRecordAdapter.notifyDataSetChanged();
			}
		}

	}

	/***
	 * 隐藏软键盘
	 * 
	 * @param context
	 *            activity上下文
	 */
	private void hideSoftinput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides the keyboard only when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editAddress.getWindowToken(), 0);
		}
	}

	public class ConditionPoiSearchTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String key_word = arg0[0];
			String cityname = arg0[1];
			String page_no = arg0[2];
			String page_count = arg0[3];
			String useid = arg0[4];

			return HttpData.ConditionKeyPoiSearch(key_word, cityname, page_no, page_count, useid);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading view is centred in rLayout before the request and removed first thing in
			// onPostExecute.
			ChrisLeeUtils.addLoadingViewInCenter(rLayout, view_loading);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			Log.i("===tag", "see" + result + "----see--");
			// A null or empty reply shows the network error message and leaves both lists
			// unchanged.
			if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
				return;
			} else {
				try {
					JSONObject object = new JSONObject(result);
					String infocode = JSONUtils.getString(object, "infocode", "");
					poiBeans = new ArrayList<PoiBean>();
					// Only infocode "10000" is handled as success. Any other code leaves the lists
					// and panels as they were.
					if (infocode.equals("10000")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(object, "pois");
						Log.i("===tag", "----------1-----------");
						for (int i = 0; i < jsonArray.length(); i++) {
							PoiBean poiBean = new PoiBean();
							Log.i("===tag", "----------2-----------");
							// Keeps the whole POI object as JSON wrapped in brackets, so it reads
							// as a one-element array: {"id":"x"} becomes [{"id":"x"}]. This string
							// goes into history records and result extras.
							poiBean.setPoi_project("[" + jsonArray.getJSONObject(i).toString() + "]");
							Log.i("===tag", "----------3-----------");
							Log.i("===tag[[[[", "123[" + jsonArray.getJSONObject(i).toString() + "]");
							Log.i("===tag", "----------4-----------");
							// Keys missing from the POI object default to "".
							poiBean.setAddress(JSONUtils.getString(jsonArray.getJSONObject(i), "address", ""));
							Log.i("===tag", "----------5-----------");
							poiBean.setDistance(JSONUtils.getString(jsonArray.getJSONObject(i), "distance", ""));
							poiBean.setId(JSONUtils.getString(jsonArray.getJSONObject(i), "id", ""));
							Log.i("tag", poiBean.getId() + "--rr-" + JSONUtils.getString(jsonArray.getJSONObject(i), "id", ""));
							poiBean.setLocation(JSONUtils.getString(jsonArray.getJSONObject(i), "location", ""));
							poiBean.setName(JSONUtils.getString(jsonArray.getJSONObject(i), "name", ""));
							poiBean.setTel(JSONUtils.getString(jsonArray.getJSONObject(i), "tel", ""));
							poiBean.setType(JSONUtils.getString(jsonArray.getJSONObject(i), "type", ""));
							poiBean.setTypecode(JSONUtils.getString(jsonArray.getJSONObject(i), "typecode", ""));
							poiBean.setPname(JSONUtils.getString(jsonArray.getJSONObject(i), "pname", ""));
							poiBean.setCityname(JSONUtils.getString(jsonArray.getJSONObject(i), "cityname", ""));
							poiBean.setAdname(JSONUtils.getString(jsonArray.getJSONObject(i), "adname", ""));
							poiBeans.add(poiBean);
						}
						// The list is created only once and then reused in place, because the
						// adapter holds it.
						if (searchPoiList == null) {
							searchPoiList = new ArrayList<PoiBean>();
						}
						searchPoiList.clear();
						searchPoiList.addAll(poiBeans);
						updateCityPoiListAdapter();
					} else {
						String info = JSONUtils.getString(object, "info", "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			// Both branches clear the text. When results are showing, the view switches back to
			// history first.
			if (lyHistotyRecord.getVisibility() == View.GONE) {
				showMapOrSearch(SearchAddressShoppingCartActivity.this.SHOW_HISTORY);
				editAddress.setText("");
			} else {
				editAddress.setText("");
			}
			break;

		default:
			break;
		}
	}

}
