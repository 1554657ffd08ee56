/*
 * Five order kinds, credit at ordinal 0 through monthFree at 4.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSOrderType {
	credit,
	stamp,
	chatMin,
	flowerGift,
	monthFree
}
