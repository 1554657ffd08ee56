package com.quatelin.dating.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.dating.R;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import serverstub.Backend;
import serverstub.chat.ChatServer;

/**
 * Chatting with a lady: what the member types goes to the chat server and is listed, and the
 * lady's answer is listed below it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatActivityTest {

	private static final String LADY = "P580001";

	@Test
	public void typedTextIsSentAndTheAnswerIsListed() throws Exception {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		Backend.Session session = Backend.get().login("member@example.com", "secret1", "device-1");
		ChatServer.get().openSession(LADY);
		Field instance = LiveChatManager2.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LiveChatManager2 manager = LiveChatManager2.newInstance(app);
		ContactsManager.newInstance(app);
		AppFrontBackHelper.newInstance(app);
		assertTrue(manager.loginLiveChat(session.member.manId, session.sessionId, "device-1", false));
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = new Intent(app, ChatActivity.class)
				.putExtra(ChatActivity.EXTRA_TARGET_ID, LADY)
				.putExtra(ChatActivity.EXTRA_TARGET_NAME, "Anna");
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) activity.findViewById(R.id.etMessage)).setText("Hello Anna");
		activity.findViewById(R.id.btnSend).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<Backend.Message> history = ChatServer.get().history(LADY);
		assertEquals(1, history.size());
		assertEquals("Hello Anna", history.get(0).body);
		assertEquals("", ((EditText) activity.findViewById(R.id.etMessage)).getText().toString());

		ChatServer.get().pushMessage(LADY, "Hi, nice to hear from you");
		shadowOf(Looper.getMainLooper()).idle();

		ListAdapter listed = ((MessageListView) activity.findViewById(R.id.msgList)).getAdapter();
		assertEquals(2, listed.getCount());
		assertEquals("Hello Anna", ((LCMessageItem) listed.getItem(0)).getTextItem().message);
		LCMessageItem answer = (LCMessageItem) listed.getItem(1);
		assertEquals(LCMessageItem.SendType.Recv, answer.sendType);
		assertEquals("Hi, nice to hear from you", answer.getTextItem().message);
	}
}
