/*
 * Shows a bottom list of hour labels for one time zone and reports which hour is chosen. The
 * caller passes TimeZoneData to setData, which fills the shared mDataList with the raw timestamps
 * and the adapter with one formatted label per timestamp. The first row is then reported through
 * onValueSelect as the initial choice.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;

import app.model.TimeZoneData;
import app.util.DateUtils;

import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hour listing in the selected time zone
 */
public abstract class ScheduleHourSelectDialog extends SelectableListDialog<Long> {

    public ScheduleHourSelectDialog(Context context) {
        super(context);
    }

    /**
     * Returns without change on null input. Relies on mDataList and mAdapter, which are created
     * only in initView, and reads zoneValue from the zone item for every row.
     */
    public void setData(TimeZoneData timeZoneData){
        if(timeZoneData==null){
            return;
        }
        List<Long> timestamps = timeZoneData.timestamps;
        LSTimeZoneItem  timeZoneItem=timeZoneData.timeZoneItem;
        mDataList.clear();
        mDataList.addAll(timestamps);

        List<String> showList = new ArrayList<>();
        int size = mDataList.size();
        for(int i = 0; i< size; i++){
            long oneDataLong = mDataList.get(i).longValue();
            String oneDataString= DateUtils.formatTime("HH:00", timeZoneItem.zoneValue, DateUtils.toSeconds(oneDataLong));
            showList.add(oneDataString);
            if(i == 0){
                onValueSelect(i, oneDataString, oneDataLong);
            }
        }
        mAdapter.setData(showList);
    }

    @Override
    public void loadData() {

    }
}
