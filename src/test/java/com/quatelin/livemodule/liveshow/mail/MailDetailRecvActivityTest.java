/*
 * Starts the received-letter screen directly with an Intent for letter LT1001 from CV100001 on a
 * logged-in app. It idles the main looper, then compares both private-attachment labels with the
 * expected stamp and credit prices.
 */
package com.quatelin.livemodule.liveshow.mail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Reading a received letter: its private photo and video show what they cost to open, in stamps
 * and credits, from the live site's config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailDetailRecvActivityTest {

	@Test
	public void privateAttachmentsShowTheirPrices() {
		LiveTestSupport.setUpLoggedInApp();
		Application app = RuntimeEnvironment.getApplication();
		// The extras name the letter (emf_id) and its sender (anchor_id). setup() then takes the
		// activity through create, start and resume.
		Intent intent = new Intent(app, MailDetailRecvActivity.class);
		intent.putExtra("emf_id", "LT1001");
		intent.putExtra("anchor_id", "CV100001");
		MailDetailRecvActivity activity = Robolectric.buildActivity(MailDetailRecvActivity.class, intent).setup().get();
		// Idling lets the queued replies reach the views before the labels are read.
		shadowOf(Looper.getMainLooper()).idle();

		String photoTip = ((TextView) activity.findViewById(R.id.tv_attachment_photo_private)).getText().toString();
		String videoTip = ((TextView) activity.findViewById(R.id.tv_attachment_video_private)).getText().toString();
		// Both the singular "1 stamp" and the plural "2 stamps" forms are checked, along with the
		// decimal credit price.
		assertEquals("Private photo (1 stamp or 1.5 credits to open)", photoTip);
		assertEquals("Private video (2 stamps or 3 credits to open)", videoTip);
	}
}
