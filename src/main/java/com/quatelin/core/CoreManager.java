/*
 * Sets up the app's shared services once per process, then forwards account, authorization and
 * login calls to a module manager. createInstance stores one CoreManager built from the
 * Application. init must run before the forwarding methods do anything, since moduleManager stays
 * null until init creates it and they return silently without it. init registers two modules, maps
 * site types to them, loads site settings from the file cache home path, reports a device id
 * through a callback and starts watching system photo changes.
 */
package com.quatelin.core;

import android.app.Application;
import android.os.Build;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.module.ModuleManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.analysis.InstallAnalysisReporter;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.tool.AppConfigHelper;
import com.quatelin.tool.CrashReporter;
import com.quatelin.tool.StatisticsTracker;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CoreManager {

	/**
	 * Set only by createInstance; getInstance returns null until then.
	 */
	private static CoreManager instance;
	private Application application;
	
    /**
     * Becomes true at the start of init and is never reset, so later init calls return at once.
     */
    private boolean initialized;

	public CoreManager(Application application){
		this.application = application;
        this.initialized = false;
	}

    // 检查是否是模拟器
    private void logEmulatorStatus() {
        boolean isEmulator = EmulatorDetectUtil.isEmulator(application);
        Log.i("Halvard", " 是否模拟器 " + isEmulator);
    }

    private void disableHiddenApiWarning() {
        // Only API 28 runs these reflective steps. Each try block catches its own failure and
        // prints it, so a failure in the first does not skip the second.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            try {
                // The constructor is only made accessible; no instance is created.
                Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> declaredConstructor = clazz.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver.
                Object activityThread = declaredMethod.invoke(null);

                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Sets the flag to true on the current ActivityThread object read above.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public static CoreManager getInstance(){
		return instance;
	}

	private void initStatistics() {
		StatisticsTracker tracker = new StatisticsTracker();
		tracker.start(application);
	}

	/**
	 * Synchronized so that concurrent first calls build one instance; once one exists, the
	 * Application passed here is ignored.
	 */
	public synchronized static CoreManager createInstance(Application application){
		if(instance == null ){
			instance = new CoreManager(application);
		}
		return instance;
	}
	
	/**
	 * Created in init; every forwarding method checks it for null first.
	 */
	private ModuleManager moduleManager;
	
	/**
	 * 注册回调接口
	 * @param callback
	 */
	public void addAuthorizationCallback(OnAuthorizationCallback callback){
		if(moduleManager != null){
			moduleManager.addAuthorizationCallback(callback);
		}
	}
	
	/**
	 * 删除回调接口
	 * @param callback
	 */
	public void removeAuthorizationCallback(OnAuthorizationCallback callback){
		if(moduleManager != null){
			moduleManager.removeAuthorizationCallback(callback);
		}
	}
	
	public void updateAccount(String userName){
		if(moduleManager != null){
			// The user name goes to applyUrlFlags.
			moduleManager.applyUrlFlags(userName);
		}
	}

	/**
	 * 初始化
	 */
	public void init(){
        if(initialized) {
            return;
        }
        // The flag is set before any setup step, so if a later step throws, calling init again
        // will not retry the setup.
        initialized = true;
        disableHiddenApiWarning();
		//模块类初始化
        AppConfigHelper.init(application);
		//Crash上报初始化
        CrashReporter.init(application);
		//统计上报初始化
		initStatistics();
		//注册模块管理类
		moduleManager = new ModuleManager(application);
		//注册Qn模块
		QnModule qnModule = QnModule.initInstance(application);
		moduleManager.registerModule(qnModule);
		// Each module is registered first and then gets the manager as its listener, so module
		// events reach the same manager that holds it.
		qnModule.setOnMoudleListener(moduleManager);
		//注册Live模块
		LiveShowManager liveShowManager = LiveShowManager.getInstance(application);
		moduleManager.registerModule(liveShowManager);
		liveShowManager.setOnMoudleListener(moduleManager);
		//webSite选择器
		WebSiteManager.getInstance().registerModule(WebSiteConfigManager.WebSiteType.CharmDate , qnModule);
		WebSiteManager.getInstance().registerModule(WebSiteConfigManager.WebSiteType.LatamDate , qnModule);
		WebSiteManager.getInstance().registerModule(WebSiteConfigManager.WebSiteType.AsiaMe , qnModule);
		WebSiteManager.getInstance().registerModule(WebSiteConfigManager.WebSiteType.CharmLive , liveShowManager);

		// Runs after all four site types are mapped, reading from the file cache home path.
		WebSiteManager.getInstance().initWebsites(FileCacheManager.getInstance().getFileCacheHomePath());

        //获取UniqueDeviceId上报
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String uniqueDeviceId) {
                // A new reporter is built for each id the callback delivers.
                InstallAnalysisReporter reporter = new InstallAnalysisReporter(application);
                reporter.reportCustomEvent(uniqueDeviceId);
            }
        });

        //监听系统图片变化
        SystemPhotoChangeManager.getInstance(application).startWatch();

        // Only logs the emulator result; init does not branch on it.
        logEmulatorStatus();
	}

    public boolean isInitialized() {
        return this.initialized;
    }

	/**
	 * 登录并启动模块
	 * @param type				站点标记
	 * @param account			来源 (fromSource)
	 * @param pwd				启动链接 (launch url)
	 * @param isAutoLogin		是否自动登录
	 */
	public void loginWebSite(WebSiteConfigManager.WebSiteType type, String account, String pwd, boolean isAutoLogin){
		if(moduleManager != null){
			// pwd is passed before account, the reverse of this method's parameter order.
			moduleManager.launchWebSiteModule(type, pwd, account, isAutoLogin);
		}
	}

	public void updateToken(String token){
		if(moduleManager != null){
			// The token is forwarded to notifyPushClick.
			moduleManager.notifyPushClick(token);
		}
	}
}
