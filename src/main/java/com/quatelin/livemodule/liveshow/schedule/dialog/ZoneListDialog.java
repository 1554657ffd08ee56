/*
 * Offers a selectable list of country time zones from ScheduleZoneAndPriceDataManager and picks an
 * initial entry. loadData asks the manager to load the list with this dialog as listener. The
 * onZoneList callback then copies the manager's list into mDataList, shows the country names and
 * selects a preset entry. Price updates from the same listener are ignored.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ZoneListDialog extends SelectableListDialog<LSCountryTimeZoneItem> implements ScheduleZoneAndPriceDataManager.OnDataListener {
    /**
     * When true and no entry matched, the first country is selected. When false, index 0 is
     * reported with an empty name and a null item.
     */
    private boolean isReturnDefaultInitData = true;
    private String defaultCountryName;

    public ZoneListDialog(Context context) {
        // An empty default name makes onZoneList select the item flagged isDefault instead of a
        // named country.
        this(context, "");
    }

    public ZoneListDialog(Context context, String defaultCountryName) {
        super(context);
        this.defaultCountryName = defaultCountryName;
    }

    @Override
    public void loadData() {
        ScheduleZoneAndPriceDataManager.getInstance().loadZoneList(this);
    }

    @Override
    public void onZoneList() {
        mDataList.clear();
        List<LSCountryTimeZoneItem> zoneList = ScheduleZoneAndPriceDataManager.getInstance().getZoneList();
        List<String> names = new ArrayList<>();
        if (ListUtils.isList(zoneList)) {
            mDataList.addAll(zoneList);

            int size = mDataList.size();
            boolean hasCountrySelected = false;
            for (int i = 0; i < size; i++) {
                LSCountryTimeZoneItem countryTimeZoneItem = mDataList.get(i);
                names.add(countryTimeZoneItem.countryName);

                // With no default name, the selection is made by the isDefault flag; otherwise by
                // an exact match on countryName.
                if(TextUtils.isEmpty(defaultCountryName)) {
                    // The item flagged as default is selected
                    if (countryTimeZoneItem.isDefault) {
                        // Each match calls onValueSelect, so several flagged items give several
                        // calls in list order.
                        onValueSelect(i, countryTimeZoneItem.countryName, countryTimeZoneItem);

                        hasCountrySelected = true;
                    }
                }else if(defaultCountryName.equals(countryTimeZoneItem.countryName)){
                    // 指定国家默认选中
                    onValueSelect(i, countryTimeZoneItem.countryName, countryTimeZoneItem);

                    hasCountrySelected = true;
                }
            }

            // 没找到匹配,则默认选中第一个
            if (!hasCountrySelected) {
                if (isReturnDefaultInitData) {
                    LSCountryTimeZoneItem countryTimeZoneItem = mDataList.get(0);
                    onValueSelect(0, countryTimeZoneItem.countryName, countryTimeZoneItem);
                } else {
                    onValueSelect(0, "", null);
                }
            }
        }
        // This also runs when the manager's list fails the ListUtils check; the adapter then gets
        // an empty name list and nothing is selected.
        mAdapter.setData(names);
    }

    @Override
    public void onPriceList() {

    }

    // 设置初始化数据是否需要返回默认值
    public void setReturnDefaultInitData(boolean returnDefaultInitData) {
        isReturnDefaultInitData = returnDefaultInitData;
    }
}
