/*
 * Binds a list of order records to rows of an order list, choosing for each order which action
 * buttons to show and what they say from its order type, delivery mode and status text. A tap on
 * the row body or on the main button reads that button's current label and opens the matching
 * screen (pay, pick up, confirm receipt, evaluate), or starts a background request to delete the
 * order. The secondary button starts a background remove request. Both background tasks report
 * success through the static callback field, which the hosting screen must set before a request
 * returns so it can reload the list.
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
import com.calnerix.vegetablemarket.orders.activity.JudgeActivity;
import com.calnerix.vegetablemarket.orders.activity.PickupSelfAcitivity;
import com.calnerix.vegetablemarket.orders.activity.WaitPayActivity;
import com.calnerix.vegetablemarket.primary.bean.NewOrderBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitPingAdapter extends BaseAdapter {


	/**
	 * The list's host implements this callback to learn that a delete or remove request returned
	 * error_code SUCCESS; both async tasks call its single method from onPostExecute on the UI
	 * thread.
	 */
	public interface WaitMOneyDeleteOrRemoveOrderOK{
		void WaitMOneyDeleteOrRemoveOK();
	}

	/**
	 * Static, so every adapter instance shares it; it has to be assigned before any delete or
	 * remove request comes back with SUCCESS.
	 */
	public static WaitMOneyDeleteOrRemoveOrderOK waitMOneyDeleteOrRemoveOrderOK;
	/**
	 * Held by reference, not copied, so clearing or adding in refreshUi also changes the list the
	 * caller passed in.
	 */
	private List<NewOrderBean> mList;
	private Context mContext;
	/**
	 * Set to the current position at the start of each getView call and compared with it before
	 * binding.
	 */
	private int passIndex;
	private LayoutInflater inflater;
	protected DisplayImageOptions imageOptions;

	public WaitPingAdapter(Context context, List<NewOrderBean> allOrderBeans) {
		this.mContext = context;
		this.mList = allOrderBeans;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every row image uses these options: the default dish picture stands in for an empty or
		// failed URI, images are cached in memory and on disk, and RGB_565 uses half the per-pixel
		// memory of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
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
		// The row position doubles as the id; the adapter keeps no separate stable ids.
		return position;
	}

	/**
	 * Replaces the shown orders when isClear is true and appends otherwise; a null or empty list
	 * only clears or leaves things as they are, and the view is redrawn every time. Example: 10
	 * shown orders plus a page of 5 with isClear false gives 15 rows.
	 */
	public void refreshUi(List<NewOrderBean> allOrderBeans, boolean isClear) {
		if (isClear) {
			mList.clear();
		}
		if (allOrderBeans != null && allOrderBeans.size() > 0) {
			mList.addAll(allOrderBeans);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		passIndex = position;
		ViewHolder viewHolder = null;
		// View-holder recycling: child views are inflated and looked up only when no recycled row
		// is supplied; otherwise the holder stored in the row's tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.unfinished_order_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.my_order_item_state =	(TextView) convertView.findViewById(R.id.my_order_item_state);
			viewHolder.my_order_item_id = (TextView) convertView.findViewById(R.id.my_order_item_id);
			viewHolder.my_order_item_peisong = (TextView) convertView
					.findViewById(R.id.my_order_item_peisong);
			viewHolder.my_order_item_date =	(TextView) convertView.findViewById(R.id.my_order_item_date);
			viewHolder.my_order_item_time =	(TextView) convertView.findViewById(R.id.my_order_item_time);
			viewHolder.unfinished_order_detail_rl =	(RelativeLayout) convertView.findViewById(R.id.unfinished_order_detail_rl);

			viewHolder.my_order_item_img =	(ImageView) convertView.findViewById(R.id.my_order_item_img);
			viewHolder.my_order_item_market = (TextView) convertView.findViewById(R.id.my_order_item_market);
			viewHolder.my_order_item_count = (TextView) convertView.findViewById(R.id.my_order_item_count);
			viewHolder.my_order_item_phone = (TextView) convertView.findViewById(R.id.my_order_item_phone);
			viewHolder.my_order_item_send_time = (TextView) convertView.findViewById(R.id.my_order_item_send_time);
			viewHolder.my_order_item_money =(TextView) convertView.findViewById(R.id.my_order_item_money);
			viewHolder.my_order_item_cancel = (Button) convertView.findViewById(R.id.my_order_item_cancel);
			viewHolder.my_order_item_pay = (Button) convertView.findViewById(R.id.my_order_item_pay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NewOrderBean newOrderBean = mList.get(position);
		if (passIndex == position) {

			viewHolder.my_order_item_id.setText(newOrderBean.getCode());
			// The total is the order's all_money, cast to float and formatted through formatMoney.
			viewHolder.my_order_item_money.setText("合计：¥"
					+ ChrisLeeUtils
							.formatMoney((float) newOrderBean.getAll_money()));
			viewHolder.my_order_item_market.setText(newOrderBean.getMarket_name());
			viewHolder.my_order_item_peisong.setText(newOrderBean.getPeiSongStatus());
			Log.i("allOrder", "--allOrder,adapter,PeiSongStatus="+newOrderBean.getPeiSongStatus());
			// Self-pickup orders hide the phone and delivery-time fields; delivery orders show
			// them and fill in the time window below.
			if("自提".equals(newOrderBean.getPeiSongStatus())){
				viewHolder.my_order_item_count.setText(newOrderBean
						.getSeller_count()
						+ "位摊主  "
						+ newOrderBean.getProduct_type_count() + "种菜品");
				viewHolder.my_order_item_phone.setVisibility(View.GONE);
				viewHolder.my_order_item_send_time.setVisibility(View.GONE);
			}else if("配送".equals(newOrderBean.getPeiSongStatus())){
				viewHolder.my_order_item_count.setText(newOrderBean
						.getSeller_count()
						+ "位摊主  "
						+ newOrderBean.getProduct_type_count() + "种菜品");
				viewHolder.my_order_item_phone.setVisibility(View.VISIBLE);
				viewHolder.my_order_item_send_time.setVisibility(View.VISIBLE);
				
				// dispatch_rule holds a start and an end separated by '|'; when the end part
				// contains a space, only the token after the first space is kept. Example:
				// "09:00|Tue 11:00" splits into "09:00" and "Tue 11:00", the end splits into
				// ["Tue","11:00"], and the label becomes "09:00-11:00". Without a '|' the whole
				// trimmed rule is shown.
				String orderTime = newOrderBean.getDispatch_rule();
				if (!TextUtils.isEmpty(orderTime)) {
					String[] tmpTimes = orderTime
							.split("\\|");
					if (tmpTimes.length > 1) {
						String[] subTimes = tmpTimes[1]
								.trim().split(" ");
						if (subTimes.length > 1) {
							viewHolder.my_order_item_send_time
									.setText(tmpTimes[0]
											.trim()
											+ "-"
											+ tmpTimes[1]
													.trim()
													.split(" ")[1]);
						} else {
							viewHolder.my_order_item_send_time
									.setText(tmpTimes[0]
											.trim()
											+ "-"
											+ tmpTimes[1].trim());
						}
					} else {
						viewHolder.my_order_item_send_time
								.setText(tmpTimes[0].trim());
					}
					viewHolder.my_order_item_send_time.setVisibility(View.VISIBLE);
				}
			}
			// The order type picks the buttons: 1 shows cancel and pay, 2 pick up, 3 confirm
			// receipt and 4 evaluate, the last three with cancel hidden. An empty type hides both
			// buttons, and any other value changes neither button.
			String orderType = newOrderBean.getOrderType();
			if(TextUtils.isEmpty(orderType)){
				viewHolder.my_order_item_cancel.setVisibility(View.GONE);
				viewHolder.my_order_item_pay.setVisibility(View.GONE);
			}
			if ("1".equals(orderType)) {
				viewHolder.my_order_item_cancel.setVisibility(View.VISIBLE);
				viewHolder.my_order_item_pay.setVisibility(View.VISIBLE);
				viewHolder.my_order_item_cancel.setText("取消订单");
				viewHolder.my_order_item_pay.setText("付款");
			} else if("2".equals(orderType)){
				viewHolder.my_order_item_pay.setVisibility(View.VISIBLE);
				viewHolder.my_order_item_pay.setText("取货");
				viewHolder.my_order_item_cancel.setVisibility(View.GONE);
			}else if("3".equals(orderType)){
				viewHolder.my_order_item_pay.setVisibility(View.VISIBLE);
				viewHolder.my_order_item_pay.setText("确认收货");
				viewHolder.my_order_item_cancel.setVisibility(View.GONE);
			}else if("4".equals(orderType)){
				viewHolder.my_order_item_pay.setVisibility(View.VISIBLE);
				viewHolder.my_order_item_pay.setText("评价");
				viewHolder.my_order_item_cancel.setVisibility(View.GONE);
			}
			viewHolder.my_order_item_state.setText(newOrderBean.getRightShow());

			// A completed transaction turns the main button's label into delete order, whatever
			// label the type gave it; its visibility stays as the type branch set it, so with an
			// empty type the button stays hidden.
			if("交易完成".equals(newOrderBean.getRightShow())){
				viewHolder.my_order_item_cancel.setVisibility(View.GONE);
				viewHolder.my_order_item_pay.setText("删除订单");
			}

			// The cover list is used only when pictures is empty: its first comma-separated URL,
			// or the whole string if it has no comma. A non-empty pictures value passes a null
			// URI, which shows the default image set through showImageForEmptyUri.
			if (TextUtils.isEmpty(newOrderBean.getPictures())) {
				if (newOrderBean.getCover_pictures().contains(",")) {
					String[] split_pics = newOrderBean.getCover_pictures()
							.split(",");
					ImageLoader.getInstance().displayImage(split_pics[0],
							viewHolder.my_order_item_img, imageOptions);

				} else {
					ImageLoader.getInstance().displayImage(
							newOrderBean.getCover_pictures(),
							viewHolder.my_order_item_img, imageOptions);

				}

			} else {
				ImageLoader.getInstance().displayImage(null,
						viewHolder.my_order_item_img, imageOptions);
			}
			}
		// A final copy, so the listeners can read the holder's button text when the click happens.
		final ViewHolder holder = viewHolder;
		// A tap on the row body branches on the main button's label set above, so labels and click
		// targets have to change together; a delete-order label does nothing here.
		viewHolder.unfinished_order_detail_rl
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String payText = holder.my_order_item_pay.getText()
								.toString();
						Intent in = new Intent();
						// takePhone travels on this shared intent, which only the pay and
						// confirm-receipt branches start; the pickup and evaluate branches build
						// their own intents.
						in.putExtra("takePhone",newOrderBean.getDispatch_no());
						if (payText.equals("付款")) {
							in.putExtra("orderId", newOrderBean.getId());
							in.putExtra("allMoney", newOrderBean.getAll_money());
							in.putExtra("discount_money", newOrderBean.getDiscount_money());
							in.putExtra("dispash_fee",newOrderBean.getDispatch_fee());
							in.setClass(mContext, WaitPayActivity.class);
							in.putExtra("orderState","待付款");
							mContext.startActivity(in);
						} else if(payText.equals("取货")) {
							newOrderBean.getParent_id();
							Intent quhuoIntent = new Intent(mContext, PickupSelfAcitivity.class);
							// The pickup screen receives the order's id under the key parentid.
							quhuoIntent.putExtra("parentid",newOrderBean.getId());
							mContext.startActivity(quhuoIntent);
						}else if(payText.equals("确认收货")) {
							in.putExtra("orderId", newOrderBean.getId());
							in.putExtra("allMoney", newOrderBean.getAll_money());
							in.putExtra("disId", newOrderBean.getDispatch_id());
							in.putExtra("disName", newOrderBean.getDispatch_name());
							in.putExtra("discount_money", newOrderBean.getDiscount_money());
							in.putExtra("dispash_fee",newOrderBean.getDispatch_fee());
							in.putExtra("takePhone",newOrderBean.getDispatch_no());
							in.setClass(mContext, ConfirmReceiptActivity.class);
							mContext.startActivity(in);
						}else if(payText.equals("评价")) {
							// From the row body, evaluate opens JudgeActivity with the courier
							// phone; the main button's evaluate branch opens EvaluateActivity
							// instead.
							Intent intent1 = new Intent(mContext,JudgeActivity.class);
							intent1.putExtra("orderId",newOrderBean.getId());
							intent1.putExtra("disptuid",newOrderBean.getDispatch_id());
							intent1.putExtra("takerPhone",newOrderBean.getDispatch_no());
							mContext.startActivity(intent1);
						}

					}
				});
		// The same label-driven dispatch as the row body, plus a delete-order branch that runs the
		// delete task.
		viewHolder.my_order_item_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String payText = holder.my_order_item_pay.getText()
						.toString();
				Intent in = new Intent();
				in.putExtra("takePhone",newOrderBean.getDispatch_no());
				if (payText.equals("付款")) {
					in.putExtra("orderId", newOrderBean.getId());
					// Here allMoney is sent as a String, while the row-body path sends the raw
					// value, so the pay screen's reader must handle either type depending on what
					// was tapped.
					in.putExtra("allMoney", newOrderBean.getAll_money()+"");
					in.putExtra("discount_money", newOrderBean.getDiscount_money());
					in.putExtra("dispash_fee",newOrderBean.getDispatch_fee());
					in.setClass(mContext, WaitPayActivity.class);
					in.putExtra("orderState","待付款");
					mContext.startActivity(in);
				} else if(payText.equals("取货")) {
					newOrderBean.getParent_id();
					Intent quhuoIntent = new Intent(mContext, PickupSelfAcitivity.class);
					quhuoIntent.putExtra("parentid",newOrderBean.getId());
					mContext.startActivity(quhuoIntent);
				}else if(payText.equals("确认收货")) {
					in.putExtra("orderId", newOrderBean.getId());
					in.putExtra("allMoney", newOrderBean.getAll_money());
					in.putExtra("disId", newOrderBean.getDispatch_id());
					in.putExtra("disName", newOrderBean.getDispatch_name());
					in.putExtra("discount_money", newOrderBean.getDiscount_money());
					in.putExtra("dispash_fee",newOrderBean.getDispatch_fee());
					in.putExtra("takePhone",newOrderBean.getDispatch_no());
					in.setClass(mContext, ConfirmReceiptActivity.class);
					mContext.startActivity(in);
				}else if(payText.equals("评价")) {
					Intent intent_judge = new Intent();
					intent_judge.setClass(mContext,EvaluateActivity.class);
					intent_judge.putExtra("orderId",newOrderBean.getId());
					intent_judge.putExtra("disptuid",newOrderBean.getDispatch_id());
					mContext.startActivity(intent_judge);
				}else if(payText.equals("删除订单")){
				// Runs the delete request off the UI thread; the adapter's list is not changed
				// here, and on success the host reloads it through the callback.
				new DeleteOrderAsyncTask().execute(newOrderBean.getId());
			}

			}
		});
		// The secondary button is visible only for order type 1, where it cancels the order
		// through the remove request.
		viewHolder.my_order_item_cancel
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("allOrder",
						"--adapter,remove,newOrderBean.getId()="
								+ newOrderBean.getId() + ",user_id="
								+ UserInfo.getInstance().getUserId());
				Toast.makeText(mContext, "取消你吐下丝呗", Toast.LENGTH_SHORT).show();
				new RemoveOrderAsyncTask()
						.execute(newOrderBean.getId());

			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of each inflated row so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView my_order_item_state,		
		my_order_item_id, my_order_item_peisong, my_order_item_date,
				my_order_item_time, my_order_item_market, my_order_item_count,
				my_order_item_money, my_order_item_send_time, my_order_item_phone;
		private Button my_order_item_cancel,
				my_order_item_pay;

		private ImageView my_order_item_img;
		private RelativeLayout unfinished_order_detail_rl;

	}

	/**
	 * Sends the delete request in the background with the current user id and the order id passed
	 * as the single execute argument.
	 */
	class DeleteOrderAsyncTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String order_id=params[0];
			String reuslt=HttpData.deleteOrder(UserInfo.getInstance().getUserId(),order_id
			);
			return reuslt;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("allOrder", "--all,delete,result="+result);
			// An empty response counts as a network failure. A parsed response succeeds only when
			// error_code is exactly SUCCESS; otherwise its error_msg is shown. Unparseable JSON
			// falls back to the network message.
			if(TextUtils.isEmpty(result)){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,"error_code","");
					String error_msg = JSONUtils.getString(jsonObject,"error_msg","");
					if(errorCode.equals("SUCCESS")) {
						waitMOneyDeleteOrRemoveOrderOK.WaitMOneyDeleteOrRemoveOK();
					}else{
						Toast.makeText(mContext,error_msg,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * Follows the same flow as DeleteOrderAsyncTask but calls the remove endpoint; success goes
	 * through the same callback, so the host cannot tell the two apart.
	 */
	class RemoveOrderAsyncTask extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("allOrder", "--all,delete,result=" + result);
			if (TextUtils.isEmpty(result)) {
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.net_exception), 0).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					if (errorCode.equals("SUCCESS")) {
						waitMOneyDeleteOrRemoveOrderOK.WaitMOneyDeleteOrRemoveOK();
					} else {
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Expects exactly one argument, the order id; calling execute with none would throw on
			// params[0].
			String order_id = params[0];
			String result = HttpData.removeOrder(UserInfo.getInstance()
					.getUserId(),order_id);

			return result;
		}

	}
}
