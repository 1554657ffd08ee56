package com.quatelin.request;

import com.quatelin.request.item.LoveCall;
import com.quatelin.request.item.CallUseStatusItem;

/**
 * Delivers LoveCall entries with a total count and a CallUseStatusItem describing call usage, plus
 * success, error code and message.
 */
public interface OnQueryLoveCallListCallback {
    void OnQueryLoveCallList(boolean isSuccess, String errno, String errmsg, LoveCall[] loveCalls, int totalCount, CallUseStatusItem callUseStatusItem);
}
