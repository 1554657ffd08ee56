/*
 * Static helpers for mail screens: sizing and setup of a three-column grid RecyclerView, and
 * formatting of the time-and-user-id line.
 */
package com.quatelin.livemodule.liveshow.mail.util;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.DisplayUtil;

public class MailLayoutUtil {
    private MailLayoutUtil() {
    }

    public static final int COLUMN_COUNT = 3;
    public static int getGridItemWidth(Context context) {
        // Integer division, so a 1080 px wide screen gives 360 px per item and any remainder is
        // dropped.
        return DisplayUtil.getScreenWidth(context) / COLUMN_COUNT;
    }

    /** 装饰条目间隔6dp */
    public static void setupGrid(Context context, RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMN_COUNT));

        // The same 6dp value is used for both spacings passed to the decoration.
        int size = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_6dp);
        recyclerView.addItemDecoration(new SpacingDecoration(size, size, false));
    }


    public static void setTimeAndIdText(TextView textView, int inDateline, String userId) {
        String time = "";
        // A non-positive timestamp leaves the time empty, so the string is formatted with a blank
        // time rather than an epoch date.
        if (inDateline > 0) {
            // inDateline is in seconds and is converted to milliseconds before formatting.
            long millis = DateUtils.secondsToMillis(inDateline);
            time = DateUtil.getDateStr(millis, DateUtil.FORMAT_SHOW_MONTH_YEAR_DATE);
        }

        String s = textView.getContext().getString(R.string.mail_time_and_id, time, userId);

        textView.setText(s);
    }
}
