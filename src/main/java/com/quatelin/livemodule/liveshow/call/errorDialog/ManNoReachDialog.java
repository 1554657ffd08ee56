/*
 * Shows the modal dialog for a call the man's side did not answer. It shows the photo, name, error
 * text and code, with a close icon and a call-again button. Either one dismisses the dialog. When
 * a Handler was given, it receives a dismiss message whose what is REDIAL_CODE after a redial and
 * DEFAULT_DISMISS_CODE after a close.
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

/**
 * 男士未响应
 */
public class ManNoReachDialog extends BaseDialog implements View.OnClickListener{

    private View rootView;
    private ImageView closeButton;
    private AnchorImageView photoView;
    private TextView nameView;
    private TextView errorMsgView;
    private TextView errorCodeView;
    private ButtonRaised callAgainButton;

    /**
     * Optional; when null, clicks dismiss without any message.
     */
    private Handler handler;

    public ManNoReachDialog(Context context, Handler handler, String title, String nickname, String photoUrl, String errorMsg, String errorCode) {
        super(context);
        this.handler = handler;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_man_no_reach, null);

        if(!TextUtils.isEmpty(title)) {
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

        errorCodeView = rootView.findViewById(R.id.tv_error_error_code);
        // A null errorCode appears as Error:null through string concatenation.
        errorCodeView.setText("Error:" + errorCode);

        callAgainButton = rootView.findViewById(R.id.btn_call_ag);
        callAgainButton.setOnClickListener(this);

        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Message msg = new Message();
        // Close keeps this default; only the call-again button changes it.
        msg.what = ErrorDialogHelper.DEFAULT_DISMISS_CODE;

        if(handler != null){
            // setDismissMessage delivers by sending the message to its target, so the target has
            // to be set first.
            msg.setTarget(handler);
        }

        if(viewId == R.id.btn_call_ag){
            // The redial starts here, before the dialog closes.
            CallDialTask.getInstance().redial();
            msg.what = ErrorDialogHelper.REDIAL_CODE;
        }

        if(handler != null){
            // This replaces the dismiss message that setOnDismissListener stored on the Dialog, so
            // the handler gets msg on dismiss in its place.
            setDismissMessage(msg);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
