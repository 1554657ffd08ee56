/*
 * Fills a selection-list dialog with the entries of the country string array, clearing earlier
 * entries first and handing the list to the adapter. Entries keep the array's order, so a selected
 * position is also an index into that array; subclasses define what a selection does.
 */
package com.quatelin.dating.pay.dialog;

import android.content.Context;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectInputListDialog;

import java.util.Arrays;

public abstract class CountrySelectDialog extends ScheduleSelectInputListDialog<String>
{
    public CountrySelectDialog(Context context)
    {
        super(context);
    }

    @Override
    public void loadData() {
        mDataList.clear();

        String[] countries = mContext.getResources().getStringArray(R.array.country);
        mDataList.addAll(Arrays.asList(countries));
        mAdapter.setData(mDataList);
    }
}
