package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;

/**
 * The IM socket client of the live module. Each request carries a reqId, and its answer comes back
 * with it through the IMClientListener given to Init; a false return means it was not sent.
 */
public class IMClient {

	public enum IMVideoInteractiveOperateType {
		Start,
		Close
	}

	static public native boolean Init(IMClientListener listener);

	static public native boolean RoomIn(int reqId, String roomId);

	static public native boolean RoomOut(int reqId, String roomId);

	static public native boolean ControlManPush(int reqId, String roomId, int operateType);

	static public native boolean SendRoomMsg(int reqId, String roomId, String nickName, String msg);
}
