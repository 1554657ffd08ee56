/*
 * Callback that hands one cross-site bubble item to its implementer per call.
 */
package com.quatelin.manager.model.inviteBubble;

import bubble.CrossSiteBubble;

public interface IBubbleMyInviteDataCallback {
    void onRecMyInviteBubble(CrossSiteBubble messageItem);
}
