/*
 * Shows the user's coupons on two pages, usable and not usable, in a ViewPager that is kept in
 * step with a RadioGroup, and lets the user redeem a coupon by typing its code. initView wires up
 * the views and starts a background request whose result only sets the rules page URL. It then
 * installs the pager adapter. When the page changes, an underline indicator is animated from the
 * old page's offset to the new one. Redeeming runs CouponPasswordUseTask, which on a "SUCCESS"
 * code calls the static updateCouponListener and then shows the server's message.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.fragment.FragmentUseNotTicket;
import com.calnerix.vegetablemarket.primary.fragment.FragmentUseTicket;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//显示优惠劵Fragment的Activity
public class NewCouponActivity extends NewBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager vpCoupon;
	private RadioGroup rgCouponRadio;
	private TextView tvNaviLine;
	private TextView tvCouponUsableNum;
	private LayoutInflater inflater;
	private View view_loading;
	private RadioButton rbCouponUsable, rbCouponDisable;
	private TextView tvChooseCouponAmount;
	private FragmentUseTicket fragmentCouponUsable;
	private FragmentUseNotTicket fragmentCouponDisable;
	private EditText etCouponText;
	private Button btnCouponTextUse;
	/**
	 * Half of rl_person_newCoupon's width in pixels, set by the global layout listener. It is 0
	 * until the first layout pass, so every indicator offset is 0 before then.
	 */
	private int width;
	/**
	 * Filled in by GetCanUseTicketAsyncTask. It stays null if the rules row is tapped before that
	 * request returns, or if the request fails.
	 */
	private String ticket_url;
	private List<Fragment> couponFragmentList = new ArrayList<Fragment>();
	
	private boolean useCouponBtnTag = false; // 是否是点击(使用优惠券把按钮点击)进入的
	private String chooseCouponId; // 已选中的优惠券Id
	private String chooseTicket = ""; // 已选中的优惠券代金券
	private float couponAmount = 0; //优惠券金额
	private RelativeLayout rl_person_newCoupon;
	private LinearLayout ll_coupon_rule;
	private ArrayList<CouponBean> couponUsableList = new ArrayList<CouponBean>();
	private ArrayList<CouponBean> couponDisableList = new ArrayList<CouponBean>();
	
	// 常量
	private String pageNo = "0";
	/**
	 * Paging arguments sent as strings with the usable coupon request: page "0" with ten items.
	 */
	private String pageCount = "10";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_coupon);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated once and reused by CouponPasswordUseTask, which adds it in onPreExecute and
		// hides it in onPostExecute.
		view_loading = inflater.inflate(R.layout.loading, null);
		rl_person_newCoupon = (RelativeLayout) findViewById(R.id.rl_person_newCoupon);
		//优惠券返回的Button
		findViewById(R.id.ib_coupon_back).setOnClickListener(this);
		
		//优惠券使用规则
		ll_coupon_rule = (LinearLayout) findViewById(R.id.ll_coupon_rule);
		
		vpCoupon = (ViewPager) findViewById(R.id.vp_coupon_type);
		// Keeps both pages alive, so switching tabs does not recreate either fragment.
		vpCoupon.setOffscreenPageLimit(2);
		tvNaviLine = (TextView) findViewById(R.id.tv_navi_show);
		rgCouponRadio = (RadioGroup) findViewById(R.id.rg_coupons);
		rbCouponUsable = (RadioButton) findViewById(R.id.rb_coupon_usable);
		rbCouponDisable = (RadioButton) findViewById(R.id.rb_coupon_disable);
		//优惠券输入界面
		etCouponText = (EditText) findViewById(R.id.et_coupon_text);
		//优惠券输入Button
		btnCouponTextUse = (Button) findViewById(R.id.btn_coupon_text_use);
		
		// Started before the adapter is set. Its result only affects ticket_url, not the
		// fragments.
		new GetCanUseTicketAsyncTask().execute();
		
		btnCouponTextUse.setOnClickListener(this);
		etCouponText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The redeem button is visible only while the code field has text, and it is
				// hidden again whenever the field is cleared.
				if (TextUtils.isEmpty(etCouponText.getText().toString())) {
					btnCouponTextUse.setVisibility(View.GONE);
				} else {
					btnCouponTextUse.setVisibility(View.VISIBLE);
				}
			}
		});
		//获得RelativeLayout的变化
		ViewTreeObserver vto = rl_person_newCoupon.getViewTreeObserver();
		// The listener is never removed, so width is recomputed after every layout pass. For
		// example, a 1080-pixel-wide layout gives width 540.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				width = rl_person_newCoupon.getWidth() / 2;
			}
		});
		
		fragmentCouponUsable = new FragmentUseTicket();
		fragmentCouponDisable = new FragmentUseNotTicket();
		couponFragmentList.clear();
		couponFragmentList.add(fragmentCouponUsable);
		couponFragmentList.add(fragmentCouponDisable);
		//设置ViewPager模式
		FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return couponFragmentList.size();
			}
			@Override
			public Fragment getItem(int position) {
				// getCount is 2, so only cases 0 and 1 occur, and both return the fragment
				// instances held in fields.
				Fragment fragment = null;
				switch (position) {
				case 0:
					fragment = fragmentCouponUsable;
					break;
				case 1:
					fragment = fragmentCouponDisable;
					break;
				default:
					fragment = couponFragmentList.get(position);
					break;
				}
				return fragment;
			}
		};
		vpCoupon.setAdapter(adapter);
		// Checks the usable tab to match the pager's initial page 0.
		rgCouponRadio.check(R.id.rb_coupon_usable);
		rbCouponUsable.setOnClickListener(this);
		rbCouponDisable.setOnClickListener(this);
		//ViewPager改变监听器
		vpCoupon.setOnPageChangeListener(this);
		ll_coupon_rule.setOnClickListener(this);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	//定义成全局变量是可用的
	private int currIndex;
	@Override
	public void onPageSelected(int position) {
		// slideView must run before currIndex is updated, because it animates from
		// calcPosition(currIndex), the old page, to the new page.
		slideView(position);
		currIndex = position;
		// RadioGroup.check only sets the checked state and does not fire the buttons' click
		// listeners, so a swipe does not loop back into setCurrentItem.
		switch (position) {
		case 0:
			rgCouponRadio.check(R.id.rb_coupon_usable);
			break;
		case 1:
			rgCouponRadio.check(R.id.rb_coupon_disable);
			break;
		}
	}
	//ViewPager改变之后，改变指示器的位置
	private void slideView(int positionIndex) {
		// 构造平移动画
		TranslateAnimation tran = new TranslateAnimation(calcPosition(currIndex), calcPosition(positionIndex), 0, 0);
		tran.setDuration(300);
		// Fill-after keeps the indicator drawn at the end offset while its layout position stays
		// at 0. That is why each animation starts from the old index's offset.
		tran.setFillAfter(true);
		tvNaviLine.startAnimation(tran); // 开始平移
	}
	//计算右边应该偏移多少个单位
	private int calcPosition(int positionIndex) {
		// Returns positionIndex times width by repeated addition. With width 540, index 1 gives
		// 540 and index 0 gives 0.
		int position = width;
		int currentPosition = 0;
		int i = 0;
		while (i < positionIndex) {
			currentPosition = currentPosition + position;
			i += 1;
		}
		return currentPosition;
	}
	//可用优惠券数量改变，刷新UI
	public interface OnUpdateCouponListener{
		/**
		 * Implemented elsewhere and stored in the static updateCouponListener below.
		 */
		public void getUpdate();
		
	}
	/**
	 * Static, so it can be set without a reference to this activity. It is called directly on
	 * success, so it must be set before a redemption succeeds.
	 */
	public static OnUpdateCouponListener updateCouponListener;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_coupon_back:
			this.finish();
			break;
		case R.id.ll_coupon_rule:
			Intent intent = new Intent(this, MyWebViewActivity.class);
			intent.putExtra("loadurl", ticket_url);
			intent.putExtra("center_title", "优惠券使用规则");
			startActivity(intent);
			break;
		case R.id.btn_coupon_text_use:
			useCouponBtnTag = true;
			// Passes the user id and the typed code. The text is read here, before the next line
			// clears the field.
			new CouponPasswordUseTask().execute(UserInfo.getInstance().getUserId(),
					etCouponText.getText().toString());
			etCouponText.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the soft keyboard after submitting, but only when the input method is active.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(etCouponText.getWindowToken(), 0);
			}
			break;
		case R.id.rb_coupon_usable:
			vpCoupon.setCurrentItem(0);
			break;
		case R.id.rb_coupon_disable:
			vpCoupon.setCurrentItem(1);
			break;
		}
	}
	//(异步)使用优惠券
	private class CouponPasswordUseTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// params must hold the user id at index 0 and the coupon code at index 1, in the order
			// onClick passes them.
			String user_id = params[0];
			String password = params[1];
			return HttpData.getCouponByPassword(user_id, password);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading overlay is centred over rl_person_newCoupon for the duration of the
			// request.
			ChrisLeeUtils.addLoadingViewInCenter(rl_person_newCoupon, view_loading);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// An empty or null response is reported as a network error.
			if (TextUtils.isEmpty(result)) {
				showMsg("网络异常");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
					// Only the exact "SUCCESS" code triggers the refresh callback. error_msg is
					// shown in every case, and invalid JSON is only logged, with no message to the
					// user.
					if (errorCode.equals("SUCCESS")) {
					    	updateCouponListener.getUpdate();
					}
					showMsg(errorMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 请求可用优惠券，读取优惠券使用规则地址
	 */
	class GetCanUseTicketAsyncTask extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread, using the same user id as the redeem request.
			return HttpData.getCanUseTicket(UserInfo.getInstance().getUserId(), pageNo, pageCount);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("coupon", "--result="+result);
			
			// An empty result leaves ticket_url unchanged.
			if (!TextUtils.isEmpty(result)) {
				Log.i("coupon", "---can,use,result="+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					@SuppressWarnings("unused")
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					@SuppressWarnings("unused")
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					// Uses "" as the fallback when the response has no ticket_url key.
					ticket_url =  JSONUtils.getString(jsonObject, "ticket_url", "");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
