/*
 * Reads album images on Android Q and later, where pictures are reached through content uris. It
 * tells whether a path is such a uri, maps a file path to its MediaStore image uri and decodes a
 * bitmap from a uri. The instance made by newInstance holds the context used for every content
 * resolver call, and getInstance returns null until newInstance has run. Query and decode failures
 * are logged and give null.
 */
package com.quatelin.baselibs.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * Android Q以上相册图片兼容: from Q on album pictures are read through content uris
 */
public class CompatAboveQPhotoUtil {

    private static final String TAG = "CompatAboveQPhotoUtil";
    private static final String CONTENT_PREFIX = "content://";

    private static CompatAboveQPhotoUtil gCompatAboveQPhotoUtil;

    private Context mContext;

    private CompatAboveQPhotoUtil(Context context) {
        // Keeps the application context when there is one, so the long-lived instance does not
        // hold an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CompatAboveQPhotoUtil newInstance(Context context) {
        // The first context wins; later calls ignore their argument.
        if (gCompatAboveQPhotoUtil == null) {
            gCompatAboveQPhotoUtil = new CompatAboveQPhotoUtil(context);
        }
        return gCompatAboveQPhotoUtil;
    }

    public static CompatAboveQPhotoUtil getInstance() {
        return gCompatAboveQPhotoUtil;
    }

    public boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Q以上时, content://的系统图片路径
     */
    public boolean isAndroidQSysImagePath(String path) {
        return isAndroidQ() && !TextUtils.isEmpty(path) && path.startsWith(CONTENT_PREFIX);
    }

    /**
     * 图片文件路径对应的媒体库uri, 不在媒体库时返回null
     */
    public Uri getImageContentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A path that is already a content uri is parsed and returned without a query.
        if (path.startsWith(CONTENT_PREFIX)) {
            return Uri.parse(path);
        }
        Uri uri = null;
        Cursor cursor = null;
        try {
            // Selects rows whose DATA column equals the path and asks only for _ID; an id of 42
            // gives EXTERNAL_CONTENT_URI with "/42" appended.
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{path}, null);
            // Only the first matching row is used; with no match, uri stays null.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            Log.e(TAG, "getImageContentUri fail: " + e.toString());
        } finally {
            // Closed in finally, so the cursor is released when the query throws too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * 读取content uri的图片, 失败时返回null
     */
    public Bitmap getPhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(path));
            // openInputStream can return null for some providers, and that case gives null without
            // decoding.
            if (in == null) {
                return null;
            }
            try {
                // decodeStream returns null for data it cannot decode, and the inner finally
                // closes the stream whether decoding succeeds or not.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "getPhoto fail: " + e.toString());
            return null;
        }
    }
}
