/*
 * Checks the system-message list reached from the message centre's row at index 2. Its first page
 * lacks an older message until a pull-up gesture loads the next page. A long press on a message,
 * then a tap on the popup it raises, deletes that message on the server and in the view. pullUp is
 * also used by MessageListActivityTest, so its gesture and its 1500 ms wait serve both files.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.server.MarketState.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The system messages of the message centre: paged by pulling up, and a message deleted through its popup. */
public class SystemMessageActivityTest extends MarketTestCase {

	@Test
	public void pagesByPullingUpAndDeletesAMessage() throws Exception {
		// openList logs in and opens the centre from the home tab before it clicks this row.
		Activity list = MessageListActivityTest.openList(2);
		View view = list.findViewById(R.id.expanded_lv_new);

		// Before any pull-up, the first page has the newer message but not the older one, so the
		// later check proves the pull-up loaded more.
		assertTrue(Host.texts(view).contains("隐私政策更新"));
		assertFalse(Host.texts(view).contains("欢迎使用"));
		pullUp(list.findViewById(R.id.refresh_view));
		Host.screenshot(list, "message-system");
		assertTrue(Host.texts(view).contains("欢迎使用"));

		// The long press shows a popup, and clicking its content view deletes the message; after
		// that the server's list holds only ids 7022 and 7023, in that order.
		view.findViewById(R.id.rl_zhushou).performLongClick();
		Host.click(shadowOf(Host.app()).getLatestPopupWindow().getContentView());

		assertEquals(List.of("7022", "7023"), ids(Host.server().messages("1", "3")));
		List<String> shown = Host.texts(view);
		assertFalse(shown.contains("服务时间调整"));
		assertTrue(shown.contains("隐私政策更新"));
		assertTrue(shown.contains("欢迎使用"));
	}

	/** A finger pulling the content up by 200 pixels and letting go; the layout closes a second after the load. */
	static void pullUp(View layout) {
		// Touches 10 px above the bottom edge at the horizontal centre. Ten moves, 10 ms apart,
		// each rise 40 px, so the finger is 400 px up at 200 ms, when ACTION_UP is sent.
		long t = SystemClock.uptimeMillis();
		int x = layout.getWidth() / 2;
		int y = layout.getHeight() - 10;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
		Host.settle();
		// Advancing 1500 ms goes past the close delay, so the layout has closed before the caller
		// asserts.
		Host.advance(1500);
	}

	/**
	 * Keeps the server's order of messages, so the assertion checks both which messages remain and
	 * their order.
	 */
	private static List<String> ids(List<Message> messages) {
		List<String> list = new ArrayList<>();
		for (Message m : messages) {
			list.add(m.id);
		}
		return list;
	}
}
