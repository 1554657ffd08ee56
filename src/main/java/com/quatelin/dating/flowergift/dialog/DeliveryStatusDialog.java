/*
 * Shows the delivery status layout as a centered dialog that closes from its close image. It
 * overrides BaseCustomDialog's applyLayoutParams for window size and placement, and
 * bindContentView for wiring the close image.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;

/**
 * 配送状态 dialog
 */
public class DeliveryStatusDialog extends BaseCustomDialog {

    public DeliveryStatusDialog(@NonNull Context context) {
        super(context, R.layout.dialog_delivery_status_qn_2024);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // Subtracts dip2px(context, 28) twice, one margin per side. On a 1080 px wide screen where
        // that call returns 84, the width is 1080 - 168 = 912 px.
        params.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 14 * 2) * 2;
        setWindowParams(params);
    }

    @Override
    public void bindContentView(View view) {
        ImageView closeImageView = (ImageView) view.findViewById(R.id.img_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
