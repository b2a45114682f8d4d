/*
 * Opens the evaluate screen for one order from the waiting-for-evaluation entry. It first submits
 * without the courier's stars and expects a warning toast. It then rates the courier and every
 * product, edits the first product's comment and submits again. Finally it checks the server's
 * stored evaluation, the order's status and the product's evaluation list fetched over HTTP.
 */
package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.primary.activity.MyOrders;
import com.calnerix.vegetablemarket.server.MarketState.Evaluation;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/**
 * Evaluating a received order: without the courier's stars nothing is sent; with them, each
 * product's evaluation is kept with the product (its evaluation list shows it) and the order is finished.
 */
public class EvaluateActivityTest extends MarketTestCase {

	@Test
	public void theEvaluationIsKeptWithTheProductAndFinishesTheOrder() throws Throwable {
		Activity evaluate = MyOrders.tap(MyOrders.open(R.id.rl_person_waitPing), "2024030409305006", R.id.my_order_item_pay);
		ListView products = (ListView) evaluate.findViewById(R.id.lv_evaluate_vegatables);
		assertTrue(Host.texts(products).containsAll(Arrays.asList("菠菜", "土鸡蛋")));

		Host.click(evaluate.findViewById(R.id.tv_submit_evaluate));
		assertEquals("请对本次配送服务做出评价", ShadowToast.getTextOfLatestToast());

		((RatingBar) evaluate.findViewById(R.id.rbar_buyvegetable_nomal_gray)).setRating(5);
		// Only the product rows that currently exist as children are rated; settle after each lets
		// the screen react to the new rating before the next one.
		for (int i = 0; i < products.getChildCount(); i++) {
			((RatingBar) products.getChildAt(i).findViewById(R.id.rbar_buyvegetable_small_gray)).setRating(4);
			Host.settle();
		}
		View spinach = products.getChildAt(0);
		// After a rating of 4 the comment box already holds this preset text, which the next line
		// replaces.
		assertEquals("很满意", ((EditText) spinach.findViewById(R.id.et_evaluate_msg)).getText().toString());
		((EditText) spinach.findViewById(R.id.et_evaluate_msg)).setText("叶子很嫩，下次还买");
		Host.screenshot(evaluate, "evaluate");
		// Taken just before the submit, so the evaluation this submit adds is the one at this
		// index.
		int seeded = Host.server().state().evaluations.size();
		Host.click(evaluate.findViewById(R.id.tv_submit_evaluate));

		Evaluation kept = Host.server().state().evaluations.get(seeded);
		// The score is kept as the text of the float rating, so 4 stars arrives as "4.0".
		assertEquals(Arrays.asList("1001", "1", "4.0", "叶子很嫩，下次还买"),
				Arrays.asList(kept.product_id, kept.user_id, kept.score, kept.comment));
		// The order is looked up by the last four digits of the order number that was tapped.
		assertEquals("09", Host.server().order("5006").status);
		// postSync blocks until the server replies. The raw reply is passed as the assertion
		// message, so a failure shows what the list held.
		String listed = x.http().postSync(AsyncController.getProductEvaluateList("1001"), String.class);
		assertTrue(listed, listed.contains("叶子很嫩，下次还买"));
	}
}
