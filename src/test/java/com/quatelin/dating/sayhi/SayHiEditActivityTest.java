/*
 * Starts a logged-in app against the stub and calls SayHiEditActivity.start from a bare host
 * activity. Robolectric records started activities instead of launching them, so the editor is
 * built from the recorded intent. After Send, the test reads back the say-hi the stub stored from
 * the member to the first lady. It checks that the stored body equals the shown note and that a
 * dialog names the lady.
 */
package com.quatelin.dating.sayhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quatelin.dating.DatingTestSupport;
import com.quatelin.dating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import serverstub.Backend;

/**
 * Saying hi to a lady: the screen opens on the first theme and note, sending stores the say-hi on
 * the server with them, and the lady it went to is then shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SayHiEditActivityTest {

	@Test
	public void sayHiWithTheFirstThemeAndNoteIsSent() {
		Application app = DatingTestSupport.setUpLoggedInApp();
		Backend backend = Backend.get();
		Backend.Lady lady = backend.ladies.get(0);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SayHiEditActivity.start(host, lady.id, lady.firstName);
		// A null intent here would mean start launched nothing.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertNotNull(intent);
		SayHiEditActivity activity = Robolectric.buildActivity(SayHiEditActivity.class, intent).setup().get();
		// Idling lets the screen finish loading, so the note view is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		String note = ((TextView) activity.findViewById(R.id.tv_note_content)).getText().toString();
		// A non-empty note shows the screen opened with a note already chosen.
		assertTrue(note.length() > 0);

		activity.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Stored messages are looked up by kind, sender id and receiver id.
		List<Backend.Message> sent = backend.messages("sayHi", backend.currentMember().manId, lady.id);
		assertEquals(1, sent.size());
		assertEquals(note, sent.get(0).body);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The lady's name is read from the latest dialog, which must belong to this send.
		assertEquals(lady.firstName, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_lady_name)).getText().toString());
	}
}
