/*
 * Checks IMClientManager's room bookkeeping and its re-login notice with the IMClient natives
 * shadowed. Init succeeds, and RoomIn and RoomOut answer with the static connected flag. A room is
 * stored when OnRoomIn arrives for a request id that roomIn returned, and roomOut drops it again.
 * The manager is the shared singleton and is not reset here.
 */
package com.quatelin.livemodule.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMClientListener.LCC_ERR_TYPE;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.quatelin.livemodule.im"},
		shadows = {IMClientManagerTest.ShadowIMClient.class})
public class IMClientManagerTest {

	// This is static because the shadow methods are static. It decides whether the native room
	// calls report success.
	static boolean connected;

	@Implements(IMClient.class)
	public static class ShadowIMClient {
		@Implementation
		protected static boolean Init(IMClientListener listener) {
			return true;
		}

		@Implementation
		protected static boolean RoomIn(int reqId, String roomId) {
			return connected;
		}

		@Implementation
		protected static boolean RoomOut(int reqId, String roomId) {
			return connected;
		}
	}

	@Test
	public void enteredRoomIsKeptUntilLeftAndRelogin() {
		IMClientManager manager = IMClientManager.getInstance();
		int[] relogins = {0};
		manager.registerIMLoginStatusListener(() -> relogins[0]++);

		connected = false;
		// A refused native call gives IM_INVALID_REQID instead of a request id.
		assertEquals(IMClientManager.IM_INVALID_REQID, manager.roomIn("room1"));
		connected = true;
		int reqId = manager.roomIn("room1");

		IMRoomInItem room = new IMRoomInItem();
		room.roomId = "room1";
		room.userId = "anchor1";
		room.nickName = "Anna";
		room.roomType = IMRoomInItem.IMLiveRoomType.NormalPrivateRoom;
		// The successful answer for that reqId files the room and its anchor's user info. A room
		// never entered reports Unknown as its type.
		manager.OnRoomIn(reqId, true, LCC_ERR_TYPE.LCC_ERR_SUCCESS, "", room, null);

		assertSame(room, manager.getRoomInItem("room1"));
		assertEquals(IMRoomInItem.IMLiveRoomType.NormalPrivateRoom, manager.getLiveRoomType("room1"));
		assertEquals("Anna", manager.getUserInfo("anchor1").nickName);
		assertEquals(IMRoomInItem.IMLiveRoomType.Unknown, manager.getLiveRoomType("room2"));

		manager.roomOut("room1");
		assertNull(manager.getRoomInItem("room1"));

		// only a login after an earlier one is a re-login
		manager.OnLogin(LCC_ERR_TYPE.LCC_ERR_SUCCESS, "");
		// A first login does not count as a re-login. After a logout, the next login raises the
		// listener once.
		assertEquals(0, relogins[0]);
		manager.OnLogout(LCC_ERR_TYPE.LCC_ERR_CONNECTFAIL, "");
		manager.OnLogin(LCC_ERR_TYPE.LCC_ERR_SUCCESS, "");
		assertEquals(1, relogins[0]);
	}
}
