/*
 * Contains static file helpers for outgoing chat photos. convert first reads only the image size,
 * then decodes it downsampled by a power of two, scales and rotates it with one matrix, and writes
 * a JPEG to the path from getCropDestPath. It returns the original path whenever decoding or
 * writing fails. copyToDirectory copies the bytes under the same name and returns "" on failure.
 * Both share close for their streams.
 */
package com.quatelin.livemodule.liveshow.livechat.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.quatelin.baselibs.datacache.FileCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares picked or captured photos for sending: upright (EXIF orientation applied), at most
 * MAX_SIDE pixels on the long side, saved as JPEG in the temp folder.
 */
public class AlbumImageConverter {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 85;

    /**
     * @return the path of the converted copy; the given path when it can not be decoded
     */
    public static String convert(String path) {
        // A null or empty path, or one that is not a regular file, is returned unchanged.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        // Doubles the sample while halving again would still leave the long side at least 1280.
        // For 4000×3000, 4000/2 = 2000 ≥ 1280 gives sample 2, then 4000/4 = 1000 stops the loop,
        // so the decode is 2000×1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int degrees = readRotation(path);
        // Never enlarges, since the factor is capped at 1. For a 2000×1500 decode, 1280/2000 =
        // 0.64 gives 1280×960.
        float scale = Math.min(1.0f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (degrees != 0 || scale < 1.0f) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Scaling comes first, then rotation; with 90 degrees the example above ends as
            // 960×1280.
            matrix.postRotate(degrees);
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The source is recycled only when createBitmap returned a new bitmap.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        // Named from the input file, so "IMG_1.png" becomes "converted_IMG_1.jpg" in the temp
        // folder, replacing any earlier conversion of the same name.
        String dest = getCropDestPath(new File(path).getName());
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // Runs on success and on failure alike, after compress has finished with the bitmap.
            bitmap.recycle();
            close(out);
        }
    }

    /**
     * Copies the file into the directory (same name)
     * @return the copy's path, or "" when it could not be copied
     */
    public static String copyToDirectory(String path, String directory) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(directory) || !new File(path).isFile()) {
            return "";
        }
        File dir = new File(directory);
        // A directory that is missing and cannot be created gives "".
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // A file of the same name already in the directory is overwritten.
        File dest = new File(dir, new File(path).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return dest.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Where the converted / cropped copy of a photo goes (temp folder, .jpg)
     */
    public static String getCropDestPath(String fileName) {
        // Without a name, the current time in milliseconds is used as the base name.
        String name = TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName;
        int dot = name.lastIndexOf('.');
        // Only a dot after the first character counts, so ".hidden" keeps its whole name and
        // "a.b.png" becomes "a.b".
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return FileCacheManager.getInstance().GetTempPath() + "converted_" + name + ".jpg";
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags give a non-zero angle; normal, missing, mirrored
            // or other values give 0, as does a read error.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
