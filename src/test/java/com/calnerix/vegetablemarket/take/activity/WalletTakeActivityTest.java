/*
 * Opens the courier's wallet from the courier's home and checks its withdraw screen and record
 * list against the server's balance for user 2.
 */
package com.calnerix.vegetablemarket.take.activity;

import static com.calnerix.vegetablemarket.take.activity.Courier.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.view.GridPasswordView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The courier's wallet: withdrawing to a bank card, and its records on coming back. */
public class WalletTakeActivityTest extends MarketTestCase {

	@Test
	public void withdrawingLowersTheCouriersBalance() {
		Activity wallet = Courier.open(Courier.home().findViewById(R.id.my_wallet_lv));
		assertEquals("35.50", text(wallet, R.id.balance));
		Activity withdraw = Courier.open(wallet.findViewById(R.id.withdraw_cash));
		((EditText) withdraw.findViewById(R.id.cash_num)).setText("30");
		((EditText) withdraw.findViewById(R.id.real_name)).setText("周大勇");
		Host.click(withdraw.findViewById(R.id.bank_name));
		// The bank-name dialog is closed without a choice, and the withdrawal still goes through
		// with the card number alone.
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) withdraw.findViewById(R.id.card_number)).setText("6222020012345678");
		Host.click(withdraw.findViewById(R.id.sure));
		((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.password)).setPassword("654321");
		// Setting the pay password in the dialog's password view sends the withdrawal, and
		// Host.settle lets it complete.
		Host.settle();

		// 35.50 - 30 leaves 5.50 on the server, and the withdraw screen closes.
		assertEquals(new BigDecimal("5.50"), Host.server().balance("2"));
		assertTrue(withdraw.isFinishing());
	}

	/** The withdraw screen shows the wallet's balance, and its title bar no unbound 操作 button. */
	@Test
	public void theWithdrawScreenShowsTheBalance() {
		Activity wallet = Courier.open(Courier.home().findViewById(R.id.my_wallet_lv));
		Activity withdraw = Courier.open(wallet.findViewById(R.id.withdraw_cash));

		assertEquals("35.50", text(withdraw, R.id.wallet_balance));
		assertFalse(withdraw.findViewById(R.id.take_public_title_action_left).isShown());
	}

	@Test
	public void comingBackShowsTheRecordsOnce() {
		Host.click(Courier.home().findViewById(R.id.my_wallet_lv));
		ActivityController<? extends Activity> wallet = Host.next();
		ListView records = (ListView) wallet.get().findViewById(R.id.wallet_list);
		// The count after the first load is kept to compare with the count after coming back.
		int firstPage = records.getAdapter().getCount();
		// Host.openAndComeBack opens the withdraw screen from the wallet and returns to the
		// wallet, so the wallet runs its coming-back steps.
		Host.openAndComeBack(wallet, wallet.get().findViewById(R.id.withdraw_cash));

		// An equal count means the records were not added a second time to the first page.
		assertEquals(firstPage, records.getAdapter().getCount());
	}
}
