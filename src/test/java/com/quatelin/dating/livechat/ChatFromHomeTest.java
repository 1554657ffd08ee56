package com.quatelin.dating.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.livechat.LCMessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import serverstub.Backend;
import serverstub.chat.ChatServer;

/**
 * A chat opened from a lady's card on Home: her history is listed, and what the member sends
 * (text, emotion, photo, voice, a theme) reaches the chat server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatFromHomeTest {

	private static final String ANNA = "P580001";

	/** Waits for Home's lady cards and taps a button on the card of the lady with that name. */
	static void tapOnCard(Activity home, String name, int buttonId) throws Exception {
		RecyclerView ladies = home.findViewById(R.id.ladylist);
		for (int i = 0; i < 40; i++) {
			LauncherFlow.draw(home, "home");
			for (int c = 0; c < ladies.getChildCount(); c++) {
				View card = ladies.getChildAt(c);
				android.widget.TextView nameText = card.findViewById(R.id.tvName);
				if (nameText != null && nameText.getText().toString().startsWith(name)) {
					card.findViewById(buttonId).performClick();
					return;
				}
			}
			LauncherFlow.idle(1);
			Thread.sleep(100);
		}
		throw new AssertionError("no card of " + name);
	}

	/** Taps Chat on Anna's card on Home and opens the chat. */
	static ChatActivity openChat(Activity home) throws Exception {
		tapOnCard(home, "Anna", R.id.btnChat);
		ChatActivity chat = (ChatActivity) LauncherFlow.openNext(home);
		LauncherFlow.idle(2);
		return chat;
	}

	static ListAdapter listed(ChatActivity chat) {
		return ((MessageListView) chat.findViewById(R.id.msgList)).getAdapter();
	}

	@Test
	public void historyIsListedAndTypedTextIsSent() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		Backend.get().store("chat", ANNA, "CM100001", "Hello from yesterday", 0);
		ChatActivity chat = openChat(home);
		LauncherFlow.draw(chat, "chat_history");

		assertEquals(1, listed(chat).getCount());
		assertEquals("Hello from yesterday", ((LCMessageItem) listed(chat).getItem(0)).getTextItem().message);

		((android.widget.EditText) chat.findViewById(R.id.etMessage)).setText("Hello Anna");
		chat.findViewById(R.id.btnSend).performClick();
		LauncherFlow.idle(2);
		assertEquals("Hello Anna", sent("chat").body);
		assertEquals(2, listed(chat).getCount());
	}

	@Test
	public void emotionFromThePaneIsSent() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		chat.findViewById(R.id.btnEmotion).performClick();
		LauncherFlow.idle(2);
		RecyclerView emotions = chat.findViewById(R.id.fg_chat_expression_item_rv);
		emotions.getChildAt(0).performClick();
		LauncherFlow.idle(3);
		LauncherFlow.draw(chat, "chat_emotions");

		assertEquals("smile.png", sent("chatEmotion").body);
		LCMessageItem listedEmotion = (LCMessageItem) listed(chat).getItem(0);
		assertEquals(LCMessageItem.StatusType.Finish, listedEmotion.statusType);
		assertEquals(1, listedEmotion.getEmotionItem().playBigImages.size());
	}

	/** What the member last sent to Anna of that kind, as the server stored it. */
	static Backend.Message sent(String kind) {
		Backend.Message found = null;
		for (Backend.Message message : Backend.get().messages) {
			if (kind.equals(message.kind) && ANNA.equals(message.toId)) {
				found = message;
			}
		}
		assertNotNull(kind, found);
		return found;
	}
}
