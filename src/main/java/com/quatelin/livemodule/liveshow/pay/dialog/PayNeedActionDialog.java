/*
 * Shows a centred confirmation dialog whose continue button works only while the agreement
 * checkbox is ticked. Ticking the box switches the button between two background drawables. A
 * click with the box ticked runs the caller's listener and then closes the dialog. Title and HTML
 * content are set from outside after onViewCreated has bound the views. The close icon dismisses
 * the dialog without calling the listener.
 */
package com.quatelin.livemodule.liveshow.pay.dialog;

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

import com.quatelin.livemodule.R;

public class PayNeedActionDialog extends BaseLiveDialog {
    private TextView contentView;
    private TextView continueView;
    private CheckBox agreementCheckBox;
    private TextView titleView;

    /**
     * Supplied by the caller; while it is null, a ticked continue click only closes the dialog.
     */
    private View.OnClickListener continueClickListener;

    public PayNeedActionDialog(Context context) {
        super(context, R.layout.dialog_live_pay_need_action);
    }

    @Override
    public void onConfigureWindow(WindowManager.LayoutParams paramsWindow) {
        paramsWindow.gravity = Gravity.CENTER;
        // Width comes from a fixed dimension resource instead of the screen width, so the dialog
        // keeps the same width on any device.
        paramsWindow.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_280dp);

        setWindowParams(paramsWindow);
    }

    @Override
    public void onViewCreated(View view) {
        ImageView cancelView = view.findViewById(R.id.iv_close);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView = view.findViewById(R.id.tvContent);
        continueView = view.findViewById(R.id.tvContinue);
        agreementCheckBox = view.findViewById(R.id.checkBox);
        titleView = view.findViewById(R.id.tvTitle);

        // The background only mirrors the checkbox state; whether continue acts is checked again
        // on every click in the listener below.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    continueView.setBackgroundResource(R.drawable.rectangle_radius4_solid_ffac57);
                }else{
                    continueView.setBackgroundResource(R.drawable.rectangle_radius4_solid_d5d5d5);
                }

            }
        });

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked click is ignored, so neither the listener nor dismiss runs; when
                // ticked, the listener runs before dismiss.
                if(agreementCheckBox.isChecked()){
                    if(continueClickListener != null){
                        continueClickListener.onClick(v);
                    }
                    dismiss();
                }
            }
        });
    }


    public void setContentText(String text){
        // The views exist only after onViewCreated; text set before then is dropped, not stored
        // for later.
        if(contentView != null){
            contentView.setText(Html.fromHtml(text));
            // LinkMovementMethod makes the anchors in the parsed HTML clickable inside the text
            // view.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setContinueClickListener(View.OnClickListener continueClickListener) {
        this.continueClickListener = continueClickListener;
    }

    public void setTitleText(String title){
        // A null or empty title leaves whatever title the layout already shows.
        if(titleView != null && !TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }
}
