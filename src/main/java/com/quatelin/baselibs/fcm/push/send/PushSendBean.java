/*
 * Content of one notification: ticker title and text, a url, and whether it auto-cancels, which is
 * true by default. Subclasses add a target user.
 */
package com.quatelin.baselibs.fcm.push.send;

/**
 * 发送到通知中心的推送内容
 */
public class PushSendBean {
    public String tickerTitle;
    public String tickerText;
    public String pushUrl;
    public boolean isAutoCancel = true;

    @Override
    public String toString() {
        return "PushSendBean{tickerTitle='" + tickerTitle + "', tickerText='" + tickerText
                + "', pushUrl='" + pushUrl + "', isAutoCancel=" + isAutoCancel + "}";
    }
}
