/*
 * Drives a member photo change as a chain of activity results. uploadUserIcon shows a source
 * chooser, the camera or album result is sent into a square crop, and the crop result is uploaded
 * with RequestOperator.UploadHeaderPhoto. The upload callback posts a success or failure Message,
 * and handleMessage on the UI thread hides the loading dialog and calls the subclass hooks. The
 * camera image and the crop output live at fixed FileCacheManager locations, so each step reads
 * what the previous step wrote. Separately, previewUserIcon shows the photo of the profile given
 * to loadUserIcon full screen.
 */
package com.quatelin.livemodule.liveshow.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.sysPermissions.album.SelectPhotoEventHandler;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.FileProviderUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LSProfileItem;
import com.quatelin.livemodule.view.MaterialDialogSingleChoice;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;

import java.io.File;
import java.util.List;

/**
 * Base of pages that change the member's photo: source choice (camera / album), square crop,
 * upload (the member's header photo), preview of the current photo.
 */
public abstract class BaseUserIconUploadActivity extends BaseFragmentActivity {

    /**
     * Request codes for onActivityResult; they sit beside
     * SelectPhotoEventHandler.REQUEST_CODE_ALBUM in the same switch, so they must differ from it.
     */
    private final static int REQUEST_CAMERA = 3;
    private final static int REQUEST_CROP = 5;

    /**
     * The what values of the upload results; handleMessage claims them, so messages that
     * subclasses send through sendMessage should use other values.
     */
    private final static int MSG_UPLOAD_SUCCESS = 21;
    private final static int MSG_UPLOAD_FAILURE = 22;

    /**
     * Null until loadUserIcon is called, and previewUserIcon does nothing while it is null.
     */
    private LSProfileItem iconProfileItem;

    /**
     * Whether the member may change the photo now
     */
    protected abstract boolean isUploadEnabled();

    /**
     * The new photo was uploaded
     */
    protected abstract void onUserIconChanged();

    protected abstract void onUserIconUploadFailed();

    /**
     * The profile whose photo previewUserIcon shows
     */
    protected void loadUserIcon(LSProfileItem profileItem) {
        this.iconProfileItem = profileItem;
    }

    protected void uploadUserIcon() {
        // When the subclass disallows changes, no chooser appears.
        if (!isUploadEnabled()) {
            return;
        }
        String[] sources = getResources().getStringArray(R.array.live_user_icon_sources);
        MaterialDialogSingleChoice dialog = new MaterialDialogSingleChoice(this, sources, new MaterialDialogSingleChoice.OnClickCallback() {
            @Override
            public void onClick(AdapterView<?> parent, View view, int position) {
                // Position 0 is the camera. Any other entry opens the album picker, whose result
                // onActivityResult handles under SelectPhotoEventHandler.REQUEST_CODE_ALBUM.
                if (position == 0) {
                    takePhoto();
                } else {
                    new SelectPhotoEventHandler().select(BaseUserIconUploadActivity.this);
                }
            }
        }, -1);
        dialog.show();
    }

    private void takePhoto() {
        new PermissionManager(this, new PermissionManager.PermissionCallback() {
            @Override
            public void onFailure(List<String> deniedPermissions) {
            }

            @Override
            public void onSuccessful() {
                // The capture starts only after the camera permission is granted. It writes to the
                // fixed temp path, which the REQUEST_CAMERA branch reads back, and the file is
                // handed to the camera app through FileProviderUtil.
                File outputImage = new File(FileCacheManager.getInstance().GetTempCameraImageUrl());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                FileProviderUtil.setIntentData(BaseUserIconUploadActivity.this, intent, outputImage, true);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }).requestCamera(this);
    }

    /**
     * Shows the current photo large; nothing when there is none
     */
    protected void previewUserIcon() {
        // Needs a profile, showPhoto() returning true and a non-empty URL; otherwise no dialog is
        // shown.
        if (iconProfileItem == null || !iconProfileItem.showPhoto() || TextUtils.isEmpty(iconProfileItem.photoURL)) {
            return;
        }
        // A full-screen themed dialog whose only content is an image view filling the screen.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        SimpleDraweeView imageView = new SimpleDraweeView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageURI(Uri.parse(iconProfileItem.photoURL));
        dialog.setContentView(imageView);
        dialog.show();
    }

    protected void showLoading(String message) {
        showProgressDialog(message);
    }

    protected void dismissUploadLoading() {
        dismissLoading();
    }

    /**
     * Posts through the base activity's UI handler, so the message reaches handleMessage on the UI
     * thread.
     */
    protected void sendMessage(Message msg) {
        sendUiMessage(msg);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // The base class handles the message first, then this page's switch does.
        super.handleUiMessage(msg);
        handleMessage(msg);
    }

    /**
     * Messages of this page and of sendMessage, on the UI thread
     */
    protected void handleMessage(Message msg) {
        // Other what values are ignored here, which leaves them to subclasses that override this
        // method.
        switch (msg.what) {
            case MSG_UPLOAD_SUCCESS:
                dismissUploadLoading();
                onUserIconChanged();
                break;
            case MSG_UPLOAD_FAILURE:
                dismissUploadLoading();
                // A toast appears only when the request returned an error text.
                if (msg.obj != null) {
                    ToastUtil.showToast(this, (String) msg.obj);
                }
                onUserIconUploadFailed();
                break;
        }
    }

    private void startCrop(Uri srcFile, Uri outputUri) {
        // Asks the system crop action for a 1:1 aspect, scaled to 600 by 600 and saved as JPEG at
        // outputUri instead of being returned in the Intent, with read and write grants on the
        // URIs.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(srcFile, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result at any step ends the chain; no loading dialog is showing
        // yet at that point.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SelectPhotoEventHandler.REQUEST_CODE_ALBUM:
                if (data != null) {
                    Uri uriOrigin = data.getData();
                    // Resolves the picked Uri to a file path; when there is none, the chain stops
                    // silently.
                    String filePath = CompatUtil.getSelectedPhotoPath(this, uriOrigin);
                    if (!TextUtils.isEmpty(filePath)) {
                        // Below Android Q the file is shared again through FileProviderUtil for
                        // the crop app; from Q on, the picker's own Uri is passed.
                        Uri srcFile = !CompatAboveQPhotoUtil.getInstance().isAndroidQ()
                                ? FileProviderUtil.getUriForFile(this, new File(filePath)) : uriOrigin;
                        startCrop(srcFile, FileCacheManager.getInstance().CreateCutImageUri());
                    }
                }
                break;
            case REQUEST_CAMERA: {
                // Reads the temp file that the capture intent from takePhoto wrote.
                File file = new File(FileCacheManager.getInstance().GetTempCameraImageUrl());
                startCrop(FileProviderUtil.getUriForFile(this, file), FileCacheManager.getInstance().CreateCutImageUri());
            }
            break;
            case REQUEST_CROP:
                // Uploads the file at GetCutImagePath, while the crop wrote to CreateCutImageUri,
                // so both must name the same file for the new photo to be sent.
                showLoading(getString(R.string.live_user_icon_uploading));
                RequestOperator.getInstance().UploadHeaderPhoto(FileCacheManager.getInstance().GetCutImagePath(), new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                        // The outcome is posted as a Message, so the handling runs on the UI
                        // thread whatever thread calls back; errmsg is attached on success too,
                        // but handleMessage uses it only on failure.
                        Message msg = Message.obtain();
                        msg.what = isSuccess ? MSG_UPLOAD_SUCCESS : MSG_UPLOAD_FAILURE;
                        msg.obj = errmsg;
                        sendUiMessage(msg);
                    }
                });
                break;
        }
    }
}
