/*
 * Holds one live chat balance update: credit and minutes left before the balance runs out, whether
 * a recharge caused it, the recharge kind and a woman id; the full constructor turns an integer
 * code into the recharge enum.
 */
package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LSChargeMoneyType;

import java.io.Serializable;

public class LSLCLackMoneyUpdateItem implements Serializable{

	
	/**
	 * A fixed serial version keeps saved instances readable after class changes.
	 */
	private static final long serialVersionUID = -7292173717388991648L;
	/**
	 * 距离余额不足还有N点
	 */
	public double credit = 0d;
	/**
	 * 距离余额不足还有N分钟
	 */
	public int chatMin = 0;
	
	public int type = 0;
	
	/**
	 * 是否为充值成功触发的分钟点数更新
	 */
	public boolean isCharge = false;

	/**
	 * 充值类型
	 */
	public LSChargeMoneyType chargeType = LSChargeMoneyType.Unknow;
	
	public String womanId;
	
	public LSLCLackMoneyUpdateItem() {
	}
	
	/**
	 * 输出调试点
	 */
	@Override
	public String toString(){
		return "LSLCLackMoneyUpdateItem[credit:"+credit+" chatMin:"+chatMin+" type:"+type+" isCharge:"+isCharge+" chargeType:"+chargeType+" womanId:"+womanId+"]";
	}
	
	public LSLCLackMoneyUpdateItem(double credit, int chatMin, int type,
			boolean isCharge, int chargeType,String womanId) {
		super();
		this.credit = credit;
		this.chatMin = chatMin;
		this.type = type;
		this.isCharge = isCharge;
		// An out-of-range code, such as -1 or values().length, becomes Unknow instead of throwing
		// an index error.
		if( chargeType>=0 && chargeType<LSChargeMoneyType.values().length ){
			this.chargeType = LSChargeMoneyType.values()[chargeType];
		}else{
			this.chargeType = LSChargeMoneyType.Unknow;
		}
		this.womanId = womanId;
	}
	
}
