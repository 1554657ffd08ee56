/*
 * Uploads one local image as an attachment and can later delete it from the server. startUpload
 * checks the file, marks the task uploading and hands the image to the crop helper. The crop
 * helper's success listener then starts the network upload with the converted path and stores the
 * request handle. The request layer reports back through OnEMFUploadAttach and OnDeleteAttach,
 * which wrap each result in a Message for a main-looper Handler, so state fields change and the
 * owner's callback runs on the main thread. deleteAttach does nothing until isUploaded holds, and
 * reset stops a running request and drops queued results before the task is reused.
 */
package com.quatelin.dating.emf.change.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quatelin.baselibs.util.FileUtil;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumImageConverter;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;
import com.quatelin.request.OnDeleteAttachCallback;
import com.quatelin.request.OnEMFUploadAttachCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;

import java.io.File;

/**
 * Serves as both the upload and the delete listener for the request layer, so one instance tracks
 * a single attachment from upload to deletion.
 */
public class EMFAttachmentSendTask implements OnEMFUploadAttachCallback, OnDeleteAttachCallback {
    /**
     * Current stage of the task; its ordinal doubles as Message.what, so the posting callbacks and
     * handleMessage must use this same enum.
     */
    public enum RequestFlag {
        NOTHING,

        REQUEST_UPLOAD_SUCCESS,
        REQUEST_UPLOAD_FAILED,
        REQUEST_UPLOADING,

        REQUEST_DELETE_SUCCESS,
        REQUEST_DELETE_FAILED,
        REQUEST_DELETING,
    }

    public interface EMFAttachmentUploaderCallback {
        void OnUploadFinish(boolean isSuccess, String errorno, String errnoMsg,
                            String url, String thumbUrl, EMFAttachmentSendTask uploader);

        void onDeleteFinish(boolean isSuccess, String errorno, String errmsg,
                            EMFAttachmentSendTask uploader);
    }

    /**
     * Marks that no network request is running, e.g. while the crop is still in progress or after
     * a result has arrived.
     */
    private static final long INVALID_HANDLE = -1;
    private Handler handler;
    private RequestFlag requestFlag = RequestFlag.NOTHING;
    private String localPath;
    private EMFAttachmentUploaderCallback callback;
    private boolean cancelled = false;
    private long requestHandle = INVALID_HANDLE;
    /**
     * Server id of the attachment; it stays empty until an upload result arrives, and the delete
     * request needs it.
     */
    private String attachId = "";
    private String errno = "";
    private String errmsg = "";
    private String userId;
    private String[] extraParams;
    private PhotoMax5mCropHelper cropHelper;

    public EMFAttachmentSendTask(String localPath, String userId, String[] extras, EMFAttachmentUploaderCallback callback) {
        this.localPath = localPath;
        this.userId = userId;
        this.extraParams = extras;
        this.callback = callback;

        //本地压缩助手
        cropHelper = new PhotoMax5mCropHelper();
        // Runs once the crop helper has written the converted image; only then does the upload
        // start, and the returned handle lets cancelUpload stop it.
        cropHelper.setOnCropResultListener(new PhotoMax5mCropHelper.OnCropResultListener() {
            @Override
            public void onCropSuccess(String convertedPath) {
                //选中的照片可能需要转码，需要转码完成后再进行上传
                requestHandle = RequestOperator.getInstance().UploadAttach(RequestJniEMF.UploadAttachType.IMAGE,
                        convertedPath, userId, extras, EMFAttachmentSendTask.this);
            }
        });

        // Bound to the main looper, so results from the request layer update fields and reach the
        // callback on the UI thread, whatever thread they arrive on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Maps the ordinal back to the flag; every message sent to this handler comes from
                // the two callbacks below, which always store a RequestBaseResponse in obj.
                RequestFlag flag = RequestFlag.values()[msg.what];
                RequestBaseResponse response = (RequestBaseResponse) msg.obj;
                errno = response.errno;
                errmsg = response.errmsg;
                switch (flag) {
                    case REQUEST_UPLOAD_SUCCESS: {
                        UploadBody body = (UploadBody) response.body;
                        attachId = body.attachId;
                        // The request is over, so cancelUpload must not try to stop it.
                        requestHandle = INVALID_HANDLE;

                        requestFlag = RequestFlag.REQUEST_UPLOAD_SUCCESS;
                        if (null != callback && !cancelled) {
                            callback.OnUploadFinish(response.isSuccess, errno, errmsg, body.url, body.thumbUrl, EMFAttachmentSendTask.this);
                        }
                    }
                    break;
                    case REQUEST_UPLOAD_FAILED: {
                        UploadBody body = (UploadBody) response.body;
                        // A failed upload still stores whatever id came back, and a non-empty id
                        // makes isUploaded return true.
                        attachId = body.attachId;
                        requestHandle = INVALID_HANDLE;

                        requestFlag = RequestFlag.REQUEST_UPLOAD_FAILED;

                        if (null != callback) {
                            callback.OnUploadFinish(response.isSuccess, errno, errmsg, body.url, body.thumbUrl, EMFAttachmentSendTask.this);
                        }
                    }
                    break;
                    // The id carried by a delete result is not read here; only the flag and error
                    // fields change before the owner is told.
                    case REQUEST_DELETE_SUCCESS: {
                        requestFlag = RequestFlag.REQUEST_DELETE_SUCCESS;
                        if (null != callback) {
                            callback.onDeleteFinish(response.isSuccess, errno, errmsg, EMFAttachmentSendTask.this);
                        }
                    }
                    break;
                    case REQUEST_DELETE_FAILED: {
                        requestFlag = RequestFlag.REQUEST_DELETE_FAILED;
                        if (null != callback) {
                            callback.onDeleteFinish(response.isSuccess, errno, errmsg, EMFAttachmentSendTask.this);
                        }
                    }
                    break;
                }
            }
        };
    }

    public void deleteAttach() {
        if (isUploaded()) {
            requestFlag = RequestFlag.REQUEST_UPLOADING;
            RequestOperator.getInstance().DeleteAttach(attachId, false, userId, this);
        }
    }

    public String getAttachId() {
        return attachId;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getErrno() {
        return errno;
    }

    public String getLocalPath() {
        return localPath;
    }

    public RequestFlag getRequestFlag() {
        return requestFlag;
    }

    @Override
    public void OnDeleteAttach(boolean isSuccess, String errno, String errmsg, String attachId) {
        // Runs on the request layer's thread; the result is packed into a message rather than
        // handled here, so state changes stay on the main thread.
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, attachId);
        Message msg = Message.obtain();
        msg.what = (isSuccess ? RequestFlag.REQUEST_DELETE_SUCCESS : RequestFlag.REQUEST_DELETE_FAILED).ordinal();
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void OnEMFUploadAttach(boolean hasError, String errno, String errmsg, String url, String attachId, String thumbUrl) {
        // The request layer reports an error flag, which is inverted here so both callbacks pass
        // RequestBaseResponse a success flag.
        boolean isSuccess = !hasError;
        UploadBody body = new UploadBody(attachId, url, thumbUrl);
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, body);
        Message msg = Message.obtain();
        msg.what = (isSuccess ? RequestFlag.REQUEST_UPLOAD_SUCCESS : RequestFlag.REQUEST_UPLOAD_FAILED).ordinal();
        msg.obj = response;
        handler.sendMessage(msg);
    }

    public boolean isUploaded() {
        // True after a successful upload, and also after any result that carried a non-empty id,
        // even a failed one.
        return (requestFlag == RequestFlag.REQUEST_UPLOAD_SUCCESS || !TextUtils.isEmpty(attachId));
    }

    public void reset() {
        // Must run before the flag is cleared, because cancelUpload only acts while the flag is
        // still REQUEST_UPLOADING.
        cancelUpload();
        requestFlag = RequestFlag.NOTHING;
        requestHandle = INVALID_HANDLE;
        cancelled = false;

        attachId = "";
        errno = "";
        errmsg = "";
        // Drops results already queued, so a late upload or delete answer cannot change state or
        // call back after the reset.
        handler.removeCallbacksAndMessages(null);
        cropHelper.onDestroy();
    }

    public void cancelUpload() {
        // While the image is still being cropped the handle is INVALID_HANDLE, so nothing is
        // stopped at that stage.
        if (requestFlag == RequestFlag.REQUEST_UPLOADING && requestHandle != INVALID_HANDLE) {
            RequestJni.StopRequest(requestHandle);
            requestHandle = INVALID_HANDLE;
        }
    }

    /**
     * 转码后立即上传
     */
    public boolean startUpload() {
        // Returns false for an empty path or for one that is missing or not a regular file, and
        // the flag is left unchanged in those cases.
        if (TextUtils.isEmpty(localPath))
            return false;

        File file = new File(localPath);
        if (!file.exists() || !file.isFile())
            return false;

        // Set before cropping begins, so the task counts as uploading while the image is
        // converted.
        requestFlag = RequestFlag.REQUEST_UPLOADING;

        //转码
        String outputPath = AlbumImageConverter.getCropDestPath(FileUtil.getFileName(localPath));
        // The converted file's path is derived from the source file name; the crop result listener
        // receives that path and uploads the file.
        cropHelper.setDestPhotoPath(outputPath);
        cropHelper.photoCrop(localPath);
        return true;
    }

    /**
     * Carries an upload result from the request layer's thread to handleMessage inside the
     * response body.
     */
    public class UploadBody {
        public String attachId;
        public String thumbUrl;
        public String url;

        public UploadBody(String attachId, String url, String thumbUrl) {
            this.attachId = attachId;
            this.url = url;
            this.thumbUrl = thumbUrl;
        }
    }
}
