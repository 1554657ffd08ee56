/*
 * Shows a confirmation dialog after a mailbox change, holding the new address. The constructor
 * inflates the layout, wires the controls and only then sets it as the dialog's content. The
 * positive button is tinted with the current website's site colour; tapping it asks MailSender to
 * open the mailbox for the stored address and then dismisses. The negative button and the close
 * icon only dismiss.
 */
package com.quatelin.dating.profile.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.tool.MailSender;
import com.quatelin.view.ButtonRaisedQN;

public class ChangeMailSuccessDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private String email;
    protected Context context;

    protected TextView contentText;

    public ChangeMailSuccessDialog(Context context, String email) {
        super(context);
        this.context = context;
        this.email = email;
        // The layout must be inflated before initView runs, because initView looks up every
        // control inside rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_change_mail_success, null);
        initView();
        setContentView(rootView);
    }

    private void initView() {
        contentText = (TextView) rootView.findViewById(R.id.tvContent);
        ButtonRaisedQN positiveButton = (ButtonRaisedQN) rootView.findViewById(R.id.btnPositive);
        TextView negativeButton = (TextView) rootView.findViewById(R.id.btnNegative);
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.img_close);
        // getSiteColor yields a colour resource id, which is resolved to an actual colour through
        // the resources before tinting.
        positiveButton.setButtonBackground(context.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three controls, so the click is dispatched on the view id; any
        // other id does nothing.
        int i = v.getId();
        if (i == R.id.btnPositive) {
            new MailSender(context).openMailbox(email);
            dismiss();

        } else if (i == R.id.btnNegative || i == R.id.img_close) {
            dismiss();

        }
    }
}
