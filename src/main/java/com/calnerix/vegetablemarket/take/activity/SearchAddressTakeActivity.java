/*
 * Lets the user search villages by the city shown in a text view plus a typed name, and returns
 * the chosen one to the calling activity. Tapping search starts InquiryVillageListTask, which
 * shows a progress dialog, fetches on a worker thread through HttpData.getVillageList, parses the
 * JSON reply into SearchAddressBean objects and passes them to the adapter. Tapping a row copies
 * that bean's province, city, county and village ids and names into a result Intent, sets
 * RESULT_OK and finishes.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.SearchAddressBean;
import com.calnerix.vegetablemarket.take.adapter.SearchAddressTakeAdapter;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//模糊查询的
public class SearchAddressTakeActivity extends BaseTakeActivity{
	private static final String TAG = "SearchAddressTakeActivity";
	
	private ListView lv;
	private EditText address_et;
	private TextView search_tv,city_tv;
	
	/**
	 * Hold the query inputs as read at the moment search was tapped.
	 */
	private String city,village;
	
	/**
	 * Given to the adapter at construction; the row click handler looks up the tapped bean here by
	 * position.
	 */
	private List<SearchAddressBean> beans=new ArrayList<SearchAddressBean>();
	
	private SearchAddressTakeAdapter adapter;
	
	/**
	 * Filled from the tapped bean only just before they are put into the result Intent.
	 */
	private String city_id,county_id,village_id,address_id; //城市/区/县/小区/地址id
	private String province_id;
	
	private String city_name,county_name,village_name,province_name;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serachaddress_take);
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Reports leaving the page to Baidu Mobile Statistics; paired with the call in onResume.
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	private void initView() {
		// The back button is routed to this activity's onClick, which finishes without setting a
		// result.
		findViewById(R.id.titile_back).setOnClickListener(this);

		search_tv=(TextView) findViewById(R.id.search_tv);
		city_tv=(TextView) findViewById(R.id.city_tv);
		address_et=(EditText) findViewById(R.id.address_et);
		lv=(ListView) findViewById(R.id.address_lv);
		adapter=new SearchAddressTakeAdapter(this,beans);
		lv.setAdapter(adapter);
		
		search_tv.setOnClickListener(this);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				SearchAddressBean bean = beans.get(position);
				
				province_name = bean.getProvinceName();
				city_name = bean.getCityName();
				county_name = bean.getCountyName();
				village_name = bean.getVillageName();
				
				province_id = bean.getProvinceId();
				city_id=bean.getCityId();
				county_id = bean.getCountyId();
				village_id = bean.getVillageId();
				Log.i("at", "===SearchAddress="+village_id);
				// County and village names are joined with no separator, so county "A" and village
				// "B" give "AB".
				intent.putExtra("address", county_name+village_name);
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				intent.putExtra("county_id", county_id);
				intent.putExtra("village_id", village_id);
				
				intent.putExtra("province_name", province_name);
				intent.putExtra("city_name", city_name);
				intent.putExtra("county_name", county_name);
				intent.putExtra("village_name", village_name);
				
				// The caller receives these extras in its onActivityResult with RESULT_OK.
				SearchAddressTakeActivity.this.setResult(RESULT_OK, intent);
				SearchAddressTakeActivity.this.finish();
				
				
			}
		});
		
		
	}
	@Override
	public void onClick(View v) {
		// The base class gets the click first, then the switch handles the ids known here.
		super.onClick(v);
		int id=v.getId();
		switch(id){
		case R.id.titile_back:
			finish();
			break;
		case R.id.search_tv:
			city = city_tv.getText().toString();
			village = address_et.getText().toString();
			// Argument order must match the indices read in doInBackground: city, village name,
			// page number "1", page count "10".
			new InquiryVillageListTask().execute(city,village,"1","10");
			break;
		}
	}
	/**
	 * doInBackground runs on a worker thread; onPreExecute and onPostExecute run on the UI thread,
	 * so only they touch views.
	 */
	public class InquiryVillageListTask extends AsyncTask<String, String, String>{
		String result;
		@Override
		protected String doInBackground(String... params) {
			String cityname=params[0];
			String villagename=params[1];
			String pageno=params[2];
			String pagecount=params[3];
			// Blocking network call, kept off the UI thread.
			result=HttpData.getVillageList(cityname, villagename, pageno, pagecount);
			return result;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在查询...");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed before parsing, so it also closes when the reply fails to
			// parse.
			dismissProgressDialog();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A reply without error_code yields "", which takes the error branch.
				String error_code = JSONUtils.getString(jsonObject, "error_code", "");
				Log.e("lxy", "error_code"+error_code);
				List<SearchAddressBean> list=new ArrayList<SearchAddressBean>();
				if (error_code.equals("SUCCESS")) {
					JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "modelList");
					// An empty array leaves the list empty, so refreshUi shows no rows.
					if (jsonArray.length() >0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							SearchAddressBean bean=new SearchAddressBean();
							bean.setCountyName(JSONUtils.getString(jsonArray.getJSONObject(i),"county_name", ""));
							bean.setVillageName(JSONUtils.getString(jsonArray.getJSONObject(i),"village_name", ""));
							bean.setAddress(JSONUtils.getString(jsonArray.getJSONObject(i),"address", ""));
							bean.setProvinceId(JSONUtils.getString(jsonArray.getJSONObject(i), "province_id", ""));
							bean.setCityId(JSONUtils.getString(jsonArray.getJSONObject(i) ,"city_id", ""));
							bean.setCountyId(JSONUtils.getString(jsonArray.getJSONObject(i),"county_id", ""));
							// The village id is read from the row's "id" key, not from a key named
							// village_id.
							bean.setVillageId(JSONUtils.getString(jsonArray.getJSONObject(i) ,"id", ""));
							
							bean.setProvinceName(JSONUtils.getString(jsonArray.getJSONObject(i), "province_name", ""));
							bean.setCityName(JSONUtils.getString(jsonArray.getJSONObject(i), "city_name", ""));
							
							list.add(bean);
						}
					}
					adapter.refreshUi(list);
					Log.e("lxy", "shuxinle");
				}else {
					String  errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					// An empty list is passed so earlier results are cleared before the server's
					// message is shown.
					adapter.refreshUi(list);
					showMsg(errorMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showMsg("查询失败");
			}
		}
	}
}
