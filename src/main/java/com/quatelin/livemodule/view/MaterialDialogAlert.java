/*
 * Re-exposes the shared alert dialog in the live module package with no added behaviour.
 */
package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * 直播模块的提示框，同com.quatelin.view.MaterialDialogAlert
 */
public class MaterialDialogAlert extends com.quatelin.view.MaterialDialogAlert {

    public MaterialDialogAlert(Context context) {
        super(context);
    }
}
