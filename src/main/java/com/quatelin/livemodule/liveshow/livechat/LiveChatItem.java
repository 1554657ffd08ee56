/*
 * Plain holder for one live chat entry: an int type, display text, a link string and an untyped
 * data payload.
 */
package com.quatelin.livemodule.liveshow.livechat;

public class LiveChatItem {
    public int type;
    public String text;
    public String link;
    public Object data;

    public LiveChatItem() {}

    public LiveChatItem(int type, String text, String link, Object data) {
        this.type = type;
        this.text = text;
        this.link = link;
        this.data = data;
    }
}
