/*
 * Reports an attachment delete's success, error code and message, and the attachment id.
 */
package com.quatelin.request;

public interface OnDeleteAttachCallback {
    void OnDeleteAttach(boolean isSuccess, String errno, String errmsg, String attachId);
}
