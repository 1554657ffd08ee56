/*
 * Lifecycle hooks a module implements to follow the Application's create, low-memory, trim-memory
 * and terminate events. It also exposes the module's login library implementation.
 */
package com.quatelin.baselibs.impl;

import android.app.Application;

import com.quatelin.baselibs.interfaces.ILibrary;

/**
 * 各模块Application生命周期接口
 */
public interface BaseApplicationImpl {
    void onModuleCreate(Application application);

    void onModuleLowMemory();

    void onModuleTrimMemory(int level);

    void onModuleTerminate();

    ILibrary getILibraryLoginImpl();
}
