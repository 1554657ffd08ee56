/*
 * Confirmed variant of the authorization list: it reports the confirmed type and requests that
 * list from the given start offset, PAGE_SIZE items at a time, with itself as callback.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;

public class ScheduledCallListAuthConfirmedFragment extends ScheduledCallListAuthBaseFragment {

    @Override
    protected LSCallMeAutorizationListType getListType() {
        return LSCallMeAutorizationListType.confiremd;
    }

    @Override
    protected void requestAuthList(boolean isPullToUp, int pageIndex) {
        LiveRequestOperator.getInstance().GetCallMeAuthorizationList(LSCallMeAutorizationListType.confiremd, pageIndex, PAGE_SIZE, this);
    }

}
