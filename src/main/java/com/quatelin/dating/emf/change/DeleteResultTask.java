/*
 * Applies a server delete result on the UI thread. On success it removes the photo from the view
 * and the upload queue; on failure it shows the error message as a toast and returns the item from
 * DELETING to uploaded.
 */
package com.quatelin.dating.emf.change;

import com.quatelin.baselibs.util.ToastUtil;

class DeleteResultTask implements Runnable{
    final AttachmentDeleteCallback callback;
    final boolean success;
    final String errorMessage;
    DeleteResultTask(AttachmentDeleteCallback callback,boolean sucess,String errorMessage){
        this.callback = callback;
        this.success = sucess;
        this.errorMessage = errorMessage;
    }
    @Override
    public void run() {
        if (success) {
            //移除已上传结果
            callback.manager.removeLocalPhoto(callback.bean);
        } else {
            ToastUtil.showToast(callback.manager.activity, errorMessage);
            //恢复为上传成功
            callback.manager.attachmentView.markUploadSuccess(callback.bean);
        }
    }
}
