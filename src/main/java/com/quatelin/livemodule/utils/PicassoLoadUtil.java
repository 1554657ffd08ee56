/*
 * Loads images into an ImageView through Picasso, with a fallback drawable.
 */
package com.quatelin.livemodule.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoLoadUtil {

    /**
     * 加载网络图片，url为空或失败时显示默认图
     */
    public static void loadUrl(ImageView imageView, String url, int defaultResId) {
        // A null or empty url shows the default image at once, without starting a request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        // The placeholder also shows the default image while the request is loading.
        Picasso.get().load(url)
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(imageView);
    }

    public static void loadRes(ImageView imageView, int resId) {
        Picasso.get().load(resId).into(imageView);
    }
}
