/*
 * Shows one delivery order's recipient, address and time from Intent extras, then loads the child
 * orders split from that parent order and lists them per stall under a totals line. A confirm
 * button opens a dialog whose confirm action sends the order's new delivery status in the
 * background and closes the screen, and a phone button calls the recipient. The order id read in
 * onCreate is used by both the child-order request and the status update. initView must run after
 * the extras are read, because it writes them straight into the views.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.take.adapter.SendOrderDetailAdapter;
import com.calnerix.vegetablemarket.take.adapter.SendOrderDetailItemAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderDetailsActivity extends BaseTakeActivity {

	private static final String TAG = "SendOrderDetailsActivity";
	private TextView namePhoneTextView; //姓名 + 电话
	private TextView addressTextView; //地址
	private TextView timeTextView; // 时间
	private String name;
	private String phone;
	private String time;
	private String address;
	private String id;
	private CommonDialog commondialog;
	private InnerListView send_order_list;
	private SendOrderDetailAdapter bigAdapter;
	/**
	 * Passed unchanged to the adapter's setData with every loaded list; nothing in this class
	 * changes it.
	 */
	private boolean isClear=true;
	private ScrollView parentScrollView;
	private Dialog dialog;
	private RelativeLayout send_order_rl;
	private TextView orderInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_order_detail);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		// Keeps only the first character of the recipient's name, so "Abc" becomes "A*"; an empty
		// or missing name is left as it is, and a null one prints as "null" in the name line.
		if(!TextUtils.isEmpty(name)){
			name = name.substring(0,1)+"*";
		}
		phone = intent.getStringExtra("phone");
		time = intent.getStringExtra("time");
		address = intent.getStringExtra("address");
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
		initTitle("订单详情");
		namePhoneTextView = (TextView)findViewById(R.id.name_and_phone_send);
		addressTextView = (TextView)findViewById(R.id.textView1);
		timeTextView = (TextView)findViewById(R.id.time);
		namePhoneTextView.setText(name +"    " + phone);
		Log.i("tag",address+"---address---");
		addressTextView.setText(address);
		timeTextView.setText(time);
		send_order_list = (InnerListView)findViewById(R.id.send_order_list);
		parentScrollView = (ScrollView) findViewById(R.id.send_order_scrollview);
		send_order_list.setParentScrollView(parentScrollView);
		bigAdapter = new SendOrderDetailAdapter(SendOrderDetailsActivity.this);
		send_order_list.setAdapter(bigAdapter);
		
		findViewById(R.id.sure_send).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sureSendDialog();
			}
		});
		
		Log.e(TAG, "parentid==="+id);
		// The request runs off the main thread. orderInfo is looked up after the task starts,
		// which still works because onPostExecute is posted to the main thread and so runs only
		// after initView returns.
		new getChildOrderTask().execute(id);//获取父订单下的拆分订单
		// The click goes to this activity's onClick, which dispatches on the view id.
		findViewById(R.id.buyer_phone).setOnClickListener(this);
		orderInfo = (TextView) findViewById(R.id.stall_vegetable_weight);
	}
	private void sureSendDialog(){
		// The dialog and its listeners are built on the first tap and reused on later taps; the
		// confirm listener reads the id field at click time.
		if(commondialog==null){
			commondialog = new CommonDialog(this, R.style.common_ios_dialog);
			commondialog.setTitleUnEnable();
			commondialog.setConfirmBtnText("确认");
			commondialog.setCancelBtnText("取消");
			View.OnClickListener confirmClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The values reach UpdateOrderTask in the order id, disSta, status, dispatcher
					// id, dispatcher name. The activity finishes right after starting the task, so
					// the result toast appears as the screen is closing or after it has closed.
					new UpdateOrderTask().execute(new String[]{id,"03","01",UserInfo.getInstance().getUserId(),UserInfo.getInstance().getRealName()});//确认送达
					commondialog.dismiss();
					finish();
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
			commondialog.setTitle("是否确认送达?");
		}
		commondialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buyer_phone:
			// ACTION_CALL places the call directly instead of opening the dialer; with a missing
			// phone extra the URI becomes "tel:null".
			Intent intent3 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
			startActivity(intent3);
			break;

		default:
			break;
		}
	}
	/**
	 * 更新订单的配送状态
	 *
	 */
	private class UpdateOrderTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			String disSta = params[1];
			String status = params[2];
			String disId = params[3];
			String dispatchName = params[4];
			return HttpData.userExpUpdateOrder(id, disSta, status, disId, dispatchName);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply is dropped with no message, and malformed JSON only prints a
			// stack trace.
			if(result!=null&&!result.isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						Toast.makeText(SendOrderDetailsActivity.this, "已经确认送达", Toast.LENGTH_SHORT).show();
					}else{
						String error = JSONUtils.getString(jsonObject, "error_msg", "");
						Toast.makeText(SendOrderDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	private class getChildOrderTask extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			return HttpData.getChildOrderListByParent(id);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null&& !result.isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						String modelList = JSONUtils.getString(jsonObject, "modelList", "");
						//json解析
						ArrayList<OrderBigBean> list = new OrderBigBean().parse(modelList);
						// A null or empty parsed list leaves both the summary text and the list as
						// they were.
						if(list!=null&&list.size()>0){
							int productNum = 0;
							int weigets = 0;
							// Sums the values over all stalls: two stalls with product_type_count
							// "3" and "2" and weight "500" and "750" give "2个摊位 5种菜品 总重1250克".
							// Each value must parse as an int; otherwise Integer.valueOf throws
							// NumberFormatException, which the JSONException catch does not
							// handle.
							for(int i=0,size=list.size();i<size;i++){
								productNum += Integer.valueOf(list.get(i).getProduct_type_count());
								weigets += Integer.valueOf(list.get(i).getWeight());
							}
							orderInfo.setText(list.size()+"个摊位 " + productNum + "种菜品 总重"+weigets +"克");
							bigAdapter.setData(list,isClear);
						}
						
					}else{
						String error = JSONUtils.getString(jsonObject, "error_msg", "");
						Toast.makeText(SendOrderDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}
	/**
	 * Builds a confirmation dialog once, lists items through SendOrderDetailItemAdapter, and shows
	 * the dialog on each call. Its confirm button shows a toast, dismisses the dialog and finishes
	 * the activity; its cancel button only dismisses the dialog.
	 */
	void showDialog() {
		 if (dialog == null) {
		 dialog = new Dialog(this, R.style.dialog);
		 LayoutInflater inflater = LayoutInflater.from(this);
		 View view = inflater.inflate(R.layout.dialog_confirm_receipt_detail, null);
		 ListView coupon_list = (ListView) view.findViewById(R.id.confirm_list_dialog);
		 SendOrderDetailItemAdapter adapter = new SendOrderDetailItemAdapter(SendOrderDetailsActivity.this);
		 coupon_list.setAdapter(adapter);
		 
		 view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
		 
		 @Override
		 public void onClick(View v) {
		 		 showToast("操作成功！");
			 	dialog.dismiss();
		 		finish();
		 }
		 });
		 view.findViewById(R.id.cancel).setOnClickListener(new
		 View.OnClickListener() {
		 
		 @Override
		 public void onClick(View v) {
		 if (dialog.isShowing()) {
		 dialog.dismiss();
		 }
		 }
		 });
		 dialog.setCanceledOnTouchOutside(true);
		 dialog.setContentView(view);
		 Window win = dialog.getWindow();
		 WindowManager.LayoutParams lp = win.getAttributes();
		 // Width and height are both set to match parent, so the dialog window fills the screen.
		 lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
		 lp.height = WindowManager.LayoutParams.MATCH_PARENT;//设置高度
		 win.setAttributes(lp);
		 }
		 	dialog.show();
		 }
}
