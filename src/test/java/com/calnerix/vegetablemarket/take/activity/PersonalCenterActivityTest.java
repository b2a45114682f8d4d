/*
 * Walks the courier's centre, opened from the courier's home through Courier.home, and checks what
 * the server keeps for user 2 after each screen. The centre leads to the release check, the
 * real-name and ID-card screens, and the resident addresses with their add, choose, delete and
 * place-search steps. Each screen is reached by tapping a row and taking the started activity with
 * Courier.open.
 */
package com.calnerix.vegetablemarket.take.activity;

import static com.calnerix.vegetablemarket.take.activity.Courier.row;
import static com.calnerix.vegetablemarket.take.activity.Courier.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.server.MarketState.Address;
import com.calnerix.vegetablemarket.server.MarketState.User;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The courier's centre: the real name, the ID card's pictures, a new release and the resident addresses. */
public class PersonalCenterActivityTest extends MarketTestCase {

	@Test
	public void theRealNameAndTheIdCardsPicturesAreStoredAndANewReleaseOffered() {
		Activity centre = Courier.open(Courier.home().findViewById(R.id.personal_taker));
		Host.click(centre.findViewById(R.id.update_version_rl));
		// The release check answers with an alert dialog that names the newer release.
		assertEquals("发现新版本2.3.0，是否更新？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Activity realName = Courier.open(centre.findViewById(R.id.real_name_rl));
		((EditText) realName.findViewById(R.id.code_et)).setText("11010519491231002X");
		Host.click(realName.findViewById(R.id.next_bn));
		Activity idCard = Courier.open(centre.findViewById(R.id.real_idcard_rl));
		Host.click(idCard.findViewById(R.id.upload_positive_idcard_ly));
		Courier.pickPicture(idCard);
		Host.click(idCard.findViewById(R.id.upload_negaitive_idcard_ly));
		Courier.pickPicture(idCard);
		Host.click(idCard.findViewById(R.id.upload_submit));

		User courier = Host.server().userByMobile("13800000002");
		assertEquals("周大勇", courier.realname);
		assertEquals("11010519491231002X", courier.user_id_num);
		assertTrue(courier.id_zphoto, courier.id_zphoto.contains("/upload/user/2-"));
		assertTrue(courier.id_fphoto, courier.id_fphoto.contains("/upload/user/2-"));
		// Submitting closes the ID-card screen.
		assertTrue(idCard.isFinishing());
		Host.finish();
		// Once Host.finish has run, Host.receiving must report nothing left for the centre.
		assertFalse(Host.receiving(PersonalCenterActivity.class));
	}

	@Test
	public void aResidentAddressAddedAndChosenIsTheDefault() {
		Activity centre = Courier.open(Courier.home().findViewById(R.id.personal_taker));
		// Before anything is added, the centre shows the seeded default address.
		assertEquals("南京市玄武区丹凤新寓", text(centre, R.id.take_exp_address));
		Activity resident = Courier.open(centre.findViewById(R.id.resident_address_rl));
		Activity add = Courier.open(resident.findViewById(R.id.add_btn_take));
		// The place search opens from the address field itself, and the first place found for the
		// words fills that field.
		Courier.pickPlace(add, add.findViewById(R.id.address_et), "瞻园");
		((EditText) add.findViewById(R.id.name_et)).setText("周大勇");
		((EditText) add.findViewById(R.id.phone_et)).setText("13800000002");
		Host.click(add.findViewById(R.id.save_tv));
		// The add screen's result is handed back to the resident screen, whose list then shows the
		// new address as row 1, the row tapped below.
		Courier.returnResult(resident, add);

		List<Address> addresses = Host.server().expAddresses("2");
		// The new address comes after the seeded one, with village 503 and not marked default.
		assertEquals("503", addresses.get(1).village_id);
		assertEquals("0", addresses.get(1).default_flag);
		Host.click(row((ListView) resident.findViewById(R.id.address_list_take), 1)
				.findViewById(R.id.item_address_lv_resident));
		// The same list fetched before the tap is read again: choosing row 1 makes it the default
		// and clears the flag on row 0.
		assertEquals("1", addresses.get(1).default_flag);
		assertEquals("0", addresses.get(0).default_flag);
	}

	@Test
	public void deletingTheOnlyResidentAddressEmptiesTheList() {
		Activity centre = Courier.open(Courier.home().findViewById(R.id.personal_taker));
		Activity resident = Courier.open(centre.findViewById(R.id.resident_address_rl));
		ListView list = (ListView) resident.findViewById(R.id.address_list_take);
		Host.click(row(list, 0).findViewById(R.id.delete_address_resident));
		Courier.tapInDialog(R.id.sure);

		assertTrue(Host.server().expAddresses("2").isEmpty());
		// The list has header rows, so its adapter is a HeaderViewListAdapter whose count includes
		// them; the wrapped adapter counts only addresses.
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void aPlaceSearchThatFindsNothingLeavesNoEarlierPlaceToPick() {
		Activity centre = Courier.open(Courier.home().findViewById(R.id.personal_taker));
		Activity add = Courier.open(Courier.open(centre.findViewById(R.id.resident_address_rl)).findViewById(R.id.add_btn_take));
		Activity search = Courier.open(add.findViewById(R.id.address_et));
		ListView places = (ListView) search.findViewById(R.id.address_lv);
		((EditText) search.findViewById(R.id.address_et)).setText("瞻园");
		Host.click(search.findViewById(R.id.search_tv));
		// The first search must list places, so the empty list below shows that they were cleared,
		// not that they were never filled.
		assertTrue(places.getAdapter().getCount() > 0);
		((EditText) search.findViewById(R.id.address_et)).setText("没有这个小区");
		Host.click(search.findViewById(R.id.search_tv));

		assertEquals(0, places.getAdapter().getCount());
	}
}
