/*
 * Wraps a single-choice list of the country names that TimezoneManager returns. The constructor
 * loads the names and builds the dialog once. A tap inside the list's bounds goes to the abstract
 * onCountrySelected along with the country name, and show displays the prebuilt dialog.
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
 * 国家选择弹出框
 */
public abstract class CountryChoiceDialog {
    private MaterialDialogSingleChoice dialog;
    private String[] countries;
    private Context context;
    private int initialIndex;
    public abstract void onCountrySelected(int position, String country);

    public CountryChoiceDialog(Context context) {
        // Without an index, the first country starts out selected.
        this(context, 0);
    }

    public CountryChoiceDialog(Context context, int initIndex) {
        this.context = context;
        this.initialIndex = initIndex;

        countries = TimezoneManager.getInstance().getCountryNames(context);
        buildDialog();
    }

    private void buildDialog() {
        // Negative starting indexes fall back to 0, so -1 starts on the first country; an index
        // past the end is passed through unchanged.
        this.dialog = new MaterialDialogSingleChoice(context, countries,
                new MaterialDialogSingleChoice.OnClickCallback() {
                    @Override
                    public void onClick(AdapterView<?> parent, View view, int position) {
                        // Drops positions outside the loaded array, such as -1 or
                        // countries.length, so the callback only ever receives a real country.
                        if(position>-1 && position<countries.length){
                            String country = countries[position];
                            onCountrySelected(position, country);
                        }
                    }
                },initialIndex>0?initialIndex:0);

        this.dialog.setTitle(context
                .getResources().getString(R.string.lovecall_mail_schedule_dailog_country_title));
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
