/*
 * Delivers one page of EMF outbox items, with page index, page size and the total data count.
 */
package com.quatelin.request;

import com.quatelin.request.item.EMFOutboxListItem;

public interface OnEMFOutboxListCallback {
    void OnEMFOutboxList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, EMFOutboxListItem[] listArray);
}
