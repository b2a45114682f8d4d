/*
 * Shows one order at a time from a market so a courier can page to the next order and confirm
 * taking it. onCreate reads the market id and order count from the Intent. It starts a quota
 * request and, through initView, a request for page 0. Each background task writes its reply into
 * the activity's fields and views on the UI thread. Accepting runs a quota check, a confirmation
 * dialog, an update request, then a fresh quota request whose reply opens the success dialog, with
 * the order id, pageNo, count and isFirstIn tying these steps together.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.take.adapter.ReceiveOrderAdapter;
import com.calnerix.vegetablemarket.take.bean.JieDanCaipinBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveOrderActivity extends BaseTakeActivity {
	private static final String TAG = "ReceiveOrderActivity";
	private Button next_btn, receive_btn;
	private TextView weightTextView, addressTextView, sendTimeTextView,
			countTextView;
	private LayoutInflater inflater;
	/**
	 * Rebuilt on every accept tap; closed either by its cancel button or after the server reports
	 * a successful accept.
	 */
	private Dialog dialogReceive;
	private Dialog dialogSuccess;
	private Dialog dialogFail;
	/**
	 * Sent as the first argument of every page request, so all paging stays within one market.
	 */
	private String marketId;
	private String id;// 订单ID
	private String dispatchStatus;
	private String status;
	private String dispatchRule;
	/**
	 * Handed to ReceiveOrderAdapter once in initView; each loaded order reaches the grid through
	 * adapter.refreshUi as a fresh list.
	 */
	private List<JieDanCaipinBean> beans = new ArrayList<JieDanCaipinBean>();
	private ReceiveOrderAdapter adapter;
	private GridView gv;
	private int pageNo = 0;// 获取订单的默认页数
	/**
	 * Decremented after each successful accept; when it equals 1, tapping next shows a toast but
	 * still requests the following page.
	 */
	private int orderNum;
	private int count;// 用户剩余可接单数
	private boolean isFirstIn = true;// 第一次进入不弹出提示框
	private TextView dateTextView, dayTextView;
	private int number = 0;
	private TextView dispatchFeeTextView;
	private static final int NO_ORDERS = 4 << 10;// 没有订单

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiveorder_take);
		Intent intent = getIntent();
		marketId = intent.getStringExtra("marketid");
		// The "orderNum" extra must be decimal integer text, since Integer.valueOf throws on null
		// or anything else.
		orderNum = Integer.valueOf(intent.getStringExtra("orderNum"));
		// 此处获取用户剩余可接单数
		new GetIsOkOrderTask().execute(UserInfo.getInstance().getUserId());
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
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initTitle("接单中...");
		weightTextView = (TextView) findViewById(R.id.weight_tv);
		addressTextView = (TextView) findViewById(R.id.address_tv);
		sendTimeTextView = (TextView) findViewById(R.id.time_tv);
		dispatchFeeTextView = (TextView) findViewById(R.id.dispatch_fee);
		dateTextView = (TextView) findViewById(R.id.date);
		dayTextView = (TextView) findViewById(R.id.day);// 明天或者今天
		next_btn = (Button) findViewById(R.id.next_btn);
		receive_btn = (Button) findViewById(R.id.receive_btn);
		gv = (GridView) findViewById(R.id.vegetables_gridview);
		adapter = new ReceiveOrderAdapter(this, beans);
		// The grid and every TextView are bound before the page-0 request below starts, because
		// its onPostExecute writes straight into them.
		gv.setAdapter(adapter);
		next_btn.setOnClickListener(this);
		receive_btn.setOnClickListener(this);
		// 获取订单
		new GetOneOrderTask().execute(marketId, String.valueOf(pageNo));
	}

	/**
	 * 接单成功
	 */
	public void showSuccessDialog() {
		// The dialog and countTextView are created once and reused; later calls only rewrite the
		// text, because count changes after every accepted order.
		if (dialogSuccess == null) {
			dialogSuccess = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_receive_order_success, null);
			view.findViewById(R.id.again).setOnClickListener(this);
			countTextView = (TextView) view.findViewById(R.id.count);
			// For example, count 3 gives "您还可以再抢3单".
			countTextView.setText("您还可以再抢" + count + "单");
			view.findViewById(R.id.rest).setOnClickListener(this);
			dialogSuccess.setCanceledOnTouchOutside(true);
			dialogSuccess.setContentView(view);
			Window win = dialogSuccess.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
		} else {
			countTextView.setText("您还可以再抢" + count + "单");
		}
		Log.i(TAG, "---->count,dialog=" + count);
		dialogSuccess.show();
	}

	/**
	 * 接单失败
	 */
	public void showFailDialog() {
		if (dialogFail == null) {
			dialogFail = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_receive_order_fail, null);
			view.findViewById(R.id.receive_order_fail_show)
					.setOnClickListener(this);
			view.findViewById(R.id.receive_order_fail_back)
					.setOnClickListener(this);
			dialogFail.setCanceledOnTouchOutside(true);
			dialogFail.setContentView(view);
			Window win = dialogFail.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
		}
		dialogFail.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next_btn:
			// Next advances pageNo even at the last order; GetOneOrderTask wraps back to page 0
			// when a page past 0 returns no success.
			if (orderNum == 1)
				Toast.makeText(this, "暂无下一单", Toast.LENGTH_SHORT).show();
			pageNo = pageNo + 1;
			new GetOneOrderTask().execute(marketId, String.valueOf(pageNo));
			break;
		case R.id.receive_btn:
			// count holds the quota from the last GetIsOkOrderTask reply, already clamped to at
			// least 0.
			if (count <= 0) {
				showMsg("用户接单数已经达到上限");
				return;
			} else {
				showIsReceive();
			}
			break;
		case R.id.receive_order_fail_back:
			if (dialogFail != null) {
				// Acts only while the fail dialog is visible; finish is called first and the
				// dialog dismissed right after.
				if (dialogFail.isShowing()) {
					finish();
					dialogFail.dismiss();
				}
			}
			break;
		case R.id.again:
			
			//关闭抢单对话框
			dialogSuccess.dismiss();
			//获取新的订单信息
			pageNo = pageNo + 1;
			// Fetches the page after the one just accepted, with the same wrap-around as the next
			// button.
			new GetOneOrderTask().execute(marketId, String.valueOf(pageNo));
			
			break;
		case R.id.rest:
			if (dialogSuccess != null) {
				if (dialogSuccess.isShowing()) {
					dialogSuccess.dismiss();
					finish();
				}
			}
			break;
		}
	}

	/**
	 * A new dialog is inflated on each call, so dialogReceive always refers to the latest one.
	 */
	private void showIsReceive() {
		View view = inflater.inflate(R.layout.dialog_take_receive, null);
		dialogReceive = new Dialog(this, R.style.dialog_forget);
		dialogReceive.setContentView(view);

		Button btn_newcart_dialog_cancel = (Button) view
				.findViewById(R.id.btn_newcart_dialog_cancel);
		Button btn_newcart_dialog_confirm = (Button) view
				.findViewById(R.id.btn_newcart_dialog_confirm);
		TextView tv_receive_sendTime = (TextView) view
				.findViewById(R.id.tv_receive_sendTime);
		// Joins the day label and the time range, e.g. "今天" and "09:00-11:00" give
		// "今天09:00-11:00".
		tv_receive_sendTime.setText(new StringBuilder()
				.append(dayTextView.getText().toString())
				.append(sendTimeTextView.getText().toString()).toString());
		btn_newcart_dialog_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Arguments follow UpdateOrderTask's order: order id from the last loaded page,
				// "01" as dispatch status, "01" as status, then the user id and real name. The
				// dialog stays open here and closes only on a SUCCESS reply.
				new UpdateOrderTask().execute(id, "01", "01",
						UserInfo.getInstance().getUserId(), UserInfo
								.getInstance().getRealName());
			}
		});

		btn_newcart_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogReceive.dismiss();

			}
		});
		// Back press leaves it open; only the cancel button or a successful accept closes it.
		dialogReceive.setCancelable(false);
		dialogReceive.show();
	}

	/**
	 * 接单
	 * 
	 */
	private class UpdateOrderTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			String disSta = params[1];
			String sta = params[2];
			String disId = params[3];
			String disName = params[4];
			return HttpData.userExpUpdateOrder(id, disSta, sta, disId, disName);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在抢单...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("change", "====jiedan,update,result=" + result);
			dismissProgressDialog();
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					// The quota is fetched again; isFirstIn is already false by then, so that
					// reply opens the success dialog with the new count.
					if (errorCode.equals("SUCCESS")) {
						Log.i("change", "====jiedan,update,error_code="
								+ errorCode);
						if (dialogReceive.isShowing()) {
							dialogReceive.dismiss();
						}
						// 成功继续接单
						new GetIsOkOrderTask()
								.execute(UserInfo.getInstance().getUserId());
						orderNum -= 1;

					} else {
						// Any other error_code leaves the confirmation dialog open and shows no
						// message.
						JSONUtils.getString(jsonObject, "error_msg", "");
						// 不做任何操作
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null or empty reply is treated as a network failure.
				showMsg(R.string.unstabitily_network);
			}
		}
	}

	/**
	 * 获取单个订单
	 * 
	 * 
	 */
	private class GetOneOrderTask extends AsyncTask<String, String, String> {
		/**
		 * Each task instance starts with time null and fills it from dispatch_rule; a rule without
		 * "|" leaves it null when written to sendTimeTextView.
		 */
		private CharSequence time;

		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			String page = params[1];
			return HttpData.getOneOrder(id, page);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在切换下一单");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			Log.i(TAG, "======jiedan,list,pics" + result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					// Fields are read in turn; a missing ordOrderList makes getJSONArray throw,
					// caught below after the earlier views were already updated.
					if (errorCode.equals("SUCCESS")) {
						dismissProgressDialog();
						String jsonStr = JSONUtils.getString(jsonObject,
								"modelList", "");
						JSONObject object = new JSONObject(jsonStr);
						// 配送地址
						JSONObject addressObject = JSONUtils.getJSONObject(
								object, "orderAddressEntity");
						String pcc = JSONUtils.getString(addressObject, "pcc",
								"");
						addressTextView.setText(pcc);
						// 配送重量
						String weight = JSONUtils
								.getString(object, "weight", "");
						weightTextView.setText(new StringBuilder("总重量")
								.append(weight).append("克").toString());
						// 订单唯一标识
						id = JSONUtils.getString(object, "id", "");
						dispatchStatus = JSONUtils.getString(object,
								"dispatch_status", "");
						status = JSONUtils.getString(object, "status", "");
						dispatchRule = JSONUtils.getString(object,
								"dispatch_rule", "");
						// 可配送时间段
						if (!TextUtils.isEmpty(dispatchRule)) {
							/*
							 * 起止时间以 | 分隔，各取空格后的时刻部分拼成时间段
							 */
							String[] times = dispatchRule.trim().split("\\|");

							// Example: "date 09:00|date 11:00" splits at "|" into two parts, each
							// split at the space, giving time "09:00" and then "09:00-11:00".
							if (times.length > 1) {
								String[] startHours = new String[2];
								String[] endHours = new String[2];
								if (!TextUtils.isEmpty(times[0]))
									startHours = times[0].trim().split(" ");
								if (!TextUtils.isEmpty(times[1]))
									endHours = times[1].trim().split(" ");
								if (startHours.length > 1)
									time = startHours[1];
								if (endHours.length > 1)
									time += ("-" + endHours[1]);
							}
						}
						// Requires dispatch_rule to start with a yyyy-MM-dd date followed by a
						// space. For example, "2016-05-12 09:00|..." gives "05-12", then
						// ["05","12"], shown as "(05月12日)". Any other shape leaves the date
						// empty.
						int dashIndex = dispatchRule.indexOf("-");
						int spaceIndex = dispatchRule.indexOf(" ");
						String[] month_day = dashIndex >= 0 && spaceIndex > dashIndex ? dispatchRule.substring(
								dashIndex + 1,
								spaceIndex).split("-") : new String[0];
						sendTimeTextView.setText(time);
						if (month_day.length > 1)
							dateTextView.setText(new StringBuilder("(")
									.append(month_day[0]).append("月")
									.append(month_day[1]).append("日)").toString());
						else
							dateTextView.setText("");
						// 获取当前的系统时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
						String todayStr = formatter.format(curDate);
						// Matches only today's yyyy-MM-dd text; any other date in the rule, not
						// just tomorrow's, is labelled "明天".
						if (dispatchRule.contains(todayStr))
							dayTextView.setText("今天");
						else
							dayTextView.setText("明天");
						// 配送费
						String dispatchFee = JSONUtils.getString(object,
								"dispatch_fee", "");
						// dispatch_fee is parsed with Float.valueOf before formatting, so it must
						// be numeric text.
						dispatchFeeTextView.setText(new StringBuilder(
								"配送费：")
								.append(ChrisLeeUtils
										.formatMoney(Float.valueOf(dispatchFee)))
								.append("元").toString());
						// 获取菜品数组
						JSONArray jsonArray = object
								.getJSONArray("ordOrderList");
						// An empty ordOrderList skips refreshUi, so the grid keeps its previous
						// contents.
						if (jsonArray.length() > 0) {
							int length = jsonArray.length();
							List<JieDanCaipinBean> list = new ArrayList<JieDanCaipinBean>();
							for (int i = 0; i < length; i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								JieDanCaipinBean bean = new JieDanCaipinBean();
								bean.setAmout(JSONUtils.getString(item,
										"amount", ""));
								bean.setProductName(JSONUtils.getString(item,
										"product_name", ""));
								bean.setUrl(JSONUtils.getString(item,
										"cover_pictures", ""));
								list.add(bean);
							}
							adapter.refreshUi(list);
						}
					} else {
						// On page 0 only the "未查询到数据!" message opens the fail dialog; other errors
						// on page 0 show nothing.
						if (pageNo == 0) {
							String error_msg = JSONUtils.getString(jsonObject,
									"error_msg", "");
							if (error_msg.equals("未查询到数据!")) {
								showFailDialog();
							}
						} else {
							// 第二页如果超出范围直接进入第一页
							pageNo = 0;
							// Past the last page, e.g. three orders on pages 0 to 2 and a request
							// for page 3, pageNo resets to 0 and page 0 is fetched again.
							new GetOneOrderTask().execute(marketId,
									String.valueOf(pageNo));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取用户剩余可接单数
	 * 
	 * 
	 */
	private class GetIsOkOrderTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String uid = params[0];
			return HttpData.getIsOkOrder(uid);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("change", "====jiedan,result" + result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS")) {
						String allcount = JSONUtils.getString(jsonObject,
								"count", "0");
						// count defaults to "0" when the key is absent; negative values are
						// clamped to 0 below.
						count = Integer.valueOf(allcount);
						Log.i(TAG, "---->count=" + count);
						if (count < 0) {
							count = 0;
						}
						// The first reply, started from onCreate, only stores the quota; each
						// later reply follows an accept and opens the success dialog.
						if (!isFirstIn) {
							showSuccessDialog();
						} else
							isFirstIn = false;
					} else {
						// 错误原因
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						// The server's error_msg is shown as it stands.
						showMsg(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
