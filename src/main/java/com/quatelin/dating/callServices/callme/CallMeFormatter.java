/*
 * Turns call-me schedule data into display strings: weekday codes become a joined list of
 * localized names, a begin and end hour become a zero-padded time range with a time-zone label,
 * and a phone item becomes a spaced number. Each method is static and keeps no state, and the two
 * that take a Context read their text from app resources.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;

import com.quatelin.dating.R;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.CallPhoneItem;

public class CallMeFormatter {

    private final static int INVALID_INDEX = -1;

    /**
     * Each non-empty entry of weeks is parsed as an index into the resource string array; for
     * example {"1","3"} yields names[1] + ", " + names[3]. An entry that fails to parse falls back
     * to INVALID_INDEX and is skipped. A null or empty weeks gives "".
     */
    public static String joinWeekNames(Context context, String[] weeks, @ArrayRes int weekNameArrayRes) {
        String[] weekNames = context.getResources().getStringArray(weekNameArrayRes);
        StringBuilder buffer = new StringBuilder();
        int length = weeks != null ? weeks.length : 0;
        if (length > 0) {
            for (int i = 0; i < weeks.length; ++i) {
                String s = weeks[i];
                if (!TextUtils.isEmpty(s)) {
                    int index;
                    try {
                        index = Integer.parseInt(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                        index = INVALID_INDEX;
                    }
                    if (index > INVALID_INDEX) {
                        buffer.append(weekNames[index]);
                        if (i != length - 1) {
                            buffer.append(", ");
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Hours below 10 get a leading zero, so 9 and 18 become "09:00" and "18:00" before they are
     * placed in the format string with timeZoneDesc.
     */
    public static String formatCallTimeRange(Context context, int hourBegin, int hourEnd, String timeZoneDesc){
        String timeBeginStr = String.valueOf(hourBegin);
        if(hourBegin < 10){
            timeBeginStr = "0" + timeBeginStr;
        }

        String timeEndStr = String.valueOf(hourEnd);
        if(hourEnd < 10){
            timeEndStr = "0" + timeEndStr;
        }

        return  String.format(context.getResources().getString(R.string.callme_detail_time_from_to_format)
                , timeBeginStr + ":00"
                , timeEndStr + ":00"
                , timeZoneDesc);
    }

    /**
     * Mobile numbers leave out the area code, and landlines put it between the country code and
     * the number. Any other phone type yields an empty string.
     */
    public static String formatPhoneNumber(CallPhoneItem callPhoneItem){
        if(callPhoneItem.phoneType == RequestJniLoveCall.CallPhoneType.Mobile){
            return callPhoneItem.countryCode + " " + callPhoneItem.number;
        }else if(callPhoneItem.phoneType == RequestJniLoveCall.CallPhoneType.Landline){
            return callPhoneItem.countryCode + " " + callPhoneItem.areaCode + " " + callPhoneItem.number;
        }
        return "";
    }
}
