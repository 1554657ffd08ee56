/*
 * Holds one row of the authorization list: anchor, day type, booked days, time zone and hour
 * range. It also has two display strings that no constructor here fills in. The full constructor
 * turns a raw day-type index into LSCallMeTimeType.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * @ClassName: LSCallMeAuthorizationItem
 * @Description: Call me 授权信息 项（列表）
 */
public class LSCallMeAuthorizationItem {

    public String refNo;                    //预约refNo
    public String anchorId;                 //anchorId
    public String anchorNickName;           //anchor昵称
    public String anchorCoverImg;           //anchor头像Url
    public LSCallMeTimeType dateType;       //预约时间类型
    public String[] dateOn;                 //按日约樱数组
    public String timeZone;                 //时区
    public String timezoneCity;             //城市
    public int startHour;                   //预约开始时间
    public int endHour;                     //预约结束日间
    /**
     * Neither constructor sets this or dateOnString, so both stay null until assigned directly.
     */
    public String fromString;               //item预约信息字符串
    public String dateOnString;             //item预约日期字符串

    public LSCallMeAuthorizationItem(){

    }

    @Override
    public String toString() {
        // Prints neither dateOn nor the two display strings.
        return "LSCallMeAuthorizationItem[" +
                "refNo:"+refNo+" " +
                "anchorId:"+anchorId+" " +
                "anchorNickName:"+anchorNickName+" " +
                "anchorCoverImg:"+anchorCoverImg+" " +
                "dateType:"+dateType+" " +
                "timeZone:"+timeZone+" " +
                "timezoneCity:"+timezoneCity+" " +
                "startHour:"+startHour+" " +
                "endHour:"+endHour+"]";
    }

    public LSCallMeAuthorizationItem(String refNo, String anchorId, String anchorNickName, String anchorCoverImg, int dateTypeIndex,
                                     String[] dateOn, String timeZone, String timezoneCity, int startHour, int endHour){
        this.refNo = refNo;
        this.anchorId = anchorId;
        this.anchorNickName = anchorNickName;
        this.anchorCoverImg = anchorCoverImg;
        // An index of -1 or one past the last constant falls back to anyTime. A bad value is then
        // indistinguishable from a real anyTime.
        if(dateTypeIndex >= 0 && dateTypeIndex < LSCallMeTimeType.values().length) {
            this.dateType = LSCallMeTimeType.values()[dateTypeIndex] ;
        }else{
            this.dateType = LSCallMeTimeType.anyTime;
        }
        // Stores the caller's array reference, not a copy.
        this.dateOn = dateOn;
        this.timeZone = timeZone;
        this.timezoneCity = timezoneCity;
        this.startHour = startHour;
        this.endHour = endHour;
    }
}
