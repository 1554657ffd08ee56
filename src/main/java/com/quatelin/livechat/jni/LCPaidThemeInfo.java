/*
 * Serializable record of a paid theme between a man and a woman, with its timer bounds held in
 * device-clock seconds.
 */
package com.quatelin.livechat.jni;

import java.io.Serializable;

/**
 * Info类：主题付费Item
 */
public class LCPaidThemeInfo implements Serializable{

    private static final long serialVersionUID = -8839686738246569126L;

    public String themeId;			// 主题ID
    public String manId;			// 邀请用户ID
    public String womanId;			// 邀请女士ID
    public int startTime;			// 主题计时开始时间
    public int endTime;				// 主题计时结束时间
    public int now;					// server的标准时间
    public int updateTime;			// 付费时间变更时间

    public LCPaidThemeInfo() {
    }

    /**
     * Rebases server seconds onto the device clock by adding each value's offset from the server's
     * now to the local epoch second. With now 1000, start 900, end 1900 and a device time of 5000,
     * startTime is 4900 and endTime is 5900; now and updateTime are stored as given.
     */
    public LCPaidThemeInfo(String themeId, String manId, String womanId, int startSeconds, int endSeconds, int now, int updateTime){
        int currentSeconds = (int)(System.currentTimeMillis() / 1000);
        this.themeId = themeId;
        this.manId = manId;
        this.womanId = womanId;
        this.startTime = currentSeconds + startSeconds - now;
        this.endTime = currentSeconds + endSeconds - now;
        this.now = now;
        this.updateTime = updateTime;
    }
}
