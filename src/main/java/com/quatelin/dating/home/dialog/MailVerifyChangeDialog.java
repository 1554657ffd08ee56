/*
 * Cancelable dialog that shows the current email and takes a new one. The change button validates
 * the trimmed input: on failure it restyles the input and stays open, and on success it dismisses
 * and passes the input text to the listener. Tapping the input restores its normal background,
 * while cancel and close only dismiss. Every dismissal hides the keyboard and clears the input's
 * focus.
 */
package com.quatelin.dating.home.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelin.baselibs.util.Validator;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.view.ButtonRaisedQN;

public class MailVerifyChangeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Called only after validation passes and the dialog has been dismissed.
     */
    public interface OnVerifyMailDialogClickListener{
        void onChangeClick(String newEmail);
    }

    private Context context;
    //视图
    private EditText emailInput;

    private OnVerifyMailDialogClickListener listener;

    public MailVerifyChangeDialog(Context context, String email) {
        super(context);
        this.context = context;
        setCancelable(true);

        // Removes the default window background, so the dialog draws only the inflated layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //绑定视图
        setContentView(buildView(email));
    }

    private View buildView(String email){
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_email_verify_change,null);

        TextView tvEmail = rootView.findViewById(R.id.tvEmail);
        tvEmail.setText(email);

        ButtonRaisedQN btnChange = rootView.findViewById(R.id.btnChange);
        // The site config gives a color resource id, which is resolved to a color value before the
        // button gets it.
        int id = WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor();
        int btnColor = context.getResources().getColor(id);
        btnChange.setButtonBackground(btnColor);

        emailInput = rootView.findViewById(R.id.etNewEmail);

        emailInput.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        rootView.findViewById(R.id.tvCancel).setOnClickListener(this);
        rootView.findViewById(R.id.ivClose).setOnClickListener(this);

        return rootView;
    }

    private boolean isEmailValid(){
        // Validation runs on trimmed text, but onClick hands the untrimmed text to the listener,
        // so leading or trailing spaces reach it.
        String valueStr = emailInput.getText().toString().trim();
        if(!Validator.isEmail(valueStr)){
            // Input stays on this drawable until the user taps the field, and onClick then
            // switches it to the _dddddd drawable.
            emailInput.setBackgroundResource(R.drawable.rectangle_radius_4_solid_white_stroke_db1b1b);
            return false;
        }
        return true;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(EditText editText, boolean isClearFocus) {
        // dismiss passes emailInput here, so the guard covers a null field.
        if(editText == null) return;
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the input method unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        //清除焦点
        if (isClearFocus) {
            editText.clearFocus();
        }
    }

    public void setListener(OnVerifyMailDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Runs on every way out, including a back press, because Dialog.cancel ends in dismiss.
        hideKeyboard(emailInput, true);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChange:
                if(isEmailValid()){
                    // Dismissed before the listener runs, so the keyboard is already hidden when
                    // onChangeClick fires.
                    dismiss();

                    if(listener != null){
                        listener.onChangeClick(emailInput.getText().toString());
                    }
                }
                break;
            case R.id.etNewEmail:
                emailInput.setBackgroundResource(R.drawable.rectangle_radius_4_solid_white_stroke_dddddd);
                break;
            case R.id.tvCancel:
            case R.id.ivClose:
                dismiss();
                break;
        }
    }
}
