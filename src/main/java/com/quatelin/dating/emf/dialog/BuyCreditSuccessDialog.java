/*
 * A dialog that inflates its own layout with a send-now button, an edit-mail text and a close
 * icon, and routes all three to one onClick. Callers register the optional send-now and edit-mail
 * listeners through the setters. Every handled tap dismisses the dialog first and then passes the
 * same tapped view to the matching listener; the close icon only dismisses.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

public class BuyCreditSuccessDialog extends BaseDialog implements View.OnClickListener {
    private View.OnClickListener sendNowListener;
    private View.OnClickListener editMailListener;
    public BuyCreditSuccessDialog(Context context ) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_emf_buycredit_success,null);
        rootView.findViewById(R.id.btnSendNow).setOnClickListener(this);
        rootView.findViewById(R.id.ivClose).setOnClickListener(this);
        ((TextView)rootView.findViewById(R.id.tvEditMail)).setOnClickListener(this);

        setContentView(rootView);
    }

    public void setEditMailListener(View.OnClickListener listener){
        this.editMailListener = listener;
    }

    public void setSendNowListener(View.OnClickListener listener){
        this.sendNowListener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btnSendNow){
            dismiss();
            // A null listener is allowed; the dialog still closes, and the tap is simply not
            // forwarded.
            if(sendNowListener != null){
                sendNowListener.onClick(view);
            }
        }else if(id == R.id.tvEditMail){
            dismiss();
            if(editMailListener != null){
                editMailListener.onClick(view);
            }
        }else if(id == R.id.ivClose){
            dismiss();
        }
    }
}
