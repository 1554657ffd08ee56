package com.quatelin.livemodule.im.listener;

public class IMRecvLeaveRoomItem {
}
