/*
 * Covers two ways into the mail editor: an intent built by hand with the lady's id and a default
 * reply type, and a full flow from Home through the say-hi list, a response's detail and its reply
 * button. In both, the text is typed into ed_mail and sent with btn_send, and then the backend's
 * stored mails from the member to the lady are inspected. The first test checks the stored body
 * and the mail charge, and the second checks the scene and the say-hi response id attached to the
 * mail.
 */
package com.quatelin.dating.emf.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quatelin.dating.DatingTestSupport;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.dating.sayhi.SayHiListResponseFragment;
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
 * charged as a mail; a reply to a say-hi response sends its paper and the response it answers.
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

		// The reply type is passed as the enum's ordinal, so the editor must read the extra back
		// with the same ordering of RequestJniEMF.ReplyType.
		Intent intent = new Intent(app, EMFEditActivity.class)
				.putExtra(EMFEditActivity.WOMAN_ID_EXTRA, lady.id)
				.putExtra(EMFEditActivity.REPLY_TYPE_EXTRA, RequestJniEMF.ReplyType.DEFAULT.ordinal());
		EMFEditActivity activity = Robolectric.buildActivity(EMFEditActivity.class, intent).setup().get();
		// Idling after setup lets any requests the editor starts on open finish before the text is
		// typed.
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) activity.findViewById(R.id.ed_mail)).setText("Dear Anna, how are you?");
		activity.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// messages filters by kind, sender and recipient, so only mails from this member to this
		// lady are counted.
		List<Backend.Message> sent = backend.messages("emf", member.manId, lady.id);
		assertEquals(1, sent.size());
		assertEquals("Dear Anna, how are you?", sent.get(0).body);
		// One mail costs the backend's mail price, and nothing else is charged for a default
		// reply.
		assertEquals(credits - backend.price("mail"), member.credits, 0.001);
	}

	/**
	 * This test overrides the class-level plain Application with QpidApplication, because
	 * logInToHome drives the real launcher.
	 */
	@Test
	@Config(application = QpidApplication.class)
	public void replyToASayHiResponseSendsItsPaperAndTheResponse() {
		Activity home = LauncherFlow.logInToHome();
		Backend backend = Backend.get();
		// The say-hi goes from the member to P580002, and the lady's response to it is stored by
		// its id, so it appears in the say-hi response list.
		Backend.Message sayHi = backend.store("sayHi", "CM100001", "P580002", "Hello! I would love to know you better.", 0);
		Backend.Message response = backend.sayHiResponse(sayHi.id, "Thank you Tom, write me a mail!");

		home.findViewById(R.id.llSayHi).performClick();
		Activity sayHis = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		ListView list = null;
		// The say-hi screen hosts several fragments; the loop keeps the last
		// SayHiListResponseFragment found, and if none is found list stays null and the click
		// below fails.
		for (Fragment fragment : ((FragmentActivity) sayHis).getSupportFragmentManager().getFragments()) {
			list = fragment instanceof SayHiListResponseFragment ? ((SayHiListResponseFragment) fragment).getListView() : list;
		}
		// performItemClick goes through the list's item-click listener with position 0 and id 0,
		// which is the path a tap on the first response takes.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = LauncherFlow.openNext(null);
		LauncherFlow.idle(1);
		detail.findViewById(R.id.btn_resp_reply).performClick();
		Activity edit = LauncherFlow.openNext(detail);
		((EditText) edit.findViewById(R.id.ed_mail)).setText("Dear Olga, here is my mail.");
		edit.findViewById(R.id.btn_send).performClick();
		LauncherFlow.idle(1);

		// get(0) is the first stored mail from the member to P580002; the test stores none before
		// this, so it is the reply just sent.
		Backend.Message mail = backend.messages("emf", "CM100001", "P580002").get(0);
		assertEquals("1", mail.sceneId);
		// The mail keeps the id of the response it answers, which links the reply back to that
		// say-hi response.
		assertEquals(response.id, mail.sayHiResponseId);
	}
}
