/*
 * Looks up whether a lady accepts a chat invite and reports it as a ChatInviteType by racing a
 * six-second timer against a lady detail request. queryLadyInviteLimit subscribes both to one
 * shared CompositeDisposable. A reply disposes the timer, and the timer's completion clears the
 * container, which disposes the request. The chat-pop flag decides which request is sent and how
 * its answer maps onto the enum. checkInviteLimited wraps this so that an OverTime answer starts
 * one more query, handing it the caller's callback directly.
 */
package com.quatelin.manager.InviteLimited;

import com.quatelin.baselibs.util.Log;
import com.quatelin.request.OnQueryLadyDetailCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class InviteLimitedRequestHelper {

    /**
     * OverTime covers both the six-second timeout and a failed lady detail request; the other
     * three values mirror LadyDetail.InviteNewChatType.
     */
    public enum ChatInviteType {
        OverTime,
        NoLimit,
        BubblingLimit,
        AllLimit
    }

    private final int limitSeconds = 6;
    /**
     * These hold the latest timer and request subscriptions. A new query removes them from
     * disposables before starting its own, and in RxJava 2 remove also disposes them.
     */
    private Disposable timerDisposable;
    private Disposable ladyDetailDisposable;

    public interface OnCheckResult {
        void onCheck(String ladyID, ChatInviteType type);

    }

    private CompositeDisposable disposables = new CompositeDisposable();

    public InviteLimitedRequestHelper() {

    }

    /**
     * Results reach the callback on the Android main thread; with a null callback, both results
     * are dropped.
     */
    private void queryLadyInviteLimit(final String ladyId, final boolean chatPop, final OnCheckResult callback) {
        if (timerDisposable != null) {
            disposables.remove(timerDisposable);
        }

        //超时  6s
        Observable.timer(limitSeconds, TimeUnit.SECONDS)
                .map(new Function<Long, ChatInviteType>() {
                    @Override
                    public ChatInviteType apply(Long aLong) throws Exception {
                        // 这里处理超时逻辑
                        return ChatInviteType.OverTime;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatInviteType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                        disposables.add(timerDisposable);

                    }

                    @Override
                    public void onNext(ChatInviteType value) {
                        // 处理超时逻辑的结果
                        if (callback != null) {
                            Log.i("InviteDebug", "InviteLimitedRequestHelper checkLadyInviteLimited 超时倒计时:" + value.name() + ",chatpop: " + chatPop);
                            callback.onCheck(ladyId, value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // clear() disposes every subscription held in disposables, so the detail
                        // request started alongside this timer is cancelled, and its later reply
                        // is dropped by the disposed emitter.
                        disposables.clear();
                    }
                });


        if (ladyDetailDisposable != null) {
            disposables.remove(ladyDetailDisposable);
        }

        // The field timerDisposable may be overwritten by a later call, so this copy keeps the
        // reply tied to its own call's timer.
        final Disposable requestTimer = timerDisposable;
        // 请求女士信息
        io.reactivex.Observable.create(new ObservableOnSubscribe<ChatInviteType>() {
            @Override
            public void subscribe(ObservableEmitter<ChatInviteType> emitter) {
                // Chat-pop invites use the invite privilege query and keep all three limit levels;
                // other invites use the plain detail query and turn everything but NoLimit into
                // AllLimit.
                if (chatPop) {
                    //冒泡信邀请，做冒泡信的用户权限
                    RequestOperator.getInstance().QueryLadyInvitePirvDetail(ladyId, new OnQueryLadyDetailCallback() {
                        @Override
                        public void OnQueryLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                            ChatInviteType type;
                            // requestTimer is the timer started by this same call, set by its
                            // onSubscribe before this request starts. Disposing it lets only this
                            // reply reach the callback.
                            requestTimer.dispose();
                            disposables.remove(requestTimer);

                            if (isSuccess) {
                                // A privilege value outside the three listed sends no onNext, only
                                // onComplete, so the callback hears nothing for this query.
                                if (item.inviteChatPriv == LadyDetail.InviteNewChatType.NoLimit) {
                                    type = ChatInviteType.NoLimit;
                                    emitter.onNext(type);
                                } else if (item.inviteChatPriv == LadyDetail.InviteNewChatType.BubblingLimit) {
                                    type = ChatInviteType.BubblingLimit;
                                    emitter.onNext(type);
                                } else if (item.inviteChatPriv == LadyDetail.InviteNewChatType.AllLimit) {
                                    type = ChatInviteType.AllLimit;
                                    emitter.onNext(type);
                                }
                            } else {
                                // A failed request reports OverTime, so checkInviteLimited retries
                                // it just as it would a timeout.
                                type = ChatInviteType.OverTime;
                                emitter.onNext(type);
                            }
                            emitter.onComplete();
                        }
                    });
                } else {

                    //查询女士详情,做在线邀请信的用户权限
                    RequestOperator.getInstance().QueryLadyDetail(ladyId, new OnQueryLadyDetailCallback() {
                        @Override
                        public void OnQueryLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                            ChatInviteType type;
                            requestTimer.dispose();
                            disposables.remove(requestTimer);

                            if (isSuccess) {
                                //在线邀请信
                                if (item.inviteChatPriv == LadyDetail.InviteNewChatType.NoLimit) {
                                    type = ChatInviteType.NoLimit;
                                } else {
                                    type = ChatInviteType.AllLimit;
                                }
                                emitter.onNext(type);

                            } else {
                                type = ChatInviteType.OverTime;
                                emitter.onNext(type);
                            }
                            emitter.onComplete();

                        }
                    });
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChatInviteType>() {
            @Override
            public void onSubscribe(Disposable d) {
                ladyDetailDisposable = d;
                disposables.add(ladyDetailDisposable);
            }

            @Override
            public void onNext(ChatInviteType value) {
                if (callback != null) {
                    Log.i("InviteDebug", "InviteLimitedRequestHelper checkLadyInviteLimited 请求女士详情:" + value.name());
                    callback.onCheck(ladyId, value);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Clears the shared container once the reply is delivered; the timer was already
                // removed above.
                disposables.clear();
            }
        });
    }


    /**
     * Example: the first query times out with OverTime, so the wrapper calls queryLadyInviteLimit
     * again and passes onCheckResult itself. A second OverTime therefore goes to the caller
     * instead of looping, while NoLimit, BubblingLimit or AllLimit pass through at once.
     */
    public void checkInviteLimited(String ladyID, boolean chatpop, OnCheckResult onCheckResult) {
        queryLadyInviteLimit(ladyID, chatpop, new OnCheckResult() {
            @Override
            public void onCheck(String ladyID, ChatInviteType type) {
                if (type == ChatInviteType.OverTime) {
                    queryLadyInviteLimit(ladyID, chatpop, onCheckResult);
                } else {
                    onCheckResult.onCheck(ladyID, type);
                }
            }
        });
    }

}
