/*
 * Lets the user send a one-on-one schedule invitation to an anchor, with zone, start time and
 * duration chosen in a time-zone input layout. The constructor stores the anchor, time range and
 * invite type and builds a ScheduleSendHttpInviteHelper. The send button shows a loading overlay
 * and passes the layout's current selection to that helper. When the request returns, the overlay
 * is hidden. The helper's onSend callback dismisses the dialog and forwards every value to the
 * listener set with setSendListener, while onReload resets the layout's time. destroy clears the
 * layout and cancels the helper's pending requests.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleSendHttpInviteHelper;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewPreBidSelectInputLayout;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public class EditInviteDialog extends BaseCommonDialog {
    private View loadingView;
    private ImageView narrowView;
    private TextView titleView;
    private ViewPreBidSelectInputLayout timeZoneLayout;

    /**
     * These constructor arguments are handed unchanged to the helper in setupInviteHelper;
     * sendWithMessage later changes the helper's anchor, not this field.
     */
    private String anchorId, anchorName;
    private String startTime, endTime;
    private LSScheduleInviteType inviteType;
    private ScheduleSendHttpInviteHelper inviteHelper;
    /**
     * Optional outside listener; each helper callback checks it for null, so sending works without
     * one.
     */
    private ScheduleSendHttpInviteHelper.OnSendInviteSuccessListener sendListener;

    public EditInviteDialog(Context context, String anchorId, String anchorName, String startTime, String endTime,
                            LSScheduleInviteType inviteType) {
        super(context, R.layout.dialog_schedule_one_on_one_edit);
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.inviteType = inviteType;

        // Narrow icon visibility depends on inviteType, so it is set only after the fields above
        // are assigned.
        updateNarrowVisibility();
        setupInviteHelper();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the layout and cancelling the helper's requests ties pending network work to
        // the dialog's lifetime.
        timeZoneLayout.clear();
        inviteHelper.cancelAll();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hiding the overlay on every dismiss keeps it from still showing if the dialog closes
        // mid-request and is shown again.
        hideLoading();
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams mParams) {
        mParams.gravity = Gravity.CENTER;
        mParams.width = getDialogNormalWidth();
        setDialogParams(mParams);
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        loadingView = view.findViewById(R.id.fl_loading);
        titleView = view.findViewById(R.id.tv_title);
        setupTitleText();
        narrowView = view.findViewById(R.id.iv_narrow);

        ImageView closeImageView = view.findViewById(R.id.iv_close);
        ButtonRaised buttonSend = view.findViewById(R.id.btn_send);
        // One listener class serves the send button, close icon and narrow icon, branching on the
        // clicked view's id.
        buttonSend.setOnClickListener(new CloseAndSendClickListener());
        closeImageView.setOnClickListener(new CloseAndSendClickListener());
        narrowView.setOnClickListener(new CloseAndSendClickListener());


        timeZoneLayout = view.findViewById(R.id.input_time_zone_layout);
    }

    // Set new view active time
    public void setActiveTime(int activeTime) {
        // Passes the value straight to the time-zone layout, so it needs initView to have run
        // first.
        timeZoneLayout.setActiveTime(activeTime);
    }

    private void setupInviteHelper() {
        // The anonymous subclass keeps the helper's own result handling through super, then hides
        // the loading overlay whatever the outcome.
        inviteHelper = new ScheduleSendHttpInviteHelper(mContext, anchorId, anchorName, startTime, endTime, inviteType) {
            /**
             * 邀约请求返回
             * @param success
             * @param errno
             * @param errmsg
             */
            @Override
            public void onSendResult(boolean success, int errno, String errmsg) {
                super.onSendResult(success, errno, errmsg);
                hideLoading();
            }
        };

        inviteHelper.setListener(new ScheduleSendHttpInviteHelper.OnSendInviteSuccessListener() {
            @Override
            public void onSend(LSSendScheduleInviteItem inviteItem, int errno, String errMsg, final String anchorId, final LSScheduleInviteType inviteType, int curSelectPosition, final int activeTime, final String note, final LSTimeZoneItem zoneItem) {
                // Dismiss first, which also hides loading, then forward all result values
                // unchanged.
                dismiss();
                if (sendListener != null) {
                    sendListener.onSend(inviteItem, errno, errMsg, anchorId, inviteType, curSelectPosition, activeTime, note, zoneItem);
                }
            }

            @Override
            public void onSendMail(String anchorId) {

            }

            @Override
            public void onReload() {
                if (sendListener != null) {
                    sendListener.onReload();
                }

                // After a reload, passing 0 asks the layout to refresh only its time.
                timeZoneLayout.setActiveTimeOnlyRefreshTime(0);
            }
        });
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void updateNarrowVisibility() {
        // PublicLive and PrivateLive fall through to the same visible case. Any other type uses
        // INVISIBLE, which keeps the icon's space in the layout.
        switch (inviteType) {
            case PublicLive: // 大厅入口
            case PrivateLive: // 私密入口
                narrowView.setVisibility(View.VISIBLE);
                break;
            default:
                narrowView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupTitleText() {
        // 展示权益信息
        String saveUpTo = ScheduleZoneAndPriceDataManager.getInstance().getScheduleSaveUp();
        // The save-up text is formatted on its own first so that the same string can be found
        // again inside the full title for styling.
        String saveUpToHtml = mContext.getString(R.string.save_up_to, saveUpTo);
        String fullText = mContext.getString(R.string.schedule_ooo_send_request_title, saveUpToHtml);
        int textColor = ContextCompat.getColor(mContext, R.color.color_FF4747);
        SpannableString spannableString = new SpannableString(fullText);
        // start and end bound the embedded save-up text. For a title "Send now and save up to 30%"
        // with save-up part "save up to 30%", start is 13 and end is 27, and only that range is
        // coloured and bolded.
        int start = fullText.indexOf(saveUpToHtml);
        int end = start + saveUpToHtml.length();
        spannableString.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
    }

    private class CloseAndSendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close) {
                dismiss();
            } else if (id == R.id.iv_narrow) {
                dismiss();
                onNarrowClicked();
            } else if (id == R.id.btn_send) {
                // Repeated taps inside ButtonUtils' double-click window are ignored, so one tap
                // sends one request.
                if (ButtonUtils.isFastDoubleClick(id)) {
                    return;
                }

                // The overlay shown here is hidden again in onSendResult or on dismiss.
                showLoading();
                inviteHelper.sendInvite(
                        timeZoneLayout.getCurZoneId(),
                        timeZoneLayout.getCurStartTime(),
                        timeZoneLayout.getCurDuration(),
                        timeZoneLayout.getCurTimeZone());
            }
        }
    }

    // Set Anchor ID
    public void sendWithMessage(String anchorId) {
        if (inviteHelper != null) {
            // Changes only the helper's anchor id, so the next sendInvite targets the new anchor
            // while this dialog's anchorId keeps its constructor value.
            inviteHelper.setAnchorId(anchorId);
        }
    }

    // Called after the narrow button has closed the dialog
    public void onNarrowClicked() {

    }

    // Set invite send listener
    public void setSendListener(ScheduleSendHttpInviteHelper.OnSendInviteSuccessListener listener) {
        // Replaces any earlier listener; null stops results being forwarded.
        sendListener = listener;
    }
}
