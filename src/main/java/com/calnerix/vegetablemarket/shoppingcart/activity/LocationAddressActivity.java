/*
 * Shows a list of points of interest around the stored coordinates and returns the one the user
 * taps. onCreate reads latitude and longitude from the "lonandlatitude" preferences, binds a
 * SearchPoiAdapter to poiBeans and starts ConditionPoiSearchTask. The task fetches results off the
 * main thread and parses them into PoiBean objects. A tap copies the chosen POI into the App
 * singleton, packs the same data into a result Intent with code 20 and closes the activity.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.PoiBean;
import com.calnerix.vegetablemarket.shoppingcart.adapter.SearchPoiAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息列表页面 Tag:LocationAddressActivity.java
 * 
 */
public class LocationAddressActivity extends BaseActivity {

	private ListView lv_locationaround;// 周边位置listview
	/**
	 * Read by the click handler; onPostExecute replaces it with a freshly parsed list.
	 */
	private List<PoiBean> poiBeans = new ArrayList<PoiBean>();
	private SharedPreferences sp;
	private String lon;
	private String lat;
	/**
	 * Sent as strings in the sixth and seventh task arguments; nothing here changes them, so only
	 * page 0 with 20 entries is requested.
	 */
	private int page_no = 0;
	private int page_count = 20;
	private RelativeLayout rl_addresslist;
	private Dialog dialog;
	private View view_loading;
	private SearchPoiAdapter locationAdapter;// 周边位置列表适配器
	private String ACTION = "com.calnerix.homeaddress";
	private String ACTION_CHANGEMARKET = "changemarket";
	public static final String ACTION_NAME = "com.calnerix.receiveaddress";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		// Inflated with no parent so ConditionPoiSearchTask can attach it to rl_addresslist while
		// loading and hide it afterwards.
		view_loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
		initTitle("您当前地址列表");
		// Must run before the task starts because it fills lat and lon; with nothing stored, both
		// are empty strings and are sent as such.
		initView();
		Event();
		// Created before the task so that onPostExecute can call refreshUi on it.
		locationAdapter = new SearchPoiAdapter(LocationAddressActivity.this, poiBeans);
		lv_locationaround.setAdapter(locationAdapter);
		Log.i("tag", UserInfo.getInstance().getUserId());
		Log.i("tag", lat + "--1--" + lon);
		// Arguments are positional and match the order unpacked in doInBackground: keyword,
		// longitude, latitude, category, "500", page number, page size and user id.
		ConditionPoiSearchTask conditionPoiSearchTask = new ConditionPoiSearchTask();
		conditionPoiSearchTask.execute("", lon, lat, "",
				"500", page_no + "", page_count + "", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(LocationAddressActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	void initView() {
		sp = getSharedPreferences("lonandlatitude", MODE_PRIVATE);
		lv_locationaround = (ListView) findViewById(R.id.lv_locationaround);
		rl_addresslist = (RelativeLayout) findViewById(R.id.rl_addresslist);
		lat = sp.getString("lat", "");
		lon = sp.getString("lon", "");
		Log.i("ChooseXiaoQuOrMarketActivity", lat + "----sp====" + lon + "_--" + lat + "----" + lon);
	}

	void Event() {
		lv_locationaround.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The App singleton carries the chosen address onward; fields with no POI
				// counterpart, such as the address id and house number, are reset to empty.
				App app = App.getInstance();
				app.setConginess("");
				app.setAddress(poiBeans.get(position).getName());
				app.setAddressid("");
				// Joins cityname, adname and name with no separator, e.g. "A", "B", "C" gives
				// "ABC".
				app.setDaddress(poiBeans.get(position).getCityname()
						+ poiBeans.get(position).getAdname()
						+ poiBeans.get(position).getName());
				app.setHouse_number("");
				app.setPoiid(poiBeans.get(position).getId());
				app.setTel(UserInfo.getInstance().getPhone());
				app.setPoi_project(poiBeans.get(position).getPoi_project());
				app.setLocation(poiBeans.get(position).getLocation());
				app.setAddrsssDetial("");// 详细地址

				Intent data = new Intent();
				data.putExtra("name", poiBeans.get(position).getName());
				data.putExtra("location", poiBeans.get(position).getLocation());
				data.putExtra("address", poiBeans.get(position).getCityname()
						+ poiBeans.get(position).getAdname()
						+ poiBeans.get(position).getName());
				data.putExtra("daddress", poiBeans.get(position).getCityname()
						+ poiBeans.get(position).getAdname()
						+ poiBeans.get(position).getName());
				data.putExtra("poiid", poiBeans.get(position).getId());
				data.putExtra("poi_project", poiBeans.get(position).getPoi_project());

				// The flag is set only when the caller passed an int extra "new" equal to 111; a
				// missing key reads as 0 and leaves the flag untouched.
				if (getIntent().getExtras() != null && getIntent().getExtras().getInt("new") == 111) {
					((App) getApplication()).setFlag(true);
				}
				// The caller receives result code 20 together with the extras above.
				setResult(20, data);
				finish();
			}
		});
	}

	/**
	 * doInBackground runs off the main thread; onPreExecute and onPostExecute run on the UI
	 * thread, so only they touch views.
	 */
	public class ConditionPoiSearchTask extends AsyncTask<String, String, String> {
		String result = null;

		@Override
		protected String doInBackground(String... params) {
			String key_word = params[0];
			String lng = params[1];
			String lat = params[2];
			String cat = params[3];
			String fw = params[4];
			String page_no = params[5];
			String page_count = params[6];
			String useid = params[7];
			Log.i("tag", key_word + "--------" + lng + "---" + lat + "lllllllll" + cat + "---" + fw + "---" + page_no + "---" + page_count + "---" + useid);
			// Returns the raw response text, which onPostExecute parses.
			result = HttpData.ConditionPoiSearch(key_word, lng, lat, cat, fw, page_no, page_count, useid);
			Log.i("tag", result + "---ddd--");
			return result;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("tag", "-------334----");
			ChrisLeeUtils.addLoadingViewInCenter(rl_addresslist, view_loading);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// Covers both a null and an empty response.
			if (TextUtils.isEmpty(result)) {
				showMsg(getResources().getString(R.string.net_exception));
			} else {
				Log.i("tag", "---地址列表-----" + result);
				Log.i("tag", "-------334----");
				try {
					JSONObject jsonResult = new JSONObject(result);
					String infocode = JSONUtils.getString(jsonResult, "infocode", "");
					String info = "";
					// A new list is built rather than clearing the old one, so the adapter sees
					// the new data only through refreshUi.
					poiBeans = new ArrayList<PoiBean>();
					// Only infocode "10000" is treated as success; any other code shows the
					// response's info text, or the generic network message if info is empty.
					if (infocode.equals("10000")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonResult, "pois");
						for (int i = 0; i < jsonArray.length(); i++) {
							PoiBean poiBean = new PoiBean();

							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Log.i("tag", jsonObject.toString() + "---ppp----");
							String s = jsonObject.toString();

							// Stores the whole POI object wrapped in brackets, making poi_project
							// a one-element JSON array string.
							poiBean.setPoi_project("[" + s + "]");

							// Each field defaults to an empty string when its key is absent.
							poiBean.setAddress(JSONUtils.getString(jsonArray.getJSONObject(i), "address", ""));
							poiBean.setDistance(JSONUtils.getString(jsonArray.getJSONObject(i), "distance", ""));
							poiBean.setId(JSONUtils.getString(jsonArray.getJSONObject(i), "id", ""));
							poiBean.setLocation(JSONUtils.getString(jsonArray.getJSONObject(i), "location", ""));
							poiBean.setName(JSONUtils.getString(jsonArray.getJSONObject(i), "name", ""));
							poiBean.setTel(JSONUtils.getString(jsonArray.getJSONObject(i), "tel", ""));
							poiBean.setType(JSONUtils.getString(jsonArray.getJSONObject(i), "type", ""));
							poiBean.setTypecode(JSONUtils.getString(jsonArray.getJSONObject(i), "typecode", ""));
							poiBean.setPname(JSONUtils.getString(jsonArray.getJSONObject(i), "pname", ""));
							poiBean.setCityname((JSONUtils.getString(jsonArray.getJSONObject(i), "cityname", "")));
							poiBean.setAdname(JSONUtils.getString(jsonArray.getJSONObject(i), "adname", ""));

							poiBeans.add(poiBean);
						}
						// An empty pois array gives an empty list view.
						locationAdapter.refreshUi(poiBeans);
						Log.i("tag", poiBeans.size() + "---地址列表-----" + result);
					} else {
						info = JSONUtils.getString(jsonResult, "info", "");
						showMsg(TextUtils.isEmpty(info) ? getResources().getString(R.string.net_exception) : info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg(getResources().getString(R.string.net_exception));
				}
			}
		}

	}
}
