/*
 * Shows a grid of cities fetched from the server when the screen opens. GetCityListTask runs the
 * HTTP call off the UI thread and, on a SUCCESS reply, parses the "model" field into CityListItem
 * objects and hands them to the adapter. Tapping any cell opens the web view on a local
 * confirmation page, passing vote type 2 and the three chosen-id fields as extras.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.MyCityListAdapter;
import com.calnerix.vegetablemarket.bean.CityListItem;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity {

	private GridView gvCityList;
	private TextView tvGreenLine;
	private ImageView ivBack;
	
	private MyCityListAdapter adapter;
	private List<CityListItem> listcitys = new ArrayList<CityListItem>();
	
	private String choose_city_id;
	private String choose_market_id;
	private String choose_mobile_num;
	
	private String loadurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.popwindow_citys_list);
		initViews();
		new GetCityListTask().execute();
		
	}
	
	private void initViews(){
		gvCityList = (GridView) findViewById(R.id.gv_city_list);
		tvGreenLine = (TextView) findViewById(R.id.tv_green_line);
		ivBack = (ImageView) findViewById(R.id.iv_new_title_back);
		tvGreenLine.setVisibility(View.GONE);
		// The adapter starts with the empty list so the grid renders before the fetch returns;
		// refreshUI later swaps in the parsed cities.
		adapter = new MyCityListAdapter(this, listcitys);
		gvCityList.setAdapter(adapter);
		adapter.refreshUI(listcitys);
		gvCityList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is not used; every cell launches the same page with the same
				// extras.
				Intent intent = new Intent();
				intent.setClass(CityListActivity.this ,MyWebViewActivity.class);
				loadurl = "file:///android_asset/atherSure.htm";
				intent.putExtra("votetype", 2);
				intent.putExtra("loadurl", loadurl);
				intent.putExtra("choose_city_id", choose_city_id);
				intent.putExtra("choose_market_id", choose_market_id);
				intent.putExtra("choose_mobile_num", choose_mobile_num);
				startActivity(intent);
			}
		
		});
		// Back is routed through this class's onClick, which overrides the empty handler inherited
		// from BaseActivity.
		ivBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_new_title_back:
            finish();
            break;
		}
	}
	public class GetCityListTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return HttpData.getCityList();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply, a non-SUCCESS error_code or malformed JSON all leave the grid as it
            // was; only the JSON failure is logged.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (JSONUtils.getString(object, "error_code", "").equals(
                            "SUCCESS")) {					
                        String model = JSONUtils.getString(object, "model", "");
                        // The field is replaced with a new list, so the adapter is refreshed with
                        // that same object to keep both in step.
                        listcitys = new CityListItem().parse(model);
                        adapter.refreshUI(listcitys);
                       
                    } else {
                        String errorMsg = JSONUtils.getString(object,
                                "error_msg", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        }
    }

}
