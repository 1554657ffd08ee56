/*
 * Wraps a single-choice list of the city names that TimezoneManager returns for one country. The
 * constructor loads the names and builds the dialog once. A tap inside the list's bounds goes to
 * the abstract onCitySelected along with the city name, and show displays the prebuilt dialog.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.TimezoneManager;
import com.quatelin.view.MaterialDialogSingleChoice;

/**
 * 城市选择弹出框
 */
public abstract class CityChoiceDialog {
    private MaterialDialogSingleChoice dialog;
    private String[] cities;
    private Context context;
    private int initialIndex;

    public abstract void onCitySelected(int position, String city);

    public CityChoiceDialog(Context context, int countryIndex) {
        // Without a city index, the first city starts out selected.
        this(context, countryIndex,0);
    }

    public CityChoiceDialog(Context context, int countryIndex, int cityIndex) {
        this.context = context;
        this.initialIndex = cityIndex;

        cities = TimezoneManager.getInstance().getCityNames(context, countryIndex);
        buildDialog();
    }

    private void buildDialog() {
        // Negative starting indexes fall back to 0, so -1 starts on the first city; an index past
        // the end is passed through unchanged.
        this.dialog = new MaterialDialogSingleChoice(context, cities,
                new MaterialDialogSingleChoice.OnClickCallback() {
                    @Override
                    public void onClick(AdapterView<?> parent, View view, int position) {
                        // Drops positions outside the loaded array, such as -1 or cities.length,
                        // so the callback only ever receives a real city.
                        if(position>-1 && position<cities.length){
                            String city = cities[position];
                            onCitySelected(position, city);
                        }
                    }
                }, initialIndex>0?initialIndex:0);

        this.dialog.setTitle(context
                .getResources().getString(R.string.lovecall_mail_schedule_dialog_city_title));
        this.dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        // Skips showing when UIUtils.isActExist reports that the context's activity no longer
        // exists.
        if (null != dialog && UIUtils.isActExist(context)) {
            dialog.show();
        }
    }

}
