/*
 * Three constants, unknown at ordinal 0, then vertical and horizontal.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSVideoDirectionType {
	unknown,
	vertical,
	horizontal
}
