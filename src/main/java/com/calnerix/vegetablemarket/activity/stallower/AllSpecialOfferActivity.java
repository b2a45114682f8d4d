/*
 * Lists one stall's 满减 offers as text lines. onCreate checks the stall extra and starts the fetch
 * only when it is present. The task loads the offers in the background, turns each into a line in
 * the shared list and refreshes the adapter. The empty-state text is shown whenever the list ends
 * up empty.
 */
package com.calnerix.vegetablemarket.activity.stallower;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.utils.HttpData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 全部优惠: a stall's special offers (满减, "full amount minus amount" for online payment), one
 * line each. The stall is the "onwerId" extra, the key the stall screens use for their stall.
 */
public class AllSpecialOfferActivity extends BaseActivity {

	private static final String TAG = "AllSpecialOfferActivity";

	private String onwerId;
	private ListView lvSpecialOffer;
	private TextView tvNoSpecialOffer;
	private ArrayAdapter<String> adapter;
	private List<String> offers = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_special_offer);
		initTitle("全部优惠");
		// The extra key is spelled as it stands here, so callers have to use exactly the same key.
		onwerId = getIntent().getStringExtra("onwerId");
		lvSpecialOffer = (ListView) findViewById(R.id.lv_special_offer);
		tvNoSpecialOffer = (TextView) findViewById(R.id.tv_no_special_offer);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, offers);
		lvSpecialOffer.setAdapter(adapter);
		// With no stall there is nothing to request, so no task runs and the empty-state view
		// explains why.
		if (TextUtils.isEmpty(onwerId)) {
			Log.e(TAG, "no stall given (extra onwerId)");
			tvNoSpecialOffer.setText("未指定摊位");
			tvNoSpecialOffer.setVisibility(View.VISIBLE);
		} else {
			new SpecialOffersGetTask().execute();
		}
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

	/** 摊位的满减优惠 */
	private class SpecialOffersGetTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpData.getSpecialOffers(onwerId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在获取优惠信息...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// Clearing first keeps a repeated fetch from duplicating lines.
			offers.clear();
			if (result != null && !result.isEmpty()) {
				try {
					List<SpecialOfferBean> specialOffers = SpecialOfferBean.parse(result);
					if (specialOffers != null) {
						for (SpecialOfferBean bean : specialOffers) {
							// Each offer becomes one line. For example, full_amount 50 and amount
							// 5 give "在线支付满50减5".
							offers.add("在线支付满" + bean.getFull_amount() + "减" + bean.getAmount());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Lines are added only after parsing succeeds, so a parse error leaves the
					// list empty and this failure text is shown.
					tvNoSpecialOffer.setText("获取优惠信息失败");
				}
			} else {
				// A null or empty reply gives only the network toast. The empty view keeps
				// whatever text it already has.
				showMsg(R.string.unstabitily_network);
			}
			adapter.notifyDataSetChanged();
			// Visibility depends only on the list contents, whichever branch ran above.
			tvNoSpecialOffer.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
