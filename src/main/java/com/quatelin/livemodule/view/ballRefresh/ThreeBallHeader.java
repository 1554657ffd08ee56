/*
 * Refresh header made of a three-dot animation, centred with 16dp of padding above and below, and
 * set as the SmartRefreshLayout header. The dots animate whenever the header is attached and
 * shown.
 */
package com.quatelin.livemodule.view.ballRefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.quatelin.livemodule.view.ThreeBallLoading;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新头：三个小球动画
 */
public class ThreeBallHeader extends FrameLayout implements RefreshHeader {

    public ThreeBallHeader(Context context) {
        super(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        addView(new ThreeBallLoading(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
