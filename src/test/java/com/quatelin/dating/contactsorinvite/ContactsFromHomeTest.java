/*
 * Logs in to Home and reaches the contacts screen through openContacts, which taps the top bar's
 * contacts button and returns the next activity. Lady status, messages and invitations are fed
 * through the ChatServer stub before the screen opens. Rows are read as the first laid-out child
 * of each list.
 */
package com.quatelin.dating.contactsorinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.HomeActivityTest;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.ChatFromHomeTest;
import com.quatelin.view.MaterialAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import serverstub.chat.ChatServer;

/**
 * The contacts opened from Home's top bar: a lady the member chatted with is listed online with her
 * chat button, and her cam button once she turns her cam on; a lady's cam invitation (right after her chat
 * invitation) is listed and leads to the cam room; a chat opened from the contacts leads by its menu's Online
 * Ladies to Home's online list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContactsFromHomeTest {

	private static final String ANNA = "P580001";

	static Activity openContacts(Activity home) {
		home.findViewById(R.id.common_button_contacts).performClick();
		Activity contacts = LauncherFlow.openNext(home);
		LauncherFlow.idle(1);
		return contacts;
	}

	@Test
	public void chattedLadyIsListedOnlineWithChatAndCam() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// Sending a message makes Anna a contact. The chat is finished before the contacts screen
		// opens.
		ChatActivity chat = ChatFromHomeTest.openChat(home);
		((android.widget.EditText) chat.findViewById(R.id.etMessage)).setText("Hello Anna");
		chat.findViewById(R.id.btnSend).performClick();
		LauncherFlow.idle(2);
		chat.finish();

		Activity contacts = openContacts(home);
		LauncherFlow.draw(contacts, "contacts");
		ListView list = contacts.findViewById(R.id.lvContactList);
		View row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivFunctionChat).getVisibility());
		// The cam button stays hidden until her cam is on.
		assertEquals(View.GONE, row.findViewById(R.id.ivFunctionCamshare).getVisibility());

		// The screen is closed and opened again after the status change, so the row is read from a
		// new screen.
		contacts.finish();
		ChatServer.get().setLadyStatus(ANNA, true, true);
		LauncherFlow.idle(1);
		contacts = openContacts(home);
		LauncherFlow.draw(contacts, "contacts_cam");
		row = ((ListView) contacts.findViewById(R.id.lvContactList)).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivFunctionCamshare).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivFunctionChat).getVisibility());
	}

	@Test
	public void camInvitationLeadsToTheCamRoom() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// Same grants as the cam tests, so the accepted invitation can open the cam room.
		org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.RECORD_AUDIO);
		org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
		// The chat message is pushed first and the cam invitation second.
		ChatServer.get().pushMessage(ANNA, "Hello, are you there?");
		ChatServer.get().pushCamShareInvite(ANNA, "See me on cam");
		Activity contacts = openContacts(home);
		((androidx.viewpager.widget.ViewPager) contacts.findViewById(R.id.viewPagerContent)).setCurrentItem(1);
		ListView invites = contacts.findViewById(R.id.lvContainer);
		// the chat library lets a waiting invitation through every eight seconds
		for (int i = 0; i < 60 && invites.getAdapter().getCount() == 0; i++) {
			LauncherFlow.idle(1);
			Thread.sleep(300);
		}
		LauncherFlow.draw(contacts, "invites");
		invites.performItemClick(invites.getChildAt(0), 0, 0);
		Activity answer = LauncherFlow.openNext(contacts);
		LauncherFlow.draw(answer, "answer_call");
		answer.findViewById(R.id.btnStartAgain).performClick();
		// Peeks without taking the intent, so openNext can still open the cam room.
		for (int i = 0; i < 10 && org.robolectric.Shadows.shadowOf(answer).peekNextStartedActivity() == null; i++) {
			LauncherFlow.idle(1);
		}
		Activity camRoom = LauncherFlow.openNext(answer);
		LauncherFlow.draw(camRoom, "cam_room");

		assertTrue(camRoom instanceof CamShareActivity2020);
		// The stub recorded that the member accepted the invitation.
		assertTrue(ChatServer.get().camShares.get(ANNA).accepted);
	}

	@Test
	public void chatMenusOnlineLadiesOpensHomesOnlineList() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// The session is opened before Anna's message, so she is the first contact row with her
		// chat button.
		ChatServer.get().openSession(ANNA);
		ChatServer.get().pushMessage(ANNA, "Hello again");
		Activity contacts = openContacts(home);
		((ListView) contacts.findViewById(R.id.lvContactList)).getChildAt(0).findViewById(R.id.ivFunctionChat).performClick();
		Activity chat = LauncherFlow.openNext(contacts);
		chat.findViewById(R.id.ivMore).performClick();
		// The chat's more menu is a popup window, found through the application shadow's latest
		// popup.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_chat_more_item_online_ladies).performClick();
		Activity online = LauncherFlow.openNext(chat);
		assertTrue(String.valueOf(online), online instanceof HomeActivity);
		int ladies = HomeActivityTest.waitForLadies(online, "online_ladies_from_chat").getAdapter().getItemCount();

		// getTitileView is the app bar's accessor as named.
		assertEquals("Online", ((MaterialAppBar) online.findViewById(R.id.appbar)).getTitileView().getText().toString());
		assertTrue(ladies > 0);
	}
}
