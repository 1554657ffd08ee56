package com.quatelin.livemodule.liveshow.livechat;

import java.io.Serializable;
import java.util.List;

/**
 * Which live chat messages the photo / video previewer pages through, and the one to open first
 */
public class PrivatePhotoPriviewBean implements Serializable {

    public static class IdBean implements Serializable {
        public String userId;
        public int msgId;
    }

    public int currPosition;
    public String anchorId;
    public List<IdBean> msgList;
}
