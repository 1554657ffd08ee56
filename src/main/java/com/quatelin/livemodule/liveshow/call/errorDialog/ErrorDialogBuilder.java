/*
 * Collects, through chained setters, the values that ErrorDialogHelper.showErrorDialog reads to
 * choose and fill one call error dialog. There is no build step: the helper takes the builder
 * itself.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.os.Handler;

/**
 * 通话错误弹框 构造类
 */
public class ErrorDialogBuilder {

    /**
     * Fields are package-private so ErrorDialogHelper reads them directly. Each dialog uses only
     * some of them: userId only the anchor no-reach dialog, errorCode only the two no-reach
     * dialogs, scheduleDate and scheduleTime only the period-time dialog.
     */
    Context context;

    String userId;
    String nickname;
    String photoUrl;

    /**
     * Optional; the dialogs only replace their layout title when this is non-empty.
     */
    String title;

    /**
     * Receives the dismiss or redial message from the dialogs that send one; it may stay null.
     */
    Handler handler;
    /**
     * Raw int code. The helper converts it with IntToEnumUtils.intToHttpErrorType, and a code with
     * no matching dialog ends in a toast.
     */
    int errorType;

    String errorMessage;
    String errorCode;

    String scheduleDate;
    String scheduleTime;

    /**
     * Context is the only value the constructor takes; every setter is optional and returns this
     * for chaining.
     */
    public ErrorDialogBuilder(Context context) {
        this.context = context;
    }

    public ErrorDialogBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ErrorDialogBuilder setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ErrorDialogBuilder setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    public ErrorDialogBuilder setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public ErrorDialogBuilder setErrorType(int errorType) {
        this.errorType = errorType;
        return this;
    }

    public ErrorDialogBuilder setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public ErrorDialogBuilder setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ErrorDialogBuilder setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
        return this;
    }

    public ErrorDialogBuilder setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
        return this;
    }

    public ErrorDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
