package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stalls of one delivery order: each row shows the stall name and number and, below them, the
 * stall's products from SendOrderDetailItemAdapter.
 */
public class SendOrderDetailAdapter extends BaseAdapter {
	protected Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<OrderBigBean> list;

	public SendOrderDetailAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		list = new ArrayList<OrderBigBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderBigBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null or empty list is ignored. Otherwise the rows are replaced (isClear) or appended.
	 */
	public void setData(List<OrderBigBean> list, boolean isClear) {
		if (list != null && list.size() > 0) {
			if (isClear) {
				this.list.clear();
			}
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_send_order_detail, null);
			holder.sellerName = (TextView) convertView.findViewById(R.id.send_order_name);
			holder.sellerNo = (TextView) convertView.findViewById(R.id.send_order_seller_no);
			holder.products = (LinearLayout) convertView.findViewById(R.id.send_order_item_list);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		OrderBigBean bean = getItem(position);
		holder.sellerName.setText(bean.getTanweiName());
		// A seller number of 12 shows as "12摊位号".
		holder.sellerNo.setText(bean.getSeller_no() + "摊位号");
		// One product row per line item, added below the stall; a recycled row drops its old ones.
		holder.products.removeAllViews();
		BaseAdapter adapter = productAdapter(bean.getSmallLists());
		for (int i = 0; i < adapter.getCount(); i++) {
			holder.products.addView(adapter.getView(i, null, holder.products));
		}
		return convertView;
	}

	/**
	 * The product rows of one stall, made anew on every bind.
	 */
	protected BaseAdapter productAdapter(ArrayList<OrderSmallBean> products) {
		SendOrderDetailItemAdapter adapter = new SendOrderDetailItemAdapter(mContext);
		adapter.setData(products);
		return adapter;
	}

	class Holder {
		TextView sellerName, sellerNo;
		LinearLayout products;
	}
}
