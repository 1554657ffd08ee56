/*
 * Relays the server's answer to a request to delete one uploaded attachment onto the UI thread,
 * where DeleteResultTask updates the manager's list for the bean this callback was built with.
 */
package com.quatelin.dating.emf.change;

import com.quatelin.dating.bean.EMFEditAttachmentBean;
import com.quatelin.request.OnDeleteAttachCallback;

/**
 * 删除服务器附件回调
 */
class AttachmentDeleteCallback implements OnDeleteAttachCallback {
    final AttachmentEditManager manager;
    final EMFEditAttachmentBean bean;

    AttachmentDeleteCallback(AttachmentEditManager manager, EMFEditAttachmentBean attach) {
        this.manager = manager;
        this.bean = attach;
    }

    @Override
    public void OnDeleteAttach(boolean isSuccess, String errno, String errmsg, String attachId) {
        manager.activity.runOnUiThread(new DeleteResultTask(this, isSuccess, errmsg));
    }
}
