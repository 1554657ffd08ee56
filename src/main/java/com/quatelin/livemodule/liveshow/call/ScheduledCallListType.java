package com.quatelin.livemodule.liveshow.call;

/**
 * Which scheduled-call list a row belongs to
 */
public enum ScheduledCallListType {
    REQUEST,
    TO_CALL
}
