package com.quatelin.request;

import com.quatelin.request.item.TicketDetailItem;

/**
 * Reports success, error code and message, and one TicketDetailItem.
 */
public interface OnGetTicketDetailCallback {
    void OnGetTicketDetail(boolean isSuccess, String errno, String errmsg, TicketDetailItem item);
}
