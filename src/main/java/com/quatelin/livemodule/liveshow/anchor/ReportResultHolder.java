/*
 * Wraps the generic response result type so anchor report callers get a named result with success,
 * code, message and data.
 */
package com.quatelin.livemodule.liveshow.anchor;

import app.im.result.ResponseResult;

/**
 * Result of reporting an anchor
 */
public class ReportResultHolder {

    public static class ReportResult extends ResponseResult {
        public ReportResult(boolean success, int errorCode, String errorMessage, Object data) {
            super(success, errorCode, errorMessage, data);
        }
    }
}
