/*
 * Holds one process-wide flag saying whether app data has been initialized. markInitialized sets
 * it and reset clears it. getOrCreateInstance creates the single instance, and getInstance returns
 * null until that has run.
 */
package com.quatelin.manager;

import android.app.Application;

/**
 * AppStateManager用于管理app全局生命周期状态
 */
public class AppStateManager {
	private Application application;
	private boolean initialized = false;

	private static AppStateManager instance;

	public static AppStateManager getInstance() {
		return instance;
	}

	/**
	 * Only the first Application passed is kept; later arguments are ignored once the instance
	 * exists.
	 */
	public static AppStateManager getOrCreateInstance(Application application) {
		if (instance == null) {
			instance = new AppStateManager(application);
		}
		return instance;
	}

	private AppStateManager(Application application) {
		this.application = application;
	}

	/**
	 * 用于标记app数据初始化完成，重置数据会重置此状态
	 */
	public void markInitialized() {
		if (!initialized) {
			initialized = true;
		}
	}

	/**
	 * 全局事件上报
	 * @param eventName eventName
	 */
	public void onTrack(String eventName) {
	}

	/**
	 * 重置所有状态到初始值，主要用于登出逻辑使用
	 */
	public void reset() {
		initialized = false;
	}
}
