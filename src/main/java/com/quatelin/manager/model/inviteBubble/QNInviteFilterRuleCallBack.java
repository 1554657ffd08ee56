/*
 * Callback contract that receives an invite event produced by filtering.
 */
package com.quatelin.manager.model.inviteBubble;

import invite.InviteEvent;

public interface QNInviteFilterRuleCallBack {

    void onFilterResult(InviteEvent item);
}
