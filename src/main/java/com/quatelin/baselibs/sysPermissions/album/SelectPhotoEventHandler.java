/*
 * Decides how the user picks a photo from the album, based on the media permission granted. With
 * full access, or after a successful request, it opens the system album. With partial access, now
 * or after a denied request, it opens AndroidFourteenPermissionAlbumActivity instead. Both paths
 * start for a result with the same request code, so the caller's onActivityResult handles either
 * outcome in one place.
 */
package com.quatelin.baselibs.sysPermissions.album;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.FileProviderUtil;
import com.quatelin.baselibs.util.Log;

import java.util.List;

public class SelectPhotoEventHandler {
    /**
     * Request code for both the system album and the in-app partial-access grid.
     */
    public static final int REQUEST_CODE_ALBUM = 9527;

    /**
     * 选择相册方式
     */
    public void select(final FragmentActivity activity) {
        // useOldCode always returns false, so only the else branch runs. The first branch would
        // request permission and open the album without checking for partial access.
        if (AlbumCheckPermissionHandler.useOldCode()) {
            new PermissionManager(activity, new PermissionManager.PermissionCallback() {
                @Override
                public void onSuccessful() {
                    showSysAlbum(activity);
                }

                @Override
                public void onFailure(List<String> permissions) {
                    // 拒绝
                    Log.i("DevTrace", "ChatActivity 拒绝");
                }
            }).requestAlbumPhoto(activity);
        } else {
            AlbumCheckPermissionHandler.checkPermissionResult(activity, new AlbumCheckPermissionHandler.ResultCallback() {
                @Override
                public void onCompleteAccess() {
                    Log.i("DevTrace", "SelectPhotoEventHandler 选择全部受权");
                    showSysAlbum(activity);
                }

                @Override
                public void onNoPermission() {
                    Log.i("DevTrace", "ChatActivity 首次无权限/拒绝");
                    new PermissionManager(activity, new PermissionManager.PermissionCallback() {
                        @Override
                        public void onSuccessful() {
                            showSysAlbum(activity);
                        }

                        @Override
                        public void onFailure(List<String> permissions) {
                            // A failed request is re-checked for partial access before giving up.
                            // With no access, the result is only logged and nothing opens.
                            AlbumCheckPermissionHandler.onPermissionFailure14(activity, new AlbumCheckPermissionHandler.PermissionFailureResultCallBack() {
                                @Override
                                public void onNoPermission() {
                                    Log.i("DevTrace", "ChatActivity 拒绝");
                                }

                                @Override
                                public void onPartAccess() {
                                    AndroidFourteenPermissionAlbumActivity.startAct(activity, REQUEST_CODE_ALBUM);
                                }
                            });
                        }
                    }).requestAlbumPhoto(activity);
                }

                @Override
                public void onPartAccess() {
                    Log.i("DevTrace", "ChatActivity 选择部分受权");
                    AndroidFourteenPermissionAlbumActivity.startAct(activity, REQUEST_CODE_ALBUM);
                }
            });
        }
    }

    /**
     * Fills the Intent through FileProviderUtil and starts it for a result under
     * REQUEST_CODE_ALBUM.
     */
    private void showSysAlbum(FragmentActivity activity) {
        Intent intent = new Intent();
        FileProviderUtil.setIntentData4SystemAlbum(intent, "");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }
}
