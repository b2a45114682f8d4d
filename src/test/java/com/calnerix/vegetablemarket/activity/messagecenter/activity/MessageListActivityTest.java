package com.calnerix.vegetablemarket.activity.messagecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The message centre, opened from the home and cart tabs: the newest message of each kind, each row
 * opening its list with the user's messages of that kind, and a list's pulled-up page joining its groups.
 */
public class MessageListActivityTest extends MarketTestCase {

	@Test
	public void showsTheNewestMessageOfEachKindAndOpensTheirLists() throws Exception {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_shopping_cart));
		Host.click(main.findViewById(R.id.rl_shopping_homepage));
		assertEquals(MessageListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Host.click(main.findViewById(R.id.ll_home_page));
		Host.click(main.findViewById(R.id.rl_mess_homepage));
		Activity centre = Host.next().get();
		Host.screenshot(centre, "message-centre");
		ListView rows = (ListView) centre.findViewById(R.id.listView_message_list);

		List<String> texts = Host.texts(rows);
		assertEquals(List.of("活动促销", "本周草莓第二盒半价，数量有限", "2024-05-03 09:00:00"), texts.subList(0, 3));
		assertTrue(texts.contains("您在丹凤街菜场的订单已送达，请确认收货"));
		assertTrue(texts.contains("五一期间配送时间为9:00-17:00"));
		assertTrue(texts.contains("立夏前后，苋菜、蚕豆正当时"));

		String[] shown = { "【春季特惠】草莓第二盒半价", "订单已送达", "服务时间调整", "【时令】五月吃什么菜" };
		for (int i = 0; i < shown.length; i++) {
			rows.performItemClick(rows.getChildAt(i), i, i);
			Activity list = Host.next().get();
			assertTrue(shown[i], Host.texts(list.getWindow().getDecorView()).contains(shown[i]));
		}
	}

	/** The order assistant's and the hot info's lists: a pulled-up page that goes on with a group shown joins it. */
	@Test
	public void aPulledUpPageJoinsTheGroupItContinues() throws Exception {
		String[][] lists = { { "1", "2024-05-03 17:05", "您在丹凤街菜场的订单已付款，摊主正在备货", "您在丹凤街菜场的订单已提交，等待付款" },
				{ "3", "2024-05-01 07:45", "王建国:今天的菠菜是清早刚摘的", "李秀英:蚕豆今天刚到，颗粒饱满" } };
		ListView centre = centre();
		for (String[] l : lists) {
			Activity list = openList(centre, Integer.parseInt(l[0]));
			SystemMessageActivityTest.pullUp(list.findViewById(R.id.refresh_view));
			List<String> shown = Host.texts(list.findViewById(R.id.lv_public_centermessage_expandablelistview));
			assertEquals(shown.toString(), 1, Collections.frequency(shown, l[1]));
			assertTrue(shown.toString(), shown.containsAll(List.of(l[2], l[3])));
		}
	}

	/** A list of the buyer's messages: logged in, the home tab's message entry, then the row of its kind. */
	public static Activity openList(int row) {
		return openList(centre(), row);
	}

	private static ListView centre() {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.rl_mess_homepage));
		return (ListView) Host.next().get().findViewById(R.id.listView_message_list);
	}

	private static Activity openList(ListView centre, int row) {
		centre.performItemClick(centre.getChildAt(row), row, row);
		return Host.next().get();
	}
}
