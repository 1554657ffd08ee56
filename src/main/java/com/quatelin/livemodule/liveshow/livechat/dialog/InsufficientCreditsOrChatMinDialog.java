/*
 * Shows the base no-money dialog with the credits-or-chat-minutes message, with the
 * buy-chat-minutes section visible and the credit section hidden.
 */
package com.quatelin.livemodule.liveshow.livechat.dialog;

import android.content.Context;
import android.view.View;

import com.quatelin.livemodule.R;

public class InsufficientCreditsOrChatMinDialog extends LiveChatNoMoneyDialog {

    public InsufficientCreditsOrChatMinDialog(Context context) {
        super(context);
        errorMsgView.setText(context.getString(R.string.livechat_insufficient_credits_or_chat_min_dialog_tips));
        creditLayout.setVisibility(View.GONE);
        buyChatMinLayout.setVisibility(View.VISIBLE);
    }
}
