/*
 * Second step of the countMessages chain: once history messages load, it starts the recent-video
 * load and carries the outer emitter forward.
 */
package com.quatelin.manager;

import com.quatelin.livechat.LCMessageItem;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;

class HistoryLoadObserver implements Consumer<List<LCMessageItem>> {
    final UnreadCountSubscriber unreadSubscriber;
    final ObservableEmitter emitter;

    HistoryLoadObserver(UnreadCountSubscriber unreadSubscriber, ObservableEmitter emitter) {
        this.unreadSubscriber = unreadSubscriber;
        this.emitter = emitter;
    }

    @Override
    public void accept(List<LCMessageItem> list) throws Exception {
        // The received list is not used; HistoryCountConsumer later reads the count from the
        // cached session instead.
        unreadSubscriber.cache.loadRecentVideoMessages(unreadSubscriber.siteId, unreadSubscriber.sessionId, unreadSubscriber.userId, unreadSubscriber.otherId, new HistoryCountConsumer(this));
    }
}
