/*
 * Pairs one scheduled call item with the member's call-use status, so both travel together as one
 * Serializable extra.
 */
package com.quatelin.dating.callServices.bean;

import com.quatelin.request.item.CallUseStatusItem;

import java.io.Serializable;

/**
 * 预约详情页参数
 */
public class ScheduledCallDetailBean implements Serializable {
    private static final long serialVersionUID = -4021339755271865097L;

    public ScheduledCallItemBean detailBean;
    public CallUseStatusItem callUserItem;
}
