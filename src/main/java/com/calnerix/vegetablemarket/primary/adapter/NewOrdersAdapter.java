/*
 * Binds order beans to list rows and routes each row's clicks to order screens or to delete and
 * cancel requests. getView fills each row with the order code, total, market, delivery mode,
 * delivery window and cover picture, then labels two buttons from the order type and the status
 * text. Row clicks are routed by the displayed status text and pay-button clicks by the button
 * label; both start an activity with order fields as intent extras. Delete and cancel go through a
 * confirmation dialog from initBackDialog, which starts a background HTTP task; a "SUCCESS" reply
 * fires the static DeleteOrRemoveOrderOK callback so the owner can reload. refreshUi replaces or
 * appends rows.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.EvaluateActivity;
import com.calnerix.vegetablemarket.orders.activity.ConfirmReceiptActivity;
import com.calnerix.vegetablemarket.orders.activity.PickupSelfAcitivity;
import com.calnerix.vegetablemarket.orders.activity.WaitPayActivity;
import com.calnerix.vegetablemarket.primary.bean.NewOrderBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrdersAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list object itself, so the clear and addAll in refreshUi also change the
	 * list the caller passed in.
	 */
	private List<NewOrderBean> mList;
	private static final String TAG = "NewOrdersAdapter";
	private LayoutInflater inflater;
	/**
	 * Holds the most recently built confirmation dialog. initBackDialog replaces it on each delete
	 * or cancel click, and the confirm and cancel listeners dismiss whatever instance the field
	 * holds at that moment.
	 */
	private CommonDialog changeAddressDialog;
    private String ACTION_TEST_ADDRESS = "test,test,test,test";
    /**
     * Static, so one listener is shared by every instance of this adapter; both background tasks
     * call it after a successful reply, and while it is null nobody is notified.
     */
    public static DeleteOrRemoveOrderOK deleteOrRemoveOrderOK;
    /**
     * 图片默认显示
     */
    protected DisplayImageOptions imageOptions;
    
	public NewOrdersAdapter(Context context, List<NewOrderBean> mlist) {
		this.mContext = context;
		this.mList = mlist;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// An empty URI or a failed load shows caipindefault. Images are cached in memory and on
		// disk, downscaled by an integer sample factor, and decoded as RGB_565, which uses two
		// bytes per pixel instead of four for ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids are not stable across refreshUi calls that clear
		// or reorder the list.
		return position;
	}

	/**
	 * With isClear true the list is emptied first. A null or empty list adds nothing, but
	 * notifyDataSetChanged still runs, so refreshUi(null, true) blanks the view. For example, 10
	 * rows plus refreshUi(pageOf5, false) gives 15 rows.
	 */
	public void refreshUi(List<NewOrderBean> list, boolean isClear) {
		if (isClear == true) {
			mList.clear();
		}
		if (null != list && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	private int passIndex;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Set from position on every call, just before the comparison below, which gates all the
		// field binding in this method.
		passIndex = position;
		final ViewHolder holder;
		// A new row is inflated and its child views are looked up once, then stored in the tag; a
		// recycled row reuses the stored holder instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.unfinished_order_item,
					parent, false);
			holder = new ViewHolder();
			holder.my_order_item_state = (TextView) convertView
					.findViewById(R.id.my_order_item_state);
			holder.my_order_item_id = (TextView) convertView
					.findViewById(R.id.my_order_item_id);
			holder.my_order_item_peisong = (TextView) convertView
					.findViewById(R.id.my_order_item_peisong);
			holder.my_order_item_date = (TextView) convertView
					.findViewById(R.id.my_order_item_date);
			holder.my_order_item_time = (TextView) convertView
					.findViewById(R.id.my_order_item_time);
			holder.unfinished_order_detail_rl = (RelativeLayout) convertView
					.findViewById(R.id.unfinished_order_detail_rl);
			holder.my_order_item_img = (ImageView) convertView
					.findViewById(R.id.my_order_item_img);
			holder.my_order_item_market = (TextView) convertView
					.findViewById(R.id.my_order_item_market);
			holder.my_order_item_count = (TextView) convertView
					.findViewById(R.id.my_order_item_count);
			holder.my_order_item_phone = (TextView) convertView
					.findViewById(R.id.my_order_item_phone);
			holder.my_order_item_send_time = (TextView) convertView
					.findViewById(R.id.my_order_item_send_time);
			holder.my_order_item_money = (TextView) convertView
					.findViewById(R.id.my_order_item_money);
			holder.my_order_item_cancel = (Button) convertView
					.findViewById(R.id.my_order_item_cancel);
			holder.my_order_item_pay = (Button) convertView
					.findViewById(R.id.my_order_item_pay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners below capture this final bean, so each click acts on the order that was
		// bound when the row was last drawn.
		final NewOrderBean newOrderBean = mList.get(position);

		if (passIndex == position) {
			// 订单号
			holder.my_order_item_id.setText(newOrderBean.getCode());
			// 合计
			holder.my_order_item_money
					.setText("合计：¥"
							+ ChrisLeeUtils.formatMoney(Float
									.valueOf((float) newOrderBean
											.getAll_money())));
			// Logs the raw all_money next to the same float-cast, formatted value that the total
			// text uses.
			Log.i("allOrder", "--allOrder,adapter,all_money="+newOrderBean.getAll_money()+",mm="+ChrisLeeUtils.formatMoney(Float
									.valueOf((float) newOrderBean
											.getAll_money())));
			// 市场名称
			holder.my_order_item_market.setText(newOrderBean.getMarket_name());

			holder.my_order_item_peisong.setText(newOrderBean
					.getPeiSongStatus());
			Log.i("allOrder", "--allOrder,adapter,PeiSongStatus="+newOrderBean
					.getPeiSongStatus());
			// Self-pickup shows the seller and product-type counts, for example "2位摊主   5种菜品", and
			// hides both the phone and the delivery-window views.
			if ("自提".equals(newOrderBean.getPeiSongStatus())) {
				// 数量
				holder.my_order_item_count.setText(newOrderBean
						.getSeller_count()
						+ "位摊主   "
						+ newOrderBean.getProduct_type_count() + "种菜品");
				holder.my_order_item_phone.setVisibility(View.GONE);
				holder.my_order_item_send_time.setVisibility(View.GONE);
			}
			else if ("配送".equals(newOrderBean.getPeiSongStatus())) {
				// 数量
				holder.my_order_item_count.setText(newOrderBean
						.getSeller_count()
						+ "位摊主   "
						+ newOrderBean.getProduct_type_count() + "种菜品");
				
				// 联系电话
				holder.my_order_item_phone.setVisibility(View.GONE);
				// For delivery the phone stays hidden and the delivery-window view is shown. If
				// dispatch_rule is empty the view stays visible but blank.
				holder.my_order_item_send_time.setVisibility(View.VISIBLE);
				 
				// Cleared first so that a recycled row does not keep the previous order's window
				// when this order's dispatch_rule is empty.
				holder.my_order_item_send_time.setText("");
				String orderTime = newOrderBean.getDispatch_rule();
				LogUtils.e("result", TAG, "--orderTime="+orderTime);
				
				if (!TextUtils.isEmpty(orderTime)) {
					// The bar is escaped because split takes a regex. "09:00 | Sat 11:00" splits
					// into "09:00" and "Sat 11:00"; the second part has a space, so its second
					// word is used and the text becomes "09:00-11:00". "09:00|11:00" also gives
					// "09:00-11:00", and a rule with no bar is shown unchanged.
					String[] tmpTimes = orderTime.split("\\|");
					if (tmpTimes.length > 1) {
						String[] subTimes = tmpTimes[1].trim().split(" ");
						if (subTimes.length > 1) {
							holder.my_order_item_send_time.setText(tmpTimes[0].trim()+"-"+tmpTimes[1].trim().split(" ")[1]);
						}
						else {
							holder.my_order_item_send_time.setText(tmpTimes[0].trim()+"-"+tmpTimes[1].trim());
						}
					}
					else {
						holder.my_order_item_send_time.setText(orderTime);
					}
					 
					holder.my_order_item_send_time.setVisibility(View.VISIBLE);
				}
			}
			
			// 判断订单类型
			String orderType = newOrderBean.getOrderType();
			// Button layout by order type: empty hides both buttons; "1" shows cancel and pay; "2"
			// shows only pickup; "3" shows only confirm receipt; "4" shows only evaluate. Any
			// other value leaves both buttons as they were in the reused row.
			if (TextUtils.isEmpty(orderType)) {
				holder.my_order_item_cancel.setVisibility(View.GONE);
				holder.my_order_item_pay.setVisibility(View.GONE);
			}
			if ("1".equals(orderType)) {
				holder.my_order_item_cancel.setVisibility(View.VISIBLE);
				holder.my_order_item_pay.setVisibility(View.VISIBLE);
				holder.my_order_item_cancel.setText("取消订单");
				holder.my_order_item_pay.setText("付款");
			} else if ("2".equals(orderType)) {
				holder.my_order_item_pay.setVisibility(View.VISIBLE);
				holder.my_order_item_pay.setText("取货");
				holder.my_order_item_cancel.setVisibility(View.GONE);
			} else if ("3".equals(orderType)) {

				holder.my_order_item_pay.setVisibility(View.VISIBLE);
				holder.my_order_item_pay.setText("确认收货");
				holder.my_order_item_cancel.setVisibility(View.GONE);

			} else if ("4".equals(orderType)) {
				holder.my_order_item_pay.setVisibility(View.VISIBLE);
				holder.my_order_item_pay.setText("评价");
				holder.my_order_item_cancel.setVisibility(View.GONE);
			}
			// 显示状态
			holder.my_order_item_state.setText(newOrderBean.getRightShow());
			
			//已完成
			if ("交易完成".equals(newOrderBean.getRightShow())) {
				// A completed trade overrides the order-type layout above: cancel is hidden and
				// the single button becomes delete order, whatever orderType says.
				holder.my_order_item_cancel.setVisibility(View.GONE);
				holder.my_order_item_pay.setVisibility(View.VISIBLE);
				holder.my_order_item_pay.setText("删除订单");
			}

			// Logs the raw comma-separated picture field before one URL is picked from it.
			Log.e(TAG, "newOrderBean.getCover_pictures()=="
					+ newOrderBean.getCover_pictures());

			// Only the first entry of a comma-separated picture list is loaded. When the field is
			// empty the default picture is shown instead.
			if (!TextUtils.isEmpty(newOrderBean.getCover_pictures())) {
				if (newOrderBean.getCover_pictures().contains(",")) {
					ImageLoader.getInstance().displayImage(
							newOrderBean.getCover_pictures().split(",")[0],
							holder.my_order_item_img, imageOptions);
				} else {
					ImageLoader.getInstance().displayImage(
							newOrderBean.getCover_pictures(),
							holder.my_order_item_img, imageOptions);
				}
			} else {
				ImageLoader.getInstance().displayImage(null,
						holder.my_order_item_img, imageOptions);
			}
		}

		// Routes by the text in the status view, not by bean fields, so these branch strings must
		// match the values that getRightShow puts into that view.
		holder.unfinished_order_detail_rl
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						String my_order_item_pay = holder.my_order_item_pay.getText().toString();
						
						String orderStateText = holder.my_order_item_state.getText().toString();
						
						// Unpaid orders open the payment screen with orderState fixed to "待付款".
						// Money values are passed as strings by appending "".
						if (orderStateText.equals("待付款")) {// 未付款
							Intent in = new Intent();
							in.putExtra("takePhone", newOrderBean.getDispatch_no());
							in.putExtra("orderId", newOrderBean.getId());
							in.putExtra("allMoney", newOrderBean.getAll_money()+"");
							in.putExtra("discount_money", newOrderBean.getDiscount_money()+"");
							in.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
							in.putExtra("orderState", "待付款");
							in.putExtra("peisongStatus", newOrderBean.getPeiSongStatus());
							in.setClass(mContext, WaitPayActivity.class);
							in.putExtra("remark",
									newOrderBean.getRemark());
							mContext.startActivity(in);
							
						} else if (orderStateText.equals("待取货")) {// 待提货
							// The parent id is read but not used; the extra keyed parentid carries
							// getId().
							newOrderBean.getParent_id();
							Intent quhuoIntent = new Intent(mContext,
									PickupSelfAcitivity.class);// 我已经付款到取货页面；
							quhuoIntent.putExtra("takePhone", newOrderBean.getDispatch_no());
							quhuoIntent
									.putExtra("parentid", newOrderBean.getId());
							quhuoIntent.putExtra("remark",
									newOrderBean.getRemark());
							mContext.startActivity(quhuoIntent);

						} else if (orderStateText.equals("已送达")|| orderStateText.equals("已取货")) { 
							Intent in_confirm = new Intent();
							in_confirm.putExtra("orderId", newOrderBean.getId());
							in_confirm.putExtra("allMoney", newOrderBean.getAll_money()+"");
							in_confirm.putExtra("disId", newOrderBean.getDispatch_id());
							in_confirm.putExtra("disName", newOrderBean.getDispatch_name());
							in_confirm.putExtra("discount_money", newOrderBean.getDiscount_money()+"");
							in_confirm.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
							in_confirm.putExtra("takePhone", newOrderBean.getDispatch_no());
							in_confirm.setClass(mContext, ConfirmReceiptActivity.class);
							in_confirm.putExtra("remark", newOrderBean.getRemark());
							mContext.startActivity(in_confirm);
						} else if (orderStateText.equals("待评价")) {// 待评价
							
							Intent intent_judge = new Intent();
							intent_judge.setClass(mContext, EvaluateActivity.class);
							intent_judge.putExtra("orderId", newOrderBean.getId());
							intent_judge.putExtra("disptuid", newOrderBean.getDispatch_id());
							intent_judge.putExtra("remark", newOrderBean.getRemark());
							mContext.startActivity(intent_judge);
						} else {// 待接单或者待配送
							Intent in_wait = new Intent(mContext,
									WaitPayActivity.class);
							in_wait.putExtra("orderId", newOrderBean.getId());
							in_wait.putExtra("allMoney", newOrderBean.getAll_money()+"");
							in_wait.putExtra("daicai_price", newOrderBean.getDispatch_fee());
							in_wait.putExtra("orderState", orderStateText);
							in_wait.putExtra("discount_money", newOrderBean.getDiscount_money()+"");
							in_wait.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
							in_wait.putExtra("takePhone", newOrderBean.getDispatch_no());
							in_wait.putExtra("takerName",newOrderBean.getDispatch_name());
							in_wait.putExtra("peisongStatus", newOrderBean.getPeiSongStatus());
							mContext.startActivity(in_wait);
						}
						
						 
					}
				});
		// The pay listener is only attached when the button is visible at this point, that is,
		// after the order-type and completed-trade rules above have set it.
		if (holder.my_order_item_pay.getVisibility() == View.VISIBLE) {
			holder.my_order_item_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Routes by the button label set during binding, so each branch string must
					// match a label assigned above.
					String orderType = holder.my_order_item_pay.getText().toString();
					if (orderType.equals("付款")) {// 未付款
						Intent in_money = new Intent();
						in_money.putExtra("takePhone", newOrderBean.getDispatch_no());
						in_money.putExtra("orderId", newOrderBean.getId());
						in_money.setClass(mContext, WaitPayActivity.class);
						Log.i("pay", "---adapter,All_money()-"
								+ newOrderBean.getAll_money());
						in_money.putExtra("allMoney", newOrderBean.getAll_money()+"");
						in_money.putExtra("discount_money", newOrderBean.getDiscount_money()+"");
						in_money.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
						in_money.putExtra("orderState", "待付款");
						in_money.putExtra("peisongStatus",newOrderBean.getPeiSongStatus());
						in_money.putExtra("remark",newOrderBean.getRemark());
						mContext.startActivity(in_money);
					} else if (orderType.equals("取货")) {// 待提货
						newOrderBean.getParent_id();
						// Unlike the row-click pickup path, this intent carries no takePhone
						// extra.
						Intent quhuoIntent = new Intent(mContext,
								PickupSelfAcitivity.class);// 我已经付款到取货页面；
						quhuoIntent
								.putExtra("parentid", newOrderBean.getId());
						quhuoIntent.putExtra("remark",
								newOrderBean.getRemark());
						mContext.startActivity(quhuoIntent);
					}
					else if (orderType.equals("确认收货")) {
						Intent in_confirm = new Intent();
						in_confirm.setClass(mContext, ConfirmReceiptActivity.class);
						in_confirm.putExtra("takePhone", newOrderBean.getDispatch_no());
						in_confirm.putExtra("orderId", newOrderBean.getId());
						in_confirm.putExtra("allMoney", newOrderBean.getAll_money()+"");
						in_confirm.putExtra("disId", newOrderBean.getDispatch_id());
						in_confirm.putExtra("disName", newOrderBean.getDispatch_name());
						in_confirm.putExtra("discount_money", newOrderBean.getDiscount_money()+"");
						in_confirm.putExtra("dispash_fee", newOrderBean.getDispatch_fee());
						in_confirm.putExtra("remark",newOrderBean.getRemark());
						mContext.startActivity(in_confirm);
					} 
					else if (orderType.equals("评价")) {// 待评价
						
						Intent intent_judge = new Intent();
						intent_judge.setClass(mContext, EvaluateActivity.class);
						intent_judge.putExtra("orderId",newOrderBean.getId());
						intent_judge.putExtra("disptuid", newOrderBean.getDispatch_id());
						intent_judge.putExtra("remark",newOrderBean.getRemark());
						mContext.startActivity(intent_judge);
					}
					else if (orderType.equals("删除订单")) {//交易完成
						// The confirm-button text passed here also selects which request
						// initBackDialog's confirm listener sends.
						initBackDialog("删除订单", "确定删除该订单吗", newOrderBean);
						changeAddressDialog.show();
					}	
				}
			});
		}
		
		// 处理取消订单
		holder.my_order_item_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the order id and the current user id before the cancel confirmation opens.
				Log.i("allOrder", "--adapter,remove,newOrderBean.getId()=" + newOrderBean.getId()+",user_id="+UserInfo.getInstance().getUserId());
				initBackDialog("取消订单", "确定取消该订单吗", newOrderBean);
				changeAddressDialog.show();
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child-view references so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView my_order_item_state; 
		private TextView my_order_item_id; 
		private TextView my_order_item_peisong; 
		private TextView my_order_item_date; 
		private TextView my_order_item_time; 
		private RelativeLayout unfinished_order_detail_rl;
		private ImageView my_order_item_img; 
		private TextView my_order_item_market; 
		private TextView my_order_item_count; 
		private TextView my_order_item_phone; 
		private TextView my_order_item_send_time; 
		private TextView my_order_item_money; 
		private Button my_order_item_cancel;
		private Button my_order_item_pay;

	}

	/**
	 * 创建删除或取消订单的确认对话框
	 * 
	 * @param confirmBtnText 确认按钮文字，决定执行删除还是取消
	 * @param title
	 * @param newOrderBean
	 */
	private void initBackDialog(final String confirmBtnText, String title,
			final NewOrderBean newOrderBean) {
		// A fresh dialog is built on every call and overwrites the field, so only the latest
		// dialog is reachable from it.
		changeAddressDialog = new CommonDialog(mContext, R.style.common_ios_dialog);
		changeAddressDialog.setConfirmBtnText(confirmBtnText);
		changeAddressDialog.setCancelBtnText("取消");
		changeAddressDialog.setTitleUnEnable();
		changeAddressDialog.setTitle(title);// 标题

		OnClickListener confirmClickListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Delete and cancel are chosen by the confirm text; any other text only dismisses
				// the dialog.
				if (confirmBtnText.equals("删除订单")) {
					new DeleteOrderAsyncTask().execute(newOrderBean.getId());
				}
				else if (confirmBtnText.equals("取消订单")) {
					new RemoveOrderAsyncTask().execute(newOrderBean.getId());
				}
				// Dismissal happens right after the task starts, without waiting for the server
				// reply.
				changeAddressDialog.dismiss();
			}
		};

		OnClickListener cancelListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeAddressDialog.dismiss();
			}
		};

		changeAddressDialog.setConfirmBtnListener(confirmClickListener);
		changeAddressDialog.setCancelBtnListener(cancelListener);

	}

	/**
	 * Sends the delete request off the main thread. An empty reply is shown as a network error,
	 * "SUCCESS" fires the shared callback, any other code shows error_msg, and unparsable JSON is
	 * logged and shown as a network error.
	 */
	class DeleteOrderAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// params[0] must be the order id; the user id is read from the UserInfo singleton when
			// the task runs on the worker thread.
			String order_id = params[0];
			return HttpData.deleteOrder(UserInfo.getInstance().getUserId(),
					order_id);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so it can show toasts and call the shared callback.
			super.onPostExecute(result);
			Log.i("allOrder", "--all,delete,result="+result);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// "" is passed as the fallback for both keys, and only an exact "SUCCESS" code
					// counts as success; any other code shows error_msg as a toast.
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					String error_msg = JSONUtils.getString(jsonObject, "error_msg","");
					if (errorCode.equals("SUCCESS")) {
						if (deleteOrRemoveOrderOK != null) {
							deleteOrRemoveOrderOK.deleteOrRemoveOK();
						}
					} else {
						Toast.makeText(mContext, error_msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
	/**
	 * Handles the reply the same way as the delete task, but sends the cancel request through
	 * HttpData.removeOrder.
	 */
	class RemoveOrderAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// The order id comes from the single execute argument; the user id is read from
			// UserInfo on the worker thread.
			String order_id = params[0];
			return HttpData.removeOrder(UserInfo.getInstance().getUserId(),
					order_id);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread once the request returns; a blank result and unparsable JSON
			// both show the network-exception text.
			super.onPostExecute(result);
			Log.i("allOrder", "--all,delete,result="+result);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					String error_msg = JSONUtils.getString(jsonObject, "error_msg","");
					// Success notifies the shared callback and shows no toast; other codes show
					// error_msg.
					if (errorCode.equals("SUCCESS")) {
						if (deleteOrRemoveOrderOK != null) {
							deleteOrRemoveOrderOK.deleteOrRemoveOK();
						}
					} else {
						Toast.makeText(mContext, error_msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
	
	// 删除或取消订单成功后的回调
	public interface DeleteOrRemoveOrderOK {
		/**
		 * Called with no arguments after either request succeeds, so the implementer must reload
		 * the order list itself.
		 */
		void deleteOrRemoveOK();
	}
}
