/*
 * Offers the same title-bar, navigation and dialog helpers as BaseTakeActivity, but on a support
 * FragmentActivity so subclasses can host support fragments. It sets up no image options, progress
 * dialog or reusable toast.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;

public class BaseTakeFragmentActivity extends FragmentActivity implements View.OnClickListener{
	private static final String TAG = "BaseTakeFragmentActivity";
	private TextView tvTitle;
	private ImageButton btBack;
	public Button action_left;//标题左边按钮
	public Button action_right;
	private Dialog dialog;

	/**
	 * Call after setContentView, because the views are found in the inflated layout. A layout
	 * without these ids causes a NullPointerException.
	 */
	public void initTitle(String title) {
		tvTitle = (TextView) findViewById(R.id.take_public_title_text);
		tvTitle.setText(title);
		btBack = (ImageButton) findViewById(R.id.take_public_titile_back);
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseTakeFragmentActivity.this.finish();
			}
		});
		action_left = (Button) findViewById(R.id.take_public_title_action_left);
	}
	
	public void intent2Activity(Class cls){
		Intent intent = new Intent(BaseTakeFragmentActivity.this, cls);
		startActivity(intent);
	}
	
	/**
	 * 
	 * @param cls 要跳转到的目标activity
	 * @param requestCode 回调函数需要判断的结果码
	 */
	public void startActivity4Result(Class cls, int requestCode){
		Intent mIntent = new Intent(BaseTakeFragmentActivity.this, cls);
		startActivityForResult(mIntent, requestCode);
	}
	
	/**
	 * Creates a new toast on every call, so quick successive calls queue up their messages.
	 */
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The last dialog shown is kept so removeDialog can dismiss it. Calling removeDialog before
	 * any showDialog hits a null field.
	 */
	public void showDialog(View view, String title){
		dialog = new Dialog(this);
		dialog.setContentView(view);
		dialog.setTitle(title);
		dialog.show();
		
	}
	
	public void removeDialog(){
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		
	}

}
