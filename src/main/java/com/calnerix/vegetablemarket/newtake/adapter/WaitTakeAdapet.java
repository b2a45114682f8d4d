/*
 * Adapter for DaiquParentBean rows that caches child views in a holder, like the send-list
 * adapter, and also wires two actions on every row. The confirm button opens a full-screen
 * confirmation dialog built by showDialog, and tapping the detail area starts
 * NewTakeOrderDetailsActivity from mContext. refreshUi replaces the list contents in place and
 * asks the view to redraw.
 */
package com.calnerix.vegetablemarket.newtake.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.newtake.activity.NewTakeOrderDetailsActivity;
import com.calnerix.vegetablemarket.take.bean.DaiquParentBean;

import java.util.List;

public class WaitTakeAdapet extends BaseAdapter {

	private List<DaiquParentBean> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the most recent dialog from showDialog; its button listeners read this field at click
	 * time.
	 */
	private Dialog receiveDialog;
	
	public WaitTakeAdapet(List<DaiquParentBean> list, Context context) {
		this.mList = list;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Fixed at five rows, independent of mList.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		// Position maps straight into mList, and getItemId returns the position itself.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void refreshUi(List<DaiquParentBean> list) {
		mList.clear();
		// Null or empty input leaves the list cleared, and notifyDataSetChanged then redraws.
		if(list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_new_takehome_wait_take, null);
			holder = new ViewHolder();
			holder.tvDis = (TextView) convertView.findViewById(R.id.tv_dis);
			holder.tvDisTake = (TextView) convertView.findViewById(R.id.tv_dis_take);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvTakeAddress = (TextView) convertView.findViewById(R.id.tv_takehome_address);
			holder.tvSendAddress = (TextView) convertView.findViewById(R.id.tv_takehome_address_send);
			holder.tvTakeOrderTime = (TextView) convertView.findViewById(R.id.tv_take_order_time);
			holder.tvTakeSendTime = (TextView) convertView.findViewById(R.id.tv_send_order_time);
			holder.tvBeizhu = (TextView) convertView.findViewById(R.id.tv_takehome_beizhu);
			holder.btnSure = (Button) convertView.findViewById(R.id.btn_sure_receive);
			holder.tv_take_home_order_time = (TextView) convertView.findViewById(R.id.tv_take_home_order_time);
			holder.ll_detatil = (LinearLayout) convertView.findViewById(R.id.ll_detatil);
			holder.rl_order_time = (RelativeLayout) convertView.findViewById(R.id.rl_order_time);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set on every getView call, not only at inflation, so a recycled row gets
		// fresh ones; neither listener uses position, so every row behaves the same.
		holder.btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		holder.ll_detatil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No FLAG_ACTIVITY_NEW_TASK is added, so mContext has to be an Activity for this
				// start to work.
				mContext.startActivity(new Intent(mContext,NewTakeOrderDetailsActivity.class));
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView tvDis;
		TextView tvDisTake;
		TextView tvPrice;
		TextView tvTakeAddress;
		TextView tvSendAddress;
		TextView tvTakeOrderTime;
		TextView tvTakeSendTime;
		TextView tvBeizhu;
		Button btnSure;
		TextView tv_take_home_order_time;
		LinearLayout ll_detatil;
		RelativeLayout rl_order_time;
	}
	
	private void showDialog() {
		// A fresh dialog is built per call from the same layout as the order-detail screen's
		// pickup dialog, but with its own title and text.
		receiveDialog = new Dialog(mContext, R.style.dialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_takehome_take, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		Button btnDialogSure = (Button) view.findViewById(R.id.btn_take_sure);
		Button btnDialogCancle = (Button) view
				.findViewById(R.id.btn_take_cancle);

		tvTitle.setText("接单");
		tvContent.setText("确认接单？");
		// Both buttons only dismiss the dialog; they differ in nothing but the view they sit on.
		btnDialogSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The isShowing check makes a tap after dismissal do nothing.
				if (receiveDialog.isShowing()) {
					receiveDialog.dismiss();
				}
			}
		});
		btnDialogCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (receiveDialog.isShowing()) {
					receiveDialog.dismiss();
				}
			}
		});

		receiveDialog.setCanceledOnTouchOutside(true);
		receiveDialog.setContentView(view);
		Window win = receiveDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Window stretched to the full screen in both directions.
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		receiveDialog.show();
	}
	
	
}
