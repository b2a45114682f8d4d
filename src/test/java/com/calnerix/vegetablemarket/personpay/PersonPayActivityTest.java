/*
 * Drives a buyer's direct payment to a stall through the app's screens against the test server,
 * then checks the stored payment and the wallet balance. Each test reaches PersonPayActivity from
 * the stall page or through scan. confirm then opens the pay desk, and payFromWallet hands the
 * password screen's result back to it. assertPaid reads buyer 1's first stall payment. The wallet
 * starts at 200.00, so each balance checked is 200.00 minus the amount paid, and a 500 payment is
 * refused.
 */
package com.calnerix.vegetablemarket.personpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivityTest;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.server.MarketState.StallPayment;
import com.calnerix.vegetablemarket.shoppingcart.activity.WalletPayPasswordActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a stall directly: from its stall page (向摊主付款, the money of its goods in the cart) or by
 * scanning the pay code at its counter (我的 → 扫一扫, the money typed in); the pay desk
 * CheckStandActivity, the wallet's pay password, the result.
 */
public class PersonPayActivityTest extends MarketTestCase {

	@Test
	public void theStallPagePaysTheStallItsGoodsInTheCart() throws Exception {
		Activity stall = StallDetailActivityTest.openStall("老王蔬菜");
		Host.click(stall.findViewById(R.id.tv_pay_stall));
		// Host.next gives the controller of the activity the tap started; it opens with the
		// stall's name and the cart money of that stall's goods filled in.
		PersonPayActivity pay = (PersonPayActivity) Host.next().get();
		assertEquals("老王蔬菜", text(pay, R.id.tv_detaile_message));
		assertEquals("8.40", text(pay, R.id.editText_pay));

		CheckStandActivity stand = confirm(pay);
		assertEquals("老王蔬菜", text(stand, R.id.tv_dianpu_name));
		PayOkActivity ok = (PayOkActivity) payFromWallet(stand);
		assertEquals("¥8.40", text(ok, R.id.tv_personpay_ok));
		// Stall 101 gets 8.40, and the wallet drops from 200.00 to 200.00 - 8.40 = 191.60.
		assertPaid("101", "8.40", "191.60");
	}

	@Test
	public void aScannedPayCodePaysTheStallTheMoneyTyped() throws Exception {
		PersonPayActivity pay = scan(Host.server().state().stalls.get(0).pay_code);
		Host.screenshot(pay, "person-pay-scanned");
		assertEquals("老王蔬菜(丹凤街菜场)", text(pay, R.id.tv_detaile_message));
		// With the amount still empty the confirm tap only shows a toast, so no pay desk is taken
		// from Host.next here.
		Host.click(pay.findViewById(R.id.button_confirm_pay));
		assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());

		((EditText) pay.findViewById(R.id.editText_pay)).setText("12.50");
		CheckStandActivity stand = confirm(pay);
		assertEquals("老王蔬菜(丹凤街菜场)", text(stand, R.id.tv_dianpu_name));
		Host.screenshot(payFromWallet(stand), "person-pay-ok");
		// 200.00 - 12.50 = 187.50.
		assertPaid("101", "12.50", "187.50");
	}

	@Test
	public void aPaymentAboveTheBalancePaysNothing() throws Exception {
		PersonPayActivity pay = scan(Host.server().state().stalls.get(0).pay_code);
		((EditText) pay.findViewById(R.id.editText_pay)).setText("500");
		CheckStandActivity stand = confirm(pay);
		// The returned screen is ignored, because a refused payment may start no next screen and
		// payFromWallet then gives null.
		payFromWallet(stand);

		assertEquals("支付失败，订单未支付", ShadowToast.getTextOfLatestToast());
		// The payment record exists but is unpaid, so the desk creates it before the wallet is
		// charged; the balance keeps its 200.00.
		assertFalse(Host.server().stallPayments("1").get(0).paid);
		assertEquals(new BigDecimal("200.00"), Host.server().balance("1"));
	}

	@Test
	public void aScannedTextThatIsNoPayCodeNamesNoStall() {
		PersonPayActivity pay = scan("hello");
		assertEquals("摊位名称", text(pay, R.id.tv_detaile_message));
		// Text that is no pay code leaves the label's placeholder and creates no payment record
		// for buyer 1.
		assertTrue(Host.server().stallPayments("1").isEmpty());
	}

	/** The buyer's 我的 → 扫一扫, the code entered on the scanner in place of the camera's reading. */
	private static PersonPayActivity scan(String code) {
		NewPrimaryActivity main = Host.personalTab("13800000001");
		Host.click(main.findViewById(R.id.rl_person_scan));
		// The scanner takes the code through its text field and its confirm button, so the test
		// needs no camera.
		Activity scanner = Host.next().get();
		((EditText) scanner.findViewById(android.R.id.edit)).setText(code);
		Host.click(scanner.findViewById(android.R.id.button1));
		return (PersonPayActivity) Host.next().get();
	}

	private static CheckStandActivity confirm(PersonPayActivity pay) {
		Host.click(pay.findViewById(R.id.button_confirm_pay));
		return (CheckStandActivity) Host.next().get();
	}

	/** Pays on the pay desk from the wallet with the buyer's pay password: the screen the desk goes on to, or null. */
	private static Activity payFromWallet(CheckStandActivity stand) {
		Host.click(stand.findViewById(R.id.rl_wallet_payment));
		WalletPayPasswordActivity wallet = (WalletPayPasswordActivity) Host.next().get();
		Host.typePayPassword("123456");
		// The password screen's result must reach the desk before the desk pays; whatever screen
		// the desk starts next comes only after this.
		Host.returnResult(wallet, stand);
		ActivityController<? extends Activity> next = Host.next();
		// Null when the desk started nothing, as on a refused payment.
		return next == null ? null : next.get();
	}

	private static void assertPaid(String stallId, String money, String balance) {
		// Buyer 1's first stall payment; each test expects the one payment it made to be in that
		// first place.
		StallPayment payment = Host.server().stallPayments("1").get(0);
		assertTrue(payment.paid);
		assertEquals(stallId, payment.stall_id);
		assertEquals(new BigDecimal(money), payment.money);
		assertEquals(new BigDecimal(balance), Host.server().balance("1"));
	}

	private static String text(Activity a, int id) {
		// Reads a TextView's text as a String; an id that is not a TextView fails with
		// ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
