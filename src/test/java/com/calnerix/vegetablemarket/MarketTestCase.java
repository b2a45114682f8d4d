package com.calnerix.vegetablemarket;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app under Robolectric against the stubs/ server: the server starts once, each test starts from its seed
 * and ends with its activities closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public abstract class MarketTestCase {

	@BeforeClass
	public static void startServer() {
		Host.server();
	}

	@Before
	public void setUp() {
		Host.reset();
	}

	@After
	public void tearDown() {
		Host.finish();
	}
}
