package com.calnerix.vegetablemarket.take.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.io.ByteArrayOutputStream;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The steps the courier tests share: reaching the courier's home, pictures, results. */
final class Courier {

	private Courier() {
	}

	/**
	 * The courier's home as the app opens it: the seeded courier logs in and taps 申请带菜员 on the
	 * personal tab, which sends a courier to TakeHomeActivity.
	 */
	static TakeHomeActivity home() {
		Host.logIn("13800000002");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Host.click(main.findViewById(R.id.rl_person_apply));
		return (TakeHomeActivity) Host.next().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The view of the list's row at the position (after its header rows). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/** Taps the row of the list as a user does. */
	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		Host.settle();
	}

	/**
	 * Picks a place (小区) for the caller on SearchAddressTakeActivity, which the view opens: the
	 * first place found for the words.
	 */
	static void pickPlace(Activity caller, View opener, String words) {
		Activity search = open(opener);
		((EditText) search.findViewById(R.id.address_et)).setText(words);
		Host.click(search.findViewById(R.id.search_tv));
		tapRow((ListView) search.findViewById(R.id.address_lv), 0);
		returnResult(caller, search);
	}

	/** Taps the view and builds the activity the app started. */
	static Activity open(View v) {
		Host.click(v);
		return Host.next().get();
	}

	/** Taps the view of the dialog shown last. */
	static void tapInDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Host.click(dialog.findViewById(id));
	}

	/** Hands the result the finished activity set back to the activity that started it. */
	static void returnResult(Activity caller, Activity finished) {
		ShadowActivity result = shadowOf(finished);
		shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
		Host.settle();
	}

	/**
	 * Picks a picture in the photo dialog of the activity as the gallery and the cropper would hand
	 * it back: the gallery's content, then the cropped bitmap.
	 */
	static void pickPicture(Activity activity) {
		tapInDialog(R.id.chose_album);
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3c9a3c);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		shadowOf(activity.getContentResolver()).registerInputStream(uri,
				new java.io.ByteArrayInputStream(jpeg.toByteArray()));
		Intent pick = shadowOf(Host.app()).getNextStartedActivity();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Host.settle();
		Intent crop = shadowOf(Host.app()).getNextStartedActivity();
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		Host.settle();
	}
}
