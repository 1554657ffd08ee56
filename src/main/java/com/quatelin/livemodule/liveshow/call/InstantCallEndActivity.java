/*
 * Shows the screen after an instant call ends, with an HTML tip naming the anchor and actions to
 * call again, chat or write mail. On start it requests the anchor's user info and shows the
 * message entry only when the anchor is online. The call-again button asks CallDialTask to redial.
 * The call hooks show a loading dialog when a call starts and dismiss it afterwards; on success
 * they open the dialing screen with the new reference number and close this screen.
 */
package com.quatelin.livemodule.liveshow.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.DialogHelper;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 立即通话-通话结束
 */
public class InstantCallEndActivity extends BaseInstantCallActivity {
    /**
     * The phone number is carried through only so that dialAgain can pass it to the next dialing
     * screen.
     */
    private static final String EXTRA_PHONE_NUM = "phone_num";
    private String phoneNum;
    private TextView tipsTextView;
    private ButtonRaised callAgainButton;
    private LinearLayout messageLayout;
    private LinearLayout mailLayout;
    /**
     * The loading dialog is created in onCallStarted and dismissed in both onCallSucceeded and
     * onCallFailed.
     */
    private com.dou361.dialogui.bean.BuildBean loadingDialog;

    // 启动本界面
    public static void start(
            Context context,
            String phoneNum,
            String anchorId,
            String anchorName,
            String anchorAvatarUrl,
            ScheduleCallBean scheduleBean
    ) {
        Intent intent = createIntent(context, InstantCallEndActivity.class, anchorId, anchorName, anchorAvatarUrl, scheduleBean);
        intent.putExtra(EXTRA_PHONE_NUM, phoneNum);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_instant_call_end;
    }

    @Override
    protected void readExtras(Bundle extras) {
        if (extras != null) {
            phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        }
    }

    @Override
    protected void initData() {
        loadUserOnlineStatus(anchorId);
    }

    @Override
    protected void initViews() {
        tipsTextView = findViewById(R.id.tv_tips);
        tipsTextView.setText(Html.fromHtml(getResources().getString(R.string.instant_call_end_tips, anchorName)));

        callAgainButton = findViewById(R.id.btn_call_ag);
        callAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call hooks below react to the redial; this click does not change the screen
                // directly.
                cancelDialTask();
            }
        });

        messageLayout = findViewById(R.id.llMessage);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen is launched before endCallAndClose, while activity is still
                // running.
                LiveChatTalkActivity.launch(activity, anchorId, anchorName, anchorUrl);
                endCallAndClose();
            }
        });

        mailLayout = findViewById(R.id.llMail);
        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailReplyActivity.start(activity, anchorId);
                endCallAndClose();
            }
        });
    }

    @Override
    protected void onCallStarted() {
        // The dialog is kept in a field so that either outcome hook can dismiss it.
        loadingDialog = DialogHelper.createLoading(activity, "", true, false, false, false);
        loadingDialog.show();
    }

    @Override
    protected void onCallSucceeded(String refNo) {
        DialogHelper.dismissBoth(loadingDialog);
        // The new refNo goes to the dialing screen, which uses it to poll the new call's status.
        dialAgain(refNo);
    }

    @Override
    protected void onCallFailed(int errCode, String errMsg, String errData) {
        // On failure only the dialog is removed; this screen stays open so the user can try again.
        DialogHelper.dismissBoth(loadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void dialAgain(String refNo) {
        // 打开拨号中界面
        InstantCallDialingActivity.start(
                activity,
                refNo,
                phoneNum,
                anchorId,
                anchorName,
                anchorUrl,
                scheduleBean
        );
        // finish removes the end screen, so pressing Back from the dialing screen does not return
        // here.
        finish();
    }

    private void cancelDialTask() {
        // getInstance is checked for null first, so redial runs only when a task instance exists.
        if (CallDialTask.getInstance() != null) {
            CallDialTask.getInstance().redial();
        }
    }

    /**
     * 加载用户的在线状态，以处理livechat区的显隐
     */
    private void loadUserOnlineStatus(final String userId) {
        Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfoItem> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(userId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem item) {
                        // Only a successful reply emits. On failure the Observable never emits or
                        // completes, so the message entry keeps the visibility set in the layout.
                        if (isSuccess) {
                            emitter.onNext(item);
                            emitter.onComplete();
                        }

                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoItem>() {
                    @Override
                    public void accept(UserInfoItem userInfoItem) throws Exception {
                        if (userInfoItem.isOnline) {
                            messageLayout.setVisibility(View.VISIBLE);
                        } else {
                            messageLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
