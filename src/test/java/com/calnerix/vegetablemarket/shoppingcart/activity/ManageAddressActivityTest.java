/*
 * Manages buyer 13800015001's addresses from the personal tab and checks each change on the test
 * server's address list, read under the key USER. Child screens get their results through
 * returnResult, and the manage screen is brought back with back, since both steps are done by hand
 * here. Rows are tapped through clickRow. The list shows the default address first, and the row
 * indexes in the tests rely on that.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.server.MarketState.Address;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The buyer's addresses, from the personal tab's entry: adding one (with the code's checks),
 * editing, deleting and making one the default, each stored on the server.
 */
public class ManageAddressActivityTest extends MarketTestCase {

	/** The seeded buyer of these tests: addresses 8001 (default, 龙蟠里小区) and 8002 (瞻园小区) */
	private static final String USER = "8001";

	@Test
	public void addingAnAddressStoresItAndTheListShowsIt() {
		ActivityController<ManageAddressActivity> manage = openFromPersonalTab();
		Host.click(manage.get().findViewById(R.id.rl_newbuild_address));
		Activity add = Host.next().get();
		Host.click(add.findViewById(R.id.rl_city_back));
		Host.click(add.findViewById(R.id.edtTxt_detailaddress));
		// Tapping the detail address field opens a search screen, and its first place for 丹凤 is
		// taken back into the form.
		Activity search = Host.next().get();
		((EditText) search.findViewById(R.id.edtTxt_editaddr)).setText("丹凤");
		Host.settle();
		clickRow((ListView) search.findViewById(R.id.lv_mlcitypoi), 0);
		// The search screen has finished, and its result fills the form's address.
		returnResult(add, search);
		((EditText) add.findViewById(R.id.editText_floor)).setText("3栋402室");

		// the code's checks: an empty name, then a short mobile; nothing is stored
		Host.click(add.findViewById(R.id.button_save_address));
		assertEquals("收货姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edtTxt_detailname)).setText("孙小梅");
		((EditText) add.findViewById(R.id.edtTxt_detail_telphonetel)).setText("1380001");
		Host.click(add.findViewById(R.id.button_save_address));
		// "1380001" has 7 digits, so the 11-digit check refuses it, and the two seeded addresses
		// are all that is stored.
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Host.server().addresses(USER).size());

		((EditText) add.findViewById(R.id.edtTxt_detail_telphonetel)).setText("13800015003");
		Host.click(add.findViewById(R.id.button_save_address));
		assertTrue(add.isFinishing());
		// The new address is the third one stored, at index 2.
		Address stored = Host.server().addresses(USER).get(2);
		assertEquals("孙小梅", stored.consignee);
		assertEquals("502", stored.village_id);
		assertEquals("3栋402室", stored.house_number);
		// The new address is stored as the default, "1".
		assertEquals("1", stored.default_flag);

		back(manage);
		// After coming back the list is reloaded, and the new default is the first row.
		assertEquals("孙小梅", rowTexts(manage.get()).get(0));
	}

	@Test
	public void editingAndDeletingChangeTheServer() {
		ActivityController<ManageAddressActivity> manage = openFromPersonalTab();
		ListView list = (ListView) manage.get().findViewById(R.id.lv_manager_address);
		// Row 1 holds 8002, since the default 8001 is listed first.
		Host.click(list.getChildAt(1).findViewById(R.id.tv_edit_address));
		Activity edit = Host.next().get();
		((EditText) edit.findViewById(R.id.edtTxt_detailname)).setText("钱小海");
		Host.click(edit.findViewById(R.id.button_save_address));
		assertTrue(edit.isFinishing());
		assertEquals("钱小海", address("8002").consignee);

		// the edited address became the default (the code sets it so): 8001 is now the second row
		back(manage);
		Host.click(list.getChildAt(1).findViewById(R.id.tv_delete_address));
		// Deleting asks first; tv_sure in the latest dialog confirms it.
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));

		assertEquals(1, Host.server().addresses(USER).size());
		assertEquals("8002", Host.server().addresses(USER).get(0).id);
		// The list view kept from before shows the one address left.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void makingOneTheDefaultMovesTheCartAddressLine() throws Exception {
		Host.logIn("13800015001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_shopping_cart));
		TextView name = (TextView) main.findViewById(R.id.tv_newCart_address_name);
		TextView detail = (TextView) main.findViewById(R.id.tv_newCart_address_detail);
		// 赵小园 is the consignee of the default address at the start.
		assertEquals("赵小园", name.getText().toString());

		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(R.id.rl_person_address));
		Activity manage = Host.next().get();
		ListView list = (ListView) manage.findViewById(R.id.lv_manager_address);
		// Ticking the checkbox on row 1 moves the default to 8002 on the server at once, with no
		// save step.
		Host.click(list.getChildAt(1).findViewById(R.id.cb_defaultaddress));
		assertEquals("1", address("8002").default_flag);
		assertEquals("0", address("8001").default_flag);
		// Finishing the manage screen and tapping the cart tab again makes the tab reload its
		// address line, which is read through the views kept above.
		manage.finish();
		Host.click(main.findViewById(R.id.ll_shopping_cart));
		Host.screenshot(main, "cart-tab-new-default-address");

		assertEquals("钱大海", name.getText().toString());
		assertEquals("南京市秦淮区瞻园小区2单元301室", detail.getText().toString());
	}

	/** Logs the buyer in, launches the app and opens the personal tab's address entry. */
	@SuppressWarnings("unchecked")
	private static ActivityController<ManageAddressActivity> openFromPersonalTab() {
		Host.logIn("13800015001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(R.id.rl_person_address));
		// The unchecked cast holds because the address entry starts ManageAddressActivity.
		return (ActivityController<ManageAddressActivity>) Host.next();
	}

	private static Address address(String id) {
		for (Address a : Host.server().addresses(USER)) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		// An id that is not stored for the buyer fails the test instead of returning null.
		throw new AssertionError("no address " + id);
	}

	/** The consignee of each row of the address list. */
	private static List<String> rowTexts(Activity manage) {
		ListView list = (ListView) manage.findViewById(R.id.lv_manager_address);
		List<String> names = new ArrayList<>();
		// Only the row views that exist are counted, which means the rows on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_manager_name)).getText().toString());
		}
		return names;
	}

	private static void clickRow(ListView list, int position) {
		// position is an adapter position; the first visible position is subtracted because only
		// the rows on screen have child views.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		Host.settle();
	}

	/** Hands the finished child's result to the activity that started it for one, as Android does. */
	static void returnResult(Activity parent, Activity child) {
		// The result is set only once the child has finished, so an unfinished child fails here
		// first.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		Host.settle();
	}

	/** Comes back to the activity once the one it started has finished (onRestart ... onResume). */
	private static void back(ActivityController<?> c) {
		// Walks the lifecycle that a return from another screen goes through, so the manage
		// screen's restart and resume code runs again.
		c.pause().stop().restart().start().resume();
		Host.settle();
	}
}
