/*
 * Shows a modal authorization dialog with a description, an OK button and a cancel text. The
 * constructor inflates the layout and wires both controls to this class's onClick, which forwards
 * the press to an optional OnDialogClickListener and then dismisses. Back presses and outside
 * touches are turned off, so the buttons are the user's way to close it.
 */
package com.quatelin.view;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * callme authorization弹窗
 */
public class CallMeRemoveSuccessDialog extends BaseDialog implements View.OnClickListener {

    private View contentView;
    protected TextView tvDesc;
    protected Button btnOk;
    protected TextView tvCancel;

    public CallMeRemoveSuccessDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_callme_authorization, null);
        tvDesc = (TextView) contentView.findViewById(R.id.tvDesc);
        btnOk = (Button) contentView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        tvCancel = (TextView)contentView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * With the cancel text gone, OK is the only control left that closes the dialog.
     */
    public void hideCancelButton(){
        tvCancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnOk:{
                // A listener is optional; without one a click still closes the dialog.
                if(null != mOnDialogClickListener){
                    mOnDialogClickListener.onButtonOKClick();
                }
                break;
            }
            case R.id.tvCancel:{
                if(null != mOnDialogClickListener){
                    mOnDialogClickListener.onButtonCancelClick();
                }
                break;
            }
            default:break;
        }
        // Runs after every click, including ids not matched above, and only after the listener
        // returns, so the listener runs while the dialog is still showing.
        dismiss();
    }

    public void setButtonDesc(String desc){
        btnOk.setText(desc);
    }

    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }
    /**
     * Overload for styled text such as spans, which the String version cannot carry.
     */
    public void setDesc(Spanned desc) {
        tvDesc.setText(desc);
    }

    public interface OnDialogClickListener{
        void onButtonOKClick();
        void onButtonCancelClick();
    }
    /**
     * Null until set; the click handler checks for that before each call.
     */
    protected OnDialogClickListener mOnDialogClickListener;
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
        this.mOnDialogClickListener = onDialogClickListener;
    }
}
