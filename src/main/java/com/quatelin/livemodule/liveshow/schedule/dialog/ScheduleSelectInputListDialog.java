package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;

/**
 * Bottom list picker whose entries are plain strings (countries and the like)
 */
public abstract class ScheduleSelectInputListDialog<T> extends SelectableListDialog<T> {

    public ScheduleSelectInputListDialog(Context context) {
        super(context);
    }
}
