/*
 * Authorized-lady list page that only chooses which CallMe list type the shared list fragment
 * requests.
 */
package com.quatelin.dating.callServices.callme;

import com.quatelin.request.RequestJniLoveCall;

/**
 * 已授权女士列表页
 */
public class CallMeAuthorizedFragment extends CallMeBaseListFragment {

    @Override
    protected RequestJniLoveCall.CallMeListType getListType() {
        // Requests the list of authorizations that are either authorized or declined.
        return RequestJniLoveCall.CallMeListType.AuthorizedAndDecline;
    }

}
