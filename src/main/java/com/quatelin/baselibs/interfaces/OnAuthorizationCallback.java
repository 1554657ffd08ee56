/*
 * Single callback reporting a module login outcome with site, member and session ids.
 */
package com.quatelin.baselibs.interfaces;

/**
 * 模块登录结果通知
 */
public interface OnAuthorizationCallback {
    void onLogin(boolean isSuccess, String webSite, String memberId, String sessionId);
}
