package com.quatelin.livemodule.liveshow.liveroom;

import app.im.result.ResponseResult;

/**
 * Results of room events handed to the UI thread
 */
public class ResultHolder {

    public static class RoomMessageResult extends ResponseResult {
        public RoomMessageResult(boolean success, int errorCode, String errorMessage, Object data) {
            super(success, errorCode, errorMessage, data);
        }
    }
}
