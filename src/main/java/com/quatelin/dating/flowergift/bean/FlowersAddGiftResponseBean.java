/*
 * Holds one add-to-cart outcome in four public fields set by the constructor; being Serializable,
 * it can be put in an Intent extra or a Bundle.
 */
package com.quatelin.dating.flowergift.bean;

import java.io.Serializable;

/**
 * 加入购物车结果(传给继续购物页)
 */
public class FlowersAddGiftResponseBean implements Serializable {
    private static final long serialVersionUID = 5249136801254471233L;

    public boolean isSuccess;
    public String errno;
    public String errmsg;
    // 积分(积分不足时为所需/当前积分)
    public int integral;

    public FlowersAddGiftResponseBean(boolean isSuccess, String errno, String errmsg, int integral) {
        this.isSuccess = isSuccess;
        this.errno = errno;
        this.errmsg = errmsg;
        this.integral = integral;
    }
}
