/*
 * Builds the pick-up order detail screen in onCreateView. The amounts and the courier phone are
 * read once from the host activity's intent, then GetChildOrderListByParentIdTask fetches the
 * sub-orders in the background. When the reply arrives, the task fills the stall list and works
 * out the stall and product counts. The delivery time, remark and courier name come from the first
 * sub-order alone. The call button dials the intent's phone, never one from the reply.
 */
package com.calnerix.vegetablemarket.orders.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.orders.adapter.WaitPaySmallOrderAdapter;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情 of an order waiting for its courier to pick the goods up. The order is the host
 * activity's "orderId" extra, with its "allMoney", "dispash_fee", "discount_money" and the
 * courier's "takePhone" when the caller has them; the stalls, goods, delivery time, remark and
 * courier come from the order's sub-orders.
 */
public class WaitTakeFragment extends BaseFragment {

	private Context mContext;
	private String orderId;
	private String takePhone;
	private WaitPaySmallOrderAdapter adapter;
	private TextView tvOwnerAndTypes;
	private TextView tvTime;
	private TextView tvRemark;
	private TextView tvTakerName;

	public WaitTakeFragment() {
	}

	/**
	 * A fragment the system recreates goes through the empty constructor, so onCreateView falls
	 * back to the activity when no context was given here.
	 */
	public WaitTakeFragment(Context context) {
		this.mContext = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wait_take, null);
		if (mContext == null) {
			mContext = getActivity();
		}
		Intent intent = getActivity().getIntent();
		orderId = intent.getStringExtra("orderId");
		takePhone = intent.getStringExtra("takePhone");
		// A missing or empty extra leaves the layout's own text in that view.
		showMoney((TextView) view.findViewById(R.id.wait_take_total), intent.getStringExtra("allMoney"), "¥");
		showMoney((TextView) view.findViewById(R.id.daicaifee_price), intent.getStringExtra("dispash_fee"), "¥");
		// The coupon is shown as a deduction, hence the "-¥" prefix.
		showMoney((TextView) view.findViewById(R.id.tv_coupon_price), intent.getStringExtra("discount_money"), "-¥");

		tvOwnerAndTypes = (TextView) view.findViewById(R.id.type_total_take);
		tvTime = (TextView) view.findViewById(R.id.take_time);
		tvRemark = (TextView) view.findViewById(R.id.tv_remark);
		tvTakerName = (TextView) view.findViewById(R.id.taker_name);
		InnerListView orderList = (InnerListView) view.findViewById(R.id.wait_take_order_list);
		orderList.setParentScrollView((ScrollView) view.findViewById(R.id.parentScrollView));
		adapter = new WaitPaySmallOrderAdapter(mContext);
		orderList.setAdapter(adapter);
		view.findViewById(R.id.taker_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(takePhone)) {
					showMsg("暂无带菜员电话");
				} else {
					// ACTION_CALL places the call at once instead of opening the dialer.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + takePhone)));
				}
			}
		});
		// The task is started for every new view, so a recreated view fetches the sub-orders
		// again.
		new GetChildOrderListByParentIdTask().execute();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * When money is not empty it must parse as a float; the result is formatted by
	 * ChrisLeeUtils.formatMoney after the prefix.
	 */
	private void showMoney(TextView textView, String money, String prefix) {
		if (!TextUtils.isEmpty(money)) {
			textView.setText(prefix + ChrisLeeUtils.formatMoney(Float.parseFloat(money)));
		}
	}

	/**
	 * The order's sub-orders: one per stall, with its goods.
	 */
	private class GetChildOrderListByParentIdTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpData.getChildOrderListByParent(orderId);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The reply can arrive after the fragment has left its activity; in that case nothing
			// is touched.
			if (result == null || result.isEmpty() || !isAdded()) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Only an "error_code" of "SUCCESS" fills the screen; any other code toasts the
				// server's "error_msg" instead.
				if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
					ArrayList<OrderBigBean> list = new OrderBigBean().parse(jsonObject
							.optString("modelList"));
					// An empty list leaves the stall list and the labels as the layout had them.
					if (list == null || list.size() <= 0) {
						return;
					}
					adapter.refreshUi(list);
					// Sums the products over all stalls and skips a stall with no product list;
					// two stalls with 3 and 2 products show "2个摊位    5种菜品".
					int num = 0;
					for (OrderBigBean bigBean : list) {
						if (bigBean.getSmallLists() != null) {
							num += bigBean.getSmallLists().size();
						}
					}
					tvOwnerAndTypes.setText(list.size() + "个摊位" + "    " + num + "种菜品");
					// Time, remark and courier are taken from the first sub-order only, on the
					// assumption that all sub-orders share them.
					OrderBigBean bean = list.get(0);
					// "9:00|11:00" is shown as 9:00-11:00
					String orderTime = bean.getDispatch_rule();
					if (!TextUtils.isEmpty(orderTime)) {
						String[] tmpTimes = orderTime.split("\\|");
						if (tmpTimes.length > 1) {
							// Only the last space-separated word of the right part is kept, so
							// "9:00|明天 11:00" also shows 9:00-11:00. "9:00|" splits into one part,
							// because trailing empty strings are dropped, and shows 9:00 alone.
							String[] subTimes = tmpTimes[1].trim().split(" ");
							tvTime.setText("送达时间：" + tmpTimes[0].trim() + "-"
									+ subTimes[subTimes.length - 1]);
						} else {
							tvTime.setText("送达时间：" + tmpTimes[0].trim());
						}
					}
					// An empty remark keeps the layout's placeholder.
					if (!TextUtils.isEmpty(bean.getRemark())) {
						tvRemark.setText(bean.getRemark());
					}
					tvTakerName.setText("带菜员：" + bean.getDispatch_name());
				} else {
					showMsg(JSONUtils.getString(jsonObject, "error_msg", ""));
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and the screen stays as it was.
				e.printStackTrace();
			}
		}
	}
}
