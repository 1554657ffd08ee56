/*
 * Lets the user write a schedule-invite mail to the anchor named in the launching intent, pick a
 * time zone, start time and duration, and send it. onCreate reads the intent extras, inflates the
 * layout and then runs initData, which writes into the views bound in onContentInflated. initData
 * fills the header, builds the invite helper and starts two requests: the anchor profile and the
 * active time. Pressing send with non-blank text first fetches the account balance to choose stamp
 * or credit payment, then passes the text and the chosen time to the helper. When the helper
 * reports a sent mail, the sent-mail detail screen opens, the text box is cleared and the active
 * time is loaded again.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewPreBidSelectInputLayout;

/**
 *  预约邀请写信Activity
 */
public class ScheduleOOOMailEditActivity extends BaseActionBarFragmentActivity {

    /**
     * Extra keys shared by start() and readIntentExtras(), so the writer and the reader must use
     * the same keys.
     */
    private static final String ANCHOR_ID_EXTRA = "anchor_id";
    private static final String ANCHOR_NAME_EXTRA = "anchor_name";
    private static final String ANCHOR_URL_EXTRA = "anchor_url";

    private SimpleDraweeView photoView;
    private ImageView onlineFlagView;
    private TextView anchorNameView, anchorIdView, anchorAgeView;
    private EditText contentEdit;
    private TextView contentCountView;
    private ViewPreBidSelectInputLayout timeInputLayout;

    private String anchorId, anchorName, anchorUrl;
    private ScheduleSendHttpInviteHelper inviteHelper;
    private RequestJniLoiLetter.LetterCommsumeType consumeType;

    /**
     * Static, so every instance shares it; each run of onContentInflated sets it again from a
     * string resource.
     */
    private static int maxContentLength;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        // The resource must hold a plain integer, or parseInt throws NumberFormatException while
        // the layout is being set up.
        maxContentLength = Integer.parseInt(getString(R.string.six_thousand));

        photoView = findViewById(R.id.iv_icon);
        onlineFlagView = findViewById(R.id.iv_onlineFlag);
        anchorNameView = findViewById(R.id.tv_anchor_name);
        anchorIdView = findViewById(R.id.tv_anchor_id);
        anchorAgeView = findViewById(R.id.tv_anchor_age);
        contentEdit = findViewById(R.id.et_content);
        contentCountView = findViewById(R.id.tv_content_count);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = contentEdit.getText().toString();
                // Shows the characters left rather than the characters typed. For example, with a
                // maximum of 100 and 120 typed, 100 - 120 = -20, which is clamped to 0 so the
                // counter never goes negative.
                int length = TextUtils.isEmpty(content) ? 0 : content.length();
                int restCount = maxContentLength - length;
                restCount = restCount >= 0 ? restCount : 0;
                contentCountView.setText(String.valueOf(restCount));
            }
        });
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops a scrolling parent from taking the touch, so the edit box can scroll its
                // own text. Returning false still lets the EditText handle the event for focus and
                // the cursor.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        //time zone input
        timeInputLayout = findViewById(R.id.time_input_layout);
        timeInputLayout.setRootBackground(R.color.white);
        timeInputLayout.setLocalTimeDesc("");
        ButtonRaised sendBtn = findViewById(R.id.btn_send);
        // The activity is its own click listener, and onClick only acts on this button's id.
        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if(vId == R.id.btn_send){
            // A second press that ButtonUtils judges too fast is ignored, so one tap cannot start
            // two sends.
            if (!ButtonUtils.isFastDoubleClick(vId)) {
                // Trimmed, so text made only of spaces counts as empty and is refused with a
                // toast.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    //is empty
                    ToastUtil.showToast(activity, R.string.please_do_not_send_the_mail_without_any_message);
                } else {
                    // This progress toast stays up through the balance request and is only
                    // dismissed by the onSendResult override in initInviteHelper.
                    showProgressToast(activity.getString(R.string.tip_loading));
                    checkBalanceThenSend();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        inflateContent(R.layout.activity_schedule_mail_edit);
        initData();
    }

    private void initData() {
        // Credit is the default until a balance check shows enough stamps.
        consumeType = RequestJniLoiLetter.LetterCommsumeType.Credit; // default
        showAnchorId(anchorId);
        if(!TextUtils.isEmpty(anchorName)){
            showWithName(anchorName);
            anchorNameView.setText(anchorName);
        }
        loadPhoto(anchorUrl);
        initInviteHelper();
        loadAnchorInfo();
        loadActiveTime();
    }

    private void initInviteHelper() {
        // An anonymous subclass, so every send result, success or failure, closes the progress
        // toast after the helper's own handling. The name and URL passed here may still be empty;
        // loadAnchorInfo passes the fetched values later.
        inviteHelper = new ScheduleSendHttpInviteHelper(
                activity,
                "",
                anchorId,
                anchorName,
                anchorUrl,
                LSScheduleInviteType.Emf) {
            @Override
            public void onSendResult(boolean isSuccess, int errCode, String errMsg) {
                super.onSendResult(isSuccess, errCode, errMsg);
                cancelToastImmediately();
            }
        };
        inviteHelper.setListener(new ScheduleSendHttpInviteHelper.OnSendInviteSuccessListener() {
            @Override
            public void onSend(LSSendScheduleInviteItem item, int errCode, String errMsg, String subject, LSScheduleInviteType inviteType, int schToken, int schId, String content, LSTimeZoneItem zoneItem) {
                // no use
            }

            @Override
            public void onReload() {
                // refresh local active time
                timeInputLayout.setActiveTimeOnlyRefreshTime(0);
            }

            @Override
            public void onSendMail(String mailId) {
                // Fires once a mail is sent. It moves to the detail screen and resets this form.
                openSendDetail(mailId);
            }

        });
    }

    private void checkBalanceThenSend() {
        // The result is posted to uiHandler because it touches views and consumeType.
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem leftCreditItem) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // default credit
                        consumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
                        if (isSuccess && leftCreditItem != null) {
                            ConfigItem item = LiveConfigManager.getInstance().getConfigItem();
                            // Stamp is chosen only when the balance request succeeded, config is
                            // loaded, and postStamp reaches the stamp price. For example, 1 stamp
                            // against a price of 1 gives Stamp, while 0 gives Credit.
                            if (item != null && leftCreditItem.postStamp >= item.mailTariff.mailSendBase.stampPrice) {
                                // stamp
                                consumeType = RequestJniLoiLetter.LetterCommsumeType.Stamp;
                            }
                        }
                        // The mail is sent even when the balance request failed; in that case it
                        // is paid with credit.
                        sendMail();
                    }
                });
            }
        });
    }

    private void loadActiveTime() {
        ScheduleZoneAndPriceDataManager.getInstance()
                .requestActivityTime(new OnGetActivityTimeCallback() {
                    @Override
                    public void onGetActivityTime(boolean isSuccess, int errCode, String errMsg, final int activeTime) {
                        // On failure only a connection-error toast is shown, and the time layout
                        // keeps whatever it had.
                        if (isSuccess) {
                            timeInputLayout.setActiveTime(activeTime);
                        } else {
                            showToast(R.string.common_connect_error_description);
                        }
                    }
                });
    }

    private void loadAnchorInfo() {
        // Age, country and the online flag always come from this profile. Name and photo are taken
        // from it only when the intent left them empty. If the request fails, nothing is changed.
        LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userInfo) {
                if (isSuccess && userInfo != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showAgeAndCountry(userInfo.age, userInfo.country);
                            if (TextUtils.isEmpty(anchorName)) {
                                anchorName = userInfo.nickName;
                                showWithName(anchorName);
                                anchorNameView.setText(anchorName);
                                // The helper was built with the name as it was at that time, so a
                                // fetched name must also be passed to it as the subject.
                                inviteHelper.setSubject(anchorName);
                            }
                            if (TextUtils.isEmpty(anchorUrl)) {
                                anchorUrl = userInfo.photoUrl;
                                loadPhoto(anchorUrl);
                                // The fetched photo URL is passed to the helper through
                                // setContent, since the helper was built with the empty one.
                                inviteHelper.setContent(anchorUrl);
                            }
                            onlineFlagView.setVisibility(userInfo.isOnline ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        });
    }

    private void sendMail() {
        // Trimmed again at send time, matching the emptiness check in onClick.
        String content = contentEdit.getText().toString().trim();
        inviteHelper.sendMail(
                consumeType,
                content,
                timeInputLayout.getCurZoneId(),
                timeInputLayout.getCurStartTime(),
                timeInputLayout.getCurDuration(),
                timeInputLayout.getCurTimeZone()
        );
    }

    private void openSendDetail(String mailId) {
        ScheduleOOOMailSendDetailActivity.start(
                activity,
                mailId
        );
        // Clearing the text and reloading the active time leave the form ready for another invite
        // when the user comes back.
        contentEdit.setText("");
        loadActiveTime();
    }

    /**
     * Callers must pass at least the anchor id. Name and URL may be empty, and the profile request
     * then fills them in.
     */
    public static void start(Context context, String anchorId, String anchorName, String anchorUrl) {
        Intent intent = new Intent(context, ScheduleOOOMailEditActivity.class);
        intent.putExtra(ANCHOR_ID_EXTRA, anchorId);
        intent.putExtra(ANCHOR_NAME_EXTRA, anchorName);
        intent.putExtra(ANCHOR_URL_EXTRA, anchorUrl);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        anchorId = getIntent().getStringExtra(ANCHOR_ID_EXTRA);
        anchorName = getIntent().getStringExtra(ANCHOR_NAME_EXTRA);
        anchorUrl = getIntent().getStringExtra(ANCHOR_URL_EXTRA);
    }

    private void showAgeAndCountry(int age, String country) {
        anchorAgeView.setText(getString(R.string.schedule_ooo_age_and_country_des, age, country));
    }

    private void showAnchorId(String anchorId) {
        anchorIdView.setText(getString(R.string.anchor_id_format, anchorId));
    }

    private void loadPhoto(String photoUrl) {
        // With no URL the view is left as it is, showing no photo. The image is requested at a
        // 50dp size with the default woman photo as placeholder.
        if (!TextUtils.isEmpty(photoUrl)) {
            FrescoLoadUtil.loadUrl(activity, photoView,
                    photoUrl,
                    DisplayUtil.dip2px(activity, 50f),
                    R.drawable.ic_default_photo_woman,
                    true);
        }
    }

    private void showWithName(String anchorName) {
        if (!TextUtils.isEmpty(anchorName)) {
            // The title changes only for a non-empty name, so it keeps its old text until a name
            // is known.
            setTitleText(getString(R.string.schedule_with, anchorName));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any invite requests still running so their callbacks do not touch a destroyed
        // screen. inviteHelper is always set by initData in onCreate.
        inviteHelper.cancelAll();
    }
}
