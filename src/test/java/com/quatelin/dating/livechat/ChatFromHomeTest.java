/*
 * Opens a chat with Anna from her card on Home, uses its panes for text, emotion, photo, voice and
 * theme, and pays for the lady's private photos and videos. Each test then checks what the Backend
 * or ChatServer recorded and what the message list shows. tapOnCard and openChat reach the chat
 * and are public for use elsewhere. listed, sent, attachments and recordVoice read or drive the
 * open chat. Gallery is registered as the MediaStore provider so that the photo picker finds one
 * JPEG. ChatServer pushes play the lady's side.
 */
package com.quatelin.dating.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.dating.R;
import com.quatelin.livechat.LCMessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import serverstub.Backend;
import serverstub.chat.ChatServer;

/**
 * A chat opened from a lady's card on Home: her history is listed, and what the member sends
 * (text, emotion, photo, voice, a theme) reaches the chat server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChatFromHomeTest {

	/**
	 * Anna's lady ID. It is the recipient that sent matches and the woman that the paid themes
	 * belong to.
	 */
	private static final String ANNA = "P580001";

	/** Waits for Home's lady cards and taps a button on the card of the lady with that name. */
	public static void tapOnCard(Activity home, String name, int buttonId) throws Exception {
		RecyclerView ladies = home.findViewById(R.id.ladylist);
		// Up to 40 rounds. Each round draws Home so the RecyclerView lays out its cards, then
		// looks at the cards on screen for a tvName that starts with the name; extra text after
		// the name still matches. Cards scrolled out of view are never seen. If no card is found,
		// the AssertionError reports the adapter's row count and the number of cards shown.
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
		throw new AssertionError("no card of " + name + " among " + ladies.getAdapter().getItemCount() + " rows, " + ladies.getChildCount() + " shown");
	}

	/** Taps Chat on Anna's card on Home and opens the chat. */
	public static ChatActivity openChat(Activity home) throws Exception {
		tapOnCard(home, "Anna", R.id.btnChat);
		// The cast fails with ClassCastException if the card's button started some other screen.
		// Two idle rounds let the chat history load.
		ChatActivity chat = (ChatActivity) LauncherFlow.openNext(home);
		LauncherFlow.idle(2);
		return chat;
	}

	/**
	 * The adapter lists items in arrival order: in the first test, the history is at 0, the sent
	 * text at 1 and her answer at 2.
	 */
	static ListAdapter listed(ChatActivity chat) {
		return ((MessageListView) chat.findViewById(R.id.msgList)).getAdapter();
	}

	@Test
	public void historyIsListedAndTypedTextIsSent() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		// The history is stored before the chat opens, so it is loaded when the chat starts rather
		// than pushed.
		Backend.get().store("chat", ANNA, "CM100001", "Hello from yesterday", 0);
		ChatActivity chat = openChat(home);
		LauncherFlow.draw(chat, "chat_history");

		assertEquals(1, listed(chat).getCount());
		assertEquals("Hello from yesterday", ((LCMessageItem) listed(chat).getItem(0)).getTextItem().message);

		((android.widget.EditText) chat.findViewById(R.id.etMessage)).setText("Hello Anna");
		chat.findViewById(R.id.btnSend).performClick();
		LauncherFlow.idle(2);
		// The server stored the typed text as a "chat" message to Anna. Listing it as item 2
		// confirms that the member's own messages are shown too.
		assertEquals("Hello Anna", sent("chat").body);
		assertEquals(2, listed(chat).getCount());

		ChatServer.get().pushMessage(ANNA, "Hi, nice to hear from you");
		LauncherFlow.idle(1);
		LCMessageItem answer = (LCMessageItem) listed(chat).getItem(2);
		assertEquals(LCMessageItem.SendType.Recv, answer.sendType);
		assertEquals("Hi, nice to hear from you", answer.getTextItem().message);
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

		// The first emotion tile is sent with smile.png as its body. It is listed as Finish once
		// sending completes, with one large image to play.
		assertEquals("smile.png", sent("chatEmotion").body);
		LCMessageItem listedEmotion = (LCMessageItem) listed(chat).getItem(0);
		assertEquals(LCMessageItem.StatusType.Finish, listedEmotion.statusType);
		assertEquals(1, listedEmotion.getEmotionItem().playBigImages.size());
	}

	/** Opens More → Attachments and returns its list. */
	static RecyclerView attachments(ChatActivity chat) {
		// The Attachments entry sits in the popup that More opens, taken as the app's latest popup
		// window. The dialog is then looked up by its fragment tag.
		chat.findViewById(R.id.ivMore).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_chat_more_item_attachment).performClick();
		LauncherFlow.idle(2);
		DialogFragment attachments = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("AttachmentsDialog");
		return attachments.getDialog().findViewById(R.id.rcv_attachments);
	}

	/** What the member last sent to Anna of that kind, as the server stored it. */
	static Backend.Message sent(String kind) {
		// Scans every stored message and keeps overwriting, so the last one of that kind sent to
		// Anna wins. With no match, assertNotNull fails with the kind as its message.
		Backend.Message found = null;
		for (Backend.Message message : Backend.get().messages) {
			if (kind.equals(message.kind) && ANNA.equals(message.toId)) {
				found = message;
			}
		}
		assertNotNull(kind, found);
		return found;
	}

	@Test
	public void photoPickedInThePaneIsSentAndListedInAttachments() throws Exception {
		// Writes a real 64×48 JPEG at quality 90 to the cache, so the path the gallery reports
		// points to a readable file.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM-0001.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo));
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		chat.findViewById(R.id.btnSelectPhoto).performClick();
		LauncherFlow.idle(1);
		RecyclerView photos = chat.findViewById(R.id.fg_chat_photo_select_base_rv);
		// The picker loads its grid asynchronously. Up to 40 rounds idle and draw until the first
		// photo tile exists.
		for (int i = 0; i < 40 && photos.getChildCount() == 0; i++) {
			LauncherFlow.idle(1);
			LauncherFlow.draw(chat, "chat_photos");
		}
		photos.getChildAt(0).performClick();
		chat.findViewById(R.id.layout_chat_photo_bottom_opera_tv_send).performClick();
		LauncherFlow.idle(3);

		// The photo message's body is the key of its upload, so the upload and the message must
		// agree.
		assertTrue(Backend.get().uploads.containsKey(sent("chatPhoto").body));
		assertEquals(LCMessageItem.MessageType.Photo, ((LCMessageItem) listed(chat).getItem(0)).msgType);

		((android.widget.EditText) chat.findViewById(R.id.etMessage)).setText("Hello Anna");
		chat.findViewById(R.id.btnSend).performClick();
		RecyclerView attachments = attachments(chat);
		LauncherFlow.draw(chat, "chat_attachments");
		// Only the photo counts as an attachment; the text sent just before does not add a row.
		assertEquals(1, attachments.getAdapter().getItemCount());
	}

	/** Opens the voice pane, holds its record button for over a second, then ends the press with endAction. */
	static void recordVoice(ChatActivity chat, int endAction) throws Exception {
		// The press is at the centre of the record pane. The end event is stamped at 1200 ms and
		// also comes after 1200 ms of real time, which makes the recording last at least one
		// second.
		chat.findViewById(R.id.btnVoice).performClick();
		LauncherFlow.idle(2);
		LauncherFlow.draw(chat, "chat_voice");
		View recordPane = chat.findViewById(R.id.recordPane);
		float x = recordPane.getWidth() / 2f;
		float y = recordPane.getHeight() / 2f;
		recordPane.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(1200);
		LauncherFlow.idle(1);
		recordPane.dispatchTouchEvent(MotionEvent.obtain(0, 1200, endAction, x, y, 0));
		LauncherFlow.idle(3);
	}

	@Test
	public void voiceHeldOnTheRecordButtonIsSent() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		recordVoice(chat, MotionEvent.ACTION_UP);

		assertNotNull(sent("chatVoice"));
		LCMessageItem voice = (LCMessageItem) listed(chat).getItem(0);
		assertEquals(LCMessageItem.StatusType.Finish, voice.statusType);
		// Holding for 1.2 s gives a voice item with timeLength of at least 1, and its status
		// reaches Finish.
		assertTrue(voice.getVoiceItem().timeLength >= 1);
	}

	@Test
	public void voiceWhosePressIsCancelledIsNotSent() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		// the system takes the press away (the notification shade is pulled down)
		recordVoice(chat, MotionEvent.ACTION_CANCEL);
		// 35 idle rounds let any delayed send run, so a voice sent late after the cancel would
		// still be caught below.
		LauncherFlow.idle(35);

		// No stored message of any recipient may be a voice message.
		for (Backend.Message message : Backend.get().messages) {
			assertTrue(!"chatVoice".equals(message.kind));
		}
	}

	@Test
	public void reopenedChatStillListsHerPhotoAndHisVoice() throws Exception {
		Activity home = LauncherFlow.logInToHome();
		ChatActivity chat = openChat(home);
		// The session is opened so that the pushed photo and video come as chat messages.
		ChatServer.get().openSession(ANNA);
		((android.widget.EditText) chat.findViewById(R.id.etMessage)).setText("Hello Anna");
		chat.findViewById(R.id.btnSend).performClick();
		recordVoice(chat, MotionEvent.ACTION_UP);
		ChatServer.get().pushPhoto(ANNA, "Just for you");
		ChatServer.get().pushVideo(ANNA, "V1001", "Morning walk");
		ChatServer.get().pushMessage(ANNA, "Do you like them?");
		LauncherFlow.idle(2);
		chat.findViewById(R.id.ivBack).performClick();
		LauncherFlow.idle(1);

		chat = openChat(home);
		LauncherFlow.draw(chat, "chat_reopened");
		StringBuilder kinds = new StringBuilder();
		for (int i = 0; i < listed(chat).getCount(); i++) {
			kinds.append(((LCMessageItem) listed(chat).getItem(i)).msgType).append(' ');
		}
		// Each message type name is followed by one space. The order is the member's text and
		// voice, then the lady's photo, video and text, all kept after the chat is closed and
		// opened again.
		assertEquals("Text Voice Photo Video Text ", kinds.toString());
		// Her photo and video are the two attachments; text and voice are not counted.
		assertEquals(2, attachments(chat).getAdapter().getItemCount());
	}

	@Test
	public void ladysPrivatePhotoIsPaidAndViewed() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		ChatServer.get().openSession(ANNA);
		double credits = Backend.get().session.member.credits;
		ChatServer.get().pushPhoto(ANNA, "Just for you");
		LauncherFlow.idle(2);
		chat.findViewById(R.id.msgList).findViewById(R.id.ivPrivatePhoto).performClick();
		Activity preview = LauncherFlow.openNext(chat);
		LauncherFlow.idle(2);
		LauncherFlow.draw(preview, "chat_private_photo");

		// Opening the private photo charges the chatPhoto price once. The tolerance of 0.001
		// allows for double rounding of credits.
		assertEquals(credits - Backend.get().price("chatPhoto"), Backend.get().session.member.credits, 0.001);
		assertNotNull(((ImageView) preview.findViewById(R.id.ivPhoto)).getDrawable());
	}

	@Test
	public void ladysPhotoWithoutCreditsIsShownBlurredOnce() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		ChatServer.get().openSession(ANNA);
		Backend.get().currentMember().credits = 0;
		ChatServer.get().pushPhoto(ANNA, "Just for you");
		LauncherFlow.idle(3);
		LauncherFlow.draw(chat, "chat_blurred_photo");

		View row = chat.findViewById(R.id.msgList);
		// With no credits, the photo is shown without its download progress bar, because nothing
		// is downloaded.
		assertEquals(View.GONE, row.findViewById(R.id.pbDownload).getVisibility());

		// He buys credits, opens her photo and pays for it on its page: it opens clear.
		Backend.get().currentMember().credits = 10;
		row.findViewById(R.id.ivPrivatePhoto).performClick();
		Activity preview = LauncherFlow.openNext(chat);
		LauncherFlow.idle(2);
		LauncherFlow.draw(preview, "chat_private_photo_locked");
		preview.findViewById(R.id.btnViewPhoto).performClick();
		LauncherFlow.idle(3);
		// The paid photo is the last message listed. It is marked charged, and its full-size file
		// exists on disk.
		LCMessageItem photo = (LCMessageItem) listed(chat).getItem(listed(chat).getCount() - 1);
		assertEquals(10 - Backend.get().price("chatPhoto"), Backend.get().currentMember().credits, 0.001);
		assertTrue(photo.getPhotoItem().charge);
		assertTrue(new File(photo.getPhotoItem().srcFilePath).isFile());
		// Once paid, the View Photo button is hidden.
		assertEquals(View.GONE, preview.findViewById(R.id.btnViewPhoto).getVisibility());
	}

	@Test
	public void photoPageLeftBeforeItsFeeIsRefusedKeepsThePreviewOpen() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		ChatServer.get().openSession(ANNA);
		Backend.get().currentMember().credits = 0;
		// Three photos arrive while the member has no credits, so the fee he pays for later is
		// refused.
		for (int i = 0; i < 3; i++) {
			ChatServer.get().pushPhoto(ANNA, "Just for you");
		}
		LauncherFlow.idle(3);
		chat.findViewById(R.id.msgList).findViewById(R.id.ivPrivatePhoto).performClick();
		Activity preview = LauncherFlow.openNext(chat);
		LauncherFlow.idle(2);

		// he pays for the first photo and swipes on to the third before the fee is refused
		preview.findViewById(R.id.btnViewPhoto).performClick();
		((ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(2, false);
		LauncherFlow.idle(3);
		// The index counter starts at 1, so the third of three photos reads 3/3, showing the
		// preview stayed open on that page.
		assertEquals("3/3", ((TextView) preview.findViewById(R.id.tvIndex)).getText().toString());
	}

	@Test
	public void ladysVideoFromAttachmentsIsPaidAndPlayed() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		ChatServer.get().openSession(ANNA);
		double credits = Backend.get().session.member.credits;
		ChatServer.get().pushVideo(ANNA, "V1001", "Morning walk");
		LauncherFlow.idle(2);
		// The play button in the attachments list opens the video's preview page.
		attachments(chat).findViewById(R.id.img_btn_play).performClick();
		Activity preview = LauncherFlow.openNext(chat);
		LauncherFlow.idle(2);
		// The first tap on the video item pays for it. After the looper runs, the second tap
		// starts the player.
		preview.findViewById(R.id.videoDetailItem).performClick();
		LauncherFlow.idle(3);
		LauncherFlow.draw(preview, "chat_private_video");
		preview.findViewById(R.id.videoDetailItem).performClick();
		Activity player = LauncherFlow.openNext(preview);
		LauncherFlow.draw(player, "chat_video_play");

		// The video costs the chatVideo price once, taken from the credits before the purchase.
		assertEquals(credits - Backend.get().price("chatVideo"), Backend.get().session.member.credits, 0.001);
		assertTrue(player instanceof VideoPlay2Activity);
	}

	@Test
	public void paidThemeFromThePaneIsApplied() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		((android.widget.EditText) chat.findViewById(R.id.etMessage)).setText("Hello Anna");
		chat.findViewById(R.id.btnSend).performClick();
		LauncherFlow.idle(2);
		chat.findViewById(R.id.btnTheme).performClick();
		LauncherFlow.idle(2);
		RecyclerView themes = chat.findViewById(R.id.layout_chat_theme_select_new).findViewById(R.id.theme_rv);
		themes.getChildAt(0).performClick();
		LauncherFlow.idle(1);
		LauncherFlow.draw(chat, "chat_themes");
		chat.findViewById(R.id.btn_buy).performClick();
		LauncherFlow.idle(3);

		// The first paid theme is the one just bought. It belongs to Anna and has been applied to
		// the chat.
		ChatServer.PaidTheme paid = ChatServer.get().paidThemes.get(0);
		assertEquals(ANNA, paid.womanId);
		assertTrue(paid.applied);
	}

	@Test
	public void sceneStoreAndMyScenesListThemes() throws Exception {
		ChatActivity chat = openChat(LauncherFlow.logInToHome());
		chat.findViewById(R.id.btnTheme).performClick();
		LauncherFlow.idle(2);
		RecyclerView themes = chat.findViewById(R.id.layout_chat_theme_select_new).findViewById(R.id.theme_rv);
		// The last tile of the theme pane opens the scene store. The store lists 3 themes.
		themes.getChildAt(themes.getChildCount() - 1).performClick();
		Activity store = LauncherFlow.openNext(chat);
		LauncherFlow.idle(2);
		LauncherFlow.draw(store, "theme_store");
		RecyclerView storeList = store.findViewById(R.id.rv_theme);
		assertEquals(3, storeList.getAdapter().getItemCount());

		// Adding the paid theme before opening My Scenes makes that list show exactly 1 item.
		ChatServer.get().paidThemes.add(paidTheme());
		store.findViewById(R.id.common_button_right).performClick();
		Activity mine = LauncherFlow.openNext(store);
		LauncherFlow.idle(2);
		LauncherFlow.draw(mine, "my_themes");
		assertEquals(1, ((RecyclerView) mine.findViewById(R.id.rv_theme)).getAdapter().getItemCount());
	}

	/** A scene the member bought with Anna earlier (on the web site), running for an hour. */
	static ChatServer.PaidTheme paidTheme() {
		// Times are Unix seconds cast to int. The theme starts now and ends 3600 seconds later.
		int now = (int) (System.currentTimeMillis() / 1000);
		ChatServer.PaidTheme theme = new ChatServer.PaidTheme();
		theme.womanId = ANNA;
		theme.themeId = "T2";
		theme.startTime = now;
		theme.endTime = now + 3600;
		theme.updateTime = now;
		return theme;
	}

	/** The phone's photo gallery with one picture. */
	static class Gallery extends ContentProvider {
		private final File photo;

		Gallery(File photo) {
			this.photo = photo;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Ignores the URI, projection, selection and sort, and always returns one row: ID 1
			// with the photo's absolute path, its name and image/jpeg.
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE});
			cursor.addRow(new Object[]{1L, photo.getAbsolutePath(), photo.getName(), "image/jpeg"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes change nothing: insert returns null, and delete and update report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
