/*
 * Re-exposes the shared single-choice list dialog in this package, passing the items, click
 * callback and preselected index unchanged to the base.
 */
package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * 直播模块的单选列表框，同com.quatelin.view.MaterialDialogSingleChoice
 */
public class MaterialDialogSingleChoice extends com.quatelin.view.MaterialDialogSingleChoice {

    public MaterialDialogSingleChoice(Context context, String[] items, OnClickCallback callback, int selected) {
        super(context, items, callback, selected);
    }
}
