/*
 * Builds feature-grouped arrays of Android permission names once, when the class is first
 * initialized, choosing each group's contents from the running device's API level. Each if-else
 * chain tests the newest level first, so control falls from 34 and up, to exactly 33 (or 30 to 32
 * for BASE), to everything older. BASE, VIDEO, CAMERA_ALBUM, ALBUM_PHOTO and ALBUM are not final,
 * so other code can still replace them after this setup.
 */
package com.quatelin.baselibs.sysPermissions.manager;

import android.Manifest;
import android.os.Build;

public final class RxPermissionConfig {

    //基础权限
    public static String[] BASE;
    //VIDEO权限
    public static String[] VIDEO;

    //相机权限组(包含拍照、相册)
    public static String[] CAMERA_ALBUM;

    //语音
    public static final String[] AUDIO;

    // 悬浮窗权限(单一)
    public static final String[] OVERLAYWINDOW;

    // 通知权限(单一)
    public static final String[] NOTIFY;

    // 相机(拍照)
    public static final String[] CAMERA;

    //相册权限(获取图片)
    public static String[] ALBUM_PHOTO;

    //相册权限
    public static String[] ALBUM;

    static {
        //基础电话/存储 分情况处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //33及以上
            BASE = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_NUMBERS};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30 to 32 gets the three phone permissions plus both external-storage
            // permissions, so BASE has five entries, for example on API 31.
            BASE = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            // Below API 30 READ_PHONE_NUMBERS is left out, which leaves four entries.
            BASE = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }


        //视频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            VIDEO = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // Because the API 34 test runs first, this equality test is reached only on API 33,
            // and it gives the same two entries as the branch above.
            VIDEO = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        } else {
            // Below API 33 media reads go through READ_EXTERNAL_STORAGE, so it joins the video
            // group.
            VIDEO = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        //相机+相册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From API 34 READ_MEDIA_VISUAL_USER_SELECTED sits beside the full image and video
            // permissions, which gives four entries counting CAMERA.
            CAMERA_ALBUM = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest
                .permission
                .READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            CAMERA_ALBUM = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            CAMERA_ALBUM = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        //音频
        AUDIO = new String[]{Manifest.permission.RECORD_AUDIO};

        //悬浮窗
        OVERLAYWINDOW = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};

        //通知栏权限
        NOTIFY = new String[]{Manifest.permission.POST_NOTIFICATIONS};

        //相机拍照
        CAMERA = new String[]{Manifest.permission.CAMERA};

        //相册访问(图片)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ALBUM_PHOTO = new String[]{
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_IMAGES
            };
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // On API 33 only READ_MEDIA_IMAGES is listed, because the user-selected permission is
            // added only in the API 34 branch.
            ALBUM_PHOTO = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            ALBUM_PHOTO = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        //相册访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ALBUM = new String[]{
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
            };
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // ALBUM differs from ALBUM_PHOTO only by also listing READ_MEDIA_VIDEO on API 33 and
            // up.
            ALBUM = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            ALBUM = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }
}
