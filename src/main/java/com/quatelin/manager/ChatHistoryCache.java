/*
 * Keeps an in-memory list of chat sessions, one per user ID, each holding a message list and a
 * video-message list. loadHistoryMessages refills a session's messages from LiveChatManager2 and
 * registers the session. countMessages starts a chain through UnreadCountSubscriber,
 * HistoryLoadObserver, loadRecentVideoMessages and HistoryCountConsumer, which ends by emitting
 * the combined size of one session's two lists. Each result reaches the given Consumer on the
 * Android main thread.
 */
package com.quatelin.manager;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryCache {


    /**
     * Only loadHistoryMessages adds to this list and only removeSession takes from it; lookups
     * scan it in order by userId.
     */
    private List<ChatSession> sessions = new ArrayList<>();

    private ChatHistoryCache() {
    }

    /**
     * Returns the registered session with an equal userId, or else a new session that is not added
     * to the list, so the result is never null.
     */
    final ChatSession getOrCreateSession(String userId) {
        boolean found = false;
        ChatSession session = null;
        if (sessions.size() > 0) {
            for (ChatSession item : sessions) {
                if (item.userId.equals(userId)) {
                    session = item;
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            session = new ChatSession(userId);
        }
        return session;
    }

    private static ChatHistoryCache instance;

    /**
     * Returns null until getInstance has created the instance.
     */
    public synchronized static ChatHistoryCache getExistingInstance() {
        return instance;
    }

    public static ChatHistoryCache getInstance() {
        if (instance == null) {
            instance = new ChatHistoryCache();
        }
        return instance;
    }

    public void countMessages(String userId, String otherId, String siteId, String sessionId, Consumer<Integer> observer) {
        // There is no subscribeOn, so the subscriber's work starts on the calling thread and only
        // delivery moves to the main thread.
        Observable.create(new UnreadCountSubscriber(this, userId, otherId, siteId, sessionId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void loadRecentVideoMessages(String siteId, String sessionId, String userId,String otherId, Consumer<List<LCMessageItem>> observer) {
        Observable.create(new RecentVideoSubscriber(this, siteId, sessionId, userId, otherId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void loadHistoryMessages(String userId, String otherId, Consumer<List<LCMessageItem>> observable) {
        Observable.create(new ObservableOnSubscribe<List<LCMessageItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LCMessageItem>> emitter) {
                List<LCMessageItem> list = LiveChatManager2.getInstance().getMessageList(userId, otherId);
                ChatSession session = getOrCreateSession(userId);
                if (session != null) {
                    // Clearing before adding makes the session mirror the latest list instead of
                    // piling up duplicates across reloads.
                    session.messages.clear();
                    session.messages.addAll(list);
                    if (!sessions.contains(session)) {
                        sessions.add(session);
                    }
                    // Emits the cached list itself, so a later reload clears and refills the list
                    // an earlier consumer holds.
                    emitter.onNext(session.messages);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observable);
    }

    public void removeSession(String userId) {
        int idx = -1;
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i).userId.equals(userId)) {
                idx = i;
                break;
            }
        }
        // A userId that is not found leaves the list unchanged, and only the first match is
        // removed.
        if (idx > -1) {
            sessions.remove(idx);
        }
    }

    public class ChatSession {
        public String userId;
        public List<LCMessageItem> messages, videoMessages;

        public ChatSession(String _userId) {
            userId = _userId;
            messages = new ArrayList<>();
            videoMessages = new ArrayList<>();
        }
    }
}
