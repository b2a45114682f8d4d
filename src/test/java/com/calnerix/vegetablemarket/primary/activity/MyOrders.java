package com.calnerix.vegetablemarket.primary.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.bean.NewOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The seeded buyer's way to his orders in the tests: the personal tab's entry opens 我的订单, whose
 * list shows the orders; a row of it opens the order's screen.
 */
public final class MyOrders {

	private static final int[] LISTS = { R.id.xlv_person_allOrder, R.id.xlv_person_waitMoney,
			R.id.xlv_person_waitShou, R.id.xlv_person_waitPing };

	private MyOrders() {
	}

	/** Logs the seeded buyer in, starts the app and taps the personal tab's order entry. */
	public static NewMyOrderActivity open(int entry) {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(entry));
		return (NewMyOrderActivity) Host.next().get();
	}

	/** The order list of the tab shown now. */
	public static ListView list(Activity orders) {
		for (int id : LISTS) {
			View list = orders.findViewById(id);
			if (list != null) {
				return (ListView) list;
			}
		}
		throw new AssertionError("no order list shown");
	}

	/** The codes of the orders the list shows, in its order. */
	public static List<String> codes(ListView list) {
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NewOrderBean) {
				codes.add(((NewOrderBean) item).getCode());
			}
		}
		return codes;
	}

	/** The row of the order with the code, scrolled into view. */
	public static View row(ListView list, String code) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NewOrderBean && code.equals(((NewOrderBean) item).getCode())) {
				list.setSelection(i);
				Host.settle();
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("order " + code + " not in the list " + codes(list));
	}

	/** Taps the row of the order (or its button) and builds the screen it opens. */
	public static Activity tap(Activity orders, String code, int view) {
		Host.click(row(list(orders), code).findViewById(view));
		return Host.next().get();
	}
}
