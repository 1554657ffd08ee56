/*
 * Call-me list page that supplies the ToBeConfirmed list type to the shared base list fragment.
 */
package com.quatelin.dating.callServices.callme;

import com.quatelin.request.RequestJniLoveCall;

public class CallMeToBeComfirmedFragment extends CallMeBaseListFragment {

    @Override
    protected RequestJniLoveCall.CallMeListType getListType() {
        return RequestJniLoveCall.CallMeListType.ToBeConfirmed;
    }
}
