/*
 * Lets the user pick one theme and one text for a greeting to an anchor and send it. onCreate
 * builds the screen and asks the server for the theme and text lists. The callback posts the
 * outcome as a UI message, and handleUiMessage fills both radio groups with one button per entry.
 * Send reads the checked tags of both groups, disables the button and sends the request. The send
 * result comes back through the same message path: the screen closes on success, and the button is
 * enabled again on failure.
 */
package com.quatelin.livemodule.liveshow.sayhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetSayHiResourceConfigCallback;
import com.quatelin.livemodule.httprequest.OnSendSayHiCallback;
import com.quatelin.livemodule.httprequest.item.SayHiResourceConfigItem;
import com.quatelin.livemodule.httprequest.item.SayHiTextItem;
import com.quatelin.livemodule.httprequest.item.SayHiThemeItem;

/**
 * Say hi to an anchor: a greeting card, one of the site's themes with one of its texts (paid as a letter).
 */
public class SayHiEditActivity extends BaseActionBarFragmentActivity {

    /**
     * These extra keys are shared by launch and onCreate, so changing one needs the other to
     * match.
     */
    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_ANCHOR_NAME = "anchorName";

    /**
     * These ids tell the two request results apart in handleUiMessage.
     */
    private static final int MSG_SEND_RESULT = 1;
    private static final int MSG_CONFIG_RESULT = 2;

    private String anchorId;
    private RadioGroup themeGroup;
    private RadioGroup textGroup;
    private Button sendButton;

    /**
     * Only the anchor id is used for sending; the name serves only the title.
     */
    public static void launch(Context context, String anchorId, String anchorName) {
        Intent intent = new Intent(context, SayHiEditActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ANCHOR_NAME, anchorName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_say_hi_edit);
        anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        String anchorName = getIntent().getStringExtra(EXTRA_ANCHOR_NAME);
        // A missing name becomes an empty string so the title format still gets its argument.
        setTitleText(getString(R.string.live_say_hi_title, anchorName == null ? "" : anchorName));

        themeGroup = (RadioGroup) findViewById(R.id.rgSayHiThemes);
        textGroup = (RadioGroup) findViewById(R.id.rgSayHiTexts);
        sendButton = (Button) findViewById(R.id.btnSayHiSend);
        // The activity is the listener itself, and onClick picks out the send button by id.
        sendButton.setOnClickListener(this);

        LiveRequestOperator.getInstance().GetSayHiResourceConfig(new OnGetSayHiResourceConfigCallback() {
            @Override
            public void onGetSayHiResourceConfig(boolean isSuccess, int errCode, String errMsg, SayHiResourceConfigItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_CONFIG_RESULT;
                // obj carries either the config item or the error text, and handleUiMessage
                // branches on which with instanceof.
                msg.obj = isSuccess ? item : errMsg;
                sendUiMessage(msg);
            }
        });
    }

    /** One choice of a group, carrying the theme or text id as its tag; the first one starts checked. */
    private void addChoice(RadioGroup group, String id, String label, boolean card) {
        RadioButton button = new RadioButton(this);
        // A generated id is needed because RadioGroup.check and getCheckedRadioButtonId work by
        // view id.
        button.setId(View.generateViewId());
        button.setTag(id);
        button.setText(label);
        RadioGroup.LayoutParams params;
        // Theme cards share one row by weight: width 0 with weight 1 splits it evenly, so three
        // themes get a third each, minus an 8dp right margin. Texts take one full-width line each.
        if (card) {
            button.setBackgroundResource(R.color.color_D8D8D8);
            params = new RadioGroup.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp), 1);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_size_8dp);
        } else {
            params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        }
        group.addView(button, params);
        // Only the first button added to a group is checked, which gives each group a default pick
        // once the config arrives.
        if (group.getChildCount() == 1) {
            group.check(button.getId());
        }
    }

    private String checkedId(RadioGroup group) {
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById finds no view for
        // it, and the result is null.
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? null : (String) checked.getTag();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnSayHiSend) {
            String themeId = checkedId(themeGroup);
            String textId = checkedId(textGroup);
            // Null here means the config has not arrived, failed, or had an empty list, since
            // otherwise the first added choice is checked.
            if (themeId == null || textId == null) {
                ToastUtil.showToast(this, getString(R.string.live_say_hi_empty));
                return;
            }
            // Disabling the button blocks a second send while this one is pending; the failure
            // branch below enables it again.
            sendButton.setEnabled(false);
            showProgressDialog(getString(R.string.live_sending));
            LiveRequestOperator.getInstance().SendSayHi(anchorId, themeId, textId, new OnSendSayHiCallback() {
                @Override
                public void onSendSayHi(boolean isSuccess, int errCode, String errMsg, String sayHiId) {
                    Message msg = Message.obtain();
                    msg.what = MSG_SEND_RESULT;
                    msg.arg1 = isSuccess ? 1 : 0;
                    msg.obj = errMsg;
                    sendUiMessage(msg);
                }
            });
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == MSG_CONFIG_RESULT) {
            if (msg.obj instanceof SayHiResourceConfigItem) {
                SayHiResourceConfigItem config = (SayHiResourceConfigItem) msg.obj;
                if (config.themeList != null) {
                    for (SayHiThemeItem theme : config.themeList) {
                        addChoice(themeGroup, theme.themeId, theme.themeName, true);
                    }
                }
                if (config.textList != null) {
                    for (SayHiTextItem text : config.textList) {
                        addChoice(textGroup, text.textId, text.text, false);
                    }
                }
                sendButton.setEnabled(true);
            } else {
                ToastUtil.showToast(this, (String) msg.obj);
            }
        } else if (msg.what == MSG_SEND_RESULT) {
            dismissLoading();
            if (msg.arg1 == 1) {
                ToastUtil.showToast(this, getString(R.string.live_say_hi_sent));
                // Success closes the screen, while failure keeps the current choices so the user
                // can try again.
                finish();
            } else {
                sendButton.setEnabled(true);
                ToastUtil.showToast(this, (String) msg.obj);
            }
        }
    }
}
