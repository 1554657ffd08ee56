/*
 * Shows a fixed modal dialog with an HTML-formatted no-credits message and two actions. Adding
 * credits routes a built add-credit URL through UrlHandler, and either action then dismisses the
 * dialog.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

public class NoCreditsDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private LinearLayout bodyLayout;
    private TextView errorMsgView;
    private ButtonRaised addCreditsButton;
    private TextView cancelView;

    public NoCreditsDialog(Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_add_call_auth_no_credits, null);
        bodyLayout = rootView.findViewById(R.id.ll_body);

        errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        // Html.fromHtml turns the markup in the string resource into styled text.
        errorMsgView.setText(Html.fromHtml(context.getString(R.string.lady_callme_edit_no_credits_error)));

        addCreditsButton = rootView.findViewById(R.id.btn_add_credits);
        addCreditsButton.setOnClickListener(this);

        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        TextViewUtil.formatUnderLineText(cancelView);

        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Public, so the add-credit page can be opened without a click; on its own it does not dismiss
     * the dialog. The URL comes from LiveUrlBuilder with fixed arguments and is handled with the
     * dialog's own context.
     */
    public void openAddCreditPage(){
        String addCreditUrl = LiveUrlBuilder.createAddCreditUrl("", "B30", "");
        new UrlHandler(getContext()).handleUrl(addCreditUrl);
    }

    @Override
    public void onClick(View v) {
        // Only the add-credits button and the cancel text have this listener; cancel just
        // dismisses.
        if(v.getId() == R.id.btn_add_credits){
            openAddCreditPage();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
