/*
 * Result of a scheduled call list request: the member's call-use status plus the list items.
 */
package com.quatelin.dating.callServices.bean;

import com.quatelin.request.item.CallUseStatusItem;

import java.util.List;

/**
 * 预约列表请求结果
 */
public class ScheduledCallListResult {
    public CallUseStatusItem callUseStatusItem;
    public List<ScheduledCallItemBean> itemBeans;
}
