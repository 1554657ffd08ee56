/*
 * Reports an anchor invite click's success, with an int error code and a message.
 */
package com.quatelin.request;

public interface OnClickInviteAnchorCallback {
    void OnClickInviteAnchor(boolean isSuccess, int errCode, String errMsg);
}
