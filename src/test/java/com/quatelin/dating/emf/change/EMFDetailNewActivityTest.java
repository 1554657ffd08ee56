/*
 * Builds the mail detail activity straight from an intent made by
 * EMFDetailNewActivity.createIntent, with no launcher flow. The bean wraps an inbox item that
 * carries the stored mail's id and the lady's id, name and photo. After the main looper idles, the
 * test checks the shown body and the server-side effects on the stored message and the member's
 * credits.
 */
package com.quatelin.dating.emf.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.quatelin.dating.DatingTestSupport;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.request.item.EMFInboxListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import serverstub.Backend;

/**
 * Reading a lady's mail: the detail screen opened from an inbox entry shows the mail's text, and
 * the server marks it read and charges the first reading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EMFDetailNewActivityTest {

	@Test
	public void inboxMailIsShownAndItsReadingCharged() {
		Application app = DatingTestSupport.setUpLoggedInApp();
		Backend backend = Backend.get();
		Backend.Member member = backend.currentMember();
		Backend.Lady lady = backend.ladies.get(0);
		// The mail goes from the lady to the member, so it is an inbox mail for the logged-in
		// member; the returned Message is the backend's own object, so its read flag can be
		// checked later.
		Backend.Message mail = backend.store("emf", lady.id, member.manId, "Hello from the sea", 0);
		double credits = member.credits;

		// The inbox item carries the stored mail's id, which is how the detail screen's request
		// finds the mail in the backend.
		EMFBean bean = new EMFBean(new EMFInboxListItem(mail.id, lady.id, lady.firstName, lady.photoUrl));
		EMFDetailNewActivity activity = Robolectric.buildActivity(EMFDetailNewActivity.class,
				EMFDetailNewActivity.createIntent(app, bean)).setup().get();
		// setup() only creates and resumes the activity, and the detail request's result is posted
		// to the main looper, so idling is needed before the body is shown.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Hello from the sea", ((TextView) activity.findViewById(R.id.tv_emf_content)).getText().toString());
		assertTrue(mail.read);
		// The charge is the backend's mailRead price: with 50 credits and a price of 10, 40
		// remain.
		assertEquals(credits - backend.price("mailRead"), member.credits, 0.001);
	}
}
