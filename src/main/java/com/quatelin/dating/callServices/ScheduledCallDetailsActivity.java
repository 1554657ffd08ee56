/*
 * Shows one scheduled call: the lady's photo and name, the call id, the scheduled time and its
 * status, plus a button to dial her. start() puts a ScheduledCallDetailBean into the intent.
 * onCreate reads it back and closes at once if the bean or its item is missing. It then turns the
 * item's two flags into a CallStatus, fills the views from the item, and shows the button only for
 * a confirmed call whose call-use status allows it. A tap builds a DialBean from the item and
 * passes it to CallEntranceManager to check credits and dial.
 */
package com.quatelin.dating.callServices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.bean.ScheduledCallDetailBean;
import com.quatelin.dating.callServices.bean.ScheduledCallItemBean;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.LadyNormalImageView;

/**
 * 预约详情页
 */
public class ScheduledCallDetailsActivity extends BaseActionBarFragmentActivity {

    /**
     * Intent extra key shared by start() and onCreate().
     */
    private static final String EXTRA_DETAIL = "detail";

    /**
     * 预约状态
     */
    public enum CallStatus {
        RECEIVED,
        CONFIRM,
        DECLINED
    }

    private ScheduledCallDetailBean detail;
    private CallStatus callStatus;

    public static void start(Context context, int requestCode, ScheduledCallDetailBean detailBean) {
        Intent intent = new Intent(context, ScheduledCallDetailsActivity.class);
        intent.putExtra(EXTRA_DETAIL, detailBean);
        // From an activity the screen is started for a result under requestCode; any other context
        // cannot receive a result, so the screen starts plainly.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_scheduled_call_details);
        setTitleText(getString(R.string.schedule_details_title));

        detail = (ScheduledCallDetailBean) getIntent().getSerializableExtra(EXTRA_DETAIL);
        // Without the bean or its item there is nothing to show, so the screen closes before
        // touching any view.
        if (detail == null || detail.detailBean == null) {
            finish();
            return;
        }
        ScheduledCallItemBean item = detail.detailBean;
        // Decline is tested first, so an item with both flags set counts as DECLINED; with neither
        // flag it is RECEIVED.
        if (item.isDecline) {
            callStatus = CallStatus.DECLINED;
        } else if (item.isconfirm) {
            callStatus = CallStatus.CONFIRM;
        } else {
            callStatus = CallStatus.RECEIVED;
        }

        LadyNormalImageView photoView = (LadyNormalImageView) findViewById(R.id.iv_schedule_details_photo);
        TextView nameView = (TextView) findViewById(R.id.tv_schedule_details_name);
        TextView idView = (TextView) findViewById(R.id.tv_schedule_details_id);
        TextView statusView = (TextView) findViewById(R.id.tv_schedule_details_status);
        TextView timeView = (TextView) findViewById(R.id.tv_schedule_details_time);
        Button callButton = (Button) findViewById(R.id.btn_schedule_details_call);

        photoView.loadPhotoUrl(item.image);
        nameView.setText(item.firstname);
        idView.setText(getString(R.string.scheduled_call_ID, item.callid));
        timeView.setText(item.scheduledTimeAndTimeZoneString);
        switch (callStatus) {
            case CONFIRM:
                statusView.setText(R.string.schedule_details_status_confirmed);
                break;
            case DECLINED:
                statusView.setText(R.string.schedule_details_status_declined);
                break;
            default:
                statusView.setText(R.string.schedule_details_status_received);
                break;
        }

        // Only an accepted call can be dialled, and only while the call button is enabled for the man.
        boolean canCall = callStatus == CallStatus.CONFIRM
                && detail.callUserItem != null && detail.callUserItem.isCallBtnUsed;
        // GONE rather than INVISIBLE, so a hidden button takes no room; the listener is set either
        // way, but a gone view cannot be tapped.
        callButton.setVisibility(canCall ? View.VISIBLE : View.GONE);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall();
            }
        });
    }

    /**
     * Reached only from the button, which is shown only when detail, its item and its callUserItem
     * are all set.
     */
    private void makeCall() {
        ScheduledCallItemBean item = detail.detailBean;
        DialBean dialBean = new DialBean(item.womanid, item.firstname, item.image);
        dialBean.copyCallScheduleData(detail.callUserItem, item.callid, item.callid, item.centerid);
        new CallEntranceManager(this).checkCreditsAndDial(dialBean);
    }
}
