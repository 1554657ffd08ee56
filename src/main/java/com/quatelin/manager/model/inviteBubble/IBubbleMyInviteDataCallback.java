package com.quatelin.manager.model.inviteBubble;

import d0.a_2;

/**
 * Callback for a received my-invite bubble message item.
 */
public interface IBubbleMyInviteDataCallback {
    void onRecMyInviteBubble(a_2 messageItem);
}
