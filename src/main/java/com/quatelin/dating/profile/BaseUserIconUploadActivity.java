/*
 * Lets the user choose a profile photo from the camera or the album, crops it to a square JPEG,
 * uploads it and then tells other screens about it. The dialog's button callbacks start the camera
 * (once permission is granted) or the album picker. Their results come back through
 * onActivityResult, which starts the crop. A successful crop starts the upload, whose callback
 * posts a Message handled in onHandleMessage. Subclasses supply the success hooks and decide in
 * needsUploadReceiver whether this screen also listens for the upload-success broadcast.
 */
package com.quatelin.dating.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.sysPermissions.album.SelectPhotoEventHandler;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.FileProviderUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ProfileItem;
import com.quatelin.view.MaterialThreeButtonDialog;

import java.io.File;
import java.util.List;

public abstract class BaseUserIconUploadActivity extends BaseFragmentActivity implements MaterialThreeButtonDialog.OnClickCallback{
	/**
	 * These request codes are case labels beside SelectPhotoEventHandler.REQUEST_CODE_ALBUM in
	 * onActivityResult, so their values must stay distinct from it.
	 */
	private final static int REQUEST_CAMERA = 3;  //相机
	private final static int REQUEST_CROP = 5; //相片裁剪

	/**
	 * Message codes that carry the upload callback's result into onHandleMessage through
	 * sendHandlerMessage.
	 */
	private final static int MSG_UPLOAD_SUCCESS			= 21;
	private final static int MSG_UPLOAD_FAILURE			= 22;

    /**
     * Set through setProfileItem; while it is null, viewProfilePhoto does nothing.
     */
    protected ProfileItem profileItem;

    @Override
    public void OnCancelButtonClick(View view) {

    }

    @Override
    public void OnFirstButtonClick(View v) {
        // The camera is started only after the camera permission is granted; a denial is ignored
        // without feedback.
        new PermissionManager(activity, new PermissionManager.PermissionCallback() {
            @Override
            public void onFailure(List<String> deniedPermissions) {

            }

            @Override
            public void onSuccessful() {
                //拍照
                //路径
                File outputImage = new File(FileCacheManager.getInstance().GetTempCameraImageUrl());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture is written to the temp camera path, and the REQUEST_CAMERA branch
                // reads the same GetTempCameraImageUrl path back, so both places must use it.
                FileProviderUtil.setIntentData(activity,intent,outputImage,true);
                startActivityForResult(intent,REQUEST_CAMERA);
            }
        }).requestCamera(this);

    }

    @Override
    public void OnSecondButtonClick(View v) {
        // The picked image returns to onActivityResult under
        // SelectPhotoEventHandler.REQUEST_CODE_ALBUM.
        new SelectPhotoEventHandler().select(this);
    }

    /**
     * Asks the system crop action for a 1:1, 600 by 600 JPEG written to outputUri rather than
     * returned in the result Intent; the read and write grants let the crop app open both content
     * URIs.
     */
    protected void startCrop(Uri srcFile, Uri outputUri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(srcFile, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        //输出大小
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        //取消人脸识别
        intent.putExtra("noFaceDetection", true);
        //不需返回照片
        intent.putExtra("return-data", false);
        //设置格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Matches the extension case-insensitively: "IMG.JPEG" gives true, while "a.png" gives false
     * and shows a toast. A null or empty path gives false without a toast.
     */
    protected boolean isJpegFile(String imagePath){
        boolean isJpeg = false;
        if(!TextUtils.isEmpty(imagePath)) {
            String path = imagePath.toLowerCase();
            if(path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                isJpeg = true;
            }else{
                ToastUtil.showToast(activity, "Upload failed. Your photo should be in JPEG format.");
            }
        }

        return isJpeg;
    }

    /**
     * 查看头像大图
     */
    protected void viewProfilePhoto(){
        //跳转大图界面
        if(null != profileItem && profileItem.showPhoto()){
            MyProfilePhotoActivity.launch(activity, profileItem);
        }
    }

    public void setProfileItem(ProfileItem profileItem){
        this.profileItem = profileItem;
    }

    protected void showPhotoSourceDialog(){
        // Passes this activity as the dialog callback, so the first button leads to the camera
        // flow and the second to the album picker.
        MaterialThreeButtonDialog dialog = new MaterialThreeButtonDialog(activity, BaseUserIconUploadActivity.this);
        dialog.show();
    }

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// The cast happens before the switch, but only the failure branch reads the response, for
		// its errmsg.
		final RequestBaseResponse response = (RequestBaseResponse)msg.obj;
		switch(msg.what){
			case MSG_UPLOAD_SUCCESS:
                dismissProgressDialogs();
                //发送广播通知其他页面更新头像
                BroadcastManager.sendBroadcast(this, new Intent("qn.ACTION_USER_UPLOAD_PHOTO_SUCCESS"));
                //子类需要在 更新头像接口请求成功后，重新请求资料接口时做一些处理
                onUploadSucceeded();
				break;
			case MSG_UPLOAD_FAILURE:
				dismissProgressDialogs();
				dismissToastImmediately();
				ToastUtil.showToast(activity, response.errmsg);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SelectPhotoEventHandler.REQUEST_CODE_ALBUM:
				//相册中选择照片
				if(resultCode == RESULT_OK && data != null){
					// The album URI is resolved to a file path only for the JPEG check. On Android
					// Q and above the original URI goes to the crop; below that, a FileProvider
					// URI for the resolved file does.
					Uri uriOrigin = data.getData();
					String filePath = CompatUtil.getSelectedPhotoPath(this,uriOrigin);
					if(isJpegFile(filePath)){
						File file = new File(filePath);
						Uri srcFile = !CompatAboveQPhotoUtil.getInstance().isAndroidQ()?
								FileProviderUtil.getUriForFile(this,file):uriOrigin;
						Uri uriCrop =  FileCacheManager.getInstance().CreateCutImageUri();
						//进入裁剪界面
						startCrop(srcFile, uriCrop);
					}
				}

				break;
			case REQUEST_CAMERA:
				if(resultCode == RESULT_OK){
					//相机拍照
					File file = new File(FileCacheManager.getInstance().GetTempCameraImageUrl());
					// The crop writes to a new cut-image URI; the REQUEST_CROP branch uploads
					// GetCutImagePath, so the two must name the same file.
					Uri uriCrop =  FileCacheManager.getInstance().CreateCutImageUri();
					Uri srcFile = FileProviderUtil.getUriForFile(this,file);
					//进入裁剪界面
					startCrop(srcFile, uriCrop);
				}
				break;

			case REQUEST_CROP:
				// A cancelled crop (any result other than RESULT_OK) uploads nothing and shows no
				// progress dialog.
				if(resultCode == RESULT_OK){
					//上传头像
					showProgressDialogDirect("Uploading...");
					//使用请求库上传头像
					RequestOperator.getInstance().UploadHeaderPhoto(FileCacheManager.getInstance().GetCutImagePath(), new OnRequestCallback() {
						@Override
						public void OnRequest(boolean isSuccess, String errno, String errmsg) {
							// The callback does no UI work itself. It wraps the result in a
							// Message so that the progress dialog and toast are handled in
							// onHandleMessage.
							Message msg = Message.obtain();
							RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
							if(isSuccess){
								msg.what = MSG_UPLOAD_SUCCESS;
							}else{
								msg.what = MSG_UPLOAD_FAILURE;
							}
							msg.obj = response;
							sendHandlerMessage(msg);
						}
					});
				}
				break;

			default:
				break;
		}
	}
//==系统广播相关

	BroadcastReceiver uploadSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a non-empty action equal to the upload-success action triggers
			// onUploadSuccessBroadcast; anything else is ignored.
			if(null != intent){
				String action = intent.getAction();
				if(!TextUtils.isEmpty(action)){
					if("qn.ACTION_USER_UPLOAD_PHOTO_SUCCESS".equals(action)){
						//头像更新成功：由各子类继续调用 重新请求资料接口
						onUploadSuccessBroadcast();
					}
				}
			}
		}
	};

	private void registerUploadReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("qn.ACTION_USER_UPLOAD_PHOTO_SUCCESS");
		BroadcastManager.registerReceiver(activity, uploadSuccessReceiver, intentFilter);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The subclass's answer is read once, at creation; the receiver is registered only if it
		// returns true.
		if(needsUploadReceiver()){
			//监听 头像上传成功的广播
			registerUploadReceiver();
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

		if(uploadSuccessReceiver != null){
			BroadcastManager.unregisterReceiver(activity, uploadSuccessReceiver);
		}
    }

	/**
	 * Hooks for subclasses. onUploadSucceeded runs on this screen after its own upload succeeds.
	 * onUploadSuccessBroadcast runs when the success broadcast is received, which requires that
	 * needsUploadReceiver returned true.
	 */
	protected abstract boolean needsUploadReceiver();

	/**
	 * 子类需要在 更新头像接口请求成功后，重新请求资料接口时做一些处理
	 */
	protected abstract void onUploadSucceeded();
	/**
	 * 子类在 ACTION_USER_UPLOAD_PHOTO_SUCCESS，重新请求资料接口时做一些处理
	 */
	protected abstract void onUploadSuccessBroadcast();

}
