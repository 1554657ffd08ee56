package com.quatelin.dating.emf.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quatelin.dating.DatingTestSupport;
import com.quatelin.dating.R;
import com.quatelin.request.RequestJniEMF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import serverstub.Backend;

/**
 * Writing a mail: the text typed in the editor is sent to the lady, stored by the server and
 * charged as a mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EMFEditActivityTest {

	@Test
	public void typedMailIsSentToTheLadyAndCharged() {
		Application app = DatingTestSupport.setUpLoggedInApp();
		Backend backend = Backend.get();
		Backend.Member member = backend.currentMember();
		Backend.Lady lady = backend.ladies.get(0);
		double credits = member.credits;

		Intent intent = new Intent(app, EMFEditActivity.class)
				.putExtra(EMFEditActivity.WOMAN_ID_EXTRA, lady.id)
				.putExtra(EMFEditActivity.REPLY_TYPE_EXTRA, RequestJniEMF.ReplyType.DEFAULT.ordinal());
		EMFEditActivity activity = Robolectric.buildActivity(EMFEditActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) activity.findViewById(R.id.ed_mail)).setText("Dear Anna, how are you?");
		activity.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<Backend.Message> sent = backend.messages("emf", member.manId, lady.id);
		assertEquals(1, sent.size());
		assertEquals("Dear Anna, how are you?", sent.get(0).body);
		assertEquals(credits - backend.price("mail"), member.credits, 0.001);
	}
}
