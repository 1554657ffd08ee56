/*
 * Drives LiveChatManager2 through its server callback methods. The chat and cam-share natives are
 * replaced by the ChatNatives shadows, and both listener interfaces are replaced by
 * ListenerRecorder proxies. Each test sends or invites, then plays the server's answer by calling
 * the matching On... method itself. It then checks the item state and the recorded listener
 * events. An event holds the listener method's name at index 0, so event(name)[k] is the k-th
 * argument passed.
 */
package com.quatelin.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quatelin.livechat.LCCamShareClient.CamShareClientErrorType;
import com.quatelin.livechat.LCCamShareClient.CamShareClientStatus;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livechat.jni.LiveChatClientListener.TalkMsgType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * instrumentedPackages lets Robolectric instrument the livechat classes, so the two shadows can
 * take the place of their natives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.quatelin.livechat"},
		shadows = {ChatNatives.Client.class, ChatNatives.CamShare.class})
public class LiveChatManager2Test {

	private LiveChatManager2 manager;
	private final ListenerRecorder recorder = new ListenerRecorder();

	private Object[] event(String name) {
		return recorder.find(name);
	}

	@Before
	public void setUp() throws Exception {
		// Clears the static instance field before newInstance runs, so the manager under test is
		// never one an earlier test left behind with its users and sessions.
		Field instance = LiveChatManager2.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The shadows keep their state in statics, so every test empties the call log and sets the
		// connected flag back to true.
		ChatNatives.calls.clear();
		ChatNatives.connected = true;
		manager = LiveChatManager2.newInstance(RuntimeEnvironment.getApplication());
		manager.registerMessageListener(recorder.listener(LiveChatManagerMessageListener.class));
		manager.registerCamShareListener(recorder.listener(LCCamShareClient.OnLCCamShareClientListener.class));
	}

	// Plays a successful login answer; the last argument is the current time in whole seconds, cut
	// to int.
	private void login() {
		manager.OnLogin(LiveChatErrType.Success, "", false, (int) (System.currentTimeMillis() / 1000));
	}

	@Test
	public void sendWithoutSessionIsRefused() {
		// With no login or session, both sends are refused before any native call. getUserItem
		// still returns an item for the lady, with an empty message list.
		assertNull(manager.sendTextMessage("lady1", "hello", LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT));
		assertFalse(manager.sendCamShareInvite("lady1", "Anna"));
		assertEquals(0, ChatNatives.count("SendTextMessage"));
		assertTrue(manager.getUserItem("lady1").getMsgList().isEmpty());
	}

	@Test
	public void sentMessageIsFiledUnderItsLadyAndSettledByTheAnswer() {
		login();
		// Marks both ladies as in a charged chat, so the manager lets the sends through.
		manager.getUserItem("lady1").chatType = LCUserItem.ChatType.InChatCharge;
		manager.getUserItem("lady2").chatType = LCUserItem.ChatType.InChatCharge;

		LCMessageItem ok = manager.sendTextMessage("lady1", "hello", LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);
		// The item's msgId is what the native send recorded at index 3, the same id the answers
		// below pass back.
		assertEquals(ok.msgId, ChatNatives.last("SendTextMessage")[3]);
		LCMessageItem broke = manager.sendTextMessage("lady2", "hi", LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);
		assertEquals(LCMessageItem.StatusType.Processing, ok.statusType);
		assertSame(manager.getUserItem("lady1"), ok.getUserItem());
		assertSame(ok, manager.getMessageWithMsgId("lady1", ok.msgId));

		// Each answer is matched to its item by lady and msgId. Success moves it to Finish with no
		// error and reports it through OnSendMessage. NoMoney moves it to Fail, keeps the error
		// type and raises OnRecvNoMoneyError with the lady's user item.
		manager.OnSendTextMessage(LiveChatErrType.Success, "", "lady1", "hello", ok.msgId);
		manager.OnSendTextMessage(LiveChatErrType.NoMoney, "no credit", "lady2", "hi", broke.msgId);

		assertEquals(LCMessageItem.StatusType.Finish, ok.statusType);
		assertNull(ok.sendErrorNo);
		assertSame(ok, event("OnSendMessage")[3]);
		assertEquals(LCMessageItem.StatusType.Fail, broke.statusType);
		assertEquals(LiveChatErrType.NoMoney, broke.sendErrorNo.errType);
		assertSame(manager.getUserItem("lady2"), event("OnRecvNoMoneyError")[1]);
	}

	@Test
	public void messageTheClientCannotSendFailsAtOnce() {
		login();
		manager.getUserItem("lady1").chatType = LCUserItem.ChatType.InChatCharge;
		// With the shadow reporting no connection, the item is still made and filed under the
		// lady, but it fails at once with ConnectFail.
		ChatNatives.connected = false;

		LCMessageItem item = manager.sendTextMessage("lady1", "hello", LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);

		assertEquals(LCMessageItem.StatusType.Fail, item.statusType);
		assertEquals(LiveChatErrType.ConnectFail, item.sendErrorNo.errType);
		assertEquals(1, manager.getUserItem("lady1").getMsgList().size());
	}

	@Test
	public void receivedMessageSetsTheLadysChat() {
		login();
		// The first message arrives with the flag true and a charged type, which puts lady1 in
		// session and copies her name and invite id. The second arrives with false and a free
		// type.
		manager.OnRecvMessage("man", "lady1", "Anna", "invite1", true, 0, TalkMsgType.TMT_CHARGE, "hello",
				LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);
		manager.OnRecvMessage("man", "lady2", "Olga", "invite2", false, 0, TalkMsgType.TMT_FREE, "hi",
				LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);

		LCUserItem anna = manager.getUserItem("lady1");
		assertTrue(anna.isInSession());
		assertEquals("Anna", anna.userName);
		assertEquals("invite1", anna.inviteId);
		LCMessageItem shown = (LCMessageItem) event("OnRecvMessage")[1];
		assertSame(anna.getTheOtherLastMessage(), shown);
		assertEquals("hello", shown.getTextItem().message);

		// a stranger's free invite waits in the invite queue instead of being shown
		LCUserItem olga = manager.getUserItem("lady2");
		assertTrue(olga.isInWomanInvite());
		assertEquals(1, olga.getMsgList().size());
		// Every OnRecvMessage event must be lady1's, which shows that lady2's invite never reached
		// the message listener.
		for (Object[] event : recorder.events) {
			if (event[0].equals("OnRecvMessage")) {
				assertEquals("lady1", ((LCMessageItem) event[1]).fromId);
			}
		}
	}

	@Test
	public void camShareFollowsInviteAnswerAndStream() {
		login();
		// A successful invite moves lady1 to Inviting and already counts as an active cam share.
		assertTrue(manager.sendCamShareInvite("lady1", "Anna"));
		assertEquals(CamShareClientStatus.Inviting, manager.getCamShareStatus("lady1"));
		assertTrue(manager.isCamShareActive());

		// An accepted answer moves her to Connecting and stores the cam invite id, which
		// startCamShare passes to the native Connect at index 2. The media-connected callback then
		// moves her to Videoing and is forwarded to the cam-share listener.
		manager.onCamShareInviteFinish(true, false, CamShareClientErrorType.NONE, "lady1", "cam1");
		assertEquals(CamShareClientStatus.Connecting, manager.getCamShareStatus("lady1"));
		assertEquals("cam1", manager.getCamShareInviteId("lady1"));
		assertTrue(manager.startCamShare("lady1"));
		assertEquals("cam1", ChatNatives.last("Connect")[2]);
		manager.onStreamMediaConnected("lady1");
		assertEquals(CamShareClientStatus.Videoing, manager.getCamShareStatus("lady1"));
		assertEquals("lady1", event("onStreamMediaConnected")[1]);

		manager.endCamShare("lady1", com.quatelin.baselibs.fa.FirebaseCamshareHelper.CamshareDisconnectEvent.ExternEndButton);
		assertEquals(CamShareClientStatus.Idle, manager.getCamShareStatus("lady1"));
		assertFalse(manager.isCamShareActive());

		manager.sendCamShareInvite("lady2", "Olga");
		// A refused answer leaves lady2 in InviteAnswerError with the refusal kept as her error
		// type, and she is not counted as in a cam share.
		manager.onCamShareInviteFinish(false, false, CamShareClientErrorType.CamshareInviteRefuse, "lady2", "");
		assertEquals(CamShareClientStatus.InviteAnswerError, manager.getCamShareStatus("lady2"));
		assertEquals(CamShareClientErrorType.CamshareInviteRefuse, manager.getCamShareErrorType("lady2"));
		assertFalse(manager.isInCamShareWith("lady2"));
	}
}
