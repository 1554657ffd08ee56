/*
 * Shows a fixed modal dialog with an error message and two actions. The edit action opens the call
 * authorization edit screen for the stored anchorId and source, and either action then dismisses
 * the dialog.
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
import com.quatelin.livemodule.liveshow.call.authorizations.LadyCallMeEditActivity;

public class CallAuthAlreadyDialog extends BaseDialog implements View.OnClickListener {

    /**
     * context, anchorId and source are kept from the constructor because onClick passes them on to
     * the edit screen.
     */
    private Context context;

    private View rootView;
    private LinearLayout bodyLayout;
    private TextView errorMsgView;
    private ButtonRaised editButton;
    private TextView cancelView;

    private String anchorId;
    private String source;

    public CallAuthAlreadyDialog(Context context, String errorMsg, String anchorId, String source) {
        super(context);
        this.context = context;
        this.anchorId = anchorId;
        this.source = source;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_add_call_auth_already, null);
        bodyLayout = rootView.findViewById(R.id.ll_body);

        errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errorMsg);

        editButton = rootView.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);

        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        TextViewUtil.formatUnderLineText(cancelView);

        setContentView(rootView);
        // Back key and outside taps are disabled, so only the edit button or the cancel text
        // closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Cancel, the only other view with this listener, falls through to dismiss without
        // launching anything.
        if(v.getId() == R.id.btn_edit){
            LadyCallMeEditActivity.launchWithAnchor(context,  anchorId, "", "", source);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
