/*
 * A chat-room tip bar shown when the other user is offline. It shows her icon and a tip with her
 * name, and opens the EMF compose screen from its send button. Its children are looked up in
 * onFinishInflate, so the view is meant to be inflated from a layout that contains those ids. The
 * setters fill in the content, and setTipVisible shows or hides the bar.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.view.ButtonRaisedQN;

/**
 * 聊天室离线提示条
 */
public class ChatOfflineTipView extends FrameLayout implements View.OnClickListener{
    /**
     * 控件
     */
    private View backgroundView;
    /**
     * These fields stay null until onFinishInflate runs, so the setters that touch them must not
     * be called earlier.
     */
    private ButtonRaisedQN sendButton;
    private SimpleDraweeView iconView;
    private TextView tipView;

    /**
     * 女士id
     */
    private String ladyId;

    public ChatOfflineTipView(@NonNull Context context) {
        this(context, null);
    }

    public ChatOfflineTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatOfflineTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Empty. All child lookup and wiring happens in onFinishInflate instead.
     */
    private void init(Context context){
    }

    public void setTipVisible(boolean isVisible){
        // GONE instead of INVISIBLE, so a hidden bar also takes up no layout space.
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the send button opens the compose screen. It passes the current ladyId, the DEFAULT
        // reply type and empty strings for the other arguments.
        if(v.getId() == R.id.layout_chat_offline_view_btn_send){
            EMFEditActivity.start(getContext(), ladyId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = findViewById(R.id.layout_chat_offline_view_bg);
        iconView = (SimpleDraweeView)findViewById(R.id.layout_chat_offline_view_icon);
        tipView = (TextView)findViewById(R.id.layout_chat_offline_view_tv_tip);

        sendButton = (ButtonRaisedQN)findViewById(R.id.layout_chat_offline_view_btn_send);
        sendButton.setOnClickListener(this);

        // The background shares this listener but matches no case in onClick. Setting a click
        // listener makes it clickable, so it consumes taps without acting on them.
        backgroundView.setOnClickListener(this);
    }

    public void setLadyId(String ladyId) {
        this.ladyId = ladyId;
    }

    /**
     * 设置女士名称
     */
    public void setLadyName(String ladyName){
        // An empty name leaves the tip text unchanged. Otherwise the name fills the
        // chat_offline_tip format string, and the tip and name go to TextViewUtil.formatTextBold.
        if(!TextUtils.isEmpty(ladyName)){
            String tip = getResources().getString(R.string.chat_offline_tip, ladyName);
            TextViewUtil.formatTextBold(tipView, tip, ladyName);
        }
    }

    /**
     * 设置女士图像url
     */
    public void setLadyUrl(String ladyIconUrl){
        if(!TextUtils.isEmpty(ladyIconUrl)){
            // The 85dp load size is converted to pixels for this screen, about 170 px at density
            // 2. An empty url skips loading entirely.
            int px_85dp = DisplayUtil.dip2px(getContext(), 85);
            FrescoLoadUtil.loadUrl(getContext(), iconView, ladyIconUrl, px_85dp, R.drawable.female_default_profile_photo_40dp, true);
        }
    }

}
