/*
 * Menu row with an icon, a text label and a count badge, used by the chat menu. Its children are
 * looked up in onFinishInflate, so it must be inflated from a layout that holds those ids; before
 * that, every setter would meet null views. The badge starts out gone and shows only after
 * showBadge.
 */
package com.quatelin.dating.livechat.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.quatelin.dating.R;
import com.quatelin.livemodule.view.RedCircleView;

public class ChatMoreItemView extends LinearLayout {
    private ImageView icon;
    private TextView content;
    private RedCircleView badge;

    public ChatMoreItemView(Context context) {
        super(context);
    }

    public ChatMoreItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMoreItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideBadge() {
        badge.hide();
    }

    public void showBadge(String text) {
        badge.setVisibility(View.VISIBLE);
        badge.showText(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = findViewById(R.id.item_chat_more_iv_icon);
        content = findViewById(R.id.item_chat_more_tv_content);
        badge = findViewById(R.id.item_chat_more_red_circle);
        badge.setTextBold();
        badge.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void setIcon(@DrawableRes int id) {
        this.icon.setImageResource(id);
    }
}
