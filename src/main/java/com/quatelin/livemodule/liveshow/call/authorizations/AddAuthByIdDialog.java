/*
 * Takes an anchor ID typed by the user and passes it to the base dialog's check. Blank input and a
 * server reply that the ID is invalid both reveal the same inline error text, while other failures
 * show as a toast.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;

public class AddAuthByIdDialog extends AddCallAuthBaseDialog {

    private EditText idInput;
    private TextView errorText;
    private ButtonRaised continueButton;
    private TextView backButton;

    public AddAuthByIdDialog(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_add_call_auth_by_id;
    }

    @Override
    void onCheckError(HttpLccErrType errType, String errMsg) {
        if (errType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_ANCHORID_INVALID) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(mContext, errMsg);
        }
    }

    @Override
    public void initView(View parent) {
        // This runs first because the base inflates this body into the frame, and without it the
        // lookups below return null.
        super.initView(parent);

        idInput = parent.findViewById(R.id.dt_id);
        errorText = parent.findViewById(R.id.tv_error);
        continueButton = parent.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = idInput.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }

                // Input made only of spaces, such as "   ", becomes empty here and is rejected
                // like empty input.
                if (TextUtils.isEmpty(text.replaceAll(" ", ""))) {
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }

                // Hides an error left by an earlier attempt; the text goes to submit as typed,
                // spaces included.
                errorText.setVisibility(View.GONE);
                submit(idInput.getText().toString());
            }
        });

        backButton = parent.findViewById(R.id.tvBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back always builds a fresh select dialog rather than reopening an earlier
                // one.
                new AddAuthBySelectDialog(mContext).show();
                dismiss();
            }
        });
    }
}
