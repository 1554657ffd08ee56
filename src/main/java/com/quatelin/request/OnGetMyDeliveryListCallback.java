package com.quatelin.request;

import com.quatelin.request.item.DeliveryItem;

/**
 * Reports success, error code and message, DeliveryItem entries and an int hasBundle value.
 */
public interface OnGetMyDeliveryListCallback {
    void onGetMyDeliveryList(boolean isSuccess, String errno, String errmsg, DeliveryItem[] items, int hasBundle);
}
