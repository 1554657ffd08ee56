/*
 * Helpers for tinting a Fresco SimpleDraweeView and for decoding bitmaps with bounded memory.
 * decodeSampledBitmapFromFile first reads only the image bounds, derives a power-of-two sample
 * size from them, and then decodes again at that reduced size.
 */
package com.quatelin.livemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageUtil {

    private static final int DEFAULT_FILTER_COLOR = Color.GRAY;

    /**
     * 图片是否叠加灰色滤镜
     */
    public static void showImageColorFilter(boolean show, SimpleDraweeView imageView) {
        showImageColorFilter(show, imageView, DEFAULT_FILTER_COLOR);
    }

    public static void showImageColorFilter(boolean show, SimpleDraweeView imageView, int color) {
        // Returns quietly for a null view or for one that has no hierarchy yet.
        if (imageView == null || !imageView.hasHierarchy()) {
            return;
        }
        // MULTIPLY darkens the image by the given color, and passing null removes any filter set
        // earlier.
        imageView.getHierarchy().setActualImageColorFilter(show ? new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY) : null);
    }

    /**
     * 按目标宽高采样解码，避免大图占用过多内存
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // While inJustDecodeBounds is set, decodeFile returns no bitmap and only fills outWidth
        // and outHeight.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles only while both halved sides still meet the request, so neither side drops
            // below the target. For example, 8000x6000 with a 1920x1920 request gives 2, because
            // at 4 the height would be 1500. A zero or negative request leaves 1.
            while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
