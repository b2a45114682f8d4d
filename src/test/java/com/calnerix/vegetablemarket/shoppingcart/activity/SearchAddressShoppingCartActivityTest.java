/*
 * Opens the address search from the cart tab's address line and runs two searches in a row; only
 * the places listed after the second are checked.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.List;

import org.junit.Test;

/** Searching a place for the goods from the cart tab's address line. */
public class SearchAddressShoppingCartActivityTest extends MarketTestCase {

	@Test
	public void aSearchAfterOneThatFoundNothingListsItsPlaces() {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_shopping_cart));
		Host.click(main.findViewById(R.id.ll_newCart_totalAddress));
		// The address line opens a screen whose address field, when tapped, opens the search
		// screen.
		Host.click(Host.next().get().findViewById(R.id.edtTxt_address));
		Activity search = Host.next().get();
		EditText words = (EditText) search.findViewById(R.id.edtTxt_editaddr);
		words.setText("星湖");
		// Typing alone starts a search; Host.settle lets it finish before the next words replace
		// the first.
		Host.settle();
		words.setText("湖南路");
		Host.settle();

		List<String> shown = Host.texts(search.findViewById(R.id.lv_mlcitypoi));
		assertTrue(shown.toString(), shown.contains("湖南路公寓"));
	}
}
