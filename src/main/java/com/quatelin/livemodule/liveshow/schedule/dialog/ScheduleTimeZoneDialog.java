/*
 * Lists time zones in a bottom dialog as labels built from each zone's value and city. setData
 * fills mDataList and the adapter and reports an initial selection through onValueSelect. It
 * prefers the zone whose id matches defaultZoneId and otherwise uses the first row.
 * isReturnDefaultInitData decides whether that first-row report carries the real item or an empty
 * label with null data.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Time zone listing
 */
public abstract class ScheduleTimeZoneDialog extends SelectableListDialog<LSTimeZoneItem> {

    private String defaultZoneId;//默认选中时区，若为空则选中第一项
    /**
     * Read inside setData, so setReturnDefaultInitData must be called before setData to take
     * effect.
     */
    private boolean isReturnDefaultInitData = true;

    public ScheduleTimeZoneDialog(Context context) {
        this(context, "");
    }

    public ScheduleTimeZoneDialog(Context context, String defaultZoneId) {
        super(context);
        this.defaultZoneId = defaultZoneId;
    }

    public void setData(LSTimeZoneItem[] timeZoneItemArray){
        mDataList.clear();

        List<String> showList = new ArrayList<>();
        // A null or empty array leaves both lists empty, and no selection is reported.
        if(timeZoneItemArray!= null && timeZoneItemArray.length > 0){
            mDataList.addAll(Arrays.asList(timeZoneItemArray));

            int size = mDataList.size();
            for(int i = 0; i< size; i++){
                LSTimeZoneItem oneData = mDataList.get(i);
                String oneDataString = mContext.getString(
                        R.string.schedule_ooo_time_zone_val,
                        oneData.zoneValue, oneData.city);
                showList.add(oneDataString);
                // Row 0 is reported through the i == 0 branch even when a default id is set. For
                // example, if the default zone sits at index 3, onValueSelect fires for row 0 and
                // again for row 3. A caller that keeps the latest value ends with row 3.
                if(!TextUtils.isEmpty(defaultZoneId)
                        && defaultZoneId.equals(oneData.zoneId)) {//defaultZoneId not empty
                    onValueSelect(i, oneDataString, oneData);
                }else if(i == 0){//first item
                    if (isReturnDefaultInitData) {
                        onValueSelect(i, oneDataString, oneData);
                    } else {
                        // Reports the first position with an empty label and null data, so the
                        // caller shows no preselected zone.
                        onValueSelect(i, "", null);
                    }
                }
            }
        }
        mAdapter.setData(showList);
    }

    @Override
    public void loadData() {

    }

    public void setReturnDefaultInitData(boolean returnDefaultInitData) {
        isReturnDefaultInitData = returnDefaultInitData;
    }
}
