/*
 * Shows one past order in detail. onCreate reads the order id and the buyer's contact fields from
 * the launching intent, and the header displays them. A background task loads the order's child
 * orders, one per stall, parses them into OrderBigBean items, sums their dish counts and weights
 * into a summary line, and fills HistorySendDetailAdapter. Tapping the phone view places a call to
 * the buyer's number.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.take.adapter.HistorySendDetailAdapter;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorySendDetailActivity extends BaseTakeActivity {
	private static final String TAG = "SendOrderDetailsActivity";
	private Dialog dialog;
	private RelativeLayout send_order_rl;
	private InnerListView send_order_list;
	private HistorySendDetailAdapter bigAdapter;//摊位
	private String id,time,address,name,phone;
	/**
	 * Never changed, so the adapter always receives true on its single load.
	 */
	private boolean isClear =true;
	private TextView   orderInfo;// *个摊位*种菜品 总重*克
	private TextView namePhoneTextView,addressTextView,timeTextView;
	private CommonDialog commondialog;
	private ScrollView parentScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_send_detail);
		Intent intent = getIntent();
		id= intent.getStringExtra("id");//父订单的
		Log.i("666","===id,history,detail="+ id);
		name= intent.getStringExtra("name");
		// Masks the name to its first character plus an asterisk, so "Abc" becomes "A*". A null or
		// empty name is left as it is.
		if(!TextUtils.isEmpty(name)){
			name= name.substring(0,1)+"*";
		}
		phone= intent.getStringExtra("phone");
		time= intent.getStringExtra("time");
		address= intent.getStringExtra("address");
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
	private void initView() {
		initTitle("历史详情");
		namePhoneTextView =(TextView) findViewById(R.id.name_and_phone_send_history);
		addressTextView =(TextView)findViewById(R.id.textView1_history);
		timeTextView =(TextView)findViewById(R.id.time_history);
		// A missing name or phone appears as the text "null", because Java string concatenation
		// renders null that way.
		namePhoneTextView.setText(name+"    "+phone);
		Log.i("tag",address+"---address---");
		addressTextView.setText(address);
		timeTextView.setText(time);
		
		
		send_order_list = (InnerListView) findViewById(R.id.send_order_list_history);
		parentScrollView = (ScrollView) findViewById(R.id.send_order_scrollview_history);
		send_order_list.setParentScrollView(parentScrollView);
		bigAdapter = new HistorySendDetailAdapter(HistorySendDetailActivity.this);
		send_order_list.setAdapter(bigAdapter);
		
		Log.e(TAG, "parentid==="+ id);
		// The task starts before orderInfo is looked up below. This works because onPostExecute
		// runs on the UI thread only after onCreate has returned, by which time orderInfo is set.
		new getChildOrderTask().execute(id);
		findViewById(R.id.buyer_phone_history).setOnClickListener(this);
		orderInfo =(TextView)findViewById(R.id.stall_vegetable_weight_history);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buyer_phone_history:
			// ACTION_CALL dials directly instead of opening the dialer, which needs the CALL_PHONE
			// permission. A null phone yields the URI "tel:null".
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
			
		
			break;
		
		default:
			break;
		}
	}
	/**
	 *点检父订单里面的子订单,即一个订单里面的 多个摊位
	 *
	 */
	private class getChildOrderTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			
			// params[0] is the parent order id passed to execute. It is null if the intent had no
			// "id" extra.
			String id = params[0];
			
			return HttpData.getChildOrderListByParent(id);
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						
						String strModeList = JSONUtils.getString(jsonObject,
								"modelList", "");
						ArrayList<OrderBigBean> list = new OrderBigBean().parse(strModeList);
						if(list!=null&&list.size()>0){
						
							// For example, two stalls with product_type_count 3 and 2 and weight
							// 500 and 1200 produce "2个摊位 5种菜品 总重1700克".
							int pingei =0;// 订单里的菜种类
							int totalWeight =0;// 订单的总重量
							int listSize = list.size();
							for (int i = 0; i < listSize; i++) {		
								// Integer.valueOf throws NumberFormatException for a null or
								// non-integer string, and the JSONException handler below does not
								// catch that exception. The sums are int, so every weight must be
								// a whole number.
								int productCount = Integer.valueOf(list.get(i)
										.getProduct_type_count());								
								pingei+=productCount;
								int weight = Integer.valueOf(list.get(i).getWeight());
								totalWeight+=weight;								
							}
							// The summary is written only when at least one stall comes back.
							// Otherwise orderInfo keeps its text from the layout.
							orderInfo.setText(list.size()+ "个摊位 " +  pingei + "种菜品 "
									+ "总重"+totalWeight+"克");
							
						
							
							bigAdapter.setData(list,isClear);
						}
					} else {
						// Unlike the list screen, this toast is shown even when error_msg is
						// empty.
						Toast.makeText(HistorySendDetailActivity.this,
								JSONUtils.getString(jsonObject, "error_msg", ""),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON produces a parse-failure toast and leaves the summary and the
					// list unchanged.
					e.printStackTrace();
					Toast.makeText(HistorySendDetailActivity.this, "数据解析失败",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
			}
		}
