/*
 * Shows a fixed modal dialog with a server error message and two actions for one anchor. The
 * constructor inflates the layout, fills in the message and sends both actions to onClick. The
 * send-mail action opens the mail reply screen for the stored anchorId, and either action then
 * dismisses the dialog.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;

public class AnchorNoAuthDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept from the constructor because onClick launches the mail screen with it.
     */
    private Context context;

    private View rootView;
    private LinearLayout bodyLayout;
    private TextView errorMsgView;
    private ButtonRaised sendMailButton;
    private TextView cancelView;

    private String anchorId;

    public AnchorNoAuthDialog(Context context, String errorMsg, String anchorId) {
        super(context);
        this.context = context;
        this.anchorId = anchorId;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_add_call_auth_anchor_no_auth, null);
        bodyLayout = rootView.findViewById(R.id.ll_body);

        errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errorMsg);

        sendMailButton = rootView.findViewById(R.id.btn_send_mail);
        sendMailButton.setOnClickListener(this);

        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        TextViewUtil.formatUnderLineText(cancelView);

        setContentView(rootView);
        // With back-key and outside-touch cancelling turned off, the two click targets are the
        // only ways to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Any other click, which here can only be the cancel text, goes straight to dismiss.
        if(v.getId() == R.id.btn_send_mail){
            MailReplyActivity.start(context, anchorId);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
