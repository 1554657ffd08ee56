/*
 * A single mail-attachment tile. It shows a photo and drives one crop-and-upload task for it, with
 * loading, retry and success states. Tasks are shared through AddPhotoTaskManager, keyed by photo
 * path. Binding a path that already has a task re-attaches this view's callback and restores the
 * UI from the task's step instead of starting over. Task callbacks update the tile and are
 * forwarded to the OnAddPhotoEventListener. Delete drops the task and notifies the listener.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;

/**
 * 添加附件图片View
 */
public class AddPhotoItemView extends FrameLayout {

    /**
     * Set from the task callbacks to record the last phase seen; it is reset on delete.
     */
    private enum UploadState{
        nothing,
        uploading,
        uploadFinish
    }

    public interface OnAddPhotoEventListener{
        void onDel();
        void onUploading();
        void onUploadSuccess(String photoUrl, String photoId);
        void onUploadFail(String errMsg);
    }

    private AddPhotoPreSendTask preSendTask;
    private UploadState uploadState;
    /**
     * Decides what retry does: when true, the upload is restarted; when false, the last error is
     * only reported again. It starts as true.
     */
    private boolean networkFailed; //是否网络错误
    private String lastErrorMsg;
    private AddPhotoPreSendTask.OnAddPhotoPreSendCallback preSendCallback;

    private LinearLayout retryLayout;
    private LinearLayout loadingLayout;
    private SimpleDraweeView photoView;
    private ImageView deleteButton;

    private OnAddPhotoEventListener eventListener;

    public AddPhotoItemView(@NonNull Context context) {
        super(context);
        initLayout(context);
        initCallback();
    }

    public AddPhotoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        initCallback();
    }

    /**
     * 重置到初始状态，并调用删除回调
     */
    private void resetAndDelete(){
        uploadState = UploadState.nothing;
        // networkFailed goes back to true, so the tile's retry starts a real upload again rather
        // than replaying an old error.
        networkFailed = true;
        lastErrorMsg = "";
        photoView.setImageResource(R.color.transparent_full);
        loadingLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);

        // Removing the task from the shared manager means binding the same path again creates a
        // new task instead of re-attaching to this one.
        AddPhotoTaskManager.peekInstance().removeTask(preSendTask);

        if(eventListener!=null){
            eventListener.onDel();
        }
    }

    private void initCallback(){
        uploadState = UploadState.nothing;

        preSendCallback= new AddPhotoPreSendTask.OnAddPhotoPreSendCallback() {
            @Override
            public void onCrop(String croppedPath) {
                // Shows the cropped file in place of the placeholder as soon as cropping succeeds.
                loadPhoto(croppedPath);
            }

            @Override
            public void onUploading() {
                uploadState = UploadState.uploading;
            }

            @Override
            public void onUploadFinish(boolean isSuccess, int errCode, String errMsg, String photoUrl, String photoId) {
                uploadState = UploadState.uploadFinish;
                if(isSuccess){
                    showUploadSuccessState();
                    if(eventListener!=null){
                        eventListener.onUploadSuccess(photoUrl, photoId);
                    }
                }else{
                    // The retry overlay is shown before the error is stored and forwarded.
                    showUploadFailState();
                    lastErrorMsg = errMsg;
                    if(eventListener!=null) {
                        // A connect failure marks the error as network-related, so retry restarts
                        // the upload. Any other error code makes retry only re-report
                        // lastErrorMsg. This flag is only updated when a listener is set;
                        // otherwise it keeps its previous value.
                        if (IntToEnumUtils.intToHttpErrorType(errCode) == HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL) {
                            networkFailed = true;
                        }else{
                            networkFailed = false;
                        }
                        eventListener.onUploadFail(errMsg);
                    }
                }
            }
        };

        networkFailed = true;
        lastErrorMsg = "";
    }

    /**
     * 初始化布局
     * @param context
     */
    private void initLayout(Context context){
        // The root is null, so attachToRoot has no effect and the inflated layout is returned; it
        // is then added as this frame's only child.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_mail_photo_attachment, null, true);
        photoView = (SimpleDraweeView)itemView.findViewById(R.id.img_photo);

        deleteButton = (ImageView)itemView.findViewById(R.id.img_del);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndDelete();
            }
        });

        retryLayout = (LinearLayout)itemView.findViewById(R.id.ll_retry);
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });

        loadingLayout = (LinearLayout)itemView.findViewById(R.id.ll_loading);

        addView(itemView);
    }

    /**
     * 加载图片
     * @param path
     */
    private void loadPhoto(String path){
        Log.i("Harlow", "AddPhotoItemView loadPic:" + path);
        FrescoLoadUtil.loadFile(
                photoView,
                path,
                photoView.getWidth(),
                photoView.getHeight(),
                getResources().getDimensionPixelSize(R.dimen.mail_reply_add_photo_radius));
    }

    //重试按钮点击事件
    private void onRetryClicked(){
        // The retry overlay's click handler.
        if(networkFailed){
            startUpload(true);
        }else{
            if(eventListener!=null){
                eventListener.onUploadFail(lastErrorMsg);
            }
        }
    }

    /**
     * 显示上传失败状态
     */
    private void showUploadFailState(){
        loadingLayout.setVisibility(GONE);
        retryLayout.setVisibility(VISIBLE);
    }

    /**
     * 显示上传成功状态
     */
    private void showUploadSuccessState(){
        loadingLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
    }

    /**
     * 显示上传中状态
     */
    private void showUploadingState(){
        loadingLayout.setVisibility(VISIBLE);
        retryLayout.setVisibility(GONE);
    }

    /**
     * 开始上传
     */
    private void startUpload(boolean retry){
        // The loading state shows even if no task is bound yet, and the listener is told that an
        // upload is in progress either way.
        showUploadingState();
        if(preSendTask!=null) {
            // A retry resumes the task from its failed stage. A first start begins with cropping,
            // and the upload follows on crop success.
            if(retry){
                preSendTask.retry();
            }else {
                preSendTask.startCrop();
            }
        }
        if(eventListener!=null){
            eventListener.onUploading();
        }
    }

    /**
     * 设置图片
     * @param photoPath
     */
    public void bindPhotoPath(String photoPath){
        // A dark placeholder is shown until the cropped image loads.
        FrescoLoadUtil.loadRes(photoView, R.color.black3);

        // No task exists for this path yet: a new one is created, registered and started,
        // beginning with the crop.
        if(AddPhotoTaskManager.peekInstance().getTask(photoPath)==null) {
            preSendTask = new AddPhotoPreSendTask();
            preSendTask.setSourcePhoto(photoPath);
            preSendTask.setCallback(preSendCallback);

            AddPhotoTaskManager.peekInstance().addTask(preSendTask);
            startUpload(false);
        }else{
            // An existing task gets this view's callback, so its later results update this tile.
            // The UI is restored from the step: UploadFail shows retry, UploadFinish shows the
            // plain photo, and every other step, including CropFail and Nothing, shows loading.
            preSendTask = AddPhotoTaskManager.peekInstance().getTask(photoPath);
            preSendTask.setCallback(preSendCallback);
            if(preSendTask.getStep() == AddPhotoPreSendTask.Step.UploadFail){
                showUploadFailState();
            }else if(preSendTask.getStep() == AddPhotoPreSendTask.Step.UploadFinish){
                showUploadSuccessState();
            }else{
                showUploadingState();
            }

            Log.i("Harlow", "rebindSendTask  path:" + preSendTask.getDestPhotoPath());
            // The destination path holds the cropped copy. If the crop has not finished yet, that
            // file may not exist at this point.
            loadPhoto(preSendTask.getDestPhotoPath());
        }
    }

    public void setOnAddPhotoEventListener(OnAddPhotoEventListener listener){
        this.eventListener = listener;
    }
}
