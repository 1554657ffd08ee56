package com.quatelin.livemodule.liveshow.premiumvideo;

import app.im.result.ResponseResult;

/**
 * A page of premium videos loaded for a list; data is the List of LSPremiumVideoInfoItem.
 */
public class VideoPageResults {

    public static class PageResult extends ResponseResult {
        public PageResult(boolean success, int errorCode, String errorMessage, Object data) {
            super(success, errorCode, errorMessage, data);
        }
    }
}
