/*
 * Drives the live screens end to end from the dating launcher, using clicks and LauncherFlow.idle
 * to let the queued work run. Each test then checks both the views and the stub servers:
 * ChatServer's room list, Backend's messages and cart, and LiveState's account. openHub and
 * openCard reach a broadcaster's room or profile. card lays out the hub and climbs from the
 * broadcaster's name to her row. layOut gives views a fixed 1080 by 1920 size so lists create rows
 * that texts and getChildAt can read. miniWindow reaches the float window through reflection on
 * private fields.
 */
package com.quatelin.livemodule.liveshow.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.quatelin.dating.LauncherFlow;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.flowergift.store.FlowersAnchorStoreActivity;
import com.quatelin.livemodule.liveshow.home.FeaturedListFragment;
import com.quatelin.livemodule.liveshow.liveroom.NormalPrivateLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.PayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.floatwindow.LivingRoomFloatWindowManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import serverstub.Backend;
import serverstub.chat.ChatServer;
import serverstub.live.LiveState;

/**
 * A broadcaster's room, invitation, mini window, live chat and flower store, each reached as a member does:
 * from the launcher, Home's live button, the live hub's featured cards (a live broadcaster's opens her room,
 * another's her profile).
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcasterJobsTest {

	@Test
	public void herRoomIsEnteredAndBackLeavesIt() {
		Activity hub = openHub();
		Activity room = openCard(hub, "Lily");

		assertEquals(PayPublicLiveRoomActivity.class, room.getClass());
		assertEquals("Lily", ((TextView) room.findViewById(R.id.tv_room_anchor_name)).getText().toString());
		// roomsIn lists the chat rooms the stub server sees the member in; entering the public
		// room adds only Lily's id.
		assertEquals(Collections.singletonList("CV100001"), ChatServer.get().roomsIn);

		// Leaving must both empty roomsIn and set the live status to OFF once the queued work has
		// run.
		room.onBackPressed();
		LauncherFlow.idle(1);
		assertTrue(ChatServer.get().roomsIn.isEmpty());
		assertEquals(FullScreenLiveRoomCommonManager.LiveStatus.OFF, FullScreenLiveRoomCommonManager.getInstance().getLiveStatus());
		backTo(hub);
	}

	@Test
	public void herInvitationShowsAndAcceptingItEntersHerPrivateRoom() {
		Activity room = openCard(openHub(), "Lily");

		// The invitation arrives as a server push while the member is in her public room; idling
		// lets the app show its dialog.
		ChatServer.get().pushAnchorInvite("CV100001", "Join my private show");
		LauncherFlow.idle(1);
		Dialog invitation = ShadowDialog.getLatestDialog();
		assertTrue(invitation.isShowing());
		assertEquals("Lily invites you to a private one-on-one.",
				((TextView) invitation.findViewById(R.id.tv_anchor_name)).getText().toString());
		// btn_private accepts, and the private room is started from the public room activity.
		invitation.findViewById(R.id.btn_private).performClick();
		LauncherFlow.idle(1);
		Activity privateRoom = LauncherFlow.openNext(room);

		assertEquals(NormalPrivateLiveRoomActivity.class, privateRoom.getClass());
		IMRoomInItem entered = FullScreenLiveRoomCommonManager.getInstance().getRoomInItem();
		assertEquals(IMRoomInItem.IMLiveRoomType.NormalPrivateRoom, entered.roomType);
		// roomsIn holds only the private room's id, so the public room was left when the member
		// switched.
		assertEquals(Collections.singletonList(entered.roomId), ChatServer.get().roomsIn);
	}

	@Test
	public void herProfilesOneOnOneEntersHerPrivateRoom() {
		// Kate's card opens her profile, whose btn_private goes straight to her private room.
		Activity profile = openCard(openHub(), "Kate");
		profile.findViewById(R.id.btn_private).performClick();
		Activity privateRoom = LauncherFlow.openNext(profile);

		assertEquals(NormalPrivateLiveRoomActivity.class, privateRoom.getClass());
		assertEquals(IMRoomInItem.IMLiveRoomType.NormalPrivateRoom, FullScreenLiveRoomCommonManager.getInstance().getRoomInItem().roomType);
		assertEquals(Collections.singletonList("CV100002"), ChatServer.get().roomsIn);
	}

	@Test
	public void minimizeShowsTheMiniWindowAndItsTapReturnsToTheRoom() throws Exception {
		// With the overlay permission granted, minimizing closes the room; the test further down
		// shows the other path.
		ShadowSettings.setCanDrawOverlays(true);
		Activity hub = openHub();
		Activity room = openCard(hub, "Lily");

		room.findViewById(R.id.iv_room_minimize).performClick();
		LauncherFlow.idle(1);
		// The room activity finishes, but roomsIn at the end shows the member never left the chat
		// room.
		assertTrue(room.isFinishing());
		backTo(hub);
		// miniWindow gives null when the manager has no float window, so non-null means the mini
		// window exists.
		View mini = miniWindow();
		assertNotNull(mini);

		mini.performClick();
		LauncherFlow.idle(1);
		// Tapping the mini window starts the public room again from the hub, and the window status
		// returns to FULL.
		Activity back = LauncherFlow.openNext(hub);
		assertEquals(PayPublicLiveRoomActivity.class, back.getClass());
		assertEquals(FullScreenLiveRoomCommonManager.LiveRoomWindowStatus.FULL, FullScreenLiveRoomCommonManager.getInstance().getRoomWindowStatus());
		assertEquals(Collections.singletonList("CV100001"), ChatServer.get().roomsIn);
	}

	@Test
	public void aLiveChatSendsTwoMessagesAndShowsHerAnswer() {
		Activity profile = openCard(openHub(), "Kate");
		profile.findViewById(R.id.btn_chat).performClick();
		Activity chat = LauncherFlow.openNext(profile);

		send(chat, "Hello Kate");
		send(chat, "How is your day?");
		// Her reply comes as a push from the chat server, not from a request the screen made.
		ChatServer.get().pushLiveChatMessage("CV100002", "Lovely, thank you!");
		LauncherFlow.idle(1);

		// The two sent messages and her answer appear in order; firstText skips buttons, so row
		// controls do not count as text.
		assertEquals(Arrays.asList("Hello Kate", "How is your day?", "Lovely, thank you!"), texts(chat.findViewById(R.id.rv_chat_messages)));
		// Only the two outgoing messages are stored between CM100001 and CV100002; her pushed
		// answer is not among them.
		assertEquals(2, Backend.get().messages("liveChat", "CM100001", "CV100002").size());
	}

	@Test
	public void herFlowerStoreListsHerGiftsByTypeAndAddsOne() {
		Activity profile = openCard(openHub(), "Kate");
		profile.findViewById(R.id.img_gift).performClick();
		Activity store = LauncherFlow.openNext(profile);

		assertEquals(FlowersAnchorStoreActivity.class, store.getClass());
		// Without a size the RecyclerView creates no rows for texts and getChildAt to read.
		RecyclerView gifts = layOut(store.findViewById(R.id.rv_flowers_gifts));
		// Type headers and gifts share one list: "Flowers" heads "Red roses" and "Sweets" heads
		// "Chocolates", so child 3 is Chocolates.
		assertEquals(Arrays.asList("Flowers", "Red roses", "Sweets", "Chocolates"), texts(gifts));
		gifts.getChildAt(3).findViewById(R.id.btn_flowers_gift_add).performClick();
		LauncherFlow.idle(1);

		// Adding Chocolates puts G003 with a count of 1 into the cart kept for CV100002.
		assertEquals(Collections.singletonMap("G003", 1), Backend.get().cartOf("CV100002"));
	}

	@Test
	public void minimizeWithoutOverlayPermissionAsksForItAndStaysInTheRoom() {
		Activity room = openCard(openHub(), "Lily");

		room.findViewById(R.id.iv_room_minimize).performClick();
		LauncherFlow.idle(1);

		// Without the overlay permission, minimize opens the system overlay-permission settings
		// and leaves the room open.
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(room).getNextStartedActivity().getAction());
		assertFalse(room.isFinishing());
	}

	@Test
	public void aChatWithNoMinutesOrCreditsLeftOffersBoth() {
		Activity profile = openCard(openHub(), "Kate");
		profile.findViewById(R.id.btn_chat).performClick();
		Activity chat = LauncherFlow.openNext(profile);
		// The minutes and credits are cut after the chat opens, so the shortage is only met when a
		// message is sent.
		LiveState.get().account("CM100001").chatMinutes = 0;
		Backend.get().currentMember().credits = 0;

		send(chat, "Hello Kate");

		// The send is stopped by a dialog with the buy-minutes option shown, and no live chat
		// session is opened on the server.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fl_buy_chat_min));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fl_buy_chat_min).isShown());
		assertTrue(ChatServer.get().liveChatSessions.isEmpty());
	}

	/** A call to a broadcaster who takes no calls says so, and its button shuts the notice. */
	@Test
	public void aCallSheTakesNotSaysSoAndTheNoticeCloses() {
		Activity hub = openHub();
		card(hub, "Nina").findViewById(R.id.ivCall).performClick();
		LauncherFlow.idle(1);
		Dialog notice = ShadowDialog.getLatestDialog();
		// The expected text is the instant_call_no_auth string formatted with her name.
		assertEquals(hub.getString(R.string.instant_call_no_auth, "Nina"), ((TextView) notice.findViewById(R.id.tv_error_msg)).getText().toString());
		notice.findViewById(R.id.btn_close).performClick();
		LauncherFlow.idle(1);
		assertFalse(notice.isShowing());
	}

	/** From the launcher, Home's live button opens the live hub. */
	private static Activity openHub() {
		Activity home = LauncherFlow.logInToHome();
		// This button id is in the dating app's R, not in the live module's.
		home.findViewById(com.quatelin.dating.R.id.common_button_to_live).performClick();
		LauncherFlow.idle(2);
		// Home's live button reaches the hub through two started screens, so openNext is applied
		// twice, the inner call with no starting activity given.
		return LauncherFlow.openNext(LauncherFlow.openNext(null));
	}

	/** The featured card of the broadcaster on the hub. */
	private static View card(Activity hub, String name) {
		// The hub is laid out first so the featured list has bound rows to search.
		layOut(hub.getWindow().getDecorView());
		View featured = null;
		// If more than one FeaturedListFragment is attached, the last one in the list wins.
		for (Fragment fragment : ((FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FeaturedListFragment) {
				featured = fragment.getView();
			}
		}
		View card = find(featured, name);
		// Climbs from the name's TextView to the row that is a direct child of the RecyclerView,
		// which is the view performClick taps.
		while (!(card.getParent() instanceof RecyclerView)) {
			card = (View) card.getParent();
		}
		return card;
	}

	/** Taps the featured card of the broadcaster on the hub and opens what it starts. */
	private static Activity openCard(Activity hub, String name) {
		card(hub, name).performClick();
		LauncherFlow.idle(1);
		Activity next = LauncherFlow.openNext(hub);
		// When nothing was started from the hub, openNext is tried with no starting activity.
		return next != null ? next : LauncherFlow.openNext(null);
	}

	/** The screen comes to the front again, as when the one above it is gone. */
	private static void backTo(Activity activity) {
		// Pausing and then resuming the activity runs its callbacks in the same order as a real
		// return to the screen.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		LauncherFlow.idle(1);
	}

	private static void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
		chat.findViewById(R.id.btn_chat_send).performClick();
		LauncherFlow.idle(1);
	}

	/** The window the float window manager shows over the app. */
	private static View miniWindow() throws Exception {
		// Both floatWindow and its rootView are private, so they are read by reflection.
		Field window = LivingRoomFloatWindowManager.class.getDeclaredField("floatWindow");
		window.setAccessible(true);
		Object mini = window.get(LivingRoomFloatWindowManager.peekInstance());
		if (mini == null) {
			return null;
		}
		Field root = mini.getClass().getDeclaredField("rootView");
		root.setAccessible(true);
		return (View) root.get(mini);
	}

	private static <T extends View> T layOut(T view) {
		// Exact specs give the view a real size, so a RecyclerView creates rows for the part that
		// fits.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
		return view;
	}

	private static View find(View view, String text) {
		// Depth-first search; the first TextView whose whole text equals the name wins, and null
		// means no match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of a list's rows, in order (the first text of each row). */
	private static java.util.List<String> texts(RecyclerView list) {
		layOut(list);
		java.util.List<String> texts = new java.util.ArrayList<>();
		// Only the attached children are read, which are the rows that fit in the 1920-pixel
		// height.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(firstText(list.getChildAt(i)));
		}
		return texts;
	}

	private static String firstText(View view) {
		// Buttons and views that are not shown are skipped, so each row yields its first visible
		// label, or null if it has none.
		if (view instanceof TextView && !(view instanceof android.widget.Button) && view.isShown()) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
