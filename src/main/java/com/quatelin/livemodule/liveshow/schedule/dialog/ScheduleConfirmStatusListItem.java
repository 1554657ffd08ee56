/*
 * Plain holder for one row of the confirm-status list, pairing a row kind with an optional session
 * and a count.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;

/**
 * One row of the schedule confirm-status list
 */
public class ScheduleConfirmStatusListItem {

    public enum ItemType{
        CONFIRMED,
        PENDING_4_MAN,
        PENDING_4_LADY,
        PENDING_SUM_4_MAN,
        PENDING_SUM_4_LADY,
        PENDING_SORT_4_MAN,
        PENDING_SORT_4_LADY,
        NOTE
    }

    public ItemType itemType;
    public LSScheduleSessionItem sessionItem;
    /**
     * It stays 0 unless a caller sets it.
     */
    public int count;
}
