/*
 * Variant of the anchor image view that keeps its placeholder and hierarchy setup but turns the
 * circular shape off by default.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;

public class AnchorNormalImageView extends AnchorImageView {
    public AnchorNormalImageView(Context context) {
        super(context);
    }

    @Override
    protected boolean getCircleDefault() {
        return false;
    }

    public AnchorNormalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
