/*
 * Tracks whether multi-site access is enabled on this install and lets the user activate all
 * sites. The flag starts from the enabledMultiSite resource and is forced on if preferences record
 * an earlier activation. After a successful activation, markAllSitesActivated sets and persists
 * it, and listeners hear of it only when it actually changed. showActivateAllSiteDialog either
 * says activation is already done or asks first; activateAllSite then shows a loading dialog, runs
 * the authorization request and handles the reply on the main thread. create must be called with a
 * context before getInstance returns anything but null.
 */
package com.quatelin.core.sitemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniAuthorization;

import app.dialog.DialogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SiteAuthManager {

    public interface SiteAuthChangedListener {
        void onSiteAuthChanged(boolean hasAuth);
    }

    /**
     * Holds the activation reply as filled in activateAllSite: message carries the error number
     * and detail the error text.
     */
    public class ActivationResult {
        public boolean  success;
        public String message;
        public String detail;
    }


    private static SiteAuthManager instance;
    private Context context;
    /**
     * Once true it stays true, because its only later writer, updateEnabled, is only ever called
     * with true.
     */
    private boolean enabled = false;
    private List<SiteAuthChangedListener> listeners;

    private SiteAuthManager(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.listeners = new ArrayList<>();
        this.enabled = context.getResources().getBoolean(R.bool.enabledMultiSite);
        // The saved state can only switch the resource default on, never off; for example,
        // resource false plus stored Yes gives true.
        if (readSiteAuthState() == SiteAuthState.Yes) {
            this.enabled = true;
        }
    }

    private SiteAuthState readSiteAuthState() {
        GuidePreferences preferences = new GuidePreferences(this.context);
        int value = preferences.getSiteActivated();
        // Stored values outside the enum's range read as ordinal 0 (Never), so an unknown value
        // counts as not activated.
        if (value < 0 || value >= SiteAuthState.values().length) {
            value = 0;
        }
        return SiteAuthState.values()[value];
    }

    private void saveSiteAuthState(SiteAuthState state) {
        GuidePreferences preferences = new GuidePreferences(this.context);
        // Saved as an ordinal, so reordering SiteAuthState would change the meaning of values
        // already stored.
        preferences.setSiteActivated(state.ordinal());
    }

    private void notifyListeners(boolean hasAuth) {
        if (listeners != null && listeners.size() > 0) {
            for (SiteAuthChangedListener listener : listeners) {
                listener.onSiteAuthChanged(hasAuth);
            }
        }
    }

    public static synchronized SiteAuthManager getInstance() {
        return instance;
    }

    public static SiteAuthManager create(Context context) {
        // Only the first call builds the instance; later calls return it and ignore their context.
        if (instance == null) {
            instance = new SiteAuthManager(context);
        }
        return instance;
    }

    private void updateEnabled(boolean newEnabled) {
        // Listeners are notified only on a real change, but true is written to preferences every
        // time, so later launches start enabled even if the resource says otherwise.
        if (this.enabled != newEnabled) {
            this.enabled = newEnabled;
            notifyListeners(newEnabled);
        }
        if (newEnabled) {
            saveSiteAuthState(SiteAuthState.Yes);
        }
    }

    public void addListener(SiteAuthChangedListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        this.listeners.add(listener);
    }

    private void activateAllSite(final Activity activity) {
        // 显示加载框并请求激活所有网站
        final Dialog loading = DialogHelper.createMdLoading(activity, activity.getString(R.string.common_loading_tips), true, false, false, true).show();

        Consumer<ActivationResult> onResult = new Consumer<ActivationResult>() {
            @Override
            public void accept(ActivationResult result) throws Exception {
                // The loading dialog is dismissed before either outcome is handled, so it closes
                // on failure as well as success.
                DialogHelper.dismissDialog(loading);
                if (result.success) {
                    // 标记已激活
                    markAllSitesActivated();
                    // 激活成功
                    // 跳转至主页
                    HomeActivity.launch(activity);
                } else {
                    ToastUtil.showToast(activity, R.string.activate_all_site_failed);
                }
            }
        };
        // With no subscribeOn, the request starts on the calling thread; observeOn moves the
        // single emitted result to the main thread before onResult touches dialogs, toasts and
        // activities.
        Observable.create(new ObservableOnSubscribe<ActivationResult>() {
            @Override
            public void subscribe(ObservableEmitter<ActivationResult> emitter) {
                RequestJniAuthorization.ActivationAllSite(new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean success, String errno, String errMsg) {
                        ActivationResult result = new ActivationResult();
                        result.detail = errMsg;
                        result.message = errno;
                        result.success = success;
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(onResult);
    }

    public void showActivateAllSiteDialog(final Activity activity) {
        // 如果已经启用，提示已激活
        if (!enabled) {
            // Activation only starts from the positive button; declining closes the dialog and
            // leaves the state unchanged.
            DialogHelper.createAlertWithButtons(activity, "", activity.getString(R.string.comfirm_activate_all_site), activity.getString(R.string.common_btn_later), activity.getString(R.string.common_btn_ok)
                    , 0, R.color.text_color_dark, false, false, new com.dou361.dialogui.listener.DialogUIListener() {
                        @Override
                        public void onPositive() {
                            // 是的
                            activateAllSite(activity);
                        }

                        @Override
                        public void onNegative() {
                            // 暂不
                        }
                    }).show();
        } else {
            DialogHelper.createSimpleAlert(activity, "", activity.getString(R.string.activated_all_site), activity.getString(R.string.common_btn_ok), false, false, null).show();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void removeListener(SiteAuthChangedListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void markAllSitesActivated() {
        updateEnabled(true);
    }

    /**
     * Order matters: preferences store these ordinals, with Never as 0 and Yes as 1.
     */
    private enum SiteAuthState {
        Never,
        Yes
    }

}
