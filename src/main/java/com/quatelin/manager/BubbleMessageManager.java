/*
 * Keeps one shared, time-limited list of chat-invite bubbles and tells registered listeners when
 * bubbles are added, changed or removed. After start(), bubbles come from three feeds: QN
 * live-chat invites, recommended live invites pushed through LiveInviteManager, and cross-site
 * bubbles from CrossSiteBubbleManager. A one-second timer drops bubbles whose duration has run out
 * and, on ticks with nothing to drop, asks listeners to refresh. Every access to the list holds
 * the list's own monitor, and removing a bubble also cancels the QN invite with the same msgId.
 * Notifications from the timer, removals, user-info updates and live-chat adds are posted to the
 * Android main thread, while recommended and cross-site adds notify on the caller's thread.
 */
package com.quatelin.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManagerOtherListener;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.livechat.LiveChatManager2;
import bubble.CrossSiteBubble;
import invite.InviteEvent;
import com.quatelin.manager.model.inviteBubble.BubbleMessageType;
import com.quatelin.manager.model.inviteBubble.IBubbleCrossSiteDataCallback;
import com.quatelin.manager.model.inviteBubble.IInviteEventListener;
import com.quatelin.request.item.BubblingRecommendAnchorItem;
import com.quatelin.request.item.ChatInviteItem;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Also registers with LiveChatManager2 as an "other" listener, but of those callbacks only logout
 * and user-info results are acted on.
 */
public class BubbleMessageManager implements LiveChatManagerOtherListener {

    private static final String TAG = BubbleMessageManager.class.getName();

    // 气泡消息占位符变量
    private final int ANY_PLACEHOLDER = 1;

    // 45S
    private final int bubbleDurationMs = 45 * 1000;

    /**
     * Only the application context is kept, so the singleton holds no Activity; it is used to
     * render previews of non-text messages.
     */
    private Context context;

    /**
     * Listeners told about list changes; registerEventListener keeps duplicates out.
     */
    private List<BubbleEventListener> eventListeners;

    /**
     * Live bubbles in insertion order; the list is also the lock for every access to it, because
     * the timer scans it off the main thread while producers add to it.
     */
    private List<CrossSiteBubble> bubbleList;

    /**
     * Scratch buffer refilled with expired msgIds on each timer tick before being copied out.
     */
    private List<Integer> removeIdList;

    /**
     * Holds the subscriptions this manager creates, so destroy() can dispose them in one call.
     */
    private CompositeDisposable disposables;
    private LiveChatManager2 liveChatManager;

    /**
     * The latest subscription of each async path, kept so the next call can take it out of the
     * composite.
     */
    private Disposable enterDisposable;
    private Disposable removeDisposable;
    private Disposable updateDisposable;
    private Disposable cleanupDisposable;

    /**
     * Source of QN invites; removing a bubble also cancels the matching invite here by msgId.
     */
    private QNInviteManager liveChatInviteManager;
    /**
     * Source of recommended live invites; its removal events are ignored.
     */
    private LiveInviteManager chatInviteManager;

    // 跨站点
    private CrossSiteBubbleManager crossSiteManager;

    /**
     * Private, so getInstance() is the only way to obtain the manager.
     */
    private BubbleMessageManager(Context context) {
        this.context = context.getApplicationContext();
        this.eventListeners = new ArrayList<>();
        this.bubbleList = new ArrayList<>();
        this.removeIdList = new ArrayList<>();
        this.disposables = new CompositeDisposable();
        this.liveChatManager = LiveChatManager2.getInstance();
    }

    private static BubbleMessageManager instance;
    /**
     * Creates the instance on the first call without locking; the context passed on later calls is
     * ignored.
     */
    public static BubbleMessageManager getInstance(Context context) {
        if(instance == null) {
            instance = new BubbleMessageManager(context);
        }
        return instance;
    }

    /**
     * Wires this manager to its three bubble sources and to LiveChatManager2, then starts the
     * cleanup timer; clear(), removeBubble() and destroy() dereference managers that are assigned
     * only here.
     */
    public void start() {
        liveChatManager.registerOtherListener(this);

        // bubbleList中Invite数据, 只来源于QN的新数据
        liveChatInviteManager = QNInviteManager.getInstance();
        liveChatInviteManager.addListener(liveInviteListener);
        // 初始化 跨站点客户端bubble
        crossSiteManager = CrossSiteBubbleManager.getInstance();
        crossSiteManager.addCallback(crossSiteCallback);
        // 初始化直播邀请管理器, 监听推送事件
        chatInviteManager = LiveInviteManager.peekInstance();
        chatInviteManager.addListener(chatInviteListener);

        // The guard inside startCleanupTimer() keeps a second start() from creating a second timer
        // while the first is still alive.
        startCleanupTimer();
    }

    /**
     * Duplicates are detected with List.contains, that is by equals().
     */
    public void registerEventListener(BubbleEventListener l) {
        if(!eventListeners.contains(l)) {
            eventListeners.add(l);
        }
    }

    /**
     * Matches by msgId, not by object, so the first bubble in the list with that msgId is the one
     * removed.
     */
    public void removeBubble(CrossSiteBubble bubbleMessage) {
        scheduleRemoveBubble(bubbleMessage.msgId);
    }


    /**
     * Listeners are not told about this wipe; they learn of it only through later notifications or
     * by reading getBubbleList().
     */
    public void clear() {
        // 全清数据
        synchronized (bubbleList) {
            bubbleList.clear();
        }
        crossSiteManager.reset();
    }


    /**
     * Disposing the composite also stops the cleanup timer; since its disposable then reports
     * disposed, a later start() can create a new timer. The singleton instance itself stays in
     * place.
     */
    public void destroy() {
        liveChatManager.unregisterOtherListener(this);
        liveChatInviteManager.removeListener(liveInviteListener);
        chatInviteManager.removeListener(chatInviteListener);
        crossSiteManager.removeCallback(crossSiteCallback);

        disposables.clear();
        eventListeners.clear();
        removeIdList.clear();
        clear();
        crossSiteManager.release();
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while the timer or producers
     * change the live list.
     */
    public List<CrossSiteBubble> getBubbleList() {
        List<CrossSiteBubble> list = new ArrayList<>();
        synchronized (bubbleList) {
            list.addAll(bubbleList);
        }
        return list;
    }

    /**
     * On failure an error is logged and false returned.
     */
    public boolean unRegisterEventListener(BubbleEventListener listener) {
        boolean result = false;

        synchronized (eventListeners) {
            result = eventListeners.remove(listener);
        }

        if( !result ) {
            Log.e(TAG, String.format("%s::%s() fail, listener:%s", BubbleMessageManager.class.getSimpleName(), "unRegisterEventListener", listener.getClass().getSimpleName()));
        }

        return result;
    }




    // -------------------- Bubble消息操作常规 --------------------
    private void notifyDataAdd(final CrossSiteBubble bubbleMessage) {
        // Listeners run on whichever thread calls this helper; each caller decides whether that is
        // the main thread.
        for(BubbleEventListener listener: eventListeners) {
            listener.onDataAdd(bubbleMessage);
        }
    }

    private void notifyDataChanged() {
        for(BubbleEventListener listener: eventListeners) {
            listener.onDataChangeNotify();
        }
    }

    private void notifyRemoveAtIndex(int index) {
        Log.i(TAG, "BubbleMessageManager doNotifyRemoveData index:" + index);

        for(BubbleEventListener listener: eventListeners) {
            listener.onDataRemove(index, ANY_PLACEHOLDER);
        }
    }

    private void notifyRemoveByMsgId(int msgId) {
        Log.i(TAG, "BubbleMessageManager doNotifyRemoveData(X) msgId:" + msgId);

        for(BubbleEventListener listener: eventListeners) {
            listener.onDataRemove(msgId);
        }
    }

    /**
     * Reports count items removed starting at position 0.
     */
    private void notifyRemoveAtFront(int count) {
        for(BubbleEventListener listener: eventListeners) {
            listener.onDataRemove(0, count);
        }
    }

    private void scheduleRemoveBubble(final int msgId) {
        // The previous subscription is taken out of the composite without being disposed, so its
        // pending callback still runs; only the latest removal is tracked here. With no
        // subscribeOn, create() runs removeFromList on the calling thread during subscribe; only
        // the callback is posted to the main thread.
        if (removeDisposable != null) {
            disposables.delete(removeDisposable);
        }
        removeDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Runs synchronously at subscribe time; a bubble already gone yields -1 and emits
                // nothing, so listeners get no notification for a msgId that was not in the list.
                int removedIndex = removeFromList(msgId);
                if (removedIndex > -1) {
                    //移除
                    emitter.onNext(msgId);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer msgId) throws Exception {
                        notifyRemoveByMsgId(msgId);
                    }
                });
        disposables.add(removeDisposable);
    }

    /**
     * 移除气泡
     * @param msgId
     * @return 移除索引
     */
    private int removeFromList(int msgId) {
        // Linear scan that removes only the first bubble with msgId and returns its former index,
        // or -1 if none matches. For example, with msgIds [7, 9, 12] and msgId 9 it returns 1 and
        // leaves [7, 12]. The QN invite is cancelled on the same match, still inside the lock.
        int index = -1;
        synchronized (bubbleList) {
            for(int i = 0; i < bubbleList.size(); i++) {
                CrossSiteBubble bubbleMessage = bubbleList.get(i);
                if(bubbleMessage.msgId == msgId) {
                    index = i;
                    bubbleList.remove(bubbleMessage);
                    // 同步从 QN 列表中移除
                    liveChatInviteManager.cancelInvite(msgId);
                    // Breaking right after the removal stops the index loop from running on over a
                    // list that has just shrunk.
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Patches name and avatar of the first bubble from userId, filling in a bubble that was
     * created before user details were known.
     */
    private void updateUserInfo(final String userId, final String nickname, final String photoUrl) {
        // Unlike the add and remove paths, CompositeDisposable.remove() also disposes the previous
        // subscription, so a refresh still waiting for the main thread may be dropped; the new
        // call still sends its own refresh if it finds a match.
        if(updateDisposable != null) {
            disposables.remove(updateDisposable);
        }

        updateDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int index = 0;
                synchronized (bubbleList) {
                    for (CrossSiteBubble bubbleMessage : bubbleList) {
                        if (bubbleMessage.userId.equals(userId)) {
                            bubbleMessage.userName = nickname;
                            bubbleMessage.avatarUrl = photoUrl;
                            // The emitted index is not used downstream; any match leads to a
                            // whole-list notifyDataChanged().
                            emitter.onNext(index);
                            break;
                        }
                        index++;
                    }
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) throws Exception {
                        notifyDataChanged();
                    }
                });
        disposables.add(updateDisposable);
    }

    // 只启动一个Timer
    private void startCleanupTimer() {
        // A timer counts as running only while its disposable exists and is not disposed.
        if (cleanupDisposable != null && !cleanupDisposable.isDisposed()) {
            return;
        }

        // Flowable.interval ticks every second on RxJava's computation scheduler;
        // onBackpressureLatest keeps only the newest tick if the main thread falls behind, and
        // expiry is simply checked again on the next tick.
        cleanupDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        synchronized (bubbleList) {
                            removeIdList.clear();
                            for(int i = 0; i < bubbleList.size(); i++) {
                                CrossSiteBubble bubbleMessage = bubbleList.get(i);
                                // A bubble expires once elapsed time reaches its duration: with
                                // startTime 10000 and duration 45000 it is collected at the first
                                // tick at or after time 55000.
                                if((System.currentTimeMillis() - bubbleMessage.startTime) >= bubbleMessage.duration) {
                                    removeIdList.add(bubbleMessage.msgId);
                                }
                            }
                        }
                    }
                })
                .map(new Function<Long, List<Integer>>() {
                    @Override
                    public List<Integer> apply(Long aLong) throws Exception {
                        // A fresh copy is passed on because the next tick clears removeIdList
                        // while the main thread may still be working through the previous result.
                        List<Integer> result = new ArrayList<>();
                        result.addAll(removeIdList);
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Integer>>() {
                    // The parameter shadows the field and is the copy made in map(). When nothing
                    // has expired, listeners get a refresh on every tick, so the timer also acts
                    // as a once-per-second update signal.
                    @Override
                    public void accept(@NonNull List<Integer> removeIdList) throws Exception {

                        // 如果removeIdList大小为0, 即没有气泡需要移除, 则只做下数据更新
                        if(removeIdList.size() > 0) {
                            // Each id goes through removeFromList, which also cancels the QN
                            // invite; an id that another path removed in the meantime returns -1
                            // and is skipped without notification.
                            synchronized (bubbleList) {
                                for (Integer removeId : removeIdList) {
                                    // 移除过期气泡, 同步移除QN 列表内数据
                                    if (removeFromList(removeId) > -1) {
                                        notifyRemoveByMsgId(removeId);
                                    }
                                }
                            }
                        } else {
                            // 定时器一直工作
                            notifyDataChanged();
                        }
                    }
                });
        disposables.add(cleanupDisposable);
    }


    // -------------------- 监听直播Invite和聊天详情 --------------------

    IInviteEventListener liveInviteListener = new IInviteEventListener() {
        @Override
        public void onRecNewInvite(InviteEvent inviteEvent) {
            handleLiveChatInvite(inviteEvent);
            crossSiteManager.checkAndLoadInvites();
        }

        @Override
        public void onRemoveInvite(int msgId) {
            scheduleRemoveBubble(msgId);
        }
    };

    /**
     * Only new recommended invites are handled; this source's removal events are ignored.
     */
    IInviteEventListener chatInviteListener = new IInviteEventListener() {
        @Override
        public void onRecNewInvite(InviteEvent inviteEvent) {
            handleRecommendInvite(inviteEvent);
        }

        @Override
        public void onRemoveInvite(int msgId) {
            // 不关注气泡移除
        }
    };

    /**
     * Events without an anchor item produce no bubble.
     */
    private void handleRecommendInvite(final InviteEvent event) {
        if(event.anchorItem != null) {
            addLiveInviteBubble(event.anchorItem, event.showBubble);
        }
    }

    // -------------------- 处理直播聊天Live Chat Invite --------------------
    private void handleLiveChatInvite(final InviteEvent event) {
        // With cached talk-user details the bubble gets the cached name, image and age. Without
        // them it is added at once with the message's user name, an empty photo and age -1, and
        // the info request started here later reaches OnGetUserInfo, which patches name and avatar
        // through updateUserInfo().
        LiveChatTalkUserListItem listItem = liveChatManager.getTalkUserListItem(event.message.fromId);

        // 已有用户详情时直接生成气泡
        if(listItem != null) {
            addLiveChatBubble(event.message, event.inviteType, event.isFree, listItem.userName, listItem.imgUrl, listItem.age, event.showBubble);
        } else {
            // 请求用户详情, 返回后更新气泡
            liveChatManager.requestUserInfo(event.message.fromId);

            LCMessageItem messageItem = event.message;
            // 为了避免没有用户详情处理不了气泡消息添加功能
            addLiveChatBubble(messageItem, event.inviteType, event.isFree, messageItem.getUserItem().userName, "", -1, event.showBubble);
        }
    }

    private void addLiveInviteBubble(final BubblingRecommendAnchorItem event, boolean showBubble) {
        // Lifetime comes from the server rather than bubbleDurationMs: leftSeconds 30 gives 30 *
        // 1000 = 30000 ms. The isCouple argument is always false for these bubbles.
        final CrossSiteBubble bubbleMessage = new CrossSiteBubble(event.bubbleMessageType, event.msgId, event.anchorId, event.nickName, event.avatarImg, event.age, event.recommendMsg, false, showBubble, event.leftSeconds * 1000);
        bubbleMessage.setCreateTime(System.currentTimeMillis());

        // Only hangout bubbles with at least one anchor friend take the first friend's photo; the
        // length check keeps index 0 in range.
        if (event.bubbleMessageType == BubbleMessageType.CLHangout && event.anchorFriendList.length > 0) {
            bubbleMessage.setFriendPhotoUrl(event.anchorFriendList[0].photoUrl);
        }

        // 获取跳转链接
        String appUrl = "";
        // Each type gets its own deep link; any other type keeps an empty appUrl.
        if (bubbleMessage.messageType == BubbleMessageType.CLHangout) {
            appUrl = LiveUrlBuilder.createHangoutTransitionActivityFromBubble(event.anchorId, event.nickName);
        } else if (bubbleMessage.messageType == BubbleMessageType.CLLiveChat) {
            String webUrl = "";
            appUrl = LiveUrlBuilder.createLiveChatActivityUrl(event.anchorId, event.nickName, webUrl, event.recommendMsg);
        } else if (bubbleMessage.messageType == BubbleMessageType.CLOneOnOne) {
            appUrl = LiveUrlBuilder.createOneOnOneUrlFromBubble(event.anchorId, event.nickName, "");
        }

        bubbleMessage.setAppUrl(appUrl);
        Log.i(TAG, "BubbleMessageManager doAddLiveInviteBubble 生成AppUrl:" + appUrl);

        // 加入
        synchronized (bubbleList) {
            // Unlike addLiveChatBubble, listeners are notified right away on the calling thread,
            // while the lock is still held.
            bubbleList.add(bubbleMessage);
            notifyDataAdd(bubbleMessage);
        }

    }

    // 跨站点气泡回调
    IBubbleCrossSiteDataCallback crossSiteCallback = new IBubbleCrossSiteDataCallback() {
        @Override
        public void onRecNewCrossBubble(CrossSiteBubble bubbleMessage) {
            addCrossSiteBubble(bubbleMessage);
        }
    };

    /**
     * Cross-site bubbles arrive already built; they are added and announced synchronously, and an
     * exposure event is sent for each received bubble.
     */
    private void addCrossSiteBubble(final CrossSiteBubble bubbleMessage) {
        synchronized (bubbleList) {
            bubbleList.add(bubbleMessage);
            notifyDataAdd(bubbleMessage);
        }
        trackBubbleExposure(bubbleMessage);
    }

    /**
     * isCouple receives the event's isFree flag. Camshare invites become QNCamShare bubbles and
     * every other invite type becomes a QNLiveChat bubble, each lasting bubbleDurationMs. Text
     * messages show their own text, and other message kinds fall back to a display string from
     * LiveChatMessageHelper.
     */
    private void addLiveChatBubble(final LCMessageItem e, final LiveChatClient.InviteStatusType type, final boolean isCouple, String nickname, String photoUrl, int age, final boolean showBubble) {
        // As with removals, the previous subscription is taken out of the composite without being
        // disposed, so only the latest add is tracked. The bubble is built and added on the
        // calling thread during subscribe.
        if(enterDisposable != null) {
            disposables.delete(enterDisposable);
        }

        enterDisposable = Observable.create(new ObservableOnSubscribe<CrossSiteBubble>() {
            @Override
            public void subscribe(ObservableEmitter<CrossSiteBubble> emitter) throws Exception {
                // 生成消息
                CrossSiteBubble bubbleMessage = new CrossSiteBubble(
                        type==LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE ? BubbleMessageType.QNCamShare : BubbleMessageType.QNLiveChat,
                        e.msgId,
                        e.fromId,
                        nickname,
                        photoUrl,
                        age,
                        e.getTextItem() == null ? LiveChatMessageHelper.getMessageDisplayText(context, e) : e.getTextItem().message,
                        isCouple,
                        showBubble,
                        bubbleDurationMs);

                bubbleMessage.setCreateTime(System.currentTimeMillis());
                String appUrl = "";
                if (bubbleMessage.messageType == BubbleMessageType.QNCamShare) {
                    appUrl = QNUrlBuilder.CreateLinkUrl("camshare", e.fromId, "");
                } else if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat) {
                    appUrl = QNUrlBuilder.CreateChatTalkLink(e.fromId, nickname, photoUrl, true);
                }
                bubbleMessage.setAppUrl(appUrl);
                // 加入列表 --> 通知添加
                synchronized (bubbleList) {
                    bubbleList.add(bubbleMessage);
                    // Emitting inside the lock only queues the bubble for the main thread;
                    // listeners run later, outside the lock.
                    emitter.onNext(bubbleMessage);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CrossSiteBubble>() {
                    @Override
                    public void accept(CrossSiteBubble msg) throws Exception {
                        // 新增气泡消息
                        notifyDataAdd(msg);
                    }
                });
        disposables.add(enterDisposable);
    }

    /**
     * Logout wipes all bubbles and cross-site state, so none are carried over to the next login.
     */
    @Override
    public void OnLogout(LiveChatClientListener.LiveChatErrType errno, String errmsg, boolean autoLogout) {
        clear();
    }

    @Override
    public void OnUpdateStatus(LCUserItem userItem) {}

    @Override
    public void OnChangeOnlineStatus(LCUserItem userItem) {}

    @Override
    public void OnGetUserStatus(LiveChatClientListener.LiveChatErrType errno, String errmsg, LCUserItem[] users) {}

    @Override
    public void OnGetChatInvite(ChatInviteItem item) {}

    @Override
    public void OnGetHistoryMessage(boolean isSuccess, String errmsg, String requestId, LCUserItem item) {}

    @Override
    public void OnGetUsersHistoryMessage(boolean isSuccess, String errmsg, String requestId, LCUserItem[] users) {}

    @Override
    public void OnGetTalkList(LiveChatClientListener.LiveChatErrType errno, String errmsg) {}

    /**
     * Only a successful lookup with a non-null item updates bubbles; otherwise a bubble keeps its
     * fallback name and empty avatar.
     */
    @Override
    public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType errno, String errmsg, String userId, LiveChatTalkUserListItem itme) {
        if( errno==LiveChatClientListener.LiveChatErrType.Success && itme!=null ) {
            updateUserInfo(userId, itme.userName, itme.imgUrl);
        }
    }
    @Override
    public void OnGetUsersInfo(LiveChatClientListener.LiveChatErrType errno, String errmsg, String[] userIds, LiveChatTalkUserListItem[] itmes) {}

    @Override
    public void OnRecvEMFNotice(String site_id, LiveChatClientListener.TalkEmfNoticeType type) {}

    @Override
    public void OnRecvKickOffline(LiveChatClientListener.KickOfflineType type) {}

    @Override
    public void OnLogin(LiveChatClientListener.LiveChatErrType errno, String errmsg, boolean isQuickLogin) {}

    @Override
    public void OnSetStatus(LiveChatClientListener.LiveChatErrType errno, String errmsg) {}

    @Override
    public void OnGetSessionInfo(LiveChatClientListener.LiveChatErrType errno, String errmsg, String requestId, LiveChatSessionInfoItem sessionInfo) {}

    @Override
    public void OnGetQuickMessage(String errmsg, List<String> list) {}

    @Override
    public void OnGetLadyCamStatus(LiveChatClientListener.LiveChatErrType errno, String errmsg, String womanId, boolean hasCam) {}

    @Override
    public void OnGetUsersCamStatus(LiveChatClientListener.LiveChatErrType errno, String errmsg, LiveChatUserCamStatus[] users) {}

    @Override
    public void OnRecvLadyCamStatus(String womanId, LiveChatClient.UserStatusProtocol status) {}


    /**
     * 收到Invite或收到文本详情后的气泡回调
     */
    public interface BubbleEventListener {
        /**
         * onDataRemove has two forms, an index range (position, length) and a msgId. The timer and
         * removal paths here use the msgId form, and the position form is only called through the
         * front and single-index helpers.
         */
        void onDataAdd(final CrossSiteBubble bubbleMessage);
        void onDataChangeNotify();
        void onDataRemove(int position, int length);
        void onDataRemove(int msgId);
    }

    /**
     * 点击气泡统计打点
     */
    public static void trackBubbleClick(CrossSiteBubble bubbleMessage) {
        // Sends a click event chosen by bubble type; the two cross-site types also send an id
        // built from the bubble's userId, and any other type sends nothing.
        if (bubbleMessage.messageType == BubbleMessageType.QNCamShare) {
            AnalyticsManager.getInstance().sendEvent("camshare_entrance_tracking", "11002");
        } else if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat) {
            AnalyticsManager.getInstance().sendEvent("livechat_entrance_tracking", "11002");
        } else if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat_FROM_CD) {
            AnalyticsManager.getInstance().sendEvent("Ad_eventTracking", "3002", CrossSiteBubbleManager.getInstance().buildBubbleId(bubbleMessage.userId));
        } else if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat_FROM_LD) {
            AnalyticsManager.getInstance().sendEvent("Ad_eventTracking", "3502", CrossSiteBubbleManager.getInstance().buildBubbleId(bubbleMessage.userId));
        }

    }

    /**
     * Only the two cross-site types send exposure events; other types are not tracked here.
     */
    public static void trackBubbleExposure(CrossSiteBubble bubbleMessage) {
        // 跨站点
        if(bubbleMessage.messageType == BubbleMessageType.QNLiveChat_FROM_CD) {
            AnalyticsManager.getInstance().sendEvent("Ad_eventTracking", "3001", CrossSiteBubbleManager.getInstance().buildBubbleId(bubbleMessage.userId));
        } else if(bubbleMessage.messageType == BubbleMessageType.QNLiveChat_FROM_LD) {
            AnalyticsManager.getInstance().sendEvent("Ad_eventTracking", "3501", CrossSiteBubbleManager.getInstance().buildBubbleId(bubbleMessage.userId));
        }
    }
}
