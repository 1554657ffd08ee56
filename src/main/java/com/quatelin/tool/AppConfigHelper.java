/*
 * Holds one shared instance with the Application and the log directory path. init creates the
 * instance only once but recomputes the path on every call; getInstance returns null before init
 * has run.
 */
package com.quatelin.tool;

import android.app.Application;

import com.quatelin.baselibs.datacache.FileCacheManager;

import java.io.File;

/**
 * 应用配置：错误日志本地目录随当前站点的缓存路径变化
 */
public class AppConfigHelper {

	private static AppConfigHelper instance;

	private Application application;
	private String logPath;

	private AppConfigHelper(Application application) {
		this.application = application;
	}

	public static synchronized void init(Application application) {
		if (instance == null) {
			instance = new AppConfigHelper(application);
		}
		instance.resetCachePath();
	}

	public static AppConfigHelper getInstance() {
		return instance;
	}

	/**
	 * 切换站点后按新的缓存路径重新设置日志目录
	 */
	public void resetCachePath() {
		// Without a FileCacheManager instance the path falls back to cacheDir/log; mkdirs then
		// creates it if absent.
		FileCacheManager cacheManager = FileCacheManager.getInstance();
		logPath = cacheManager != null ? cacheManager.GetLogPath()
				: new File(application.getCacheDir(), "log").getAbsolutePath();
		new File(logPath).mkdirs();
	}
}
