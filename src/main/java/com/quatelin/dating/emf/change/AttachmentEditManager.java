/*
 * Keeps the mail-editing screen's attachment list, shown by EMFEditAttachmentView, in step with
 * photo uploads and server deletions. Adding a photo starts an EMFAttachmentSendTask, held in the
 * upload queue under its local path, and puts an UPLOADING item in the view; OnUploadFinish then
 * passes the result back to the view and shows an error dialog on failure. Deleting an uploaded
 * photo sends a server request and marks the item DELETING. AttachmentDeleteCallback and
 * DeleteResultTask later remove or restore that item on the UI thread. The view's data list holds
 * the attachment items, and the query methods read it to report ids, gifts and pending uploads.
 */
package com.quatelin.dating.emf.change;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.EMFEditAttachmentBean;
import com.quatelin.dating.emf.EMFHelper;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPreviewNewActivity;
import com.quatelin.dating.emf.change.upload.EMFAttachmentSendTask;
import com.quatelin.dating.emf.change.upload.EMFAttachmentTaskManager;
import com.quatelin.dating.emf.change.upload.EMFEditAttachmentView;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件编辑页面图片,邮票管理
 */
public class AttachmentEditManager
        implements EMFEditAttachmentView.OnAttachmentViewEventListener
        , EMFAttachmentSendTask.EMFAttachmentUploaderCallback{

    /**
     * Receives add-photo clicks after this class has checked the attachment limit and pending
     * uploads; while it is null, those clicks are ignored.
     */
    private OnEventListener listener;
    /**
     * Package-visible so AttachmentDeleteCallback and DeleteResultTask can reach the UI thread and
     * show toasts through it.
     */
    EMFEditActivity activity;

    /**
     * 上传任务管理
     */
    private EMFAttachmentTaskManager uploadQueue;

    /**
     * 当前用户id
     */
    private String userId;

    /**
     * 邮件编辑页面，附件视图
     */
    EMFEditAttachmentView attachmentView;

    /**
     * Registers itself as the view's event listener, so item clicks, deletions and add-photo
     * clicks from the view all come back to this manager.
     */
    public AttachmentEditManager(EMFEditActivity activity, EMFEditAttachmentView attachmentView, String userId) {
        this.activity = activity;
        this.userId = userId;
        this.attachmentView = attachmentView;
        this.uploadQueue = new EMFAttachmentTaskManager();
        this.attachmentView.setOnEventListener(this);
    }

    /*---------------------- inner methods start--------------------*/
    private void removeUploads(List<String> removedPhoto) {
        // Upload tasks are keyed by the photo's local path, so each removed path drops the
        // matching queued task.
        for(String localPath: removedPhoto){
            uploadQueue.removeTaskById(localPath);
        }
    }

    /**
     * 删除服务器附件
     * @param attach
     */
    private void deleteAttachOnServer(EMFEditAttachmentBean attach) {
        // The request is asynchronous; its result arrives in AttachmentDeleteCallback, which
        // carries this attachment so it can be removed or restored later.
        RequestOperator.getInstance().DeleteAttach(attach.mId, false, userId, new AttachmentDeleteCallback(this, attach));
    }

    /**
     * Builds preview beans from normal-picture items only, in view order, so gifts never appear in
     * the photo preview; an empty view gives an empty list.
     */
    private List<EMFAttachmentBean> getPictureAttachments() {
        List<EMFAttachmentBean> res = new ArrayList<>();
        List<EMFEditAttachmentBean> attachBeans = attachmentView.getDataList();
        for (int i = 0; i < attachBeans.size(); i++) {
            EMFEditAttachmentBean attachBean = attachBeans.get(i);
            if (attachBean.mAttachType == EMFEditAttachmentBean.AttachType.NORAML_PICTURE) {
                EMFAttachmentBean bean = new EMFAttachmentBean();
                bean.type = EMFAttachmentBean.AttachType.NORAML_PICTURE;
                bean.photoLocalUrl = attachBean.mPhotoLocalUrl;
                bean.photoURI = attachBean.photoURI;
                res.add(bean);
            }
        }
        return res;
    }

    /**
     * Finds the item's position among the preview pictures by comparing local paths. Returns 0
     * when the item has no local path or no picture matches, so the preview then opens on the
     * first picture.
     */
    private int indexOfPhoto(EMFEditAttachmentBean item, List<EMFAttachmentBean> pictures) {
        if (!TextUtils.isEmpty(item.mPhotoLocalUrl)) {
            for (int i = 0; i < pictures.size(); i++) {
                EMFAttachmentBean picture = pictures.get(i);
                if (!TextUtils.isEmpty(picture.photoLocalUrl)
                        && picture.photoLocalUrl.equals(item.mPhotoLocalUrl)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Removes the item from both the view and the upload queue by local path, so a photo deleted
     * mid-upload also leaves the queue; DeleteResultTask calls this after a server delete
     * succeeds.
     */
    final void removeLocalPhoto(EMFEditAttachmentBean item) {
        attachmentView.removeAttachmentByPath(item.mPhotoLocalUrl);
        this.uploadQueue.removeTaskById(item.mPhotoLocalUrl);
    }

    private void showErrorDialog(@StringRes int message) {
        MaterialDialogAlert alert = new MaterialDialogAlert(activity);
        alert.setMessage(activity.getString(message));
        alert.addButton(alert.createButton(activity.getString(R.string.common_btn_ok), null));
        alert.show();
    }

    /**
     * The dialog appears only for a non-empty server message, and errno is not consulted here.
     * Pressing OK removes every failed item from the view and drops their upload tasks.
     */
    private void showUploadErrorDialog(String errno, String errmsg) {
        if (!TextUtils.isEmpty(errmsg)) {
            MaterialDialogAlert alert = new MaterialDialogAlert(activity);
            alert.setMessage(errmsg);
            alert.addButton(alert.createButton(activity.getString(R.string.common_btn_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> removedPhoto = attachmentView.removeFailedAttachments();
                            removeUploads(removedPhoto);
                        }
                    }));
            alert.show();
        }
    }
    /*---------------------- inner methods end--------------------*/

    /*---------------------- EMFEditAttachmentView.OnAttachmentViewEventListener start--------------------*/
    @Override
    public void onItemClick(EMFEditAttachmentBean item) {
        // Copied into an ArrayList because createIntent takes that type.
        ArrayList<EMFAttachmentBean> pictures = new ArrayList<>();
        pictures.addAll(getPictureAttachments());
        activity.startActivity(EMFAttachmentPreviewNewActivity.createIntent(activity, pictures, indexOfPhoto(item, pictures)));
    }

    @Override
    public void onItemDelete(EMFEditAttachmentBean item) {
        // Gifts exist only locally and are removed by id. A photo that finished uploading and has
        // a server id must be deleted on the server first. Anything else, such as a photo still
        // uploading, a failed one or one without an id, is removed locally at once.
        if (item != null) {
            if (item.mAttachType == EMFEditAttachmentBean.AttachType.VIRTUAL_GIFT) {
                attachmentView.removeAttachmentById(item.mId);
            } else {
                if (item.mPhotoUploadStatus == EMFEditAttachmentBean.PhotoUploadStatus.UPLOAD_SUCCESS
                        && !TextUtils.isEmpty(item.mId)) {
                    deleteAttachOnServer(item);
                    //标记为删除中
                    item.mPhotoUploadStatus = EMFEditAttachmentBean.PhotoUploadStatus.DELETING;
                    attachmentView.refreshView();
                } else {
                    removeLocalPhoto(item);
                }
            }
        }
    }

    @Override
    public void onAddPhotoClick() {
        Log.i("Devon", "EMF 添加图片");
        // The checks run in order, so the limit comes before pending uploads: a full list reports
        // onAddPhotoOverMax even while a photo is uploading.
        if (listener != null) {
            if (attachmentView.isMaxAttachmentReached()) {
                listener.onAddPhotoOverMax();
            } else {
                if (hasUploadingPhotos()) {
                    listener.onAddPhotoUploading();
                } else {
                    listener.onAddPhotoClicked();
                }
            }
        }
    }
    /*---------------------- EMFEditAttachmentView.OnAttachmentViewEventListener end--------------------*/

    /*---------------------- EMFAttachmentSendTask.EMFAttachmentUploaderCallback start--------------------*/
    @Override
    public void OnUploadFinish(boolean success, String errno, String errmsg, String balanceText, String website, EMFAttachmentSendTask task) {
        Log.i("info", "OnUploadFinish-------------> isSuccess: " + success + "----> errno:" + errno + "-----> errmsg:" + errmsg);
        // The view updates the item found by the task's local path and records the task's attach
        // id, whether or not the upload succeeded.
        this.attachmentView.onUploadResult(success, task.getLocalPath(), task.getAttachId());
        if(!success){
            // One specific error code with a non-empty message goes to the activity's send-failure
            // dialog, together with the balance text and website; any other failure shows the
            // generic upload error dialog.
            if(!TextUtils.isEmpty(errmsg)&&"MBCE10003".equals(errno)){
                activity.showSendFailDialog(false, balanceText, website);
            }else {
                showUploadErrorDialog(errno, errmsg);
            }
        }
    }

    @Override
    public void onDeleteFinish(boolean isSuccess, String errno, String errmsg, EMFAttachmentSendTask deleteTask) {
    }
    /*---------------------- EMFAttachmentSendTask.EMFAttachmentUploaderCallback end--------------------*/

    public void addPhoto(String photoPath, Uri photoURI, String[] locationInfo) {
        // Duplicates are detected by local path; a repeat shows an error dialog and starts no
        // upload.
        if (attachmentView.containsPhoto(photoPath)) {
            showErrorDialog(R.string.emf_add_2_same_photo_error);
        } else {
            // The task is queued before the upload starts so it can be removed by path later. The
            // item is added as UPLOADING, which makes hasUploadingPhotos true and blocks further
            // additions until the upload result arrives.
            EMFAttachmentSendTask task = new EMFAttachmentSendTask(photoPath, userId, locationInfo, this);
            uploadQueue.addTask(task);
            task.startUpload();

            EMFEditAttachmentBean item = new EMFEditAttachmentBean();
            item.mAttachType = EMFEditAttachmentBean.AttachType.NORAML_PICTURE;
            item.mViewType = EMFEditAttachmentBean.ViewType.attach;
            item.mPhotoLocalUrl = photoPath;
            item.photoURI = photoURI;
            item.mPhotoUploadStatus = EMFEditAttachmentBean.PhotoUploadStatus.UPLOADING;
            attachmentView.addAttachment(item);
        }
    }

    /**
     * Adds a photo that already has a server id, with UPLOAD_SUCCESS status and no upload task; an
     * empty id or a path already shown adds nothing.
     */
    public void addUploadedPhoto(String photoId, String photoPath, Uri photoURI) {
        if (!TextUtils.isEmpty(photoId)) {
            if (attachmentView.containsPhoto(photoPath)) {
                return;
            }
            EMFEditAttachmentBean item = new EMFEditAttachmentBean();
            item.mAttachType = EMFEditAttachmentBean.AttachType.NORAML_PICTURE;
            item.mViewType = EMFEditAttachmentBean.ViewType.attach;
            item.mId = photoId;
            item.mPhotoLocalUrl = photoPath;
            item.photoURI = photoURI;
            item.mPhotoUploadStatus = EMFEditAttachmentBean.PhotoUploadStatus.UPLOAD_SUCCESS;
            attachmentView.addAttachment(item);
        }
    }

    /**
     * Gifts go to the head of the list. They keep the gift image URL in the local-path field and
     * the gift id as mId, so getAttachIds can report them.
     */
    public void addVirtualGift(String giftId) {
        String giftUrl = VirtualGiftManager.getInstance().getGiftImageUrl(giftId);
        EMFEditAttachmentBean item = new EMFEditAttachmentBean();
        item.mAttachType = EMFEditAttachmentBean.AttachType.VIRTUAL_GIFT;
        item.mViewType = EMFEditAttachmentBean.ViewType.attach;
        item.mPhotoLocalUrl = giftUrl;
        item.mId = giftId;
        attachmentView.addAttachmentToHead(item);
    }

    /**
     * True as soon as any item, gift or photo, has UPLOADING status; an empty list gives false.
     */
    public boolean hasUploadingPhotos() {
        boolean uploading = false;
        List<EMFEditAttachmentBean> attachs = attachmentView.getDataList();
        if (attachs.size() > 0) {
            for (EMFEditAttachmentBean item : attachs) {
                if (item.mPhotoUploadStatus == EMFEditAttachmentBean.PhotoUploadStatus.UPLOADING) {
                    uploading = true;
                    break;
                }
            }
        }
        return uploading;
    }

    /**
     * True if any item is a virtual gift; an empty list gives false.
     */
    public boolean hasVirtualGifts() {
        boolean hasGifts = false;
        List<EMFEditAttachmentBean> attachs = attachmentView.getDataList();
        if (attachs.size() > 0) {
            for (EMFEditAttachmentBean item : attachs) {
                if (item.mAttachType == EMFEditAttachmentBean.AttachType.VIRTUAL_GIFT) {
                    hasGifts = true;
                    break;
                }
            }
        }
        return hasGifts;
    }

    /**
     * Collects the server ids of attachment-type items of the given kind, skipping items without
     * an id, such as photos still uploading. Returns an empty array, never null, when nothing
     * matches.
     */
    public String[] getAttachIds(EMFEditAttachmentBean.AttachType type) {
        List<String> ids = new ArrayList<>();
        List<EMFEditAttachmentBean> attachBeans = attachmentView.getDataList();
        for (EMFEditAttachmentBean attachBean : attachBeans) {
            if (attachBean.mViewType == EMFEditAttachmentBean.ViewType.attach
                    && attachBean.mAttachType == type
                    && !TextUtils.isEmpty(attachBean.mId)) {
                ids.add(attachBean.mId);
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Returns a new list holding only attachment-type items. The beans themselves are shared with
     * the view, so changing them changes what the view shows.
     */
    public List<EMFEditAttachmentBean> getAttachBeans() {
        ArrayList<EMFEditAttachmentBean> attachBeans = new ArrayList<>();
        List<EMFEditAttachmentBean> originals = attachmentView.getDataList();
        for (EMFEditAttachmentBean attachBean : originals) {
            if (attachBean.mViewType == EMFEditAttachmentBean.ViewType.attach) {
                attachBeans.add(attachBean);
            }
        }
        return attachBeans;
    }

    /**
     * Caps the picture ids at EMFHelper's maximum and keeps the first ones in list order. With a
     * maximum of 5 and 7 uploaded ids, ids 0 to 4 are returned; with 3 ids, all 3 are. A maximum
     * of 0 or less yields an empty array.
     */
    public String[] getUploadedPictureIds() {
        List<String> attachIds = new ArrayList<>();
        int maxPicCount = EMFHelper.getMaxPictureCount();
        if (maxPicCount > 0) {
            String[] picIds = getAttachIds(EMFEditAttachmentBean.AttachType.NORAML_PICTURE);
            if (picIds != null && picIds.length > 0) {
                if (maxPicCount > picIds.length) {
                    maxPicCount = picIds.length;
                }
                for (int i = 0; i < maxPicCount; i++) {
                    attachIds.add(picIds[i]);
                }
            }
        }
        return attachIds.toArray(new String[attachIds.size()]);
    }

    /**
     * Releases every task in the upload queue; the view's items are left as they are.
     */
    public void cancelAllUploads() {
        this.uploadQueue.releaseAll();
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen to react to the add-photo button; onAddPhotoClick calls exactly
     * one of these methods per click.
     */
    public interface OnEventListener {
        /**
         * 点击了添加图片
         */
        void onAddPhotoClicked();

        /**
         * 超过附件限制
         */
        void onAddPhotoOverMax();

        /**
         * 图片上传中
         */
        void onAddPhotoUploading();
    }
}
