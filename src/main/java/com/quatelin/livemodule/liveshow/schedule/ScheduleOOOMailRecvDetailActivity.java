package com.quatelin.livemodule.liveshow.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;
import com.quatelin.livemodule.liveshow.mail.util.MailCreditGate;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOODetailDeclinePopWindow;
import com.quatelin.livemodule.liveshow.schedule.dialog.SchedulePriceDurationDialog;

/**
 * Detail of a received invite mail. The letter is loaded only after MailCreditGate reports
 * onAllowed, or on the reload the helper asks for.
 */
public class ScheduleOOOMailRecvDetailActivity extends ScheduleOOOMailDetailActivity {

    private boolean hasRead; // 是否已读
    private SchedulePriceDurationDialog durationDialog;
    private ScheduleOOOInviteAcceptOrDeclineHelper acceptOrDeclineHelper;
    private MailCreditGate mailActionHelper;

    @Override
    protected void initData() {
        super.initData();
        oppAnchorId = getIntent().getStringExtra("anchor_id");
        // Defaults to false when the extra is absent.
        hasRead = getIntent().getBooleanExtra("hasRead", false);
        initAcceptOrDeclineHelper();
        initMailActionHelper();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.btn_reply_mail) {
            acceptOrDeclineHelper.openSendMail();
        } else if (vId == R.id.v_select_time) {
            showDurationPicker();
        } else if (vId == R.id.btn_accept) {
            acceptOrDeclineHelper.acceptInvite(getScheduleDuration(), ScheduleOOOInviteAcceptOrDeclineHelper.InviteAcceptOrDeclineType.ACCEPT_ONLY);
        } else if (vId == R.id.btn_accept_and_send_mail) {
            acceptOrDeclineHelper.acceptInvite(getScheduleDuration(), ScheduleOOOInviteAcceptOrDeclineHelper.InviteAcceptOrDeclineType.ACCEPT_AND_SEND_MAIL);
        } else if (vId == R.id.btn_other_option) {
            acceptOrDeclineHelper.showDetailPopWindow(
                    otherOptionView,
                    ScheduleOOODetailDeclinePopWindow.UIType.MAIL
            );
        }
    }

    @Override
    protected void showLetterDetail(LetterDetailItem item) {
        super.showLetterDetail(item);
        acceptOrDeclineHelper.setMailId(oppAnchorId);
        acceptOrDeclineHelper.setAnchorName(oppAnchorNickName);
        acceptOrDeclineHelper.setAnchorAvatar(oppAnchorAvatar);
        // The schedule and anchor ids are set only when the letter carries invite detail.
        if (scheduleInviteDetail != null) {
            acceptOrDeclineHelper.setScheduleId(scheduleInviteDetail.scheduleId);
            acceptOrDeclineHelper.setAnchorId(scheduleInviteDetail.refId);
        }
    }

    @Override
    protected void refreshScheduleViews() {
        // Only the bottom tip is shown. Time selection and the accept, decline and reply controls
        // stay hidden.
        bottomTipView.setVisibility(View.VISIBLE);
        selectTimeInput.setVisibility(View.GONE);
        acceptDeclineButtons.setVisibility(View.GONE);
        replyMailButton.setVisibility(View.GONE);
        cancelIconView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("info", "--------onActivityResult----------");
        // Forwards results so the credit gate can handle the screens it started.
        mailActionHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Priority is the duration picked in the dialog, then the invite's own duration, else 30.
     */
    private int getScheduleDuration() {
        int duration = 30;// default
        if (durationItem != null) {
            duration = durationItem.duration;
        } else if (scheduleInviteDetail != null) {
            duration = scheduleInviteDetail.duration;
        }
        return duration;
    }

    @Override
    protected MailViewerWithTopActivity.MailDetailType getMailDetailType() {
        return MailViewerWithTopActivity.MailDetailType.RECEIVE;
    }

    @Override
    public void finish() {
        // Always RESULT_OK with the gate's intent, including on back, so the caller gets the
        // gate's state.
        setResult(Activity.RESULT_OK, mailActionHelper.buildResultIntent());
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen checks access again.
        mailActionHelper.start();
    }

    private void initMailActionHelper() {
        mailActionHelper = new MailCreditGate(this, oppAnchorId, emfId, hasRead) {
            @Override
            public void onPayDone() {
                super.onPayDone();
                // After payment the screen closes, and finish() returns the gate's result.
                ScheduleOOOMailRecvDetailActivity.this.finish();
            }

            @Override
            public void onAllowed() {
                super.onAllowed();
                // The letter detail is requested only once access is allowed.
                ScheduleOOOMailRecvDetailActivity.this.requestLetterDetail();
            }
        };
    }

    private void initAcceptOrDeclineHelper() {
        if (acceptOrDeclineHelper == null) {
            acceptOrDeclineHelper = new ScheduleOOOInviteAcceptOrDeclineHelper(this, new ScheduleOOOInviteAcceptOrDeclineHelper.OnAcceptOrDeclineListener() {

                @Override
                public void onLoadDetailData() {
                    requestLetterDetail();
                }
            });
        }
    }

    private void showDurationPicker() {
        // Built and loaded once, then reused on later taps.
        if (durationDialog == null) {
            durationDialog = new SchedulePriceDurationDialog(activity) {
                @Override
                public void onValueSelect(int duration, LSScheduleDurationItem item) {
                    // Stored so getScheduleDuration uses the picked duration.
                    ScheduleOOOMailRecvDetailActivity.this.durationItem = item;
                    ScheduleOOOMailRecvDetailActivity.this.showDurationSelector(item);
                }

                @Override
                public void onDefaultData(LSScheduleDurationItem item) {
                    // no use
                }

            };
            durationDialog.loadData();
        }
        durationDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (durationDialog != null) {
            durationDialog.destroy();
            durationDialog = null;
        }
        if (acceptOrDeclineHelper != null) {
            acceptOrDeclineHelper.cancelPendingMessages();
        }
    }

    public static void start(Activity activity, String emfId, String anchorId, boolean hasRead, int requestCode) {
        Intent intent = new Intent(activity, ScheduleOOOMailRecvDetailActivity.class);
        intent.putExtra("emf_id", emfId);
        intent.putExtra("anchor_id", anchorId);
        intent.putExtra("hasRead", hasRead);
        // Started for result so the caller receives the intent set in finish().
        activity.startActivityForResult(intent, requestCode);
    }
}
