package com.quatelin.dating.livechat;

import com.quatelin.livechat.LCMessageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Which chat messages a preview screen pages through and where it opens. Messages are kept by id
 * and looked up again from the chat manager.
 */
public class PrivatePhotoPriviewBean implements Serializable {
    private static final long serialVersionUID = -3214552019416082746L;

    public static class IdBean implements Serializable {
        private static final long serialVersionUID = 5519013422317751250L;
        public String userId;
        public int msgId;

        public IdBean(String userId, int msgId) {
            this.userId = userId;
            this.msgId = msgId;
        }
    }

    public int currPosition;
    public List<IdBean> msgList = new ArrayList<IdBean>();

    public PrivatePhotoPriviewBean(int currPosition, List<LCMessageItem> messages) {
        this.currPosition = currPosition;
        if (messages != null) {
            for (LCMessageItem item : messages) {
                String userId = item.getUserItem() != null ? item.getUserItem().userId
                        : (item.sendType == LCMessageItem.SendType.Send ? item.toId : item.fromId);
                msgList.add(new IdBean(userId, item.msgId));
            }
        }
    }
}
