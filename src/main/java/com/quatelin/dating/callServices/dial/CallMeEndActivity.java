/*
 * Shows the screen after a call to the lady has ended: a tip naming her, a call-again button that
 * restarts the dial flow at step 1, and entry links to cam share, chat or EMF, chosen by her
 * live-chat state. The base class supplies dialBean and calls the hooks overridden here. initData
 * looks up userItem, and bindDialInfo reads it to decide which links to show, so the lookup has to
 * happen before binding. The tip text and the link listeners are set in refreshTipsText, which
 * bindDialInfo calls after the base binding.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.view.ButtonRaisedQN;

/**
 * 拨号结束后的界面(呼叫女士返回)
 */
public class CallMeEndActivity extends BaseCallActivity{

    private TextView tvTips;
    private ButtonRaisedQN btnCallAgain;
    private LinearLayout llCamShare;
    private TextView tvCamShare;
    private LinearLayout llChat;
    private TextView tvChat;
    private LinearLayout llEmf;
    private TextView tvEmf;
    /**
     * Live-chat record for the lady in dialBean, taken from LiveChatManager2; bindDialInfo calls
     * isCamOpen and isOnline on it directly.
     */
    private LCUserItem userItem;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_me_end;
    }

    /**
     * Nothing beyond what the base class takes from the extras is needed here.
     */
    @Override
    protected void parseExtras(Bundle extras) {}

    @Override
    protected void initViews() {
        tvTips = (TextView)findViewById(R.id.tv_tips);
        btnCallAgain = (ButtonRaisedQN) findViewById(R.id.btn_call_ag);

        llCamShare = (LinearLayout)findViewById(R.id.llCamShare);
        tvCamShare = (TextView)findViewById(R.id.tvCamShare);
        llChat = (LinearLayout)findViewById(R.id.llChat);
        tvChat = (TextView)findViewById(R.id.tvChat);
        llEmf = (LinearLayout)findViewById(R.id.llEMF);
        tvEmf = (TextView)findViewById(R.id.tvEMF);
    }

    @Override
    protected void initData() {
        // Looked up by ladyId, so it reflects the lady's state when this screen is built, not when
        // the call started.
        userItem = LiveChatManager2.getInstance().getUserItem(dialBean.ladyId);
    }

    /**
     * Marks the bean as a redial, reopens step 1 without the guide overlay, and finishes so the
     * end screen does not stay under the new dial flow.
     */
    private void redial() {
        dialBean.isRedial = true;
        //触发拨号
        ChooseCallStep1Activity.launch(activity, dialBean, false);
        finish();
    }

    @Override
    protected void refreshTipsText() {
        // The lady's name fills the string's format argument, and the result is parsed as HTML, so
        // markup in the resource is rendered instead of shown as text.
        String text = getResources().getString(R.string.call_me_end_tips, dialBean.ladyName);
        tvTips.setText(Html.fromHtml(text));

        // setOnClickListener replaces any earlier listener, so calling refreshTipsText again does
        // not stack handlers.
        llCamShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnswerCallActivity.launchAnswer(activity, dialBean.ladyId, dialBean.ladyName);
            }
        });

        llChat.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ChatActivity.launchChat(activity, dialBean.ladyId, dialBean.ladyName, dialBean.ladyPhotoUrl);
            }
        });

        llEmf.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the EMF editor for this lady with the default reply type and three empty
                // strings.
                EMFEditActivity.start(activity, dialBean.ladyId, RequestJniEMF.ReplyType.DEFAULT, "","","");
            }
        });
    }

    @Override
    protected void bindDialInfo() {
        super.bindDialInfo();
        btnCallAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redial();
            }
        });
        refreshTipsText();

        //按女士状态显示入口并添加下划线
        if(userItem.isCamOpen()){
            llCamShare.setVisibility(View.VISIBLE);
            llChat.setVisibility(View.VISIBLE);
            TextViewUtil.formatUnderLineText(tvCamShare);
            TextViewUtil.formatUnderLineText(tvChat);
        }else if(userItem.isOnline()){
            llChat.setVisibility(View.VISIBLE);
            llEmf.setVisibility(View.VISIBLE);
            TextViewUtil.formatUnderLineText(tvChat);
            TextViewUtil.formatUnderLineText(tvEmf);
        }else{
            llEmf.setVisibility(View.VISIBLE);
            TextViewUtil.formatUnderLineText(tvEmf);
        }
    }

    /**
     * When createIntent returns null, nothing starts. The context is cast to Activity for the fade
     * transition, so callers must pass an Activity.
     */
    public static void launch(Context context, DialBean dialBean)
    {
        Intent intent = createIntent(context, CallMeEndActivity.class, dialBean);
        if(intent != null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }
}
