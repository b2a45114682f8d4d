/*
 * Activity whose only job is to show a login prompt dialog without a title: confirming starts
 * LoginActivity with extra flag 3 and closes this screen, cancelling just closes it.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.view.CommonDialog;

public class ReceiveShowDialog extends BaseActivity {

	private CommonDialog commondialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_showdialog);
		if (commondialog == null) {
			// The dialog is built once per activity instance, and both buttons finish the activity
			// as well as dismissing the dialog, so nothing is left behind it.
			commondialog = new CommonDialog(this, R.style.common_ios_dialog);
			commondialog.setTitleUnEnable();
			commondialog.setConfirmBtnText("去登录");
			commondialog.setCancelBtnText("取消");
			View.OnClickListener confirmClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(ReceiveShowDialog.this, LoginActivity.class);
					in.putExtra("flag", 3);
					ReceiveShowDialog.this.startActivity(in);
					commondialog.dismiss();
					finish();
				}
			};
			View.OnClickListener cancelListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					commondialog.dismiss();
				}
			};
			commondialog.setConfirmBtnListener(confirmClickListener);
			commondialog.setCancelBtnListener(cancelListener);
			commondialog.setTitle("未登录，是否登录?");
		}
		commondialog.show();
	}
}
