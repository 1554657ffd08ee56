/*
 * Collects an optional message with a live character count. Send passes the trimmed text to onSend
 * and leaves closing to the subclass, while Skip closes the dialog and then calls onSkip. setTitle
 * fills the title and description with the anchor nickname and must come after initView has found
 * those views.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * 接受预约成功对话框
 */
public abstract class ScheduleCallAcceptSuccessDialog extends BaseCommonDialog {
    /**
     * 输入内容
     */
    private EditText contentInput;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 说明
     */
    private TextView descText;
    /**
     * 计数
     */
    private TextView countText;

    public ScheduleCallAcceptSuccessDialog(Context context) {
        super(context, R.layout.dialog_schedule_call_detail_accept_success);
    }

    /**
     * Trims surrounding whitespace, so both the count and the sent text ignore leading and
     * trailing spaces.
     */
    private String getInputText() {
        return contentInput.getText().toString().trim();
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
        attributes.width = getDialogNormalWidth();

        setDialogParams(attributes);
        // The dialog is not cancelable, so it stays until Skip or the subclass dismisses it.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View parent) {
        ButtonRaised btnSend = parent.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss. Empty or all-space input arrives as an empty string, and the
                // subclass decides whether to close.
                onSend(getInputText());
            }
        });
        TextView tvSkip = parent.findViewById(R.id.tv_skip);
        TextViewUtil.formatUnderLineText(tvSkip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSkip();
            }
        });

        titleText = parent.findViewById(R.id.tv_title_format);
        descText = parent.findViewById(R.id.tv_desc_format);
        countText = parent.findViewById(R.id.tv_count);
        contentInput = parent.findViewById(R.id.et_content);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text: typing "  hi " shows 2, while inner spaces still count,
                // so "a b" shows 3.
                countText.setText(String.valueOf(getInputText().length()));
            }
        });
    }

    /**
     * 【回调】 发送
     * @param content 输入内容
     */
    public abstract void onSend(String content);

    /**
     * 【回调】 跳过
     */
    public abstract void onSkip();

    /**
     * 设置标题
     * @param anchorNickName
     */
    public void setTitle(String anchorNickName) {
        // The nickname is the one format argument given to each string; titleText and descText are
        // null until initView runs.
        String title = mContext.getString(R.string.schedule_call_details_accept_success_anchor_tip, anchorNickName);
        titleText.setText(title);

        String desc = mContext.getString(R.string.schedule_call_details_accept_success_input_tip, anchorNickName);
        descText.setText(desc);
    }
}
