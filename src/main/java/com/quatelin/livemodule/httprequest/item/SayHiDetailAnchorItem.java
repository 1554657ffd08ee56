/*
 * Type with no fields and only an empty constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiDetailAnchorItem {

	public SayHiDetailAnchorItem() {

	}

}
