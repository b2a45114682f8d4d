package com.calnerix.vegetablemarket.primary.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.ApplyHandOuterActivity;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.activity.MyFollowsActivity;
import com.calnerix.vegetablemarket.activity.NewMyWalletActivity;
import com.calnerix.vegetablemarket.activity.SettingActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.primary.activity.ChooseXiaoQuOrMarketActivity;
import com.calnerix.vegetablemarket.primary.activity.NewCouponActivity;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;
import com.calnerix.vegetablemarket.shoppingcart.activity.ManageAddressActivity;
import com.calnerix.vegetablemarket.take.activity.TakeHomeActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.zxing.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 tab: the user's name and phone, and the entries to the orders, wallet, coupons,
 * addresses, choosing a market, follows, settings, scan and the courier application. A
 * logged-out user is sent to LoginActivity with the entry's flag, which opens the entry after
 * the login. The broadcast "refreshPersonalFragment" refreshes the name and phone shown.
 */
public class FragmentPersonal extends BaseFragment implements View.OnClickListener {

	private static final String ACTION_REFRESHPERSONAL = "refreshPersonalFragment";

	/** One shared instance, like the other tabs of NewPrimaryActivity. */
	private static FragmentPersonal fragmentPersonal = null;

	private ImageView ivAvatar;
	private TextView tvName;
	private TextView tvPhone;
	private boolean isRegistered;

	/**
	 * Creates the instance on the first call and returns the same object until it is destroyed.
	 */
	public static FragmentPersonal getInstance() {
		if (fragmentPersonal == null) {
			fragmentPersonal = new FragmentPersonal();
		}
		return fragmentPersonal;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal, null);
		ivAvatar = (ImageView) view.findViewById(R.id.iv_personal_avatar);
		tvName = (TextView) view.findViewById(R.id.tv_personal_name);
		tvPhone = (TextView) view.findViewById(R.id.tv_personal_phone);
		view.findViewById(R.id.rl_person).setOnClickListener(this);
		view.findViewById(R.id.rl_allorder).setOnClickListener(this);
		view.findViewById(R.id.rl_person_waitMoney).setOnClickListener(this);
		view.findViewById(R.id.rl_person_waitShou).setOnClickListener(this);
		view.findViewById(R.id.rl_person_waitPing).setOnClickListener(this);
		view.findViewById(R.id.rl_person_wallet).setOnClickListener(this);
		view.findViewById(R.id.rl_person_newCoupon).setOnClickListener(this);
		view.findViewById(R.id.rl_person_address).setOnClickListener(this);
		view.findViewById(R.id.rl_person_market).setOnClickListener(this);
		view.findViewById(R.id.rl_person_follow).setOnClickListener(this);
		view.findViewById(R.id.rl_person_setting).setOnClickListener(this);
		view.findViewById(R.id.rl_person_scan).setOnClickListener(this);
		view.findViewById(R.id.rl_person_apply).setOnClickListener(this);
		if (!isRegistered) {
			getActivity().registerReceiver(refreshReceiver,
					new IntentFilter(ACTION_REFRESHPERSONAL));
			isRegistered = true;
		}
		refreshUser();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from the login or the settings (logout) shows the current user.
		refreshUser();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isRegistered) {
			getActivity().unregisterReceiver(refreshReceiver);
			isRegistered = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fragmentPersonal == this) {
			fragmentPersonal = null;
		}
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUser();
		}
	};

	/**
	 * Shows the logged-in user's nickname (or phone) and phone, or the login hint.
	 */
	private void refreshUser() {
		if (tvName == null) {
			return;
		}
		UserInfo userInfo = UserInfo.getInstance();
		if (TextUtils.isEmpty(userInfo.getUserId())) {
			tvName.setText("登录/注册");
			tvPhone.setText("");
			ivAvatar.setImageResource(R.drawable.stall_default);
		} else {
			String name = userInfo.getNickename();
			tvName.setText(TextUtils.isEmpty(name) ? userInfo.getPhone() : name);
			tvPhone.setText(userInfo.getPhone());
			if (!TextUtils.isEmpty(userInfo.getHeadUrl())) {
				AsyncController.setImageView(ivAvatar, userInfo.getHeadUrl(),
						AsyncController.getImageCircle());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_person:
			if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
				toLogin(-1);
			}
			break;
		case R.id.rl_allorder:
			checkLogin(NewMyOrderActivity.class, 0);
			break;
		case R.id.rl_person_waitMoney:
			checkLogin(NewMyOrderActivity.class, 1);
			break;
		case R.id.rl_person_waitShou:
			checkLogin(NewMyOrderActivity.class, 2);
			break;
		case R.id.rl_person_waitPing:
			checkLogin(NewMyOrderActivity.class, 3);
			break;
		case R.id.rl_person_wallet:
			checkLogin(NewMyWalletActivity.class, 4);
			break;
		case R.id.rl_person_newCoupon:
			checkLogin(NewCouponActivity.class, 5);
			break;
		case R.id.rl_person_address:
			checkLogin(ManageAddressActivity.class, 6);
			break;
		case R.id.rl_person_market:
			checkLogin(ChooseXiaoQuOrMarketActivity.class, 12);
			break;
		case R.id.rl_person_follow:
			checkLogin(MyFollowsActivity.class, 7);
			break;
		case R.id.rl_person_setting:
			checkLogin(SettingActivity.class, 8);
			break;
		case R.id.rl_person_scan:
			checkLogin(CaptureActivity.class, 10);
			break;
		case R.id.rl_person_apply:
			checkLogin(null, 11);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the entry for a logged-in user: the orders with "order_state" 0-3, the courier
	 * application (11) after asking the server for the courier state, the market chooser (12) on
	 * its "home" pages, any other screen as it is.
	 * A logged-out user goes to LoginActivity with the flag.
	 */
	private void checkLogin(Class<?> c, int flag) {
		if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			toLogin(flag);
		} else if (flag == 11) {
			new ApplyExpmanTask().execute();
		} else if (flag == 12) {
			// 选择菜场: the chooser with its market tab, as LoginActivity opens it after a login
			startActivity(new Intent(getActivity(), c).putExtra("homeorshop", "home"));
		} else if (flag >= 0 && flag <= 3) {
			Intent intent_all = new Intent(getActivity(), c);
			intent_all.putExtra("order_state", flag);
			startActivity(intent_all);
		} else {
			startActivity(new Intent(getActivity(), c));
		}
	}

	/**
	 * LoginActivity with the flag of the entry to open afterwards (-1: none).
	 */
	private void toLogin(int flag) {
		Intent in = new Intent(getActivity(), LoginActivity.class);
		if (flag >= 0) {
			in.putExtra("flag", flag);
		}
		in.putExtra("newtime", System.currentTimeMillis());
		startActivity(in);
	}

	/**
	 * 查询用户资料，按配送员状态跳转 (expressman_flag 0: apply, 1: under review, 9: courier)
	 */
	private class ApplyExpmanTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpData.getUserDetail(UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null || result.isEmpty() || !isAdded()) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
				if (errorCode.equals("SUCCESS")) {
					JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "model");
					if (jsonArray != null && jsonArray.length() > 0) {
						String flag = JSONUtils.getString(jsonArray.getJSONObject(0),
								"expressman_flag", "");
						if (flag.equals("0") || flag.equals("1")) {
							Intent applyIntent = new Intent(getActivity(),
									ApplyHandOuterActivity.class);
							applyIntent.putExtra("apply", flag);
							startActivity(applyIntent);
						}
						if (flag.equals("9")) {
							startActivity(new Intent(getActivity(), TakeHomeActivity.class));
						}
					}
				} else {
					showMsg(R.string.unstabitily_network);
				}
			} catch (JSONException e) {
				showMsg(R.string.unstabitily_network);
				e.printStackTrace();
			}
		}
	}
}
