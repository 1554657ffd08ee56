/*
 * Reports success, error code and message together with a LetterBuyAttachItem result.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LetterBuyAttachItem;

public interface OnBuyPrivatePhotoVideoCallback {
    void onBuyPrivatePhotoVideo(boolean isSuccess, int errCode, String errMsg, LetterBuyAttachItem item);
}
