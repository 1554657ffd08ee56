/*
 * Sets up process-wide state and starts the app's modules in a fixed order when the process is
 * created. onCreate hands off to onModuleCreate, which first stores the Application in the static
 * app field that getContext and initAppsFlyer read. It then sets the WebView directory, works out
 * the version, log level and screen-size operator id, and passes the site domains to RequestJni.
 * After that it creates the device-id, cache, notification, core, site and login managers, and
 * only then starts AppsFlyer and install reporting. The public static fields hold their defaults
 * until onModuleCreate runs.
 */
package com.quatelin.dating;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.fcm.FCMPushManager;
import com.quatelin.baselibs.fcm.push.NotificationCenterManager;
import com.quatelin.baselibs.fcm.push.click.NotificationClickManager;
import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.baselibs.impl.BaseApplicationImpl;
import com.quatelin.baselibs.interfaces.ILibrary;
import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.manager.PermissionResetManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.UUIDUtil;
import com.quatelin.core.CoreManager;
import com.quatelin.core.appsflyer.AppsFlyerOpenTrackManager;
import com.quatelin.core.notification.NotificationClickHandler;
import com.quatelin.core.sitemanager.SiteAuthManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.analysis.AnalysisItem;
import com.quatelin.dating.analysis.InstallAnalysisReporter;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.framework.util.ActivityDisplayUtil;
import com.quatelin.request.RequestJni;
import com.quatelin.tool.CrashHandlerJni;
import com.quatelin.tool.DemoTool;

import java.util.List;
import java.util.Map;

public class QpidApplication extends MultiDexApplication implements BaseApplicationImpl{

	private final static String TAG = QpidApplication.class.getName();
	/**
	 * Read from the demo boolean resource in onModuleCreate; in demo builds it adds fixed
	 * authorization, forces analytics debug mode and starts DemoTool.
	 */
	public static boolean isDemo;
	/**
	 * Stays 1, and versionName stays empty, when the package lookup in onModuleCreate throws.
	 */
	public static int versionCode = 1; // 当前版本号
	public static String versionName = ""; // 版本名称
	/**
	 * Set at the start of onModuleCreate and null before that, so getContext, initAppsFlyer and
	 * checkPermissions must not run earlier.
	 */
	public static Application app;
	public static boolean newInvite;
	public static int mode;
	public static String version = "";
	public static AnalysisItem analysisItem; // 拉新数据
	public static int analysisIndex = -1; // 新拉数据的position
	/**
	 * Example: 1080 by 2340 pixels at density 3.0 gives a diagonal of about 2577 px over 480 dpi,
	 * about 5.37 inches, so the value stays "30".
	 */
	public static String operaterID = "30";	//屏幕尺寸>=6英寸为34, 否则为30
	/**
	 * Kick-off state: set by QnModule.kickOff, shown and cleared by the login screen
	 */
	public static boolean debugEnabled = false;
	public static String extraInfo = "";
	public static int unusedCount = 0;


	/**
	 * 启动系统API运行时权限请求
	 */
	public static final String[] RUNTIME_PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CALL_PHONE
	};
	/**
	 * CoreManager is initialized here only when AndPermission reports the permissions granted; it
	 * must already exist, which is why onModuleCreate calls CoreManager.createInstance earlier.
	 */
	private void checkPermissions(){
		if(AndPermission.hasPermission(app, RUNTIME_PERMISSIONS)) {
			android.util.Log.i("Robin","APP checkPermissions: true");
			CoreManager.getInstance().init();
		}
	}

	/**
	 * 获取Application上下文
	 */
	public synchronized static Context getContext() {
		return app;
	}

	@Override
	public ILibrary getILibraryLoginImpl() {
		return new DatingLoginLibrary();
	}

	/**
	 * 获取当前进程名
	 */
	public String getCurrentProcessName(Context context) {
		// Returns the name of the entry whose pid matches this process; returns null for a null
		// context, a null process list or no match.
		if (context == null) return null;
		ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == android.os.Process.myPid()) {
				return procInfo.processName;
			}
		}
		return null;
	}

	private void setWebViewDataDirectory(Context context) {
		//解决 多进程webview调用 Android 9.0上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// From Android 9 two processes cannot share one WebView data directory, so every
			// process whose name differs from the package name gets a suffix; this must run before
			// the first WebView in the process, which is why onModuleCreate calls it first.
			String processName = getCurrentProcessName(context);
			if (!context.getPackageName().equals(processName)) {
				WebView.setDataDirectorySuffix(processName); //目录名: app_webview_<进程名>
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// All startup work lives in onModuleCreate, the BaseApplicationImpl hook, with this
		// instance passed in as the application.
		onModuleCreate(this);


	}

	private void initAppsFlyer(){
		Log.i("info","initAppsFlyer ----" + " Thread id: " + Thread.currentThread().getId());
		AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
			// Only a successful conversion lookup acts, by triggering the AppsFlyer open-track
			// upload; the other three callbacks only log.
			@Override
			public void onConversionDataSuccess(Map<String,Object> map) {
				Log.i("info","================ Start 1"+"    onInstallConversionDataLoaded" + "   =====================" + "---- Thread id: " + Thread.currentThread().getId());
				//上传af open track
				AppsFlyerOpenTrackManager.getInstance().uploadAuthOpenTrack();
			}

			@Override
			public void onConversionDataFail(String errorMsg) {
				Log.i("info","================      onInstallConversionFailure   =====================" + " : " + errorMsg + "---- Thread id: " + Thread.currentThread().getId());
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
				Log.i("info","================ Start 2"+"   onAppOpenAttribution" + "   =====================" + "---- Thread id: " + Thread.currentThread().getId());
			}

			@Override
			public void onAttributionFailure(String s) {
				Log.i("info","================      onAttributionFailure   =====================" + " : " + s + "---- Thread id: " + Thread.currentThread().getId());
			}
		};

		// Depends on app already being set, since getContext returns it and the AppsFlyer key
		// comes from its resources.
		AppsFlyerLib.getInstance().init(getContext().getResources().getString(R.string.AppsFlyer_Key), conversionDataListener, app);
		AppsFlyerLib.getInstance().start(app);
	}

	@Override
	public void onModuleCreate(Application application) {
		Log.i("info","-----------   02 applicaiton init ----------------------");
		app = application;
		setWebViewDataDirectory(application); // 切换webview目录
		//初始化UUID模块
		UUIDUtil.create(application);
		//获取demo方式打包参数
		isDemo = app.getResources().getBoolean(R.bool.demo);

		// Screen size in inches is diagonal pixels divided by a dpi estimated as density times
		// 160, not the panel's measured dpi.
		DisplayMetrics dm = ActivityDisplayUtil.getDisplayMetrics(application);
		double x = Math.pow(dm.widthPixels,2);
		double y = Math.pow(dm.heightPixels,2);
		double diagonalPixels = Math.sqrt(x + y);
        double dpi = dm.density * 160.0F;
        double screenSize = diagonalPixels / dpi;
        if(screenSize >= 6){
        	operaterID = "34";
		}else operaterID = "30";
		//获取版本信息
		boolean debug = false;
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (info != null) {
				// Any letter in the version name marks a debug build: "4.1.7" counts as release,
				// "4.1.7-beta" as debug; if the lookup throws, debug stays false.
				debug = info.versionName.matches(".*[a-zA-Z].*");
				versionCode = info.versionCode;
				versionName = info.versionName;
			} else {
				debug = false;
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		//Log初始化
		if (debug) {
			Log.SetLevel(3);
		} else {
			Log.SetLevel(6);
		}

		// Demo builds send analytics in debug mode even when the version name has no letter.
		if (debug || isDemo) {
			AnalyticsManager.getInstance().init(application, true);
		} else {
			AnalyticsManager.getInstance().init(application, false);
		}

		CrashHandlerJni.init();

		// Demo builds set a fixed authorization before the common and bubbling sites are
		// configured.
		if(isDemo)
		{
			//授权信息 临时模拟
			RequestJni.SetAuthorization("test", "AUTH_PASSWORD_PLACEHOLDER");
		}
		//初始化默认公共接口网站域名
		RequestJni.SetCommonSite(getContext().getResources().getString(R.string.public_interface_domain));
		RequestJni.SetBubblingSite(getContext().getResources().getString(R.string.public_charmlive_invite));

		// Open is reported before the device-id and FCM managers exist; the launch and device-id
		// reports follow after AppsFlyer starts, each from a new reporter.
		new InstallAnalysisReporter(app).reportOpen();
        //初始化权限重置管理容器模块
		PermissionResetManager.initAppStartTime();

		DeviceIdManager.newInstance(application);
		// Device ids are then produced through the native layer in DeviceIdCompatImpl.
		DeviceIdManager.getInstance().updateDeviceIdCompat(new DeviceIdCompatImpl());
		//GAID策略
		GaidManager.newInstance(application);
		//初始化文件缓存模块
		FileCacheManager.newInstance(application);
		// the image views of the app (SimpleDraweeView) need the image pipeline
		Fresco.initialize(application);
		//初始化通知中心
		if (NotificationCenterManager.getInstance() == null) {
			// The null check means the notification center, its icons and the click handler are
			// set up only once per process.
			Log.i(TAG,"------------QpidApplication NotificationCenterManager init ------------------------");
			NotificationCenterManager.newInstance(application);
			String appName = getString(R.string.app_name);
			NotificationCenterManager.getInstance().setPushResource(R.drawable.logo_white_48dp, R.drawable.logo_40dp, appName);
			NotificationClickManager.newInstance().addNotificationClickCallback(new NotificationClickHandler());
		}

		//fcm
		FCMPushManager.getInstance(application).setSenderID(app.getResources().getString(R.string.GCM_SENDER_ID));


		//初始化coremodule模块
		CoreManager.createInstance(application);
		//初始化域名模块
		WebSiteManager.initInstance(application);
		//初始化登录模块
		SiteAuthManager.create(application);

		//初始化AppsFlyer
		initAppsFlyer();

		//注册App安装数据分析入口
		new InstallAnalysisReporter(app).reportLaunch();
		//拉新功能
		new InstallAnalysisReporter(app).reportDeviceId();

		//激活全局前后Front/Back监听服务
		AppFrontBackHelper.newInstance(application);

		//启动系统API运行时权限请求
		checkPermissions();

		//4.4以上 debug版本开启WebView调试
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote WebView debugging follows the same version-name test as logging, so it is off
			// for purely numeric version names.
			try {
				android.webkit.WebView.setWebContentsDebuggingEnabled(debug);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		//解决 Android Q 分区存储问题
		CompatAboveQPhotoUtil.newInstance(app);

		// The DemoTool started here is stopped by onModuleTerminate.
		if (isDemo) {
			DemoTool.start();
		}
	}

	/**
	 * These two setters only store the shared install-analysis data.
	 */
	public static void setAnalysisItem(AnalysisItem item){
		QpidApplication.analysisItem = item;
	}
	public static void setAnalysisIndex(int index){
		QpidApplication.analysisIndex = index;
	}

	@Override
	public void onModuleLowMemory() {

	}

	@Override
	public void onModuleTrimMemory(int level) {

	}

	@Override
	public void onModuleTerminate() {
		// Stops DemoTool even when isDemo is false.
		DemoTool.stop();
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, so on real devices this cleanup is
		// not reached.
		super.onTerminate();
		onModuleTerminate();
	}

}
