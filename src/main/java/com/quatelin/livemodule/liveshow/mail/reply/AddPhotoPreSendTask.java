/*
 * A two-stage pipeline for one mail photo: crop and compress the source into a temporary file,
 * then upload that file. setSourcePhoto must be called before startCrop, because it fixes the
 * destination path for both the crop helper and the upload. The step field records progress, retry
 * resumes from the stage that failed, and the callback reports crop, upload start and upload
 * result. Upload results are delivered on the main thread. cancel disposes pending subscriptions,
 * releases the crop helper and resets the step.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.text.TextUtils;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.FileUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnUploadLetterPhotoCallback;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;

import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class AddPhotoPreSendTask {

    /**
     * Progress states. Retry acts only on CropFail and UploadFail.
     */
    public enum Step {
        Nothing,
        CropFinish,
        CropFail,
        Uploading,
        UploadFinish,
        UploadFail,
    }

    private Step step;
    private PhotoMax5mCropHelper cropHelper;

    public interface OnAddPhotoPreSendCallback{
        void onCrop(String croppedPath);
        void onUploading();
        void onUploadFinish(boolean isSuc, int errCode, String errMsg, String photoUrl, String photoId);
    }

    private static final String TAG = AddPhotoPreSendTask.class.getName();
    /**
     * After cancel disposes this container, any disposable added later is disposed immediately, so
     * an upload started after cancel delivers nothing.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private String sourcePhotoPath;
    private String destPhotoPath;

    private OnAddPhotoPreSendCallback callback;

    public AddPhotoPreSendTask(){
        cropHelper = new PhotoMax5mCropHelper();
        cropHelper.setOnCropResultListener(new PhotoMax5mCropHelper.OnCropResultListener() {
            @Override
            public void onCropSuccess(String destPhotoPath) {
                // The log and onCrop use the field destPhotoPath, while the upload below uses the
                // path the crop helper passed in.
                Log.logD(TAG, "photoPreCrop Finish: " + AddPhotoPreSendTask.this.destPhotoPath);
                step = Step.CropFinish;

                if(callback!=null){
                    callback.onCrop(AddPhotoPreSendTask.this.destPhotoPath);
                }

                // A successful crop goes straight on to the upload.
                uploadPhoto(destPhotoPath);
            }
        });
    }

    /**
     * Keeps the name and extension but inserts a timestamp and "_temp", e.g. "IMG.jpg" becomes
     * "IMG_<millis>_temp.jpg". Names with no dot, or whose only dot is at index 0 such as
     * ".nomedia", are returned unchanged.
     */
    private String buildTempFileName(String srcFilePath){
        String fileName = FileUtil.getFileName(srcFilePath);
        int pos = fileName.lastIndexOf(".");
        StringBuffer sb = new StringBuffer();
        if(pos>0){
            sb.append(fileName.subSequence(0, pos));
            sb.append("_" + System.currentTimeMillis() + "_temp");
            sb.append(fileName.subSequence(pos, fileName.length()));
        }else{
            sb.append(fileName);
        }

        return sb.toString();
    }

    //释放Crop资源
    private void releaseCropHelper(){
        cropHelper.onDestroy();
    }

    private void notifyUploadFinish(boolean isSuc, int errCode, String errMsg, String photoUrl, String photoId){
        if(callback!=null){
            callback.onUploadFinish(isSuc, errCode, errMsg, photoUrl, photoId);
        }
    }

    private void cropPhoto(String filePath){
        Log.logD(TAG,"photoPreCrop filePath: " + filePath);
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            // A missing or nonexistent source reports failure with code -1 and empty strings. The
            // callback runs before step becomes CropFail, so a getStep call inside the callback
            // still sees the old step.
            notifyUploadFinish(false, -1, "", "", "");
            step = Step.CropFail;
            Log.logD(TAG,"photoPreCrop CropFail");
            return;
        }

        //裁剪压缩
        cropHelper.photoCrop(filePath);
    }

    private void reset(){

    }

    private void uploadPhoto(final String filePath){
        Log.logD(TAG, "uploadPhoto filePath: " + filePath);
        // The same check for the cropped file, except the step becomes UploadFail, so retry
        // repeats the upload rather than the crop.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            notifyUploadFinish(false, -1, "", "", "");
            step = Step.UploadFail;
            return;
        }

        Observable<ResponseResult> observable = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseResult> e) throws Exception {
                // A first marker result with Boolean data is emitted before the request; the
                // consumer treats it as the "uploading" signal. The real result carries an
                // UploadPhotoInfo.
                e.onNext(new ResponseResult(true, 0, "", true));
                LiveRequestOperator.getInstance().UploadLetterPhoto(filePath, FileUtil.getFileName(filePath), new OnUploadLetterPhotoCallback() {
                    @Override
                    public void onUploadLetterPhoto(boolean isSuccess, int errCode, String errMsg, String photoUrl, String photoId, String extra) {
                        Log.logD(TAG, "OnUploadManPhoto:  isSuccess: " + isSuccess + " errMsg: " + errMsg +" photoUrl: "+photoUrl);
                        UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                        photoInfo.photoUrl = photoUrl;
                        photoInfo.photoId= photoId;
                        ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, photoInfo);
                        e.onNext(result);
                    }
                });
            }
        });

        Consumer<ResponseResult> consumer = new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                // The data type tells the marker from the real result. A result with null data is
                // reported as finished with an empty URL and id.
                if(responseResult.data!=null) {
                    if(responseResult.data instanceof Boolean){
                        step = Step.Uploading;
                        if(callback!=null){
                            callback.onUploading();
                        }
                        // Returning here keeps the marker from setting the step to UploadFinish.
                        return;
                    }else if (responseResult.data instanceof UploadPhotoInfo){
                        UploadPhotoInfo photoInfo = (UploadPhotoInfo) responseResult.data;
                        notifyUploadFinish(responseResult.success, responseResult.errorCode, responseResult.errorMessage, photoInfo.photoUrl,photoInfo.photoId);
                    }
                }else {
                    notifyUploadFinish(responseResult.success, responseResult.errorCode, responseResult.errorMessage, "","");
                }

                // The final step follows the success flag alone, whatever kind of data was
                // returned.
                if(responseResult.success){
                    step = Step.UploadFinish;
                }else{
                    step = Step.UploadFail;
                }
            }
        };

        // Only delivery is moved to the main thread. No subscribe scheduler is set, so the request
        // starts on the calling thread.
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        disposables.add(disposable);
    }

    public String getDestPhotoPath(){
        return destPhotoPath;
    };

    public  String getSourcePhotoPath(){
        return sourcePhotoPath;
    }

    public Step getStep(){
        return step;
    }

    /**
     * The step goes back to Nothing, so a later retry does nothing.
     */
    public void cancel(){
        if(!disposables.isDisposed()){
            disposables.dispose();
        }

        releaseCropHelper();

        step = Step.Nothing;
    }

    /**
     * 重试
     */
    public void retry() {
        Log.logD(TAG,"photoPreCrop retry mStep: " + step.name());
        // Only the two failure steps resume work; any other step leaves retry without effect.
        if(step == Step.CropFail){
            startCrop();
        }else if(step == Step.UploadFail){
            uploadPhoto(destPhotoPath);
        }
    }

    public void setCallback(OnAddPhotoPreSendCallback callback){
        this.callback = callback;
    }

    public void setSourcePhoto(String sourcePhotoPath){
        this.sourcePhotoPath = sourcePhotoPath;
        // The destination is the private temp-photo directory plus the timestamped name, so each
        // call gives a new path even for the same source.
        this.destPhotoPath = FileCacheManager.getInstance().getPrivatePhotoTempSavePath() + buildTempFileName(sourcePhotoPath);
        Log.i("Harlow", "setPhoto mPhotoPath:" + this.sourcePhotoPath +",mDestPhotoPath:" + this.destPhotoPath);
        cropHelper.setDestPhotoPath(this.destPhotoPath);
    }

    /**
     * Cropping starts from the source path set by setSourcePhoto.
     */
    public void startCrop(){
        cropPhoto(this.sourcePhotoPath);
    }

    private  class UploadPhotoInfo{
        public String photoUrl;
        public String photoId;
    }
}
