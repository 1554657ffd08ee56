/*
 * Walks the full user path: from the live hub's mail button, through the inbox, the one-on-one
 * letter and its clickable note, to the broadcaster picker and the edit screen, then sends a
 * request. LauncherFlow.openNext takes the activity each step started, and LauncherFlow.idle lets
 * pending work run between taps. The result is read straight from the Backend's account state.
 * There must be exactly one new invite, for the entered broadcaster id, with a start time after
 * now and before 2 * 86400 seconds from now.
 */
package com.quatelin.livemodule.liveshow.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveHub;
import com.quatelin.livemodule.liveshow.LiveTestSupport;
import com.quatelin.livemodule.liveshow.mail.MailInboxFragment;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleMailBroadcasterSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import serverstub.live.LiveState;

@RunWith(RobolectricTestRunner.class)
public class ScheduleOneOnOneSendTest {

	/** From her one-on-one letter to the one-on-one list: a request to a broadcaster by her ID is stored for a start within the next two days. */
	@Test
	public void aOneOnOneIsSentForTheComingDays() {
		Activity hub = LiveHub.open();
		hub.findViewById(R.id.btnMail).performClick();
		Activity mails = LauncherFlow.openNext(hub);
		RecyclerView inbox = LiveTestSupport.findList(LiveHub.fragmentView(mails, MailInboxFragment.class));
		inbox.getChildAt(1).performClick(); // her one-on-one letter
		// Tapping the letter row shows a dialog; its tv_bt1 button leads on to the letter screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt1).performClick();
		Activity letter = LauncherFlow.openNext(mails);
		// performClick on a TextView does not reach the spans in its text, so the first
		// ClickableSpan in the Spanned note is looked up and clicked directly.
		TextView note = letter.findViewById(R.id.tv_note);
		((Spanned) note.getText()).getSpans(0, note.length(), ClickableSpan.class)[0].onClick(note); // "Scheduled One-on-One"
		Activity oneOnOne = LauncherFlow.openNext(letter);
		oneOnOne.findViewById(R.id.img_send_schedule).performClick();
		LauncherFlow.idle(1);
		// The picker is the ScheduleMailBroadcasterSelectDialog fragment; its view is fetched only
		// after idle(1) has let it appear.
		View picker = LiveHub.fragmentView(oneOnOne, ScheduleMailBroadcasterSelectDialog.class);
		((TextView) picker.findViewById(R.id.etBroadcastId)).setText("CV100001");
		picker.findViewById(R.id.btnContinue).performClick();
		LauncherFlow.idle(1);
		Activity edit = LauncherFlow.openNext(oneOnOne);

		// The same list reference is read again after sending, so its growth shows the new invite;
		// the size before sending gives the index of that invite.
		List<LiveState.ScheduleInvite> invites = LiveState.get().account().scheduleInvites;
		int before = invites.size();
		((TextView) edit.findViewById(R.id.et_content)).setText("Shall we meet on my show?");
		edit.findViewById(R.id.btn_send).performClick();
		LauncherFlow.idle(2);

		assertEquals(before + 1, invites.size());
		LiveState.ScheduleInvite sent = invites.get(before);
		// The start time is compared in whole seconds, so the current milliseconds are divided by
		// 1000. For example, 1 700 000 000 500 ms becomes 1 700 000 000, and the window then ends
		// 172 800 seconds later.
		long now = System.currentTimeMillis() / 1000;
		assertEquals("CV100001", sent.anchorId);
		assertTrue(sent.startTime > now && sent.startTime < now + 2 * 86400);
	}
}
