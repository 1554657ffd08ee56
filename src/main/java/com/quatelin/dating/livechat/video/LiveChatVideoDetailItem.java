/*
 * A LivechatVideoItem that differs only in inflating the video detail item layout, with all other
 * behaviour inherited from the parent.
 */
package com.quatelin.dating.livechat.video;

import android.content.Context;
import android.util.AttributeSet;

import com.quatelin.dating.R;

public class LiveChatVideoDetailItem extends LivechatVideoItem {

    public LiveChatVideoDetailItem(Context context) {
        super(context);
    }

    public LiveChatVideoDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_livechat_video_detail_item;
    }
}
