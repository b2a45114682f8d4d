/*
 * Submits the user's real name and ID number for verification. Both fields start filled from
 * UserInfo, and a click sends the user id with the text as typed to HttpData.AuthenRealName in the
 * background. On SUCCESS it shows a pending-review message and closes; otherwise it shows the
 * server's error_msg.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameActivity extends BaseTakeActivity {
	
	private static final String TAG ="RealnameActivity";
	private EditText nameEditText,iDCodeEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitity_realname_take);
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	private void initView() {
		initTitle("实名认证");
		nameEditText=(EditText) findViewById(R.id.phone_et);
		nameEditText.setText(UserInfo.getInstance().getRealName());
		iDCodeEditText = (EditText) findViewById(R.id.code_et);
		iDCodeEditText.setText(UserInfo.getInstance().getIdnum());
		// The button registered in this file is next_bn.
		findViewById(R.id.next_bn).setOnClickListener(this);
	}

	/**
	 * Any click reaching here starts a request, with no check of the view id or of empty fields.
	 */
	@Override
	public void onClick(View v) {
		new RealNameAuthenTask().execute(UserInfo.getInstance().getUserId(),
				nameEditText.getText().toString(), iDCodeEditText.getText().toString());
	}
	

	private class RealNameAuthenTask extends AsyncTask<String, String, String>
	{

		@Override
		protected  String doInBackground(String... params)
		{
			String userId = params[0];
			String realName = params[1];
			String idNum = params[2];
			return HttpData.AuthenRealName(userId,realName,idNum);

		}
		
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dismissProgressDialog();
			String errorCode = null;

			// For a missing or empty response the dialog is dismissed and nothing is shown.
			if(result!=null && !result.isEmpty()){
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					if(errorCode.equals("SUCCESS")){
						showMsg("实名认证成功,等待审核...");
						finish();
					}
					else {
						String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
						showMsg(errorMsg);
					}
				}
				catch (JSONException e)
				{
					// A response that cannot be parsed as JSON shows a generic failure message.
					e.printStackTrace();
					showMsg("实名认证失败");
				}
				
			}
	
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress dialog opened here is closed in onPostExecute.
			showProgressDialog("", "正在进行实名认证...");

		}

	}
	
	
	
}
