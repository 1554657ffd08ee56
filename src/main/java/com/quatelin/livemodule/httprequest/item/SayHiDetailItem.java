/*
 * Holder pairing one anchor detail object with an array of response items; the constructor stores
 * both references as given, without copying the array.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiDetailItem{
	public SayHiDetailAnchorItem detail;
	public SayHiDetailResponseListItem[] responseList;
	
	@Override
	public String toString() {
		return "SayHiDetaiItem"
		+ "[sayHiId:" 
		+ "]";
	}

	public SayHiDetailItem(){}
	
	public SayHiDetailItem(SayHiDetailAnchorItem detail, SayHiDetailResponseListItem[] responseList){
		this.detail = detail;
		this.responseList = responseList;
	}
}
