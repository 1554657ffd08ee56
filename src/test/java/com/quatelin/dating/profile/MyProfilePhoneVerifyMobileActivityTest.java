/*
 * Opens the mobile-verify screen on a logged-in app with country 1 and number "5551234" as extras.
 * It checks that the number field shows the number, asks for a code, tries a wrong code and then
 * the one recorded for that number. The screen finishing is taken as the sign that the number is
 * verified.
 */
package com.quatelin.dating.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.quatelin.dating.DatingTestSupport;
import com.quatelin.dating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import serverstub.dating.ShadowRequestJniAuthorization;

/**
 * Verifying my mobile number: the screen asks the server to text a code to the number it was
 * opened with; a wrong code keeps the screen open, the code sent verifies the number and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyProfilePhoneVerifyMobileActivityTest {

	@Test
	public void onlyTheCodeSentToTheNumberVerifiesIt() {
		Application app = DatingTestSupport.setUpLoggedInApp();

		MyProfilePhoneVerifyMobileActivity activity = Robolectric.buildActivity(MyProfilePhoneVerifyMobileActivity.class,
				new android.content.Intent(app, MyProfilePhoneVerifyMobileActivity.class)
						.putExtra("country", 1).putExtra("number", "5551234")).setup().get();
		// The number extra fills the number field.
		assertEquals("5551234", ((EditText) activity.findViewById(R.id.et_number)).getText().toString());

		activity.findViewById(R.id.btn_get_code).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Here the sent code is looked up by phone number.
		String code = ShadowRequestJniAuthorization.sentPhoneCode("5551234");

		EditText codeEdit = activity.findViewById(R.id.et_code);
		// A leading "0" makes the code longer, so it never matches; "1234" becomes "01234".
		codeEdit.setText("0" + code);
		activity.findViewById(R.id.btn_verify).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A wrong code leaves the screen open.
		assertFalse(activity.isFinishing());

		codeEdit.setText(code);
		activity.findViewById(R.id.btn_verify).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
