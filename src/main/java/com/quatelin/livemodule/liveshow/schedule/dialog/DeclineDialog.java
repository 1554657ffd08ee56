/*
 * Shows a centred confirmation dialog for declining a one-on-one schedule request, using its own
 * layout through the base dialog. initView wires three controls. The close icon only dismisses.
 * The yes and no buttons dismiss and then call onYesClicked or onNoClicked, which a subclass must
 * supply.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * Decline Schedule One on One request
 */

public abstract class DeclineDialog extends BaseCommonDialog {
    private ButtonRaised yesButton, noButton;

    public DeclineDialog(@NonNull Context context) {
        super(context, R.layout.dialog_schedule_one_on_one_decline);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams mParams) {
        mParams.gravity = Gravity.CENTER;
        // Width comes from the base dialog's normal width, the same as the other BaseCommonDialog
        // subclasses in this package.
        mParams.width = getDialogNormalWidth();
        setDialogParams(mParams);
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        ImageView closeView = view.findViewById(R.id.iv_close);
        yesButton = view.findViewById(R.id.btn_decline_yes);
        noButton = view.findViewById(R.id.btn_decline_no);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Yes click
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so anything the subclass opens
                // from onYesClicked appears with this one already closed.
                dismiss();
                onYesClicked();
            }
        });

        // No click
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onNoClicked();
            }
        });


    }

    // ==================== Public callback onYesClicked && onNoClicked ===================
    public abstract void onYesClicked();

    /**
     * Called after the no button dismisses the dialog; neither callback runs when the close icon
     * is used.
     */
    public abstract void onNoClicked();
    // =====================================================================================
}
