/*
 * Starts each test on the courier's home through Courier.home and follows it to the screens it
 * opens: nearby markets, orders to collect, orders to deliver and the delivery history. Each
 * action is checked on the server through the courier_id, dispatch_status, status and balance of
 * the seeded orders and users. The screens are read back row by row with Courier.row.
 */
package com.calnerix.vegetablemarket.take.activity;

import static com.calnerix.vegetablemarket.take.activity.Courier.row;
import static com.calnerix.vegetablemarket.take.activity.Courier.tapRow;
import static com.calnerix.vegetablemarket.take.activity.Courier.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.server.MarketState.Order;
import com.calnerix.vegetablemarket.take.fragment.TodayTakenFragment;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The courier's home: its counts, and the orders it leads to take, collect and deliver. */
public class TakeHomeActivityTest extends MarketTestCase {

	@Test
	public void theCourierLandsOnTheHomeWithTheSeededCounts() throws Exception {
		TakeHomeActivity home = Courier.home();
		Host.screenshot(home, "take-home");

		assertEquals("丹凤新寓", text(home, R.id.take_public_title_text));
		assertEquals("周大勇", text(home, R.id.name));
		assertEquals("2", text(home, R.id.take_times));
		assertEquals("1", text(home, R.id.like_times));
		assertEquals("爱心好邻居排名  第1位", text(home, R.id.rank));
		assertEquals("3单", text(home, R.id.order_nums));
		assertEquals("1", text(home, R.id.take_daiqu_count));
		assertEquals("2", text(home, R.id.take_daisong_count));
		// The delivery count must be visible on screen, not only hold text.
		assertEquals(View.VISIBLE, home.findViewById(R.id.take_daisong_count).getVisibility());
	}

	@Test
	public void anOrderTakenFromAMarketIsTheCouriersAndLeavesTheMarketsOrders() {
		TakeHomeActivity home = Courier.home();
		// The markets screen reads the last known network location, so setting it before opening
		// the screen fixes the first market's distance at 336 m.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(32.0630);
		here.setLongitude(118.7920);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Activity markets = Courier.open(home.findViewById(R.id.surrounding_market));
		ListView list = (ListView) markets.findViewById(R.id.market_list);
		// Host.texts gives the row's texts in order: name, orders it can take, address and
		// distance.
		assertEquals("[丹凤街菜场, 可接3单, 玄武区丹凤街45号, 距离336米]",
				Host.texts(row(list, 0)).toString());

		tapRow(list, 0);
		Activity receive = Host.next().get();
		assertEquals("南京市玄武区龙蟠里小区5栋301室", text(receive, R.id.address_tv));
		assertEquals("今天", text(receive, R.id.day));
		// Taking the order asks for confirmation in a dialog before the server records it.
		Host.click(receive.findViewById(R.id.receive_btn));
		Courier.tapInDialog(R.id.btn_newcart_dialog_confirm);

		// Order 9101 now carries courier 2, the logged-in courier, and dispatch status "01".
		assertEquals("2", Host.server().order("9101").courier_id);
		assertEquals("01", Host.server().order("9101").dispatch_status);
		Courier.tapInDialog(R.id.again);
		// "again" pages on to the market's second open order: with today's taken, that is the one
		// after tomorrow's 14:00 (the buyer's, 18:00 two days on; the app says 明天 for any later day)
		assertEquals("明天", text(receive, R.id.day));
		assertEquals("18:00-20:00", text(receive, R.id.time_tv));
	}

	@Test
	public void collectingEachStallsGoodsOfTodaysOrderPutsItOnItsWay() {
		TakeHomeActivity home = Courier.home();
		FragmentActivity toBeTaken = (FragmentActivity) Courier.open(home.findViewById(R.id.wait_get_home));
		View today = null;
		// The screen holds several fragments; the loop keeps the view of the TodayTakenFragment
		// among them, and today stays null if none matches.
		for (Fragment f : toBeTaken.getSupportFragmentManager().getFragments()) {
			today = f instanceof TodayTakenFragment ? f.getView() : today;
		}
		// Row 0 is today's order, and its nested list holds one row per stall.
		View order = row((ListView) today.findViewById(R.id.today_take_listview), 0);
		ListView stalls = (ListView) order.findViewById(R.id.item_take_today_explist);
		assertEquals(2, stalls.getAdapter().getCount());

		// The stall rows are built from the adapter, not taken from the screen; tapping a stall's
		// get view shows a confirm dialog whose code is checked next.
		Host.click(stalls.getAdapter().getView(0, null, stalls).findViewById(R.id.item_take_exp_get));
		assertEquals("910303", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_code))
				.getText().toString());
		Courier.tapInDialog(R.id.sure);
		// After the first stall alone the order is at "01", and only after the second does it
		// reach "02".
		assertEquals("01", Host.server().order("9103").dispatch_status);
		Host.click(stalls.getAdapter().getView(1, null, stalls).findViewById(R.id.item_take_exp_get));
		Courier.tapInDialog(R.id.sure);

		assertEquals("02", Host.server().order("9103").dispatch_status);
	}

	@Test
	public void aDeliveredOrderGoesToTheHistoryAndTheBuyersOrderIsDelivered() {
		TakeHomeActivity home = Courier.home();
		Activity waitSend = Courier.open(home.findViewById(R.id.wait_send_home));
		// The row's next_rl view opens the order's details screen.
		Host.click(row((ListView) waitSend.findViewById(R.id.send_list), 0).findViewById(R.id.next_rl));
		Activity details = Host.next().get();
		assertEquals("2个摊位 2种菜品 总重1500克", text(details, R.id.stall_vegetable_weight));
		Host.click(details.findViewById(R.id.sure_send));
		// The delivery is confirmed in a custom dialog before the server is told.
		Courier.tapInDialog(R.id.tv_custom_dlg_confirm);

		Order order = Host.server().order("9104");
		assertEquals("03", order.dispatch_status);
		assertEquals("01", order.status); // the buyer confirms receiving it next
		// The courier's balance reaches 40.50, which is 5.00 above the 35.50 the wallet shows in
		// WalletTakeActivityTest.
		assertEquals(new BigDecimal("40.50"), Host.server().balance("2"));
		// The list is opened again so that its rows come from after the delivery.
		Activity waitSendNow = Courier.open(home.findViewById(R.id.wait_send_home));
		assertFalse(Host.texts(waitSendNow.findViewById(R.id.send_list)).toString().contains("5栋301室"));
		Activity history = Courier.open(home.findViewById(R.id.history_send));
		View delivered = row((ListView) history.findViewById(R.id.history_list), 0);
		assertEquals("南京市玄武区龙蟠里小区5栋301室", ((TextView) delivered.findViewById(R.id.address_send)).getText().toString());
		// Tapping the history row opens its detail, which repeats the stall, kind and weight
		// summary of the delivery screen.
		Activity detail = Courier.open(delivered);
		assertEquals("2个摊位 2种菜品 总重1500克", text(detail, R.id.stall_vegetable_weight_history));
	}
}
