/*
 * Runs the app's start through Host on the seeded stubs/ server, with no user logged in at each
 * test's start, and checks the activities built, in the order they were built, against the
 * expected screens. The first test also reads the home tab's featured gallery through its adapter;
 * the second stores a launch count before starting so the guide is left out.
 */
package com.calnerix.vegetablemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.calnerix.vegetablemarket.activity.GuideWelcomeActivity;
import com.calnerix.vegetablemarket.activity.LoadingAcitvity;
import com.calnerix.vegetablemarket.newhomepage.bean.HomePageShoppingCartModel;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The app's start: the launcher, the guide of a first launch, the main screen's home tab. */
public class StartTest extends MarketTestCase {

	@Test
	public void firstLaunchPassesTheGuideToTheHomeTabWithTheFeaturedProducts() throws Exception {
		NewPrimaryActivity main = Host.launch();
		Host.screenshot(main, "start-home");

		assertEquals(Arrays.asList(LoadingAcitvity.class, GuideWelcomeActivity.class, NewPrimaryActivity.class),
				Host.screens());
		AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.align_lindangjingxuan);
		Adapter featured = gallery.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < featured.getCount(); i++) {
			names.add(((HomePageShoppingCartModel) featured.getItem(i)).getName());
		}
		// The names come from the adapter's items in adapter order, so this checks both which
		// featured products the server returned and their order.
		assertEquals(Arrays.asList("菠菜", "土豆", "草莓", "五花肉", "鲈鱼"), names);
		// Host.texts only collects TextViews that are shown, so this checks that the first
		// product's name and portion appear together in one visible text.
		assertTrue(Host.texts(gallery).contains("菠菜 500g/份"));
	}

	@Test
	public void laterLaunchSkipsTheGuide() {
		// commit() writes synchronously, so the preference is stored before the launch reads it.
		Host.app().getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();

		Host.launch();

		assertEquals(Arrays.asList(LoadingAcitvity.class, NewPrimaryActivity.class), Host.screens());
	}
}
