package com.quatelin.livemodule.httprequest.item;

public class SayHiThemeItem {

	public SayHiThemeItem() {

	}

}
