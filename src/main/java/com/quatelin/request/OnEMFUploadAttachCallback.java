/*
 * Receives the result of an attachment upload, with its URL and file details.
 */
package com.quatelin.request;

public interface OnEMFUploadAttachCallback {
    void OnEMFUploadAttach(boolean hasError, String errorcode, String errmsg, String accessUrl, String fileId, String fileName);
}
