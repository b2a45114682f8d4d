/*
 * Shows one order as a two-page ViewPager: page 0 is an OrderStateFragment and page 1 is a
 * WaitPayFragment built from Intent extras, and page 1 opens first. Two radio-button tabs switch
 * pages. A half-screen-wide indicator view slides under the chosen tab through calcPosition and
 * slideView, and currIndex records where it last stopped. onCreate reads the screen width, then
 * runs InitViewPager, initLineView and InitButtonView in that order. A balance lookup task can
 * open a pay-password dialog, built once, whose OK starts PayOkActivity, and onStop finishes this
 * activity.
 */
package com.calnerix.vegetablemarket.orders.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.dialog.PayPasswordDialog;
import com.calnerix.vegetablemarket.orders.adapter.MFragmentPagerAdapter;
import com.calnerix.vegetablemarket.orders.fragment.OrderStateFragment;
import com.calnerix.vegetablemarket.orders.fragment.WaitPayFragment;
import com.calnerix.vegetablemarket.personpay.PayOkActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情等待支付
 *
 */
public class WaitPayActivity extends FragmentActivity {
    private static final String TAG = "WaitPayActivity";

	private ImageButton ib_btn_back;
	
	private ViewPager mPager ;// viewpager
	private ArrayList<Fragment> fragmentList ; //fragment 的集合
	/**
	 * Page index the indicator was last moved to. slideView animates from this index's offset, so
	 * it is updated only after each slideView call; it is 0 until initLineView sets it to 1.
	 */
	private int currIndex;
	private RadioButton rb_order_state;
	private RadioButton rb_order_detail;
	private String takerName;
	private String takerPhone;
	private TextView public_title_text ;
	private String orderState;

	private OrderStateFragment orderStateFragment;
	private WaitPayFragment waitPayFragment;

	
	//边界
	private View buttomView;
	/**
	 * Display width in pixels. Half of it is both the tab width and the step between indicator
	 * positions.
	 */
	private int ActivityWidth;//屏幕的宽
	/**
	 * Built on the first showDialogPayPassword call and reused afterwards.
	 */
	private PayPasswordDialog payPasswordDialog;//输入支付密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//得到屏幕的宽
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Read before the init methods run, since initLineView and calcPosition size and place the
		// indicator from it.
		ActivityWidth = wm.getDefaultDisplay().getWidth();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_pay);
        InitViewPager();
        initLineView();
		InitButtonView();
	}

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("re", "--waitpay--onResume");
    }

    //init widgets
	public void InitButtonView()
	{
		mPager = (ViewPager) findViewById(R.id.vPager);
		rb_order_state = (RadioButton) findViewById(R.id.rb_order_state);
		rb_order_detail = (RadioButton) findViewById(R.id.rb_order_detail);
		ib_btn_back = (ImageButton) findViewById(R.id.ib_btn_back);
		public_title_text = (TextView) findViewById(R.id.public_title_text);
		//设置标题
		public_title_text.setText(getIntent().getStringExtra("orderState"));

		// Page 1 is the opening page, so its tab starts checked to match.
		rb_order_detail.setChecked(true);
		rb_order_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
				SystemUtils.print("onclick 0");
			}
		});
		rb_order_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
				SystemUtils.print("onclick 1");
			}
		});
		ib_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WaitPayActivity.this.finish();
			}
		});
	}
	
	/**
	 * 滑动指示条
	 */
	private void initLineView()
	{
		buttomView = findViewById(R.id.v_buttom);
		// Each tab is half the screen wide, so the indicator is that wide and 5 pixels tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ActivityWidth / 2, 5);
		buttomView.setLayoutParams(params);
        // currIndex is still 0 here, so this animates from offset 0 to half the width, e.g. 0 to
        // 540 on a 1080-pixel screen. currIndex is set afterwards to record it.
        slideView(1);
        currIndex = 1;
	}
	
	/**
	 * init viewpager
	 */
    public void InitViewPager()
    {
        mPager = (ViewPager) findViewById(R.id.vPager);
        fragmentList = new ArrayList<Fragment>();
        orderStateFragment = new OrderStateFragment(this,this.getIntent().getStringExtra("orderId"));
        android.util.Log.e("WaitPayActivity","daicai_price==" + getIntent().getStringExtra("dispash_fee"));
        android.util.Log.e("WaitPayActivity","discount_money==" + getIntent().getStringExtra("discount_money"));
        // Amount, state, fees, taker name, discount and remark are passed as the raw string extras
        // named here; getStringExtra gives null for any that is missing.
        waitPayFragment = new WaitPayFragment(this,this.getIntent().getStringExtra("orderId"),this.getIntent().getStringExtra("allMoney"),
                this.getIntent().getStringExtra("orderState"),getIntent().getStringExtra("dispash_fee"),getIntent().getStringExtra("takerName"),getIntent().getStringExtra("discount_money"),this.getIntent().getStringExtra("peisongStatus"),this.getIntent().getStringExtra("remark"));
        // The phone number comes from the "takePhone" extra and is passed through a setter rather
        // than the constructor.
        waitPayFragment.setTakerPhone(this.getIntent().getStringExtra("takePhone"));
        fragmentList.add(orderStateFragment);
        fragmentList.add(waitPayFragment);
        // Adapter positions follow list order, 0 for the state page and 1 for the payment page;
        // the tab listeners and onPageSelected branches rely on that.
        MFragmentPagerAdapter adapter = new MFragmentPagerAdapter(this.getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(adapter);
        // default Viewpager is show the last fragment page
        mPager.setCurrentItem(1);
        // The listener is attached only after setCurrentItem(1). Its callback uses rb_order_state
        // and rb_order_detail, which InitButtonView assigns after this method returns.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The indicator moves before currIndex changes, because slideView starts from the
                // old currIndex.
                slideView(position);
                currIndex = position;
                if (position == 0) {
                    rb_order_state
                            .setTextColor(WaitPayActivity.this.getResources()
                                    .getColor(R.color.green));
                    rb_order_detail
                            .setTextColor(WaitPayActivity.this.getResources()
                                    .getColor(R.color.text_black));
                } else if (position == 1) {
                    rb_order_state
                            .setTextColor(WaitPayActivity.this.getResources()
                                    .getColor(R.color.text_black));
                    rb_order_detail
                            .setTextColor(WaitPayActivity.this.getResources()
                                    .getColor(R.color.green));
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

	private void slideView(int positionIndex)
	{

		// Animates along x only, from the old page's offset to the new one's, e.g. 540 to 0 when
		// returning to page 0 on a 1080-pixel screen.
		TranslateAnimation tran = new TranslateAnimation(
				calcPosition(currIndex), calcPosition(positionIndex), 0, 0);
		tran.setDuration(300);
		// fillAfter keeps the view drawn at the end offset while its layout position stays put,
		// which is why calcPosition offsets are measured from 0.
		tran.setFillAfter(true);
		buttomView.startAnimation(tran);
	}
	
	/**
	 * Returns positionIndex times half the width by repeated addition: index 1 with width 1081
	 * gives 540, and 0 or a negative index gives 0.
	 */
	private int calcPosition(int positionIndex)
	{
		int position = ActivityWidth / 2;

		int currentPosition = 0;
		for (int i = 0; i < positionIndex; i++)
		{
			currentPosition += position ;
		}
		
		return currentPosition;
	}

	/**
	 * 获取账户余额
	 */
	private class GetMyWalletInfoTask extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// Runs off the main thread for the current user id with the fixed arguments "1" and
			// "10"; the raw response string goes to onPostExecute.
			return HttpData.getBalances(UserInfo.getInstance().getUserId(), "1", "10");
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// A null or empty response ends here without showing the dialog.
			if (null == result || result.isEmpty())
			{
				return;
			}

			try
			{
				JSONObject jsonObject = new JSONObject(result);
				final String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
				// Only an error_code of "SUCCESS" opens the dialog, and the balance defaults to an
				// empty string when that field is absent.
				if (errorCode.equals("SUCCESS"))
				{
					final String balance = JSONUtils.getString(jsonObject, "balance", "");
					showDialogPayPassword(balance);
				}
				else
				{
					JSONUtils.getString(jsonObject, "error_msg", "");
				}
			}
			catch (JSONException e)
			{
				// A response that is not valid JSON is only printed, and no dialog appears.
				e.printStackTrace();
			}
		}
	}//END GetMyWalletInfoTask


	//支付密码输入框监听
	private PayPasswordDialog.InputDialogListener inputDialogListener;
	/**
	 * 输入支付密码
	 */
	private void showDialogPayPassword(final String balance)
	{
		// The balance given on the first call goes to the constructor. Later calls reuse that
		// dialog and listener and just show it again.
		if (null == payPasswordDialog)
		{
			payPasswordDialog = new PayPasswordDialog(this, R.style.mystyle, R.layout.dialog_pay_password, balance);
			inputDialogListener = new PayPasswordDialog.InputDialogListener()
			{
				@Override
				public void onOK(String text)
				{
					// Confirming opens PayOkActivity, which stops this activity, and onStop then
					// finishes it.
					startActivity(new Intent(WaitPayActivity.this, PayOkActivity.class));
				}
			};
			payPasswordDialog.setListener(inputDialogListener);
		}
		payPasswordDialog.show();
	}

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop finishes the activity, e.g. leaving for PayOkActivity or the home screen.
        // Coming back needs a fresh launch with its extras.
        finish();
    }
}
