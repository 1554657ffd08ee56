/*
 * Asks the shared LiveChatManager2 for one chat user's profile and hands the reply to a
 * caller-supplied consumer on the Android main thread. Each fetchUserInfo call builds an
 * Observable whose subscription registers a temporary listener and then requests that user's info.
 * The listener waits for the OnGetUserInfo reply whose userId matches, removes itself from the
 * manager and emits the item. The latest subscription is kept in a field so disposeSubscription
 * can stop the delivery.
 */
package com.quatelin.manager.module.impls;

import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManagerOtherListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.item.ChatInviteItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TalkUserListFetcher {
    /**
     * Singleton manager; the listener registered through it is what receives the user-info reply.
     */
    private LiveChatManager2 chatClient ;

    /**
     * Holds only the subscription from the most recent fetchUserInfo call; a second call replaces
     * it, so disposeSubscription reaches only the last one.
     */
    private Disposable subscription;

    public TalkUserListFetcher() {
        chatClient = LiveChatManager2.getInstance();
    }

    /**
     * The Observable emits only onNext and never completes or errors, so the consumer runs once,
     * when the matching reply arrives, and not at all if none comes.
     */
    public void fetchUserInfo (final String userId, Consumer<LiveChatTalkUserListItem> consumer) {
        subscription =
                Observable.create(new ObservableOnSubscribe<LiveChatTalkUserListItem>() {
                        @Override
                        public void subscribe(final ObservableEmitter<LiveChatTalkUserListItem> emitter) throws Exception {

                            // Of all the callbacks this listener implements, only OnGetUserInfo
                            // acts; the rest are empty.
                            LiveChatManagerOtherListener listener = new LiveChatManagerOtherListener() {
                                @Override
                                public void OnChangeOnlineStatus(LCUserItem userItem) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetChatInvite(ChatInviteItem chatInviteItem) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetHistoryMessage(boolean b, String s, String s1, LCUserItem lcUserItem) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetLadyCamStatus(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, String s1, boolean b) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetQuickMessage(String s, List<String> list) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetSessionInfo(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, String s1, LiveChatSessionInfoItem liveChatSessionInfoItem) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetTalkList(LiveChatClientListener.LiveChatErrType liveChatErrType, String s) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, String s1, LiveChatTalkUserListItem liveChatTalkUserListItem) {
                                    // Only the reply for the requested user is taken. For example,
                                    // with userId "A", a reply for "B" is skipped and the listener
                                    // stays registered and keeps waiting.
                                    if(liveChatTalkUserListItem.userId.equals(userId)){
                                        // Unregistering before emitting detaches the listener, so
                                        // later user-info replies no longer reach it.
                                        chatClient.unregisterOtherListener(this);
                                        // Emitted on whatever thread the manager calls back on;
                                        // observeOn below moves delivery to the main thread before
                                        // the consumer runs.
                                        emitter.onNext(liveChatTalkUserListItem);
                                    }
                                }

                                @Override
                                public void OnGetUserStatus(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, LCUserItem[] lcUserItems) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetUsersCamStatus(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, LiveChatUserCamStatus[] liveChatUserCamStatuses) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetUsersHistoryMessage(boolean b, String s, String s1, LCUserItem[] lcUserItems) {
                                    //do nothing
                                }

                                @Override
                                public void OnGetUsersInfo(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, String[] strings, LiveChatTalkUserListItem[] liveChatTalkUserListItems) {
                                    //do nothing
                                }

                                @Override
                                public void OnLogin(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, boolean b) {
                                    //do nothing
                                }

                                @Override
                                public void OnLogout(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, boolean b) {
                                    //do nothing
                                }

                                @Override
                                public void OnRecvEMFNotice(String s, LiveChatClientListener.TalkEmfNoticeType talkEmfNoticeType) {
                                    //do nothing
                                }

                                @Override
                                public void OnRecvKickOffline(LiveChatClientListener.KickOfflineType kickOfflineType) {
                                    //do nothing
                                }

                                @Override
                                public void OnRecvLadyCamStatus(String s, LiveChatClient.UserStatusProtocol userStatusProtocol) {
                                    //do nothing
                                }

                                @Override
                                public void OnSetStatus(LiveChatClientListener.LiveChatErrType liveChatErrType, String s) {
                                    //do nothing
                                }

                                @Override
                                public void OnUpdateStatus(LCUserItem lcUserItem) {
                                    //do nothing
                                }
                            };

                            // Registering before sending the request means a reply that comes back
                            // quickly still finds the listener in place.
                            chatClient.registerOtherListener(listener);
                            chatClient.requestUserInfo(userId);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
    }

    /**
     * Does nothing before the first fetch or when the subscription is already disposed.
     */
    public void disposeSubscription () {
        if(subscription != null && !subscription.isDisposed()){
            subscription.dispose();
        }
    }
}
