package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;
import android.view.View;

/**
 * Private one-on-one room (normal and advanced), with the private room controls shown
 */
public class AdvancePrivateLiveRoomActivity extends BaseCommonFullScreenLiveRoomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = AdvancePrivateLiveRoomActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        privateRoomView.setVisibility(View.VISIBLE);
        liveRoomExtraView.setVisibility(View.VISIBLE);
    }
}
