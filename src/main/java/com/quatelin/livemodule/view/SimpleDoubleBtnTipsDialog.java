/*
 * Alert dialog that sets its message and exactly two buttons each time show(tips, left, right) is
 * called. Each button's click goes to the matching method of an optional listener.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.view.View;

import com.quatelin.view.MaterialDialogAlert;

/**
 * 一段提示文字加左右两个按钮，点击后回调对应按钮并关闭
 */
public class SimpleDoubleBtnTipsDialog extends MaterialDialogAlert {

    public interface OnTipsDialogBtnClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

    private OnTipsDialogBtnClickListener listener;

    public SimpleDoubleBtnTipsDialog(Context context) {
        super(context);
    }

    public void setOnBtnClickListener(OnTipsDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public void show(String tips, String leftBtnText, String rightBtnText) {
        setMessage(tips);
        // Clears the buttons from any earlier call, so showing the dialog again does not pile up
        // extra buttons.
        removeAllButton();
        addButton(createButton(leftBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after show still receives
                // the click.
                if (listener != null) {
                    listener.onLeftBtnClick();
                }
            }
        }));
        addButton(createButton(rightBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightBtnClick();
                }
            }
        }));
        show();
    }
}
