/*
 * The two scheduled call lists; ordinal() gives each one's tab position.
 */
package com.quatelin.dating.callServices.bean;

/**
 * 预约列表类型(顺序即Tab位置)
 */
public enum ScheduledCallListType {
    TO_CALL,
    REQUEST
}
