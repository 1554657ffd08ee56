/*
 * Centered confirmation dialog that shows HTML content and a continue button that works only while
 * the agree checkbox is ticked. bindContentView wires the close icon, the checkbox colour swap and
 * the continue handler, and the setters then fill in the title, content and continue callback.
 * When continue is tapped with the box ticked, the callback runs first and the dialog is dismissed
 * afterwards.
 */
package com.quatelin.dating.pay.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;

public class PayNeedActionDialog extends BaseCustomDialog {

    private TextView contentText;
    private TextView continueText;
    private CheckBox agreeCheckBox;
    private TextView titleText;

    private View.OnClickListener continueListener;

    public PayNeedActionDialog(Context context) {
        super(context, R.layout.dialog_pay_need_action);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        // Only gravity and width are changed before the params are applied.
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        setWindowParams(layoutParams);
    }

    @Override
    public void bindContentView(View containerView) {
        ImageView closeButton = containerView.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentText = containerView.findViewById(R.id.tvContent);
        continueText = containerView.findViewById(R.id.tvContinue);
        agreeCheckBox = containerView.findViewById(R.id.checkBox);
        titleText = containerView.findViewById(R.id.tvTitle);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The background only signals the state; the continue handler checks isChecked
                // itself, so an unticked box blocks continuing whatever colour is shown.
                if (checked) {
                    continueText.setBackgroundResource(R.drawable.rectangle_radius4_solid_ffac57);
                } else {
                    continueText.setBackgroundResource(R.drawable.rectangle_radius4_solid_d5d5d5);
                }
            }
        });

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, a click does nothing and the dialog stays open.
                if (agreeCheckBox.isChecked()) {
                    if (continueListener != null) {
                        continueListener.onClick(v);
                    }
                    // Dismisses even when no continue listener has been set.
                    dismiss();
                }
            }
        });
    }

    /**
     * Does nothing if called before bindContentView has found the views. The text is parsed as
     * HTML, and LinkMovementMethod makes its links tappable.
     */
    public void setContentText(String content) {
        if (contentText != null) {
            contentText.setText(Html.fromHtml(content));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setContinueListener(View.OnClickListener listener) {
        this.continueListener = listener;
    }

    /**
     * A null or empty title keeps the title from the layout; like setContentText, this is ignored
     * before the views are bound.
     */
    public void setDialogTitle(String title) {
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }
}
