/*
 * Plain holder for one time zone entry: its id, country code, country, city, diffTime and index.
 */
package com.quatelin.dating.callServices.bean;

/**
 * 时区文件中的一项
 */
public class TimeZoneItem {
    public String timeZoneId;
    public String countryCode;
    public String country;
    public String city;
    public String diffTime;
    // 在所属国家列表中的位置
    public int index;
}
