/*
 * Pairs a schedule invite id with who handled it and how; the constructor overwrites the Default
 * and empty-string initialisers with its arguments.
 */
package com.quatelin.livemodule.livechat;

public class LCScheduleInviteHandleItem {
    public enum HandleType {
        Default,
        Anchor_Decline,
        Anchor_Accept,
        User_Decline,
        User_Accept
    }
    public HandleType handleType = HandleType.Default;
    public String scheduleInviteId = "";

    public LCScheduleInviteHandleItem(HandleType handleType, String scheduleInviteId) {
        this.handleType = handleType;
        this.scheduleInviteId = scheduleInviteId;
    }
}
