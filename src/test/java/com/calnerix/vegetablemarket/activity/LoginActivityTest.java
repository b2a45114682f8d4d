package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.user.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with the mobile and the code the server sends. */
public class LoginActivityTest extends MarketTestCase {

	@Test
	public void theSeededBuyerLogsInWithTheCodeTheServerSent() {
		LoginActivity login = Host.logIn("13800000001");

		assertEquals("1", UserInfo.getInstance().getUserId());
		assertEquals("李小满", UserInfo.getInstance().getNickename());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aMobileTheServerRefusesShowsItsMessage() {
		LoginActivity login = Host.build(LoginActivity.class, new Intent()).get();

		((EditText) login.findViewById(R.id.phone_et)).setText("23800000001");
		Host.settle();

		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
	}
}
