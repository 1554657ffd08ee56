package com.quatelin.request.item;

/**
 * How a man pays for sending an EMF with credits. The server sends the ordinal; pOne is the
 * default, pTwo lets new members attach virtual gifts.
 */
public enum PaidModeType {
	pOne,
	pTwo
}
