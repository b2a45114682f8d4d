package com.calnerix.vegetablemarket.orders.adapter;

import android.content.Context;

/**
 * Sub-orders of an order waiting for receipt. Its rows are those of WaitPaySmallOrderAdapter: the
 * stall name with that stall's products below it.
 */
public class ConfirmReceiptAdapter extends WaitPaySmallOrderAdapter {

	public ConfirmReceiptAdapter(Context context) {
		super(context);
	}
}
