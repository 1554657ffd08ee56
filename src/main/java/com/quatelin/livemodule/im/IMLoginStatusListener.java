/*
 * A single no-argument callback for listeners notified after an automatic IM re-login.
 */
package com.quatelin.livemodule.im;

/**
 * im登录状态监听，
 * 用于IM自动重连登录后通知处理
 */
public interface IMLoginStatusListener {

    public void onIMAutoReLogined();
}
