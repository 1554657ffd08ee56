/*
 * Turns the app's current media-read permission state into callbacks, and opens the app's system
 * settings page. checkPermissionResult reports full, partial or no access. onPermissionSuccess14
 * and onPermissionFailure14 are narrower re-checks for use after a permission request, and each
 * has a callback type that holds only the outcomes it can give. Every check reads
 * checkSelfPermission at call time, and a null callback makes any of them a no-op.
 */
package com.quatelin.baselibs.sysPermissions.album;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class AlbumCheckPermissionHandler {

    /**
     * Always returns false, so SelectPhotoEventHandler.select takes the branch that probes for
     * partial access.
     */
    public static boolean useOldCode() {
        return false;
    }

    public interface ResultCallback {
        void onCompleteAccess();

        void onNoPermission();

        void onPartAccess();
    }

    /**
     * Used by onPermissionSuccess14, which calls neither method when no media permission is held.
     */
    public interface PermissionAccessResultCallBack {
        void onCompleteAccess();

        void onPartAccess();
    }

    /**
     * Used by onPermissionFailure14, which reports partial access or none and never full access.
     */
    public interface PermissionFailureResultCallBack {
        void onNoPermission();

        void onPartAccess();
    }

    /**
     * 是否所有权限都未授权
     */
    public static boolean checkDeniedAll(Context context, @NonNull String[] permissions) {
        // Returns false as soon as any listed permission is granted, so true means every one is
        // denied; an empty array yields true because the loop never runs.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查权限逻辑
     */
    public static void checkPermissionResult(Context context, ResultCallback callBack) {
        // Full media access is tested before partial, so on API 34 holding READ_MEDIA_IMAGES or
        // READ_MEDIA_VIDEO gives onCompleteAccess even if READ_MEDIA_VISUAL_USER_SELECTED is also
        // held. Below API 33 the READ_EXTERNAL_STORAGE branch is the only way to report full
        // access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED)
        ) {
            if (callBack != null) {
                callBack.onCompleteAccess();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                /*是否是部分权限*/
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.onPartAccess();
            }
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.onCompleteAccess();
            }
        } else {
            /*针对所有的(包括 33)完全未申请下来(包括首次和被点击禁止)*/
            if (callBack != null) {
                callBack.onNoPermission();
            }
        }

    }

    /**
     * 如果权限申请初步成交，需要判断部分或者全部授权的情况
     */
    public static void onPermissionSuccess14(Context context, PermissionAccessResultCallBack callBack) {
        // Uses the same first two tests as checkPermissionResult but has no storage or
        // no-permission fallback. Below API 33, or with none of the three media permissions, the
        // callback is not called at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED)
        ) {
            if (callBack != null) {
                callBack.onCompleteAccess();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                /*是否是部分权限*/
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.onPartAccess();
            }
        }
    }

    /**
     * 如果权限申请失败，需要判断是否为部分授权的情况
     */
    public static void onPermissionFailure14(Context context, PermissionFailureResultCallBack callBack) {
        // On API 34 and above with READ_MEDIA_VISUAL_USER_SELECTED held, it reports onPartAccess.
        // Every other case, including any API below 34, reports onNoPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                /*是否是部分权限*/
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.onPartAccess();
            }
        } else {
            if (callBack != null) {
                callBack.onNoPermission();
            }
        }
    }

    /**
     * Opens the system details screen for this app's own package, where the user can change
     * permissions by hand.
     */
    public static void openAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
