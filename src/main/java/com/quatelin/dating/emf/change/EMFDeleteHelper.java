/*
 * Confirms and carries out the deletion of one mail through RequestOperator, reporting progress to
 * a listener. showDeleteConfirm stores the mail id and type and asks the user first; confirming
 * calls deleteMail, which reports that loading has started and sends the request. The request
 * callback posts a message to a main-looper handler, so the listener and any dialogs run on the UI
 * thread. After a failure the user can retry with the stored id and type.
 */
package com.quatelin.dating.emf.change;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.request.OnEMFDeleteMsgCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.MaterialDialogAlert;

public class EMFDeleteHelper {
    /**
     * Message codes sent from the request callback to the handler.
     */
    private static final int MSG_DELETE_SUCCESS = 2;
    private static final int MSG_DELETE_FAIL = 3;

    private Context context;
    private OnEMFDeleteListener listener;
    private Handler handler;
    private String mailId;
    private RequestJniEMF.MailType mailType;

    public interface OnEMFDeleteListener {
        void onDeleteLoading();
        void onDeleteLoadingHide();
        void onDeleteSuccess();
    }

    public EMFDeleteHelper(Context context) {
        this.context = context;
        // Bound to the main looper so results from the request callback are handled on the UI
        // thread, whatever thread the callback runs on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Loading is hidden for every result before the success or failure branch runs.
                if (listener != null) {
                    listener.onDeleteLoadingHide();
                }
                switch (msg.what) {
                    case MSG_DELETE_SUCCESS:
                        if (listener != null) {
                            listener.onDeleteSuccess();
                        }
                        break;
                    case MSG_DELETE_FAIL:
                        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(EMFDeleteHelper.this.context);
                        dialogAlert.setMessage(EMFDeleteHelper.this.context.getString(R.string.emf_delete_error));
                        dialogAlert.addButton(dialogAlert.createButton(EMFDeleteHelper.this.context.getString(R.string.common_btn_cancel), null));
                        dialogAlert.addButton(dialogAlert.createButton(EMFDeleteHelper.this.context.getString(R.string.common_btn_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retries with the fields stored by showDeleteConfirm, so those
                                // fields must be set before any delete.
                                deleteMail(mailId, mailType);
                            }
                        }));
                        // Shown only when UIUtils.isActExist accepts the context, because the
                        // result can arrive after the screen has closed.
                        if (UIUtils.isActExist(EMFDeleteHelper.this.context)) {
                            dialogAlert.show();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Each retry sends a new request and makes a new onDeleteLoading call.
     */
    private void deleteMail(String mailId, RequestJniEMF.MailType mailType) {
        if (listener != null) {
            listener.onDeleteLoading();
        }
        RequestOperator.getInstance().DeleteMsg(mailId, mailType, new OnEMFDeleteMsgCallback() {
            @Override
            public void OnEMFDeleteMsg(boolean isSuccess, String errno, String errmsg) {
                Message msg = Message.obtain();
                if (isSuccess) {
                    msg.what = MSG_DELETE_SUCCESS;
                } else {
                    msg.what = MSG_DELETE_FAIL;
                    msg.obj = new RequestFailBean(errno, errmsg);
                }
                handler.sendMessage(msg);
            }
        });
    }

    public String getMailId() {
        return mailId;
    }

    public void setListener(OnEMFDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * The mail is stored first so the retry dialog can reuse it. Nothing is sent until the user
     * confirms, and cancelling does nothing.
     */
    public void showDeleteConfirm(String mailId, RequestJniEMF.MailType mailType) {
        this.mailId = mailId;
        this.mailType = mailType;
        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(this.context);
        dialogAlert.setMessage(context.getString(R.string.emf_delete_confirm));
        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_cancel), null));
        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMail(EMFDeleteHelper.this.mailId, EMFDeleteHelper.this.mailType);
            }
        }));
        dialogAlert.show();
    }
}
