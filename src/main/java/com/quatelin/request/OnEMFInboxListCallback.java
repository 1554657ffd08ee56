/*
 * Delivers one page of EMF inbox items, with page index, page size and total count.
 */
package com.quatelin.request;

import com.quatelin.request.item.EMFInboxListItem;

public interface OnEMFInboxListCallback {
    void OnEMFInboxList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, EMFInboxListItem[] listArray);
}
