/*
 * Shows an order detail layout with a confirm button that opens a full-screen confirmation dialog
 * and a back button that finishes the activity. onCreate inflates the layout and calls the
 * no-argument findViewById helper, which binds the text views and list and registers this activity
 * as click listener for the buttons. onClick routes both dialog buttons to dismissing takeDialog,
 * so confirming does nothing beyond closing it.
 */
package com.calnerix.vegetablemarket.newtake.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewBaseActivity;
import com.calnerix.vegetablemarket.view.ExpandedListView;

public class NewTakeOrderDetailsActivity extends NewBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_home_order_detail);
		// Calls the private no-argument overload below, not the framework's findViewById(int).
		findViewById();
	}

	private TextView tvBuyerName;
	private ImageView tvBuyerCall;
	private TextView tvOrderNumber;
	private TextView tvOrderShortNumber;
	private TextView tvPrice;
	private TextView tvRemark;
	private TextView tvSendAddress;
	private TextView tvTakeAddress;
	private TextView tvTakeTime;
	private TextView tvSendTime;
	private Button btnSure;
	private Dialog takeDialog;
	private ExpandedListView expandedlv;

	private void findViewById() {
		tvBuyerName = (TextView) findViewById(R.id.tv_buyer_name);
		tvBuyerCall = (ImageView) findViewById(R.id.iv_buyer_call);
		tvOrderNumber = (TextView) findViewById(R.id.tv_takehome_order_detail_odrdernumber);
		tvOrderShortNumber = (TextView) findViewById(R.id.tv_takehome_order_detail_short_number);
		tvPrice = (TextView) findViewById(R.id.tv_takehome_order_detail_price);
		tvRemark = (TextView) findViewById(R.id.tv_takehome_order_detail_beizhu_send);
		tvSendAddress = (TextView) findViewById(R.id.tv_takehome_order_detail_address_send);
		tvTakeAddress = (TextView) findViewById(R.id.tv_takehome_order_detail_take_address);
		tvTakeTime = (TextView) findViewById(R.id.tv_take_order_detail_time_send);
		tvSendTime = (TextView) findViewById(R.id.tv_send_order_detail_time_send);
		btnSure = (Button) findViewById(R.id.btn_sure_take);
		expandedlv = (ExpandedListView) findViewById(R.id.expandedlv_take_order_explist);

		// Passing this requires the activity to be a View.OnClickListener, which it gets through
		// NewBaseActivity since this class declares no interface itself.
		btnSure.setOnClickListener(this);
		findViewById(R.id.ib_take_detail_back).setOnClickListener(this);

	}

	private void showDialog() {
		// A new Dialog is built on each call and stored in takeDialog, replacing any earlier
		// reference.
		takeDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_takehome_take, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		Button btnDialogSure = (Button) view.findViewById(R.id.btn_take_sure);
		Button btnDialogCancle = (Button) view
				.findViewById(R.id.btn_take_cancle);

		tvTitle.setText("取货");
		tvContent.setText("确认取货？");
		// The dialog buttons report to this activity's onClick, where their ids are handled
		// alongside the screen's own buttons.
		btnDialogSure.setOnClickListener(this);
		btnDialogCancle.setOnClickListener(this);

		takeDialog.setCanceledOnTouchOutside(true);
		takeDialog.setContentView(view);
		Window win = takeDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// MATCH_PARENT on both axes makes the dialog window cover the whole screen.
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		takeDialog.show();
	}

	@Override
	public void onClick(View v) {
		// NewBaseActivity's onClick runs first, then this screen's ids are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_take_detail_back:
			finish();
			break;
		case R.id.btn_sure_take:
			showDialog();
			break;
		case R.id.btn_take_cancle:
			// takeDialog is set only by showDialog, and these two ids exist only inside that
			// dialog, so the field is assigned whenever these cases are reached.
			if (takeDialog.isShowing()) {
				takeDialog.dismiss();
			}
			break;
		case R.id.btn_take_sure:
			if (takeDialog.isShowing()) {
				takeDialog.dismiss();
			}
			break;

		}
	}

}
