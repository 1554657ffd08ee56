/*
 * Callback contract reporting an InviteResultType for a given lady ID.
 */
package com.quatelin.manager.InviteLimited;

public interface OnCheckLadyInviteResult {
    void onCheck(String ladyID, InviteResultType type);
}
