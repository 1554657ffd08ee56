package com.quatelin.livechat;

public class RoomEventReporter {
}
