/*
 * Result of a video unlock request: the request id, a remaining time and an UnlockStatus mapped
 * from an int ordinal. The toString method prints all three fields.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniVideoShow.UnlockStatus;

public class VSSendUnlockRequestItem {

	public VSSendUnlockRequestItem() {
	}

	public VSSendUnlockRequestItem(String requestId,int remainderLeftTime,int unlockStatus) {
		this.requestId = requestId;
		this.remainderLeftTime = remainderLeftTime;
		// Ordinals outside UnlockStatus's range, such as -1, fall back to UNLOCKCODENOCREATE.
		if(unlockStatus >= 0 && unlockStatus < UnlockStatus.values().length) {
			this.unlockStatus = UnlockStatus.values()[unlockStatus];
		}else{
			this.unlockStatus = UnlockStatus.UNLOCKCODENOCREATE;
		}
	}
	
	@Override
	public String toString() {
		return "VSSendUnlockRequestItem[requestId:"+requestId+" remainderLeftTime:"+remainderLeftTime
				+" unlockStatus:"+unlockStatus+"]";
	}
	
	public String requestId;
	public int remainderLeftTime;
	public UnlockStatus unlockStatus;

}
