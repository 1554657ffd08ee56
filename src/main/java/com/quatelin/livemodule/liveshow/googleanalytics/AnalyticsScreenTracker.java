/*
 * Holds a screen path as a list of names, plus session-started and reported flags, and forwards
 * name queries to its ScreenNameRegistry. The list is used to build dash-joined screen names. The
 * flags can be set only from this package.
 */
package com.quatelin.livemodule.liveshow.googleanalytics;

import android.app.Activity;

import java.util.ArrayList;

public class AnalyticsScreenTracker {
    public Activity activity = null;

    private boolean sessionStarted = false;

    private boolean reported = false;

    public ArrayList<String> screenNames = new ArrayList<String>();

    public ScreenNameRegistry registry = new ScreenNameRegistry();


    public ArrayList<String> getTrackedNames() {
        return registry.getTrackedNames();
    }


    public ArrayList<String> getPendingNames() {
        return registry.getPendingNames();
    }


    public String getPrimaryName() {
        return registry.getPrimaryName();
    }


    // Joins the screen names with "-"
    public String joinScreenNames() {
        // ["Live","Gift"] gives "Live-Gift" and an empty list gives "". A leading empty name adds
        // no dash, so ["", "Gift"] gives "Gift".
        String strResult = "";
        for(String screenName : screenNames) {
            if(!strResult.isEmpty()) {
                strResult += "-";
            }
            strResult += screenName;
        }
        return strResult;
    }


    public String getScreenNameWith(String aTailScreenName) {
        String strResult = joinScreenNames();
        // The dash is skipped for an empty path, so ["Live"] with "Shop" gives "Live-Shop", and an
        // empty list gives just "Shop".
        if(!strResult.isEmpty()) {
            strResult += "-";
        }
        return strResult + aTailScreenName;
    }

    public boolean hasAnyName(String... argScreenNames) {
        return registry.hasAnyName(argScreenNames);
    }


    boolean isSessionStarted() {
        return this.sessionStarted;
    }

    public boolean isReported() {
        return this.reported;
    }

    public boolean isTrackingActive() {
        return registry.isTrackingActive();
    }

    public boolean isAllTracked(String... argNames) {
        return registry.isAllTracked(argNames);
    }

    void setSessionStarted( boolean blnSessionStarted ) {
        this.sessionStarted = blnSessionStarted;
    }


    public void setScreenNames( ArrayList<String> listNames ) {
        // This replaces the contents of the existing list rather than the reference, so any code
        // holding screenNames sees the new names.
        this.screenNames.clear();
        this.screenNames.addAll(listNames);
    }



    void setReported( boolean blnReported ) {
        this.reported = blnReported;
    }


}
