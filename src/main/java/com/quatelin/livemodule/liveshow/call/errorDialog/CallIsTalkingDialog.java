/*
 * Shows the modal dialog for the has-calling error. It shows the other party's photo, name and
 * error text, with a close icon plus redial and keep buttons. Every click dismisses the dialog.
 * When a Handler was given, it is then sent a message at once, whose what is REDIAL_CODE after a
 * redial and DEFAULT_DISMISS_CODE otherwise.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.call.CallDialTask;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

public class CallIsTalkingDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private ImageView closeButton;
    private AnchorImageView photoView;
    private TextView nameView;
    private TextView errorMsgView;
    private ButtonRaised redialButton;
    private ButtonRaised keepButton;

    private Handler handler;

    public CallIsTalkingDialog(Context context, Handler handler, String title, String nickname, String photoUrl, String errorMsg) {
        super(context);
        this.handler = handler;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_is_talking, null);

        // A null or empty title keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = rootView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }

        photoView = rootView.findViewById(R.id.iv_photo);
        photoView.loadPhotoUrl(photoUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));

        nameView = rootView.findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(nickname));

        closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errorMsg);

        redialButton = rootView.findViewById(R.id.btn_redial);
        redialButton.setOnClickListener(this);

        keepButton = rootView.findViewById(R.id.btn_keep);
        keepButton.setOnClickListener(this);

        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Message msg = new Message();
        // Close and keep share this default; only the redial button switches it to REDIAL_CODE.
        msg.what = ErrorDialogHelper.DEFAULT_DISMISS_CODE;

        if (handler != null) {
            msg.setTarget(handler);
        }

        if (viewId == R.id.btn_redial) {
            CallDialTask.getInstance().redial();
            msg.what = ErrorDialogHelper.REDIAL_CODE;
        }

        // Unlike the no-reach and no-auth dialogs, this one sends its message directly after
        // dismiss and does not use setDismissMessage. The dismiss listener attached by
        // ErrorDialogHelper therefore stays in place, and both the listener and the handler are
        // notified.
        dismiss();
        if (handler != null) {
            // Guarded because sendToTarget needs the target, which is set only when a handler
            // exists.
            msg.sendToTarget();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
