/*
 * Gives the live module its own MaterialAppBar type that adds nothing and passes both the code and
 * XML constructors straight to the shared base.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播模块的标题栏，同com.quatelin.view.MaterialAppBar
 */
public class MaterialAppBar extends com.quatelin.view.MaterialAppBar {

    public MaterialAppBar(Context context) {
        super(context);
    }

    public MaterialAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
