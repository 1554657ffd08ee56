/*
 * Sends analytics events under the "Ad_eventTracking" category. Each public method fixes one event
 * id string. Methods that take a ladyId pass it on through trackEvent, and the rest go through the
 * two-argument sendEvent.
 */
package com.quatelin.dating.ametocd;

import com.quatelin.dating.googleanalytics.AnalyticsManager;

/**
 * AsiaME跳转到CD相关埋点
 */
public class AmeCdEventTracker {

    /**
     * Never instantiated; every member is static.
     */
    private AmeCdEventTracker() {
    }

    public static void trackEvent3016() {
        trackEventOnly("3016");
    }

    public static void trackEvent3015() {
        trackEventOnly("3015");
    }

    /**
     * The ladyId is sent as given.
     */
    public static void trackEvent3014(String ladyId) {
        trackEvent("3014", ladyId);
    }

    public static void trackEvent3003() {
        trackEventOnly("3003");
    }

    public static void trackEvent3004() {
        trackEventOnly("3004");
    }

    public static void trackEvent3005() {
        trackEventOnly("3005");
    }

    /**
     * AsiaME在联系人列表页面入口按钮的点击次数
     */
    public static void trackAdmirerList(String ladyId) {
        // Callers in the entry views pass an empty string here.
        trackEvent("3006", ladyId);
    }

    public static void trackEvent3007() {
        trackEventOnly("3007");
    }

    /**
     * AsiaME在联系人详情页面的入口按钮的点击次数
     */
    public static void trackAdmirerDetail(String ladyId) {
        trackEvent("3008", ladyId);
    }

    public static void trackEvent3009() {
        trackEventOnly("3009");
    }

    /**
     * AsiaME在已发信联系人列表页入口按钮的点击次数
     */
    public static void trackEmfList(String ladyId) {
        trackEvent("3010", ladyId);
    }

    public static void trackEvent3011() {
        trackEventOnly("3011");
    }

    /**
     * AsiaME在已发信详情页面的入口按钮的点击次数
     */
    public static void trackEmfDetail(String ladyId) {
        trackEvent("3012", ladyId);
    }

    public static void trackEvent3013() {
        trackEventOnly("3013");
    }

    /**
     * Uses the three-argument sendEvent so the lady id travels with the event id.
     */
    private static void trackEvent(String id, String ladyId) {
        AnalyticsManager.getInstance().sendEvent("Ad_eventTracking", id, ladyId);
    }

    /**
     * Sends only the category and the event id.
     */
    private static void trackEventOnly(String id) {
        AnalyticsManager.getInstance().sendEvent("Ad_eventTracking", id);
    }
}
