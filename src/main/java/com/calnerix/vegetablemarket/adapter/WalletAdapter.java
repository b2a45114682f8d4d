/*
 * Lists wallet records, each row showing a timestamp, a signed amount and a comment. setData
 * appends records or replaces them. getView picks the sign and colour from whichever of income or
 * pay is non-empty and not 0.00.
 */
package com.calnerix.vegetablemarket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.take.bean.WalletRecordBean;

import java.util.List;

public class WalletAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<WalletRecordBean> list;
	private int passIndex;

	public WalletAdapter(Context context, List<WalletRecordBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WalletRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * 追加数据，isClear 为 true 时先清空原数据
	 * @param list
	 */
	public void setData(List<WalletRecordBean> list ,boolean isClear) {
		// Null or empty input is ignored entirely, so even with isClear true the old rows stay;
		// setData(emptyList, true) changes nothing.
		if (list != null && list.size() > 0) {
			if (isClear) {
				this.list.clear();
			}
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// passIndex is set to position here, so the check below holds for every row.
		passIndex = position;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_wallet, null);
			holder.volume = (TextView) convertView
					.findViewById(R.id.item_wallet_volume);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_wallet_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.item_wallet_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		WalletRecordBean bean = getItem(position);
		if (passIndex == position) {

			// Only the first 19 characters of the datetime are shown, and substring throws if the
			// string is shorter.
			holder.time.setText(bean.getT_datetime().substring(0, 19));
			// Amount and comment are blanked first so that a recycled row shows neither when both
			// amounts are empty.
			holder.volume.setText("");
			holder.name.setText("");
			if (!TextUtils.isEmpty(bean.getIncome())
					) {
				// A non-empty income other than 0.00 is shown in red with a plus sign, so 5.00
				// becomes +5.00. The comment is shown whenever income is non-empty, even at 0.00.
				if (!bean.getIncome().equals("0.00")) {
					Log.i("tag", bean.getIncome() + "-----income--");
				holder.volume.setText("+" + bean.getIncome());
				holder.volume.setTextColor(mContext.getResources().getColor(
						R.color.red));
				}
				if (!TextUtils.isEmpty(bean.getComment())) {
					holder.name.setText(bean.getComment());

				}
			}
			if (!TextUtils.isEmpty(bean.getPay())
					) {
				// Pay is checked after income, so when both are non-zero the pay text and green
				// colour win: income 5.00 with pay 2.00 shows -2.00.
				if (!bean.getPay().equals("0.00")) {
					Log.i("tag", bean.getPay() + "-------pay---");
				holder.volume.setText("-" + bean.getPay());
				holder.volume.setTextColor(mContext.getResources().getColor(
						R.color.green));
				}
				if (!TextUtils.isEmpty(bean.getComment())) {
					holder.name.setText(bean.getComment());

				}
			}

		}
		return convertView;
	}

	class Holder {
		RelativeLayout rl_all;
		TextView volume;
		TextView name;
		TextView time;
	}
}
