package com.quatelin.request;

import com.quatelin.request.item.LadyCall;

/**
 * Reports success, error code and message, and one LadyCall.
 */
public interface OnQueryLadyCallCallback {
    void OnQueryLadyCall(boolean isSuccess, String errno, String errmsg, LadyCall item);
}
