package com.quatelin.tool;

/**
 * JNI层崩溃捕获，崩溃日志写到设置的目录
 */
public class CrashHandlerJni {

    /**
     * 安装native崩溃处理
     */
    public static native void init();

    /**
     * 设置崩溃日志目录
     * @param directory 目录路径
     */
    public static native void SetCrashLogDirectory(String directory);
}
