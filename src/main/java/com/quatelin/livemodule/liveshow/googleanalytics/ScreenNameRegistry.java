package com.quatelin.livemodule.liveshow.googleanalytics;

import java.util.ArrayList;

/**
 * Screen names of a tracker: the ones already tracked and the ones still waiting to be reported.
 * The first tracked name is the primary one.
 */
public class ScreenNameRegistry {

    private ArrayList<String> trackedNames = new ArrayList<String>();
    private ArrayList<String> pendingNames = new ArrayList<String>();

    public ArrayList<String> getTrackedNames() {
        return trackedNames;
    }

    public ArrayList<String> getPendingNames() {
        return pendingNames;
    }

    public String getPrimaryName() {
        return trackedNames.isEmpty() ? "" : trackedNames.get(0);
    }

    public boolean hasAnyName(String... names) {
        for (String name : names) {
            if (trackedNames.contains(name) || pendingNames.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllTracked(String... names) {
        for (String name : names) {
            if (!trackedNames.contains(name)) {
                return false;
            }
        }
        return true;
    }

    public boolean isTrackingActive() {
        return !pendingNames.isEmpty();
    }
}
