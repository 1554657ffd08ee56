package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;

import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;

/**
 * Hangout room (several anchors); chooseAudienceInfoItem is the anchor the man addresses
 */
public class HangOutLiveRoomActivity extends BaseCommonFullScreenLiveRoomActivity {

    public AudienceInfoItem chooseAudienceInfoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = HangOutLiveRoomActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
}
