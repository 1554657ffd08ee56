/*
 * Abstract confirmation dialog with a title and two actions, checkout and continue shopping, which
 * subclasses supply through the abstract methods. bindContentView finds the views and wires each
 * action to dismiss the dialog before calling the matching abstract method. The title setters
 * write into the view it found.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.text.Spanned;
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
 * 鲜花礼物加入购物车成功 dialog
 */
public abstract class FlowerGiftAddSuccessDialog extends BaseCustomDialog {
    private TextView titleView;
    private TextView checkoutView;
    private LinearLayout continueShoppingLayout;

    public FlowerGiftAddSuccessDialog(@NonNull Context context) {
        super(context, R.layout.dialog_flowers_gift_add_success);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // Leaves a dip2px(context, 38) margin per side. If that call returns 114 on a 1080 px
        // screen, the width is 1080 - 228 = 852 px.
        params.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 38) * 2;
        setWindowParams(params);
    }

    @Override
    public void bindContentView(View view) {
        // These fields stay null until this method runs. Calling setSpannedTitle or setTitleText
        // earlier throws NullPointerException.
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        checkoutView = (TextView) view.findViewById(R.id.btnCheckout);
        continueShoppingLayout = view.findViewById(R.id.btnContinueShopping);

        checkoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onCheckout();
            }
        });

        continueShoppingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onContinueShopping();
            }
        });
    }

    public abstract void onCheckout();

    public abstract void onContinueShopping();

    public void setSpannedTitle(Spanned title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
