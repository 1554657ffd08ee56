/*
 * Frames the add-authorization dialogs: a subclass body is inflated into a shared layout with a
 * close icon, and submit runs the anchor-ID check. On success the edit screen opens. If the
 * checker has already shown its own error dialog, this dialog closes; any other error goes to the
 * subclass's onCheckError.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public abstract class AddCallAuthBaseDialog extends BaseCommonDialog {

    /**
     * Holds the latest check so that dismissal can destroy it; it is null until submit first runs.
     */
    private CheckAddCallMeAuthManager checker;

    protected AddCallAuthBaseDialog(Context context) {
        super(context, R.layout.dialog_base_add_call_auth);
    }

    abstract int getLayoutId();

    protected void submit(String scheduleCallAnchorId) {
        CheckAddCallMeAuthManager.onResultListener listener = new CheckAddCallMeAuthManager.onResultListener() {
            @Override
            public void onSuccess(String anchorId) {
                // This dialog stays open after launching the edit screen, and the three trailing
                // arguments are passed empty.
                LadyCallMeEditActivity.launchWithAnchor(
                        mContext,
                        anchorId,
                        "",
                        "",
                        ""
                );
            }

            @Override
            public void onErrorDialogShown(HttpLccErrType errType) {
                // The checker has shown its own error dialog, so this one closes and only that one
                // remains.
                dismiss();
            }

            @Override
            public void onErrorNoDialog(HttpLccErrType errType, String errMsg) {
                onCheckError(errType, errMsg);
            }
        };

        // Each submit builds a new checker and replaces this field, so only the latest one is
        // destroyed on dismissal.
        checker = new CheckAddCallMeAuthManager(mContext);
        checker.checkAddCallMeAuth(scheduleCallAnchorId, listener);
    }

    @Override
    public void onDlgDismiss() {
        super.onDlgDismiss();
        // A check still on its way reports to no closed dialog.
        if (checker != null) {
            checker.destroy();
        }
    }

    abstract void onCheckError(HttpLccErrType errType, String errMsg);

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
        attributes.width = getDialogNormalWidth();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        setDialogParams(attributes);
        // The dialog is not cancelable, so the close icon is this frame's exit.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View parent) {
        FrameLayout body = parent.findViewById(R.id.fl_body);
        // getLayoutId picks the subclass body, which is attached straight into fl_body.
        LayoutInflater.from(mContext).inflate(getLayoutId(), body);

        ImageView close = parent.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
