/*
 * A composite form for picking a schedule slot through rows for country, time zone, date, start
 * hour and duration, most of which open a dialog on click. Picks cascade. A country feeds its zone
 * list to the zone dialog. A zone fills the date dialog, or first fetches the active-time span. A
 * date fills the hour dialog. Dialogs are built lazily and cached in fields, and picks are stored
 * in cur* fields that the public getters read. Callers start with setActiveTime, which loads
 * country and duration data. clear destroys the country, time zone, date and duration dialogs.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.liveshow.schedule.dialog.ZoneListDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.SelectDateDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleHourSelectDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.SchedulePriceDurationDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleTimeZoneDialog;

import app.model.TimeZoneData;

/**
 * 预约 选择 组合View
 */
public class ViewPreBidSelectInputLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Each row is a ViewPreBidSelectInput declared in view_schedule_one_on_one_edit.
     */
    private ViewPreBidSelectInput mSelectCountry;
    private ViewPreBidSelectInput mSelectTimeZone;
    private ViewPreBidSelectInput mSelectTimeDate;
    private ViewPreBidSelectInput mSelectTimeDateStart;
    private ViewPreBidSelectInput mSelectTimeDateEnd;
    private ViewPreBidSelectInput mSelectTimeDuration;
    private View mRootView;

    private TextView mTvLocalTime; //您的本地时间

    public ViewPreBidSelectInputLayout(@NonNull Context context) {
        this(context, null);
    }

    public ViewPreBidSelectInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPreBidSelectInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_schedule_one_on_one_edit, this);
        mRootView = root.findViewById(R.id.input_root);
        mTvLocalTime = root.findViewById(R.id.tv_local_time);
        mSelectCountry = root.findViewById(R.id.input_country);
        mSelectTimeZone = root.findViewById(R.id.input_time_zone);
        mSelectTimeDate = root.findViewById(R.id.input_time_date);
        mSelectTimeDateStart = root.findViewById(R.id.input_time_date_start);
        mSelectTimeDateEnd = root.findViewById(R.id.input_time_date_end);
        // The end row is display-only. It gets no click listener, its arrow is hidden, and a blue
        // background sets it apart. Its text is filled when a start hour is picked.
        mSelectTimeDateEnd.showRightIcon(false);
        mSelectTimeDateEnd.setInputBackground(R.drawable.bg_pre_bid_select_time_blue);

        mSelectTimeDuration = root.findViewById(R.id.input_time_duration);
        // The duration row is the only row here whose description line is switched on.
        mSelectTimeDuration.showDescText(true);

        mSelectCountry.setOnClickListener(this);
        mSelectTimeZone.setOnClickListener(this);
        mSelectTimeDate.setOnClickListener(this);
        mSelectTimeDateStart.setOnClickListener(this);
        mSelectTimeDuration.setOnClickListener(this);
        // initData has no body, so construction loads nothing. Data arrives through setActiveTime
        // or setActiveTimeOnlyRefreshTime.
        initData();

    }

    private void initData() {
    }

    public void setRootBackground(@DrawableRes int backgroundRes) {
        mRootView.setBackgroundResource(backgroundRes);
    }

    //弹框清理
    public void clear() {
        // Each check guards a dialog that is only built on first use, so a row never opened has
        // nothing to destroy.
        if (mPriceDurationDialog != null) {
            mPriceDurationDialog.destroy();
        }
        if (mCountryDialog != null) {
            mCountryDialog.destroy();
        }
        if (mTimeZoneDialog != null) {
            mTimeZoneDialog.destroy();
        }
        if (mDateDialog != null) {
            mDateDialog.destroy();
        }
    }

    /*----------------------------timezone数据------------------------------*/
    private LSCountryTimeZoneItem curCountry;
    private LSTimeZoneItem curTimeZone;
    private TimeZoneData curZoneDateBean;
    /**
     * Holds the value from the hour dialog, which the code treats as milliseconds and converts
     * with toSeconds. It is 0 until an hour is picked.
     */
    private long curStartTime; //用于显示当前选择的时间
    /**
     * Passed to the date dialog together with the zone. When isValidActiveTime rejects it, date
     * and hour selection fetch it through loadActiveTime.
     */
    private int curActiveTime; //可选时间段
    private int curDuration;

    private SelectDateDialog mDateDialog;
    private ZoneListDialog mCountryDialog;
    private ScheduleTimeZoneDialog mTimeZoneDialog;
    private ScheduleHourSelectDialog mDateStartDialog;
    private SchedulePriceDurationDialog mPriceDurationDialog;

    private ZoneListDialog getCountryDialog() {
        if (mCountryDialog == null) {
            // Built once, so every later call reuses this instance and the data it has loaded. A
            // pick goes to handlerCountrySelect.
            mCountryDialog = new ZoneListDialog(getContext()) {
                @Override
                public void onValueSelect(int position, String key, LSCountryTimeZoneItem select) {
                    handlerCountrySelect(key, select);
                }
            };
        }
        return mCountryDialog;
    }

    private ScheduleTimeZoneDialog getTimeZoneDialog(LSTimeZoneItem[] items) {
        if (mTimeZoneDialog == null) {
            mTimeZoneDialog = new ScheduleTimeZoneDialog(getContext()) {
                @Override
                public void onValueSelect(int position, String key, LSTimeZoneItem select) {
                    handlerTimeZoneSelect(key, select);
                }
            };
        }
        // The click path passes null, so the dialog keeps the zone list set by the last country
        // pick. A non-null list replaces it.
        if (items != null) {
            mTimeZoneDialog.setData(items);
        }
        return mTimeZoneDialog;
    }

    private SelectDateDialog getDateDialog(LSTimeZoneItem zoneItem) {
        if (mDateDialog == null) {
            mDateDialog = new SelectDateDialog(getContext()) {
                @Override
                public void onValueSelect(int position, String key, TimeZoneData select) {
                    // A date pick stores the bean and pushes it into the hour dialog without
                    // showing it. The user opens that dialog from the start row.
                    curZoneDateBean = select;
                    mSelectTimeDate.setTextContent(key);
                    getDateStartDialog(curZoneDateBean);
                }
            };
        }
        if (zoneItem != null) {
            mDateDialog.setData(zoneItem, curActiveTime);
        }
        return mDateDialog;
    }

    private ScheduleHourSelectDialog getDateStartDialog(TimeZoneData zoneDateBean) {
        if (mDateStartDialog == null) {
            mDateStartDialog = new ScheduleHourSelectDialog(getContext()) {
                @Override
                public void onValueSelect(int position, String key, Long select) {
                    curStartTime = select;
                    mSelectTimeDateStart.setTextContent(key);
                    // The end row is formatted from curTimeZone.zoneValue and the selected start,
                    // so this relies on a zone having been chosen first.
                    mSelectTimeDateEnd.setTextContent(app.util.DateUtils.formatHourInZone(curTimeZone.zoneValue, select));

                    long localTimeMillis = select;
                    int toSeconds = app.util.DateUtils.toSeconds(select);

                    // When the selected start, in seconds, falls inside the zone's summer-time
                    // range, the local-time line is built from the value after minusOneHour. The
                    // end row above uses the unshifted value.
                    if (app.util.DateUtils.isInRange(curTimeZone.summerTimeStart,curTimeZone.summerTimeEnd, toSeconds)) {
                        Log.i("info", "-----getDateStartDialog------isDaylightTime");
                        localTimeMillis = app.util.DateUtils.minusOneHour(localTimeMillis);
                    }
                    setLocalTimeDesc(app.util.DateUtils.formatDateTimeRange(localTimeMillis));
                }
            };
        }
        // As with the other getters, null reuses the bean from the last date pick.
        if (zoneDateBean != null) {
            mDateStartDialog.setData(zoneDateBean);
        }
        return mDateStartDialog;
    }

    private SchedulePriceDurationDialog getPriceDurationDialog() {
        if (mPriceDurationDialog == null) {
            mPriceDurationDialog = new SchedulePriceDurationDialog(getContext()) {
                // Both the dialog's default value and a user pick go through handlerPriceSelect,
                // so the duration row and curDuration fill even before the user opens the dialog.
                @Override
                public void onDefaultData(LSScheduleDurationItem selectValue) {
                    handlerPriceSelect(selectValue);
                }

                @Override
                public void onValueSelect(int position, LSScheduleDurationItem selectValue) {
                    handlerPriceSelect(selectValue);
                }
            };
        }
        return mPriceDurationDialog;
    }

    public void setLocalTimeDesc(String localTimeInZone) {
        // The formatted time is inserted into the your_local_time_colon string resource.
        mTvLocalTime.setText(getResources().getString(R.string.your_local_time_colon, localTimeInZone));
    }

    /**
     * 数据处理
     */
    private void handlerCountrySelect(String content, LSCountryTimeZoneItem select) {
        curCountry = select;
        mSelectCountry.setTextContent(content);
        // Replaces the zone dialog's list with the chosen country's zones without showing it.
        // curTimeZone, the date and the start keep their earlier values until picked again.
        getTimeZoneDialog(curCountry.timeZoneList);
    }

    private void handlerTimeZoneSelect(String content, LSTimeZoneItem select) {
        this.curTimeZone = select;
        mSelectTimeZone.setTextContent(content);
        // A zone pick refreshes the date dialog at once, because its data depends on the zone.
        handlerDateSelect();
    }

    private void handlerDateSelect() {
        // With a valid span, the date dialog is filled now. Otherwise the span is fetched, and the
        // callback comes back here once the fetched value passes.
        if (isValidActiveTime()) {
            getDateDialog(curTimeZone);
        } else {
            loadActiveTime();
        }
    }

    private void resetCurTime() {
        // Creates the country and duration dialogs if needed and has them load their data. No cur*
        // field is changed here.
        getCountryDialog().loadData();
        getPriceDurationDialog().loadData();
    }

    //时长选择处理
    private void handlerPriceSelect(LSScheduleDurationItem selectValue) {
        // Stores the duration for getCurDuration, then lets bindToInput render the item into the
        // duration row.
        curDuration = selectValue.duration;
        app.util.ScheduleDurationDisplay.bindToInput(selectValue, mSelectTimeDuration);
    }

    private int getCurStartTimeInt() {
        // Converts the start to seconds and, inside the zone's summer-time range, shifts it back
        // an hour. This mirrors the local-time line built in the hour dialog.
        int curStartTimeInt = app.util.DateUtils.toSeconds(curStartTime);

        if (app.util.DateUtils.isInRange(curTimeZone.summerTimeStart, curTimeZone.summerTimeEnd, curStartTimeInt)) {
            //夏令时
            curStartTimeInt = app.util.DateUtils.toSeconds(app.util.DateUtils.minusOneHour(app.util.DateUtils.secondsToMillis(curStartTimeInt)));
        }
        return curStartTimeInt;
    }

    public String getCurZoneId() {
        // Returns an empty string, never null, while no zone is chosen.
        if (curTimeZone != null) return curTimeZone.zoneId;
        return "";
    }

    public String getCurStartTime() {
        if (curTimeZone != null) {
            // The pattern fixes minutes and seconds to 00. The start is formatted in the chosen
            // zone's value, and if no hour is picked yet, the 0 default is formatted.
            return app.util.DateUtils.formatTime("yyyy-MM-dd HH:00:00", curTimeZone.zoneValue, app.util.DateUtils.toSeconds(curStartTime));
        }
        return "";
    }

    public int getCurDuration() {
        // 0 until a duration is picked or the duration dialog supplies a default.
        return curDuration;
    }

    public LSTimeZoneItem getCurTimeZone() {
        return curTimeZone;
    }

    private void loadActiveTime() {
        //请求最大预约时间段
        ScheduleZoneAndPriceDataManager.getInstance().requestActivityTime(new OnGetActivityTimeCallback() {
            @Override
            public void onGetActivityTime(boolean isSuccess, int errCode, String errMsg, int activityTime) {
                if (isSuccess) {
                    // Stores the value and, when it is positive, re-enters date handling, which
                    // fills the date dialog without showing it.
                    curActiveTime = activityTime;
                    // The re-check keeps a rejected value from looping, since handlerDateSelect
                    // would otherwise call loadActiveTime again.
                    if (isValidActiveTime()) {
                        handlerDateSelect();
                    }
                }
            }
        });
    }

    private boolean isValidActiveTime() {
        // Gates the date and start rows, which cannot be filled without an accepted span.
        return app.util.ScheduleDurationDisplay.isPositive(curActiveTime);
    }

    /*
     * 对外接口
     */
    public void setActiveTime(int activityTime) {
        // Stores the span and loads country and duration data. The date dialog is not refreshed
        // here.
        this.curActiveTime = activityTime;
        resetCurTime();
    }

    public void setActiveTimeOnlyRefreshTime(int activityTime) {
        this.curActiveTime = activityTime;
        // Unlike setActiveTime, this refreshes the date dialog for the current zone, or fetches
        // the span if the given value is rejected. With no zone chosen, the date dialog's data is
        // left alone.
        handlerDateSelect();
    }


    /*----------------------------点击事件处理------------------------------*/
    @Override
    public void onClick(View v) {
        // For the date and start rows, a rejected span makes the click only start a fetch. No
        // dialog opens, so the user must click again after it arrives.
        if (v.getId() == R.id.input_country) {
            //国家对话框
            getCountryDialog().show();
        } else if (v.getId() == R.id.input_time_zone) {
            //时区对话框
            getTimeZoneDialog(null).show();
        } else if (v.getId() == R.id.input_time_date) {
            //日期对话框
            if (isValidActiveTime()) {
                getDateDialog(null).show();
            } else {
                loadActiveTime();
            }
        } else if (v.getId() == R.id.input_time_date_start) {
            //开始时间对话框
            if (isValidActiveTime()) {
                getDateStartDialog(null).show();
            } else {
                loadActiveTime();
            }
        } else if (v.getId() == R.id.input_time_duration) {
            getPriceDurationDialog().show();
        }
    }

}
