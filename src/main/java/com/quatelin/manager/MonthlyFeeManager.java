/*
 * Process-wide holder for the monthly-fee member type. init creates it once, and getInstance
 * returns null until init has run.
 */
package com.quatelin.manager;

import android.app.Application;

import com.quatelin.request.RequestJniMonthlyFee;

/**
 * 月费会员状态：保存最近一次得到的会员类型，release后回到未知
 */
public class MonthlyFeeManager {

    private static MonthlyFeeManager instance;

    private Application application;
    /**
     * Starts as UNKNOW, the same value release sets it back to.
     */
    private RequestJniMonthlyFee.MemberType memberType = RequestJniMonthlyFee.MemberType.UNKNOW;

    private MonthlyFeeManager(Application application) {
        this.application = application;
    }

    public static synchronized void init(Application application) {
        // Later calls keep the first instance and ignore the new application.
        if (instance == null) {
            instance = new MonthlyFeeManager(application);
        }
    }

    public static MonthlyFeeManager getInstance() {
        return instance;
    }

    /**
     * 清除已保存的会员类型
     */
    public synchronized void release() {
        memberType = RequestJniMonthlyFee.MemberType.UNKNOW;
    }
}
