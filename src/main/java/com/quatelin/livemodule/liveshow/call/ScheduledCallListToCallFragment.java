/*
 * Supplies the base list with its TO_CALL type and fetches pages of scheduled calls from the given
 * offset, PAGE_SIZE rows at a time, with this fragment receiving the result.
 */
package com.quatelin.livemodule.liveshow.call;

import com.quatelin.livemodule.httprequest.RequestJniScheduleCall;

/**
 * Accepted calls still to be made
 */
public class ScheduledCallListToCallFragment extends ScheduledCallListBaseFragment {

    @Override
    protected ScheduledCallListType getListType() {
        return ScheduledCallListType.TO_CALL;
    }

    @Override
    protected void requestCallList(int offset) {
        RequestJniScheduleCall.GetScheduledCallList(RequestJniScheduleCall.LSScheduleCallListType.ScheduleCalls, offset, PAGE_SIZE, this);
    }
}
