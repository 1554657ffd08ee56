/*
 * Base for a two-choice prompt about a call. The constructor inflates one shared layout, shows the
 * given text and routes clicks on the OK button and the cancel text to onClick. Subclasses relabel
 * these views in their own constructors and fill in the two hooks. onClick runs the matching hook
 * and then dismisses, so a hook can prepare what should happen when the dialog closes.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.view.ButtonRaisedQN;

public abstract class CallErrorDialog extends BaseDialog implements View.OnClickListener {

    protected Context context;
    private View contentView;
    /**
     * Set by showWithHandler right after show; subclasses read it when they build messages.
     */
    protected Handler handler;

    protected TextView errorText;
    protected ButtonRaisedQN okButton;
    protected TextView cancelText;
    protected DialBean dialBean;

    public CallErrorDialog(Context context, String text, DialBean dialBean) {
        super(context);
        this.dialBean = dialBean;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_call_base_error, null);
        errorText = (TextView) contentView.findViewById(R.id.tv_error_msg);
        errorText.setText(text);
        okButton = (ButtonRaisedQN) contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        cancelText = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        setContentView(contentView);
    }

    public void showWithHandler(Handler handler) {
        super.show();
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            onOkClicked();
        } else if (id == R.id.tv_cancel) {
            onCancelClicked();
        }
        // Runs after either hook, so a tap on either control always closes the dialog.
        dismiss();
    }

    abstract void onOkClicked();

    abstract void onCancelClicked();
}
