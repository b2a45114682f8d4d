package com.calnerix.vegetablemarket.personpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.server.MarketState.StallPayment;
import com.calnerix.vegetablemarket.shoppingcart.activity.WalletPayPasswordActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a stall directly, as its stall page's pay button opens PersonPayActivity (the stall's id,
 * the money, its name): the pay desk CheckStandActivity, the wallet's pay password, the result;
 * and a payment above the wallet's balance.
 */
public class PersonPayActivityTest extends MarketTestCase {

	@Test
	public void theWalletPaysTheStall() throws Exception {
		CheckStandActivity stand = confirm("8.40");
		assertTrue(text(stand, R.id.tv_dianpu_name).startsWith("老王蔬菜"));
		assertEquals("余额¥200.00", text(stand, R.id.tv_balance));
		WalletPayPasswordActivity wallet = wallet(stand);
		Host.typePayPassword("123456");
		Host.returnResult(wallet, stand);
		PayOkActivity ok = (PayOkActivity) Host.next().get();
		Host.screenshot(ok, "person-pay-ok");

		StallPayment payment = Host.server().stallPayments("1").get(0);
		assertTrue(payment.paid);
		assertEquals("101", payment.stall_id);
		assertEquals(new BigDecimal("8.40"), payment.money);
		assertEquals(new BigDecimal("191.60"), Host.server().balance("1"));
		assertEquals("¥8.40", text(ok, R.id.tv_personpay_ok));
	}

	@Test
	public void aPaymentAboveTheBalancePaysNothing() throws Exception {
		CheckStandActivity stand = confirm("500.00");
		WalletPayPasswordActivity wallet = wallet(stand);
		Host.typePayPassword("123456");
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		Host.returnResult(wallet, stand);

		assertEquals("支付失败，订单未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(Host.server().stallPayments("1").get(0).paid);
		assertEquals(new BigDecimal("200.00"), Host.server().balance("1"));
	}

	/** Opens the pay screen of stall 101 as its stall page does and confirms the money: the pay desk it opens. */
	private static CheckStandActivity confirm(String money) {
		Host.logIn("13800000001");
		Intent intent = new Intent(Host.app(), PersonPayActivity.class);
		intent.putExtra("user_id", "101");
		intent.putExtra("pay_money", money);
		intent.putExtra("stall_name", "老王蔬菜");
		intent.putExtra("image_url", Host.server().url() + "/upload/seller/101.png");
		PersonPayActivity pay = Host.build(PersonPayActivity.class, intent).get();
		Host.click(pay.findViewById(R.id.button_confirm_pay));
		return (CheckStandActivity) Host.next().get();
	}

	private static WalletPayPasswordActivity wallet(CheckStandActivity stand) {
		Host.click(stand.findViewById(R.id.rl_wallet_payment));
		return (WalletPayPasswordActivity) Host.next().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
