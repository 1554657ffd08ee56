/*
 * Abstract tip dialog with a title, a top button that is always shown, an optional bottom button
 * and an optional balance row. bindContentView finds the views, hides the bottom button and the
 * balance row, and wires both buttons to dismiss and then call onTopButtonClick or
 * onBottomButtonClick. Callers turn the optional parts on with setBottomButtonText or showBalance,
 * and can restyle the top button with the drawable setters. Every setter uses fields filled in
 * bindContentView, so it works only after that method has run.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;

/**
 * 鲜花礼物 通用提示 dialog
 */
public abstract class FlowerGiftCommonTipDialog extends BaseCustomDialog {

    private TextView titleView;
    private TextView topButton;
    private TextView bottomButton;
    private View balanceLayout;
    private TextView balanceView;

    public FlowerGiftCommonTipDialog(@NonNull Context context) {
        super(context, R.layout.dialog_flowers_gift_commont_tip_qn);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button also gives up its space in the layout.
     */
    private void setBottomButtonVisible(boolean visible) {
        if (visible) {
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            bottomButton.setVisibility(View.GONE);
        }
    }

    private void setBalanceVisible(boolean visible) {
        if (visible) {
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 38) * 2;
        setWindowParams(params);
    }

    @Override
    public void bindContentView(View view) {
        titleView = (TextView) view.findViewById(R.id.dialog_flowers_gift_common_tip_tv_title);
        topButton = (TextView) view.findViewById(R.id.dialog_flowers_gift_common_tip_btn_top);
        bottomButton = (TextView) view.findViewById(R.id.dialog_flowers_gift_common_tip_btn_bottom);
        balanceLayout = view.findViewById(R.id.ll_bp_balance);
        balanceView = (TextView) view.findViewById(R.id.tv_bp_balance);

        // Both optional parts start hidden on every bind. showBalance and setBottomButtonText must
        // come after this method: before it the fields are null, and a later bind hides the parts
        // again.
        setBottomButtonVisible(false);
        setBalanceVisible(false);

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onTopButtonClick();
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onBottomButtonClick();
            }
        });

    }

    /**
     * 显示 BP status
     *
     * @param balance BP balance number
     */
    public void showBalance(int balance){
        // Makes the row visible and shows the number as plain decimal text. Zero and negative
        // values are shown unchanged, so -5 appears as "-5".
        setBalanceVisible(true);
        balanceView.setText(String.valueOf(balance));
    }

    //********************添加底部按钮***************************//

    /**
     * 底部按钮
     *
     * @param text
     */
    public void setBottomButtonText(String text) {
        // The bottom button appears only once its text is set. Subclasses must still implement
        // onBottomButtonClick even if they never show the button.
        setBottomButtonVisible(true);
        bottomButton.setText(text);
    }

    public abstract void onBottomButtonClick();

    //********************设置最顶部按钮***************************//
    public void setTopButtonBackground(@DrawableRes int drawableResource) {
        topButton.setBackgroundResource(drawableResource);
    }

    /**
     * Swaps only the background drawable; the text and click behavior are unchanged.
     */
    public void setTopButtonBlue() {
        setTopButtonBackground(R.drawable.rectangle_solid_0099ff_007aff_radius_4);
    }

    public void setTopButtonGreen() {
        setTopButtonBackground(R.drawable.rectangle_solid_6cd42f_64bb30_radius_4);
    }

    public void setTopButtonText(String text) {
        topButton.setText(text);
    }

    public abstract void onTopButtonClick();

    //****************下面辅助方法******************//

    public void setTitleText(String text) {
        titleView.setText(text);
    }


}
