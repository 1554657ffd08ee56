/*
 * Same shape as the CamShare variant: target id, name and photo url on top of the base content,
 * with the photo url left out of toString.
 */
package com.quatelin.baselibs.fcm.push.send;

/**
 * LiveChat聊天推送
 */
public class PushSendLiveChatBean extends PushSendBean {
    public String targetId;
    public String targetName;
    public String targetPhotoUrl;

    @Override
    public String toString() {
        return "PushSendLiveChatBean{targetId='" + targetId + "', targetName='" + targetName + "', " + super.toString() + "}";
    }
}
