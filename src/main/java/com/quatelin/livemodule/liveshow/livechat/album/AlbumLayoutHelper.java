package com.quatelin.livemodule.liveshow.livechat.album;

import android.content.Context;
import android.widget.RelativeLayout;

import com.quatelin.baselibs.util.DisplayUtil;

/**
 * Cell size of the live chat album grid: four cells per screen width with the given gap (dp)
 * around them.
 */
public class AlbumLayoutHelper {

    private static final int COLUMN_COUNT = 4;

    public static int getItemSize(Context context, int spaceDp) {
        int space = DisplayUtil.dip2px(context, spaceDp);
        return (DisplayUtil.getScreenWidth(context) - space * (COLUMN_COUNT + 1)) / COLUMN_COUNT;
    }

    public static RelativeLayout.LayoutParams createLayoutParams(int itemSize) {
        return new RelativeLayout.LayoutParams(itemSize, itemSize);
    }
}
