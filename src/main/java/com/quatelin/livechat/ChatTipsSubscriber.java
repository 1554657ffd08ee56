/*
 * Starts the coupon check when the Observable from ChatTipsMapper is subscribed, and hands the
 * emitter to a ChatTipsCouponCallback that later emits the tip; the stored mapper and activity
 * status are what that callback reads.
 */
package com.quatelin.livechat;

import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ActivityStatusItem;
import com.quatelin.request.item.ChatTips;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ChatTipsSubscriber implements ObservableOnSubscribe<ChatTips> {

    final ChatTipsMapper mapper;
    final ActivityStatusItem activityStatus;

    ChatTipsSubscriber(ChatTipsMapper mapper, ActivityStatusItem activityStatus) {
        this.mapper = mapper;
        this.activityStatus = activityStatus;
    }

    @Override
    public void subscribe(ObservableEmitter<ChatTips> emitter) throws Exception {
        // Each subscription sends its own request, and the emitter is finished only from the
        // callback.
        RequestOperator.getInstance().CheckCoupon(mapper.userId,
                RequestJniLiveChat.ServiceType.LiveChat,
                new ChatTipsCouponCallback(this, emitter));
    }

}
