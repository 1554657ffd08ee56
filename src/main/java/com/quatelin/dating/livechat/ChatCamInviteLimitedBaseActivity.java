/*
 * Base activity that decides whether a chat with a lady is invite-limited and reports the result
 * through onInviteLimitChecked. initViews2 must run before checkAndOpenChat, since it fetches the
 * ChatCamInviteLimitedManager singleton. An id the manager already holds as limited is settled at
 * once. On a limited website the manager checks the invite asynchronously; otherwise the chat is
 * unlimited. A limited result registers the lady id with this activity's hashCode, and onDestroy
 * removes that record.
 */
package com.quatelin.dating.livechat;

import android.content.DialogInterface;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.manager.InviteLimited.InviteResultType;
import com.quatelin.manager.InviteLimited.OnCheckLadyInviteResult;
import com.quatelin.manager.ChatCamInviteLimitedManager;

public abstract class ChatCamInviteLimitedBaseActivity extends BaseFragmentActivity {
    /**
     * Set by each check and read by onDestroy to decide whether a record must be removed.
     */
    protected boolean limited;
    private ChatCamInviteLimitedManager entranceManager;
    private String ladyId;

    /**
     * Called right away on the known-limited and unlimited paths, and from the manager callback on
     * the checked path.
     */
    public abstract void onInviteLimitChecked(boolean limited);

    private void showErrorAndFinish(){
        showOkDialog(getString(R.string.error_msg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }

    /**
     * Keyed by lady id plus this instance's hashCode, so two open activities for the same lady
     * hold separate records.
     */
    private void recordFakeChat(String ladyId) {
        entranceManager.addLimitedId(ladyId, this.hashCode());
        Log.i("Kestrel", "ChatCamInviteLimitedBaseActivity 记录为假聊天:" + this.hashCode());
    }

    /**
     * force is only passed on to checkInvite; the other two paths ignore it.
     */
    protected void checkAndOpenChat(final String ladyId, boolean force) {
        this.ladyId = ladyId;
        // A lady the manager already holds as limited skips the invite check entirely.
        if (entranceManager.hasLimitedAnchor(ladyId)) {
            Log.i("Kestrel", "ChatCamInviteLimitedBaseActivity ChatCamEntranceManager 已打开假聊天窗");
            limited = true;
            onInviteLimitChecked(limited);
            recordFakeChat(ladyId);
        } else {
            if (ChatCamInviteLimitedManager.isLimitedWebSite()) {
                entranceManager.checkInvite(ladyId, force, new OnCheckLadyInviteResult() {
                    @Override
                    public void onCheck(String womanId, InviteResultType resultType) {
                        Log.i("Kestrel", "ChatCamInviteLimitedBaseActivity ChatCamEntranceManager isCDInvitePriv:" + resultType.name());

                        // OverTime shows an error dialog whose OK button finishes the activity;
                        // onInviteLimitChecked is not called and limited keeps its previous value.
                        if (resultType == InviteResultType.OverTime) {
                            showErrorAndFinish();
                        } else {
                            limited = (resultType == InviteResultType.IsLimited);
                            onInviteLimitChecked(limited);
                            if (limited) {
                                // Records the id the callback reports, womanId, not the ladyId
                                // field.
                                recordFakeChat(womanId);
                            }
                        }
                    }
                });
            } else {
                limited = false;
                onInviteLimitChecked(limited);
            }

        }
    }

    protected boolean isInviteLimited() {
        return limited;
    }

    @Override
    public void initViews2() {
        entranceManager = ChatCamInviteLimitedManager.getInstance();
        // Cleared so a fresh activity reports unlimited until a check says otherwise.
        limited = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is guarded by limited so it runs only when a record was added.
        if (limited) {
            entranceManager.removeLimitedId(ladyId, this.hashCode());
            Log.i("Kestrel", "ChatCamInviteLimitedBaseActivity 移除记录假聊天窗:" + this.hashCode());
        }
    }
}
