/*
 * Serializable snapshot of call-service usage: the three flags and last-use status that
 * CallInstantItem also carries, but without its order ids.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLoveCall;

import java.io.Serializable;

public class CallUseStatusItem implements Serializable {
    /**
     * A fixed serialVersionUID ties deserialization to this id rather than to one computed from
     * the class.
     */
    private static final long serialVersionUID = -222505080252080824L;
    public boolean								isCallServiceOld;
	public boolean								isCallServiceUsed;
	public boolean								isCallBtnUsed;
	public RequestJniLoveCall.CallLastUsedStatus callLastUsed;

	/**
	 * callLastUsed stays null after this constructor, and toString then prints "null" for it.
	 */
	public CallUseStatusItem() {

	}

	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CallUseStatusItem[");
		sBuffer.append("isCallServiceOld:");sBuffer.append(isCallServiceOld);
		sBuffer.append(" ");
		sBuffer.append("isCallServiceUsed:");sBuffer.append(isCallServiceUsed);
		sBuffer.append(" ");
		sBuffer.append("isCallBtnUsed:");sBuffer.append(isCallBtnUsed);
		sBuffer.append(" ");
		sBuffer.append("callLastUsed:");sBuffer.append(callLastUsed);
		sBuffer.append("]");
		return sBuffer.toString();
	}

	public CallUseStatusItem (boolean isCallServiceOld, boolean isCallServiceUsed, boolean isCallBtnUsed, int callLastUsed) {
		this.isCallServiceOld = isCallServiceOld;
		this.isCallServiceUsed = isCallServiceUsed;
		this.isCallBtnUsed = isCallBtnUsed;
		// A code of -1, or any code at or past values().length, maps to Never. A code of 0 maps to
		// the first CallLastUsedStatus constant.
		this.callLastUsed = (callLastUsed >=0 && callLastUsed < RequestJniLoveCall.CallLastUsedStatus.values().length ) ? RequestJniLoveCall.CallLastUsedStatus.values()[callLastUsed] : RequestJniLoveCall.CallLastUsedStatus.Never;
	}
}
