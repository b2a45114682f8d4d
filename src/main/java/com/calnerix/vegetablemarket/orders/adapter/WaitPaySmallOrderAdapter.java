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

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-orders of one order, one row per stall: the stall name and, below it, its products (name
 * with spec, amount and line total) from SmallOrderContentAdapter.
 */
public class WaitPaySmallOrderAdapter extends BaseAdapter {
	protected Context mContext;
	private LayoutInflater mInflater;
	private List<OrderBigBean> mList = new ArrayList<OrderBigBean>();

	public WaitPaySmallOrderAdapter(Context context) {
		super();
		this.mContext = context;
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
		// Every product row is added, so the row grows with the stall's products. A recycled row
		// drops the rows of the stall it showed before.
		holder.products.removeAllViews();
		BaseAdapter adapter = contentAdapter(bean);
		for (int i = 0; i < adapter.getCount(); i++) {
			holder.products.addView(adapter.getView(i, null, holder.products));
		}
		return convertView;
	}

	/**
	 * The product rows of one sub-order, made anew on every bind.
	 */
	protected BaseAdapter contentAdapter(OrderBigBean bean) {
		return new SmallOrderContentAdapter(mContext, bean.getSmallLists());
	}

	class ViewHolder {
		TextView stallName;
		LinearLayout products;
	}
}
