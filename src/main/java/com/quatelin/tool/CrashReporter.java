/*
 * Installs itself as the default uncaught-exception handler and keeps whichever handler was set
 * before. On a crash it writes the thread name and stack trace to a timestamped file in the
 * FileCacheManager crash directory, then passes the exception on to the previous handler.
 */
package com.quatelin.tool;

import android.app.Application;

import com.quatelin.baselibs.datacache.FileCacheManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Java层未捕获异常写入崩溃日志目录，下次启动时由弹窗提示上传
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashReporter(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public static void init(Application application) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            FileCacheManager cacheManager = FileCacheManager.getInstance();
            if (cacheManager != null) {
                // The millisecond timestamp gives each crash its own file name. No file is written
                // when FileCacheManager has no instance.
                File file = new File(cacheManager.GetCrashInfoPath(), "crash_" + System.currentTimeMillis() + ".log");
                PrintWriter writer = new PrintWriter(new FileWriter(file));
                writer.println("thread: " + thread.getName());
                throwable.printStackTrace(writer);
                writer.close();
            }
        } catch (Exception e) {
            // 写日志失败不影响后续处理
        }
        // Runs even when writing failed, because the catch above swallows exceptions from the
        // write.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
