/*
 * Re-encodes a source image as JPEG within 5 MB and writes it to a preset destination on a
 * background thread, then reports success on the main thread. Set the destination and the listener
 * before photoCrop, because the destination is captured when the call starts. Decoding downsamples
 * toward 1920 px, and JPEG quality is then lowered step by step until the bytes fit. A failure
 * produces no callback, and onDestroy stops any later success callbacks.
 */
package com.quatelin.livemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 把图片转码为不超过5M的jpg，写到目标路径，在主线程回调结果
 */
public class PhotoMax5mCropHelper {

    /**
     * 5 MB in bytes: 5 * 1024 * 1024 = 5,242,880.
     */
    private static final int MAX_SIZE = 5 * 1024 * 1024;
    /**
     * Target side for sampled decoding. The decoded bitmap can still be larger than this, because
     * sampling only halves while both sides stay at or above it.
     */
    private static final int MAX_SIDE = 1920;

    public interface OnCropResultListener {
        void onCropSuccess(String destPhotoPath);
    }

    private String destPhotoPath;
    private OnCropResultListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed = false;

    public void setDestPhotoPath(String destPhotoPath) {
        this.destPhotoPath = destPhotoPath;
    }

    public void setOnCropResultListener(OnCropResultListener listener) {
        this.listener = listener;
    }

    /**
     * 异步转码，成功后回调onCropSuccess(目标路径)
     */
    public void photoCrop(final String srcPath) {
        // Captured now so that a later setDestPhotoPath does not change this job's target.
        final String dest = destPhotoPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = compress(srcPath, dest);
                // Posting to the main looper makes the listener run on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery time, so results posted after
                        // onDestroy are dropped.
                        if (ok && !destroyed && listener != null) {
                            listener.onCropSuccess(dest);
                        }
                    }
                });
            }
        }).start();
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean compress(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        // Returns null when the file is missing or cannot be decoded, which ends the job as a
        // failure.
        Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(srcPath, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return false;
        }
        try {
            int quality = 90;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality steps down from 90 by 10 to a floor of 10. If the bytes are still over 5 MB
            // at quality 10, they are written anyway and success is reported.
            while (out.size() > MAX_SIZE && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            File destFile = new File(destPath);
            // Creates any missing parent folders first, so that opening the stream below can
            // succeed.
            if (destFile.getParentFile() != null) {
                destFile.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(destFile);
            out.writeTo(fos);
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on both success and failure paths and frees the decoded pixels.
            bitmap.recycle();
        }
    }
}
