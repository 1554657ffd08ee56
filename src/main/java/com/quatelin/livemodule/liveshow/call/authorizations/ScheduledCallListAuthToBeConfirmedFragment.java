/*
 * To-be-confirmed variant of the authorization list, so the base class writes its total to the
 * left tab and never raises the authorized-tab switch.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;

public class ScheduledCallListAuthToBeConfirmedFragment extends ScheduledCallListAuthBaseFragment {

    @Override
    protected LSCallMeAutorizationListType getListType() {
        return LSCallMeAutorizationListType.toBeConfirmed;
    }

    @Override
    protected void requestAuthList(boolean isPullToUp, int pageIndex) {
        LiveRequestOperator.getInstance().GetCallMeAuthorizationList(LSCallMeAutorizationListType.toBeConfirmed, pageIndex, PAGE_SIZE, this);
    }

}
