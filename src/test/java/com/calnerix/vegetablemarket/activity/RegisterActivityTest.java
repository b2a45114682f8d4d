/*
 * Builds LoginActivity, follows its register link and drives RegisterActivity against the test
 * server. A new mobile requests a code, reads the code the server recorded, sets matching pay
 * passwords and registers. The result is a server user, UserInfo holding that user's id, a toast
 * and a finishing screen. A mobile the server already holds gets a toast as soon as it is typed,
 * and a later tap for a code records none.
 */
package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.server.MarketState.User;
import com.calnerix.vegetablemarket.user.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registering from LoginActivity's register link: the mobile, the code the server sent, a pay password. */
public class RegisterActivityTest extends MarketTestCase {

	private static RegisterActivity openRegister(String mobile) {
		LoginActivity login = Host.build(LoginActivity.class, new Intent()).get();
		Host.click(login.findViewById(R.id.tv_register));
		RegisterActivity register = (RegisterActivity) Host.next().get();
		((EditText) register.findViewById(R.id.phone_et)).setText(mobile);
		// Settling after typing lets the check on the mobile run; for a known number, that check
		// shows the toast.
		Host.settle();
		return register;
	}

	@Test
	public void aNewMobileBecomesAUserWhoIsLoggedIn() {
		RegisterActivity register = openRegister("13800013001");
		// The code must be requested first, because the next line reads the code the server
		// recorded for this mobile.
		Host.click(register.findViewById(R.id.code_tv));
		((EditText) register.findViewById(R.id.code_et)).setText(Host.server().lastCode("13800013001"));
		((EditText) register.findViewById(R.id.pwd_et)).setText("246810");
		((EditText) register.findViewById(R.id.pwd2_et)).setText("246810");
		Host.click(register.findViewById(R.id.register_bn));

		User user = Host.server().userByMobile("13800013001");
		assertEquals("246810", user.e_purse_password);
		// Registering also logs the new user in on the client side.
		assertEquals(user.id, UserInfo.getInstance().getUserId());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
	}

	@Test
	public void aMobileTheServerKnowsGetsTheMessage() {
		RegisterActivity register = openRegister("13800000001");
		assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());

		Host.click(register.findViewById(R.id.code_tv));
		// A null code means the server sent none for this mobile.
		assertNull(Host.server().lastCode("13800000001"));
	}
}
