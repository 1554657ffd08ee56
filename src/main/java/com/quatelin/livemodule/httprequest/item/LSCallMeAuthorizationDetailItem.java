/*
 * Holds the full details of one authorization: anchor profile, status, add and action times, the
 * booked days and hour range, the local time zone, and the contact phone. It is Serializable, so
 * it can be passed whole wherever Java serialization is used. The long constructor turns three raw
 * int indexes into enums and uses a fixed fallback constant when an index is out of range.
 * toString prints every field except dateOn.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

/**
 * @ClassName: LSCallMeAuthorizationDetailItem
 * @Description: Call me 预约信息 项（详情）
 */
public class LSCallMeAuthorizationDetailItem implements Serializable {
    /**
     * Serialized data written with a different serialVersionUID fails to deserialize, so keep this
     * value unless old serialized objects should stop loading.
     */
    private static final long serialVersionUID = -2101691641909613014L;

    public String refNo;                                    //预约refNo
    public String anchorId;                                 //anchorId
    public String anchorNickName;                           //anchor昵称
    public String anchorCoverImg;                           //anchor头像Url
    public AnchorOnlineStatus onlineStatus;	                //主播状态
    public int anchorAge;                                   //主播age
    public String anchorCountry;                            //主播country
    public String anchorTimeZoneId;                         //主播timeZoneId
    public LSCallMeAuthFlag authStatus;                     //预约状态
    public int addTime;                                     //授权时间(时间戳，排序用)
    public int actionTime;                                  //执行时间(时间戳，排序用)
    public boolean isNeedTransaction;                       //预约是否处理中
    public LSCallMeTimeType dateType;                       //预约时间类型
    public String[] dateOn;                                 //按日约樱数组
    public String timeZoneId;                               //本地时区Id
    public String timeZone;                                 //本地时区名字
    public String timezoneCity;                             //本地时区城市
    public String timezoneCountry;                          //本地时区国家
    public int startHour;                                   //预约开始时间
    public int endHour;                                     //预约结束日间
    public String phoneCN;                                  //预约电话 国家代码
    public String phoneAC;                                  //预约电话 地区代码
    public String phoneNumber;                              //预约电话 电话号

    /**
     * Leaves onlineStatus, authStatus and dateType null, unlike the long constructor, which always
     * sets all three.
     */
    public LSCallMeAuthorizationDetailItem() {

    }

    @Override
    public String toString() {
        return "LSScheduledCallDetailItem[" +
                "refNo:"+refNo+" " +
                "anchorId:"+anchorId+" " +
                "anchorNickName:"+anchorNickName+" " +
                "anchorCoverImg:"+anchorCoverImg+" " +
                "onlineStatus:"+onlineStatus+" " +
                "anchorAge:"+anchorAge+" " +
                "anchorCountry:"+anchorCountry+" " +
                "anchorTimeZoneId:"+anchorTimeZoneId+" " +
                "authStatus:"+authStatus+" " +
                "addTime:"+addTime+" " +
                "actionTime:"+actionTime+" " +
                "isNeedTransaction:"+isNeedTransaction+" " +
                "dateType:"+dateType+" " +
                "timeZoneId:"+timeZoneId+" " +
                "timeZone:"+timeZone+" " +
                "timezoneCity:"+timezoneCity+" " +
                "timezoneCountry:"+timezoneCountry+" " +
                "startHour:"+startHour+" " +
                "endHour:"+endHour+" " +
                "phoneCN:"+phoneCN+" " +
                "phoneAC:"+phoneAC+" " +
                "phoneNumber:"+phoneNumber +
                "]";
    }

    /**
     * The parameter order differs from the field order: timezoneCountry comes last, after the
     * phone parts, so callers must follow this signature and not the field list.
     */
    public LSCallMeAuthorizationDetailItem(String refNo, String anchorId, String anchorNickName, String anchorCoverImg, int onlineStatusIndex, int anchorAge,
                                         String anchorCountry, String anchorTimeZoneId, int authStatusIndex, int addTime, int actionTime, boolean isNeedTransaction,
                                         int dateTypeIndex, String[] dateOn, String timeZoneId, String timeZone, String timezoneCity, int startHour, int endHour,
                                         String phoneCN, String phoneAC, String phoneNumber, String timezoneCountry) {
        this.refNo = refNo;
        this.anchorId = anchorId;
        this.anchorNickName = anchorNickName;
        this.anchorCoverImg = anchorCoverImg;
        // For example, -1 or any index equal to or above values().length gives Unknown, so an
        // unexpected server value never throws.
        if (onlineStatusIndex >= 0 && onlineStatusIndex < AnchorOnlineStatus.values().length) {
            this.onlineStatus = AnchorOnlineStatus.values()[onlineStatusIndex];
        } else {
            this.onlineStatus = AnchorOnlineStatus.Unknown;
        }
        this.anchorAge = anchorAge;
        this.anchorCountry = anchorCountry;
        this.anchorTimeZoneId = anchorTimeZoneId;
        // Falls back to the lowercase unknown constant of LSCallMeAuthFlag.
        if (authStatusIndex >= 0 && authStatusIndex < LSCallMeAuthFlag.values().length) {
            this.authStatus = LSCallMeAuthFlag.values()[authStatusIndex];
        } else {
            this.authStatus = LSCallMeAuthFlag.unknown;
        }
        this.addTime = addTime;
        this.actionTime = actionTime;
        this.isNeedTransaction = isNeedTransaction;
        // An invalid dateTypeIndex becomes anyTime, a regular value, so a bad index and a real
        // anyTime look the same afterwards.
        if (dateTypeIndex >= 0 && dateTypeIndex < LSCallMeTimeType.values().length) {
            this.dateType = LSCallMeTimeType.values()[dateTypeIndex];
        } else {
            this.dateType = LSCallMeTimeType.anyTime;
        }
        // Keeps the caller's array reference. Changing the caller's array later also changes this
        // item's dateOn.
        this.dateOn = dateOn;
        this.timeZoneId = timeZoneId;
        this.timeZone = timeZone;
        this.timezoneCity = timezoneCity;
        this.startHour = startHour;
        this.endHour = endHour;
        this.phoneCN = phoneCN;
        this.phoneAC = phoneAC;
        this.phoneNumber = phoneNumber;
        this.timezoneCountry = timezoneCountry;
    }
}
