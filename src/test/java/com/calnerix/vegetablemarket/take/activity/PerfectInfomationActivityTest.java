/*
 * Fills in the delivery application form that the buyer reaches from the personal tab, then checks
 * what the server stores for the buyer. form opens the form and types a name. The tests then add
 * the ID number, the two ID pictures through Courier.pickPicture and a resident place through
 * Courier.pickPlace before submitting.
 */
package com.calnerix.vegetablemarket.take.activity;

import static com.calnerix.vegetablemarket.take.activity.Courier.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.calnerix.vegetablemarket.Host;
import com.calnerix.vegetablemarket.MarketTestCase;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.server.MarketState.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Applying to deliver: the application form after 申请带菜员 on the personal tab. */
public class PerfectInfomationActivityTest extends MarketTestCase {

	/** The form as the buyer reaches it: 申请带菜员, then the button of the application screen. */
	private static Activity form() {
		Host.logIn("13800000001");
		NewPrimaryActivity main = Host.launch();
		Host.click(main.findViewById(R.id.ll_mine));
		Activity apply = Courier.open(main.findViewById(R.id.rl_person_apply));
		Activity form = Courier.open(apply.findViewById(R.id.apply));
		// A dialog is showing by the time the form is open; its ivNavigater_clickable view is
		// tapped before any field is filled.
		Courier.tapInDialog(R.id.ivNavigater_clickable);
		((EditText) form.findViewById(R.id.perfect_info_name)).setText("李小满");
		return form;
	}

	@Test
	public void theApplicationIsStoredWithTheIdNumberPicturesAndResidentAddress() {
		Activity form = form();
		assertNotNull(((ImageView) form.findViewById(R.id.perfect_info_photo)).getDrawable());
		((EditText) form.findViewById(R.id.perfect_info_idcard)).setText("11010519491231002X");
		// Each picture button opens the photo dialog that Courier.pickPicture answers, front
		// first, then back.
		Host.click(form.findViewById(R.id.positive_card));
		Courier.pickPicture(form);
		Host.click(form.findViewById(R.id.other_card));
		Courier.pickPicture(form);
		Courier.pickPlace(form, form.findViewById(R.id.perfect_address_rl), "龙蟠");
		assertEquals("玄武区龙蟠里小区", text(form, R.id.perfect_info_address));
		Host.click(form.findViewById(R.id.submit_info));

		User buyer = Host.server().userByMobile("13800000001");
		assertEquals("1", buyer.expressman_flag);
		assertEquals("11010519491231002X", buyer.user_id_num);
		// Both pictures are stored under a path holding the buyer's user id 1, the same id that
		// keys the buyer's addresses below.
		assertTrue(buyer.id_zphoto, buyer.id_zphoto.contains("/upload/user/1-"));
		assertTrue(buyer.id_fphoto, buyer.id_fphoto.contains("/upload/user/1-"));
		// The first place found for the words gives village 501.
		assertEquals("501", Host.server().expAddresses("1").get(0).village_id);
		// Submitting sends the buyer on to the courier's home.
		assertEquals(TakeHomeActivity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBadIdNumberAndAMissingPictureAreRefused() {
		Activity form = form();
		((EditText) form.findViewById(R.id.perfect_info_idcard)).setText("110105194912310021");
		Host.click(form.findViewById(R.id.submit_info));
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.perfect_info_idcard)).setText("11010519491231002X");
		Host.click(form.findViewById(R.id.submit_info));
		// With a valid number the check moves on to the next missing item, the front picture.
		assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
		// Neither refused submit reaches the server, so the stored ID number stays empty.
		assertEquals("", Host.server().userByMobile("13800000001").user_id_num);
	}
}
