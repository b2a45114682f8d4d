/*
 * Exercises the wallet screens reached from the personal tab against the test server. It covers
 * the entry balance, the balance row's records and help page, withdrawal checks, submission
 * through a pay-password dialog, record paging across a round trip to another screen, and setting
 * then changing the pay password. openWallet asserts the shown balance before returning, so every
 * test first confirms that the seeded user's balance arrived. balanceRow then moves from that
 * entry screen to MyWalletActivity. Results are checked both in the UI (toasts and texts) and in
 * the server's stored state.
 */
package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.server.MarketState.WalletEntry;
import com.calnerix.vegetablemarket.view.GridPasswordView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet from the personal tab: balance and records (again on coming back), the pay password, withdrawing cash. */
public class MyWalletActivityTest extends MarketTestCase {

	/** The personal tab's wallet entry: NewMyWalletActivity with the user's balance. */
	private static Activity openWallet(String mobile, String balance) {
		NewPrimaryActivity main = Host.personalTab(mobile);
		Host.click(main.findViewById(R.id.rl_person_wallet));
		Activity wallet = Host.next().get();
		// The entry screen's balance carries the "元" suffix, while MyWalletActivity shows the bare
		// number (for example "200.00").
		assertEquals(balance, ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
		return wallet;
	}

	/** The wallet's balance row: MyWalletActivity. */
	private static MyWalletActivity balanceRow(Activity wallet) {
		Host.click(wallet.findViewById(R.id.rl_balance));
		return (MyWalletActivity) Host.next().get();
	}

	/**
	 * setText replaces the whole field and still notifies text watchers, but sends no key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The records and the common problems' page, then withdrawing: the code's checks, the pay password. */
	@Test
	public void withdrawingLowersTheBalanceOnTheServer() {
		MyWalletActivity wallet = balanceRow(openWallet("13800000001", "200.00元"));
		assertEquals("200.00", ((TextView) wallet.findViewById(R.id.wallet_balance)).getText().toString());
		List<String> records = Host.texts(wallet.findViewById(R.id.wallet_list));
		// The failure message prints every record text, so a missing recharge or sign shows what
		// was there instead.
		assertTrue(records.toString(), records.containsAll(Arrays.asList("银行卡充值", "+230.00", "-30.00")));
		Host.click(wallet.findViewById(R.id.ll_wallet_oftenProblem));
		// The help link is the test server's base URL plus a fixed path, passed as the "loadurl"
		// extra.
		assertEquals(Host.server().url() + "/V2.2/html/wallet/problems.html",
				Host.next().get().getIntent().getStringExtra("loadurl"));

		Host.click(wallet.findViewById(R.id.withdraw_cash));
		WithdrawCashActivity withdraw = (WithdrawCashActivity) Host.next().get();
		// Three rejections in turn on the same screen: an empty amount, "." which is no number,
		// and 250 against a 200.00 balance.
		Host.click(withdraw.findViewById(R.id.sure));
		assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.cash_num, ".");
		Host.click(withdraw.findViewById(R.id.sure));
		assertEquals("请输入正确的提现金额!", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.cash_num, "250");
		Host.click(withdraw.findViewById(R.id.sure));
		assertEquals("输入的提现金额大于钱包余额!", ShadowToast.getTextOfLatestToast());

		type(withdraw, R.id.cash_num, "50");
		type(withdraw, R.id.real_name, "李小满");
		// The bank picker is dismissed without a choice, yet the remark checked at the end still
		// names a bank and the card's last four digits, 4567.
		Host.click(withdraw.findViewById(R.id.bank_name));
		ShadowDialog.getLatestDialog().dismiss();
		type(withdraw, R.id.card_number, "6217000010001234567");
		Host.click(withdraw.findViewById(R.id.sure));
		Dialog pay = ShadowDialog.getLatestDialog();
		((GridPasswordView) pay.findViewById(R.id.password)).setPassword("123456");
		Host.settle();

		assertEquals("提现申请成功,等待线下操作!", ShadowToast.getTextOfLatestToast());
		// 200.00 minus 50 gives 150.00. BigDecimal.equals also compares scale, so the server must
		// hold two decimals; 150.0 would fail.
		assertEquals(new BigDecimal("150.00"), Host.server().balance("1"));
		// The newest wallet entry is the last element of the server's list.
		WalletEntry last = Host.server().state().wallet.get(Host.server().state().wallet.size() - 1);
		assertEquals("提现到中国建设银行(尾号4567)", last.remark);
	}

	@Test
	public void theWithdrawScreenShowsTheBalanceAndTheDialogTheAmount() {
		MyWalletActivity wallet = balanceRow(openWallet("13800000001", "200.00元"));
		Host.click(wallet.findViewById(R.id.withdraw_cash));
		WithdrawCashActivity withdraw = (WithdrawCashActivity) Host.next().get();
		assertEquals("200.00", ((TextView) withdraw.findViewById(R.id.balance)).getText().toString());

		type(withdraw, R.id.cash_num, "66.60");
		type(withdraw, R.id.real_name, "李小满");
		type(withdraw, R.id.card_number, "6217000010001234567");
		Host.click(withdraw.findViewById(R.id.sure));
		List<String> shown = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The dialog echoes the typed amount after "¥" and keeps both decimals of 66.60.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("提现金额：", "¥66.60")));
	}

	@Test
	public void comingBackAfterAPullUpShowsTheFirstPageOnce() {
		// User 13800000002, with a balance of 35.50, has more records than fit on one page.
		Host.click(openWallet("13800000002", "35.50元").findViewById(R.id.rl_balance));
		ActivityController<? extends Activity> wallet = Host.next();
		ListView records = (ListView) wallet.get().findViewById(R.id.wallet_list);
		int firstPage = records.getAdapter().getCount();
		// The view built for the last position is clicked, and the count must then grow, so that
		// position loads the next page.
		Host.click(records.getAdapter().getView(firstPage - 1, null, records));
		assertTrue(records.getAdapter().getCount() > firstPage);
		// After visiting the withdraw screen and returning, the list must hold exactly the first
		// page again: not the paged-up count, and not the first page twice.
		Host.openAndComeBack(wallet, wallet.get().findViewById(R.id.withdraw_cash));

		assertEquals(firstPage, records.getAdapter().getCount());
	}

	@Test
	public void theDialogsSetAndThenChangeThePayPassword() {
		// The same set_password button opens a dialog with only first and second fields here. Once
		// a password is set, it opens a dialog that also has old_password.
		Activity entry = openWallet("13800013002", "0.00元");
		MyWalletActivity wallet = balanceRow(entry);
		Host.click(wallet.findViewById(R.id.set_password));
		Dialog set = ShadowDialog.getLatestDialog();
		((EditText) set.findViewById(R.id.first_password)).setText("112233");
		((EditText) set.findViewById(R.id.sec_password)).setText("112233");
		Host.click(set.findViewById(R.id.sure_set_pwd));
		assertEquals("设置密码成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("112233", Host.server().userByMobile("13800013002").e_purse_password);

		// Back closes this MyWalletActivity, and balanceRow builds a new one, so the modify dialog
		// comes from a freshly created screen.
		Host.click(wallet.findViewById(R.id.mywallet_titile_back));
		wallet = balanceRow(entry);
		Host.click(wallet.findViewById(R.id.set_password));
		Dialog modify = ShadowDialog.getLatestDialog();
		((EditText) modify.findViewById(R.id.old_password)).setText("112233");
		((EditText) modify.findViewById(R.id.first_password)).setText("135790");
		((EditText) modify.findViewById(R.id.sec_password)).setText("135790");
		Host.click(modify.findViewById(R.id.sure_modify_pwd));
		assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("135790", Host.server().userByMobile("13800013002").e_purse_password);
	}
}
