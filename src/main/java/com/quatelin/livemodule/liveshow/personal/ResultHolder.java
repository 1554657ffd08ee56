package com.quatelin.livemodule.liveshow.personal;

/**
 * Results handed from request callbacks to the UI thread
 */
public class ResultHolder {

    public static class ResponseResult<T> extends app.im.result.ResponseResult {
        public ResponseResult(boolean success, int errorCode, String errorMessage, T data) {
            super(success, errorCode, errorMessage, data);
        }
    }
}
