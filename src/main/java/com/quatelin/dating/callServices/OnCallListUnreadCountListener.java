/*
 * Callback through which a listener is told whether an unread marker should be shown.
 */
package com.quatelin.dating.callServices;

/**
 * 预约列表未读计数更新监听
 */
public interface OnCallListUnreadCountListener {
    void onUnreadCircleShow(boolean isShow);
}
