/*
 * Sets up a member session in Backend and an open chat with LADY in ChatServer, resets the
 * LiveChatManager2 singleton and registers recording listeners. It then logs in, sends, receives
 * and fetches history, in that order. Each request call only reports whether it started. The test
 * idles the main looper after each one, so the answers queued there are delivered before the
 * recorded events are checked.
 */
package com.quatelin.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import serverstub.Backend;
import serverstub.chat.ChatServer;

/**
 * The chat login and a text message go through LiveChatManager2 to the chat server stand-in, and
 * its answers and a lady's message come back as the listener events the screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveChatServerRoundTripTest {

	private static final String LADY = "P580001";

	private final ListenerRecorder recorder = new ListenerRecorder();

	/**
	 * Fails with the event's name when it was never recorded, rather than returning null.
	 */
	private Object[] event(String name) {
		Object[] event = recorder.find(name);
		if (event == null) {
			throw new AssertionError("no event " + name);
		}
		return event;
	}

	@Test
	public void loginSendAndLadysAnswerComeBackAsEvents() throws Exception {
		Backend.reset();
		Backend.Session session = Backend.get().login("member@example.com", "secret1", "device-1");
		// Opening the session on the server first is what lets the talk list, which arrives after
		// the chat login, report the lady as in session.
		ChatServer.get().openSession(LADY);
		Field instance = LiveChatManager2.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LiveChatManager2 manager = LiveChatManager2.newInstance(RuntimeEnvironment.getApplication());
		manager.registerOtherListener(recorder.listener(LiveChatManagerOtherListener.class));
		manager.registerMessageListener(recorder.listener(LiveChatManagerMessageListener.class));

		// The man id and session id from the Backend login are what the chat login takes; true
		// only means the request was started.
		assertTrue(manager.loginLiveChat(session.member.manId, session.sessionId, "device-1", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LiveChatErrType.Success, event("OnLogin")[1]);
		assertTrue(manager.isLogin());
		// the talk list carries the open session
		assertEquals(LiveChatErrType.Success, event("OnGetTalkList")[1]);
		assertTrue(manager.getUserItem(LADY).isInSession());

		LCMessageItem sent = manager.sendTextMessage(LADY, "Hello Anna", LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);
		assertEquals(LCMessageItem.StatusType.Processing, sent.statusType);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LiveChatErrType.Success, event("OnSendMessage")[1]);
		assertSame(sent, event("OnSendMessage")[3]);
		assertEquals(LCMessageItem.StatusType.Finish, sent.statusType);

		// A message the server pushes for the lady comes back, after idling, as OnRecvMessage with
		// her id and text.
		assertNotNull(ChatServer.get().pushMessage(LADY, "Hi Tom, nice to hear from you"));
		shadowOf(Looper.getMainLooper()).idle();
		LCMessageItem received = (LCMessageItem) event("OnRecvMessage")[1];
		assertEquals(LADY, received.fromId);
		assertEquals("Hi Tom, nice to hear from you", received.getTextItem().message);

		// both are in her history on the server
		assertTrue(manager.getHistoryMessage(LADY));
		shadowOf(Looper.getMainLooper()).idle();
		// Index 4 of the history event is the lady's user item. Its list holds exactly the two
		// messages, with the sent one first.
		List<LCMessageItem> history = ((LCUserItem) event("OnGetHistoryMessage")[4]).getMsgList();
		assertEquals(2, history.size());
		assertEquals(LCMessageItem.SendType.Send, history.get(0).sendType);
		assertEquals("Hello Anna", history.get(0).getTextItem().message);
		assertEquals(LCMessageItem.SendType.Recv, history.get(1).sendType);
	}
}
