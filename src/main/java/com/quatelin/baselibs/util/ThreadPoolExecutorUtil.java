/*
 * Runs tasks on one shared cached thread pool that reuses idle threads and adds threads on demand;
 * null tasks are ignored.
 */
package com.quatelin.baselibs.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPoolExecutorUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void doTask(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
