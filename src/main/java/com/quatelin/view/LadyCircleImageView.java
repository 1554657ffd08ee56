/*
 * Sets the default placeholder to a female profile image and the default shape to a circle, then
 * builds the image hierarchy through FrescoLoadUtil from the inherited fields.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.SimpleImageView;
import com.quatelin.dating.R;

/**
 * Lady avatar view: by default a circular image with the woman placeholder.
 */
public class LadyCircleImageView extends SimpleImageView {

    public LadyCircleImageView(Context context) {
        super(context);
    }

    public LadyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPlaceholderResIdDefault() {
        return R.drawable.female_default_profile_photo_40dp;
    }

    @Override
    protected boolean getCircleDefault() {
        return true;
    }

    @Override
    protected void setHierarchy(Context context) {
        // Passes placeholderResId in both image slots and the same radius for all four corners.
        FrescoLoadUtil.setHierarchy(context, this, placeholderResId, placeholderResId, isCircle, border
                , borderColor, radius, radius, radius, radius);
    }
}
