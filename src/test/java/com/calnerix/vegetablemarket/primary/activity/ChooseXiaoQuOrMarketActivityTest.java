/*
 * Walks the market and address chooser screens, reached from the personal and cart tabs, and
 * checks what each choice stores. chooser logs a buyer in and switches the chooser to its market
 * side. clickRow and find turn a list row or a market name into the item click a user's tap would
 * make, and Host.settle follows each tap so the screen's work finishes before the asserts. The
 * results land in App's market and address ids, the "market" shared preferences and the cart tab's
 * address line.
 */
package com.calnerix.vegetablemarket.primary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.MarketBean;
import com.calnerix.vegetablemarket.bean.PoiBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Choosing where the goods go: a market of the other city through the counties' "全部菜场"
 * (from the personal tab's entry), the vote page of a market not open yet, and the places the server finds near the device's position
 * (from the cart tab's address line).
 */
public class ChooseXiaoQuOrMarketActivityTest extends MarketTestCase {

	/** The personal tab's market entry, on its market side: the chooser. */
	private static Activity chooser() {
		Host.logIn("13800015001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(R.id.rl_person_market));
		Activity choose = Host.next().get();
		// The right radio button switches the chooser from its address list to the county list of
		// markets that the first two tests use.
		Host.click(choose.findViewById(R.id.rb_public_radio_right));
		return choose;
	}

	@Test
	public void choosingAMarketOfTheOtherCityStoresIt() throws Exception {
		Activity choose = chooser();
		ListView counties = (ListView) choose.findViewById(R.id.lv_adname);
		assertEquals("玄武区", ((TextView) counties.getChildAt(0).findViewById(R.id.tv_adname)).getText().toString());

		clickRow(counties, counties.getCount() - 1); // 全部菜场: every city's markets, by first letter
		Host.screenshot(choose, "choose-market-all");
		ExpandableListView all = (ExpandableListView) choose.findViewById(R.id.expandableListView_main);
		// The market is found by name in the adapter rather than by its place on screen, so a
		// change in the letter grouping does not break the test.
		long child = find(all.getExpandableListAdapter(), "双塔菜场");
		// getFlatListPosition turns the packed group and child into the list's flat row.
		// Subtracting the first visible row gives the index among the child views, which exist
		// only for the rows on screen.
		int flat = all.getFlatListPosition(child);
		all.performItemClick(all.getChildAt(flat - all.getFirstVisiblePosition()), flat, child);
		Host.settle();

		// The pick finishes the chooser and stores market id 21, with its name under marketName in
		// the "market" preferences.
		assertTrue(choose.isFinishing());
		assertEquals("21", App.getInstance().getMarketId());
		assertEquals("双塔菜场", Host.app().getSharedPreferences("market", Context.MODE_PRIVATE)
				.getString("marketName", ""));
	}

	@Test
	public void aMarketNotOpenYetOpensItsVotePage() throws Exception {
		Activity choose = chooser();
		clickRow((ListView) choose.findViewById(R.id.lv_adname), 2); // 鼓楼区
		ListView markets = (ListView) choose.findViewById(R.id.lv_adnamemarkerbyId);
		assertEquals(View.GONE, markets.getChildAt(0).findViewById(R.id.tv_vote).getVisibility()); // 湖南路菜场
		Host.click(markets.getChildAt(1).findViewById(R.id.tv_vote)); // 龙江菜场, no stalls yet
		Activity web = Host.next().get();
		// The vote page's URL is fetched directly over HTTP; a 200 shows that the page the WebView
		// was told to load exists on the test server.
		String url = shadowOf((WebView) web.findViewById(R.id.jsbridge_webview)).getLastLoadedUrl();
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
	}

	@Test
	public void theDevicesPositionShowsThePlacesNearItNearestFirst() throws Exception {
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		// A network fix set as the last known location; Robolectric's LocationManager hands it to
		// the app in place of a real position.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(32.0605); // between 龙蟠里小区 (about 370 m) and 丹凤新寓 (about 430 m)
		fix.setLongitude(118.7885);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Host.logIn("13800015001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_shopping_cart));
		Host.click(main.findViewById(R.id.ll_newCart_totalAddress));
		Activity choose = Host.next().get();
		// The location row opens the screen that lists places near the last known fix.
		Host.click(choose.findViewById(R.id.rv_location));
		Activity located = Host.next().get();
		Host.screenshot(located, "location-address");
		ListView places = (ListView) located.findViewById(R.id.lv_locationaround);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < places.getAdapter().getCount(); i++) {
			// The places are read from the adapter's PoiBean items, not from the row views, so
			// every place counts even if the list would need scrolling.
			names.add(((PoiBean) places.getAdapter().getItem(i)).getName());
		}
		// Nearest first: 龙蟠里小区, at about 370 m, comes before 丹凤新寓, at about 430 m.
		assertEquals(List.of("龙蟠里小区", "丹凤新寓"), names);

		// the nearest place becomes where the goods go: the cart tab's address line shows it
		clickRow(places, 0);
		// The located screen's result is handed to the chooser by hand; the chooser then finishes
		// with that address chosen.
		shadowOf(choose).receiveResult(located.getIntent(), shadowOf(located).getResultCode(),
				shadowOf(located).getResultIntent());
		assertTrue(choose.isFinishing());
		// Switching to the personal tab and back makes the cart tab show its address line again.
		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(R.id.ll_shopping_cart));
		assertEquals("龙蟠里小区",
				((TextView) main.findViewById(R.id.tv_newCart_address_detail)).getText().toString());
	}

	@Test
	public void aRecreatedChooserStillSetsTheTappedAddress() {
		NewPrimaryActivity main = Host.personalTab("13800015001");
		Host.click(main.findViewById(R.id.rl_person_market));
		ActivityController<? extends Activity> choose = Host.next();
		// The chooser is recreated before the tap, and the new instance, reached through the same
		// controller, must still set the address id.
		choose.recreate();
		Host.settle();
		clickRow((ListView) choose.get().findViewById(R.id.lv_consignee_address), 1);
		// Row 1 of the consignee list is address 8002.
		assertEquals("8002", App.getInstance().getAddressid());
	}

	/** The packed position of the market with this name in the letter-grouped list. */
	private static long find(ExpandableListAdapter adapter, String name) {
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (name.equals(((MarketBean) adapter.getChild(g, c)).getMarket_name())) {
					// Packs group g and child c into the single long that getFlatListPosition and
					// performItemClick take.
					return ExpandableListView.getPackedPositionForChild(g, c);
				}
			}
		}
		// A missing market fails the test with its name instead of returning a position that would
		// click nothing.
		throw new AssertionError(name + " is not listed");
	}

	private static void clickRow(ListView list, int position) {
		// position is an adapter position, but ListView has child views only for the rows on
		// screen, so the first visible position is subtracted: row 5 with row 3 at the top is
		// child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		// Runs the work the click posted, so the next assertion sees its result.
		Host.settle();
	}
}
