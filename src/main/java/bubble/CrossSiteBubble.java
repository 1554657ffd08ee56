/*
 * Holds the data for one invite bubble: who sent it, its text, the free, online and hot flags, and
 * when it shows. The constructor fills the sender and content fields, and the setters fill the
 * optional display window, cache timestamp, small avatar and click url. setCreateTime needs
 * duration to be set first, since it derives endTime from it.
 */
package bubble;

import com.quatelin.manager.model.inviteBubble.BubbleMessageType;

/**
 * 邀请气泡：QN聊天/CamShare、直播邀请与跨站邀请共用
 */
public class CrossSiteBubble {
    public BubbleMessageType messageType;
    public int msgId;
    public String userId;
    public String userName;
    public String avatarUrl;
    //hangout时好友的小头像
    public String smallAvatarUrl;
    public int age;
    public String content;
    public boolean isFree;
    public boolean isOnline;
    public boolean isHot;
    //显示时长(毫秒)
    public int duration;
    public long startTime;
    public long endTime;
    //加入跨站缓存的时间
    public long timestamp;
    public String bubbleId;
    public String roomId;
    //点击后打开的链接
    public String url;

    public CrossSiteBubble(BubbleMessageType messageType, int msgId, String userId, String userName, String avatarUrl,
                           int age, String content, boolean isFree, boolean isOnline, int duration) {
        this.messageType = messageType;
        this.msgId = msgId;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.age = age;
        this.content = content;
        this.isFree = isFree;
        this.isOnline = isOnline;
        this.duration = duration;
    }

    /**
     * 开始显示的时间，结束时间为开始时间加显示时长
     */
    public void setCreateTime(long createTime) {
        this.startTime = createTime;
        // endTime is createTime plus duration, e.g. 10000 + 3000 = 13000. duration is read only
        // here, so changing it later leaves endTime as it was.
        this.endTime = createTime + duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFriendPhotoUrl(String friendPhotoUrl) {
        this.smallAvatarUrl = friendPhotoUrl;
    }

    /**
     * setAppUrl and setTalkLink both write url, so whichever is called last wins.
     */
    public void setAppUrl(String appUrl) {
        this.url = appUrl;
    }

    public void setTalkLink(String talkLink) {
        this.url = talkLink;
    }
}
