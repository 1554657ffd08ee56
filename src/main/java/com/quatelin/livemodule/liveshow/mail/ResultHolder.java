package com.quatelin.livemodule.liveshow.mail;

import app.im.result.ResponseResult;

/**
 * Results handed from mail request callbacks to the UI thread
 */
public class ResultHolder {

    public static class MailCallbackResult extends ResponseResult {
        public MailCallbackResult(boolean success, int errorCode, String errorMessage, Object data) {
            super(success, errorCode, errorMessage, data);
        }
    }
}
