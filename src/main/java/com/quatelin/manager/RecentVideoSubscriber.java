/*
 * Observable source for ChatHistoryCache.loadRecentVideoMessages. On subscription it queries
 * recent videos through RequestOperator and leaves emission to RecentVideoListCallback, which
 * receives this subscriber and the emitter.
 */
package com.quatelin.manager;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.request.RequestOperator;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

class RecentVideoSubscriber implements ObservableOnSubscribe<List<LCMessageItem>> {

    final ChatHistoryCache cache;
    final String siteId;
    final String sessionId;
    final String userId;
    final String otherId;

    RecentVideoSubscriber(ChatHistoryCache cache, String siteId, String sessionId, String userId,String otherId) {
        this.cache = cache;
        this.siteId = siteId;
        this.sessionId = sessionId;
        this.userId = userId;
        this.otherId = otherId;
    }

    @Override
    public void subscribe(ObservableEmitter<List<LCMessageItem>> emitter) {
        // otherId is not sent with the query; it stays on this object, and the callback receives
        // this object.
        RequestOperator.getInstance().QueryRecentVideo(siteId, sessionId, userId, new RecentVideoListCallback(this, emitter));
    }
}
