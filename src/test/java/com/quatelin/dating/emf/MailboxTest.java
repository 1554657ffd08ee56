/*
 * Stores mails in the stubbed backend, then opens the mailbox through Home's Mail tile and drives
 * its tabs, rows, menus and dialogs with clicks. Each click that starts a screen is followed by
 * LauncherFlow.openNext to pick up the started activity, and LauncherFlow.idle lets the requests
 * and their callbacks finish before anything is asserted. The checks read both the shown views and
 * the backend's stored state (credits, messages, blocked list), so each test sets the backend up
 * after logging in and before the mailbox opens.
 */
package com.quatelin.dating.emf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.home.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import serverstub.Backend;

/**
 * The mailbox from Home's "Mail": the inbox and the sent mails the server holds, a row opening its mail, a mail
 * forwarded to the member's e-mail, the blocked ladies with their unblock, a reply the credits do not pay for, and an
 * AsiaMe member's mail offering CharmDate ladies.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

	/**
	 * Reads a TextView's current text as a String; it throws if the id is missing or the view is
	 * not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Opening the mailbox starts a new activity whose list loads from the backend, so the idle
	 * step runs before any row is read.
	 */
	private static Activity openMailbox(Activity home) {
		home.findViewById(R.id.llMail).performClick();
		Activity mailbox = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		return mailbox;
	}

	@Test
	public void mailboxListsInboxAndSentMailsAndOpensAMail() {
		Activity home = LauncherFlow.logInToHome();
		Backend backend = Backend.get();
		// store takes the sender, then the recipient: this mail goes from P580001 to the member
		// CM100001, and the next one goes from the member to P580002.
		backend.store("emf", "P580001", "CM100001", "Hello Tom, I went to the sea today.", 0);
		backend.store("emf", "CM100001", "P580002", "Hi Olga, nice to meet you.", 1);

		Activity mailbox = openMailbox(home);
		ListView list = mailbox.findViewById(R.id.lv_emf);
		// Of the two stored mails, only the one addressed to the member counts for the inbox, so
		// the list has a single row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

		// Switching to the outbox reloads the same ListView, so the list reference stays valid and
		// only the adapter's content changes.
		mailbox.findViewById(R.id.tv_emf_outbox).performClick();
		LauncherFlow.idle(1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Hi Olga, nice to meet you.", ((TextView) list.getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());

		// The test returns to the inbox before clicking, so row 0 is the received mail whose body
		// is checked in the detail screen.
		mailbox.findViewById(R.id.tv_emf_inbox).performClick();
		LauncherFlow.idle(1);
		list.getChildAt(0).findViewById(R.id.llContainer).performClick();
		Activity detail = LauncherFlow.openNext(mailbox);
		LauncherFlow.idle(1);
		assertTrue(detail instanceof EMFDetailNewActivity);
		assertEquals("Hello Tom, I went to the sea today.", text(detail, R.id.tv_emf_content));
	}

	@Test
	public void forwardSendsAnInboxMailToTheMembersOwnEmail() {
		Activity home = LauncherFlow.logInToHome();
		Backend backend = Backend.get();
		// The mail is marked read beforehand so that opening it charges no first reading, which
		// lets the unchanged-credits check cover the forward alone.
		backend.store("emf", "P580001", "CM100001", "Hello Tom, a mail to keep.", 0).read = true;
		double credits = backend.currentMember().credits;
		// Taking the message count now lets the test show that forwarding stores no new mail.
		int stored = backend.messages.size();

		Activity mailbox = openMailbox(home);
		((ListView) mailbox.findViewById(R.id.lv_emf)).getChildAt(0).findViewById(R.id.llContainer).performClick();
		Activity detail = LauncherFlow.openNext(mailbox);
		LauncherFlow.idle(1);
		// The more button is looked up inside the paper header view, and its menu appears as a
		// dialog whose forward item is clicked next.
		detail.findViewById(R.id.paper_head_view).findViewById(R.id.iv_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_forward).performClick();
		LauncherFlow.idle(1);

		// The toast names the member's own e-mail address, which shows that the forward went to
		// that address and not to the lady.
		assertEquals("The mail was forwarded to member@example.com.", ShadowToast.getTextOfLatestToast());
		assertEquals(credits, backend.currentMember().credits, 0.001);
		assertEquals(stored, backend.messages.size());
	}

	@Test
	public void blockedLadyIsListedAndUnblocked() {
		Activity home = LauncherFlow.logInToHome();
		// The lady is blocked in the backend before the mailbox opens, so the block list screen
		// loads her from the server.
		Backend.get().blockedLadies.add("P580003");

		Activity mailbox = openMailbox(home);
		mailbox.findViewById(R.id.emf_button_block_list).performClick();
		Activity blocked = LauncherFlow.openNext(mailbox);
		LauncherFlow.idle(1);
		ListView list = blocked.findViewById(R.id.lv_block_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Maria", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		list.getChildAt(0).findViewById(R.id.tv_unblock).performClick();
		LauncherFlow.idle(1);
		assertTrue(Backend.get().blockedLadies.isEmpty());
		// After unblocking, the backend set is empty and the same ListView's adapter has dropped
		// the row without the screen being reopened.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aReplyTheCreditsDoNotPayForShowsTheAddCreditMessage() {
		Activity home = LauncherFlow.logInToHome();
		Backend backend = Backend.get();
		// The mail is marked read and the credits are set to zero, so opening it costs nothing and
		// the reply is the first paid step to fail.
		backend.store("emf", "P580001", "CM100001", "Hello Tom, write me back!", 0).read = true;
		backend.currentMember().credits = 0;

		Activity mailbox = openMailbox(home);
		((ListView) mailbox.findViewById(R.id.lv_emf)).getChildAt(0).findViewById(R.id.llContainer).performClick();
		Activity detail = LauncherFlow.openNext(mailbox);
		LauncherFlow.idle(1);
		detail.findViewById(R.id.btn_reply).performClick();
		Activity edit = LauncherFlow.openNext(detail);
		((EditText) edit.findViewById(R.id.ed_mail)).setText("Dear Anna, here I am.");
		edit.findViewById(R.id.btn_send).performClick();
		LauncherFlow.idle(1);

		// Nothing was stored from the member to P580001, so the send was refused before any mail
		// was kept.
		assertTrue(backend.messages("emf", "CM100001", "P580001").isEmpty());
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		// The add-credit popup holds a frame whose first child is the WebView; the message is
		// loaded as HTML data, so the check reads getLastLoadDataWithBaseURL rather than a URL.
		FrameLayout content = popup.getWindow().getDecorView().findViewById(android.R.id.content);
		WebView page = (WebView) ((FrameLayout) content.getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("You do not have enough credits."));
	}

	@Test
	public void asiaMeMembersMailOffersCharmDateLadiesAndOpensOneOnCharmDate() {
		Activity home = LauncherFlow.logInToHome("asiame@example.com", "secret13");
		// This mail is stored for the AsiaMe member CM100013 from lady A300001, and its detail
		// screen shows the rv_ladys strip that the next step clicks.
		Backend.get().store("emf", "A300001", "CM100013", "Hello Ray, how are you?", 0);
		Activity mailbox = openMailbox(home);
		((ListView) mailbox.findViewById(R.id.lv_emf)).getChildAt(0).findViewById(R.id.llContainer).performClick();
		Activity detail = LauncherFlow.openNext(mailbox);
		LauncherFlow.idle(1);

		((RecyclerView) detail.findViewById(R.id.rv_ladys)).getChildAt(0).findViewById(R.id.iv_icon).performClick();
		// The lady picked from the strip opens in another site's screen, and her name appearing
		// anywhere in that window's view tree confirms which profile was shown.
		Activity lady = LauncherFlow.ladyOnOtherSite(detail);
		assertTrue(HomeActivityTest.hasText(lady.getWindow().getDecorView(), "Anna"));
	}
}
