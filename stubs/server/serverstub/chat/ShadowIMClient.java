package serverstub.chat;

import com.quatelin.livemodule.im.IMClient;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMClientListener.LCC_ERR_TYPE;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serverstub.Backend;
import serverstub.live.LiveState;

/**
 * Stand-in for the native IM client of the live module: it logs in on the live session when started, and
 * enters and leaves the rooms of the ChatServer, answering through the listener given to Init on the main
 * looper. Streams are urls on this machine with no picture behind them.
 */
@Implements(IMClient.class)
public class ShadowIMClient {

	@Implementation
	protected static boolean Init(IMClientListener listener) {
		ChatServer.imListener = listener;
		if (listener == null) {
			return false;
		}
		boolean ok = ChatServer.liveMember() != null;
		Backend.answer(() -> listener.OnLogin(ok ? LCC_ERR_TYPE.LCC_ERR_SUCCESS : LCC_ERR_TYPE.LCC_ERR_CONNECTFAIL,
				ok ? "" : "Please log in again."));
		return true;
	}

	@Implementation
	protected static boolean RoomIn(int reqId, String roomId) {
		IMClientListener listener = ChatServer.imListener;
		if (listener == null) {
			return false;
		}
		ChatServer server = ChatServer.get();
		Backend.Member member = ChatServer.liveMember();
		if (member == null) {
			Backend.answer(() -> listener.OnRoomIn(reqId, false, LCC_ERR_TYPE.LCC_ERR_CONNECTFAIL, "Please log in again.", null, null));
			return true;
		}
		ChatServer.Room room = server.room(roomId);
		LiveState.Broadcaster anchor = room == null ? null : LiveState.get().broadcaster(room.anchorId);
		if (room == null || anchor == null) {
			Backend.answer(() -> listener.OnRoomIn(reqId, false, LCC_ERR_TYPE.LCC_ERR_ROOM_CLOSE, "The room is closed.", null, null));
			return true;
		}
		synchronized (server) {
			if (!server.roomsIn.contains(roomId)) {
				server.roomsIn.add(roomId);
			}
		}
		IMRoomInItem item = new IMRoomInItem();
		item.roomId = roomId;
		item.userId = anchor.id;
		item.nickName = anchor.nickName;
		item.roomPhotoUrl = anchor.photoUrl;
		item.roomType = room.type;
		item.liveShowType = IMRoomInItem.IMPublicRoomType.Common;
		item.manLevel = 1;
		item.videoUrls = new String[]{"rtmp://127.0.0.1/live/" + roomId};
		Backend.answer(() -> listener.OnRoomIn(reqId, true, LCC_ERR_TYPE.LCC_ERR_SUCCESS, "", item, ChatServer.authority(anchor)));
		return true;
	}

	@Implementation
	protected static boolean RoomOut(int reqId, String roomId) {
		IMClientListener listener = ChatServer.imListener;
		if (listener == null) {
			return false;
		}
		ChatServer server = ChatServer.get();
		boolean wasIn;
		synchronized (server) {
			wasIn = server.roomsIn.remove(roomId);
		}
		Backend.answer(() -> listener.OnRoomOut(reqId, wasIn, wasIn ? LCC_ERR_TYPE.LCC_ERR_SUCCESS : LCC_ERR_TYPE.LCC_ERR_FAIL,
				wasIn ? "" : "You are not in the room."));
		return true;
	}

	/** The member's text in a room he is in goes to the room. */
	@Implementation
	protected static boolean SendRoomMsg(int reqId, String roomId, String nickName, String msg) {
		IMClientListener listener = ChatServer.imListener;
		if (listener == null) {
			return false;
		}
		ChatServer server = ChatServer.get();
		boolean in;
		synchronized (server) {
			in = ChatServer.liveMember() != null && server.roomsIn.contains(roomId);
		}
		Backend.answer(() -> listener.OnSendRoomMsg(in, in ? LCC_ERR_TYPE.LCC_ERR_SUCCESS : LCC_ERR_TYPE.LCC_ERR_FAIL,
				in ? "" : "You are not in the room.", null));
		return true;
	}

	/** Starting the man's own video in a room gives the url to push it to; closing gives none. */
	@Implementation
	protected static boolean ControlManPush(int reqId, String roomId, int operateType) {
		IMClientListener listener = ChatServer.imListener;
		if (listener == null) {
			return false;
		}
		ChatServer server = ChatServer.get();
		Backend.Member member = ChatServer.liveMember();
		boolean in;
		synchronized (server) {
			in = member != null && server.roomsIn.contains(roomId);
		}
		boolean start = operateType == IMClient.IMVideoInteractiveOperateType.Start.ordinal();
		String[] urls = in && start ? new String[]{"rtmp://127.0.0.1/upload/" + roomId + "/" + member.manId} : new String[0];
		Backend.answer(() -> listener.OnControlManPush(reqId, in, in ? LCC_ERR_TYPE.LCC_ERR_SUCCESS : LCC_ERR_TYPE.LCC_ERR_FAIL,
				in ? "" : "You are not in the room.", urls));
		return true;
	}
}
