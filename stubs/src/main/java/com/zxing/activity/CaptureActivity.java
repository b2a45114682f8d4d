/*
 * Stand-in for the zxing barcode scanner screen (com.zxing.activity.CaptureActivity): the camera
 * scanner library is not available here. This plain screen reads no camera: it says so, and takes
 * the scanned text in a field instead. Its button hands the text on as the scanner does (a stall's
 * pay code, to PersonPayActivity under "result"); cancel returns RESULT_CANCELED with no extras.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.personpay.PersonPayActivity;

/**
 * The scan screen: a message that no scanner is available, the field of the scanned text
 * (android.R.id.edit), its button (android.R.id.button1) and a cancel button.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller gets no result: a scan is handed on to PersonPayActivity.
		setResult(RESULT_CANCELED);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);

		TextView message = new TextView(this);
		message.setText("扫码不可用：请输入扫描到的内容");
		message.setGravity(Gravity.CENTER);
		root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		final EditText scanned = new EditText(this);
		scanned.setId(android.R.id.edit);
		root.addView(scanned, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button scan = new Button(this);
		scan.setId(android.R.id.button1);
		scan.setText("确定");
		scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CaptureActivity.this, PersonPayActivity.class).putExtra("result",
						scanned.getText().toString()));
				finish();
			}
		});
		root.addView(scan, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}
}
