/*
 * Builds a list of 13 selectable dates, starting one day after a given time, in the zone of an
 * LSTimeZoneItem, each carrying the hour slots a user may pick. setData fills mDataList and the
 * adapter names, and enables and selects only the first date. It shifts all dates by an hour when
 * the next day falls inside the item's summer-time window. getCurDateHours produces each date's
 * hour slots, and filterSummerTimeList drops the summer-time starting hour when that shift was not
 * applied. Data arrives only through setData, as loadData does nothing.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import app.model.TimeZoneData;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public abstract class SelectDateDialog extends SelectableListDialog<TimeZoneData> {
    public SelectDateDialog(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
    }

    public void setData(LSTimeZoneItem timeZoneItem, int currentTime) {
        logDebug("-------------setData----------start--------------");
        mDataList.clear();
        List<String> names = new ArrayList<>();

        long nextDate;
        // currentTime is in seconds; DateUtils works in milliseconds, and toSeconds converts back
        // for range checks and formatting.
        long nowDateMilli = DateUtils.secondsToMillis(currentTime);
        TimeZone timeZone = DateUtils.getTimeZone(timeZoneItem.zoneValue);
        // filter summer time + 1 hour
        nextDate = DateUtils.addDays(nowDateMilli, 1, timeZone);
        boolean isDaylightTime = false;
        // Only the following day is tested. If it lies in the summer-time window, every generated
        // date moves one hour later and isDaylightTime turns the hour filter off.
        if (DateUtils.isInRange(timeZoneItem.summerTimeStart, timeZoneItem.summerTimeEnd, DateUtils.toSeconds(nextDate))) {
            logDebug("------setData-------isDaylightTime--------------");
            isDaylightTime = true;
            nowDateMilli = DateUtils.plusOneHour(nowDateMilli);
        }
        // i runs from 1 to 13, so the dates run from one day to 13 days after currentTime, each
        // added as whole days in the zone.
        for (int i = 1; i <= 13; i++) {
            TimeZoneData data = new TimeZoneData();
            data.timeZoneItem = timeZoneItem;
            // Only the first date is enabled, and it alone is passed to onValueSelect at index 0
            // as the initial choice.
            data.enabled = i == 1;
            nextDate = DateUtils.addDays(nowDateMilli, i, timeZone);
            logDebug("------setData-------nextDate: " + nextDate);
            data.timestamp = nextDate;
            data.timestamps = getCurDateHours(isDaylightTime, i == 1, nextDate, timeZoneItem);
            mDataList.add(data);
            // Labels use the pattern MMM dd, yyyy in the item's zone and line up with mDataList by
            // index.
            String value = DateUtils.formatTime("MMM dd, yyyy", timeZoneItem.zoneValue, DateUtils.toSeconds(nextDate));
            names.add(value);

            if (data.enabled) {
                onValueSelect(0, value, data);
            }
        }

        // The adapter gets the names only after mDataList is complete, so index i means the same
        // date in both.
        mAdapter.setData(names);
        logDebug("-------------setData----------end--------------");
    }

    // filter summer time list
    private List<Long> filterSummerTimeList(List<Long> list, LSTimeZoneItem timeZoneItem) {
        // A summerTimeStart of 0 or less means there is no window, and the list is returned
        // untouched.
        if (timeZoneItem.summerTimeStart > 0) {
            String filterStart = DateUtils.formatTime("yyyy-MM-dd HH:00:00", timeZoneItem.zoneValue, timeZoneItem.summerTimeStart);
            logDebug("filterSummerTimeList------- startHour ------- " + filterStart);
            Iterator<Long> iterator = list.iterator();
            while (iterator.hasNext()) {
                long next = iterator.next();
                if (DateUtils.isInRange(timeZoneItem.summerTimeStart, timeZoneItem.summerTimeEnd, DateUtils.toSeconds(next))) {
                    String format2 = DateUtils.formatTime("yyyy-MM-dd HH:00:00", timeZoneItem.zoneValue, DateUtils.toSeconds(next));
                    // Slots are compared as hour strings in the zone. A slot inside the window
                    // whose hour equals the start's hour is removed, changing the list in place.
                    if (format2.equals(filterStart)) {
                        logDebug("filterSummerTimeList------- curHour remove------- " + format2);
                        iterator.remove();
                    }
                }
            }
        }
        return list;
    }

    /**
     * @param isDaylightTime
     * @param millis         selected date
     * @param timeZoneItem   selected timezone
     * @return only has selected date remaining hours, others have 24 hours
     */
    private List<Long> getCurDateHours(boolean isDaylightTime, boolean isFirst, long millis, LSTimeZoneItem timeZoneItem) {
        List<Long> dateHoursList = new ArrayList<>();

        int dateHourCount = 24;
        long lastDate;
        TimeZone timeZone = DateUtils.getTimeZone(timeZoneItem.zoneValue);
        if (isFirst) {
            // calculate remain hours by selected time as first date
            int curHour = DateUtils.getHourOfDay(millis, timeZone);
            logDebug("------getCurDateHours-------curHour: " + curHour);
            // For the first date only the remaining hours are listed: at 20:xx, 24 - 20 = 4 slots,
            // for 20, 21, 22 and 23, starting from the current hour truncated.
            dateHourCount = 24 - curHour;
            lastDate = DateUtils.truncateToHour(millis, timeZone);
            logDebug("------getCurDateHours-------lastDate: " + lastDate);
        } else {
            // Every later date starts at the day's start in the zone and gets 24 hourly slots.
            lastDate = DateUtils.truncateToDay(millis, timeZone);
        }
        for (int i = 0; i < dateHourCount; i++) {
            if (i == 0) {
                dateHoursList.add(lastDate);
            } else {
                // Each slot is one hour after the previous one, added in the zone.
                lastDate = DateUtils.addHoursInZone(lastDate, 1, timeZone);
                dateHoursList.add(lastDate);
            }
        }
        if (!isDaylightTime) {
            filterSummerTimeList(dateHoursList, timeZoneItem);
        }
        return dateHoursList;
    }

    private void logDebug(String msg) {
        Log.i("info", "-----ScheduleSelectDateDialog------" + msg);
    }
}
