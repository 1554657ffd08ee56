package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;

/**
 * A request to view a private photo: the message and the keys it is charged with.
 */
public class ShowPhotoTask {
    private LCMessageItem messageItem;
    private String firstKey;
    private String secondKey;
    private String thirdKey;

    public ShowPhotoTask(String firstKey, String secondKey, String thirdKey) {
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.thirdKey = thirdKey;
    }

    public LCMessageItem getMessageItem() {
        return messageItem;
    }

    public String getFirstKey() {
        return firstKey;
    }

    /**
     * Asks the chat server to pay for the photo; the message id is the ticket its answer carries.
     */
    public boolean showPhoto(LCMessageItem messageItem) {
        this.messageItem = messageItem;
        LCPhotoItem photoItem = messageItem.getPhotoItem();
        photoItem.statusType = LCPhotoItem.PhotoStatus.Processing;
        return LiveChatClient.ShowPhoto(messageItem.getUserItem().userId, messageItem.inviteId, photoItem.photoId, photoItem.sendId, photoItem.charge, photoItem.photoDesc, messageItem.msgId);
    }
}
