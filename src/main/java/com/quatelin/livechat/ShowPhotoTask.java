package com.quatelin.livechat;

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

    public void setPhotoItem(LCMessageItem messageItem) {
        this.messageItem = messageItem;
    }
}
