package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.calnerix.vegetablemarket.bean.OrderSmallBean;

import java.util.ArrayList;

/**
 * Stalls of one delivered order in the courier's history: the rows of SendOrderDetailAdapter (stall
 * name and number), with the stall's products below them from HistorySendDetailItemAdapter.
 */
public class HistorySendDetailAdapter extends SendOrderDetailAdapter {

	public HistorySendDetailAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseAdapter productAdapter(ArrayList<OrderSmallBean> products) {
		HistorySendDetailItemAdapter adapter = new HistorySendDetailItemAdapter(mContext);
		adapter.setData(products);
		return adapter;
	}
}
