/*
 * Polls the invite coordinator every eight seconds, passes stranger invites to registered
 * listeners and records each one in a pending list. On the AsiaMe site, each invite first goes
 * through AMELadyInviteFetcher, which can skip senders and pull further invites from the queue.
 * Once ten invites are pending, the fetcher pauses: only invites from ladies whose cached
 * orderValue is at least seven still get through. After two paused polls, the pending list is
 * cleared and polling resumes normally. startGetInvite and stopGetInvite bracket the polling, and
 * destroy also drops all listeners.
 */
package com.quatelin.manager.module.impls;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livechat.InviteCoordinator;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LadyInfoCache;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StrangerInviteFetcher {

    private static StrangerInviteFetcher instance = null;

    /**
     * Flowable.interval uses this as both the initial delay and the period, so the first poll
     * happens eight seconds after start.
     */
    private final int pollInterval = 8;         //从消息队列获取陌生人邀请间隔时间

    //业务
    private InviteCoordinator messageQueue;   //在线消息队列
    private LadyInfoCache talkUserManager;  //用户缓存

    //接口级别回调
    private List<onStrangerInviteEventListener> listeners;
    /**
     * Only its size is read, to trigger the pause at ten; resetState empties it.
     */
    private List<LCMessageItem> pendingInvites;       //pending邀请信息，积压在这里，备用

    //Rxjava
    private Disposable pollDisposable;           //轮询对象
    private Disposable ameDisposable;        //显示下一位

    private final int queueCapacity = 20;    //队列容量

    private final int highScoreThreshold = 7;   //高分女士阈值

    private boolean paused = false;     //是否暂停取邀请


    /**
     * Number of paused polls before resetState resumes normal polling, counted whether or not the
     * invite passed.
     */
    private int skipLimit = 2;          //跳过条数

    private int skippedCount = 0;           //已经跳过的次数

    //亚美逻辑
    private AMELadyInviteFetcher ameFetcher;

    /**
     * 单例
     * @return
     */
    public static synchronized StrangerInviteFetcher peekInstance(){
        return instance;
    }

    /**
     * Creates the shared instance on the first call only; later calls return it and ignore their
     * arguments. peekInstance returns null until this has run.
     */
    public static StrangerInviteFetcher getInstance(InviteCoordinator messageQueue,
                                                    LadyInfoCache talkUserManager){
        if(instance == null){
            instance = new StrangerInviteFetcher(messageQueue, talkUserManager);
        }
        return instance;
    }

    public StrangerInviteFetcher(InviteCoordinator messageQueue,
                                 LadyInfoCache talkUserManager ){
        this.messageQueue = messageQueue;
        this.talkUserManager = talkUserManager;
        this.listeners = new ArrayList<>();
        this.pendingInvites = new ArrayList<>();
    }

    /**
     * 通知监听并积压消息
     * @param message
     */
    private void notifyListeners(LCMessageItem message){
        if(message == null){
            return;
        }

        //遍历接口回调通知
        for(onStrangerInviteEventListener listener:listeners){
            listener.onRecStrangerInvite(message);
        }

        //消息积压
        pendingInvites.add(message);
    }

    /**
     * 释放亚美
     */
    private void releaseAmeFetcher(){
        if (ameFetcher != null){
            ameFetcher.release();
            if (ameDisposable != null && !ameDisposable.isDisposed()){
                ameDisposable.dispose();
            }
        }
    }

    /**
     * 销毁，停止轮询，清空监听
     */
    public void destroy(){
        stopGetInvite();
        listeners.clear();
    }

    /**
     * 添加监听
     * @param listener
     */
    public void addListener(onStrangerInviteEventListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * 开始在线邀请信定时获取邀请
     */
    public void startGetInvite(){
         if(pollDisposable != null && !pollDisposable.isDisposed()){ //已在轮询中,不重复操作
             return;
         }

         // onBackpressureLatest keeps only the newest tick if handling falls behind. observeOn
         // moves handling to a new background thread, so listeners called directly from here run
         // off the main thread.
         pollDisposable = Flowable.interval(pollInterval, TimeUnit.SECONDS)
                 .onBackpressureLatest()
                 .observeOn(Schedulers.newThread())
                 .subscribe(new Consumer<Long>() {
                     @Override
                     public void accept(@NonNull Long aLong) throws Exception {
                         //取下条邀请
                         LCMessageItem messageItem = messageQueue.getNextInvite();
                         if(messageItem == null){  //获取不到信息，不需要处理
                             return;
                         }
                         // Checked after taking the invite, so an invite fetched while paused is
                         // not delivered unless its lady is cached with a high score.
                         pauseIfQueueFull();     //先看看此时，需不需要暂停
                         if (paused){
                             Log.i("InviteDebug", "StrangerInviteFetcher startGetInvite:暂停取邀请");
                             //高分女士队列
                             LiveChatTalkUserListItem ladyItem = talkUserManager.getLadyInfo(messageItem.fromId);
                             if (ladyItem != null && ladyItem.orderValue >= highScoreThreshold){
                                 Log.i("InviteDebug", "StrangerInviteFetcher startGetInvite 暂停取邀请--高分女士:" + ladyItem.userName);
                                 if (!tryAmeFetch(messageItem)){
                                     notifyListeners(messageItem);      //回调通知
                                 }
                             }

                             //暂停状态下，需要计数是否需要重置状态
                             skippedCount++;
                             // Example: with ten pending, the first poll pauses and counts 1. The
                             // second poll counts 2, reaching skipLimit, so the pending list
                             // empties and the next poll runs unpaused.
                             if (skippedCount >= skipLimit){
                                 resetState();
                             }

                         }else {
                             if (!tryAmeFetch(messageItem)){
                                 notifyListeners(messageItem);      //回调通知
                             }
                         }
                     }
                 });
    }

    private void pauseIfQueueFull() {
        if (pendingInvites.size() >= 10){
            pause();
        }
    }

    private void resetState() {
        skippedCount = 0;
        pendingInvites.clear();
        paused = false;
    }

    private void pause() {
        paused = true;
    }

    /**
     * Returns true when the AsiaMe path has taken over the invite; it then reaches listeners
     * asynchronously on the main thread. False leaves delivery to the caller. An earlier AsiaMe
     * lookup still in flight is released first.
     */
    private boolean tryAmeFetch(LCMessageItem messageItem) {
        boolean result = false;
        if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe){
            if (ameFetcher == null){
                ameFetcher = new AMELadyInviteFetcher();
            }else {
                //需要停掉之前的下个显示位的请求
                releaseAmeFetcher();
            }
            fetchAmeInvite(messageItem);
            result = true;
        }
        return result;
    }

    private void fetchAmeInvite(final LCMessageItem messageItem) {
        if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe){
            ameFetcher.fetchNextInvite(messageItem, new Observer<LCMessageItem>() {
                @Override
                public void onSubscribe(Disposable d) {
                    ameDisposable = d;
                }

                @Override
                public void onNext(LCMessageItem item) {
                    notifyListeners(item);      //回调通知
                    ameDisposable.dispose();
                }

                @Override
                public void onError(Throwable e) {
                   // Only NEXT is handled: the next invite is pulled straight from the queue,
                   // outside the polling schedule, and checked the same way. Because the China run
                   // counter is already at seven or more, this repeats until a non-China sender
                   // appears or the queue is empty. Other errors are ignored.
                   if (e == AMELadyInviteFetcher.AMEInviteThrowable.NEXT){
                       LCMessageItem nextMessage = messageQueue.getNextInvite();
                       if (nextMessage == null){
                           ameDisposable.dispose();
                           return;
                       }
                       fetchAmeInvite(nextMessage);
                   }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 停止在线邀请信定时获取邀请
     */
    public void stopGetInvite(){
        // Resetting here means the next start begins unpaused, with an empty pending list and a
        // skip count of zero.
        resetState();
        releaseAmeFetcher();
        if(pollDisposable != null && !pollDisposable.isDisposed()){
            pollDisposable.dispose();
        }
    }

    public interface onStrangerInviteEventListener{
        void onRecStrangerInvite(LCMessageItem messageItem);
    }
}
