/*
 * Push content plus the target user's id, name and photo url. toString prints id and name, then
 * the base fields, and leaves out the photo url.
 */
package com.quatelin.baselibs.fcm.push.send;

/**
 * CamShare推送
 */
public class PushSendCamShareBean extends PushSendBean {
    public String targetId;
    public String targetName;
    public String targetPhotoUrl;

    @Override
    public String toString() {
        return "PushSendCamShareBean{targetId='" + targetId + "', targetName='" + targetName + "', " + super.toString() + "}";
    }
}
