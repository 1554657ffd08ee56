/*
 * Looks up each message sender's user info and passes the message to the observer on the Android
 * main thread. The exception is a sender who is seventh or later in an unbroken run of senders
 * whose country is "China"; that case ends in the NEXT error instead. The run counter persists
 * across calls on the same instance.
 */
package com.quatelin.manager.module.impls;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 连续7位国家为China的女士后，跳过，取下一条
 */
public class AMELadyInviteFetcher {

    /**
     * Example: six China senders count 1 to 6 and are emitted. The seventh reaches 7 and errors,
     * as does every further China sender, until a sender from elsewhere resets the count to 0.
     */
    private int consecutiveCount = 0;
    private TalkUserListFetcher talkUserFetcher = new TalkUserListFetcher();

    public void fetchNextInvite(final LCMessageItem message, Observer<LCMessageItem> observer) {
        Observable.create(new ObservableOnSubscribe<LCMessageItem>() {
            @Override
            public void subscribe(final ObservableEmitter<LCMessageItem> emitter) throws Exception {
                talkUserFetcher.fetchUserInfo(message.fromId, new Consumer<LiveChatTalkUserListItem>() {
                    @Override
                    public void accept(LiveChatTalkUserListItem liveChatTalkUserListItem) {
                        if (liveChatTalkUserListItem.country.equals("China")){
                            consecutiveCount++;
                            if (consecutiveCount >= 7){
                                emitter.onError(AMEInviteThrowable.NEXT);
                            }else {
                                emitter.onNext(message);
                            }
                        }else {
                            consecutiveCount = 0;
                            emitter.onNext(message);
                        }

                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void release(){
        talkUserFetcher.disposeSubscription();
    }

    public static class AMEInviteThrowable extends Throwable{
        /**
         * This is one shared static instance, so callers can recognise it by identity.
         */
        public static Exception NEXT = new Exception("非东南亚，取下一位");
    }
}
