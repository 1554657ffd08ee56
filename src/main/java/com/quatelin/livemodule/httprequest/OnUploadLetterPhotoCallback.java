package com.quatelin.livemodule.httprequest;

/**
 * Gives status, code and message, then photoUrl, photoId and extra strings.
 */
public interface OnUploadLetterPhotoCallback {
    void onUploadLetterPhoto(boolean isSuccess, int errCode, String errMsg, String photoUrl, String photoId, String extra);
}
