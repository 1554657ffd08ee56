/*
 * A one-button message dialog: the constructor inflates the layout and wires the button to the
 * dialog itself, setMessage fills the text, and onClick runs any listener set through
 * setButtonListener before dismissing.
 */
package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;

/**
 * A message with one button. The button runs its listener, then dismisses.
 */
public class MessageDialog extends BaseDialog implements View.OnClickListener {

    private TextView messageView;
    /**
     * Optional; while it is null a tap on the button only dismisses the dialog.
     */
    private View.OnClickListener buttonListener;

    public MessageDialog(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_message, null);
        messageView = rootView.findViewById(R.id.tv_message);
        ButtonRaised okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        setContentView(rootView);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setButtonListener(View.OnClickListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs first, so whatever it does happens before the dialog closes.
        if (buttonListener != null) {
            buttonListener.onClick(v);
        }
        dismiss();
    }
}
