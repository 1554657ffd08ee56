/*
 * Answers a WebView certificate error by asking the user in a dialog whether to continue, then
 * calls proceed or cancel on the handler according to the choice.
 */
package com.quatelin.baselibs.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.quatelin.baselibs.R;

/**
 * 网页证书错误时询问用户是否继续
 */
public class WebviewSSLProcessHelper {

    public static void showWebviewSSLErrorTips(Context context, WebView webView, final SslErrorHandler handler, SslError error) {
        if (handler == null) {
            return;
        }
        // With no live activity to host the dialog, the error is answered with cancel instead.
        if (!UIUtils.isActExist(context)) {
            handler.cancel();
            return;
        }
        // The dialog is not cancelable, so back or an outside touch can't close it without calling
        // proceed or cancel.
        new AlertDialog.Builder(context)
                .setMessage(R.string.webview_ssl_error_tips)
                .setCancelable(false)
                .setPositiveButton(R.string.webview_ssl_error_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                })
                .setNegativeButton(R.string.webview_ssl_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .show();
    }
}
