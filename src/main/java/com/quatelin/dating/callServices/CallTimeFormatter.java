/*
 * Static formatting helpers for the scheduled-call screens, on a class that cannot be
 * instantiated. The time methods pass an int time, a pattern and a zone id to DateUtils.formatTime
 * and put the result into string resources. The badge methods clamp counts to a short label. The
 * two open methods build a help page URL from the current website's host and launch
 * WebViewActivity with it.
 */
package com.quatelin.dating.callServices;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.livemodule.utils.DateUtil;

import app.util.DateUtils;

public class CallTimeFormatter {

    private CallTimeFormatter() {
    }

    public static final int REQUEST_CODE = 2001;

    private static final String DATE_TIME_FORMAT = "MMM dd, yyyy HH:mm";

    /**
     * Maps CONFIRM to "Accepted", DECLINED to "Declined" and any other status to "Received".
     * statusTime is then formatted with DateUtils.defaultOffsetId(), not with a zone chosen by the
     * caller.
     */
    public static String getStatusTimeText(Context context, ScheduledCallDetailsActivity.CallStatus callStatus, int statusTime) {
        String status;
        switch (callStatus) {
            case CONFIRM:
                status = "Accepted";
                break;
            case DECLINED:
                status = "Declined";
                break;
            default:
                status = "Received";
                break;
        }
        return context.getString(R.string.schedule_details_time_accepted_format, status,
                DateUtils.formatTime(DateUtil.FORMAT_MMDDyyyyhhmm_24, DateUtils.defaultOffsetId(), statusTime));
    }

    public static String formatDate(int requestTime, String timeZoneId) {
        return DateUtils.formatTime("MMM dd, yyyy", timeZoneId, requestTime);
    }

    /**
     * Both endpoints are formatted as 24-hour HH:mm in the same zone, and the zone id itself is
     * passed as the third format argument so the period is shown with its zone.
     */
    public static String formatTimePeriod(Context context, int timeFrom, int timeTo, String timeZoneId) {
        String timeFromStr = DateUtils.formatTime("HH:mm", timeZoneId, timeFrom);
        String timeToStr = DateUtils.formatTime("HH:mm", timeZoneId, timeTo);
        return context.getString(R.string.schedule_details_date_time_period_format,
                timeFromStr, timeToStr, timeZoneId);
    }

    /**
     * Combines the full date-time pattern with the zone id in the list's time string; the log
     * calls only trace the intermediate values.
     */
    public static String formatScheduledTime(Context context, int timestamp, String timeZone) {
        Log.i("info", "scheduledTime: " + timestamp);
        String timeStr = DateUtils.formatTime(CallTimeFormatter.DATE_TIME_FORMAT, timeZone, timestamp);
        Log.i("info", "timeStr: " + timeStr);

        String formatStr = context.getString(R.string.scheduled_call_list_time_format, timeStr, timeZone);
        Log.i("info", "formatStr: " + formatStr);

        return formatStr;
    }

    /**
     * Negative counts become 0 and anything above 99 collapses to "99+": -3 gives "0", 99 gives
     * "99", 150 gives "99+".
     */
    public static String formatCountBadge(int count) {
        if (count < 0) {
            count = 0;
        }

        return count > 99 ?  "99+" : count + "";
    }

    public static String formatCountWithRes(Context context, int count, @StringRes int strResId) {
        return context.getString(strResId, formatCountBadge(count));
    }

    public static void openCallCenterHowItWorks(Context context) {
        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        String url = "";
        // With no current website the URL stays empty and the method returns without launching
        // anything; otherwise the URL is the site host followed by the relative path from
        // resources.
        if (webSiteBean != null) {
            url = webSiteBean.getAppSiteHost() +
                    context.getString(R.string.call_center_how_it_work_links);
        }

        if (!TextUtils.isEmpty(url)) {
            Intent intent = WebViewActivity.createIntent(context,
                    context.getString(R.string.call_center_how_it_work_web_title), url);
            context.startActivity(intent);
        }
    }

    /**
     * Same flow as openCallCenterHowItWorks, using the call-me link and title resources.
     */
    public static void openCallMeHowItWorks(Context context) {
        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        String url = "";
        if (webSiteBean != null) {
            url = webSiteBean.getAppSiteHost() + context.getString(R.string.call_me_how_it_work_links);
        }

        if (!TextUtils.isEmpty(url)) {
            Intent intent = WebViewActivity.createIntent(context,
                    context.getString(R.string.call_me_how_it_work_web_title), url);
            context.startActivity(intent);
        }
    }
}
