/*
 * Supplies a default placeholder drawable and a circular default shape to the base image view,
 * then builds the image hierarchy with that placeholder in both placeholder slots and one radius
 * for all four corners.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.SimpleImageView;
import com.quatelin.livemodule.R;

public class AnchorImageView extends SimpleImageView {

    public AnchorImageView(Context context) {
        super(context);
    }

    @Override
    protected int getPlaceholderResIdDefault() {
        return R.drawable.ic_default_photo_woman_rect;
    }

    @Override
    protected boolean getCircleDefault() {
        return true;
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected  void setHierarchy(Context context){
        // The same radius is passed four times, one per corner, so this view cannot round its
        // corners differently.
        FrescoLoadUtil.setHierarchy(context, this, placeholderResId, placeholderResId, isCircle, border
                ,borderColor, radius, radius, radius, radius);
    }
}
