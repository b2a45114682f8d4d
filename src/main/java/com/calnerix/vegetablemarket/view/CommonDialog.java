/*
 * A dialog with a title field and confirm and cancel buttons, whose title can be made editable
 * input or fixed centered text. Both constructors call initView, which inflates the layout and
 * binds the three views, so every setter relies on it having run. Cancel dismisses and confirm
 * does nothing until callers supply their own listeners. The text setters ignore null or empty
 * values and keep the previous text.
 */
package com.calnerix.vegetablemarket.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

public class CommonDialog extends Dialog {
	
	TextView mCancelBtn;
	TextView mConfirmBtn;
	EditText mTitle;
	Context mContext;
	View rootView;
	
	
	/**
	 * dialog 构造方法
	 * @param context
	 */
	public CommonDialog(Context context)
	{
		super(context);
		mContext=context;
		initView();
	}
	
	/**
	 * style是将dialog的style设置的地方
	 * @param context
	 * @param theme
	 */
	public CommonDialog(Context context, int theme) {
		super(context, theme);
		mContext=context;
		initView();

	}
	
	/**
	 * set some hint in editText for inputing
	 * @param strHint
	 */
	public void setTitleEnable( String strHint )
	{
		if(mTitle!=null)
		{
			mTitle.setEnabled(true);
			// Caps input at 10 characters, replacing any filters set earlier.
			mTitle.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			mTitle.setHint( strHint );
			mTitle.setGravity(Gravity.TOP );
		}
	}
	
	
	public void setTitleUnEnable( )
	{
		if(mTitle!=null)
		{
			mTitle.setEnabled(false);
			mTitle.setGravity(Gravity.CENTER);
		}
	}
	
	
	/**
	 * 初始化界面
	 */
	public void initView()
	{
		this.rootView = LayoutInflater.from(mContext).inflate(R.layout.weibo_two_button_dialog, null);
		setContentView( this.rootView );
		mTitle=(EditText) this.rootView.findViewById(R.id.tv_custom_dlg_title);
		mConfirmBtn=(TextView) this.rootView.findViewById(R.id.tv_custom_dlg_confirm);
		mCancelBtn = (TextView) this.rootView.findViewById(R.id.tv_custom_dlg_cancel);
		mConfirmBtn.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		mCancelBtn.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
	
	/**
	 * 得到title输入的内容
	 * @return strText
	 */
	public String getTitle()
	{
		String strText="";
		// Returns "" rather than null when the field is empty.
		if( !TextUtils.isEmpty(mTitle.getText().toString()) )
		{
			strText=mTitle.getText().toString();
		}
		return strText;
	}
	
	/**
	 * 设置title的内容
	 * @param str
	 */
	public void setTitle( String str )
	{
		// This String overload of Dialog's setTitle writes into the title field, not the window
		// title. Calls passing a String resolve here.
		if( !TextUtils.isEmpty(str ))
		{
			mTitle.setText(str);
		}
	}
	
	/**
	 * 设置confirm的button的内容
	 * @param str
	 */
	public void setConfirmBtnText( String str )
	{
		if( !TextUtils.isEmpty(str ))
		{
			mConfirmBtn.setText(str);
		}
	}
	
	/**
	 * 设置cancel的button的内容
	 * @param str
	 */
	public void setCancelBtnText( String str )
	{
		if( !TextUtils.isEmpty(str ))
		{
			mCancelBtn.setText(str);
		}
	}
	
	
	public void setConfirmBtnListener( View.OnClickListener listener )
	{
		// A null listener is ignored, so the default no-op confirm or dismissing cancel stays in
		// place.
		if(listener!=null)
		{
			mConfirmBtn.setOnClickListener( listener );
		}
	}
	
	public void setCancelBtnListener( View.OnClickListener listener )
	{
		if(listener!=null)
		{
			mCancelBtn.setOnClickListener( listener );
		}
	}

}
