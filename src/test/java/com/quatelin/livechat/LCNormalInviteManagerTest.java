/*
 * Feeds LCNormalInviteManager invites from ladies set up in a real UserManager and TalkUserFilter.
 * It checks which invites the manager passes through, drops or queues. It also checks what polling
 * returns after the queued ladies' states change.
 */
package com.quatelin.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.quatelin.livechat.LCNormalInviteManager.HandleInviteMsgType;
import com.quatelin.livechat.jni.LiveChatClientListener.TalkMsgType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LCNormalInviteManagerTest {

	/**
	 * Each call builds a new item, so assertSame below can tell the second invite from the first.
	 */
	private static LCMessageItem invite(String womanId) {
		LCMessageItem item = new LCMessageItem();
		item.init(1, LCMessageItem.SendType.Recv, womanId, "man", "", LCMessageItem.StatusType.Finish);
		return item;
	}

	@Test
	public void strangersInvitesWaitOnePerLadyTheLatestInTheOldestsPlace() {
		UserManager users = new UserManager();
		TalkUserFilter filter = new TalkUserFilter();
		filter.setUserIds(new String[]{"friend"});
		LCNormalInviteManager manager = new LCNormalInviteManager();
		manager.init(users, filter, new RoomEventReporter(), new LadyInfoCache());
		users.getUserItem("inChat").chatType = LCUserItem.ChatType.InChatCharge;
		for (String id : new String[]{"a", "b", "c"}) {
			users.getUserItem(id).chatType = LCUserItem.ChatType.Invite;
		}

		// A lady in the filter and a lady already in a charged chat both pass; for a lady in
		// invite state, a charge-type invite is lost and a free one is handled.
		assertEquals(HandleInviteMsgType.PASS, manager.handleInviteMessage("friend", false, TalkMsgType.TMT_FREE, null));
		assertEquals(HandleInviteMsgType.PASS, manager.handleInviteMessage("inChat", false, TalkMsgType.TMT_FREE, null));
		assertEquals(HandleInviteMsgType.LOST, manager.handleInviteMessage("a", false, TalkMsgType.TMT_CHARGE, null));
		assertEquals(HandleInviteMsgType.HANDLE, manager.handleInviteMessage("a", false, TalkMsgType.TMT_FREE, null));

		manager.onInviteMessage("Anna", "man", "a", invite("a"));
		LCMessageItem a2 = invite("a");
		// A second invite from the same lady replaces the first and takes its place in the queue,
		// so a2 is expected first.
		manager.onInviteMessage("Anna", "man", "a", a2);
		LCMessageItem b = invite("b");
		manager.onInviteMessage("Bea", "man", "b", b);
		LCMessageItem c = invite("c");
		manager.onInviteMessage("Cleo", "man", "c", c);
		// b's chat started meanwhile, c's invite was withdrawn
		users.getUserItem("b").chatType = LCUserItem.ChatType.InChatCharge;
		manager.updateInviteStatus("c", 0);

		// b is dropped because her chat started and c because her invite was withdrawn, so only a2
		// comes out; polling also fills its user item with the name given on arrival.
		assertSame(a2, manager.pollInviteMessage());
		assertEquals("Anna", a2.getUserItem().userName);
		// Null once nothing valid is left in the queue.
		assertNull(manager.pollInviteMessage());
	}
}
