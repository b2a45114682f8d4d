/*
 * Opens search from the buy tab and checks what each part of the screen holds by reading adapter
 * items rather than views. Typing one character fills the fuzzy list. The search action fills the
 * result grid, whose cell opens the product detail with its id. Clearing the box shows the history
 * containing the typed word. An empty box gives a toast and leaves the grid's adapter empty.
 */
package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.SearchFuzzyBean;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search from the buy tab: hot words, fuzzy matches, results that open the product, history; and an empty box. */
public class SearchVegetableActivityTest extends MarketTestCase {

	@Test
	public void findsAProductByPartOfItsNameAndOpensIt() throws Exception {
		Activity search = openSearch();
		assertTrue(items(search, R.id.search_hot).contains("土豆"));

		((EditText) search.findViewById(R.id.search_et)).setText("菠");
		Host.settle();
		// Fuzzy items are SearchFuzzyBean objects, and the first match for "菠" is 菠菜.
		assertEquals("菠菜", ((SearchFuzzyBean) items(search, R.id.search_list).get(0)).getName());

		Host.click(search.findViewById(R.id.search_action));
		Host.screenshot(search, "search-results");
		View grid = search.findViewById(R.id.vegetable_gv);
		assertEquals(View.VISIBLE, grid.getVisibility());
		List<String> cell = Host.texts(grid);
		// The cell shows the product but none of the stall words, has no add button, and fits the
		// weight on one line.
		assertTrue(cell.toString(), cell.contains("菠菜") && Collections.disjoint(cell, Arrays.asList("摊位", "摊主", "赞")));
		assertFalse(grid.findViewById(R.id.item_main_vegetable_add).isShown());
		// getLineCount is only meaningful once the grid has been laid out.
		assertEquals(1, ((TextView) grid.findViewById(R.id.unit_weight)).getLineCount());

		Host.click(grid.findViewById(R.id.item_main_vegetable_pic));
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(NewVegetableDetailesActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("id"));

		Host.click(search.findViewById(R.id.clear_content));
		// The history keeps the typed "菠", not the chosen match.
		assertTrue(items(search, R.id.search_history).contains("菠"));
	}

	@Test
	public void anEmptyBoxAsksForAWord() throws Exception {
		Activity search = openSearch();

		Host.click(search.findViewById(R.id.search_action));

		assertEquals("请输入！", ShadowToast.getTextOfLatestToast());
		// items needs the grid to have an adapter set already, even when nothing was found.
		assertTrue(items(search, R.id.vegetable_gv).isEmpty());
	}

	private static Activity openSearch() {
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_buy_vegetables));
		Host.click(main.findViewById(R.id.rl_vegetable_search));
		return Host.next().get();
	}

	private static List<Object> items(Activity a, int id) {
		// Copies every adapter item in order, including ones not on screen, since the count comes
		// from the adapter and not from the children.
		Adapter adapter = ((AdapterView<?>) a.findViewById(id)).getAdapter();
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			list.add(adapter.getItem(i));
		}
		return list;
	}
}
