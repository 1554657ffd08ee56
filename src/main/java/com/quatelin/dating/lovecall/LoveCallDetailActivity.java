/*
 * Shows one love call passed in through intent extras and, for a confirmed call, offers to dial
 * it. createIntent copies a LoveCall's fields into extras under the keys below, and onCreate reads
 * them back, so both must stay in step. The ids are kept in fields because the call button's click
 * handler needs them later. The confirmed flag picks the screen state: a scheduled time with a
 * call button, or a request date with the button gone.
 */
package com.quatelin.dating.lovecall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.item.LoveCall;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One love call: the lady, its time and state; a confirmed call can be dialled from here.
 */
public class LoveCallDetailActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_CALL_ID = "callId";
    private static final String EXTRA_CENTER_ID = "centerId";
    private static final String EXTRA_WOMAN_ID = "womanId";
    private static final String EXTRA_NAME = "firstName";
    private static final String EXTRA_IMAGE = "image";
    private static final String EXTRA_CONFIRMED = "confirmed";
    private static final String EXTRA_BEGIN_TIME = "beginTime";

    private String callId;
    private String centerId;
    private String womanId;

    public static Intent createIntent(Context context, LoveCall item) {
        Intent intent = new Intent(context, LoveCallDetailActivity.class);
        intent.putExtra(EXTRA_CALL_ID, item.callid);
        intent.putExtra(EXTRA_CENTER_ID, item.centerid);
        intent.putExtra(EXTRA_WOMAN_ID, item.womanid);
        intent.putExtra(EXTRA_NAME, item.firstname);
        intent.putExtra(EXTRA_IMAGE, item.image);
        intent.putExtra(EXTRA_CONFIRMED, item.isconfirm);
        intent.putExtra(EXTRA_BEGIN_TIME, item.longbegintime);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_love_call_detail);
        setTitleText(getString(R.string.love_call_detail_title));

        Intent intent = getIntent();
        callId = intent.getStringExtra(EXTRA_CALL_ID);
        centerId = intent.getStringExtra(EXTRA_CENTER_ID);
        womanId = intent.getStringExtra(EXTRA_WOMAN_ID);
        boolean confirmed = intent.getBooleanExtra(EXTRA_CONFIRMED, false);
        // A missing extra gives 0, which formats as the epoch in the device's time zone.
        long beginTime = intent.getLongExtra(EXTRA_BEGIN_TIME, 0);

        SimpleDraweeView photoView = (SimpleDraweeView) findViewById(R.id.ivPhoto);
        TextView nameView = (TextView) findViewById(R.id.tvName);
        TextView timeView = (TextView) findViewById(R.id.tvDesc);
        TextView stateView = (TextView) findViewById(R.id.tvTips);
        View callButton = findViewById(R.id.btnCall);

        nameView.setText(intent.getStringExtra(EXTRA_NAME));
        // The photo is loaded at 80 dp converted to pixels, with the female placeholder shown
        // until it arrives.
        FrescoLoadUtil.loadUrl(this, photoView, intent.getStringExtra(EXTRA_IMAGE), DisplayUtil.dip2px(this, 80),
                R.drawable.female_default_profile_photo_40dp, true);
        if (confirmed) {
            // Confirmed calls show the hour and day, e.g. "14:30 05 Mar"; the English locale keeps
            // month names the same on every device.
            timeView.setText(getString(R.string.lovecall_schedule_time,
                    new SimpleDateFormat("HH:mm dd MMM", Locale.ENGLISH).format(beginTime)));
            stateView.setText(R.string.love_call_detail_confirmed);
            callButton.setVisibility(View.VISIBLE);
            // Only here does the button get a listener, so onClick can reach the call dialog only
            // for confirmed calls.
            callButton.setOnClickListener(this);
        } else {
            // Requests show only the day, e.g. "05 Mar".
            timeView.setText(getString(R.string.lovecall_request_time,
                    new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(beginTime)));
            stateView.setText(R.string.love_call_detail_requested);
            callButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnCall) {
            // Opens the call dialog through a LoveCallManager for this lady, passing the center
            // and call ids read in onCreate.
            new LoveCallManager(this, womanId, null).showCallDialog(centerId, callId);
        }
    }
}
