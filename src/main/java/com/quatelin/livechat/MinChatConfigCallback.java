/*
 * Decides whether a message list may be sent to userId. It takes the minimum chat balance for the
 * current site type from the synced config and then starts a count request. That request's
 * MinChatCountCallback compares the returned balance against the minimum and posts the outcome to
 * the manager's handler. If the request cannot be started, a connect-fail message is posted from
 * here instead.
 */
package com.quatelin.livechat;

import android.os.Message;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.manager.ConfigManager;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.item.OtherSynConfigItem;

class MinChatConfigCallback implements ConfigManager.OnConfigManagerCallback {

    final LiveChatManager2 manager;
    final String userId;

    MinChatConfigCallback(LiveChatManager2 manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void OnGetOtherSynConfigItem(boolean isSuccess, String errno, String errmsg, OtherSynConfigItem item) {
        // A fallback threshold of 0.5 is kept when the config call fails, when the site type is
        // null, or when the type has no case below.
        double minChat = 0.5f;
        if(isSuccess) {
            WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            if(siteType!=null) {
                switch (siteType) {
                    case CharmDate: {
                        minChat = item.ch.minChat;
                        break;
                    }
                    case LatamDate: {
                        minChat = item.la.minChat;
                        break;
                    }
                    case AsiaMe: {
                        minChat = item.ad.minChat;
                        break;
                    }
                    default: {
                        //默认为异常情况下的值
                        minChat = 0.5f;
                        break;
                    }
                }
            }
        }

        //need get count
        long taskId = RequestJniOther.GetCount(
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                new MinChatCountCallback(this, minChat));

        // A task id of -1 means no count request was started, so no callback will come; the
        // connect failure is reported here instead, with the user id as the message object.
        if(-1 == taskId) {
            Message msg3 = Message.obtain();
            msg3.what = LiveChatManager2.SendMessageType.SendMessageListConnectFail.ordinal();
            msg3.obj = userId;;
            manager.handler.sendMessage(msg3);
        }
    }

}
