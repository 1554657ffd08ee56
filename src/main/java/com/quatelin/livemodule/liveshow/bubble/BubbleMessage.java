/*
 * Data holder for one bubble notification: its type, source id, sender name, two photo URLs, text,
 * read flag and creation time. The five-argument constructor fills the core fields; smallPhotoUrl,
 * read and createTime are set through setters and otherwise stay null, false and 0.
 */
package com.quatelin.livemodule.liveshow.bubble;

/**
 * 气泡消息
 */
public class BubbleMessage {
    public BubbleMessageType type;
    public String sourceId;
    public String userName;
    public String bigPhotoUrl;
    public String smallPhotoUrl;
    public String description;
    public boolean read;
    /**
     * HangoutMsgPopViewAdapter starts its countdown bar here and ends it 45000 later.
     */
    public long createTime;

    public BubbleMessage() {

    }

    public void setSmallPhotoUrl(String smallPhotoUrl) {
        this.smallPhotoUrl = smallPhotoUrl;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public BubbleMessage(BubbleMessageType type, String sourceId, String userName, String bigPhotoUrl, String description) {
        this.type = type;
        this.sourceId = sourceId;
        this.userName = userName;
        this.bigPhotoUrl = bigPhotoUrl;
        this.description = description;
    }
}
