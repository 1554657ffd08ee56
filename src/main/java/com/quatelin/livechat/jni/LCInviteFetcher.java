/*
 * Runs a periodic filter over queued chat invites. An RxJava timer ticks every 8 seconds and, when
 * the status is Noraml, asks InviteCoordinator for the next invite; each invite is then passed to
 * the listener or dropped. On the AsiaMe site, once 7 invites from ladies not in China have been
 * passed in a row, only ladies whose country is China can pass. Once 10 invites have been passed
 * outside a pause, the next check opens a 20-second pause, and during it only ladies with
 * orderValue of at least 7 pass. When a rule needs lady info that is neither on the invite nor in
 * LadyInfoCache, the fetcher requests it from LiveChatClient and parks the invite in mWaitMessage.
 * It keeps the status off Noraml so that ticks are skipped, and resumes on mHandler once
 * OnGetUserInfo reports that user.
 */
package com.quatelin.livechat.jni;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.InviteCoordinator;
import com.quatelin.livechat.LadyInfoCache;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class LCInviteFetcher {
    private final String TAG = LCInviteFetcher.class.getName();

    /*
     * 定时器，拉取未发送消息间隔时间
     */
    private final int INVITE_TIME_INTERVAL = 8;

    /**
     * Only Noraml lets a timer tick start a fetch. WaitForAME and Pause stay set only while user
     * info is awaited, and the handler uses the one set at request time to choose how to resume.
     */
    private enum InviteFetchProcessStatus {
        Noraml,//正常状态
        WaitForAME,//等待亚米规则验证
        Pause,//pause拉取中
    }

    /*
     * 邀请拉取，pause持续时间
     */
    private final int HOLD_TIME_INTERVAL = 20 * 1000;

    /*
     * 高价值女士等级
     */
    private final int HIGHT_SCORC_LADY = 7;

    /*
     * 触发pause的邀请计数上限
     */
    private final int PAUSE_POP_LIMIT_COUNT = 10;

    /*
     * 亚米规则等待女士上限
     */
    private final int AME_WAIT_LIMIT_COUNT = 8;

    /**
     * Receives each invite that passes; when null, passed invites still update the counters but go
     * nowhere.
     */
    private OnLCInviteFetcherEventListener mListener;
    /**
     * The live timer subscription; while it is not disposed, startGetInvite does nothing.
     */
    private Disposable mDisposable;

    private InviteCoordinator mInviteMgr;
    private LadyInfoCache mUserInfoManager;

    /*
     * 亚米规则等待女士邀请计数
     */
    private int mAMEConditionCount = 0;

    /*
     * 触发pause的邀请计数
     */
    private int mPauseConditionCount = 0;

    /*
     * pause开始时间
     */
    private long mPauseStartTime = 0;

    /*
     * 等待用户信息返回的邀请消息
     */
    private LCMessageItem mWaitMessage;

    private InviteFetchProcessStatus mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;

    public LCInviteFetcher(InviteCoordinator mInviteMgr, LadyInfoCache mUserInfoManager){
        this.mInviteMgr = mInviteMgr;
        this.mUserInfoManager = mUserInfoManager;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * fetcher, so resumed checks run later on that thread, not on the thread that reported the
     * user info.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String userId = (String)msg.obj;
            Log.i(TAG, "LCInviteFetcher handleMessage userId: " + userId
                    + " mWaitMessage: " + mWaitMessage
                    +" mInviteFetchProcessStatus: " + mInviteFetchProcessStatus.name());
            // Replies for any other user, or arriving when nothing is parked (for example after
            // stop), are ignored.
            if(mWaitMessage!=null && mWaitMessage.fromId.equals(userId)){
                if(mInviteFetchProcessStatus==InviteFetchProcessStatus.WaitForAME){
                    //走了亚米那条线
                    localCheckAMECondition(mWaitMessage);
                }else{
                    //pausing情况
                    if(mInviteFetchProcessStatus==InviteFetchProcessStatus.Pause){
                        //位于pausing状态
                        if(isLadyHighValue(mWaitMessage)){
                            //将这条消息发送出去
                            onGetInviteMessageResutl(true, mWaitMessage);
                        }else{
                            // A low-value lady during a pause is not passed; in AME mode this
                            // false result fetches the next invite at once.
                            onGetInviteMessageResutl(false, null);
                        }
                    }
                }
                // Cleared after either branch; if the status is neither WaitForAME nor Pause, the
                // parked invite is dropped without a result.
                mWaitMessage = null;
            }
        }
    };

    /**
     * errType is not checked. On a failed lookup the resumed checks fall back to the cache, and if
     * it is still empty the lady counts as neither high value nor China.
     */
    public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LiveChatTalkUserListItem item){
        if(mWaitMessage!=null && mWaitMessage.fromId.equals(userId)){
            Log.i(TAG, "LCInviteFetcher OnGetUserInfo errType: " + errType.name()
                    + " userId: " + userId);
            Message msg = Message.obtain();
            msg.obj = userId;
            mHandler.sendMessage(msg);
        }
    }

    public void setOnLCInviteFetcherEventListener(OnLCInviteFetcherEventListener listener){
        this.mListener = listener;
    }


    /************************************************ private fun ********************************************/

    /**
     * 判断是否需要进行亚米规则检测
     */
    private boolean triggerAmeLadyCheck(){
        // Holds only on the AsiaMe site after at least 7 non-China invites in a row have passed;
        // for example, a count of 6 gives false and the 7th such invite makes the next fetch take
        // the AME path.
        return (WebSiteConfigManager.getInstance().getCurrentWebSiteType()== WebSiteConfigManager.WebSiteType.AsiaMe &&
                mAMEConditionCount >= 7);
    }

    /**
     * 开始拉取未发送邀请
     */
    private void getInviteMessage(){
        Log.i(TAG, "LCInviteFetcher getInviteMessage enter");
        // An empty queue returns the status to Noraml, so the timer keeps fetching.
        LCMessageItem item = mInviteMgr.getNextInvite();
        if(item==null){
            mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;
            return;
        }

        Log.i(TAG, "LCInviteFetcher getInviteMessage enter userId: " + item.fromId + " msgId: " + item.msgId
                + " mAMEConditionCount: " + mAMEConditionCount + " mPauseConditionCount: " + mPauseConditionCount
                + " mPauseStartTime: " + mPauseStartTime
                + " mInviteFetchProcessStatus: " + mInviteFetchProcessStatus.name());

        // The AME path adds the China check in front of the same pause check used on the plain
        // path.
        if((triggerAmeLadyCheck())){
            mInviteFetchProcessStatus = InviteFetchProcessStatus.WaitForAME;
            //亚米邀请接站流程
            checkAmeLadyCondition(item);
        }else {
            //检测Pause条件，决定是否要发送此条消息
            prccessPauseCondition(item);
        }

    }

    //判断当前邀请女士是否超过高价值等级
    private boolean isLadyHighValue(LCMessageItem item){
        // Prefers orderValue from the invite's own user DTO and consults the cache only when that
        // is missing; if neither exists the result is false. An orderValue of 7 counts as high, 6
        // does not.
        boolean isHighValue = false;
        LCUserItem userItem = item.getUserItem();
        if(userItem!=null && userItem.mUserDTO!=null){
            //使用邀请的女士信息
            if(userItem.mUserDTO.orderValue>=HIGHT_SCORC_LADY){
                isHighValue = true;
            }
        }else{
            //使用缓存信息
            LiveChatTalkUserListItem mUserDTO = mUserInfoManager.getLadyInfo(item.fromId);
            if(mUserDTO!=null){
                if(mUserDTO.orderValue >= HIGHT_SCORC_LADY){
                    isHighValue = true;
                }
            }
        }

        Log.i(TAG, "LCInviteFetcher isLadyHighValue userId: " + item.fromId
                + " msgId: " + item.msgId
                + " isHighValue: " + isHighValue);
        return isHighValue;
    }

    //判断当前邀请的女士是否需要拉取用户信息
    private boolean isNeedUpdateUserInfo(LCMessageItem item){
        // True only when neither the invite nor the cache holds the lady's info.
        boolean isNeed = true;
        LCUserItem userItem = item.getUserItem();
        if(userItem!=null&&userItem.mUserDTO!=null){
            //邀请的女士信息携带有完整的用户信息
            isNeed = false;
            Log.i(TAG, "LCInviteFetcher isNeedUpdateUserInfo userId: " + item.fromId
                    + " mUserDTO not null");
        }
        //判断本地是否有相关用户信息
        if(isNeed){
            LiveChatTalkUserListItem localUserItem = mUserInfoManager.getLadyInfo(item.fromId);
            if(localUserItem!=null){
                //缓存有用户基本信息，则走后续流程
                isNeed = false;
                Log.i(TAG, "LCInviteFetcher isNeedUpdateUserInfo userId: " + item.fromId
                        + " local userinfo not null");
            }
        }
        Log.i(TAG, "LCInviteFetcher isNeedUpdateUserInfo userId: " + item.fromId
                + " result: " + isNeed);
        return isNeed;
    }

    //判断当前的女士，是否为cn的女士
    private boolean isUserForAME(LCMessageItem item){
        // The match on "China" is exact and case-sensitive, and info on the invite wins over
        // cached info.
        boolean isCN = false;
        LCUserItem userItem = item.getUserItem();
        if(userItem!=null&&userItem.mUserDTO!=null){
            //邀请的女士信息携带有完整的用户信息
            if(userItem.mUserDTO.country.equals("China")){
                isCN = true;
            }
        }else {
            //判断本地是否有相关用户信息
            LiveChatTalkUserListItem localUserItem = mUserInfoManager.getLadyInfo(item.fromId);
            if(localUserItem!=null){
                //缓存有用户基本信息，则走后续流程
                if(localUserItem.country.equals("China")){
                    isCN = true;
                }
            }
        }

        Log.i(TAG, "LCInviteFetcher isUserForAME userId: " + item.fromId
                + " msgId: " + item.msgId + " result: " + isCN);

        return isCN;
    }

    //检测当前邀请状态
    private boolean isPausing(){
        // Pausing means less than 20000 ms have elapsed since mPauseStartTime; with the initial 0
        // the elapsed time is huge, so there is no pause.
        boolean isPausing = false;
        //判断pause状态
        if((System.currentTimeMillis() - mPauseStartTime) <= HOLD_TIME_INTERVAL){
            isPausing = true;
            Log.i(TAG, "LCInviteFetcher prccessPauseCondition duration pausing");
        }
        //处于PAUSE情况
        if(!isPausing && mPauseConditionCount >= PAUSE_POP_LIMIT_COUNT){
            Log.i(TAG, "LCInviteFetcher prccessPauseCondition trigger launch pause");
            //重新激活pause
            mPauseStartTime =  System.currentTimeMillis();
            mPauseConditionCount = 0;
        }

        Log.i(TAG, "LCInviteFetcher prccessPauseCondition isPausing: " + isPausing);
        return isPausing;
    }

    //检查是否是亚米女士接站流程
    private void checkAmeLadyCondition(LCMessageItem item){
        Log.i(TAG, "LCInviteFetcher checkAmeLadyCondition userId: " + item.fromId + " msgId: " + item.msgId);
        // If info must be fetched, the status stays WaitForAME, so ticks skip until the handler
        // resumes with localCheckAMECondition.
        if(isNeedUpdateUserInfo(item)){
            //需要拉取用户信息
            mWaitMessage = item;
            LiveChatClient.GetUserInfo(item.fromId);
        }
        else{
            //本地检查
            localCheckAMECondition(item);
        }
    }

    //本地检测是否符合亚米规则
    private void localCheckAMECondition(LCMessageItem item){
        // A non-China lady is not passed, and the false result immediately tries the next invite
        // while the AME rule still holds.
        Log.i(TAG, "LCInviteFetcher localCheckAMECondition userId: " + item.fromId + " msgId: " + item.msgId);
        //检查是否为cn女士
        if(isUserForAME(item)){
            //检测Pause条件，决定是否要发送此条消息
            prccessPauseCondition(item);
        }else{
            //非接站邀请，通知Handler layer, 下次继续拉取未处理消息
            onGetInviteMessageResutl(false, null);
        }
    }


    //检测pause机制
    private void prccessPauseCondition(LCMessageItem item){
        Log.i(TAG, "LCInviteFetcher prccessPauseCondition userId: " + item.fromId + " msgId: " + item.msgId);
        // Outside a pause every invite passes. Inside one, Pause is set before any info request so
        // the handler knows to apply the value check.
        if(isPausing()) {
            mInviteFetchProcessStatus = InviteFetchProcessStatus.Pause;
            //满足pause状况
            if (isNeedUpdateUserInfo(item)) {
                //需要拉取用户信息
                mWaitMessage = item;
                LiveChatClient.GetUserInfo(item.fromId);
            } else {
                //判断当前女士是否超过高价值阀值
                if (isLadyHighValue(item)) {
                    //将这条消息发送出去
                    onGetInviteMessageResutl(true, item);
                } else {
                    onGetInviteMessageResutl(false, null);
                }
            }
        }else{
            //不在Pausing状态, 则发送邀请拉取消息
            onGetInviteMessageResutl(true, item);
        }
    }

    //处理邀请结果
    private void onGetInviteMessageResutl(boolean isSuccess, LCMessageItem item){
        Log.i(TAG, "LCInviteFetcher onGetInviteMessageResutl isSuccess: " + isSuccess + " item: " + item);
        // A passed invite returns the status to Noraml and updates the AME streak: a China lady
        // resets it to 0, any other adds 1.
        if(isSuccess){
            //拉取到未发送邀请消息
            mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;
            //清除亚米等待条件
            if(isUserForAME(item)){
                //亚米规则 且 无需等待
                mAMEConditionCount = 0;
            }else{
                //亚米规则 且 需要等待
                mAMEConditionCount++;
            }
            // Only invites passed outside a pause count toward the next pause; this call may
            // itself open the window, as described in isPausing.
            if(!isPausing()){
                mPauseConditionCount++;
            }
            //通知Handler层处理邀请
            if(mListener!=null){
                mListener.onLCInviteFetch(item);
            }
        }else{
            // While the AME rule holds, the next invite is fetched at once on this thread,
            // repeating until one passes, one is parked or the queue runs out. Otherwise Noraml
            // waits for the next tick.
            if(triggerAmeLadyCheck()){
                //继续拉取邀请处理
                mInviteFetchProcessStatus = InviteFetchProcessStatus.WaitForAME;
                getInviteMessage();
            } else {
                mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;
            }
        }
    }


    public interface OnLCInviteFetcherEventListener{
        public void onLCInviteFetch(LCMessageItem item);
    }

    /************************************************ public fun ********************************************/

    /**
     * 开启动态拉取未发送定时器
     */
    public void startGetInvite(){
        Log.i(TAG, "LCInviteFetcher startGetInvite");
        if (null !=mDisposable && !mDisposable.isDisposed()){
            return;
        }
        // interval first emits after 8 seconds, then every 8 seconds. onBackpressureLatest keeps
        // only the newest tick if accept falls behind, and observeOn runs accept on one new thread
        // for this subscription.
        mDisposable = Flowable.interval(INVITE_TIME_INTERVAL,TimeUnit.SECONDS)
                .onBackpressureLatest()
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        Log.i(TAG, "LCInviteFetcher timer mInviteFetchProcessStatus: " + mInviteFetchProcessStatus.name()
                                + ",******aLong*****:" + aLong);
                        if(mInviteFetchProcessStatus==InviteFetchProcessStatus.Noraml){
                            //拉取必要信息，处理邀请
                            getInviteMessage();
                        }
                    }
                });
    }

    /**
     * Resetting the counters, the pause window, the parked invite and the status lets a later
     * startGetInvite start fresh. A user info reply arriving afterwards finds mWaitMessage null
     * and is ignored.
     */
    public void stop(){
        Log.i(TAG, "LCInviteFetcher stop mInviteFetchProcessStatus: " + mInviteFetchProcessStatus.name());
        if (null !=mDisposable && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        mAMEConditionCount = 0;
        mPauseConditionCount = 0;
        mPauseStartTime = 0;
        mWaitMessage = null;
        mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;

    }

}
