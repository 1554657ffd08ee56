/*
 * Shows the base no-money dialog with the insufficient-credits message, with the add-credits
 * section visible and the buy-chat-minutes section hidden.
 */
package com.quatelin.livemodule.liveshow.livechat.dialog;

import android.content.Context;
import android.view.View;

import com.quatelin.livemodule.R;

public class InsufficientCreditsDialog extends LiveChatNoMoneyDialog {

    public InsufficientCreditsDialog(Context context) {
        super(context);
        errorMsgView.setText(context.getString(R.string.livechat_insufficient_credits_dialog_tips));
        creditLayout.setVisibility(View.VISIBLE);
        buyChatMinLayout.setVisibility(View.GONE);
    }
}
