/*
 * Checks each permission of a group with ContextCompat and hands only the missing ones to a
 * headless RequestFragment on the activity. That fragment asks the system and routes the answer
 * back through onRequestResult. The overlay permission instead opens the settings screen. Direct
 * paths end in one PermissionCallback call; the fragment path ends when the system answers. The
 * fragment holds the pending manager only until that answer arrives.
 */
package com.quatelin.baselibs.sysPermissions.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quatelin.baselibs.sysPermissions.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请: asks the system for the permissions of a group that are not granted yet and
 * calls back onSuccessful when all are granted, else onFailure with the refused ones.
 */
public class PermissionManager {

    private static final String FRAGMENT_TAG = "PermissionManager.RequestFragment";
    /**
     * RequestFragment ignores results carrying any other request code.
     */
    private static final int REQUEST_CODE = 0x5150;

    public interface PermissionCallback {
        void onSuccessful();

        void onFailure(List<String> deniedPermissions);
    }

    /**
     * Fallback context when no activity is given, and the context that opens the overlay settings
     * screen.
     */
    private Context mContext;
    private PermissionCallback mCallback;

    public PermissionManager(Context context, PermissionCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    //基础权限
    public void requestBase(FragmentActivity activity) {
        request(activity, RxPermissionConfig.BASE);
    }

    //相册图片
    public void requestAlbumPhoto(FragmentActivity activity) {
        request(activity, RxPermissionConfig.ALBUM_PHOTO);
    }

    //相机拍照
    public void requestCamera(FragmentActivity activity) {
        request(activity, RxPermissionConfig.CAMERA);
    }

    //语音
    public void requestAudio(FragmentActivity activity) {
        request(activity, RxPermissionConfig.AUDIO);
    }

    //视频(录音+相机)
    public void requestRecordVideo(FragmentActivity activity) {
        request(activity, RxPermissionConfig.VIDEO);
    }

    /**
     * 悬浮窗: granted only in the system settings, which are opened when it is missing
     */
    public void requestFloatWindow() {
        if (AndPermission.hasPermission(mContext, RxPermissionConfig.OVERLAYWINDOW)) {
            notifySuccessful();
            return;
        }
        // Opens the overlay screen for this package; NEW_TASK lets a non-activity context start
        // it. If no activity handles the intent, the exception is swallowed and failure still
        // follows.
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // no settings screen for it
        }
        // Failure is reported at once even when settings opened, because the user's choice there
        // returns no result here; a later requestFloatWindow sees the new state.
        notifyFailure(new ArrayList<>(Arrays.asList(RxPermissionConfig.OVERLAYWINDOW)));
    }

    private void request(FragmentActivity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        // Without an activity the stored context serves only for the check; a null or finishing
        // activity then fails with the missing permissions.
        Context context = activity != null ? activity : mContext;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Example: two permissions, both already granted, give onSuccessful and no fragment is
        // added.
        if (denied.isEmpty()) {
            notifySuccessful();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            notifyFailure(denied);
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Reusing the tagged fragment avoids stacking a new headless fragment on every call.
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so requestPermissions below finds it
            // attached. AllowingStateLoss lets this run even after the activity's state is saved.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        // Only the missing permissions are asked for, so success or the refused list covers just
        // those.
        fragment.request(denied.toArray(new String[0]), this);
    }

    /**
     * A permission counts as refused when it is not granted or its result index is missing.
     * Example: permissions [A, B] with grantResults [GRANTED] marks B as failed.
     */
    private void onRequestResult(String[] permissions, int[] grantResults) {
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                failed.add(permissions[i]);
            }
        }
        if (failed.isEmpty()) {
            notifySuccessful();
        } else {
            notifyFailure(failed);
        }
    }

    private void notifySuccessful() {
        if (mCallback != null) {
            mCallback.onSuccessful();
        }
    }

    /**
     * A null callback makes both notify methods do nothing.
     */
    private void notifyFailure(List<String> denied) {
        if (mCallback != null) {
            mCallback.onFailure(denied);
        }
    }

    /**
     * 无界面Fragment, receives the system's answer
     */
    public static class RequestFragment extends Fragment {

        /**
         * Not kept across fragment re-creation, so an answer arriving for a re-created fragment
         * finds null and is dropped.
         */
        private PermissionManager mPendingManager;
        /**
         * Used when the system answers with an empty array, as on an interrupted request;
         * grantResults is then empty too, so every permission counts as refused.
         */
        private String[] mRequestedPermissions = new String[0];

        void request(String[] permissions, PermissionManager manager) {
            mPendingManager = manager;
            mRequestedPermissions = permissions;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_CODE && mPendingManager != null) {
                PermissionManager manager = mPendingManager;
                // Cleared before the callback so a repeated answer cannot reach the manager twice.
                mPendingManager = null;
                manager.onRequestResult(permissions.length == 0 ? mRequestedPermissions : permissions, grantResults);
            }
        }
    }
}
