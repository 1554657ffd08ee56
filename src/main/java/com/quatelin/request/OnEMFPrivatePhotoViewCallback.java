/*
 * Reports success, error code and message, and the path of the private photo.
 */
package com.quatelin.request;

public interface OnEMFPrivatePhotoViewCallback {
    void OnEMFPrivatePhotoView(boolean isSuccess, String errno, String errmsg, String photoPath);
}
