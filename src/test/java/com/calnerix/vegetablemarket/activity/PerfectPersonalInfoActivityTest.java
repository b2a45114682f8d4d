/*
 * Walks the personal-info screen reached through settings, with the test playing the gallery and
 * crop apps itself. It registers a red PNG under a content URI, answers the app's two result
 * requests in turn, then edits the nickname and sex and completes. It checks the server's stored
 * photo path, nickname and sex. It then pauses and resumes the main screen so the personal tab
 * refreshes, and compares the avatar's centre pixel with the red picture.
 */
package com.calnerix.vegetablemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.server.MarketState.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Personal info from the settings: a new head picture from the gallery, the nickname and sex. */
public class PerfectPersonalInfoActivityTest extends MarketTestCase {

	private static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// A solid fill keeps any scaled or cropped copy red at every pixel, so the centre check
		// does not depend on how the app resizes the image.
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	/** The colour at the centre of what the view shows. */
	private static int centre(ImageView view) {
		Bitmap shown = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// Setting the bounds makes the drawable fill the 60-pixel canvas whatever its intrinsic
		// size, so pixel (30, 30) is its centre.
		view.getDrawable().setBounds(0, 0, 60, 60);
		view.getDrawable().draw(new Canvas(shown));
		return shown.getPixel(30, 30);
	}

	/** The host's part: the gallery (then the crop) answers the app's request for a result. */
	private static void answer(Activity a, Intent data) {
		// Each call takes the next queued startActivityForResult request and answers it with
		// RESULT_OK. The two calls below must therefore match the gallery request and then the
		// crop request, in order.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		Host.settle();
	}

	@Test
	public void aNewPictureAndNicknameAreSavedAndShownOnThePersonalTab() {
		NewPrimaryActivity main = Host.personalTab("13800000001");
		Host.click(main.findViewById(R.id.rl_person_setting));
		Host.click(Host.next().get().findViewById(R.id.ll_personal_info));
		PerfectPersonalInfoActivity info = (PerfectPersonalInfoActivity) Host.next().get();
		assertEquals("李小满", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

		Host.click(info.findViewById(R.id.rl_user_head));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.chose_album));
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture().compress(Bitmap.CompressFormat.PNG, 100, png);
		// The shadow content resolver serves the PNG bytes for this URI, so the app can read the
		// picked image.
		shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// First answer: the gallery returns the picked URI.
		answer(info, new Intent().setData(picked));
		// Second answer: the crop returns a bitmap in the "data" extra.
		answer(info, new Intent().putExtra("data", picture()));
		String photo = Host.server().userByMobile("13800000001").user_photo;
		// The server stores the photo under "/upload/user/" followed by the user id 1 and a dash.
		assertTrue(photo, photo.startsWith("/upload/user/1-"));

		Host.click(info.findViewById(R.id.rl_nickname));
		Dialog nickname = ShadowDialog.getLatestDialog();
		((EditText) nickname.findViewById(R.id.et_set_nickename)).setText("小满");
		Host.click(nickname.findViewById(R.id.tv_sure));
		Host.click(info.findViewById(R.id.rb_man));
		Host.click(info.findViewById(R.id.btn_complete));

		User user = Host.server().userByMobile("13800000001");
		assertEquals("小满", user.nick_name);
		// Choosing rb_man is stored on the server as sex "1".
		assertEquals("1", user.sex);
		assertTrue(info.isFinishing());
		// back on the main screen, which resumes
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Main was behind the info screen. Pausing and resuming it runs the refresh the personal
		// tab does on resume.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		Host.settle();
		assertEquals("小满", ((TextView) main.findViewById(R.id.tv_personal_name)).getText().toString());
		ImageView avatar = (ImageView) main.findViewById(R.id.iv_personal_avatar);
		// The avatar may load asynchronously, so the test settles up to ten times until its centre
		// turns red, then asserts.
		for (int i = 0; i < 10 && centre(avatar) != Color.RED; i++) {
			Host.settle();
		}
		assertEquals(Color.RED, centre(avatar));
	}
}
