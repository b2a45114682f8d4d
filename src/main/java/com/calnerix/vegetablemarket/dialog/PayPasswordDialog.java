/*
 * Shows a balance and a six-character password grid in a Dialog, and passes the finished password
 * to a listener set through setListener. onCreate loads the layout given to a constructor, formats
 * the balance as a ¥ amount and wires the click handlers. The anonymous passlistener watches every
 * change in the grid; at exactly six characters it calls onOK and then dismisses the dialog.
 * onClick routes by view id: it opens the reset screen, cancels (with a failure toast when an
 * Activity was given), or closes or calls from the forgot-password dialog built in
 * showForgetPassWordDialog.
 */
package com.calnerix.vegetablemarket.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.personpay.ResetPayPasswordActivity;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.view.GridPasswordView;

public class PayPasswordDialog extends Dialog implements View.OnClickListener {
	
	private Button cancelBtn;
	private TextView blanceTextView;
	private Button confirmBtn;
	Context context;
	int layoutRes;
	private GridPasswordView gridpassword; //密码输入框
	private InputDialogListener mDialogListener;  //接口回调使用
	private String balance;//余额
	private int[] values;
	public static PopupWindow pop;
	private String passwordStr = ""; //输入的密码6个字符组成的字符串
	private TextView forget_password; // 忘记密码
	private TextView tv_forget_call;
	private TextView tv_forget_cancel;
	private Dialog dialog;
	private Activity activity;
	public static boolean falg=false;
	/**
	 * This form leaves layoutRes at its default 0 and activity null, and onCreate and onClick both
	 * read those fields.
	 */
	public PayPasswordDialog(Context context, String balance) {
		super(context);
		this.context = context;
		this.balance = balance;
	}
	
	public PayPasswordDialog(Context context, int resLayout, String balance) {
		super(context);
		this.context = context;
		this.layoutRes = resLayout;
		this.balance = balance;
		
	}
	public PayPasswordDialog(Context context, int theme, int resLayout, String balance) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.balance = balance;
	}
	
	/**
	 * Only this constructor stores an Activity. The cancel toast and the customer-call branch in
	 * onClick read that field.
	 */
	public PayPasswordDialog(Context context, int theme, int resLayout, String balance, Activity myActivity) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.balance = balance;
		this.activity = myActivity;
		System.out.println("=========="+"PayPasswordDialog"+activity);
	}
	
	/**
	 * This must be called before the sixth character is entered. Without a listener, a full
	 * password neither reports nor closes the dialog.
	 */
	public void setListener(InputDialogListener inputDialogListener){
		this.mDialogListener = inputDialogListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Resizes the window for the soft keyboard and asks for the keyboard at once, so the grid
		// can be typed into straight away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		setContentView(layoutRes);
		
		blanceTextView = (TextView)findViewById(R.id.dada_balance);
		forget_password = (TextView)findViewById(R.id.forget_password);
		forget_password.setOnClickListener(this);
		// balance must parse as a float. For example, "12.5" is formatted by the helper and shown
		// with a ¥ prefix, while null or non-numeric text makes Float.parseFloat throw during
		// onCreate.
		blanceTextView.setText("¥"+ChrisLeeUtils.formatMoney((Float.parseFloat(balance))));
		gridpassword = (GridPasswordView)findViewById(R.id.password);
		gridpassword.setOnPasswordChangedListener(passlistener);
		
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		cancelBtn.setTextColor(Color.WHITE);
		if(passwordStr.length() < 6){
		}
		cancelBtn.setOnClickListener(this);
		gridpassword.setOnClickListener(this);
		
	} 
	
	/**
	 * Built as a field initializer with the dialog, so it already exists when onCreate registers
	 * it on the grid.
	 */
	GridPasswordView.OnPasswordChangedListener passlistener = new GridPasswordView.OnPasswordChangedListener() {

		@Override
		public void onMaxLength(String psw) {
			// Keeps the full password when the grid reports it has reached its maximum length.
			passwordStr = psw;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onChanged(String psw) {
		
			  // Runs on every change but acts only at exactly six characters. onOK runs before
			  // dismiss, so the listener gets the password while the dialog is still showing.
			  if(psw.length() == 6 && mDialogListener != null){
					
					mDialogListener.onOK(psw);	
				    dismiss();
					
				}
		}
		
	};
	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch(view_id){
		 case R.id.forget_password:
			context.startActivity(new Intent(context, ResetPayPasswordActivity.class));
			break;
		 // Dismisses first, then shows the failure toast only when an Activity was passed in.
		 // Dialogs built with the other constructors close without a message.
		 case R.id.cancel_btn:
			 dismiss();
			 System.out.println("=========="+"cancel_btn"+activity);
				if(activity!=null){
					Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
				}
			break;
		// These two ids belong to the secondary dialog, whose views use this same handler; the
		// dialog field is assigned in showForgetPassWordDialog.
		case R.id.tv_forget_cancel:
			dialog.dismiss();
			break;
		case R.id.tv_forget_call:
            // 拨打客服电话
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:000-000-000"));
			activity.startActivity(intent);
			dialog.dismiss();
			break;
		}
		
	}
	

	/**
	 * 显示忘记密码界面
	 */
	private void showForgetPassWordDialog() {
		// Inflates the forgot-password layout with no parent and makes it the content of a
		// separate Dialog. That Dialog is built on the stored Activity, which therefore has to be
		// non-null.
		View forget_layout = getLayoutInflater().inflate(R.layout.dialog_forget_password, null);
		dialog = new Dialog(activity, R.style.dialog_forget);
		dialog.setContentView(forget_layout);
		
		tv_forget_call = (TextView)forget_layout.findViewById(R.id.tv_forget_call); // 拨打客服电话
		tv_forget_call.setOnClickListener(this);
		tv_forget_cancel = (TextView)forget_layout.findViewById(R.id.tv_forget_cancel); // 取消
		tv_forget_cancel.setOnClickListener(this);
		
		dialog.show();
	}
	/**
	 * 自定义接口，用来获取dialog中的密码
	 */
	public interface InputDialogListener{
		/**
		 * Receives the six-character string from the grid just before the dialog dismisses itself.
		 */
		void onOK(String inputText);//中参为6位密码
	}
	
	
}
