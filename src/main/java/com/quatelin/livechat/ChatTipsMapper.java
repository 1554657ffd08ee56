/*
 * Maps each ActivityStatusItem to a new Observable that, once subscribed, checks the coupon for
 * userId and emits one ChatTips. Its Function signature matches RxJava's flatMap, and the
 * subscriber and callback read manager and userId from it.
 */
package com.quatelin.livechat;

import com.quatelin.request.item.ActivityStatusItem;
import com.quatelin.request.item.ChatTips;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class ChatTipsMapper implements Function<ActivityStatusItem, ObservableSource<ChatTips>> {

    final LiveChatManager2 manager;
    final String userId;

    ChatTipsMapper(LiveChatManager2 manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public ObservableSource<ChatTips> apply(ActivityStatusItem item) throws Exception {
        return Observable.create(new ChatTipsSubscriber(this, item));
    }

}
