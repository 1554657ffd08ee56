/*
 * Receives private-invite events: answers to sending, cancelling and querying an invite, and the
 * push of the anchor's reply. The signatures match IMClientListener's invite callbacks one to one.
 */
package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMInviteErrItem;
import com.quatelin.livemodule.im.listener.IMInviteListItem;
import com.quatelin.livemodule.im.listener.IMInviteReplyItem;

/**
 * 私密直播邀请事件回调监听
 */
public interface IMInviteLaunchEventListener {

    /**
     * Along with the invitation id and room id, the answer gives timeout as an int and an
     * IMInviteErrItem.
     */
    public void OnSendImmediatePrivateInvite(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg,
            String invitationId, int timeout, String roomId, IMInviteErrItem errItem);

    public void OnCancelImmediatePrivateInvite(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String roomId);

    public void OnRecvInviteReply(IMInviteReplyItem item);

    public void OnGetInviteInfo(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg,
            IMInviteListItem inviteItem, IMAuthorityItem authorityItem);
}
