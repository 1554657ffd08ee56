package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAcceptScheduledCallRequestCallback;
import com.quatelin.livemodule.httprequest.OnAddScheduledCallMessageCallback;
import com.quatelin.livemodule.httprequest.OnDeclineScheduledRequestCallback;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduledCallDetailCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallDetailItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.call.dialog.ScheduleCallAcceptDialog;
import com.quatelin.livemodule.liveshow.call.dialog.ScheduleCallAcceptSuccessDialog;
import com.quatelin.livemodule.liveshow.call.dialog.ScheduleCallDeclineDialog;
import com.quatelin.livemodule.liveshow.call.dialog.ScheduleCallNoCreditsDialog;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.AnchorNormalImageView;

import app.im.result.ResponseResult;
import app.util.DateUtils;

/**
 * Scheduled call detail page
 */
public class ScheduledCallDetailActivity extends BaseActionBarFragmentActivity {
    private static final String EXTRA_REF_NO = "ref_no";

    private static final int MSG_ERROR = 10;
    private static final int MSG_DETAIL_LOADED = 11;
    private static final int MSG_BALANCE_LOADED = 12;
    private static final int MSG_ACCEPTED = 13;
    private static final int MSG_MESSAGE_SENT = 14;
    private static final int MSG_DECLINED = 15;

    private String refNo;
    private String anchorId;
    private String anchorNickName;
    private String anchorCoverImg;

    private TextView refNoView;
    private AnchorNormalImageView anchorIconView;
    private TextView anchorNameView;
    private TextView anchorIdView;
    private TextView anchorAgeView;
    private TextView callStatusView;
    private TextView timeActionView;
    private TextView anchorMessageView;
    private TextView translationTipView;
    private TextView dateView;
    private TextView dateTimeView;
    private View acceptLayout;
    private ButtonRaised makeCallButton;
    private ButtonRaised reAcceptButton;
    private View bottomTipLayout;
    private TextView bottomTipView;
    private boolean isExpired;
    private String scheduleTimeDesc;

    private void hideActionButtons() {
        makeCallButton.setVisibility(View.GONE);
        reAcceptButton.setVisibility(View.GONE);
        acceptLayout.setVisibility(View.GONE);
        bottomTipLayout.setVisibility(View.GONE);
    }

    private boolean isWithinHourBefore(int scheduledTime, String timeZone) {
        long startTimeMs = DateUtils.secondsToMillis(scheduledTime - 3600);
        long timeOffset = getTimeOffsetMillis(timeZone);
        return timeOffset >= startTimeMs;
    }

    private boolean isPastEndTime(int endTime, String timeZone) {
        long endTimeMs = DateUtils.secondsToMillis(endTime);
        long timeOffset = getTimeOffsetMillis(timeZone);
        return timeOffset > endTimeMs;
    }


    public static void start(Context context, String refNo) {
        if (TextUtils.isEmpty(refNo)) {
            return;
        }

        Intent intent = new Intent(context, ScheduledCallDetailActivity.class);
        intent.putExtra(EXTRA_REF_NO, refNo);
        context.startActivity(intent);
    }

    private void initViews() {
        setTitleText(getString(R.string.schedule_calls));

        refNoView = (TextView) findViewById(R.id.tv_ref_no);
        anchorIconView = (AnchorNormalImageView) findViewById(R.id.iv_anchor_icon);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        anchorIdView = (TextView) findViewById(R.id.tv_anchor_id);
        anchorAgeView = (TextView) findViewById(R.id.tv_anchor_age);
        callStatusView = (TextView) findViewById(R.id.tv_call_status);
        timeActionView = (TextView) findViewById(R.id.tv_time_action);
        anchorMessageView = (TextView) findViewById(R.id.tv_anchor_message);
        translationTipView = (TextView) findViewById(R.id.tv_translation_tip);
        dateView = (TextView) findViewById(R.id.tv_date);
        dateTimeView = (TextView) findViewById(R.id.tv_date_time);
        makeCallButton = (ButtonRaised) findViewById(R.id.btn_make_call);
        reAcceptButton = (ButtonRaised) findViewById(R.id.btn_re_accept);
        acceptLayout = findViewById(R.id.ll_accept);
        ButtonRaised acceptButton = (ButtonRaised) findViewById(R.id.btn_accept);
        TextView declinedButton = (TextView) findViewById(R.id.btn_declined);
        bottomTipLayout = findViewById(R.id.ll_bottom_tip);
        bottomTipView = (TextView) findViewById(R.id.tv_bottom_tip_format);

        makeCallButton.setOnClickListener(this);
        reAcceptButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        declinedButton.setOnClickListener(this);
        anchorIconView.setOnClickListener(this);

        TextViewUtil.formatUnderLineText(declinedButton);
    }

    private void initData() {
        requestCallDetail();
    }

    private void acceptCall() {

        showLoading();
        LiveRequestOperator.getInstance().AcceptScheduledCallRequest(refNo, new OnAcceptScheduledCallRequestCallback() {
            @Override
            public void onAcceptScheduledCallRequest(boolean isSuccess, int errCode, String errMsg, String logItemId) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, logItemId);
                Message msg = Message.obtain();
                msg.what = isSuccess ? MSG_ACCEPTED : MSG_ERROR;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    private void sendMessage(String messageToSend) {
        showLoading();
        LiveRequestOperator.getInstance().AddScheduledCallMessage(refNo, messageToSend, new OnAddScheduledCallMessageCallback() {
            @Override
            public void onAddScheduledCallMessage(boolean isSuccess, int errCode, String errMsg, String logItemId) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, logItemId);
                Message msg = Message.obtain();
                msg.what = isSuccess ? MSG_MESSAGE_SENT : MSG_ERROR;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    private void requestAccountBalance() {
        showLoading();
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, item);
                Message msg = Message.obtain();
                msg.what = isSuccess ? MSG_BALANCE_LOADED : MSG_ERROR;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    private void declineCall() {
        showLoading();
        LiveRequestOperator.getInstance().DeclineScheduledRequest(refNo, new OnDeclineScheduledRequestCallback() {
            @Override
            public void onDeclineScheduledRequest(boolean isSuccess, int errCode, String errMsg, String logItemId) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, logItemId);
                Message msg = Message.obtain();
                msg.what = isSuccess ? MSG_DECLINED : MSG_ERROR;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    private void requestCallDetail() {
        showLoading();
        LiveRequestOperator.getInstance().GetScheduledCallDetail(refNo, new OnGetScheduledCallDetailCallback() {
            @Override
            public void onGetScheduledCallDetail(boolean isSuccess, int errCode, String errMsg, LSScheduledCallDetailItem item) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, item);
                Message msg = Message.obtain();
                msg.what = isSuccess && item!= null ? MSG_DETAIL_LOADED : MSG_ERROR;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    private long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    private long getTimeOffsetMillis(String timeZone) {
        return DateUtils.toMillis(getCurrentTimeMillis(), timeZone);
    }

    private void readRefNoFromIntent() {
        refNo = getIntent().getStringExtra(EXTRA_REF_NO);
    }

    private void setCallStatusText(String callStatus) {
        callStatusView.setText(getString(R.string.schedule_details_call_status_format, callStatus));
    }

    private void bindCallDetail(LSScheduledCallDetailItem item) {
        if (item == null) {
            return;
        }

        refNoView.setText(item.refNo);

        anchorId = item.anchorId;
        anchorNickName = item.anchorNickName;
        anchorCoverImg = item.anchorCoverImg;
        anchorIconView.loadPhotoUrl(item.anchorCoverImg);
        anchorNameView.setText(item.anchorNickName);
        anchorIdView.setText(getString(R.string.anchor_id_format, item.anchorId));
        anchorAgeView.setText(getString(R.string.schedule_details_anchor_age_desc_tips, item.anchorAge + "", item.anchorCountry));

        if (TextUtils.isEmpty(item.message)) {
            anchorMessageView.setVisibility(View.GONE);
        } else {
            anchorMessageView.setVisibility(View.VISIBLE);
            String anchorMessage = getString(R.string.schedule_details_message_to_anchor_format, item.anchorNickName, item.message);
            anchorMessageView.setText(anchorMessage);
        }

        int translationRes = item.isNeedTransaction ?
                R.string.translation_requirement_need_tip :
                R.string.translation_requirement_normal_tip;
        translationTipView.setText(getString(translationRes));

        String callAction = CallTimeFormatter.formatScheduledStatusTime(activity, item.callStatus, item.actionTime, item.addTime);
        timeActionView.setText(callAction);

        String scheduleDate = CallTimeFormatter.formatDateOnly(item.scheduledTime);
        dateView.setText(scheduleDate);

        String scheduleTime = CallTimeFormatter.formatTimePeriod(activity, item.startTime, item.endTime, item.timeZone);
        dateTimeView.setText(scheduleTime);

        scheduleTimeDesc = CallTimeFormatter.formatTimePeriodDialog(activity, item.startTime, item.endTime, item.timeZone, scheduleDate);
        hideActionButtons();

        boolean isPastEndTime = isPastEndTime(item.endTime, item.timeZone);

        applyTimeColor(isPastEndTime);

        switch (item.callStatus) {
            case confirmed:
            case declineAfterConfirmed: {
                setCallStatusText("Accepted");
                makeCallButton.setVisibility(View.VISIBLE);
                isExpired = isPastEndTime(item.endTime, item.timeZone);
                int res = isExpired ?
                        R.drawable.circle_angle_instant_call_now_unable_bg :
                        R.drawable.circle_angle_instant_call_now_bg;
                makeCallButton.setBgDrawableRes(res);
                break;
            }
            case toBeConfirmed: {
                isExpired = isWithinHourBefore(item.scheduledTime, item.timeZone);
                if (isExpired) {
                    setCallStatusText("Unconfirmed");
                } else {
                    setCallStatusText("New");
                    acceptLayout.setVisibility(View.VISIBLE);
                    bottomTipLayout.setVisibility(View.VISIBLE);
                    bottomTipView.setText(R.string.schedule_details_decline_tip);
                }
                break;
            }
            case decline: {
                setCallStatusText("Declined");
                isExpired = isWithinHourBefore(item.scheduledTime, item.timeZone);
                if (!isExpired) {
                    reAcceptButton.setVisibility(View.VISIBLE);
                    bottomTipLayout.setVisibility(View.VISIBLE);
                    bottomTipView.setText(R.string.schedule_details_reaccept_tip);
                }
                break;
            }
        }
    }

    private void applyTimeColor(boolean pastEndTime) {
        int timeTextColor ;
        if (pastEndTime) {
            timeTextColor = ContextCompat.getColor(activity, R.color.color_FF4747);
        } else {
            timeTextColor = ContextCompat.getColor(activity, R.color.color_ff6600);
        }

        dateView.setTextColor(timeTextColor);
        dateTimeView.setTextColor(timeTextColor);
    }

    private void showAcceptDialog() {
        ScheduleCallAcceptDialog acceptDialog = new ScheduleCallAcceptDialog(activity) {
            @Override
            public void onAccept() {
                requestAccountBalance();
            }
        };

        String anchorId = anchorIdView.getText().toString();
        acceptDialog.showAcceptTip(anchorNickName, anchorId, scheduleTimeDesc);
        acceptDialog.show();
    }

    private void showAddMessageDialog() {
        ScheduleCallAcceptSuccessDialog addMessageDialog = new ScheduleCallAcceptSuccessDialog(activity) {
            @Override
            public void onSend(String message) {
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(mContext, "Please enter the message below");
                } else {
                    dismiss();
                    sendMessage(message);
                }
            }

            @Override
            public void onSkip() {
                requestCallDetail();
            }
        };

        addMessageDialog.setTitle(anchorNickName);
        addMessageDialog.show();
    }

    private void showDeclineDialog() {
        ScheduleCallDeclineDialog declineDialog = new ScheduleCallDeclineDialog(activity) {
            @Override
            public void onConfirm() {
                declineCall();
            }
        };
        declineDialog.show();
    }

    private void showLoading() {
        showProgressToast(getString(R.string.tip_loading));
    }

    private void showNoCreditDialog() {
        new ScheduleCallNoCreditsDialog(activity).show();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        ResponseResult result = (ResponseResult) msg.obj;
        cancelToastImmediately();
        switch (msg.what) {
            case MSG_ERROR: {
                HttpLccErrType errorType = IntToEnumUtils.intToHttpErrorType(result.errorCode);
                if (errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT) {
                    showNoCreditDialog();
                } else if (errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED
                        || errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_EXPIRED
                        || errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED_CANNOT_DECLINE
                        || errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_DECLINE
                        || errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_NOT_ACCEPTED) {

                    ToastUtil.showToast(activity, result.errorMessage);
                } else {
                    ToastUtil.showToast(activity, result.errorMessage);
                }
                break;
            }
            case MSG_ACCEPTED: {
                showAddMessageDialog();
                break;
            }
            case MSG_DETAIL_LOADED: {
                LSScheduledCallDetailItem callDetailItem = (LSScheduledCallDetailItem) result.data;
                bindCallDetail(callDetailItem);
                break;
            }
            case MSG_MESSAGE_SENT:
            case MSG_DECLINED: {
                requestCallDetail();
                break;
            }
            case MSG_BALANCE_LOADED: {
                LSLeftCreditItem leftCreditItem = (LSLeftCreditItem) result.data;
                if (leftCreditItem != null && leftCreditItem.balance >= 1.0) {
                    acceptCall();
                } else {
                    showNoCreditDialog();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }

        if (id == R.id.btn_make_call) {
            if (isExpired) {
                ToastUtil.showToast(activity, R.string.this_schedule_request_has_expired);
            } else {
                InstantCallActivity.startScheduled(activity,
                        anchorId,
                        anchorNickName,
                        anchorCoverImg, new ScheduleCallBean()
                                .setRefNo(refNo)
                                .setScheduleDate(dateView.getText().toString())
                                .setScheduleTime(dateTimeView.getText().toString())
                );
            }
        } else if (id == R.id.btn_re_accept) {
            showAcceptDialog();
        } else if (id == R.id.btn_accept) {
            showAcceptDialog();
        } else if (id == R.id.btn_declined) {
            showDeclineDialog();
        } else if (id == R.id.iv_anchor_icon) {
            AnchorProfileActivity.start(activity,
                    activity.getResources().getString(R.string.live_webview_anchor_profile_title),
                    anchorId,
                    false,
                    AnchorProfileActivity.TagType.Album);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_scheduled_call_detail);
        readRefNoFromIntent();
        initViews();
        initData();
    }
}
