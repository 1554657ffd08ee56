/*
 * Passed to RequestJniLiveShow.AcceptInstanceInvite; receives the outcome plus a sessionId, a
 * payPreview int and an HttpAuthorityItem.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HttpAuthorityItem;

public interface OnAcceptInstanceInviteCallback {
    void onAcceptInstanceInvite(boolean isSuccess, int errCode, String errMsg, String sessionId, int payPreview, HttpAuthorityItem payAuth);
}
