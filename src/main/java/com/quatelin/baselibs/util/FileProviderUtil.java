/*
 * Shares files with other apps as FileProvider content uris and fills intents that receive output
 * into such a file or pick from the system album.
 */
package com.quatelin.baselibs.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Files handed to other apps go through the app's FileProvider (authority: package + ".fileprovider").
 */
public class FileProviderUtil {

    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // this authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
    }

    /**
     * 设置拍照等输出文件
     */
    public static void setIntentData(Context context, Intent intent, File file, boolean writeAble) {
        Uri uri = getUriForFile(context, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Read access is always granted; write access, which a receiver needs to save output into
        // the file, is added only when writeAble is true.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * 打开系统相册选图
     * @param type mime类型, 为空时为图片
     */
    public static void setIntentData4SystemAlbum(Intent intent, String type) {
        intent.setAction(Intent.ACTION_PICK);
        // Data and type are set in one call because setData and setType each clear the other.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TextUtils.isEmpty(type) ? "image/*" : type);
    }
}
