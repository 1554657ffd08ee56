/*
 * Re-exposes the shared progress dialog in the live module package, adding no behaviour of its
 * own.
 */
package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * 直播模块的加载框，同com.quatelin.view.MaterialProgressDialog
 */
public class MaterialProgressDialog extends com.quatelin.view.MaterialProgressDialog {

    public MaterialProgressDialog(Context context) {
        super(context);
    }
}
