/*
 * Holds one shared set of fan privilege flags, seeded on first access from the login state and
 * later replaced by a server fetch or opened up all at once. getInstance lazily builds the single
 * instance under a lock, and the constructor reads LoginManager only once. fetchFansiPriv requests
 * the logged-in user's info, swaps in the returned flags on success and hands a FansiPrivResult to
 * the caller on the Android main thread. getFansiPriv returns the live object, so
 * setAllPrivAllowed's writes reach everyone holding it until a successful fetch replaces it.
 */
package com.quatelin.livemodule.liveshow.authorization;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.LSFansiPrivItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class FansiPrivManager {

    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static FansiPrivManager instance;

    /**
     * Shared with every caller of getFansiPriv; a successful fetch replaces the reference, so
     * earlier holders keep the old object.
     */
    private LSFansiPrivItem fansiPriv;

    /**
     * synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized FansiPrivManager getInstance() {
        if (instance == null) {
            instance = new FansiPrivManager();
        }
        return instance;
    }

    private FansiPrivManager() {
        fansiPriv = new LSFansiPrivItem();
        // Login status is read once here; later logins or logouts do not reseed these flags.
        LoginManager.LoginStatus loginStatus = LoginManager.getInstance().getLoginStatus();
        if(loginStatus == LoginManager.LoginStatus.Logined) {
            LoginItem loginItem = LoginManager.getInstance().getLoginItem();
            // 已登录：部分权限取自用户权限，其余关闭
            fansiPriv.oneOnOnePriv = false;
            fansiPriv.hangoutPriv = loginItem.userPriv.hangoutPriv.isHangoutPriv ? true : false;
            fansiPriv.premiumVideoPriv = false;
            fansiPriv.publicPriv = loginItem.userPriv.isPublicRoomPriv ? true: false;
            fansiPriv.scheduleOneOnOneRecvPriv = false;
            fansiPriv.sendGiftFlowerPriv = loginItem.userPriv.isGiftFlowerPriv? true : false;
            fansiPriv.showGiftPriv = false;
            fansiPriv.callPriv = false;
        }else{
            // Any status other than Logined turns every flag on.
            fansiPriv.oneOnOnePriv = true;
            fansiPriv.hangoutPriv = true;
            fansiPriv.premiumVideoPriv = true;
            fansiPriv.publicPriv = true;
            fansiPriv.scheduleOneOnOneRecvPriv = true;
            fansiPriv.sendGiftFlowerPriv = true;
            fansiPriv.showGiftPriv = true;
            fansiPriv.callPriv = true;
        }
    }

    /**
     * Returns the shared object itself, so callers see later in-place changes such as
     * setAllPrivAllowed.
     */
    public LSFansiPrivItem getFansiPriv() {
        return fansiPriv;
    }

    // 根据用户id获取其userInfo并更新fansiPriv
    public void fetchFansiPriv(Consumer<FansiPrivResult> consumer) {
        // With no login item nothing is requested and the consumer is never called.
        final LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if (loginItem != null) {
            // The emitter sends one result and then completes, so the consumer runs at most once
            // per fetch; observeOn below moves that delivery to the main thread whatever thread
            // the callback fires on.
            Observable.create(new ObservableOnSubscribe<FansiPrivResult>() {
                @Override
                public void subscribe(final ObservableEmitter<FansiPrivResult> emitter) throws Exception {
                    OnGetUserInfoCallback callback = new OnGetUserInfoCallback() {
                        @Override
                        public void onGetUserInfo(boolean success, int errCode, String errMsg, UserInfoItem userInfo) {
                            // FansiPrivResult is an inner class, so it is built through the
                            // enclosing instance.
                            FansiPrivResult result = FansiPrivManager.this.new FansiPrivResult();
                            result.success = success;
                            // The result carries the returned flags whatever success is; only the
                            // shared field below is gated on success.
                            result.fansiPriv = userInfo.fansiInfo.fansiPriv;
                            if (success) {
                                // 更新fansiPriv
                                fansiPriv = userInfo.fansiInfo.fansiPriv;
                            }
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    };
                    // The request uses the userId captured from the login item when fetchFansiPriv
                    // was called.
                    LiveRequestOperator.getInstance().GetUserInfo(loginItem.userId, callback);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
        }
    }

    /**
     * Value handed to fetchFansiPriv's consumer: the success flag plus the flags from the
     * response.
     */
    public class FansiPrivResult {
        public boolean success;
        public LSFansiPrivItem fansiPriv;
    }

    /**
     * Turns all eight flags on in the current object, the same state as the logged-out seed; a
     * later successful fetch replaces the object.
     */
    public void setAllPrivAllowed() {
        fansiPriv.oneOnOnePriv = true;
        fansiPriv.hangoutPriv = true;
        fansiPriv.premiumVideoPriv = true;
        fansiPriv.publicPriv = true;
        fansiPriv.scheduleOneOnOneRecvPriv = true;
        fansiPriv.sendGiftFlowerPriv = true;
        fansiPriv.showGiftPriv = true;
        fansiPriv.callPriv = true;
    }
}
