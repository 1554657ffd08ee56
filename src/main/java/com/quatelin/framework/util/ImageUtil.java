/*
 * Decodes image files to a pixel limit, crops bitmaps to rounded-corner thumbnails, tints or
 * borders SimpleDraweeViews, and writes a bitmap or copies a file into a picture folder.
 * decodeFile first reads only the image bounds to pick a power-of-two sample size, then passes the
 * decoded bitmap to scaleBitmap to reach the exact size. The Drawee helpers change the view's
 * existing hierarchy in place and do nothing to views without one. saveImage tells the media
 * scanner only after the file has been fully written.
 */
package com.quatelin.framework.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片解码、缩略图与Drawee遮罩/描边
 */
public class ImageUtil {

    /**
     * Tint that setWarningMask lays over the image.
     */
    private static final int WARNING_MASK_COLOR = 0x99FF0000;
    private static final int BORDER_COLOR = 0xFFFFFFFF;
    private static final float BORDER_WIDTH_DP = 2f;
    /**
     * Corner radius used by createThumbnail, converted to pixels for the device.
     */
    private static final float THUMBNAIL_CORNER_DP = 4f;

    /**
     * 解码图片，长边不超过maxSize像素
     */
    public static Bitmap decodeFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight but allocates no
        // pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample while the halved long side still reaches maxSize, so the decode never
        // drops below maxSize: 4000 px with maxSize 1000 gives sample 4 (1000 px), and 3000 px
        // gives sample 2 (1500 px); a maxSize of 0 or less keeps sample 1.
        while (maxSize > 0 && longSide / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // scaleBitmap then brings the long side to exactly maxSize; a failed decode returns null
        // from there.
        return scaleBitmap(BitmapFactory.decodeFile(path, options), maxSize);
    }

    /**
     * 等比缩放，长边为maxSize像素
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The ratio can exceed 1, so a small bitmap is enlarged: 500x250 with maxSize 1000 gives
        // scale 2 and 1000x500.
        float scale = (float) maxSize / Math.max(width, height);
        // Only an exact match returns the input instance; any other scale builds a new bitmap.
        if (scale == 1f) {
            return bitmap;
        }
        // Each side is rounded and kept at least 1 px, so a very thin image still gets valid
        // dimensions.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * 圆角缩略图
     */
    public static Bitmap createThumbnail(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float radius = DensityUtil.dip2px(context, THUMBNAIL_CORNER_DP);
        // Starts from a fully transparent canvas, so the area cut away outside the corners stays
        // empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the black rounded rectangle was drawn, which crops
        // the image to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 图片上叠加警告色(上传失败等)
     */
    public static void setWarningMask(boolean show, SimpleDraweeView view) {
        setDraweeColor(show, view, WARNING_MASK_COLOR);
    }

    /**
     * 图片叠加颜色滤镜，show为false时去掉
     */
    public static void setDraweeColor(boolean show, SimpleDraweeView view, int color) {
        // Views without a hierarchy are left as they are.
        if (view == null || !view.hasHierarchy()) {
            return;
        }
        // SRC_ATOP paints the color only over the image's opaque pixels; passing null removes any
        // filter.
        view.getHierarchy().setActualImageColorFilter(show ? new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP) : null);
    }

    public static void showBorder(boolean show, SimpleDraweeView view) {
        showColorBorder(show, view, BORDER_COLOR);
    }

    /**
     * 显示/去掉指定颜色的描边，保留原有圆角
     */
    public static void showColorBorder(boolean show, SimpleDraweeView view, int color) {
        if (view == null || !view.hasHierarchy()) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        RoundingParams params = hierarchy.getRoundingParams();
        if (params == null) {
            // Without existing params a default RoundingParams is created, which then carries only
            // the border.
            params = new RoundingParams();
        }
        // Hiding sets the width to 0 but still passes the color, so the border is configured yet
        // invisible.
        float width = show ? DensityUtil.dip2px(view.getContext(), BORDER_WIDTH_DP) : 0;
        params.setBorder(color, width);
        hierarchy.setRoundingParams(params);
    }

    /**
     * 保存图片到相册目录(Pictures)下的fileName，bitmap为空时复制srcPath文件；保存后通知媒体库
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String srcPath, String fileName, String dirPath) {
        // A null dirPath selects the public Pictures folder; if the folder cannot be made, false
        // is returned before any file is opened.
        File dir = dirPath != null ? new File(dirPath) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        File dest = new File(dir, fileName);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                if (bitmap != null) {
                    // Written as JPEG at quality 100, whatever extension fileName has.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } else {
                    InputStream in = new FileInputStream(srcPath);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        // Copies srcPath in 8 KB chunks until read reports no more bytes.
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                // The nested finally blocks close both streams even when a write throws.
                out.close();
            }
        } catch (Exception e) {
            // Any exception, including a missing srcPath, returns false and skips the media
            // scanner broadcast.
            return false;
        }
        // Asks the media scanner to index the new file so that it shows up in the gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
        return true;
    }
}
