/*
 * Screen shown after a payment finishes. onCreate reads the amount, payment type, shop name and
 * order id from the launching intent, binds the views, and starts getTiShi with the order id. It
 * then picks which layout block to show from the payment type. getTiShi fetches a hint for the
 * order and, if the server asks for one, opens a full-screen success dialog. The buttons open the
 * order or wallet screens, or send the home broadcast and finish. The same broadcast also reaches
 * mHomeBroadcastReceiver, which closes the activity.
 */
package com.calnerix.vegetablemarket.personpay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.MyWalletActivity;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONObject;

/*
 * 支付完成界面
 */
public class PayOkActivity extends BaseActivity{
	private RelativeLayout rlBackHome;
	private RelativeLayout rlNormal;
	private RelativeLayout rlPersonPayOk;
	private TextView tvMarketName;
	private TextView tvPayOk;
	private float amountPay;
	private String flag;
	private String dianpuname,orderId;
	public static final String TAG = "PayOkActivity";
	private RelativeLayout rlShopName;
	private Dialog paySuccessDialog;
	
	// 返回首页广播
	public BroadcastReceiver mHomeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	/**
	 * Action string used both to register mHomeBroadcastReceiver and to build the outgoing home
	 * broadcasts, so the two must match.
	 */
	private String ACTION_NAME_HOME = "go to homepage";
	
	// 微信支付完成广播
	public BroadcastReceiver wXBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ChrisLeeUtils.ACTION_WXFINISH.equals(intent.getAction())) {
				rlPersonPayOk.setVisibility(View.GONE);
				rlNormal.setVisibility(View.GONE);
				if(rlBackHome.getVisibility()==View.GONE){
					rlBackHome.setVisibility(View.VISIBLE);
				}else{
					rlBackHome.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
	    // Registers only the home action; onDestroy unregisters the same receiver.
	    IntentFilter myIntentFilter = new IntentFilter();
	    // 返回首页
	    myIntentFilter.addAction(ACTION_NAME_HOME);
	    registerReceiver(mHomeBroadcastReceiver, myIntentFilter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_payok);
        
        Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is missing; findViewById later formats this amount into
			// tvPayOk.
			amountPay = intent.getFloatExtra("amount_payable",0);
			flag = intent.getStringExtra("value");
			dianpuname = intent.getStringExtra("dianpuname");
			// Reads the order id through the extras bundle; it is passed to getTiShi below.
			orderId =getIntent().getExtras().getString("orderid");

		}
		registerBoradcastReceiver();
		 initTitle("支付完成");
		 // Must run after the extras are read and before the switch, because it formats amountPay
		 // and binds the layout fields the switch changes.
		 findViewById();
		 // Runs in the background, so its dialog can appear after the switch below. That dialog
		 // hides rlShopName again.
		 new getTiShi().execute(orderId);//获取提示信息
		 // A null or empty payment type skips the switch and keeps the visibilities set in the
		 // layout.
		 if(TextUtils.isEmpty(flag)==false){
		 switch (flag) {
		// Wallet payment shows the personal-pay block. The shop name row is filled only when that
		// block starts out hidden.
		case "WallPay":
			 Log.i(TAG, "------------");
			 if(rlPersonPayOk.getVisibility()==View.GONE){
					rlPersonPayOk.setVisibility(View.VISIBLE);
					rlShopName.setVisibility(View.VISIBLE);
					tvMarketName.setText(dianpuname);
					 Log.i(TAG, "------------");
			 }else{
				 rlPersonPayOk.setVisibility(View.VISIBLE);
			 }
				rlNormal.setVisibility(View.GONE);
				rlBackHome.setVisibility(View.GONE);
			
			break;
		// The three third-party payment types share the back-home block. The shop name row is
		// filled only when that block starts out hidden.
		case "YinLianPay":
		case "WeChatPay":
		case "zhifuboPay":
			rlPersonPayOk.setVisibility(View.GONE);
			rlNormal.setVisibility(View.GONE);
			if(rlBackHome.getVisibility()==View.GONE){
				rlBackHome.setVisibility(View.VISIBLE);
				rlShopName.setVisibility(View.VISIBLE);
				tvMarketName.setText(dianpuname);
			}else{
				rlBackHome.setVisibility(View.VISIBLE);
			}
			break;
		// Any other type shows the back-home block without setting the shop name.
		default:
			rlPersonPayOk.setVisibility(View.GONE);
			rlNormal.setVisibility(View.GONE);
			if(rlBackHome.getVisibility()==View.GONE){
				rlBackHome.setVisibility(View.VISIBLE);
			}else{
				rlBackHome.setVisibility(View.VISIBLE);
			}
			break;
		}
		 }
		//设置按键监听
		setonListen();
	}

	 @Override
	    protected void onResume() {
	        super.onResume();
	        /**
	         * 设置页面统计
	         */
	        StatService.onResume(this);
	    }
	 @Override
	    protected void onPause() {
	        super.onPause();
	        StatService.onPause(this);
	    }
	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Pairs with registerBoradcastReceiver in onCreate.
	        unregisterReceiver(mHomeBroadcastReceiver);
	    }
	 
	 //显示支付成功和返回的提示
	 private void initPaySuccessDialog(String ThiShi) {
			// Builds a full-screen dialog because the window is set to MATCH_PARENT both ways. Its
			// ok button is handled by the btn_ok case in onClick.
			paySuccessDialog = new Dialog(this, R.style.common_ios_dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_success, null);
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			TextView tvFanXian = (TextView) view.findViewById(R.id.tv_fanxian);
			tvFanXian.setText(ThiShi);
			Window win = paySuccessDialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			paySuccessDialog.setContentView(view);
			paySuccessDialog.show();
			// Hides the shop name row behind the dialog, even if the switch in onCreate made it
			// visible.
			rlShopName.setVisibility(View.GONE);
		}
	 
	
	/**
	 * 初始化元素
	 */
	public void findViewById(){
		tvMarketName = (TextView) findViewById(R.id.tv_deatile_marketname);
		tvPayOk = (TextView) findViewById(R.id.tv_personpay_ok);
		rlShopName = (RelativeLayout) findViewById(R.id.rl_shop_name_line);
		rlNormal = (RelativeLayout) findViewById(R.id.rl_normal);
		rlPersonPayOk = (RelativeLayout) findViewById(R.id.rl_personpay_ok);
		rlBackHome = (RelativeLayout) findViewById(R.id.rl_back_home);
		// Puts the yuan sign in front of the amount as formatted by ChrisLeeUtils.formatMoney, for
		// example ¥ plus formatMoney(12.5).
		tvPayOk.setText("¥"+ChrisLeeUtils.formatMoney(amountPay));
	}
	public void setonListen(){
		// Registers this activity for all five buttons so that every tap goes through the switch
		// in onClick.
		findViewById(R.id.button_order).setOnClickListener(this);
		findViewById(R.id.button_backhome).setOnClickListener(this);
		findViewById(R.id.button_personpay_backhome).setOnClickListener(this);
		findViewById(R.id.button_backhome_single).setOnClickListener(this);
		findViewById(R.id.button_personpay).setOnClickListener(this);
	}
	
	 @Override
			public void onClick(View v) {
				super.onClick(v);
		switch (v.getId()) {
		//订单
		case R.id.button_order:
			startActivity(new Intent(this,NewMyOrderActivity.class));
			break;
		//返回首页
		case R.id.button_backhome:
			// This back-home variant sends the home broadcast with count "0" and also an
			// "action_finish" broadcast. The other two variants send only the home broadcast.
			Intent intent_backhome = new Intent(ACTION_NAME_HOME);
			intent_backhome.putExtra("count", "0");
			sendBroadcast(intent_backhome);
			Intent intent_backhome_finish = new Intent("action_finish");
			sendBroadcast(intent_backhome_finish);
			finish();
			break;
			//返回首页
		case R.id.button_backhome_single:
			Intent intent_backhome_single = new Intent(ACTION_NAME_HOME);
			intent_backhome_single.putExtra("count", "0");
			sendBroadcast(intent_backhome_single);
			finish();
			break;
		//钱包
		case R.id.button_personpay:
			startActivity(new Intent(this,MyWalletActivity.class));
			break;
			//返回首页
		case R.id.button_personpay_backhome:
			Intent intent_personpay_backhome = new Intent(ACTION_NAME_HOME);
			intent_personpay_backhome.putExtra("count", "0");
			sendBroadcast(intent_personpay_backhome);
			finish();
			break;
		case R.id.btn_ok:
			// btn_ok exists only inside the success dialog, so this case is reached only after
			// initPaySuccessDialog has set paySuccessDialog.
			paySuccessDialog.dismiss();
			break;
		default:
			break;
		}
	}
	 
	 
	 
	 //获取支付成功后提示信息
		 public class getTiShi extends AsyncTask<String, String, String> {

				@Override
				protected String doInBackground(String... params) {
					// The order id passed from onCreate; it may be null if the intent had no
					// orderid extra.
					String orderId=params[0];
					return HttpData.getTiShi(orderId);

				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();

				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					// A null or empty response shows no dialog.
					if (result != null) {

						//解析返回的json数据
						try {
							if (result.length() > 0) {
								Log.i("--==tag",result);
							// Any parse error goes to the empty catch, so a malformed response
							// also shows no dialog.
							JSONObject jsonObject = new JSONObject(result);
							String errorCode = JSONUtils.getString(jsonObject,
									"error_code", "");
							JSONUtils.getString(jsonObject,
									"error_msg", "");

							// errorCode defaults to "" when the field is missing, so only an exact
							// SUCCESS goes on.
							if (errorCode.equals("SUCCESS")) {
								String isShow=JSONUtils.getString(jsonObject,
										"is_show","");
								// is_show must be the string "1". model is itself a JSON string,
								// so it is parsed again to read comment.
								if("1".equals(isShow)){
									String model=JSONUtils.getString(jsonObject,
											"model","");
									String Tishi=JSONUtils.getString(new JSONObject(model),
											"comment", "");
									// Only a non-empty comment opens the success dialog, and that
									// text is shown in tv_fanxian.
									if (!TextUtils.isEmpty(Tishi)) {
										initPaySuccessDialog(Tishi);
				        		}
								}
									
							}

						}
						} catch (Exception e) {
						}
					}
				}

			}

}
