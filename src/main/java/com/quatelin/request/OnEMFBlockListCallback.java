/*
 * Reports success, error code and message, and the EMF block list array.
 */
package com.quatelin.request;

import com.quatelin.request.item.EMFBlockListItem;

public interface OnEMFBlockListCallback {
    void OnEMFBlockList(boolean isSuccess, String errno, String errmsg, EMFBlockListItem[] listArray);
}
