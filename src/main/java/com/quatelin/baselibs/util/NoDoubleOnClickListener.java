package com.quatelin.baselibs.util;

import android.view.View;

/**
 * 防止连续点击: a click within MIN_CLICK_DELAY_TIME of the last handled one is ignored
 */
public abstract class NoDoubleOnClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime = 0;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
