package com.quatelin.manager.model.inviteBubble;

import bubble.InviteItem;

public interface QNInviteFilterRuleCallBack {

    /**
     * Receives the invite item handed back by the filter rule check.
     */
    void onFilterResult(InviteItem item);
}
