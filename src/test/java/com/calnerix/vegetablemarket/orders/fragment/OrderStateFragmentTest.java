/*
 * Opens an order's state tab, reads each step's name from the list's laid-out rows, and checks
 * their newest-first order and one step's details. It then goes through the complaint screen. A
 * complaint with a title but no content is refused with a toast and nothing is stored. One with
 * content, the taker kind and a gallery picture reaches the server. The picture is a real JPEG in
 * the cache directory, handed back as the gallery's result, and the uploaded bytes are checked
 * against the JPEG start marker.
 */
package com.calnerix.vegetablemarket.orders.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.ComplaintActivity;
import com.calnerix.vegetablemarket.primary.activity.MyOrders;
import com.calnerix.vegetablemarket.server.MarketState.Complaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An order's state page: its steps from the server, newest first; its complaint button opens the
 * complaint (ComplaintActivity), where an empty one is refused and one with its reason and a
 * picture reaches the server.
 */
public class OrderStateFragmentTest extends MarketTestCase {

	@Test
	public void showsTheOrdersStepsAndSendsAComplaint() throws Exception {
		Activity order = MyOrders.tap(MyOrders.open(R.id.rl_person_waitShou), "2024030509305004",
				R.id.unfinished_order_detail_rl);
		Host.click(order.findViewById(R.id.rb_order_state));
		Host.screenshot(order, "order-state");
		ListView steps = (ListView) order.findViewById(R.id.state_list);
		List<String> shown = new ArrayList<>();
		// Reads laid-out children, not adapter items, so all five steps must have been drawn as
		// rows.
		for (int i = 0; i < steps.getChildCount(); i++) {
			shown.add(((TextView) steps.getChildAt(i).findViewById(R.id.state_name)).getText().toString());
		}
		assertEquals(Arrays.asList("带菜员已送达", "带菜员已取菜，正在配送", "带菜员周大勇接单", "订单已付款，等待带菜员接单",
				"订单已提交，等待付款"), shown);
		// Row 2, the third step from the newest, also shows the person's name, phone and time.
		assertEquals(Arrays.asList("带菜员周大勇接单", "周大勇", "13800000002", "2024-03-05 09:15:00"),
				Host.texts(steps.getChildAt(2)));

		Host.click(order.findViewById(R.id.complaint));
		ComplaintActivity complaint = (ComplaintActivity) Host.next().get();
		((EditText) complaint.findViewById(R.id.title_et)).setText("送货太慢");
		// Only the title is filled in, so submitting is refused and the server keeps no complaint.
		Host.click(complaint.findViewById(R.id.submit_info));
		assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.server().complaints().isEmpty());

		((EditText) complaint.findViewById(R.id.reason_et)).setText("约好十点前送到，十点半才到");
		// Choosing the taker radio button gives the complaint type "2".
		Host.click(complaint.findViewById(R.id.rb_complaint_taker));
		Host.click(complaint.findViewById(R.id.tv_add_pic));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.chose_album));
		// Choosing the album starts an activity for a result. The test answers that intent with
		// RESULT_OK and a file URI, as a gallery would.
		Intent pick = shadowOf(complaint).getNextStartedActivityForResult().intent;
		shadowOf(complaint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(complaint))));
		Host.settle();
		Host.screenshot(complaint, "complaint");
		Host.click(complaint.findViewById(R.id.submit_info));

		Complaint sent = Host.server().complaints().get(0);
		// The fields, in order: order id, user id, type, dispatch id, title, content.
		assertEquals(Arrays.asList("5004", "1", "2", "2", "送货太慢", "约好十点前送到，十点半才到"),
				Arrays.asList(sent.order_id, sent.user_id, sent.type, sent.dispatch_id, sent.title, sent.content));
		byte[] jpeg = Host.server().upload(sent.pictures.get(0));
		// The upload is fetched by the picture reference stored with the complaint. Byte 1 is the
		// 0xD8 of the JPEG start marker FF D8, so a JPEG reached the server.
		assertEquals(0xd8, jpeg[1] & 0xff);
	}

	/** A photo in the gallery: a small JPEG file. */
	private static File picture(Activity a) throws Exception {
		File file = new File(a.getCacheDir(), "photo.jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			// Makes a 64 × 48 bitmap filled with one colour and compresses it at quality 90.
			// Try-with-resources closes the stream, so the file is complete before it is returned.
			Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.rgb(200, 120, 40));
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
