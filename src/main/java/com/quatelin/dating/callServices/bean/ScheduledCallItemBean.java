/*
 * Copies one LoveCall's fields into a Serializable list item that can be passed on to the details
 * screen.
 */
package com.quatelin.dating.callServices.bean;

import com.quatelin.request.item.LoveCall;
import com.quatelin.request.item.MyTimeZoneItem;

import java.io.Serializable;

/**
 * 预约列表项
 */
public class ScheduledCallItemBean implements Serializable {
    private static final long serialVersionUID = 3391473409728185641L;

    public String callid;
    public String centerid;
    public String womanid;
    public String firstname;
    public String image;
    public boolean isconfirm;
    public boolean isDecline;
    public long longbegintime;
    public int bookingGmtTime;
    /**
     * Transient, so it is left out of serialization and a copy read back has a null myTimeZone.
     */
    public transient MyTimeZoneItem myTimeZone;
    // 本地转换后的预约时间及时区
    public String scheduledTimeAndTimeZoneString;

    /**
     * scheduledTimeAndTimeZoneString is left null by this constructor; every other field is copied
     * from the call as it is.
     */
    public ScheduledCallItemBean(LoveCall call) {
        this.callid = call.callid;
        this.centerid = call.centerid;
        this.womanid = call.womanid;
        this.firstname = call.firstname;
        this.image = call.image;
        this.isconfirm = call.isconfirm;
        this.isDecline = call.isDecline;
        this.longbegintime = call.longbegintime;
        this.bookingGmtTime = call.bookingGmtTime;
        this.myTimeZone = call.myTimeZone;
    }
}
