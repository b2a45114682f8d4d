/*
 * Lets the user search for a residential area by name and sends the chosen row back to the screen
 * that opened this one. The search button starts InquiryVillageListTask with the fixed city "南京",
 * page "1" and page size "10". The reply's modelList is parsed into SearchAddressBean objects and
 * passed to adapter.refreshUi. Tapping a row copies that bean's ids, names and coordinates into
 * result extras, sets RESULT_OK and finishes. The back, clear and search views register the
 * activity itself as their listener, so their clicks reach onClick, which first passes the view to
 * BaseActivity.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.SearchAddressAdapter;
import com.calnerix.vegetablemarket.bean.SearchAddressBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址搜索界面，展示用户搜索地址
 * 
 */
public class SearchAddressActivity extends BaseActivity {
	private static final String TAG = "SearchAddressActivity";
	/**
	 * Backs the adapter, and row clicks read their bean from this list by position.
	 */
	private List<SearchAddressBean> addressbeans = new ArrayList<SearchAddressBean>();
	private TextView city_tv;
	private EditText address_et;
	private ListView lv;
	private SearchAddressAdapter adapter;
	private ImageView clean_iv;// 清除EditText内容的按钮
	private Button search_bn;// 地址搜索按钮
	private String city;
	private String village;
	private String road;
	private String home;
	/**
	 * Copied from the tapped bean in onItemClick and returned as result extras.
	 */
	private String province_id, city_id, county_id, village_id;
	private String province_name, city_name, county_name, village_name;
	private String lat;
	private String lng;
	private String county;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchaddress);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Must run after setContentView in onCreate because it looks up the layout's views.
	 */
	private void initView() {
		lv = (ListView) findViewById(R.id.address_lv);
		adapter = new SearchAddressAdapter(SearchAddressActivity.this,
				addressbeans);
		lv.setAdapter(adapter);
		findViewById(R.id.titile_back).setOnClickListener(this);
		city_tv = (TextView) findViewById(R.id.city_tv);
		address_et = (EditText) findViewById(R.id.address_et);
		clean_iv = (ImageView) findViewById(R.id.cancel_iv);
		search_bn = (Button) findViewById(R.id.search_action);
		clean_iv.setOnClickListener(this);
		search_bn.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				SearchAddressBean bean = addressbeans.get(position);
				Log.i(TAG, "===road" + road);
				province_id = bean.getProvinceId();
				city_id = bean.getCityId();
				county_id = bean.getCountyId();
				village_id = bean.getVillageId();
				Log.i("searchAddress", "village_id=" + village_id
						+ village_name);
				province_name = bean.getProvinceName();
				city_name = bean.getCityName();
				county_name = bean.getCountyName();
				village_name = bean.getVillageName();
				lat = bean.getLat();
				lng = bean.getLng();
				// The "address" extra is county_name and village_name joined with no separator, so
				// "Xuanwu" and "Garden" give "XuanwuGarden".
				intent.putExtra("address", county_name + village_name);
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				intent.putExtra("county_id", county_id);
				intent.putExtra("village_id", village_id);
				intent.putExtra("province_name", province_name);
				intent.putExtra("city_name", city_name);
				intent.putExtra("county_name", county_name);
				intent.putExtra("village_name", village_name);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);

				// Returns the extras to the activity that started this one for a result, and
				// finish() closes the search screen.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titile_back:
			finish();
			break;
		case R.id.search_action:

			// city is read from the label, but the task below is given the literal "南京" instead.
			city = city_tv.getText().toString();
			village = address_et.getText().toString();

			// TextUtils.isEmpty only rejects null or zero length, so input made only of spaces
			// still starts a search.
			if (TextUtils.isEmpty(village)) {
				showMsg("请输入查询条件");
				return;
			}

			// Arguments in the order doInBackground reads them: city name, area name, page number,
			// page size. Only the first page of 10 results is requested.
			new InquiryVillageListTask().execute("南京", village, "1", "10");

			break;
		case R.id.cancel_iv:
			address_et.getText().clear();
			break;
		default:
			break;
		}
	}

	/**
	 * 小区地址列表查询:异步执行，来获取用户所输入地址的相关小区，
	 * 
	 */
	public class InquiryVillageListTask extends AsyncTask<String, String, String> {
		/**
		 * Stores the raw reply. The parameter of onPostExecute has the same name and hides this
		 * field there.
		 */
		String result;

		@Override
		protected String doInBackground(String... params) {
			String cityname = params[0];
			String villagename = params[1];
			String pageno = params[2];
			String pagecount = params[3];
			result = HttpData.getVillageList(cityname, villagename, pageno,
					pagecount);
			return result;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request starts, and dismissed first thing in
			// onPostExecute whatever the reply is.
			showProgressDialog("", "正在查询...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A reply that is not valid JSON is only logged here. No message is shown and the list
			// on screen stays as it was.
			try {
				JSONObject jsonObject = new JSONObject(result);
				String error_code = JSONUtils.getString(jsonObject,
						"error_code", "");
				Log.e("lxy", "error_code" + error_code);
				List<SearchAddressBean> list = new ArrayList<SearchAddressBean>();
				if (error_code.equals("SUCCESS")) {
					JSONArray jsonarray = JSONUtils.getJSONArray(jsonObject,
							"modelList");
					Log.e("lxy", "jsonarray" + jsonarray);
					// An empty modelList skips refreshUi, so rows from an earlier search stay
					// visible.
					if (jsonarray.length() > 0) {
						for (int i = 0; i < jsonarray.length(); i++) {
							SearchAddressBean bean = new SearchAddressBean();
							bean.setCountyName(JSONUtils.getString(
									jsonarray.getJSONObject(i), "county_name",
									""));
							bean.setVillageName(JSONUtils.getString(
									jsonarray.getJSONObject(i), "village_name",
									""));
							bean.setAddress(JSONUtils.getString(
									jsonarray.getJSONObject(i), "address", ""));
							bean.setProvinceId(JSONUtils.getString(
									jsonarray.getJSONObject(i), "province_id",
									""));
							bean.setCityId(JSONUtils.getString(
									jsonarray.getJSONObject(i), "city_id", ""));
							bean.setCountyId(JSONUtils.getString(
									jsonarray.getJSONObject(i), "county_id", ""));
							// The server's "id" key becomes the village id that is returned when
							// the row is tapped.
							bean.setVillageId(JSONUtils.getString(
									jsonarray.getJSONObject(i), "id", ""));
							bean.setProvinceName(JSONUtils.getString(
									jsonarray.getJSONObject(i), "province_name",
									""));
							bean.setCityName(JSONUtils.getString(
									jsonarray.getJSONObject(i), "city_name", ""));
							bean.setLat(JSONUtils.getString(
									jsonarray.getJSONObject(i), "lat", ""));
							bean.setLng(JSONUtils.getString(
									jsonarray.getJSONObject(i), "lng", ""));
							list.add(bean);

						}

						// Called once after every row has been parsed, with a fresh list rather
						// than addressbeans.
						adapter.refreshUi(list);

					}
				} else {
					// On a non-SUCCESS code the server's error_msg is shown (an empty string if
					// the key is missing) and the list is left unchanged.
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					showMsg(errorMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
