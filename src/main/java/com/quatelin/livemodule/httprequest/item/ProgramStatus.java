/*
 * Program states matched to numeric codes by ordinal, so constant order matters.
 */
package com.quatelin.livemodule.httprequest.item;

public enum ProgramStatus {
	Unknown,
	ProgramCancel
}
