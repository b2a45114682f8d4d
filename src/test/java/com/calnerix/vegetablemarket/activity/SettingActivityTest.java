/*
 * Opens settings from the personal tab for a logged-in user and checks each entry against the test
 * server or the device. The main field keeps the NewPrimaryActivity that openSettings launched, so
 * the logout test can resume it afterwards and see the logged-out label. The version test expects
 * the server to advertise 2.3.0, with the update button starting ACTION_VIEW on the server's apk
 * URL. The other test writes a cache file, clears the cache, opens about, and logs out.
 */
package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.AboutUsActivity;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.user.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings from the personal tab: the version check, the cache, about, logging out. */
public class SettingActivityTest extends MarketTestCase {

	/**
	 * Set by each openSettings call. JUnit makes a new instance for every test, so the field never
	 * carries over between tests.
	 */
	private NewPrimaryActivity main;

	private SettingActivity openSettings() {
		main = Host.personalTab("13800000001");
		Host.click(main.findViewById(R.id.rl_person_setting));
		return (SettingActivity) Host.next().get();
	}

	@Test
	public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
		SettingActivity settings = openSettings();
		Host.click(settings.findViewById(R.id.version_update));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's message embeds the server's newer version string.
		assertEquals("发现新版本2.3.0，是否更新？", shadowOf(dialog).getMessage().toString());
		Host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Host.server().url() + "/download/vegetablemarket-2.3.0.apk", download.getDataString());
	}

	@Test
	public void cacheAboutAndLoggingOut() throws IOException {
		File cached = new File(Host.app().getCacheDir(), "picture.jpg");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// Three kilobytes of zeros give the cache a size whose text must differ from "0MB".
			out.write(new byte[3 * 1024]);
		}
		SettingActivity settings = openSettings();
		TextView size = (TextView) settings.findViewById(R.id.cache_size);
		assertNotEquals("0MB", size.getText().toString());
		Host.click(settings.findViewById(R.id.clear_cache));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.clear_sure));
		// Confirming the clear deletes the file itself from the cache directory.
		assertFalse(cached.exists());

		Host.click(settings.findViewById(R.id.version_about));
		assertEquals(AboutUsActivity.class, Host.next().get().getClass());

		Host.click(settings.findViewById(R.id.login_out));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.unlogin_sure));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Logging out leaves the user id as an empty string rather than null.
		assertEquals("", UserInfo.getInstance().getUserId());
		// back on the main screen, which resumes
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Main was behind settings. Resuming it lets the personal tab redraw for the logged-out
		// user.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		Host.settle();
		assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_personal_name)).getText().toString());
	}
}
