/*
 * Subclass that only passes the Context to the parent FlatToast and adds no members, giving this
 * module its own class name.
 */
package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * 直播模块的状态提示，同com.quatelin.view.FlatToast
 */
public class FlatToast extends com.quatelin.view.FlatToast {

    public FlatToast(Context context) {
        super(context);
    }
}
