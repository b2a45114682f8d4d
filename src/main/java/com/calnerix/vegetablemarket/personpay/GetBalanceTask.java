package com.calnerix.vegetablemarket.personpay;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包余额: asks for the wallet balance of the user id it is executed with and shows it in a
 * TextView after a prefix, e.g. "余额¥12.50". An empty reply or a failed one leaves the view as it
 * was. Used by the pay screens and the top-up screen.
 */
public class GetBalanceTask extends AsyncTask<String, String, String> {

	private TextView tvBalance;
	private String prefix;

	public GetBalanceTask(TextView tvBalance, String prefix) {
		this.tvBalance = tvBalance;
		this.prefix = prefix;
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpData.getBalances(params[0], "0", "10");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null || result.isEmpty()) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
				String balance = JSONUtils.getString(jsonObject, "balance", "");
				if (!TextUtils.isEmpty(balance)) {
					tvBalance.setText(prefix + ChrisLeeUtils.formatMoney(Float.parseFloat(balance)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
