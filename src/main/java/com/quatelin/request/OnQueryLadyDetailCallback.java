package com.quatelin.request;

import com.quatelin.request.item.LadyDetail;

/**
 * Reports success, error code and message, and one LadyDetail.
 */
public interface OnQueryLadyDetailCallback {
    void OnQueryLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item);
}
