/*
 * Full-screen public room activity that sets its log tag before calling the base onCreate, so the
 * tag is already in place while the base class sets up the room. Once the base has created its
 * views, it makes the base layout's extra view visible.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;
import android.view.View;

/**
 * Public room while a paid programme (show) is on
 */
public class ProgramPayPublicLiveRoomActivity extends BaseCommonFullScreenLiveRoomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = ProgramPayPublicLiveRoomActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        liveRoomExtraView.setVisibility(View.VISIBLE);
    }
}
