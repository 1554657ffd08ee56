/*
 * Private live room screen built on the full-screen base room: it shows the private-room and extra
 * views once created, turns system warning notices into on-screen warnings, and loads anchor info
 * after the base data setup.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMSysNoticeMessageContent;

/**
 * 普通私密直播间 界面层
 */
public class NormalPrivateLiveRoomActivity extends BaseCommonFullScreenLiveRoomActivity {

	/**
	 * Both views are base-class fields, so this only works once super.onCreate has run.
	 */
	private void showPrivateRoomControls() {
		privateRoomView.setVisibility(View.VISIBLE);
		liveRoomExtraView.setVisibility(View.VISIBLE);
	}

	@Override
	public void OnRecvSendSystemNotice(final IMMessageItem messageItem) {
		super.OnRecvSendSystemNotice(messageItem);
		// Only Warning-type notices with a non-empty text are shown; a null item, null content or
		// empty message is skipped after the base class has handled it.
		if(messageItem!=null && messageItem.sysNoticeContent!=null &&
				messageItem.sysNoticeContent.sysNoticeType == IMSysNoticeMessageContent.SysNoticeType.Warning
				&& !TextUtils.isEmpty(messageItem.sysNoticeContent.message)){
			// The view is touched inside runOnUiThread, which runs the Runnable at once if already
			// on the UI thread and otherwise posts it there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showWarningMessage(messageItem.sysNoticeContent.message);
				}
			});
		}
	}

	/***********************************************界面跟视频相关******************************************************/
	/**
	 * 视频播放的宽高比变化
	 * @param ratio
	 */
	@Override
	protected void onRatioChanged(double ratio) {
		super.onRatioChanged(ratio);
	}


	/***********************************************界面跟视频相关******************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// TAG is set before super.onCreate so that the base class already sees this subclass name
    	// during its own creation.
    	TAG = NormalPrivateLiveRoomActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        showPrivateRoomControls();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void initData() {
		super.initData();
		// Runs after the base data setup.
		loadAnchorInfo();
	}

}
