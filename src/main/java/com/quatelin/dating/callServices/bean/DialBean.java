/*
 * Holds the state of one dial flow for a single lady. The constructor sets her id, name and photo
 * URL, and then exactly one of the two copy methods fills in the call identifiers and service
 * flags. copyCallInstantData takes everything from an instant-call result. copyCallScheduleData
 * takes the ids from its arguments and only the flags from the status item. The class is
 * Serializable, so a filled bean can be written to a stream as a whole.
 */
package com.quatelin.dating.callServices.bean;

import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.CallUseStatusItem;

import java.io.Serializable;

/**
 * 拨打电话业务逻辑包装Bean
 */
public class DialBean implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6782230821195926779L;
    /**
     * Nothing in this class assigns dialType, so it stays null until set from outside.
     */
    public enum DialType{
        CallTheCenter,
        CenterCallMe
    }

    /**
     * Set to InstantCall by copyCallInstantData and to ScheduleCall by copyCallScheduleData; it is
     * null before either runs.
     */
    public enum CallType{
        InstantCall,
        ScheduleCall
    }

    public CallType callType;
    public DialType dialType;

    /**
     * callOrderNo and callId stay null until one of the copy methods fills them.
     */
    public String callOrderNo;
    public String callId;
    public boolean isRedial = false;


    public String ladyId;
    public String ladyPhotoUrl;
    public String ladyName;
    public String callCenterNumber;
    public String manNumber;
    public boolean isCallServiceOld;
    public boolean isCallServiceUsed;   //是否开通Call Service服务
    public boolean isCallBtnUsed;       //是否可显示Call按钮
    public RequestJniLoveCall.CallLastUsedStatus callLastUsed;

    /**
     * Only the lady fields are set here; call fields keep their defaults (null or false) until a
     * copy method runs.
     */
    public DialBean(String ladyId, String ladyName, String ladyPhotoUrl){
        this.ladyId = ladyId;
        this.ladyName = ladyName;
        this.ladyPhotoUrl = ladyPhotoUrl;
    }

    /**
     * 即时通话后填入通话信息
     * @param instantItem
     */
    public void copyCallInstantData(CallInstantItem instantItem){
        // instantItem must be non-null; every call field, including the order id and center
        // number, is read from it.
        this.callType = CallType.InstantCall;
        this.callOrderNo = instantItem.orderId;
        this.callId = instantItem.loveCallId;
        this.callCenterNumber = instantItem.lcCenterNumber;
        this.isCallServiceOld = instantItem.isCallServiceOld;
        this.isCallServiceUsed = instantItem.isCallServiceUsed;
        this.isCallBtnUsed = instantItem.isCallBtnUsed;
        this.callLastUsed = instantItem.callLastUsed;
    }

    /**
     * 预约通话后填入通话相关数据
     * @param callItem
     */
    public void copyCallScheduleData(CallUseStatusItem callItem, String orderId, String callId, String lcCenterNumber) {
        // The order id, call id and center number come from the caller, while the item supplies
        // only the service flags and last-used status.
        this.callType = CallType.ScheduleCall;

        this.callOrderNo = orderId;
        this.callId = callId;
        this.callCenterNumber = lcCenterNumber;

        this.isCallServiceOld = callItem.isCallServiceOld;
        this.isCallServiceUsed = callItem.isCallServiceUsed;
        this.isCallBtnUsed = callItem.isCallBtnUsed;
        this.callLastUsed = callItem.callLastUsed;
    }

    @Override
    public String toString() {
        // dialType, isRedial and manNumber are not included in this text.
        return "DialBean{" +
                "CallType=" + callType +
                ", callOrderNo='" + callOrderNo + '\'' +
                ", callId='" + callId + '\'' +
                ", callCenterNumber='" + callCenterNumber + '\'' +
                ", isCallServiceOld=" + isCallServiceOld +
                ", isCallServiceUsed=" + isCallServiceUsed +
                ", isCallBtnUsed=" + isCallBtnUsed +
                ", lastCallUsed=" + callLastUsed +
                ", ladyId='" + ladyId + '\'' +
                ", ladyName='" + ladyName + '\'' +
                ", ladyPhotoUrl='" + ladyPhotoUrl + '\'' +
                '}';
    }
}
