package com.calnerix.vegetablemarket;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.calnerix.vegetablemarket.activity.GuideWelcomeActivity;
import com.calnerix.vegetablemarket.activity.LoadingAcitvity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as its host does, from the manifest's launcher activity against the stubs/ server,
 * follows each screen it opens, prints them and writes a screenshot of each to target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@BeforeClass
	public static void startServer() {
		System.out.println("market server: " + Host.server().url());
	}

	@Test
	public void start() throws Exception {
		Host.nativeGraphics();
		Host.grantPermissions();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(LoadingAcitvity.class).setup();
		int n = 0;
		while (screen != null) {
			Activity activity = screen.get();
			Host.settle();
			String name = String.format("%02d-%s", ++n, activity.getClass().getSimpleName());
			System.out.println("screen " + name + " -> " + Host.screenshot(activity, name));
			if (activity instanceof LoadingAcitvity) {
				Host.advance(1000);
			} else if (activity instanceof GuideWelcomeActivity) {
				// the user swipes to the last guide page and taps its button
				ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				Host.settle();
				Host.screenshot(activity, name + "-last");
				activity.findViewById(R.id.btn_guide_start).performClick();
			}
			screen = Host.next();
		}
	}
}
