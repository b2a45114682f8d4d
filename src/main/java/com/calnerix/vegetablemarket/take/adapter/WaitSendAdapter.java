/*
 * Binds a list of orders awaiting delivery to rows that show a masked consignee, the address, a
 * row number and a delivery time window, and lets the courier open the order's details or confirm
 * its delivery. Rows arrive through setData, and getView fills each recycled row through a Holder.
 * The confirm button stores the row's order id in the shared id field and then shows a dialog that
 * is built once and reused. The dialog's confirm starts UpdateOrderTask with that id and the
 * current user. On a SUCCESS reply the dialog closes and callBackInterface.waitSendOk() runs.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.take.activity.SendOrderDetailsActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitSendAdapter extends BaseAdapter {
	/**
	 * Order id of the row whose confirm button was pressed last. The dialog's confirm listener
	 * reads it at click time, so it must be set before sureSendDialog() shows the dialog.
	 */
	private String id;
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<OrderBigBean> list;
	private int passIndex;
	/**
	 * Built on the first confirm and reused after that. UpdateOrderTask dismisses it only after a
	 * successful update.
	 */
	private CommonDialog commondialog;
	/**
	 * May be null. It is checked before waitSendOk() is called.
	 */
	private  WaitSendCallBackInterface callBackInterface;
	public WaitSendAdapter(Context mContext,WaitSendCallBackInterface callBackInterface) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		// The list starts empty, so getCount returns 0 until setData adds rows.
		list = new ArrayList<OrderBigBean>();
		this.callBackInterface=callBackInterface;
	}

	@Override
	public int getCount() {
		  Log.i("tag",list.size()+"代送");
		return list.size();
	}

	@Override
	public OrderBigBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are replaced (isClear) or appended, then the view is refreshed; a null or empty list
	 * with isClear leaves no rows.
	 */
	public void setData(List<OrderBigBean> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		passIndex = position;
		final Holder holder;
		// A recycled row already carries its Holder as its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_wait_send_take, null);
			holder.sure = (Button) convertView.findViewById(R.id.button_sure);
			holder.name_and_phone_send = (TextView) convertView
					.findViewById(R.id.name_and_phone_send);
			holder.next_rl = (RelativeLayout) convertView
					.findViewById(R.id.next_rl);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.serial_number = (TextView) convertView
					.findViewById(R.id.serial_number);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {
			final OrderBigBean bean = getItem(position);
			// The consignee is masked to its first character plus "*", so a name starting with L
			// shows as "L*", then four spaces, then the mobile. With no address or an empty
			// consignee, both texts are cleared so a recycled row shows none of its old data.
			if (bean.getAddressBean() != null
					&& !TextUtils.isEmpty(bean.getAddressBean().getConsignee())) {
				holder.name_and_phone_send.setText(bean.getAddressBean()
						.getConsignee().substring(0, 1)
						+ "*"
						+ "    "
						+ bean.getAddressBean().getMobile());
				Log.i("tag",
						bean.getAddressBean().getConsignee().substring(0, 1)
								+ "*" + "    "
								+ bean.getAddressBean().getMobile());
				holder.address.setText(bean.getAddressBean().getPcc());
				Log.i("tag", bean.getAddressBean().getPcc() + bean.getAddressBean().getAddress());
			} else {
				holder.name_and_phone_send.setText("");
				holder.address.setText("");
			}
			// Numbering is 1-based: position 0 shows 序号1.
			holder.serial_number.setText("序号" + (position + 1));
			// dispatch_rule: "<start date> <start time>|<end date> <end time>"
			if (!TextUtils.isEmpty(bean.getDispatch_rule())) {
				String s = bean.getDispatch_rule().trim();
				// The rule is split at '|' into a start part and an end part, and the time is the
				// text after the space in each part. For example, "A 09:00|B 11:00" gives
				// 送达时间：09:00-11:00. With fewer than two parts, the time text is left unchanged.
				String[] split = s.split("\\|");
				if (split.length > 1) {
					// time is one field shared by all rows, so it is reset here before each row's
					// label is built.
					time="送达时间：";
					String today=null;
					String daisong=null;
					String[] daisong_time=new String[2];
					String[] today_time=new String[2];
					if(!TextUtils.isEmpty(split[0])){
					today = split[0];
					 today_time = today.trim().split(" ");
					}
					if(!TextUtils.isEmpty(split[1])){
					daisong = split[1];
					 daisong_time = daisong.trim().split(" ");
					}
					if (today_time.length > 1) {
						Log.i("111", "===today,daisong,time"+time);
					    holder.time.setText("送达时间："+today_time[1]);
						time="送达时间："+today_time[1];
						
					}
					if (daisong_time.length > 1) {
						time = time+"-"+daisong_time[1];
					    holder.time.setText(time);
					}
				

				}
			}

			if (passIndex == position) {
				holder.sure
						.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.bg_green_conner));
				holder.name_and_phone_send.setTextColor(mContext.getResources()
						.getColor(R.color.green_take));
				holder.next_rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Extras are added only when the order has an address. The time extra is
						// read from the row's TextView at click time, so it carries the label last
						// set on that row.
						Intent intent = new Intent(mContext,
								SendOrderDetailsActivity.class);
						if (bean.getAddressBean() != null) {
							intent.putExtra("id", bean.getId());
							if (!TextUtils.isEmpty(bean.getAddressBean()
									.getConsignee())) {
								intent.putExtra("name", bean.getAddressBean()
										.getConsignee().substring(0, 1)
										+ "*");
							}
							intent.putExtra("phone", bean.getAddressBean()
									.getMobile());
							intent.putExtra("time", holder.time.getText()
									.toString());
							intent.putExtra("address", bean.getAddressBean()
									.getPcc());
						}
						mContext.startActivity(intent);

					}
				});
				holder.sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						StatService.onEvent(mContext, "sure_WaitSendAdapter",
								"确认送达_带菜端待送", 1);
						// The id is kept in a field because the dialog and its listeners are built
						// once and read it later.
						id = bean.getId();
						sureSendDialog();
					}
				});

			}
		} catch (Exception e) {
			// A failure while binding is only printed, and the row is returned with whatever was
			// set before the failure.
			e.printStackTrace();
		}
		return convertView;
	}

	class Holder {
		Button sure;
		TextView name_and_phone_send;
		RelativeLayout next_rl;
		TextView time;
		TextView address;
		TextView serial_number;
	}

	/**
	 * Sends the delivery update off the UI thread. The params must come in this order: order id,
	 * dispatch state, status, dispatcher id and dispatcher name, as passed by the dialog's confirm
	 * listener.
	 */
	private class UpdateOrderTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			String disSta = params[1];
			String status = params[2];
			String disId = params[3];
			String dispatchName = params[4];
			return HttpData.userExpUpdateOrder(id, disSta, status, disId,
					dispatchName);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null, empty or non-JSON reply changes nothing on screen and leaves the dialog
			// open. Any error_code other than SUCCESS shows error_msg in a toast.
			if (null != result && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS")) {
						Toast.makeText(mContext, "已经确认送达", Toast.LENGTH_SHORT).show();
						commondialog.dismiss();
						if(callBackInterface!=null){
							callBackInterface.waitSendOk();
						}
					} else {
						String error = JSONUtils.getString(jsonObject,
								"error_msg", "");
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 确认配送的dialog
	 */
	private void sureSendDialog() {
		// The dialog and both listeners are created only on the first call. Later calls just show
		// the dialog again.
		if (commondialog == null) {
			commondialog = new CommonDialog(mContext, R.style.common_ios_dialog);
			commondialog.setTitleUnEnable();
			commondialog.setConfirmBtnText("确认");
			commondialog.setCancelBtnText("取消");
			View.OnClickListener confirmClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					Log.i("222", "==daisong=id" + id + "===userId="
							+ UserInfo.getInstance().getUserId() + "===realname="+UserInfo.getInstance().getRealName() );
					// The fixed codes "03" and "01" are sent as the dispatch state and status,
					// together with the current user's id and real name.
					new UpdateOrderTask().execute(id, "03", "01", UserInfo
							.getInstance().getUserId(), UserInfo.getInstance()
							.getRealName());

				}
			};
			View.OnClickListener cancelListener = new View.OnClickListener() {
				public void onClick(View v) {
					commondialog.dismiss();
				}
			};
			commondialog.setConfirmBtnListener(confirmClickListener);
			commondialog.setCancelBtnListener(cancelListener);
			commondialog.setTitle("确认已送达该菜品吗?");
		}
		commondialog.show();
	}

	public interface WaitSendCallBackInterface {
		void waitSendOk();
	}

	/**
	 * Delivery time label built in getView. It holds the label of the row that was bound most
	 * recently.
	 */
	private String time="";
}
