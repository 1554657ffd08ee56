/*
 * Drives a push from the FCM service to the screens in Robolectric: the member is logged in, the
 * service receives a data message and posts a notification, and firing its content intent starts a
 * chain of activities the test opens one by one.
 */
package com.quatelin.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.quatelin.baselibs.fcm.push.FcmPushService;
import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push for the logged-in member that links to a lady: tapping its notification opens Home with the link, and Home
 * opens her profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

	@Test
	public void pushLinkForALadyOpensHerProfileOverHome() throws Exception {
		LauncherFlow.logInToHome();
		// create runs the service's onCreate before it receives the message.
		FcmPushService push = Robolectric.buildService(FcmPushService.class).create().get();
		// The ladyid in jumpurl is what the profile screen must receive as womanId at the end.
		push.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
				.addData("toId", "CM100001").addData("title", "Anna is online").addData("body", "Say hello to Anna")
				.addData("jumpurl", "quatelin://app/open?service=qn&module=ladydetail&ladyid=P580001").addData("siteId", "1")
				.build());
		LauncherFlow.idle(1);
		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Reads the first posted notification, so this push must be the first one in the test.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		notification.contentIntent.send();
		LauncherFlow.idle(1);

		// The notification first opens a trampoline activity, which then starts Home.
		Activity trampoline = LauncherFlow.openNext(null);
		assertTrue(trampoline instanceof NotificationClickReceiverActivity);
		Activity home = LauncherFlow.openNext(null);
		assertTrue(home instanceof HomeActivity);
		Activity lady = LauncherFlow.openNext(home);
		assertTrue(lady instanceof LadyDetailActivity);
		assertEquals("P580001", lady.getIntent().getStringExtra("womanId"));
	}
}
