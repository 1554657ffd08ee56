/*
 * Builds the app's managers by hand on a plain Application, logs in against the stub Backend and
 * drives TicketCreateActivity directly. The main looper is idled after login and after each
 * Submit, so queued work finishes before the assertions read state.
 */
package com.quatelin.dating.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quatelin.dating.DatingTestSupport;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.request.RequestOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import serverstub.Backend;

/**
 * Writing to support: a ticket needs a subject and a text; once both are typed it reaches support
 * and the screen closes with RESULT_OK, which makes the ticket list refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketCreateActivityTest {

	@Test
	public void aTicketWithSubjectAndTextReachesSupport() {
		// Resets the stub first, so tickets from earlier tests are not counted.
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		DeviceIdManager.newInstance(app);
		SiteAuthManager.create(app);
		WebSiteManager.initInstance(app);
		AppFrontBackHelper.newInstance(app);
		DatingTestSupport.useTestSite(WebSiteConfigManager.newInstance(app));
		RequestOperator.newInstance(app);
		ContactsManager.newInstance(app);
		Fresco.initialize(app);
		// Tickets are then looked up as sent from CM100001, the member ID the assertions expect
		// for this login, to support.
		LoginManager.newInstance(app).login("member@example.com", "secret1", "");
		shadowOf(Looper.getMainLooper()).idle();

		TicketCreateActivity activity = Robolectric.buildActivity(TicketCreateActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.etSubject)).setText("Credits");
		// With only the subject typed, Submit neither closes the screen nor stores a ticket.
		activity.findViewById(R.id.tvSummit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertTrue(Backend.get().messages("ticket", "CM100001", "support").isEmpty());

		((EditText) activity.findViewById(R.id.etBody)).setText("My credits are missing.");
		activity.findViewById(R.id.tvSummit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Backend.Message> tickets = Backend.get().messages("ticket", "CM100001", "support");
		assertEquals(1, tickets.size());
		// The stored body is the subject and the text joined by a newline.
		assertEquals("Credits\nMy credits are missing.", tickets.get(0).body);
		assertTrue(activity.isFinishing());
		// RESULT_OK is what the ticket list waits for before refreshing.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
