package com.quatelin.livemodule.liveshow.bubble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;

/**
 * Sizes and placeholders of the invite bubble cards, and how much of a bubble's time is left.
 */
public class HangoutPopLayoutHelper {

    private Context context;

    public HangoutPopLayoutHelper(Context context) {
        this.context = context;
    }

    /**
     * Percent (0 - 100) of the time between startTime and endTime (ms) that is still left now
     */
    public static int getProgress(long startTime, long endTime) {
        long total = endTime - startTime;
        if (total <= 0) {
            return 0;
        }
        long left = endTime - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        return (int) Math.min(100, left * 100 / total);
    }

    public int getBigAvatarSize() {
        return DisplayUtil.dip2px(context, 64);
    }

    public int getSmallAvatarSize() {
        return DisplayUtil.dip2px(context, 24);
    }

    public int getBigPlaceholderRes() {
        return R.drawable.ic_default_photo_woman_rect;
    }

    public int getSmallPlaceholderRes() {
        return R.drawable.ic_default_photo_woman;
    }

    /**
     * A card takes the screen width less the side margins
     */
    public void bindItemLayout(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * DisplayUtil.dip2px(context, 16);
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        itemView.setLayoutParams(params);
    }
}
