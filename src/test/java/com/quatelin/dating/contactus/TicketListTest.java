/*
 * Drives the ticket screens from a logged-in Home through LauncherFlow. The stub Backend is used
 * to read the stored ticket and to add support's reply. The second test logs in with a different
 * account, and for that account Home's forced-read dialog is the latest dialog.
 */
package com.quatelin.dating.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.profile.MyProfilePhotoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import serverstub.Backend;

/**
 * The drawer's "Contact us": a ticket written there is listed, and opening it shows its messages, support's
 * answer included; a ticket whose answer is unread is to be read when Home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListTest {

	@Test
	public void createdTicketIsListedAndShowsItsConversation() {
		Activity home = LauncherFlow.logInToHome();
		home.findViewById(R.id.common_button_mainmenu).performClick();
		ListView menu = home.findViewById(R.id.home_menu_list);
		// Finds the menu item whose desc equals the Contact us string and clicks its position. No
		// row view is passed.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (home.getString(R.string.home_menu_contact_us).equals(((MenuHelper.MenuItem) menu.getAdapter().getItem(i)).desc)) {
				menu.performItemClick(null, i, i);
			}
		}
		Activity tickets = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		ListView list = tickets.findViewById(R.id.lvTickets);
		assertEquals(0, list.getAdapter().getCount());

		tickets.findViewById(R.id.contactus_new_ticket).performClick();
		// The intent is peeked before openNext takes it, so it can be handed to receiveResult
		// later.
		Intent createIntent = shadowOf(tickets).peekNextStartedActivity();
		Activity create = LauncherFlow.openNext(tickets);
		((EditText) create.findViewById(R.id.etSubject)).setText("Credits");
		((EditText) create.findViewById(R.id.etBody)).setText("My credits are missing.");
		create.findViewById(R.id.tvSummit).performClick();
		LauncherFlow.idle(1);
		// The create screen's result code is delivered to the list by hand. The list then shows
		// the new ticket.
		shadowOf(tickets).receiveResult(createIntent, shadowOf(create).getResultCode(), null);
		LauncherFlow.idle(1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Credits", ((TextView) list.getChildAt(0).findViewById(R.id.tvTicketTitle)).getText().toString());

		Backend.Message ticket = Backend.get().messages("ticket", "CM100001", "support").get(0);
		// The reply is stored against the ticket's ID and starts unread.
		Backend.get().store("ticketReply", "support", ticket.id, "Your credits are back.", 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Called with null because the detail screen was started from a list row.
		Activity detail = LauncherFlow.openNext(null);
		LauncherFlow.idle(1);
		RecyclerView conversation = detail.findViewById(R.id.rvTicketDetail);
		// Two entries: the ticket itself and support's reply.
		assertEquals(2, conversation.getAdapter().getItemCount());
		assertEquals("Your credits are back.", ((TextView) conversation.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
		// Opening the detail marks the reply as read in the stub.
		assertTrue(Backend.get().messages("ticketReply", "support", ticket.id).get(0).read);
	}

	@Test
	public void answeredTicketIsToBeReadWhenHomeOpens() {
		Activity home = LauncherFlow.logInToHome("ticket@example.com", "secret9");
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.ticket_force_read_tips), ((TextView) tip.findViewById(android.R.id.message)).getText().toString());

		// Finds the Read now button in the dialog by its text.
		MyProfilePhotoTest.button(tip.getWindow().getDecorView(), home.getString(R.string.common_btn_read_now)).performClick();
		Activity detail = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		RecyclerView conversation = detail.findViewById(R.id.rvTicketDetail);
		assertEquals("We refunded the second charge.", ((TextView) conversation.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
	}
}
