/*
 * Supplies the base list with its REQUEST type and fetches pages of request calls from the given
 * offset, PAGE_SIZE rows at a time, with this fragment receiving the result.
 */
package com.quatelin.livemodule.liveshow.call;

import com.quatelin.livemodule.httprequest.RequestJniScheduleCall;

/**
 * Calls the broadcasters asked for, waiting for my answer
 */
public class ScheduledCallListRequestFragment extends ScheduledCallListBaseFragment {

    @Override
    protected ScheduledCallListType getListType() {
        return ScheduledCallListType.REQUEST;
    }

    @Override
    protected void requestCallList(int offset) {
        RequestJniScheduleCall.GetScheduledCallList(RequestJniScheduleCall.LSScheduleCallListType.RequestCalls, offset, PAGE_SIZE, this);
    }
}
