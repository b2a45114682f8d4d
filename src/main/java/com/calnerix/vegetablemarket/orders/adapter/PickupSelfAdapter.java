/*
 * Lists orders as rows, each showing a seller name, a code, a nested list of the order's products,
 * a confirm button and a call button. The confirm button is active only for orders whose dispatch
 * status is "00" and status "01". Clicking it runs UpdateOrderTask, which on success raises the
 * hosting activity's picked count, sets the order's dispatch status to "02" and redraws, so that
 * row then shows a disabled 已收货 button. targetBean carries the clicked order from the listener
 * into the task's constructor.
 */
package com.calnerix.vegetablemarket.orders.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.orders.activity.PickupSelfAcitivity;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class PickupSelfAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list itself, not a copy; refreshUi clears and refills it in place.
	 */
	private List<OrderBigBean> mList;
	private LayoutInflater mInflater;
	private int passIndex;
	private Handler viewHandler;
	private OrderBigBean targetBean;
	
	public PickupSelfAdapter(Context context, List<OrderBigBean> list) {
		super();
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderBigBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//刷新UI
	public void refreshUi(List<OrderBigBean> list){
		// If list is the same object as mList, this clear empties it before addAll, and the
		// adapter ends up with no rows.
		mList.clear();
		if(list!=null&&list.size()>0){
			mList.addAll(list);
		}
		
		notifyDataSetChanged();
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		passIndex = position;
		ViewHolder view;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_order_pickself, null);
			view.sellerNameTextView = (TextView) convertView
					.findViewById(R.id.name_tv);
			view.codeTextView = (TextView) convertView.findViewById(R.id.code_tv);
			view.comfirmBtn = (Button) convertView
					.findViewById(R.id.confirm_bn);
			view.phone_iv = (Button) convertView
					.findViewById(R.id.phone_iv);
			view.lv = (ListView) convertView
					.findViewById(R.id.caipin_lv);
			convertView.setTag(view);
		} else { 
			view = (ViewHolder) convertView.getTag();
		}

		if (position ==passIndex) {
			final OrderBigBean bean = mList.get(position);
			view.sellerNameTextView.setText(bean.getTanweiName());
			view.codeTextView.setText(bean.getOffline_password());
			
			// Both statuses must be non-null here, since equals is called on them.
			if(bean.getDispatch_status().equals("00")
					&&bean.getStatus().equals("01")){
				view.comfirmBtn.setText("确认收货");
				view.comfirmBtn.setEnabled(true);
				
				view.comfirmBtn.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.bg_red_all_radiu));
				view.comfirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// targetBean holds only the most recently clicked order; each task keeps
						// its own reference to the order, taken when it is created.
						targetBean = bean;
						// targetBean must be set before the task is built, because the task's
						// field initializer reads it in the constructor.
						new UpdateOrderTask().execute(bean.getId());
					}
				});
			}else{
				view.comfirmBtn.setText("已收货");
				view.comfirmBtn.setEnabled(false);
				view.comfirmBtn.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.bg_gray_all_radiu));
			}
			
			// A fresh product adapter is made on every bind, so the nested list always shows this
			// row's order.
			SmallOrderContentAdapter adapter = new SmallOrderContentAdapter(mContext, bean.getSmallLists());
			view.lv.setAdapter(adapter);
			view.phone_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
					// permission; the number is the order's work_no.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getWork_no()));
					mContext.startActivity(intent);


				}
			});
			
		}
		return convertView;
	}
	class ViewHolder{
		TextView sellerNameTextView;
		TextView codeTextView;
		TextView type;
		TextView stall;
		TextView picked;
		Button comfirmBtn;
		Button phone_iv;
		ListView lv;
	}
	
	//确认收货
	private class UpdateOrderTask extends AsyncTask<String, String, String>{

		private final OrderBigBean orderBean = targetBean;

		public UpdateOrderTask() {}

		@Override
		protected String doInBackground(String... arg0) {
			String result = HttpData.sureOrder(arg0[0], "03", "02");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null && !result.isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
						Toast.makeText(mContext, "收货成功!", Toast.LENGTH_SHORT).show();
						// The cast requires mContext to be a PickupSelfAcitivity; any other
						// context throws ClassCastException here.
						Integer pickedNum = ((PickupSelfAcitivity)mContext).getPickedNum();
						
						pickedNum ++;
						((PickupSelfAcitivity)mContext).setPickedNum(pickedNum);
						// Changing the bean held in mList is what updates the row: on redraw the
						// "00" test fails, and the button shows 已收货 and is disabled.
						orderBean.setDispatch_status("02");
						PickupSelfAdapter.this.notifyDataSetChanged();
						
					}else{
						String error = JSONUtils.getString(jsonObject, "error_msg", "");
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
