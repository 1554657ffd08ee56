/*
 * Delivers one page of EMF admirer items, with page index, page size and total data count.
 */
package com.quatelin.request;

import com.quatelin.request.item.EMFAdmirerListItem;

public interface OnEMFAdmirerListCallback {
    void OnEMFAdmirerList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, EMFAdmirerListItem[] listArray);
}
