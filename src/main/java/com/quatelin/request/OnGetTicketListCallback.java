package com.quatelin.request;

import com.quatelin.request.item.TicketListItem;

/**
 * Delivers one page of TicketListItem entries, with page index, page size and total count.
 */
public interface OnGetTicketListCallback {
    void OnGetTicketList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, TicketListItem[] list);
}
