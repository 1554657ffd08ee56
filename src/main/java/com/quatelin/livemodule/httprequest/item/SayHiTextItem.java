package com.quatelin.livemodule.httprequest.item;

public class SayHiTextItem {

	public SayHiTextItem() {

	}

}
