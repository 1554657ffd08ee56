/*
 * Shared progress dialog whose look is set by a theme resource the caller passes in.
 */
package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * 通用loading框(转圈加文字)
 */
public class NormalProgressDialog extends com.quatelin.view.MaterialProgressDialog {

    public NormalProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
