/*
 * One shared pool of three threads runs album queries and picture decodes.
 */
package com.quatelin.baselibs.view.camera;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 图片加载线程池
 */
public class PictureHelper {

    public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);
}
