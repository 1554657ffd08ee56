/*
 * Country list picker that fills its inherited data list from the live_country string array, in
 * resource order, and passes it to the inherited adapter. It is declared abstract, so each use
 * supplies its own subclass, as PayPhoneVerifyDialog does to handle a selection.
 */
package com.quatelin.livemodule.liveshow.pay.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectInputListDialog;

import java.util.Arrays;

public abstract class CountryPickerDialog extends ScheduleSelectInputListDialog<String> {

    public CountryPickerDialog(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        // Clearing first means a repeated call replaces the list rather than appending duplicates.
        mDataList.clear();
        String[] countryList = mContext.getResources().getStringArray(R.array.live_country);
        mDataList.addAll(Arrays.asList(countryList));
        mAdapter.setData(mDataList);
    }
}
