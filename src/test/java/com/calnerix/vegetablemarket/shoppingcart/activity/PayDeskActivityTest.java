/*
 * Drives the pay desk for an order submitted from the seeded cart through the wallet's
 * pay-password screen, then checks the server's order, the wallet balance and the pay-ok screen.
 * Each test reaches the desk with OrderClosingActivityTest.settle then submit, and opens the
 * password screen through wallet. It types a password with Host.typePayPassword and hands that
 * screen's result back to the desk with Host.returnResult. The second test puts a wrong password
 * and a pay-password reset between the typing and the handing back.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.personpay.PayOkActivity;
import com.calnerix.vegetablemarket.personpay.ResetPayPasswordActivity;
import com.calnerix.vegetablemarket.server.MarketState.Order;
import com.calnerix.vegetablemarket.utils.HttpData;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay desk of the seeded cart's order, which no coupon fits: paying by wallet with the pay
 * password; a wrong password, then "forgot password" and a new one set through the SMS code.
 */
public class PayDeskActivityTest extends MarketTestCase {

	@Test
	public void theWalletPaysTheOrderWithThePayPassword() throws Exception {
		PayDeskActivity desk = OrderClosingActivityTest.submit(OrderClosingActivityTest.settle());
		WalletPayPasswordActivity wallet = wallet(desk);
		Host.typePayPassword("123456");
		// The password screen's result is handed to the desk by hand before Host.next reads the
		// pay-ok screen the desk starts.
		Host.returnResult(wallet, desk);
		PayOkActivity ok = (PayOkActivity) Host.next().get();
		Host.screenshot(ok, "pay-ok");

		Order order = OrderClosingActivityTest.newestOrder();
		assertEquals("01", order.status);
		assertEquals(new BigDecimal("13.40"), order.all_money);
		// The seeded wallet of user 1 holds 200.00, as the second test checks before paying, so
		// paying 13.40 leaves 200.00 - 13.40 = 186.60.
		assertEquals(new BigDecimal("186.60"), Host.server().balance("1"));
		assertEquals("¥13.40", OrderClosingActivityTest.text(ok, R.id.tv_personpay_ok));
		// Only the end of the dialog's text is fixed, so any text before the paid amount may
		// change.
		assertTrue(dialogText(R.id.tv_fanxian).endsWith("已支付¥13.40，钱包余额¥186.60"));
		Host.finish();
		// Once Host.finish has run, Host.receiving must report nothing left for the pay-ok screen.
		assertFalse(Host.receiving(PayOkActivity.class));
	}

	@Test
	public void aWrongPasswordPaysNothingAndAPasswordResetByTheSmsCodeThenPays() throws Exception {
		PayDeskActivity desk = OrderClosingActivityTest.submit(OrderClosingActivityTest.settle());
		WalletPayPasswordActivity wallet = wallet(desk);
		Host.typePayPassword("111111");

		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		// The dialog says two tries remain after this wrong one.
		assertEquals("支付密码不正确，你还可以输入2次。", dialogText(R.id.tv_custom_dlg_title));
		// A wrong password changes nothing on the server: the order keeps status "00" and the
		// balance stays 200.00.
		assertEquals("00", OrderClosingActivityTest.newestOrder().status);
		assertEquals(new BigDecimal("200.00"), Host.server().balance("1"));

		// The dialog's cancel view leads to the reset screen.
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dlg_cancel));
		ResetPayPasswordActivity reset = (ResetPayPasswordActivity) Host.next().get();
		// A code goes to the second seeded mobile first, so that mobile also holds a code when the
		// first mobile's code is typed below.
		HttpData.getCodeM("13800000002");
		((EditText) reset.findViewById(R.id.editText_mobile)).setText("13800000001");
		Host.click(reset.findViewById(R.id.button_getcode));
		((EditText) reset.findViewById(R.id.editText_code)).setText(Host.server().lastCode("13800000001"));
		((EditText) reset.findViewById(R.id.editText_passwd)).setText("246810");
		// the code sent to one mobile doesn't reset another's pay password, though that one was sent a code too
		((EditText) reset.findViewById(R.id.editText_mobile)).setText("13800000002");
		// The first mobile's code is confirmed against the second mobile and must be refused: the
		// screen stays open and that user's pay password is still "654321".
		Host.click(reset.findViewById(R.id.button_confirm));
		assertFalse(reset.isFinishing());
		assertEquals("654321", Host.server().userByMobile("13800000002").e_purse_password);

		((EditText) reset.findViewById(R.id.editText_mobile)).setText("13800000001");
		Host.click(reset.findViewById(R.id.button_confirm));
		assertTrue(reset.isFinishing());

		Host.typePayPassword("246810");
		Host.returnResult(wallet, desk);
		assertEquals(PayOkActivity.class, Host.next().get().getClass());
		assertEquals("01", OrderClosingActivityTest.newestOrder().status);
		assertEquals(new BigDecimal("186.60"), Host.server().balance("1"));
	}

	/**
	 * Taps the desk's wallet row and returns the password screen the tap started.
	 */
	private static WalletPayPasswordActivity wallet(PayDeskActivity desk) {
		Host.click(desk.findViewById(R.id.rl_wallet_payment));
		return (WalletPayPasswordActivity) Host.next().get();
	}

	/**
	 * Reads a text view of the dialog shown most recently; an earlier dialog can't be read this
	 * way.
	 */
	private static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
