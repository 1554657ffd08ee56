/*
 * Static helpers that turn call-related values into display strings: authorization and schedule
 * statuses with their timestamps, lists of weekday indices, whole hours, and phone items. Most
 * methods build a time string with DateUtil or DateUtils and insert it into a string resource
 * format. The private constructor means the class is used only through its static methods. Several
 * methods log their input and output with Log.i.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.IntRange;

import app.util.DateUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthFlag;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallStatus;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.utils.DateUtil;

/**
 * 时间显示类
 *
 */
public class CallTimeFormatter {

    /**
     * Used only by formatScheduledTime: abbreviated month, day, four-digit year, 12-hour hour,
     * minutes and an AM/PM marker.
     */
    private static String DATE_TIME_FORMAT = "MMM dd, yyyy h:mm aa";

    private static final int HALF_DAY_HOURS = 12;

    private static final int INVALID_HOUR = -1;

    private static final String AM_MARKER = "AM";

    private static final String PM_MARKER = "PM";

    private CallTimeFormatter(){};


    /**
     * 格式化标签
     */
    public static String formatAuthFlagTime(Context context, LSCallMeAuthFlag authFlag, int acceptTimeStamp, int receiveTimeStamp){
        // Each flag maps to a status word; every flag other than confirmed, decline and
        // toBeConfirmed is shown as "Revoked".
        String statusStr = "";
        switch(authFlag){
            case confirmed:
                statusStr = "Accepted";
                break;
            case decline:
                statusStr = "Declined";
                break;
            case toBeConfirmed:
                statusStr = "Submitted";
                //待确认且无受理时间时使用提交时间
                if(acceptTimeStamp <= 0){
                    acceptTimeStamp = receiveTimeStamp;
                }
                break;
            default:
                statusStr = "Revoked";
                break;
        }

        // The timestamps are in seconds and are converted to milliseconds before formatting in the
        // 24-hour month/day/year pattern.
        String timeStr = DateUtil.getDateStr(DateUtils.secondsToMillis(acceptTimeStamp), DateUtil.FORMAT_MMDDyyyyhhmm_24);
        return context.getString(R.string.schedule_details_time_accepted_format, statusStr, timeStr);
    }

    /**
     * 格式化可用时间
     * @param availableDates  数组(0,1,2...)
     * @return : 风格如下
     *  `On: Saturday, Sunday, Monday, Tuesday, Thursday, Friday`
     */
    public static String formatAvailableDays(Context context, String[] availableDates, @ArrayRes int resId){
        // resId names a string array indexed by day number, and each entry of availableDates is a
        // decimal index into it. A null or empty input returns just "On: ".
        String[] availableDays = context.getResources().getStringArray(resId);
        StringBuilder valueSb = new StringBuilder();
        valueSb.append("On: ");

        int availableDaysLength = availableDates != null ? availableDates.length : 0;
        if(availableDaysLength > 0){
            int value = -1;
            String itemValue = null;
            for(int i = 0; i < availableDaysLength; i++){
                itemValue = availableDates[i];
                // Empty entries, and entries that fail to parse (value reset to -1), are skipped.
                // For example, ["1","3"] gives "On: " + days[1] + ", " + days[3]. The separator
                // depends on the position in the input, not on the items kept.
                if(!TextUtils.isEmpty(itemValue)) {
                    try{
                        value = Integer.parseInt(itemValue);
                    }catch (Exception e){
                        e.printStackTrace();
                        value = -1;
                    }
                    if (value > -1) {
                        // The parsed number is used directly as the index into the resource array.
                        itemValue = availableDays[value];
                        valueSb.append(itemValue);
                        if(i != availableDaysLength - 1){
                            valueSb.append(", ");
                        }
                    }
                }
            }
        }
        return valueSb.toString();
    }

    /**
     * 格式化available时间
     * @param from
     * @param end
     * @return 01:00 AM - 12:00 PM
     */
    public static String formatHourRange(int from, int end){
        // For example, (1, 12) gives "01:00 AM - 12:00 PM".
        return formatHour(from) + " - " + formatHour(end);
    }

    /**
     * Returns the 24-hour hour, then the 12-hour hour and marker in parentheses. Examples: 0 gives
     * "00:00 (12AM)", 9 gives "09:00 (9AM)", 12 gives "12:00 (12PM)", 15 gives "15:00 (3PM)", and
     * 24 gives "24:00 (12AM)".
     */
    public static String formatHourWithDay(@IntRange(from = 0, to = 24) int hour){
        String marker = AM_MARKER;
        String startTimeHour = "";//24小时制的小时
        String startTimeMinuteTxt = "";//12小时制的小时
        if(hour == 0 || hour == 24){
            startTimeHour = hour == 0 ? "00" : "24";
            startTimeMinuteTxt = String.valueOf(12);
        }else if(hour < HALF_DAY_HOURS){
            startTimeHour = hour < 10 ? "0" + hour : String.valueOf(hour);
            startTimeMinuteTxt = String.valueOf(hour);
        }else{
            marker = PM_MARKER;
            startTimeHour = String.valueOf(hour);
            startTimeMinuteTxt = hour == HALF_DAY_HOURS ? String.valueOf(hour) : String.valueOf(hour - HALF_DAY_HOURS);
        }
        String str = startTimeHour + ":00" + " (" + startTimeMinuteTxt + marker + ")";
        Log.i("info", "hour: " + hour + "---- val: " + str);
        return str;
    }

    /**
     * 格式化available时间
     * @param hour (e.g. 1:00 - 12:00, 0:00-24:00)
     */
    public static String formatHour(@IntRange(from = 0, to = 24)int hour){
        String marker = AM_MARKER;
        String startTimeHour = "";//12小时制的小时
        if(hour == 0 || hour == 24){
            startTimeHour = String.valueOf(12);
        }else if(hour < HALF_DAY_HOURS){
            startTimeHour = hour < 10 ? "0" + hour : String.valueOf(hour);
        }else{
            marker = PM_MARKER;
            startTimeHour = hour == HALF_DAY_HOURS ? String.valueOf(hour) : String.valueOf(hour - HALF_DAY_HOURS);
        }
        String str = startTimeHour + ":00" + " " + marker;
        Log.i("info", "hour: " + hour + "---- val: " + str);
        return str;
    }

    /**
     * 格式化电话号码
     * @param phoneItem
     * @return
     */
    public static String formatPhoneNumber(LSPhoneItem phoneItem){
        // A mobile number gives "+<phoneCN> <phone>", and a landline adds the area code phoneAC in
        // between. Any other type gives an empty string. phoneItem is dereferenced, so it must not
        // be null.
        String formatValue = "";
        if(phoneItem.phoneType == LSPhoneType.mobile){
            formatValue = "+" + phoneItem.phoneCN + " " + phoneItem.phone;
        }else if(phoneItem.phoneType == LSPhoneType.landLine){
            formatValue = "+" + phoneItem.phoneCN + " " + phoneItem.phoneAC + " " +phoneItem.phone;
        }
        return formatValue;
    }

    /**
     * 格式化状态的时间
     * @param scheduledCallStatus
     * @param acceptedTimeStamp
     * @param query
     * @return
     */
    public static String formatScheduledStatusTime(Context context, LSScheduledCallStatus scheduledCallStatus, int acceptedTimeStamp, int query){
        // confirmed and declineAfterConfirmed show "Accepted" and decline shows "Declined", both
        // with acceptedTimeStamp. Every other status keeps "Received" and formats the query
        // timestamp instead.
        String statusStr = "Received";
        switch (scheduledCallStatus){
            case confirmed:
            case declineAfterConfirmed:
                statusStr = "Accepted";
                break;
            case decline:
                statusStr = "Declined";
                break;
            default:
                acceptedTimeStamp = query;
                break;
        }
        // As in formatAuthFlagTime, the seconds value is converted to milliseconds before the
        // 24-hour pattern is applied.
        String acceptTimeStr = DateUtil.getDateStr(DateUtils.secondsToMillis(acceptedTimeStamp), DateUtil.FORMAT_MMDDyyyyhhmm_24);
        return context.getString(R.string.schedule_details_time_accepted_format, statusStr, acceptTimeStr);
    }

    /**
     * 日期转化 ---------> Dec 31, 2019
     * @param timestamp
     * @return
     */
    public static String formatDateOnly(int timestamp){
        // The result has an abbreviated month, a two-digit day and a four-digit year, using the
        // default offset from DateUtils.
        return DateUtils.formatTime("MMM dd, yyyy", DateUtils.defaultOffsetId(), timestamp);
    }

    /**
     * 格式化时间段
     * @param context
     * @param startTime
     * @param endTime
     * @param startDateStr
     * @return
     */
    public static String formatTimePeriod(Context context, int startTime, int endTime, String startDateStr){
        // The start and end times share the same 12-hour no-space pattern and default offset, then
        // are placed together with the caller-supplied date string into the period format.
        String startTimeStr = DateUtils.formatTime(DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE, DateUtils.defaultOffsetId(), startTime);
        String endTimeStr = DateUtils.formatTime(DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE, DateUtils.defaultOffsetId(), endTime);

        return context.getString(R.string.schedule_details_date_time_period_format, startTimeStr, endTimeStr, startDateStr);
    }

    /**
     * 格式化时间段Dialog
     * @param context
     * @param startTime
     * @param endTime
     * @param startDateStr
     * @param chatTimeStr
     * @return
     */
    public static String formatTimePeriodDialog(Context context, int startTime, int endTime, String startDateStr, String chatTimeStr){
        // Same as formatTimePeriod, but with a dialog-specific format that takes the chat time
        // string as a fourth argument.
        String startTimeStr = DateUtils.formatTime(DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE, DateUtils.defaultOffsetId(), startTime);
        String endTimeStr = DateUtils.formatTime(DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE, DateUtils.defaultOffsetId(), endTime);

        return context.getString(R.string.schedule_details_date_time_period_dialog_format, startTimeStr, endTimeStr, startDateStr, chatTimeStr);
    }

    /**
     * 格式化scheduledTime (MMM dd, yyyy h:mm aa)
     * @param context
     * @param scheduledTime
     * @param source
     * @return
     */
    public static String formatScheduledTime(Context context, int scheduledTime, String source){
        Log.i("info", "scheduledTime: " + scheduledTime);
        String timeStr = DateUtils.formatTime(DATE_TIME_FORMAT, DateUtils.defaultOffsetId(), scheduledTime);
        Log.i("info", "timeStr: " + timeStr);
        // The formatted time and source are passed as the first and second arguments of the
        // list-item format resource.
        String formatStr = context.getString(R.string.scheduled_call_list_time_format, timeStr, source);
        Log.i("info", "formatStr: " + formatStr);
        return formatStr;
    }

    /**
     * 判断主播中Call Me权限
     * @param anchorInfo
     * @return
     */
    public static boolean hasCallPrivilege(UserInfoItem anchorInfo){
        // Applies the same privilege rule as CallLauncher.routeToCall: the result is true only if
        // the item, anchorInfo and anchorPriv are all non-null and either the instant or the
        // schedule privilege is set. A null at any level gives false.
        boolean hasSchedulePriv = false;
        if(anchorInfo!=null){
            if(anchorInfo.anchorInfo!=null){
                if(anchorInfo.anchorInfo.anchorPriv!=null){
                    hasSchedulePriv = anchorInfo.anchorInfo.anchorPriv.callInstantPriv || anchorInfo.anchorInfo.anchorPriv.callSchedulePriv;
                }
            }
        }
        return hasSchedulePriv;
    }
}
