/*
 * Tracks app opens as timestamps in shared preferences, with an auth and a no-auth set of keys
 * chosen by a boolean, and uploads any pending timestamps as start-log items. Each entry point
 * first runs checkOpenTimeStamp to decide whether there is anything to send, then uploadStartLogs
 * loads the GAID, AppsFlyer UID and package install times and calls the matching RequestJniOther
 * method. A successful callback posts a message to a main-looper handler, which clears that set's
 * pending list. A failed request leaves the list in place, so the next entry-point call sends it
 * again.
 */
package com.quatelin.core.appsflyer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.appsflyer.AppsFlyerSpUtil;
import com.quatelin.baselibs.appsflyer.AppsFlyerTimeStampUtil;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.UUIDUtil;
import com.quatelin.core.CoreManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.item.StartLogTimeItem;

public class AppsFlyerOpenTrackManager {

    private static final String TAG = "msg";
    /**
     * Created lazily by getInstance from the application context and then reused for every later
     * call.
     */
    private static AppsFlyerOpenTrackManager instance = null;
    private Context context;
    private Handler handler;
    /**
     * Message codes that tell the handler which pending list to clear after a successful upload.
     */
    private static final int WHAT_CLEAR_AUTH_LIST = 11;
    private static final int WHAT_CLEAR_NO_AUTH_LIST = 12;
    /**
     * Clears nothing itself: it posts to the main-thread handler, so the shared-preference clear
     * runs on the main thread whatever thread delivers the result.
     */
    OnRequestCallback authUploadCallback = new OnRequestCallback() {
        @Override
        public void OnRequest(boolean isSuccess, String errno, String errmsg) {
            Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------mUploadTimeStampCallback   OnRequest");
            if(isSuccess){
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------mUploadTimeStampCallback   OnRequest   isSuccess");
                Message message = Message.obtain();
                message.what = WHAT_CLEAR_AUTH_LIST;
                handler.sendMessage(message);
            }
        }
    };

    OnRequestCallback noAuthUploadCallback = new OnRequestCallback() {
        @Override
        public void OnRequest(boolean isSuccess, String errno, String errmsg) {
            Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------mUploadTimeStampNoAuthCallback OnRequest");
            if(isSuccess){
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------mUploadTimeStampNoAuthCallback OnRequest   isSuccess");
                Message message = Message.obtain();
                message.what = WHAT_CLEAR_NO_AUTH_LIST;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * The first call builds the instance from QpidApplication's context, and later calls return
     * that same object.
     */
    public static AppsFlyerOpenTrackManager getInstance(){
        if(instance == null){
            instance = new AppsFlyerOpenTrackManager(QpidApplication.getContext());
        }
        return instance;
    }

    private AppsFlyerOpenTrackManager(Context context) {
        this.context = context.getApplicationContext();
        // Bound to the main looper, so both clear operations run on the main thread in the order
        // their messages arrive.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------clearUploadTimeList");
                switch (msg.what){
                    case WHAT_CLEAR_AUTH_LIST:{
                        clearAuthUploadList();
                        break;
                    }
                    case WHAT_CLEAR_NO_AUTH_LIST:{
                        clearNoAuthUploadList();
                        break;
                    }
                }
            }
        };
    }

    /**
     * The timestamp check runs before canUpload, so an open is recorded in the auth list even when
     * uploading is not yet allowed, and it is sent on a later call once canUpload is true.
     */
    public void uploadAuthOpenTrack(){
        boolean uploadTimeStamp = checkOpenTimeStamp(true);
        if(canUpload()){
            uploadStartLogs(uploadTimeStamp, true);
        }
    }

    /**
     * Mirror of the auth path: it only acts while canUpload is false, so nothing is recorded or
     * sent through the no-auth keys once the core is initialized or the permissions are granted.
     */
    public void uploadNoAuthOpenTrack(){
        if(!canUpload()){
            boolean uploadTimeStamp = checkOpenTimeStamp(false);
            uploadStartLogs(uploadTimeStamp, false);
        }
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns one item per timestamp, and
     * every item shares the same install and update times, e.g. three stored timestamps give three
     * items.
     */
    private StartLogTimeItem[] buildStartLogItems(int[] uploadTimeStamps, long installTime, long lastUpdateTime){
        int count = 0;
        if(uploadTimeStamps != null){
            count = uploadTimeStamps.length;
        }
        StartLogTimeItem[] items = null;
        if(count > 0){
            items = new StartLogTimeItem[count];
            for(int i = 0; i < count; i++){
                StartLogTimeItem item = new StartLogTimeItem();
                item.startTime = uploadTimeStamps[i];
                item.installTime = installTime;
                item.lastUpdateTime = lastUpdateTime;
                items[i] = item;
            }
        }
        return items;
    }

    /**
     * True once the core manager reports it is initialized or all of QpidApplication's runtime
     * permissions are granted.
     */
    private boolean canUpload(){
        return CoreManager.getInstance().isInitialized() || AndPermission.hasPermission(context, QpidApplication.RUNTIME_PERMISSIONS);
    }

    /**
     * Returns whether an upload should be attempted. No stored open time means a first install, so
     * the current time is saved and it returns true. If isOverOneDay says the stored time is old
     * enough, the time is saved again and it returns true. Otherwise it returns true only while an
     * earlier pending list is still non-empty (a retry), else false.
     */
    private boolean checkOpenTimeStamp(boolean isAuth){
        boolean result = true;
        String alternateKeyOpenTime = AppsFlyerSpUtil.getKeyOpenTime(isAuth);
        String alternateKeyOpenTimeList = AppsFlyerSpUtil.getKeyOpenTimeList(isAuth);
        long lastTimeStamp = AppsFlyerSpUtil.getOpenTimeStampSp(context, alternateKeyOpenTime);
        long curTimeStamp = System.currentTimeMillis();
        if(lastTimeStamp > 0){
            if(AppsFlyerTimeStampUtil.isOverOneDay(lastTimeStamp, curTimeStamp)){
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------超过限定时间");
                saveOpenTimeStamps(curTimeStamp, alternateKeyOpenTime, alternateKeyOpenTimeList);
            }else{
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------没有超过限定时间");
                String str = AppsFlyerSpUtil.getUploadTimeStampListSp(context, alternateKeyOpenTimeList);
                if(!TextUtils.isEmpty(str)){
                    Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------上次提交失败: " + str);
                }else{
                    result = false;
                }
            }
        }else{
            Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------first install");
            saveOpenTimeStamps(curTimeStamp, alternateKeyOpenTime, alternateKeyOpenTimeList);
        }
        return result;
    }

    /**
     * Updates both the last-open time and the pending-upload list under the given keys, so the
     * next check compares against this open.
     */
    private void saveOpenTimeStamps(long curTimeStamp, String alternateKeyOpenTime, String alternateKeyOpenTimeList){
        AppsFlyerSpUtil.saveOpenTimeStampSp(context, curTimeStamp, alternateKeyOpenTime);
        AppsFlyerSpUtil.saveUploadTimeStamp(context, curTimeStamp, alternateKeyOpenTimeList);
    }

    private void uploadStartLogs(boolean uploadTimeStamp, final boolean isAuth){
        Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------uploadTimeStamp: " + uploadTimeStamp);
        if(uploadTimeStamp){
            final String alternateKeyOpenTimeList = AppsFlyerSpUtil.getKeyOpenTimeList(isAuth);
            final int[] uploadTimeStamps = AppsFlyerSpUtil.getUploadTimeStamps(context, alternateKeyOpenTimeList);
            // A null array from preferences means nothing is pending, so no request is made.
            if(uploadTimeStamps != null){
                //记录文件有数据,提交
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------本地待提交记录文件有效: \n");
                GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
                    @Override
                    public void onGetGaid(String gaid) {
                        final String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                        Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------StartLogs");
                        // These stay 0 if the package lookup throws or returns null.
                        long installTime = 0L;
                        long lastUpdateTime = 0L;
                        try {
                            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                            if(pi != null){
                                installTime = pi.firstInstallTime;
                                lastUpdateTime = pi.lastUpdateTime;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final StartLogTimeItem[] items = buildStartLogItems(uploadTimeStamps, installTime, lastUpdateTime);
                        final String uuid = UUIDUtil.getUUID(context);
                        // authStatus is never changed, so both analytics events report "0".
                        int authStatus = 0;
                        if(isAuth){
                            AnalyticsManager.getInstance().reportEvent(context, "start_logs", String.valueOf(authStatus), appsFlyerUID, gaid);
                            // The auth request waits for the device id callback, while the no-auth
                            // request below goes out at once with an empty string in the device id
                            // position.
                            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                                @Override
                                public void onGetDeviceId(String deviceId) {
                                    RequestJniOther.StartLogs(appsFlyerUID, gaid, deviceId, items, uuid, authUploadCallback);
                                }
                            });

                        }else{
                            AnalyticsManager.getInstance().reportEvent(context, "start_logs_new", String.valueOf(authStatus), appsFlyerUID, gaid);
                            RequestJniOther.StartLogsBeforeAuth(appsFlyerUID, gaid, "", items, uuid, noAuthUploadCallback);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both clear methods rebuild the list key from the same boolean used when saving, so each
     * clears only its own set.
     */
    private void clearAuthUploadList(){
        String alternateKeyOpenTimeList = AppsFlyerSpUtil.getKeyOpenTimeList(true);
        AppsFlyerSpUtil.clearUploadTimeStampList(context, alternateKeyOpenTimeList);
    }

    private void clearNoAuthUploadList(){
        String alternateKeyOpenTimeList = AppsFlyerSpUtil.getKeyOpenTimeList(false);
        AppsFlyerSpUtil.clearUploadTimeStampList(context, alternateKeyOpenTimeList);
    }

}
