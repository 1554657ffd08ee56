/*
 * Queues and shows, one at a time, the home screen's pop-ups: a web notice, a ticket reminder, a
 * call-service guide, a vouchers tip, an overview advert and a crash-report question; a
 * forced-update prompt is shown directly, outside the queue. Two callback chains feed it:
 * setLoginItemAndStart checks ticket, guide, vouchers, overview advert and crash logs in that
 * order, and startPopSequence checks forced update, notice and app promotion, a step passing
 * control on by calling getTheNext on its listener. Steps that find something call putDialog,
 * which stores the type's ordinal in pendingDialogs. showNextDialog takes the head only while the
 * canShowDialog lock is open and the activity is visible, closes the lock and shows the entry on
 * the main thread. A dismiss listener or the guide's removal callback reopens the lock;
 * continuePop or a later putDialog shows what remains, and release clears the queue and closes the
 * open dialog.
 */
package com.quatelin.dating.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdOverviewManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.callServices.CallListMainActivity;
import com.quatelin.dating.contactus.TicketDetailListActivity;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.manager.ConfigManager;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.manager.VersionChecker;
import com.quatelin.request.OnAppPromotionAdvertCallback;
import com.quatelin.request.OnGetToBeUsedTipsCallback;
import com.quatelin.request.OnPopNoticeAdvertCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.CookiesItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.tool.CrashPerfence;
import com.quatelin.view.ForceUpdateDialog;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.NormalWebviewDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 自动弹框业务流程控制面板
 */

public class PopDialogManager {
    private final String logTag = "PopDialogManager";

    /**
     * Each constant's ordinal is what pendingDialogs stores, and showNextDialog maps it back
     * through values(). The order here does not decide display order, which follows the order of
     * putDialog calls.
     */
    private enum PopDialogType{
        SHOW_POP_NOTICE,
        SHOW_FORCED_TICKET,
        SHOW_OVER_VIEW,
        SHOW_CRASH_LOG_DIALOG,
        SHOW_NEW_FUNCTION_DIALOG,
        SHOW_VOUCHERS_DIALOG,
    }

    /**
     * Host screen: it supplies the context for every dialog, the visibility check in
     * showNextDialog and the anchor and highlight views of the guide.
     */
    private HomeActivity activity;
    private OtherGetCountItem countItem;
    /**
     * Queue of PopDialogType ordinals, with at most one entry per type because putDialog skips an
     * ordinal already present; showNextDialog removes entries from the head.
     */
    private final List<Integer> pendingDialogs;
    /**
     * Display lock, true while no queued pop-up is on screen. showNextDialog sets it false before
     * showing, and unlockAdDialog or dismissShowingDialog sets it back to true.
     */
    private boolean canShowDialog;

    /**
     * Advert found by loadOverviewAdvert, read later when SHOW_OVER_VIEW reaches the head of the
     * queue.
     */
    private AdHtmlAdvert overviewAdvert;

    /**
     * Gate so the notice is requested once: loadPopNotice clears it and only clearPending sets it
     * back, so after release a new startPopSequence asks again.
     */
    private boolean canRequestPopNotice = true;
    private String popNoticeUrl = "";
    /**
     * Copied from the notice's autoPop flag; when false the notice dialog cannot be cancelled by
     * back or an outside touch.
     */
    private boolean popNoticeCancelable = true;

    /**
     * Starts as the login item's adOverview and may be replaced by a successful app-promotion
     * reply. It is both the overview request url and the value saved by markAdvertShown.
     */
    private String advertUrl = "";
    private LoginItem loginItem;

    /**
     * Task id of the crash-log upload in progress, or -1 when none. checkCrashLog neither uploads
     * nor asks while it is set.
     */
    private long uploadTaskId = -1;

    /**
     * Last dialog passed to showDialogSafely; it is not cleared on dismiss. showNextDialog
     * compares it before and after showDialog to learn whether anything appeared, and
     * dismissShowingDialog closes it.
     */
    private Dialog currentDialog;

    /**
     * Overwritten by every vouchers-tips reply, successful or not, so showVouchersDialog checks id
     * and htmlCode again before using it.
     */
    private AdHtmlAdvert vouchersAdvert;

    /**
     * Starts with an empty queue and the lock open, so the first putDialog can show at once.
     */
    public PopDialogManager(HomeActivity activity){
        this.activity = activity;
        this.pendingDialogs = new LinkedList<>();
        this.canShowDialog = true;
        Log.i(logTag,"PopDialogManager isCanShowDialog:" + canShowDialog);
    }

    /**
     * Subscription of the overview advert request, kept so release can dispose it and stop its
     * consumer from queuing a dialog or running the rest of the login chain.
     */
    private Disposable overviewDisposable;
    /**
     * Queues the crash-report question when the crash folder holds at least one regular file, no
     * upload is running and no remembered choice is saved. A remembered yes uploads straight away,
     * and a remembered no does nothing. It is called last in the login chain with a null listener.
     */
    public void checkCrashLog(final onDialogShownListener listener){
        Log.i(logTag, "取是否需要弹出CrashLog getCheckCrashLog()");
        // When not logged in the method returns here without calling the listener, so a chain
        // passed in would stop.
        if(!LoginManager.getInstance().checkLogin(activity,false)) return;
        boolean bNeedCrash = false;
        boolean bShowDialog = false;
        File file = new File(FileCacheManager.getInstance().GetCrashInfoPath());
        if(file.exists() && file.isDirectory()){
            // list() may return null, for example when the folder cannot be read, so null counts
            // as zero entries.
            int num = file.list()!=null?file.list().length:0;
            if(num > 0){
                File[] files = file.listFiles();
                // Subfolders alone do not count; one regular file is enough to end the scan.
                for (final File item : files) {
                    if (item != null && item.isFile()) {
                        bNeedCrash = true;
                        break;
                    }
                }
            }
        }

        if(bNeedCrash){
            // With no saved parameters both flags stay false, which leads to the dialog.
            CrashPerfence.CrashParam param = CrashPerfence.getCrashParam(activity);
            boolean bRemember = false;
            boolean bUploadCrash = false;
            if(param != null){
                bRemember = param.bRemember;
                bUploadCrash = param.bUploadCrash;
            }
            // While an upload is running, neither a new upload nor the dialog is started.
            if(uploadTaskId == -1){
                if (bRemember) {
                    // 用户已经决定是否上传,按上次的设置来
                    if(bUploadCrash){
                        uploadCrashLog();
                    }
                }else{
                    bShowDialog = true;
                }
            }
        }
        if(bShowDialog){
            putDialog(PopDialogType.SHOW_CRASH_LOG_DIALOG);
        }
        if (listener != null) {
            listener.getTheNext();
        }
    }

    /**
     * Runs the login-dependent checks one after another; each step's getTheNext starts the next,
     * so a step that never calls back stops everything after it.
     */
    public void setLoginItemAndStart(LoginItem loginItem){
        this.loginItem = loginItem;
        // With a null item advertUrl keeps its previous value.
        if(loginItem!=null)
            advertUrl = loginItem.adOverview;

        checkForcedTicket(new onDialogShownListener() {
            @Override
            public void getTheNext() {
                checkCallServiceGuide(new onDialogShownListener() {
                    @Override
                    public void getTheNext() {
                        loadVouchersTips(new onDialogShownListener() {
                            @Override
                            public void getTheNext() {
                                // The advertUrl field is read here, when the vouchers step
                                // finishes, so a value set meanwhile by loadAppPromotion is the
                                // one requested.
                                loadOverviewAdvert(advertUrl, new onDialogShownListener() {
                                    @Override
                                    public void getTheNext() {
                                        checkCrashLog(null);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs the checks that do not need the login item: forced update, then the notice, then the
     * app promotion. A forced update stops the chain before the notice is requested.
     */
    public void startPopSequence(){
        //判断跟新
        checkForceUpdate(new onDialogShownListener() {
            @Override
            public void getTheNext() {
                loadPopNotice(new onDialogShownListener() {
                    @Override
                    public void getTheNext() {
                        checkAppPromotion(null);
                    }
                });
            }
        });
    }

    /**
     * Continuation callback; a check calls getTheNext when it has finished, whether or not it
     * queued a dialog.
     */
    interface onDialogShownListener{
        void getTheNext();
    }

    /**
     * Queues the ticket reminder when the login item carries a ticket id; showDialog checks the id
     * again before building the dialog.
     */
    private void checkForcedTicket(onDialogShownListener listener){
        Log.i(logTag, "取客服弹框 getForcedTicket()" + (loginItem==null?"mLoginItem null":loginItem.ticketid));
        if(loginItem != null && !TextUtils.isEmpty(loginItem.ticketid)) {
            putDialog(PopDialogType.SHOW_FORCED_TICKET);
        }

        if(listener != null){
            listener.getTheNext();
        }
    }

    /**
     * Queues SHOW_OVER_VIEW when AdOverviewManager reports success and the advert has an id. The
     * listener is called in every case once the result arrives.
     */
    private void loadOverviewAdvert(String advertUrl, final onDialogShownListener listener) {
        Log.i(logTag, "取Overview广告 getOverviewAdvert()");
        overviewDisposable = new AdOverviewManager(activity)
                .requestOverviewAd(advertUrl, new Consumer<AdOverviewManager.OverviewAdResult>() {
                    @Override
                    public void accept(AdOverviewManager.OverviewAdResult result) throws Exception {
                        if (result.success) {
                            //弹广告窗
                            if (!TextUtils.isEmpty(result.advert.id)) {
                                overviewAdvert = result.advert;
                                putDialog(PopDialogType.SHOW_OVER_VIEW);
                            }
                        }

                        if (listener != null) {
                            listener.getTheNext();
                        }
                    }
                });
    }

    /**
     * Gets the device id, sends the notice request, and on a reply with a url records url and
     * cancel flag and queues the notice, then moves on to the listener.
     */
    private void loadPopNotice(final onDialogShownListener listener){
        Log.i(logTag, "请求公告 getPopNoticeAdvert()");
        // Cleared before the request is made, so a second call during the request goes straight to
        // the listener.
        if(canRequestPopNotice){
            canRequestPopNotice = false;
            // With no subscribeOn the body runs on the calling thread; only the consumer below is
            // moved to the main thread, so the next step of the chain runs there.
            Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
                @Override
                public void subscribe(final ObservableEmitter<HttpRespObject> e1) throws Exception {
                    DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                        @Override
                        public void onGetDeviceId(String deviceId) {
                            RequestOperator.getInstance().PopNoticeAdvert(deviceId, new OnPopNoticeAdvertCallback() {
                                @Override
                                public void OnPopNoticeAdvert(boolean isSuccess, String errno, String errmsg, String url, boolean autoPop) {

                                    // A success without a url queues nothing, but the emission
                                    // below still lets the chain continue.
                                    if(isSuccess && !TextUtils.isEmpty(url)){
                                        popNoticeUrl = url;
                                        popNoticeCancelable = autoPop;
                                        putDialog(PopDialogType.SHOW_POP_NOTICE);
                                    }

                                    HttpRespObject respObject = new HttpRespObject(isSuccess,errno,errmsg,url);
                                    e1.onNext(respObject);
                                    e1.onComplete();
                                }
                            });
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
                @Override
                public void accept(HttpRespObject respObject) throws Exception {
                    if(listener != null){
                        listener.getTheNext();
                    }
                }
            });
        }else{
            if(listener != null){
                listener.getTheNext();
            }
        }
    }

    /**
     * 是否需要请求 AppPromotion 广告
     */
    private void checkAppPromotion(final onDialogShownListener listener){
        //取该界面创建时间,没有则为0
        if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED){
            //累计时间配置时间为0时,直接判断为无效志
            LoginParam loginParam = LoginManager.getInstance().getLoginParam();
            // Runs only when logged in; otherwise it returns without calling the listener.
            // adTimestamp is treated as seconds, since it is multiplied by 1000 against a
            // millisecond difference, and zero or a missing login item skips the request.
            long timestamp = 0;
            if(loginParam != null && loginParam.item != null){
                timestamp = loginParam.item.adTimestamp;
            }

            if(timestamp > 0){
                long currentTime = System.currentTimeMillis();
                long destroyTime = QnModule.getInstance().getTimestamp();
                Log.i(logTag,"getPromotionToDialogList currentTime:" + currentTime + ",destroyTime:" + destroyTime +",timestamp:" + timestamp);
                // A stored time of zero or less gives nothing to measure from, so no request is
                // made.
                if(destroyTime > 0){
                    long time = (currentTime - destroyTime);
                    // Example: adTimestamp 3600 needs more than 3,600,000 ms since the stored
                    // time; with currentTime 10,000,000 and destroyTime 6,000,000 the gap is
                    // 4,000,000, so the promotion is requested and loadAppPromotion calls the
                    // listener instead.
                    if(time > timestamp * 1000){
                        //达到目标条件，请求AppPromotion广告
                        loadAppPromotion(listener);
                        return;
                    }
                }
            }

            if(listener != null){
                listener.getTheNext();
            }
        }
    }

    /**
     * Asks for the app-promotion advert url. It queues nothing; on success it only replaces
     * advertUrl, which the overview step and markAdvertShown read later. The listener runs on the
     * main thread after the reply.
     */
    private void loadAppPromotion(final onDialogShownListener listener){
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> e1) throws Exception {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        RequestOperator.getInstance().AppPromotionAdvert(deviceId, new OnAppPromotionAdvertCallback() {
                            @Override
                            public void OnAppPromotionAdvert(boolean isSuccess, String errno, String errmsg, String advertUrl) {

                                if(isSuccess){
                                    PopDialogManager.this.advertUrl = advertUrl;
                                }

                                HttpRespObject respObject = new HttpRespObject(isSuccess,errno,errmsg,advertUrl);
                                e1.onNext(respObject);
                                e1.onComplete();
                            }
                        });
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                if(listener != null){
                    listener.getTheNext();
                }
            }
        });
    }

    /**
     * Same pattern as checkCallServiceGuide for the SayHi guide: on a matching version it queues
     * the new-function guide once. The shown flag is written when the entry is queued, not when
     * the guide appears.
     */
    private void checkSayHiGuide(onDialogShownListener listener){
        Log.i(logTag,"插入SayHi引导层");
        GuidePreferences guidePreferences = new GuidePreferences(activity);
        if(VersionChecker.isVersion387(activity.getBaseContext())){
            //弹引导层
            if(!guidePreferences.isSayHiGuideShown()){
                putDialog(PopDialogType.SHOW_NEW_FUNCTION_DIALOG);
                guidePreferences.setSayHiGuideShown();
            }
        }

        if(listener!=null){
            listener.getTheNext();
        }
    }

    /**
     * Queues the guide only on the version VersionChecker accepts and only if the call-guide flag
     * is unset, saving the flag at queue time. The listener is called in every case.
     */
    private void checkCallServiceGuide(onDialogShownListener listener){
        Log.i(logTag,"插入CallService引导层");
        GuidePreferences guidePreferences = new GuidePreferences(activity);
        if(VersionChecker.isVersion391Tertiary(activity.getBaseContext())){
            //弹引导层
            if(!guidePreferences.isCallGuideShown()){
                putDialog(PopDialogType.SHOW_NEW_FUNCTION_DIALOG);
                guidePreferences.setCallGuideShown();
            }
        }

        if(listener!=null){
            listener.getTheNext();
        }
    }


    /**
     * Fetches the shared config; a forced update with a newer server version code shows the update
     * dialog directly, and any other outcome, including a failed request, calls the listener.
     */
    private void checkForceUpdate(onDialogShownListener listener){
        ConfigManager.getInstance().getConfig(new ConfigManager.OnConfigManagerCallback() {
            @Override
            public void OnGetOtherSynConfigItem(boolean isSuccess, String errno, String errmsg, OtherSynConfigItem item) {
                if(isSuccess){
                    // Example: apkForceUpdate true with server apkVerCode 120 and installed
                    // versionCode 118 shows the dialog; with 118 and 118 it does not.
                    if(item.pub.apkForceUpdate && (item.pub.apkVerCode > QpidApplication.versionCode)){
                        // The update dialog skips the queue and the lock, and the listener is
                        // never called, so the notice and promotion steps do not run.
                        showForceUpdateDialog(item);
                        return;
                    }
                }

                if(listener != null){
                    listener.getTheNext();
                }
            }
        });
    }

    /**
     * Requests the vouchers tips with the cookies saved for the current website type, and queues
     * the dialog when the reply succeeds and carries both an id and HTML.
     */
    private void loadVouchersTips(final onDialogShownListener listener){
        GuidePreferences guidePreferences = new GuidePreferences(activity);
        // These cookies are the ones showVouchersDialog saved under the same site type key.
        final CookiesItem[] cookies = guidePreferences.getVouchersTips(WebSiteConfigManager.getInstance().getCurrentWebSiteType());
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> e1) throws Exception {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        RequestOperator.getInstance().GetToBeUsedTips(deviceId, cookies, new OnGetToBeUsedTipsCallback() {
                            @Override
                            public void OnGetToBeUsedTips(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert item) {
                                vouchersAdvert = item;
                                HttpRespObject respObject = new HttpRespObject(isSuccess,errno,errmsg,item);
                                e1.onNext(respObject);
                                e1.onComplete();
                            }
                        });
                    }
                });

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject respObject) throws Exception {
                // The advert is taken from respObject.data rather than the field, with the same id
                // and htmlCode checks that showVouchersDialog repeats at show time.
                if(respObject.isSuccess){

                    AdHtmlAdvert item = (AdHtmlAdvert)respObject.data;
                    if(item!=null && !TextUtils.isEmpty(item.id)
                            && !TextUtils.isEmpty(item.htmlCode)){
                        Log.i(logTag,"插入侍使用提示对话框:" + item.height);
                        putDialog(PopDialogType.SHOW_VOUCHERS_DIALOG);
                    }
                }

                if(listener != null){
                    listener.getTheNext();
                }
            }
        });
    }

    //supported dialog
    private void showForceUpdateDialog(final OtherSynConfigItem item){
        // Uses the server's title and message where present and resource strings otherwise. The
        // button opens the store url, and dismissing the dialog ends the app.
        ForceUpdateDialog dialog = new ForceUpdateDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        if(!TextUtils.isEmpty(item.pub.apkVerDesc)){
            dialog.setMessage(item.pub.apkVerDesc);
        }else{
            dialog.setMessage(activity.getString(R.string.upgrade_msg));
        }

        if(!TextUtils.isEmpty(item.pub.apkVerTitle)){
            dialog.setTitle(item.pub.apkVerTitle);
        }else{
            dialog.setTitle(activity.getString(R.string.upgrade_title));
        }

        // The button label falls back to the resource string when apkVerBtnTitle is empty.
        String mLevel = activity.getString(R.string.upgrade_btn);
        if (!TextUtils.isEmpty(item.pub.apkVerBtnTitle)) {
            mLevel = item.pub.apkVerBtnTitle;
        }

        dialog.addButton(dialog.createCenterButton(mLevel,new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(item.pub.storeUrl);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            }

        }));

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // Shown first, then its dismiss listener is replaced below. A Dialog keeps a single
        // dismiss listener, so the unlock set by showDialogSafely is dropped and dismissal
        // finishes the activity and exits the process instead.
        showDialogSafely(dialog);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
                System.exit(9);
            }
        });
    }

    /**
     * Records the url in GuidePreferences once the overview dialog has been shown.
     */
    private void markAdvertShown(String advertUrl){
        GuidePreferences guidePreferences = new GuidePreferences(activity);
        guidePreferences.setAdOverViewUrl(advertUrl);
    }

    /**
     * Asks whether to send crash reports, with a remember-my-choice box. Both buttons save the
     * answer and the box state, and checkCrashLog skips the question later only when the box was
     * checked.
     */
    private void showCrashLogDialog(){

        final MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
        dialog.setTitle(activity.getResources().getString(R.string.Crash_report_detected));
        dialog.setMessage(activity.getResources().getString(R.string.Do_you_want_report_an_incident_to_help_us_for_app_improvement));
        dialog.setCheckBox(activity.getResources().getString(R.string.Remember_my_choise), false);
        dialog.addButton(dialog.createButton(activity.getResources().getString(R.string.common_btn_yes),new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                // Read at click time, so the saved flag reflects the box as it is when the button
                // is pressed.
                boolean bRemember = dialog.getCheckBox().getChecked();
                CrashPerfence.CrashParam param = new CrashPerfence.CrashParam(true, bRemember);
                CrashPerfence.saveCrashParam(activity, param);
                // The upload starts only after the choice has been saved.
                uploadCrashLog();
            }
        }));

        dialog.addButton(dialog.createButton(activity.getResources().getString(R.string.common_btn_no),new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                boolean bRemember = dialog.getCheckBox().getChecked();
                CrashPerfence.CrashParam param = new CrashPerfence.CrashParam(false, bRemember);
                CrashPerfence.saveCrashParam(activity, param);
            }
        }));
        showDialogSafely(dialog);
    }

    /**
     * Uploads the crash folder on a background thread once the device id is known. The returned
     * task id marks the upload as running until the callback resets it to -1. The folder is
     * cleared only on success, so a failed upload leaves the files for the next check.
     */
    public void uploadCrashLog(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        uploadTaskId = RequestJniOther.UploadCrashLog(deviceId,
                                FileCacheManager.getInstance().GetCrashInfoPath(),
                                FileCacheManager.getInstance().GetTempPath(), new OnRequestCallback() {
                                    @Override
                                    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                                        if(isSuccess)
                                            FileCacheManager.getInstance().ClearCrashLog();
                                        uploadTaskId = -1;
                                    }
                                });
                    }
                });
            }
        }).start();
    }

    /**
     * Maps a queue entry to its dialog builder. A builder that shows nothing leaves currentDialog
     * unchanged, which showNextDialog treats as a reason to unlock.
     */
    private void showDialog(PopDialogType dialogType){
        Log.i(logTag,"showDialog dialogFlag:" + dialogType.name());
        switch(dialogType){
            case SHOW_OVER_VIEW:
               showOverviewDialog(overviewAdvert);
                break;
            case SHOW_POP_NOTICE:
                showPopNoticeDialog();
                break;
            case SHOW_FORCED_TICKET:
                // The ticket id is checked again because loginItem may have changed since the
                // entry was queued.
                if(loginItem!=null && !TextUtils.isEmpty(loginItem.ticketid))
                    showForcedTicketDialog(loginItem.ticketid);
                break;
            case SHOW_CRASH_LOG_DIALOG:
                showCrashLogDialog();
                break;
            case SHOW_NEW_FUNCTION_DIALOG:
                showNewFunctionGuide();
                break;
            case SHOW_VOUCHERS_DIALOG:
                showVouchersDialog();
                break;
        }
    }

    /**
     * Shows a web dialog for the given HTML and returns the cookies from loadData; empty HTML
     * shows nothing and returns null.
     */
    private CookiesItem[] showWebviewDialog(String htmlCode,int height,NormalWebviewDialog.OnUrlClickedListener listener){
        CookiesItem[] cookies = null;
        if(!TextUtils.isEmpty(htmlCode)){
            final NormalWebviewDialog dialog = new NormalWebviewDialog(activity);
            if(listener != null)
                dialog.setOnUrlClickedListener(listener);
            cookies = dialog.loadData(htmlCode, height);
            showDialogSafely(dialog);
        }
        return cookies;
    }

    /**
     * Shows the vouchers tips and saves the cookies returned by the web dialog under the current
     * site type, so the next loadVouchersTips sends them.
     */
    public void showVouchersDialog(){
        if(vouchersAdvert!=null && !TextUtils.isEmpty(vouchersAdvert.id)
                && !TextUtils.isEmpty(vouchersAdvert.htmlCode)) {
           CookiesItem[] cookies = showWebviewDialog(vouchersAdvert.htmlCode, vouchersAdvert.height,
                    new NormalWebviewDialog.OnUrlClickedListener() {
                        @Override
                        public boolean onUrlClicked(String url) {
                            // Returns true only for the activation link and false for any other
                            // url; NormalWebviewDialog decides what that result does.
                            if (url.equals(BaseWebViewClient.URL_ACTIVATION_ALL_SITE)) {
                                return true;
                            }
                            return false;
                        }
                    });
            GuidePreferences guidePreferences = new GuidePreferences(activity);
            guidePreferences.setVouchersTips(WebSiteConfigManager.getInstance().getCurrentWebSiteType(),cookies);
        }
    }

    /**
     * Shows the call-service guide as an overlay rather than a Dialog, so currentDialog is not
     * set; the lock is reopened from the guide's onRemoved callback.
     */
    private void showNewFunctionGuide(){

        View targetView = activity.getGuideAnchorView();
        View msgView = activity.getHighlightView();

        GuidePage guide = null;
        // With call service enabled the highlight is a rounded rectangle, otherwise a circle. Both
        // pages use the same layout and close view, and the start button opens the call list on
        // the CALL_ME tab and removes the guide.
        boolean callServiceEnable = activity.isCallServiceEnabled();
        if(callServiceEnable) {
            HighlightOptions highLight = new HighlightOptions.Builder()
                    .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                        @Override
                        public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        }
                    }).build();
            guide = GuidePage.newInstance().addHighLightWithOptions(msgView, HighLight.Shape.ROUND_RECTANGLE, 20,0, highLight)
                    .setLayoutRes(R.layout.view_guide_call_service, R.id.img_close)
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(View view, final Controller controller) {
                            view.setFocusable(true);
                            view.setFocusableInTouchMode(true);
                            view.findViewById(R.id.btn_start_now).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CallListMainActivity.start(activity, CallListMainActivity.TabType.CALL_ME);
                                    controller.remove();
                                }
                            });
                        }
                    });
        }else{
            HighlightOptions highLight = new HighlightOptions.Builder()
                    .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                        @Override
                        public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        }
                    }).build();
            guide = GuidePage.newInstance().addHighLightWithOptions(msgView, HighLight.Shape.CIRCLE, highLight)
                    .setLayoutRes(R.layout.view_guide_call_service, R.id.img_close)
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {

                        @Override
                        public void onLayoutInflated(View view, final Controller controller) {
                            view.setFocusable(true);
                            view.setFocusableInTouchMode(true);
                            view.findViewById(R.id.btn_start_now).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CallListMainActivity.start(activity, CallListMainActivity.TabType.CALL_ME);
                                    controller.remove();
                                }
                            });

                        }
                    });
        }

        OnGuideChangedListener listener = new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                // Removal of the guide reopens the lock; showNextDialog leaves this type locked
                // until then.
                unlockAdDialog();
            }

        };

        // alwaysShow(true) keeps the library from suppressing the page under its label, since
        // showing it once is handled by GuidePreferences at queue time.
        NewbieGuide.with(activity)
                .setLabel("SayHi")
                .anchor(targetView)
                .alwaysShow(true)
                .addGuidePage(guide)
                .setOnGuideChangedListener(listener)
                .show();
    }

    //draw dialog
    private void showOverviewDialog(AdHtmlAdvert item){
        // Only a logged-in user sees the advert; otherwise nothing is shown and showNextDialog
        // unlocks because currentDialog did not change.
        if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED){
            if(item!=null) {
                NormalWebviewDialog.OnUrlClickedListener listener = new NormalWebviewDialog.OnUrlClickedListener() {
                    @Override
                    public boolean onUrlClicked(String url) {
                        if (url.equals(BaseWebViewClient.URL_ACTIVATION_ALL_SITE)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
                showWebviewDialog(item.htmlCode, item.height, listener);
                // Saved as soon as the dialog is shown, not when it is closed, using the current
                // advertUrl field.
                markAdvertShown(advertUrl);
            }
        }
    }

    /**
     * Loads the notice url into a web dialog; when popNoticeCancelable is false, back and
     * outside-touch cancelling are turned off.
     */
    private void showPopNoticeDialog(){
        final NormalWebviewDialog dialog = new NormalWebviewDialog(activity);
        dialog.loadUrl(popNoticeUrl);

        if (!popNoticeCancelable) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        showDialogSafely(dialog);
    }

    /**
     * The reminder cannot be cancelled by back or an outside touch, and its button opens the
     * ticket's detail list.
     */
    private void showForcedTicketDialog(String ticketId){
        MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
        dialog.setMessage(activity.getString(R.string.ticket_force_read_tips));
        dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_read_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketDetailListActivity.start(activity, ticketId);
            }
        }));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        showDialogSafely(dialog);
    }

    //显示对话框，关闭时解锁
    private void showDialogSafely(Dialog dialog){
        // Shows the dialog only if it is not already showing, then sets the listener that reopens
        // the lock on dismissal and remembers the dialog as currentDialog.
        if(dialog != null){
            if(!dialog.isShowing()){
                dialog.show();
                // Set after show; a dismiss listener the caller sets afterwards replaces this one,
                // as showForceUpdateDialog does.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        unlockAdDialog();
                    }
                });

                currentDialog = dialog;
            }
        }
    }
    //对话框或引导层关闭后解锁
    private void unlockAdDialog(){
        // Only opens the lock; it does not show the next entry, which waits for continuePop or for
        // a putDialog that leaves exactly one entry.
        canShowDialog = true;
        Log.i(logTag,"doAdDialogShow  对话框关闭解锁 isCanShowDialog:" + canShowDialog);
    }
    //destroy
    private void dismissShowingDialog(){
        // Closes the last shown dialog if it is still visible, and reopens the lock even when that
        // dialog was already gone.
        if(currentDialog != null){
            if(currentDialog.isShowing()){
                currentDialog.dismiss();
            }
            canShowDialog = true;
            Log.i(logTag,"doDismissTheShowingDialog isCanShowDialog:" + canShowDialog);
        }
    }

    /**
     * Public trigger for showNextDialog. Reopening the lock or the activity becoming visible does
     * not show the next entry on its own.
     */
    public void continuePop(){
        Log.i(logTag,"continuePop");
        showNextDialog();
    }

    /**
     * Adds a type unless it is already queued, and tries to show only when the queue then holds
     * exactly one entry.
     */
    private void putDialog(PopDialogType dialogType){
        if(!pendingDialogs.contains(dialogType.ordinal())){
            pendingDialogs.add(dialogType.ordinal());
        }

        Log.i(logTag,"putDialog:" + dialogType.name());

        // Example: with an empty queue the ticket is queued, size is 1, and it is shown and
        // removed. The overview queued while that dialog is open makes size 1 again, but the
        // closed lock keeps it waiting, and vouchers queued next make size 2, so nothing is tried.
        if(pendingDialogs.size() == 1){
            Log.i(logTag,"putDialog showNextDialog" + " size:" + pendingDialogs.size() + ",isCanShowDialog:" + canShowDialog);
            showNextDialog();
        }
    }

    /**
     * Takes the head of the queue only when the lock is open, the queue is not empty and the
     * activity is visible; otherwise the entry stays queued.
     */
    private void showNextDialog(){
        Log.i(logTag,"showNextDialog");
        synchronized (pendingDialogs) {
            if(canShowDialog){
                if(!pendingDialogs.isEmpty() && activity.isActivityVisible()){
                    //弹框锁定
                    canShowDialog = false;
                    Log.i(logTag,"showNextDialog 上个锁 isCanShowDialog:" + canShowDialog);
                    // Without subscribeOn the body runs at subscription, on this thread and inside
                    // the synchronized block, so the removal happens under the lock. Only
                    // showDialog is posted to the main thread.
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> e1) throws Exception {
                            Integer dialogType = pendingDialogs.remove(0);
                            e1.onNext(dialogType);
                            e1.onComplete();
                            Log.i(logTag,"showNextDialog sendUiMessage:" + PopDialogType.values()[dialogType].name());
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer dialogType) throws Exception {
                            // Comparing currentDialog tells whether showDialog opened a dialog; if
                            // it did not, no dismiss listener exists to reopen the lock, so it is
                            // reopened here. The guide type is left out because it reopens the
                            // lock through onRemoved.
                            Dialog before = currentDialog;
                            showDialog(PopDialogType.values()[dialogType]);
                            if(currentDialog == before && PopDialogType.values()[dialogType] != PopDialogType.SHOW_NEW_FUNCTION_DIALOG){
                                unlockAdDialog();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears the queue and the notice gate, disposes the overview request, and closes the open
     * dialog, which reopens the lock.
     */
    public void release(){
        //释放接口
        clearPending();
        if(overviewDisposable!=null && !overviewDisposable.isDisposed())
            overviewDisposable.dispose();
        dismissShowingDialog();
    }

    //销毁当前挂起的消息
    private void clearPending(){
        pendingDialogs.clear();
        // Lets the notice be requested again on the next startPopSequence.
        canRequestPopNotice = true;
    }
}
