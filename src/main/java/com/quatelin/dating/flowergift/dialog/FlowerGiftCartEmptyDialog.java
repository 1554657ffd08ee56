/*
 * Abstract dialog for an empty flower cart, with a close icon, a later action and a
 * continue-shopping action. bindContentView looks up the views and installs click listeners. The
 * close icon only dismisses, while the other two dismiss and then call onLaterClick or
 * onContinueShopping, which subclasses implement. The title setters write into the title view
 * found there.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;

/**
 * 鲜花购物车 空  dialog
 */
public abstract class FlowerGiftCartEmptyDialog extends BaseCustomDialog {

    private TextView titleView;
    private TextView laterView;
    private LinearLayout continueShoppingLayout;
    private ImageView closeButton;

    public FlowerGiftCartEmptyDialog(@NonNull Context context) {
        super(context, R.layout.dialog_flowers_gift_cart_empty);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // The margin here is dip2px(context, 10) per side, smaller than the 38 used by the sibling
        // dialogs. With 30 px per margin on a 1080 px screen, the width is 1020 px.
        params.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 10) * 2;
        setWindowParams(params);
    }

    @Override
    public void bindContentView(View view) {
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        laterView = (TextView) view.findViewById(R.id.txt_later);
        continueShoppingLayout = view.findViewById(R.id.btnContinueShopping);
        closeButton = view.findViewById(R.id.img_colse);

        // Closing through this icon calls neither abstract callback, so subclasses are not told
        // when the dialog is closed this way.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onLaterClick();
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

    public abstract void onLaterClick();

    public abstract void onContinueShopping();

    /**
     * titleView is null before bindContentView runs, so calling this earlier throws
     * NullPointerException.
     */
    public void setSpannedTitle(Spanned title){
        titleView.setText(title);
    }

    public void setTitleText(String title){
        titleView.setText(title);
    }


}
