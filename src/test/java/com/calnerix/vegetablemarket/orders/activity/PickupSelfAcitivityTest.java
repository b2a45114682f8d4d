/*
 * Opens a self-pickup order from the awaiting-receipt tab and confirms its two stalls in list
 * order, checking the server after each. The first confirm records that stall as picked and sets
 * status "01", and the screen shows one stall taken. The second confirm sets status "02".
 */
package com.calnerix.vegetablemarket.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.MyOrders;

import java.util.Arrays;

import org.junit.Test;

/** Fetching an order at the market: the goods are taken stall by stall, and the last stall's receipt receives the order. */
public class PickupSelfAcitivityTest extends MarketTestCase {

	@Test
	public void theGoodsAreTakenStallByStall() throws Exception {
		Activity pickup = MyOrders.tap(MyOrders.open(R.id.rl_person_waitShou), "2024030509305005", R.id.my_order_item_pay);
		Host.screenshot(pickup, "pickup-self");
		ListView stalls = (ListView) pickup.findViewById(R.id.order_lv);
		assertTrue(Host.texts(pickup.getWindow().getDecorView()).containsAll(Arrays.asList("共有2个摊位", "2种菜品",
				"已取0个摊位", "老王蔬菜", "鲜果张", "385106", "胡萝卜    500g/份")));

		Host.click(stalls.getChildAt(0).findViewById(R.id.confirm_bn));
		// Stall 101 is the first row; it is recorded as picked while the other stall is still
		// left.
		assertEquals(Arrays.asList("101"), Host.server().order("5005").picked_stalls);
		assertEquals("01", Host.server().order("5005").status);
		assertTrue(Host.texts(pickup.getWindow().getDecorView()).containsAll(Arrays.asList("已取1个摊位", "已收货")));

		Host.click(stalls.getChildAt(1).findViewById(R.id.confirm_bn));
		assertEquals("02", Host.server().order("5005").status);
	}
}
