package com.quatelin.baselibs.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Lays a dark color over an ImageView with SRC_ATOP, so only the image's opaque pixels darken, or
 * removes the filter; a null view is ignored.
 */
public class ImageUtil {

    /**
     * 图片加深色蒙层或去掉蒙层
     */
    public static void showImageColorFilter(boolean isShow, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (isShow) {
            imageView.setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP);
        } else {
            imageView.clearColorFilter();
        }
    }
}
