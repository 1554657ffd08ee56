/*
 * Final step of ChatHistoryCache.countMessages: once recent videos have loaded, it emits one
 * integer to the emitter of the first step.
 */
package com.quatelin.manager;

import com.quatelin.livechat.LCMessageItem;

import io.reactivex.functions.Consumer;

import java.util.List;

class HistoryCountConsumer implements Consumer<List<LCMessageItem>> {

    final HistoryLoadObserver observer;

    HistoryCountConsumer(HistoryLoadObserver observer) {
        this.observer = observer;
    }

    @Override
    public void accept(List<LCMessageItem> list) throws Exception {
        ChatHistoryCache.ChatSession session = observer.unreadSubscriber.cache.getOrCreateSession(observer.unreadSubscriber.userId);
        if (session != null) {
            // Ignores the list argument and sums the session's two lists; for example, 5 messages
            // and 2 video messages emit 7.
            int total = session.messages.size() + session.videoMessages.size();
            observer.emitter.onNext(total);
        }
    }
}
