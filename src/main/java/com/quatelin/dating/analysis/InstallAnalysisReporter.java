/*
 * Sends numbered install and usage trace events both to AnalyticsManager and to the backend
 * through RequestJniOther.TraceLog, with package install and update times and the version code
 * attached. Each public report method collects a referrer from the AnalysisItem cached under
 * preferenceKey. Some also collect a GAID, loaded through a GaidManager callback, and the
 * AppsFlyer UID. All of them then funnel into the private sendTraceLog. The cached item's isSummit
 * flag is set only after a successful type 3 or 4 request, and reportLaunch reads it to decide
 * whether to send the install pair again.
 */
package com.quatelin.dating.analysis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;

/**
 * Install 相关数据上报
 */

public class InstallAnalysisReporter {
    /**
     * Shared by loadItem and saveItem; changing it makes any previously stored item unreachable.
     */
    public static String preferenceKey = "KeyInstallAnalysisItem";
    private Context context;

    public InstallAnalysisReporter(Context context){
        this.context = context;
    }

    /**
     * 上报traceLog
     *Open = 1,
     *Launcher = 2,
     *Installed = 3,
     *InstalledFirstOne = 4,
     *InstalledCustom = 5,
     *RequestGoogle = 6,
     *RequestGoogleSuccess = 7,
     *RequestGoogleFail = 8,
     *GoogleIAP = 9,
     *ReportToken = 10,
     *SigninGoogleSuccess = 11,
     *ReportAdvertiologID = 12,
     * @param traceType
     */
    private void sendTraceLog(final int traceType, final String content,
                              final String gaid, final String appsflyerID, final String referrer){
        // Captured before the package lookup, so it marks when the event was raised, not when it
        // was sent.
        long traceTime = System.currentTimeMillis();

        //重新取firstInstall时间
        long firstInstallTime = 0;
        // These defaults (0, 0 and version 1) are what gets sent if the package lookup throws.
        long lastUpdateTime = 0;
        int versionCore = 1;
        try {

            // Re-read on every call, so each event carries the current install and update times
            // rather than cached ones.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(packageInfo != null){
                firstInstallTime = packageInfo.firstInstallTime;
                lastUpdateTime = packageInfo.lastUpdateTime;
                versionCore = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //上报google
        AnalyticsManager.getInstance().reportEvent(this.context, "trace_logs",  String.valueOf(traceType) , appsflyerID, gaid);

        RequestJniOther.TraceLog(content, traceTime, traceType, versionCore,
                gaid, referrer, appsflyerID, firstInstallTime, lastUpdateTime, new OnRequestCallback(){
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                if(isSuccess){
                    // Either type 3 or type 4 succeeding sets the flag, so one success is enough
                    // to stop reportLaunch from resending both.
                    if(traceType == 3 || traceType == 4){//类型返回为 Installed 及InstalledFirstOne
                        AnalysisItem item = loadItem();
                        // With no stored item nothing is saved, so the flag can only be set on an
                        // item that already exists.
                        if(item!=null&&!item.isSummit){
                            item.isSummit = true;
                            saveItem(item);
                        }
                    }
                }
            }
        });
    }

    /**
     * 载入本地缓存
     * @return
     */
    private AnalysisItem loadItem(){
        LocalCorePreferenceManager manager = new LocalCorePreferenceManager(context);
        AnalysisItem item  = null;
        try {
            // Read errors and a failed cast are both swallowed and yield null, the same result as
            // nothing stored.
            item = (AnalysisItem)manager.getObject(preferenceKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 保存到本地缓存
     * @param item
     */
    public void saveItem(AnalysisItem item) {
        LocalCorePreferenceManager manager = new LocalCorePreferenceManager(context);
        try {
            // Failures are only printed; callers get no signal that the item was not persisted.
            manager.save(preferenceKey, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报首次launch(安装）
     */
    public void reportInstall(){
        AnalysisItem item = loadItem();
        // Stays empty when there is no stored item or its utm_referrer is empty.
        String referrer = "";
        if(item!=null&&!TextUtils.isEmpty(item.utm_referrer)){
            referrer = item.utm_referrer;
        }
        //上报
        sendTraceLog(3,"", "", "", referrer);
        sendTraceLog(4,"", "", AppsFlyerLib.getInstance().getAppsFlyerUID(context), referrer);
    }

    /**
     * 运行/启动
     */
    public void reportLaunch() {
        //上报执行
        AnalysisItem item = loadItem();
        String referrer = "";
        if(item!=null&&!TextUtils.isEmpty(item.utm_referrer)){
            referrer = item.utm_referrer;
        }
        // The launch event is sent on every call, regardless of the flag.
        sendTraceLog(2, "", "", AppsFlyerLib.getInstance().getAppsFlyerUID(context), referrer);

        //判断3 4上报条件
        AnalysisItem itemNew = loadItem();
        if(itemNew!=null&&!itemNew.isSummit){
            reportInstall();
        }
    }

    /**
     * 打开提交任务
     */
    public void reportOpen() {
        //编号1执行
        AnalysisItem item = loadItem();
        String referrer = "";
        if(item!=null&&!TextUtils.isEmpty(item.utm_referrer)){
            referrer = item.utm_referrer;
        }
        sendTraceLog(1,"", "", "", referrer);
    }

    /**
     * 请求获取并上报设备号
     */
    public void reportDeviceId(){
        // The referrer and AppsFlyer UID are read inside the callback, so they reflect the time
        // the GAID arrives.
        GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
            @Override
            public void onGetGaid(String gaid) {
                //发起谷歌专用上报
                String referrer = "";
                String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);

                AnalysisItem item = loadItem();
                if(item!=null&&!TextUtils.isEmpty(item.utm_referrer)){
                    referrer = item.utm_referrer;
                }
                //记录发起请求(10)
                sendTraceLog(10,"", gaid, appsFlyerUid, referrer);
            }
        });
    }

    /**
     * 请求获取并上报Advertising ID及Appsflyer UID
     */
    public void reportAdvertisingId(){
        GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
            @Override
            public void onGetGaid(String gaid) {
                //发起谷歌专用上报
                String referrer = "";
                String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);

                AnalysisItem item = loadItem();
                if(item!=null&&!TextUtils.isEmpty(item.utm_referrer)){
                    referrer = item.utm_referrer;
                }
                //记录发起请求(12)
                sendTraceLog(12,"", gaid, appsFlyerUid, referrer);
            }
        });
    }

    /**
     * 自定义事件上报
     * @param event_name 事件标识
     * */
    public void reportCustomEvent(final String event_name){

        // Read before the GAID is requested, unlike in reportDeviceId, so it reflects the moment
        // of the call.
        final String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
            @Override
            public void onGetGaid(String gaid) {
                AnalysisItem item = loadItem();
                String referrer = "";
                if(item!=null&&!TextUtils.isEmpty(item.utm_referrer)){
                    referrer = item.utm_referrer;
                }
                //自定义上报（5）
                sendTraceLog(5, event_name, gaid, appsFlyerUid, referrer);
            }
        });

    }

    /**
     * Google结果返回上报（成功7，失败8）
     * @param isSuccess 是否成功
     */
    public void reportResult(boolean isSuccess,
                             final String content, final String gaid, final String appsflyerID, final String referrer) {
        // true sends type 7 and false sends type 8; all identifiers come from the caller, and
        // nothing is read from the cache.
        sendTraceLog(isSuccess ? 7 : 8, content, gaid, appsflyerID, referrer);
    }
}
