/*
 * Receives the balance count started by MinChatConfigCallback and posts exactly one message
 * carrying the user id to the manager's handler: send the list, not enough money, or connect
 * failure.
 */
package com.quatelin.livechat;

import android.os.Message;

import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.item.OtherGetCountItem;

class MinChatCountCallback implements OnOtherGetCountCallback {

    final MinChatConfigCallback callback;
    final double minChat;

    MinChatCountCallback(MinChatConfigCallback callback, double minChat) {
        this.callback = callback;
        this.minChat = minChat;
    }

    @Override
    public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item) {
        if(isSuccess) {
            // The comparison is inclusive: with minChat at 0.5, a money value of 0.5 passes and
            // 0.49 gets the no-money failure.
            if(item.money >= this.minChat) {
                Message msg = Message.obtain();
                msg.what = LiveChatManager2.SendMessageType.SendMessageList.ordinal();
                msg.obj = callback.userId;;
                callback.manager.handler.sendMessage(msg);
            }else{
                Message msg = Message.obtain();
                msg.what = LiveChatManager2.SendMessageType.SendMessageListNoMoneyFail.ordinal();
                msg.obj = callback.userId;;
                callback.manager.handler.sendMessage(msg);
            }
        } else {
            // A failed count request is reported the same way as a request that could not be
            // started.
            Message msg = Message.obtain();
            msg.what = LiveChatManager2.SendMessageType.SendMessageListConnectFail.ordinal();
            msg.obj = callback.userId;;
            callback.manager.handler.sendMessage(msg);
        }
    }

}
