package com.calnerix.vegetablemarket.orders.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.csinterface.onJudgeSuccess;

/**
 * Sub-orders of an order to be judged, one row per stall as in WaitPaySmallOrderAdapter: the stall
 * name and its products, each with the praise checkbox of JudgeOrderContentAdapter. A successful
 * praise reaches the listener with the sub-order's courier id and name.
 */
public class JudgeOrderAdapter extends WaitPaySmallOrderAdapter {
	private onJudgeSuccess listener;

	public JudgeOrderAdapter(Context context, onJudgeSuccess listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected BaseAdapter contentAdapter(OrderBigBean bean) {
		return new JudgeOrderContentAdapter(mContext, bean.getSmallLists(),
				listener, bean.getDispatch_id(), bean.getDispatch_name());
	}
}
