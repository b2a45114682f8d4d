package com.calnerix.vegetablemarket.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.csinterface.onJudgeSuccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-orders of an order to be judged, one row per stall: the stall name and its products, each
 * with the praise checkbox of JudgeOrderContentAdapter. A successful praise reaches the listener
 * with the sub-order's courier id and name.
 */
public class JudgeOrderAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderBigBean> mList = new ArrayList<OrderBigBean>();
	private onJudgeSuccess listener;

	public JudgeOrderAdapter(Context context, onJudgeSuccess listener) {
		super();
		this.mContext = context;
		this.listener = listener;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderBigBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//刷新UI
	public void refreshUi(List<OrderBigBean> list) {
		mList.clear();
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_small_order_stall, null);
			holder.stallName = (TextView) convertView.findViewById(R.id.small_order_name);
			holder.products = (LinearLayout) convertView.findViewById(R.id.small_order_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderBigBean bean = mList.get(position);
		holder.stallName.setText(bean.getTanweiName());
		// A new content adapter is built on every bind, as PickupSelfAdapter does, and each of its
		// rows is added below the stall name.
		holder.products.removeAllViews();
		JudgeOrderContentAdapter adapter = new JudgeOrderContentAdapter(mContext, bean.getSmallLists(),
				listener, bean.getDispatch_id(), bean.getDispatch_name());
		for (int i = 0; i < adapter.getCount(); i++) {
			holder.products.addView(adapter.getView(i, null, holder.products));
		}
		return convertView;
	}

	class ViewHolder {
		TextView stallName;
		LinearLayout products;
	}
}
