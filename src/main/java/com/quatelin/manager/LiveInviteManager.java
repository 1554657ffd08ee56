/*
 * Polls the server for recommended anchors while a user is logged in and publishes each new one as
 * an InviteEvent through InviteEventNotifier. A successful login with live pop enabled starts a
 * repeating fetch timer and a cleanup timer. Each fetch tick cancels the previous fetch and sends
 * one recommendation request chosen by requestStep; results are marked with a message id and type
 * and delivered on the main thread to onInviteReceived. Logout or removeAllListeners disposes the
 * subscriptions held in disposables and resets the step.
 */
package com.quatelin.manager;

import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.livechat.LiveChatTextHelper;
import com.quatelin.manager.module.InviteEventNotifier;
import com.quatelin.manager.model.inviteBubble.BubbleMessageType;
import com.quatelin.request.OnGetRecommendAnchorCallback;
import com.quatelin.request.RequestJniBubbling;
import com.quatelin.request.item.BubblingRecommendAnchorItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import invite.InviteEvent;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 处理直播间消息推送管理
 */
public class LiveInviteManager extends InviteEventNotifier implements LoginManager.OnLoginManagerCallback {

    private static LiveInviteManager instance = null;

    private Disposable inviteTimer;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Fetch period in seconds; the AsiaMe site type uses asiaMeIntervalSec instead, 120 seconds.
     */
    private final int defaultIntervalSec = 45;
    private final int asiaMeIntervalSec = 60 * 2;
    private final int defaultDelayMs = 1000 * 20;
    private final int initialStep = 1;

    private Disposable recommendDisposable;
    private Disposable cleanupDisposable;

    private int requestStep = 0;

    /**
     * Six minutes, 360000 ms, after which the cleanup timer may drop an invite.
     */
    private final int inviteExpireMs = 1000 * 60 * 6;

    /**
     * Seeded with defaultDelayMs, so the first invite gets msgId 20000, the next 20001, and so on;
     * getAndIncrement keeps ids unique across the request callbacks.
     */
    private AtomicInteger msgIdCounter = new AtomicInteger(defaultDelayMs);
    /**
     * Pending invites, used to refuse a second invite from an anchor already present until cleanup
     * removes the first.
     */
    private List<InviteEvent> inviteList = new ArrayList<>();

    /**
     * Returns the current instance without creating one, so it is null before the first
     * getInstance.
     */
    public static synchronized LiveInviteManager peekInstance(){
        return instance;
    }

    public static LiveInviteManager getInstance() {
        if (instance == null) {
            instance = new LiveInviteManager();
        }
        return instance;
    }

    /**
     * Registering here means the manager receives OnLogin and OnLogout from its first creation.
     */
    private LiveInviteManager() {
        LoginManager.getInstance().addListener(this);
    }

    private void onInviteReceived(BubblingRecommendAnchorItem info) {
        Log.i("Jagger", "LiveInviteManager onGetInvite 取得一个直播邀请:" + info.nickName);
        InviteEvent invite = new InviteEvent();
        invite.anchorItem = info;
        invite.isFree = info.free == true? true: false;

        // Deduplicated by anchorId, so a recommended anchor already listed is neither added nor
        // dispatched again.
        if(!containsAnchor(invite)) {
            inviteList.add(invite);
            dispatchNewInvite(invite);
        }
    }

    private void stopInviteTimer() {
        if (null != inviteTimer && !inviteTimer.isDisposed()) {
            inviteTimer.dispose();
        }
    }

    private void startInviteTimer() {
        // A timer that is still live is left running, so repeated logins do not stack fetch
        // timers.
        if (inviteTimer != null && !inviteTimer.isDisposed()) {
            return;
        }
        // interval emits its first tick only after one full period, so the first fetch comes 45 or
        // 120 seconds after login. Backpressure keeps only the latest tick if the consumer thread
        // falls behind.
        inviteTimer = Flowable.interval(WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe?asiaMeIntervalSec: defaultIntervalSec, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.i("mmmmmm","LiveInviteManager doStartGetInvite aLong:" + aLong);
                        startFetchInvites();
                    }
                });
        disposables.add(inviteTimer);
    }

    private void startFetchInvites() {
        // Removing from a CompositeDisposable also disposes the subscription, so a late reply to
        // the previous tick's request is no longer delivered.
        if (null != recommendDisposable) {
            disposables.remove(recommendDisposable);
        }
        recommendDisposable = Observable.create(new ObservableOnSubscribe<BubblingRecommendAnchorItem>() {
            @Override
            public void subscribe(final ObservableEmitter<BubblingRecommendAnchorItem> emitter) throws Exception {
                // Reset happens before the switch, so the step cycles 0, 1, 0, 1: ticks alternate
                // between one-on-one and live chat requests.
                if (requestStep > 1) {
                    requestStep = 0;
                }
                String loginUserId = LoginManager.getInstance().getLoginItem().userId;
                // 把女士网站 ，无用户不需要调用
                int siteId = WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteId();
                // Returning here skips the increment too, so with no logged-in user the step does
                // not advance.
                if (TextUtils.isEmpty(loginUserId)) {
                    return;
                }
                switch (requestStep) {
                    case 4:
                        RequestJniBubbling.GetRecommendAnchorHangOut(loginUserId, siteId, new OnGetRecommendAnchorCallback() {
                            @Override
                            public void OnGetRecommendAnchor(boolean success, int errCode, String errMsg, BubblingRecommendAnchorItem anchorItem) {
                                Log.i("Jagger","LiveInviteManager doRequestInvite GetRecommendAnchorHangOut:" + success + ",anchorItem:" + anchorItem);
                                if (success && anchorItem != null) {
                                    //自增
                                    anchorItem.msgId = msgIdCounter.getAndIncrement();
                                    // Each request path tags the item with its own message type so
                                    // the bubble can tell the source apart.
                                    anchorItem.bubbleMessageType = BubbleMessageType.CLHangout;
                                    emitter.onNext(anchorItem);
                                }
                            }
                        });
                        break;
                    case 3:
                    case 1:
                        RequestJniBubbling.GetRecommendAnchorLiveChat(loginUserId, siteId, new OnGetRecommendAnchorCallback() {
                            @Override
                            public void OnGetRecommendAnchor(boolean success, int errCode, String errMsg, BubblingRecommendAnchorItem anchorItem) {
                                Log.i("Jagger","LiveInviteManager doRequestInvite GetRecommendAnchorLiveChat:" + success + ",anchorItem:" + anchorItem);
                                if (success && anchorItem != null) {
                                    //自增
                                    anchorItem.msgId = msgIdCounter.getAndIncrement();
                                    // Only non-empty text that LiveChatTextHelper reports as
                                    // needing conversion is rewritten; other text is left as
                                    // received.
                                    if(!TextUtils.isEmpty(anchorItem.recommendMsg) && LiveChatTextHelper.needsConvert(anchorItem.recommendMsg)){
                                        anchorItem.recommendMsg = LiveChatTextHelper.convert(anchorItem.recommendMsg);
                                    }
                                    anchorItem.bubbleMessageType = BubbleMessageType.CLLiveChat;
                                    emitter.onNext(anchorItem);
                                }
                            }
                        });
                        break;
                    case 2:
                    case 0:
                        RequestJniBubbling.GetRecommendAnchorOneOnOne(loginUserId, siteId, new OnGetRecommendAnchorCallback() {
                            @Override
                            public void OnGetRecommendAnchor(boolean success, int errCode, String errMsg, BubblingRecommendAnchorItem anchorItem) {
                                Log.i("Jagger","LiveInviteManager doRequestInvite GetRecommendAnchorOneOnOne:" + success + ",anchorItem:" + anchorItem);
                                if (success && anchorItem != null) {
                                    //自增
                                    anchorItem.msgId = msgIdCounter.getAndIncrement();
                                    anchorItem.bubbleMessageType = BubbleMessageType.CLOneOnOne;
                                    emitter.onNext(anchorItem);
                                }
                            }
                        });
                        break;
                }
                // 每次执行不同的请求step++，到limit后重新来过
                requestStep++;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BubblingRecommendAnchorItem>() {
                    // Runs on the main thread, so inviteList is touched here and in the cleanup
                    // timer on the same thread.
                    @Override
                    public void accept(BubblingRecommendAnchorItem anchorItem) throws Exception {
                        onInviteReceived(anchorItem);
                    }
                });
        // Kept in the composite so that logout and removeAllListeners cancel a fetch still in
        // flight.
        disposables.add(recommendDisposable);
    }

    private void startCleanupTimer() {
        if (null != cleanupDisposable && !cleanupDisposable.isDisposed()) {
            return;
        }
        // Checks once a minute, so an invite past six minutes can remain up to a further minute or
        // more before removal.
        cleanupDisposable = Flowable.interval(1, TimeUnit.MINUTES)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 每次最多移除一个已过期的邀请
                        for (InviteEvent inviteEvent : inviteList) {
                            // Only one expired invite goes per tick, and leaving the loop right
                            // after removing it avoids continuing to iterate a list that was just
                            // changed.
                            if (System.currentTimeMillis() - inviteEvent.createTime > inviteExpireMs) {
                                inviteList.remove(inviteEvent);
                                Log.i("Jagger","LiveInviteManager doCountDownCleanNotRepeatableInvite 此Live邀请已超过6分钟:" + inviteEvent.anchorItem.msgId);
                                break;
                            }
                        }
                    }
                });
        disposables.add(cleanupDisposable);
    }

    private boolean containsAnchor(InviteEvent invite){
        boolean isContain = false;
        for(InviteEvent inviteEvent : inviteList){
            // Compares anchorId with equals, so an invite whose anchorItem or anchorId is null
            // would fail here.
            if(inviteEvent.anchorItem.anchorId.equals(invite.anchorItem.anchorId)){
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    public void OnLogin(boolean success, String errno, String errmsg, LoginItem loginItem, LoginErrorItem errorItem) {
        // Timers start only when login succeeded, site authorization is enabled and the login item
        // allows live pop.
        if (success && loginItem != null && (SiteAuthManager.getInstance().isEnabled() && loginItem.livePop)) {
            startInviteTimer();
            startCleanupTimer();
        }
    }

    @Override
    public void OnLogout(boolean isOffline) {
        stopInviteTimer();
        requestStep = 0;
        // clear disposes every subscription it holds, cleanup timer included, yet the composite
        // stays usable so the next login can add new timers.
        disposables.clear();
        // Dropping pending invites means the same anchors can be dispatched again after the next
        // login.
        inviteList.clear();
    }

    @Override
    protected void dispatchNewInvite(InviteEvent invite) {
        super.dispatchNewInvite(invite);
    }

    @Override
    public void removeAllListeners() {
        super.removeAllListeners();
        requestStep = 0;
        disposables.clear();
        // Unregistering means later logins no longer restart the timers for this instance.
        LoginManager.getInstance().removeListener(this);
    }
}
