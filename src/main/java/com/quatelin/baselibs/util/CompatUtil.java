package com.quatelin.baselibs.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

/**
 * Device compatibility checks: IsMIUI matches one manufacturer string, isMiuiFloatWindowOpAllowed
 * reports whether the app may draw overlays, and getSelectedPhotoPath turns a picked picture uri
 * into a file path.
 */
public class CompatUtil {

    public static boolean IsMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * whether the app may draw over other apps
     */
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        // Settings.canDrawOverlays exists only from Android M, so earlier versions return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * file path of a picture picked from the album
     */
    public static String getSelectedPhotoPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file uri already carries the path and needs no query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Other uris are queried for the DATA column; the result is null when there is no row,
            // the column is missing or the query throws.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A provider without a DATA column gives index -1, so the path stays null.
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.e("CompatUtil", "getSelectedPhotoPath: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
