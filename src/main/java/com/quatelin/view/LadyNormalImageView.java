package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as LadyCircleImageView, but drawn as a plain, non-circular image by default.
 */
public class LadyNormalImageView extends LadyCircleImageView {

    public LadyNormalImageView(Context context) {
        super(context);
    }

    public LadyNormalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean getCircleDefault() {
        return false;
    }
}
