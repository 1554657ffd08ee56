/*
 * Abstract dialog for an empty send-same result, with a title and two actions. bindContentView
 * finds the views: continue shopping dismisses and then calls onContinueShopping, while later only
 * dismisses and tells the subclass nothing. setTitleText writes to the title view found there, so
 * it works only after bindContentView has run.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;

/**
 * 鲜花礼物  send same 为空 dialog
 */
public abstract class FlowerGiftSendSameEmptyDialog extends BaseCustomDialog {

    private TextView titleView;
    private TextView laterView;
    private LinearLayout continueShoppingLayout;

    public FlowerGiftSendSameEmptyDialog(@NonNull Context context) {
        super(context, R.layout.dialog_flowers_gift_send_same_empty);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // With dip2px(context, 38) returning 114 px on a 1080 px screen, the width is 1080 - 228 =
        // 852 px.
        params.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 38) * 2;
        setWindowParams(params);
    }

    @Override
    public void bindContentView(View view) {
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        laterView = (TextView) view.findViewById(R.id.txt_later);
        continueShoppingLayout = view.findViewById(R.id.btnContinueShopping);

        // Dismiss comes first, so the dialog is already closing when onContinueShopping runs.
        continueShoppingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onContinueShopping();
            }
        });

        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public abstract void onContinueShopping();

    public void setTitleText(String title){
        titleView.setText(title);
    }


}
