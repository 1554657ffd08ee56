/*
 * Checks with the live domain server whether a newer app version exists, and shows an upgrade
 * dialog. One shared instance keeps the application context and caches the first successful check,
 * so later checkVersion calls answer from the cache without a request. Call setListener before
 * checkVersion, because the listener is bound when the check subscribes. Results arrive on the
 * Android main thread. dispose cancels the latest check, and showUpgradeDialog reads the cached
 * item for its text.
 */
package com.quatelin.livemodule.liveshow.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.OnOtherVersionCheckCallback;
import com.quatelin.livemodule.httprequest.item.LSOtherVersionCheckItem;
import com.quatelin.livemodule.utils.SystemUtils;

import app.dialog.DialogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AppUpgradeManager {

    /**
     * Carries one check outcome to the listener; a result served from the cache has errorCode 0
     * and an empty message.
     */
    public class UpgradeResult {
        public String message;
        public boolean success;
        public int errorCode;
        public LSOtherVersionCheckItem versionItem;
    }

    private Context context;
    private LSOtherVersionCheckItem versionItem;
    private static AppUpgradeManager instance;
    private Consumer<UpgradeResult> listener;
    private Disposable disposable;

    private AppUpgradeManager(Context c) {
        // Storing only the application context lets the singleton outlive the Activity that was
        // passed in.
        context = c.getApplicationContext();
    }

    /**
     * Never creates the instance, so it returns null until getInstance has run once.
     */
    public static synchronized AppUpgradeManager peekInstance(){
        return instance;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the context argument is used
     * only on that first call.
     */
    public static synchronized AppUpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpgradeManager(context);
        }

        return instance;
    }

    /**
     * Only the subscription from the most recent checkVersion can be cancelled, since each call
     * overwrites the stored Disposable.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void checkVersion(){
        // The listener is read when subscribing, so calling setListener later does not redirect a
        // check already started.
        disposable = Observable.create(new ObservableOnSubscribe<UpgradeResult>() {
            @Override
            public void subscribe(final ObservableEmitter<UpgradeResult> emitter) {
                if (versionItem == null){
                    // On a cache miss the installed version code is sent to the server, and the
                    // callback emits one result whatever the outcome.
                    LiveDomainRequestOperator.getInstance().VersionCheck(
                            SystemUtils.getVersionCode(context),
                            new OnOtherVersionCheckCallback() {
                                @Override
                                public void onOtherVersionCheck(final boolean isSuccess, int errCode, String errMsg, LSOtherVersionCheckItem item) {
                                    UpgradeResult result = new UpgradeResult();
                                    result.message = errMsg;
                                    result.errorCode = errCode;
                                    result.success = isSuccess;
                                    result.versionItem = item;
                                    emitter.onNext(result);

                                    // 缓存版本检测结果
                                    if(isSuccess){
                                        // A failed check is still emitted but not cached, so the
                                        // next checkVersion asks the server again.
                                        versionItem = item;
                                    }
                                }
                            });
                } else {
                    // Cached path: emits a success straight away during subscribe, without any
                    // network call.
                    UpgradeResult result = new UpgradeResult();
                    result.message = "";
                    result.errorCode = 0;
                    result.success = true;
                    result.versionItem = versionItem;
                    emitter.onNext(result);
                }
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(listener);
    }

    /**
     * Stays null until a check succeeds.
     */
    public LSOtherVersionCheckItem getVersionItem() {
        return versionItem;
    }

    /**
     * Returns this so a caller can chain setListener(...).checkVersion().
     */
    public AppUpgradeManager setListener(Consumer<UpgradeResult> consumer){
        listener = consumer;
        return this;
    }

    /**
     * 系统更新dialog
     */
    public void showUpgradeDialog(Activity activity, com.dou361.dialogui.listener.DialogUIListener listener) {
        // Relies on a successful check having cached versionItem. An empty server description
        // falls back to the default upgrade message.
        DialogHelper.createAlertFull(
                activity,
                activity.getString(R.string.live_upgrade_title),
                TextUtils.isEmpty(versionItem.verDesc) ? activity.getString(R.string.live_upgrade_msg) : versionItem.verDesc,
                "",
                "",
                activity.getString(R.string.common_btn_cancel),
                activity.getString(R.string.live_upgrade_btn),
                R.color.live_dialog_default_btn_txt,
                R.color.live_dialog_high_light_btn_txt,
                false,
                false,
                false,
                listener)
                .show();
    }
}
