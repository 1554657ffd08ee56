/*
 * First step of ChatHistoryCache.countMessages: holds the request's IDs and the cache, so later
 * steps reach them through this object.
 */
package com.quatelin.manager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class UnreadCountSubscriber implements ObservableOnSubscribe<Integer> {

    final ChatHistoryCache cache;
    final String userId;
    final String otherId;
    final String siteId;
    final String sessionId;

    UnreadCountSubscriber(ChatHistoryCache cache, String userId, String otherId, String siteId, String sessionId) {
        this.cache = cache;
        this.userId = userId;
        this.otherId = otherId;
        this.siteId = siteId;
        this.sessionId = sessionId;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        // Each subscription reloads history, so subscribing twice runs the whole chain twice.
        cache.loadHistoryMessages(userId, otherId, new HistoryLoadObserver(this, emitter));
    }
}
