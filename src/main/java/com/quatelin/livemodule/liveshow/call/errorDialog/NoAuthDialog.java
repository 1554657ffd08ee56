/*
 * Shows the modal no-permission dialog with photo, name, error text and a single confirm button.
 * Clicking it dismisses the dialog. When a Handler was given, that dismissal delivers
 * DEFAULT_DISMISS_CODE to it.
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
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

public class NoAuthDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private AnchorImageView photoView;
    private TextView nameView;
    private ImageView closeIconView;
    private TextView errorMsgView;
    private ButtonRaised confirmButton;

    private Handler handler;

    public NoAuthDialog(Context context, Handler handler, String title, String nickname, String photoUrl, String errorMsg) {
        super(context);
        this.handler = handler;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_no_auth, null);

        // A null or empty title keeps the layout's default.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = rootView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }

        photoView = rootView.findViewById(R.id.iv_photo);
        photoView.loadPhotoUrl(photoUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));

        nameView = rootView.findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(nickname));

        closeIconView = rootView.findViewById(R.id.img_close);
        // Hidden and given no listener, which leaves confirmButton as the only control that closes
        // the dialog, since back and outside taps are off as well.
        closeIconView.setVisibility(View.GONE);

        errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errorMsg);

        confirmButton = rootView.findViewById(R.id.btn_close);
        confirmButton.setOnClickListener(this);

        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Message msg = new Message();
        // Only one view has this listener, so the code sent is always DEFAULT_DISMISS_CODE.
        msg.what = ErrorDialogHelper.DEFAULT_DISMISS_CODE;

        if(handler != null){
            msg.setTarget(handler);
        }

        if(handler != null){
            // Replaces the dismiss message the Dialog got from setOnDismissListener, so the
            // handler, whose target was set above, receives msg once the dialog is dismissed.
            setDismissMessage(msg);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
