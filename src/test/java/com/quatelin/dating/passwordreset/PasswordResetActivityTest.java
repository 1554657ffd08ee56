/*
 * Walks PasswordResetActivity through a reset by e-mail. The configured application is a plain
 * Application, so the test creates each manager the screen uses by hand before building the
 * activity. An unknown e-mail with an arbitrary code must leave the first step in place. The
 * Backend's check code with a member's e-mail moves on to the e-mail step, and Send shows the
 * success view with the same address. The main looper is idled after each click so that posted
 * answers are applied before anything is checked.
 */
package com.quatelin.dating.passwordreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.dating.DatingTestSupport;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.MaterialTextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import serverstub.Backend;

/**
 * Resetting a forgotten password by e-mail: an unknown e-mail stays on the first step; the
 * e-mail of an account (no phone on it) leads to the e-mail step, and sending shows the address
 * the reset mail went to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordResetActivityTest {

	@Test
	public void theResetMailGoesToTheAccountsEmail() {
		// Reset comes first so that checkCode and the accounts start from a known state.
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		// A plain Application sets up nothing, so Fresco, the site manager and the request
		// managers are all created here, before the activity is built.
		Fresco.initialize(app);
		AppFrontBackHelper.newInstance(app);
		DatingTestSupport.useTestSite(WebSiteConfigManager.newInstance(app));
		DeviceIdManager.newInstance(app);
		RequestOperator.newInstance(app);
		ContactsManager.newInstance(app);

		PasswordResetActivity activity = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		MaterialTextField email = activity.findViewById(R.id.editTextEmail);
		MaterialTextField code = activity.findViewById(R.id.editTextCheckCode);
		code.setText("1234");
		email.setText("nobody@example.com");
		activity.findViewById(R.id.btnContinue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Still on the first step: Continue is present and the e-mail step's Send button is not in
		// the hierarchy, so findViewById returns null.
		assertNotNull(activity.findViewById(R.id.btnContinue));
		assertNull(activity.findViewById(R.id.fragment_pr_by_email_btn_send));

		// This is the code the Backend expects, paired with an e-mail that belongs to an account.
		code.setText(Backend.get().checkCode);
		email.setText("member@example.com");
		activity.findViewById(R.id.btnContinue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("member@example.com",
				((TextView) activity.findViewById(R.id.fragment_pr_by_email_tv_email)).getText().toString());

		// The success view repeats the address the mail went to.
		activity.findViewById(R.id.fragment_pr_by_email_btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("member@example.com",
				((TextView) activity.findViewById(R.id.fragment_pr_by_email_success_tv_email)).getText().toString());
	}
}
