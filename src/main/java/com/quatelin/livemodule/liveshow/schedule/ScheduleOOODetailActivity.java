/*
 * Shows one scheduled one-on-one request. The anchor header and the schedule id come from the
 * launch extras and show at once. onCreate then asks for the full detail, and the callback wraps
 * the answer in a ResponseResult and posts it as a UI message. handleUiMessage hides the loading
 * view and either fills the detail fields or shows the error text. The status field gets a text
 * and a colour chosen by the request's status.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.im.result.ResponseResult;
import app.util.DateUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.OnGetScheduleLiveInviteDetailCallback;
import com.quatelin.livemodule.httprequest.RequstJniScheduleInvite;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * Details of one schedule one-on-one request: who, when, how long and its status
 */
public class ScheduleOOODetailActivity extends BaseActionBarFragmentActivity {

    /**
     * These extra keys are written by launch and read back in onCreate.
     */
    private static final String KEY_SCHEDULE_ID = "scheduleId";
    private static final String KEY_ANCHOR_ID = "anchorId";
    private static final String KEY_ANCHOR_NAME = "anchorName";
    private static final String KEY_ANCHOR_AVATAR = "anchorAvatar";

    private static final int MSG_GET_DETAIL = 1;

    private String scheduleId;

    private TextView scheduleIdView;
    private TextView timeSentView;
    private TextView startTimeGmtView;
    private TextView startTimeLocalView;
    private TextView durationView;
    private TextView statusView;

    public static void launch(Context context, String scheduleId, String anchorId, String anchorName, String anchorAvatar) {
        Intent intent = new Intent(context, ScheduleOOODetailActivity.class);
        intent.putExtra(KEY_SCHEDULE_ID, scheduleId);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_ANCHOR_NAME, anchorName);
        intent.putExtra(KEY_ANCHOR_AVATAR, anchorAvatar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_schedule_ooo_detail);
        setTitleText(getString(R.string.schedule_ooo_detail_title));

        scheduleId = getIntent().getStringExtra(KEY_SCHEDULE_ID);

        // The header is filled straight from the extras, so it needs no server call.
        AnchorImageView photoView = findViewById(R.id.iv_anchor_icon);
        photoView.loadPhotoUrl(getIntent().getStringExtra(KEY_ANCHOR_AVATAR));
        TextView nameView = findViewById(R.id.tv_anchor_name);
        nameView.setText(getIntent().getStringExtra(KEY_ANCHOR_NAME));
        TextView anchorIdView = findViewById(R.id.tv_anchor_id);
        // The anchor id goes through a format string, so a missing extra shows up as the text
        // null.
        anchorIdView.setText(getString(R.string.anchor_id_format, getIntent().getStringExtra(KEY_ANCHOR_ID)));

        scheduleIdView = findViewById(R.id.tv_schedule_id);
        timeSentView = findViewById(R.id.tv_time_sent);
        startTimeGmtView = findViewById(R.id.tv_start_time_gmt);
        startTimeLocalView = findViewById(R.id.tv_start_time_local);
        durationView = findViewById(R.id.tv_duration);
        statusView = findViewById(R.id.tv_status);

        // The id from the launch shows until the detail arrives, and showDetail then replaces it
        // with the server's id.
        scheduleIdView.setText(scheduleId);
        requestDetail();
    }

    private void requestDetail() {
        // Loading stays visible until the one detail message is handled.
        setLoadingVisible(true);
        RequstJniScheduleInvite.GetScheduleLiveInviteDetail(scheduleId, new OnGetScheduleLiveInviteDetailCallback() {
            @Override
            public void onGetScheduleLiveInviteDetail(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteDetailItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_GET_DETAIL;
                // Packing the four callback values into one object lets handleUiMessage read them
                // together on the UI side.
                msg.obj = new ResponseResult(isSuccess, errCode, errMsg, item);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Any other message id is left to the base class call above.
        if (msg.what != MSG_GET_DETAIL) {
            return;
        }
        setLoadingVisible(false);
        ResponseResult result = (ResponseResult) msg.obj;
        // A success that carries no item is treated as a failure and shows the error message.
        if (result.success && result.data != null) {
            showDetail((LSScheduleInviteDetailItem) result.data);
        } else {
            ToastUtil.showToast(this, result.errorMessage);
        }
    }

    private void showDetail(LSScheduleInviteDetailItem item) {
        scheduleIdView.setText(item.scheduleId);
        // The sent time is formatted in the default offset. The start time instead uses the
        // request's own zone and summer-time flag, and is labelled with its city code and GMT
        // offset.
        timeSentView.setText(DateUtils.formatTime(DateUtils.FORMAT_MONTH_DAY_HOUR_MINUTE, DateUtils.defaultOffsetId(), item.sendTime));
        startTimeGmtView.setText(DateUtils.formatRangeWithDst(DateUtils.FORMAT_MONTH_DAY_HOUR_MINUTE, item.isSummerTime, item.zoneValue, item.startTime)
                + " " + item.cityCode + "(GMT " + item.zoneValue + ")");
        // The local row shows the start-to-end range, built from both timestamps.
        startTimeLocalView.setText(DateUtils.formatRange(item.startTime, item.endTime));
        durationView.setText(getString(R.string.live_minutes, item.duration));

        int textRes;
        int colorRes;
        // Each listed status gets its own text and colour, with Completed and Missed sharing one
        // colour and Canceled and Expired another. Any other status falls through to the pending
        // text and colour.
        switch (item.status) {
            case Confirmed:
                textRes = R.string.schedule_ooo_msg_item_status_confirmed;
                colorRes = R.color.color_04C456;
                break;
            case Canceled:
                textRes = R.string.schedule_ooo_msg_item_status_canceled;
                colorRes = R.color.color_FE6903;
                break;
            case Declined:
                textRes = R.string.schedule_ooo_msg_item_status_declined;
                colorRes = R.color.color_FF4747;
                break;
            case Completed:
                textRes = R.string.schedule_ooo_msg_item_status_completed;
                colorRes = R.color.color_383838;
                break;
            case Missed:
                textRes = R.string.schedule_ooo_msg_item_status_missed;
                colorRes = R.color.color_383838;
                break;
            case Expired:
                textRes = R.string.schedule_ooo_msg_item_status_expired;
                colorRes = R.color.color_FE6903;
                break;
            default:
                textRes = R.string.schedule_ooo_msg_item_status_pending;
                colorRes = R.color.color_FF8837;
                break;
        }
        statusView.setText(textRes);
        statusView.setTextColor(ContextCompat.getColor(this, colorRes));
    }
}
