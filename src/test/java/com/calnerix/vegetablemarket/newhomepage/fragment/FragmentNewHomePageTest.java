/*
 * Launches the main screen and reads the featured grid's adapter. It then flips a product's
 * featured flag in the server state and drags the home tab's refresh view down, so the tab fetches
 * again. The grid is read once more, and the flagged product must now be there.
 */
package com.calnerix.vegetablemarket.newhomepage.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.newhomepage.bean.HomePageShoppingCartModel;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.server.MarketState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The home tab: pulling it down reloads what the server now features. */
public class FragmentNewHomePageTest extends MarketTestCase {

	@Test
	public void pullingDownReloadsTheFeaturedProducts() {
		NewPrimaryActivity main = Host.launch();
		// The product must be absent at first, so the later check shows the reload and not the
		// first load.
		assertFalse(featured(main).contains("胡萝卜"));
		// Changes the server state in place, and every product with that name becomes featured.
		for (MarketState.Product p : Host.server().state().products) {
			if (p.name.equals("胡萝卜")) {
				p.essence = true;
			}
		}

		pullDown(main.findViewById(R.id.refresh_view));

		assertTrue(featured(main).contains("胡萝卜"));
	}

	private static List<String> featured(NewPrimaryActivity main) {
		Adapter adapter = ((AdapterView<?>) main.findViewById(R.id.align_lindangjingxuan)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each adapter item is cast to HomePageShoppingCartModel to read its name.
			names.add(((HomePageShoppingCartModel) adapter.getItem(i)).getName());
		}
		return names;
	}

	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		// All events share time t. The finger goes down at y 10 and moves in 50 px steps from 60
		// to 1160, which is 23 moves. It lifts at 1200.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 1200; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
		Host.settle();
	}
}
