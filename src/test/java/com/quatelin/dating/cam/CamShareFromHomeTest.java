/*
 * Each test reaches CamShareActivity2020 through openCamRoom. It logs in, grants camera and
 * microphone, allows overlays and follows Cam on Anna's card through the answer screen. Messages
 * and cam-share state are injected and read through the ChatServer stub. The float window is found
 * among the views in Robolectric's shadow window manager, by its tvNotifyMsg child.
 */
package com.quatelin.dating.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.dating.home.UrlRouter;
import com.quatelin.dating.livechat.ChatFromHomeTest;
import com.quatelin.dating.livechat.MessageListView;
import com.quatelin.livechat.LCCamShareClient.CamShareClientStatus;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import serverstub.chat.ChatServer;

/** The cam room opened from Cam on Anna's card on Home: her messages are listed, and minimizing it keeps the session in a float window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CamShareFromHomeTest {

	private static final String ANNA = "P580001";

	/** Taps Cam on Anna's card on Home and starts the cam share; the cam room opens. */
	static CamShareActivity2020 openCamRoom() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// Permissions and the overlay grant are set before the tap, so the cam flow finds them
		// already in place.
		Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		ShadowSettings.setCanDrawOverlays(true);
		ChatFromHomeTest.tapOnCard(home, "Anna", R.id.btnCamshare);
		Activity answer = LauncherFlow.openNext(home);
		// Peeks rather than takes the started intent, polling up to ten times, so openNext can
		// still consume it afterwards.
		for (int i = 0; i < 10 && Shadows.shadowOf(answer).peekNextStartedActivity() == null; i++) {
			LauncherFlow.idle(1);
		}
		// The cast fails if the answer screen started any other activity.
		CamShareActivity2020 camRoom = (CamShareActivity2020) LauncherFlow.openNext(answer);
		LauncherFlow.idle(2);
		return camRoom;
	}

	@Test
	public void ladysMessageIsListedOnce() throws Exception {
		CamShareActivity2020 camRoom = openCamRoom();
		((EditText) camRoom.findViewById(R.id.etMessage)).setText("Hi Anna");
		camRoom.findViewById(R.id.btnSend).performClick();
		LauncherFlow.idle(2);
		ChatServer.get().pushMessage(ANNA, "I see you too, Tom");
		LauncherFlow.idle(2);
		LauncherFlow.draw(camRoom, "cam_room_message");

		ListAdapter rows = ((MessageListView) camRoom.findViewById(R.id.msgList)).getAdapter();
		// Two rows: the member's "Hi Anna" and Anna's reply, which sits at index 1.
		assertEquals(2, rows.getCount());
		assertEquals("I see you too, Tom", ((LCMessageItem) rows.getItem(1)).getTextItem().message);
	}

	@Test
	public void tenMinutesIntoTheCallItsDurationIsNoticed() throws Exception {
		openCamRoom();
		// 10 * 60 matches the ten minutes in the test's name.
		LauncherFlow.idle(10 * 60);

		// String.valueOf turns a missing toast into "null", so the failure message shows it
		// instead of throwing.
		String notice = String.valueOf(ShadowToast.getTextOfLatestToast());
		assertTrue(notice, notice.startsWith("You have been on Cam Share for "));
	}

	@Test
	public void editsInTheMessageBoxKeepItWhole() throws Exception {
		CamShareActivity2020 camRoom = openCamRoom();
		EditText message = camRoom.findViewById(R.id.etMessage);
		// Deleting the one character before the end empties the box, so the inserted expression is
		// removed as a single unit.
		camRoom.insertExpression(12);
		message.setSelection(message.length());
		message.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
		assertEquals("", message.getText().toString());

		// The text stays 200 "a" characters, so at that length a committed "b" is not inserted.
		message.setText("a".repeat(200));
		message.setSelection(5);
		message.onCreateInputConnection(new EditorInfo()).commitText("b", 1);
		assertEquals("a".repeat(200), message.getText().toString());
	}

	@Test
	public void minimizedCamRoomShowsTheFloatWindow() throws Exception {
		CamShareActivity2020 camRoom = openCamRoom();
		ChatServer.get().pushMessage(ANNA, "Don't go too far");
		LauncherFlow.idle(2);
		// Minimizing finishes the activity while the stub's session keeps streaming.
		camRoom.findViewById(R.id.btnStrink).performClick();
		LauncherFlow.idle(2);

		assertTrue(camRoom.isFinishing());
		assertTrue(ChatServer.get().camShares.get(ANNA).streaming);
		floatWindow(camRoom).performClick();
		// openNext gets null here because the float window, not an activity, was clicked.
		CamShareActivity2020 reopened = (CamShareActivity2020) LauncherFlow.openNext(null);
		LauncherFlow.idle(2);
		// The reopened room lists the one message pushed before minimizing.
		assertEquals(1, ((MessageListView) reopened.findViewById(R.id.msgList)).getAdapter().getCount());

		reopened.findViewById(R.id.btnStrink).performClick();
		LauncherFlow.idle(2);
		LauncherFlow.draw(floatWindow(reopened), "cam_float_window");
		assertTrue(reopened.isFinishing());
	}

	@Test
	public void linkWithoutInviteLeavesTheMinimizedCallAsItRuns() throws Exception {
		CamShareActivity2020 camRoom = openCamRoom();
		camRoom.findViewById(R.id.btnStrink).performClick();
		LauncherFlow.idle(2);
		// Routes a cam-share notification link while the call is minimized. The intent it starts
		// is fed to a new activity that finishes in onCreate, and the status stays Videoing.
		new UrlRouter(camRoom).openUrl(QNUrlBuilder.CreateCamshareNotificationUrl(ANNA, "Anna"));
		Intent link = Shadows.shadowOf(camRoom).getNextStartedActivity();
		ActivityController<CamShareActivity2020> linked = Robolectric.buildActivity(CamShareActivity2020.class, link).create();

		assertTrue(linked.get().isFinishing());
		assertEquals(CamShareClientStatus.Videoing, LiveChatManager2.getInstance().getCamShareStatus(ANNA));
		linked.destroy();
	}

	@Test
	public void serviceFloatWindowClosedBeforeItConnectsGoesAway() {
		Application app = LauncherFlow.logInToHome().getApplication();
		ShadowSettings.setCanDrawOverlays(true);
		// Lets Robolectric bind the real float service. The finally block clears the property so
		// later tests do not inherit it.
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			CamShareFloatServiceManager manager = CamShareFloatServiceManager.initInstance(app);
			manager.open(ANNA, "Anna");
			// Unbinding before any idle is the case where the service has not connected yet.
			manager.unbindFloatService();
			LauncherFlow.idle(1);
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}

		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			assertNull(view.findViewById(R.id.tvNotifyMsg));
		}
	}

	/** The float window on screen. */
	private static View floatWindow(Activity activity) {
		View window = null;
		// The last view holding tvNotifyMsg wins. assertNotNull fails the test if there is none.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (view.findViewById(R.id.tvNotifyMsg) != null) {
				window = view;
			}
		}
		assertNotNull(window);
		return window;
	}
}
