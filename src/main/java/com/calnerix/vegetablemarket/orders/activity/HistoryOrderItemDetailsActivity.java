/*
 * Shows a finished or cancelled order, passed in as an OrderBigBean under the intent extra
 * "historyOrderBean". The status, total, coupon discount and dispatch fee are filled from that
 * bean at once, and the child orders are then loaded by the parent id in a background task.
 * onCreate runs initData before initView because initView reads the bean and the parsed fee. The
 * task's result fills the sub-order adapter and sets the delivery time from the first child's
 * dispatch rule, the courier name and call button, and a count of stalls and dishes.
 */
package com.calnerix.vegetablemarket.orders.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.orders.adapter.WaitPaySmallOrderAdapter;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <e>历史 订单详情 </e>
 */

public class HistoryOrderItemDetailsActivity extends BaseActivity {
	public static final String TAG = "HistoryOrderItemDetailsActivity";
	private Context mContext;
	private ScrollView sv_histoty_order_details;// 历史订单列表
	private TextView tv_histoty_order_details_orderstate;// 订单状态
	private TextView tv_histoty_order_details_time;// 送达时间
	private InnerListView ilv_histoty_order_details_list;// 菜品名称列表
	private TextView tv_histoty_order_details_daicaifee_price;// 总的待采费用
	private TextView tv_coupon_price;//优惠券的金额
	private TextView tv_histoty_order_details_vegetable_name;// 菜品名称列表
	private TextView tv_histoty_order_details_total_money;// 所有订单的钱
	private RelativeLayout relativelTakerInfo;//配送员信息布局
	private TextView tvTakerName;//配送员姓名
	private ImageView ivTakerPhone;//配送员电话

	/**
	 * Parsed from the bean's dispatch fee in initData and shown by initView.
	 */
	private Float daicaiFees;
	private OrderBigBean bean;// 订单列表从上一个bean 传来
	private WaitPaySmallOrderAdapter adapter;
	private String mOrderId;
	/**
	 * Replaced by the parsed child orders when the task succeeds.
	 */
	private ArrayList<OrderBigBean> waitPayBeanList = new ArrayList<OrderBigBean>();

	private String coupon_price;
	private SharedPreferences pref_coupon;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_order_item_details);
		initData();
		initView();
	}

	/**
	 * The intent must carry the bean, or the getters below hit null; the discount and dispatch fee
	 * must be numeric text, because Float.parseFloat throws on null or invalid input.
	 */
	private void initData() {
		mContext = this;
		bean = (OrderBigBean) getIntent().getSerializableExtra( "historyOrderBean");
		Log.i("lee", "HistoryOrderItemDetailsActivity->" + bean);
		pref_coupon = App.getContext().getSharedPreferences("coupon_price", Context.MODE_PRIVATE);
		coupon_price=bean.getDiscount_money();
		daicaiFees = Float.parseFloat((bean.getDispatch_fee()));
		mOrderId=bean.getId();
	}

	private void initView() {
		initTitle("历史详情");
		action_right.setVisibility(View.GONE);
		tv_histoty_order_details_orderstate = (TextView) findViewById(R.id.tv_histoty_order_details_orderstate);
		tv_histoty_order_details_time = (TextView) findViewById(R.id.tv_histoty_order_details_time);// 送达时间
		ilv_histoty_order_details_list = (InnerListView) findViewById(R.id.ilv_histoty_order_details_list);
		tv_histoty_order_details_daicaifee_price = (TextView) findViewById(R.id.tv_histoty_order_details_daicaifee_price);
		tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
		tv_histoty_order_details_vegetable_name = (TextView) findViewById(R.id.tv_histoty_order_details_vegetable_name);
		tv_histoty_order_details_total_money = (TextView) findViewById(R.id.tv_histoty_order_details_total_money);
		sv_histoty_order_details = (ScrollView) findViewById(R.id.sv_histoty_order_details);
		relativelTakerInfo= (RelativeLayout) findViewById(R.id.relativel_histoty_order_details_taker_info);
		tvTakerName= (TextView) findViewById(R.id.tv_histoty_order_details_taker_name);
		ivTakerPhone= (ImageView) findViewById(R.id.iv_histoty_order_details_taker_phone);

		//判断已取消
		if (bean.getStatus().equals("09")
				&& bean.getDispatch_status().equals("00")) {
			tv_histoty_order_details_orderstate
					.setText("订单状态：已取消");
		} else {
			tv_histoty_order_details_orderstate
					.setText("订单状态：已完成");
		}
		//所有商品的总金额
		tv_histoty_order_details_total_money
				.setText("¥"+ChrisLeeUtils.formatMoney(Float.valueOf(bean.getAll_money())));
		//优惠券的金额
		tv_coupon_price.setText("-¥"+ChrisLeeUtils.formatMoney((Float.parseFloat(coupon_price))));

		tv_histoty_order_details_daicaifee_price.setText("¥"+ChrisLeeUtils.formatMoney((daicaiFees)));
		ilv_histoty_order_details_list.setParentScrollView(sv_histoty_order_details);
		adapter = new WaitPaySmallOrderAdapter(mContext);
		ilv_histoty_order_details_list.setAdapter(adapter);
		// Started after the adapter is attached, so onPostExecute can refresh it with the child
		// orders.
		new GetChildOrderListByParentIdTask().execute();
	}
	/**
	 * <e> 获取orderList</e>
	 */
	private class GetChildOrderListByParentIdTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs the network call off the UI thread and passes the raw JSON text, or null, to
			// onPostExecute.
			String data = HttpData.getChildOrderListByParent(mOrderId);
			return data;
		}

		/**
		 * 运行在UI线程中，在doInBackground()执行之前
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * 使用在doInBackground 得到的结果处理操作UI。 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response is ignored silently, and JSON parse errors are only printed
			// to the log.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					// Only error_code "SUCCESS" fills the screen; any other code toasts error_msg
					// if one is present.
					if (errorCode.equals("SUCCESS")) {
						waitPayBeanList = new OrderBigBean().parse(jsonObject.optString("modelList"));

						// Sums amount times sale price over every item of every child order,
						// skipping items with either field empty; for example 3 × 2.5 adds 7.5.
						// The amount must be integer text for Integer.valueOf.
						float totalCaiMoney = 0;
						if (waitPayBeanList != null
								&& waitPayBeanList.size() > 0) {
							adapter.refreshUi(waitPayBeanList);
							for (int i = 0; i < waitPayBeanList.size(); i++) {
								OrderBigBean bean = waitPayBeanList.get(i);


								for (int j = 0; j < bean.getSmallLists().size(); j++) {
									Log.i("tag",
											waitPayBeanList.get(i)
													.getSmallLists().size()
													+ "-----size"
													+ "----"
													+ waitPayBeanList.get(i)
													.getSmallLists().get(j).getSale_price()
													+ "--"
													+ waitPayBeanList.get(i)
													.getSmallLists().get(j).getAmount());
									String saleprice = waitPayBeanList.get(i).getSmallLists().get(j).getSale_price();
									String amount = waitPayBeanList.get(i).getSmallLists().get(j).getAmount();
									if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(saleprice)) {
										float price = Integer.valueOf(
												amount).intValue()
												* Float.valueOf(saleprice);
										totalCaiMoney = totalCaiMoney + price;
									}
								}
							}
							// The first child's dispatch rule is split on "|". For "09:00|today
							// 11:00" the second part has a space, so its second word is taken,
							// giving "送达时间：09:00-11:00". Without "|" only the first part is shown,
							// and with no rule the time view is left as it was.
							String orderTime = waitPayBeanList.get(0).getDispatch_rule();
							if (!TextUtils.isEmpty(orderTime)) {
								String[] tmpTimes = orderTime.split("\\|");
								if (tmpTimes.length > 1) {
									String[] subTimes = tmpTimes[1].trim().split(" ");
									if (subTimes.length > 1) {
										tv_histoty_order_details_time.setText("送达时间：" + tmpTimes[0].trim() + "-" + tmpTimes[1].trim().split(" ")[1]);
									} else {
										tv_histoty_order_details_time.setText("送达时间：" + tmpTimes[0].trim() + "-" + tmpTimes[1].trim());
									}
								} else {
									tv_histoty_order_details_time.setText("送达时间：" + tmpTimes[0].trim());
								}
								tv_histoty_order_details_time.setVisibility(View.VISIBLE);
							}
							// Courier details come only from the first child order: no name hides
							// the whole block, and a name without a phone hides just the call
							// icon.
							final String dispatchName = waitPayBeanList.get(0).getDispatch_name();
							final String dispatchPhone = waitPayBeanList.get(0).getDispatch_no();

							if(TextUtils.isEmpty(dispatchName)){
								relativelTakerInfo.setVisibility(View.GONE);
							}else{
								relativelTakerInfo.setVisibility(View.VISIBLE);
								Log.i("tag",dispatchName+"-------");
								tvTakerName.setText(dispatchName);
								if(TextUtils.isEmpty(dispatchPhone)){
									ivTakerPhone.setVisibility(View.GONE);
								} else {
									ivTakerPhone.setVisibility(View.VISIBLE);
									ivTakerPhone.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// ACTION_CALL dials at once without showing the
											// dialer, which on Android needs the CALL_PHONE
											// permission.
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dispatchPhone));
											mContext.startActivity(intent);
										}
									});
								}
							}

							// Counts dish entries across all child orders and skips null or empty
							// lists, so 2 children with 3 and 2 items show "2个摊位    5种菜品".
							int num = 0;
							for (OrderBigBean bigBean : waitPayBeanList) {
								if(bigBean.getSmallLists() != null && bigBean.getSmallLists().size() >0){
									int size = bigBean.getSmallLists().size();
									num += size;
								}
							}
							tv_histoty_order_details_vegetable_name
									.setText(waitPayBeanList.size()+"个摊位"+"    "+num+"种菜品");


						}
					} else {
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						if (!TextUtils.isEmpty(errorMsg)) {
							Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


	}
}
